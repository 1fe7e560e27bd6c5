/*
 * Exercises the project notepad screens as a signed-in designer: listing notes, creating text and
 * sketch notes, editing, deleting and sharing them, and reloading the list after the store changes
 * under it. Each test seeds the shared store directly and opens a screen with the same extras the
 * project menu passes. It then drives views by id and checks both the screen it lands on and the
 * store's notes and files. The helpers wait on list children, since rows appear only after the
 * list has loaded.
 */
package com.qualetix;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.activity.contextualmenus.notepad.ActivityCreateNewNotepad;
import com.qualetix.activity.contextualmenus.notepad.ActivityNotepadDetail;
import com.qualetix.activity.contextualmenus.notepad.ActivityNotepadLandingScreen;
import com.qualetix.activity.contextualmenus.notepad.ActivitySketch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotepadTest extends ServerTest {

    private Store.Project project;

    /**
     * Runs before every test, so each one starts with one designer, one project owned by that
     * designer, and that designer signed in.
     */
    @Before
    public void designerWithProject() {
        Store.User designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        signIn(designer);
    }

    /**
     * The notes list as the project's menu opens it.
     */
    private ActivityNotepadLandingScreen openNotes() {
        // The project id is passed as a string extra and the role as Designer; every list opened
        // through here gets the same three extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNotepadLandingScreen.class)
                .putExtra("projectId", String.valueOf(project.id)).putExtra("projectRole", "Designer").putExtra("source", "");
        return Robolectric.buildActivity(ActivityNotepadLandingScreen.class, intent).setup().get();
    }

    /**
     * Waits until the list has laid out more than position children. Child indexes match adapter
     * positions only while the list is unscrolled, which holds for the short lists built here.
     */
    private static View row(ActivityNotepadLandingScreen notes, int position) {
        RecyclerView list = notes.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be a support-library AlertDialog
     * or the cast fails.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsNotesNewestFirst() {
        // Lights is added after Tiles, so it is expected in the first row.
        store.addNote(project, "Tiles", "Blue");
        store.addNote(project, "Lights", "Warm");
        ActivityNotepadLandingScreen notes = openNotes();
        assertEquals("Lights", title(row(notes, 0)));
        assertEquals("Tiles", title(row(notes, 1)));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.addnotpad).getVisibility());
    }

    @Test
    public void createsTextNote() {
        ActivityNotepadLandingScreen notes = openNotes();
        // Waiting for the empty-state text makes sure the first load has finished before the add
        // button is tapped.
        waitFor(() -> notes.findViewById(R.id.tv_noDataFound).getVisibility() == View.VISIBLE);
        notes.findViewById(R.id.addnotpad).performClick();
        ActivityCreateNewNotepad create = next(notes, ActivityCreateNewNotepad.class);
        // Tapping done with a blank title must set the error on the title's input layout.
        create.findViewById(R.id.done).performClick();
        assertEquals("Enter a title", ((TextInputLayout) create.findViewById(R.id.textinputtitle)).getError());
        ((TextView) create.findViewById(R.id.title)).setText("Tiles");
        ((TextView) create.findViewById(R.id.description)).setText("Blue");
        create.findViewById(R.id.done).performClick();
        ActivityNotepadLandingScreen back = next(create, ActivityNotepadLandingScreen.class);
        assertEquals("Note added.", ShadowToast.getTextOfLatestToast());
        assertEquals("Tiles", title(row(back, 0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesSketchAndListsIt() {
        // Starts straight at the create screen with only the id and role extras, skipping the
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCreateNewNotepad.class)
                .putExtra("projectId", String.valueOf(project.id)).putExtra("projectRole", "Designer");
        ActivityCreateNewNotepad create = Robolectric.buildActivity(ActivityCreateNewNotepad.class, intent).setup().get();
        ((TextView) create.findViewById(R.id.title)).setText("Kitchen");
        create.findViewById(R.id.sketch).performClick();
        ActivitySketch sketch = next(create, ActivitySketch.class);
        View pad = sketch.findViewById(R.id.canvasview);
        // Touches are sent only once the canvas has a laid-out width, so the stroke lands inside
        // it.
        waitFor(() -> pad.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // Down, move and up form one stroke from (10,10) to (80,60); all three events share one
        // timestamp.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 80, 60, 0));
        // Whatever its id suggests, this button and the confirmation after it end on the notes
        // list with the note saved, as the next steps check.
        sketch.findViewById(R.id.button_clear_canvas).performClick();
        yes();
        ActivityNotepadLandingScreen notes = next(sketch, ActivityNotepadLandingScreen.class);
        // No other note is added in this test, so the first stored note is taken as the sketch
        // note.
        Store.Note note = store.notes.values().iterator().next();
        // Files are keyed by the last path segment of the sketch URL. The bytes 0xFF 0xD8 are the
        // JPEG start marker, so the sketch was stored as a JPEG.
        byte[] image = store.files.get(note.sketch.substring(note.sketch.lastIndexOf('/') + 1));
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        View row = row(notes, 0);
        assertEquals("Kitchen", title(row));
        ImageView picture = row.findViewById(R.id.image_type);
        // Picasso hands its results over in batches on a timer: let the clock run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return picture.getDrawable() != null;
        });
    }

    @Test
    public void editsThenDeletesNote() {
        store.addNote(project, "Tiles", "Blue");
        ActivityNotepadLandingScreen notes = openNotes();
        row(notes, 0).performClick();
        ActivityNotepadDetail detail = next(notes, ActivityNotepadDetail.class);
        ((TextView) detail.findViewById(R.id.title)).setText("Floor tiles");
        detail.findViewById(R.id.done).performClick();
        // notes now refers to the list screen that the save opened.
        notes = next(detail, ActivityNotepadLandingScreen.class);
        assertEquals("Note updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Floor tiles", title(row(notes, 0)));
        row(notes, 0).performClick();
        detail = next(notes, ActivityNotepadDetail.class);
        // Deleting also asks for confirmation before it goes back to the list and empties the
        // store.
        detail.findViewById(R.id.img_delete).performClick();
        yes();
        next(detail, ActivityNotepadLandingScreen.class);
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(store.notes.isEmpty());
    }

    @Test
    public void sharesTextAndSketch() {
        store.addNote(project, "Tiles", "Blue");
        ActivityNotepadLandingScreen notes = openNotes();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(notes, 0).findViewById(R.id.img_share).performClick();
        // The share tap starts a chooser whose wrapped intent sits in EXTRA_INTENT; a text note
        // sends its title and description on two lines.
        Intent share = shadowOf(notes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title: Tiles\nDescription: Blue", share.getStringExtra(Intent.EXTRA_TEXT));

        // A 1x1 PNG: the row downloads the sketch, and the share sends that file.
        store.addNote(project, "Wall", "").sketch = store.saveFile("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", "jpg");
        // A new list screen is opened so the second note is loaded; as the newest note, it is row
        // 0.
        ActivityNotepadLandingScreen again = openNotes();
        View row = row(again, 0);
        File file = new File(Environment.getExternalStorageDirectory(), "SuperAppImages/Wall.jpg");
        // Sharing is tapped only after the downloaded copy in external storage, named from the
        // note title, has bytes in it.
        waitFor(() -> file.length() > 0);
        row.findViewById(R.id.img_share).performClick();
        share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With an empty description, the text holds only the title line, and the file goes as a
        // stream extra.
        assertEquals("Title: Wall", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void lastNoteDeletedElsewhereIsGoneOnReturn() {
        store.addNote(project, "Tiles", "Blue");
        // The controller is kept so that this same screen can be paused and resumed.
        ActivityController<ActivityNotepadLandingScreen> controller = Robolectric.buildActivity(ActivityNotepadLandingScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNotepadLandingScreen.class)
                        .putExtra("projectId", String.valueOf(project.id)).putExtra("projectRole", "Designer").putExtra("source", "")).setup();
        ActivityNotepadLandingScreen notes = controller.get();
        // Waits for the first row so the initial load is done before the store is emptied.
        row(notes, 0);
        store.notes.clear();
        // The store was cleared behind the screen's back, so pausing and resuming must reload the
        // list; the empty text and zero children show that it did.
        controller.pause().resume();
        waitFor(() -> notes.findViewById(R.id.tv_noDataFound).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) notes.findViewById(R.id.recycler_view)).getChildCount());
    }
}
