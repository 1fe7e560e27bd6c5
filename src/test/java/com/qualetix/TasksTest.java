/*
 * Covers the task screens for the three project roles against one project that project() builds in
 * the store. A designer opens tasks through ActivityMilestone and ActivityTaskOverview, while a
 * co-worker or client goes from the ActivityMain project list to their own overview screen. The
 * fields that project() sets are shared by the helpers and the tests, so each test calls it first,
 * and signIn picks the role before a screen is built. Many tests then check the store objects the
 * server changed, such as task.status or task.updates.
 */
package com.qualetix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualetix.activity.ActivityFullScreen;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.contextualmenus.task.ActivityTaskFilter;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransaction;
import com.qualetix.activity.dashboard.client.projectoverview.ActivityProjectOverviewClient;
import com.qualetix.activity.dashboard.projectowner.ActivityEditTaskOverview;
import com.qualetix.activity.dashboard.projectowner.ActivityMilestone;
import com.qualetix.activity.dashboard.projectowner.ActivityTaskHistory;
import com.qualetix.activity.dashboard.projectowner.ActivityTaskOverview;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityProjectOverviewTeam;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityTeamTaskStatus;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityTeamTaskUpdate;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasksTest extends ServerTest {

    /**
     * Set by project() for the current test; JUnit makes a new instance for each test, so nothing
     * carries over between tests.
     */
    private Store.User designer, client, coworker;
    private Store.Project project;
    private Store.Milestone milestone;
    private Store.Task task;

    /**
     * status seeds the task's state, for example "New" for an unanswered task or "On Going" for
     * one in progress. Times are in seconds: the milestone ends 86400 * 10 = 864000 s after the
     * project start, which is ten days, and the task is due on day five. The designer is marked
     * paid, the client joins with the value "t", and the co-worker is added by id.
     */
    private void project(String status) {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(designer);
        client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        coworker = store.addUser("Wendy", "wendy@example.com", "9000000003", "secret", "w");
        project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        project.clients.put(client.id, "t");
        project.coworkers.add(coworker.id);
        milestone = store.addMilestone(project, "Concept", project.startDate, project.startDate + 86400 * 10);
        task = store.addTask(milestone, "Mood board", coworker, project.startDate + 86400 * 5);
        task.status = status;
    }

    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // Waits for at least the given number of laid-out children rather than an exact count.
        waitFor(() -> list.getChildCount() >= rows);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The milestone's tasks as a designer opens them. */
    private ActivityMilestone openMilestone() {
        signIn(designer);
        // The project id goes in as a string and the milestone id is narrowed to an int, while
        // both dates are formatted with Store.date.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMilestone.class)
                .putExtra("projectId", String.valueOf(project.id)).putExtra("projectRole", "Designer")
                .putExtra("milestoneId", (int) milestone.id).putExtra("milestoneName", "Concept")
                .putExtra("milestonStartDate", Store.date(milestone.startDate)).putExtra("milestonEndDate", Store.date(milestone.endDate));
        return Robolectric.buildActivity(ActivityMilestone.class, intent).setup().get();
    }

    /** The task as a designer opens it from its milestone. */
    private ActivityTaskOverview openTask() {
        ActivityMilestone tasks = openMilestone();
        // The first row is the only task that project() adds.
        list(tasks, R.id.recycler_view, 1).getChildAt(0).performClick();
        return next(tasks, ActivityTaskOverview.class);
    }

    /** The co-worker's project overview, as their dashboard row opens it. */
    private ActivityProjectOverviewTeam openTeamOverview(String source) {
        signIn(coworker);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list(home, R.id.projects_recycler_view, 1).getChildAt(0).performClick();
        // Reuses the intent that the home screen started and adds source; the tests pass either
        // null or "archieve".
        Intent intent = shadowOf(home).getNextStartedActivity().putExtra("source", source);
        return Robolectric.buildActivity(ActivityProjectOverviewTeam.class, intent).setup().get();
    }

    @Test
    public void designerUpdatesTaskStatusAndGoesBackToMilestone() {
        project("On Going");
        ActivityTaskOverview overview = openTask();
        assertEquals("Mood board", text(overview, R.id.task_name));
        ((Spinner) overview.findViewById(R.id.statusitem)).setSelection(1);
        ((EditText) overview.findViewById(R.id.comment)).setText("Samples chosen");
        overview.findViewById(R.id.update).performClick();
        next(overview, ActivityMilestone.class);
        assertEquals("Completed", task.status);
        assertEquals("Samples chosen", task.updates.get(0).comment);
    }

    @Test
    public void designerUpdatesTaskWithCaptionedPictures() throws Exception {
        project("On Going");
        ActivityTaskOverview overview = openTask();
        // The same picked file serves as both the gallery result and the crop output.
        Uri picture = Uri.fromFile(file("swatch.png", Base64.getDecoder().decode(PNG)));
        RecyclerView pictures = overview.findViewById(R.id.recycler_view_listupdate);
        for (String caption : new String[]{"Swatch A", "Swatch B"}) {
            // Each picture needs two results, answered in this order: first the gallery pick, then
            // the UCrop output.
            overview.findViewById(R.id.gallery_upload).performClick();
            answer(overview, new Intent().setData(picture));
            answer(overview, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picture));
            // The new picture is the last adapter item, and waiting for that many children ensures
            // its row view exists to type into.
            int row = pictures.getAdapter().getItemCount() - 1;
            waitFor(() -> pictures.getChildCount() == row + 1);
            EditText box = pictures.getChildAt(row).findViewById(R.id.comment);
            // Focus comes first, so the caption is entered the way a user types into the box.
            box.requestFocus();
            box.setText(caption);
        }
        overview.findViewById(R.id.update).performClick();
        next(overview, ActivityMilestone.class);
        // Each stored image is an array whose element 0 is its caption, and the images keep the
        // order in which they were added.
        assertEquals("Swatch A", task.updates.get(0).images.get(0)[0]);
        assertEquals("Swatch B", task.updates.get(0).images.get(1)[0]);
    }

    @Test
    public void designerEditsTaskIntoNewMilestone() {
        project("On Going");
        ActivityTaskOverview overview = openTask();
        overview.findViewById(R.id.edit).performClick();
        ActivityEditTaskOverview edit = next(overview, ActivityEditTaskOverview.class);
        Spinner milestones = edit.findViewById(R.id.spinner_milestone), team = edit.findViewById(R.id.spinner_team);
        // The test waits until both spinners and the name suggestions have filled before editing
        // anything.
        waitFor(() -> milestones.getCount() == 2 && team.getCount() == 3 && ((AutoCompleteTextView) edit.findViewById(R.id.spinner_taskname)).getAdapter() != null);
        AutoCompleteTextView name = edit.findViewById(R.id.spinner_taskname);
        name.setText("");
        // An empty name is refused with an error on the name field.
        edit.findViewById(R.id.btn_done).performClick();
        assertNotNull(name.getError());

        name.setText("Colour scheme");
        milestones.setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so idling runs them before
        // the other-milestone name is typed.
        shadowOf(getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.edt_othermilestone_name)).setText("Styling");
        edit.findViewById(R.id.btn_done).performClick();
        waitFor(edit::isFinishing);
        // Robolectric does not pass a finished activity's result back on its own, so the edit
        // screen's result code and intent are delivered to the overview by hand.
        shadowOf(overview).receiveResult(shadowOf(overview).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> text(overview, R.id.task_name).equals("Colour scheme"));
        // The task now points, through task.milestoneId, to a milestone named after the typed
        // text.
        assertEquals("Styling", store.milestones.get(task.milestoneId).name);
    }

    @Test
    public void historyListsUpdatesAndOpensPicture() {
        project("On Going");
        Store.Update update = new Store.Update();
        update.comment = "Samples chosen";
        // An image entry is {caption, file name}; saveFile returns a URL, and Store.fileName
        // reduces it to the name.
        update.images.add(new String[]{"Swatch", Store.fileName(store.saveFile(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "jpg"))});
        task.updates.add(update);
        signIn(designer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTaskHistory.class).putExtra("taskId", (int) task.id);
        ActivityTaskHistory history = Robolectric.buildActivity(ActivityTaskHistory.class, intent).setup().get();
        RecyclerView rows = list(history, R.id.recyclerview_history, 1);
        assertEquals("Samples chosen", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_desc)).getText().toString());
        RecyclerView pictures = rows.getChildAt(0).findViewById(R.id.recycler_view_list);
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.img).performClick();
        // The start is read from the application's shadow, which records activities started from
        // any context.
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFullScreen.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the server's files URL for the stored name.
        assertEquals(store.baseUrl + "/files/" + update.images.get(0)[1], full.getStringExtra("image"));
    }

    @Test
    public void taskFilterShowsOnlyPickedStatus() {
        project("On Going");
        // The second task is Completed, so the two tasks differ in status.
        store.addTask(milestone, "Site measurement", coworker, project.startDate).status = "Completed";
        ActivityMilestone tasks = openMilestone();
        list(tasks, R.id.recycler_view, 2);
        shadowOf(tasks).clickMenuItem(R.id.task_filter);
        ActivityTaskFilter filter = next(tasks, ActivityTaskFilter.class);
        // l3 is the status pick that leaves only the completed task.
        filter.findViewById(R.id.l3).performClick();
        filter.findViewById(R.id.btn_done).performClick();
        ActivityMilestone filtered = next(filter, ActivityMilestone.class);
        RecyclerView rows = list(filtered, R.id.recycler_view, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Site measurement", ((TextView) rows.getChildAt(0).findViewById(R.id.milestone_name)).getText().toString());
    }

    @Test
    public void taskFilterMatchingNothingShowsNoTask() {
        project("On Going");
        ActivityMilestone tasks = openMilestone();
        list(tasks, R.id.recycler_view, 1);
        shadowOf(tasks).clickMenuItem(R.id.task_filter);
        ActivityTaskFilter filter = next(tasks, ActivityTaskFilter.class);
        // l2 picks a status that no task has here, so the list is hidden and the no-task text
        // shows.
        filter.findViewById(R.id.l2).performClick();
        filter.findViewById(R.id.btn_done).performClick();
        ActivityMilestone filtered = next(filter, ActivityMilestone.class);
        waitFor(() -> text(filtered, R.id.tv_noDataFound).equals(filtered.getString(R.string.notaskfound)));
        assertEquals(View.GONE, filtered.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void clientOverviewShowsProjectAndOpensTransactions() {
        project("On Going");
        // With shareTransaction set to "t", the project menu offers transactions.
        project.shareTransaction = "t";
        signIn(client);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list(home, R.id.projects_recycler_view, 1).getChildAt(0).performClick();
        ActivityProjectOverviewClient overview = next(home, ActivityProjectOverviewClient.class);
        // The client-name field shows the designer's name once the overview has loaded.
        waitFor(() -> text(overview, R.id.txt_clientName).equals("Dana"));
        overview.findViewById(R.id.context_menu_project).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the transaction item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_transaction));
        Intent transactions = shadowOf(overview).getNextStartedActivity();
        assertEquals(ActivityTransaction.class.getName(), transactions.getComponent().getClassName());
        // Building the activity from the started intent checks that it sets up with those extras.
        Robolectric.buildActivity(ActivityTransaction.class, transactions).setup();
    }

    @Test
    public void clientOverviewShowsBudgetBeyondInt() {
        project("On Going");
        // 3000000000 is above Integer.MAX_VALUE, which is 2147483647, and the test checks that all
        // ten digits appear at the end of the date line.
        project.budget = "3000000000";
        signIn(client);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list(home, R.id.projects_recycler_view, 1).getChildAt(0).performClick();
        ActivityProjectOverviewClient overview = next(home, ActivityProjectOverviewClient.class);
        waitFor(() -> text(overview, R.id.txt_clientName).equals("Dana"));
        assertTrue(text(overview, R.id.txt_date).endsWith("3000000000"));
    }

    @Test
    public void coworkerUpdatesTaskFromOverview() {
        project("On Going");
        // A null source is used, as when the dashboard row is opened with no extra.
        ActivityProjectOverviewTeam overview = openTeamOverview(null);
        list(overview, R.id.recyler_view_overview, 1).getChildAt(0).performClick();
        ActivityTeamTaskUpdate update = next(overview, ActivityTeamTaskUpdate.class);
        ((Spinner) update.findViewById(R.id.statusitem)).setSelection(1);
        ((EditText) update.findViewById(R.id.comment)).setText("Done");
        update.findViewById(R.id.update).performClick();
        next(update, ActivityProjectOverviewTeam.class);
        assertEquals("Completed", task.status);
    }

    @Test
    public void coworkerAcceptsNewTaskAndArchivedProjectStillListsTasks() {
        project("New");
        ActivityProjectOverviewTeam overview = openTeamOverview(null);
        list(overview, R.id.recyler_view_overview, 1).getChildAt(0).performClick();
        // A task in state New opens ActivityTeamTaskStatus to accept it, rather than the update
        // screen.
        ActivityTeamTaskStatus answer = next(overview, ActivityTeamTaskStatus.class);
        answer.findViewById(R.id.accept).performClick();
        ActivityProjectOverviewTeam back = next(answer, ActivityProjectOverviewTeam.class);
        assertEquals("On Going", task.status);
        // The screen returned to carries the Co-Worker role.
        assertEquals("Co-Worker", back.getIntent().getStringExtra("projectRole"));

        // With the "archieve" source, the one task is still listed.
        list(openTeamOverview("archieve"), R.id.recyler_view_overview, 1);
    }

    @Test
    public void documentIsDownloaded() throws Exception {
        project("On Going");
        String url = store.saveFile(Base64.getEncoder().encodeToString("plan".getBytes()), "pdf");
        // onItemClick is called on the overview directly with the file URL, as a document row
        // would.
        openTask().onItemClick(url);
        // The file lands in the public Downloads directory, under the name taken from the URL.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Store.fileName(url));
        // Waiting for exactly four bytes, the length of "plan", means the download has finished
        // before the file is read.
        waitFor(() -> file.length() == 4);
        assertTrue(new String(Files.readAllBytes(file.toPath())).equals("plan"));
    }

    @Test
    public void historyShowsOneRowForCaptionWithComma() {
        project("On Going");
        Store.Update update = new Store.Update();
        update.comment = "Samples chosen";
        // The caption contains a comma, and the test expects one picture row, not one per piece.
        update.images.add(new String[]{"Red, blue", Store.fileName(store.saveFile(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "jpg"))});
        task.updates.add(update);
        signIn(designer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTaskHistory.class).putExtra("taskId", (int) task.id);
        ActivityTaskHistory history = Robolectric.buildActivity(ActivityTaskHistory.class, intent).setup().get();
        RecyclerView pictures = list(history, R.id.recyclerview_history, 1).getChildAt(0).findViewById(R.id.recycler_view_list);
        waitFor(() -> pictures.getChildCount() >= 1);
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    @Test
    public void taskOpensWhenDatesDoNotParseInDeviceLocale() {
        project("On Going");
        ActivityMilestone tasks = openMilestone();
        RecyclerView rows = list(tasks, R.id.recycler_view, 1);
        Locale before = Locale.getDefault();
        // Locale.setDefault is JVM-wide, so French is set only after the list has loaded and is
        // restored in finally, keeping later tests unaffected.
        Locale.setDefault(Locale.FRENCH);
        try {
            rows.getChildAt(0).performClick();
            ActivityTaskOverview overview = next(tasks, ActivityTaskOverview.class);
            assertEquals("Mood board", text(overview, R.id.task_name));
            overview.findViewById(R.id.edit).performClick();
            next(overview, ActivityEditTaskOverview.class);
        } finally {
            Locale.setDefault(before);
        }
    }
}
