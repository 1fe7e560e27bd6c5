/*
 * Drives the project communication screens (approvals, clarifications and recommendations) through
 * Robolectric against the store inherited from ServerTest. Each test seeds store records, opens
 * ActivityCommunication through open() or a hand-built intent, and then clicks through the
 * screens, taking each screen that follows with next. The rows helper polls until a tab's
 * RecyclerView shows exactly the expected number of rows. Assertions on row text therefore run
 * only after the asynchronous list load has settled. Before each test, project() gives the test
 * one project owned by a designer, with one client attached.
 */
package com.qualetix;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualetix.activity.ActivityFullScreen;
import com.qualetix.activity.contextualmenus.communication.ActivityClarificationAddRequest;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunication;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunicationApprovalOverview;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunication_filter;
import com.qualetix.activity.contextualmenus.communication.ActivityNewStatus;
import com.qualetix.beans.NotificationBean;
import com.qualetix.fragment.contextualmenu.communication.ApprovalFragment;
import com.qualetix.fragment.contextualmenu.communication.ClarificationFragment;
import com.qualetix.fragment.contextualmenu.communication.RecommendationFragment;
import com.qualetix.utils.ActivityDownloadURL;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunicationTest extends ServerTest {

    /**
     * Reassigned by project() before each test, so the helpers below always act on the current
     * test's users and project.
     */
    private Store.User designer, client;
    private Store.Project project;

    @Before
    public void project() {
        // Both users share the password "secret" and differ in the last argument, which gives the
        // designer "d" and the client "c".
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        // The client's entry is "t". In DashboardTest, "t" is the value that gets a project listed
        // for its client.
        project.clients.put(client.id, "t");
    }

    /** Opens the communications as the project overview's menu does. */
    private ActivityCommunication open(Store.User user, String role, String source) {
        // Signing in comes first, so the activity built by setup() starts out as this user.
        signIn(user);
        // The status extra is empty and the project id is sent as a String. The source extra stays
        // empty in most tests; archivedProjectStaysReadOnlyAfterFilter passes "archieve" instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommunication.class)
                .putExtra("projectRole", role).putExtra("status", "").putExtra("source", source)
                .putExtra("projectId", String.valueOf(project.id));
        // setup() takes the activity through create, start and resume, so its views and pager
        // exist when it is returned.
        return Robolectric.buildActivity(ActivityCommunication.class, intent).setup().get();
    }

    /** The rows of a tab, once listed. */
    private static RecyclerView rows(ActivityCommunication activity, Class<? extends Fragment> tab, int count) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the view it finds.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The fragments are searched again on every poll, because the pager may not have
            // created the tab yet. The tab's view must exist before its recycler_view can be
            // found.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recycler_view);
                }
            }
            // Both the adapter's item count and the laid-out child count must equal count. This
            // makes getChildAt(row) in text() safe afterwards. With count 1, an empty list or one
            // still showing two rows keeps the wait going.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() == count
                    && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    /**
     * The row argument indexes on-screen children, not adapter positions. It therefore only
     * reaches rows that are laid out, which rows() makes sure of.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Creates an approval from the designer in category Flooring, then sets its status directly on
     * the store object. This lets a test start from any state, such as New or Accepted, without
     * going through the answer screen.
     */
    private Store.Communication approval(String title, String status) {
        Store.Communication approval = store.addCommunication(project, designer, "Approval", title, "Flooring");
        approval.status = status;
        return approval;
    }

    /**
     * Seeds one record of each type, so each tab should show exactly the one row of its own type.
     * Paging to index 2 lets the recommendations fragment get a view before rows() looks for it.
     */
    @Test
    public void browsesEachTypeInItsTab() {
        approval("Kitchen tiles", "New");
        store.addCommunication(project, client, "Clarification", "Wall colour", "Design");
        store.addCommunication(project, client, "Recommendations", "Oak floor", "Materials");
        ActivityCommunication communication = open(client, "Client", "");
        assertEquals("Kitchen tiles", text(rows(communication, ApprovalFragment.class, 1), 0, R.id.title));
        assertEquals("Wall colour", text(rows(communication, ClarificationFragment.class, 1), 0, R.id.title));
        ((ViewPager) communication.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("Oak floor", text(rows(communication, RecommendationFragment.class, 1), 0, R.id.title));
    }

    /**
     * The screen is opened only from a notification payload, without the projectId and projectRole
     * extras that open() sends. The JSON is turned into a NotificationBean with Gson, so its
     * properties must use the bean's serialized field names.
     */
    @Test
    public void recommendationNotificationListsRecommendations() {
        Store.Communication oak = store.addCommunication(project, client, "Recommendations", "Oak floor", "Materials");
        signIn(designer);
        JsonObject bean = new JsonObject();
        bean.addProperty("type", "Recommendations");
        bean.addProperty("to_type", "Designer");
        bean.addProperty("project_id", String.valueOf(project.id));
        bean.addProperty("entity_id", oak.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommunication.class)
                .putExtra("from", "Recommendations")
                .putExtra("notificationBean", new Gson().fromJson(bean, NotificationBean.class));
        ActivityCommunication communication = Robolectric.buildActivity(ActivityCommunication.class, intent).setup().get();
        // Only the one recommendation exists, so a single row in the recommendation tab shows that
        // the notification led to the right project and list.
        assertEquals("Oak floor", text(rows(communication, RecommendationFragment.class, 1), 0, R.id.title));
    }

    /**
     * Taps the search filter button and returns the filter screen that the tap starts.
     */
    private ActivityCommunication_filter filter(ActivityCommunication communication) {
        communication.findViewById(R.id.btn_superSearchFilter).performClick();
        return next(communication, ActivityCommunication_filter.class);
    }

    /**
     * Two approvals with different statuses. Picking l1 and applying leaves only the Accepted one,
     * so in this screen l1 stands for Accepted.
     */
    @Test
    public void filterShowsOnlyPickedStatuses() {
        approval("Kitchen tiles", "Accepted");
        approval("Lamps", "New");
        ActivityCommunication communication = open(designer, "Designer", "");
        // Waiting for both rows first proves the unfiltered list had loaded. The single row seen
        // later then comes from the filter and not from a partial load.
        rows(communication, ApprovalFragment.class, 2);
        ActivityCommunication_filter filter = filter(communication);
        filter.findViewById(R.id.l1).performClick();
        filter.findViewById(R.id.apply).performClick();
        // Applying starts a fresh ActivityCommunication, so rows are read from the activity the
        // filter started, not from the original one.
        RecyclerView approvals = rows(next(filter, ActivityCommunication.class), ApprovalFragment.class, 1);
        assertEquals("Kitchen tiles", text(approvals, 0, R.id.title));
    }

    /**
     * Tapping l1 twice turns it back off, so the first apply carries no status at all. The second
     * filter session must still honour a new pick: l3 leaves only the New approval.
     */
    @Test
    public void filterWorksAgainAfterApplyingNothing() {
        approval("Kitchen tiles", "Accepted");
        approval("Lamps", "New");
        ActivityCommunication communication = open(designer, "Designer", "");
        rows(communication, ApprovalFragment.class, 2);
        ActivityCommunication_filter filter = filter(communication);
        filter.findViewById(R.id.l1).performClick();
        filter.findViewById(R.id.l1).performClick();
        filter.findViewById(R.id.apply).performClick();
        // The second filter is opened from the activity that the first apply started.
        filter = filter(next(filter, ActivityCommunication.class));
        filter.findViewById(R.id.l3).performClick();
        filter.findViewById(R.id.apply).performClick();
        RecyclerView approvals = rows(next(filter, ActivityCommunication.class), ApprovalFragment.class, 1);
        assertEquals("Lamps", text(approvals, 0, R.id.title));
    }

    /**
     * Source "archieve" makes the screen read-only. The test checks that this survives the trip
     * through the filter: the add button stays gone, and the status screen opened from the row
     * hides its submit button.
     */
    @Test
    public void archivedProjectStaysReadOnlyAfterFilter() {
        approval("Lamps", "New");
        ActivityCommunication communication = open(designer, "Designer", "archieve");
        rows(communication, ApprovalFragment.class, 1);
        ActivityCommunication_filter filter = filter(communication);
        // Nothing is picked; applying only forces the relaunch whose extras are under test.
        filter.findViewById(R.id.apply).performClick();
        communication = next(filter, ActivityCommunication.class);
        RecyclerView approvals = rows(communication, ApprovalFragment.class, 1);
        assertEquals(View.GONE, communication.findViewById(R.id.add).getVisibility());
        approvals.getChildAt(0).performClick();
        assertEquals(View.GONE, next(communication, ActivityNewStatus.class).findViewById(R.id.submit).getVisibility());
    }

    /**
     * A first submit with an empty title must show the title error. After that, the test sets a
     * title and a category and attaches a cropped gallery picture and a PDF. It then checks the
     * saved clarification both in the list row and in the store.
     */
    @Test
    public void clientRaisesClarificationWithPictureAndDocument() throws IOException {
        ActivityCommunication communication = open(client, "Client", "");
        ((ViewPager) communication.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The pager is moved without animation, and the test waits until the add button shows
        // before tapping it.
        waitFor(() -> communication.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        communication.findViewById(R.id.add).performClick();
        ActivityClarificationAddRequest add = next(communication, ActivityClarificationAddRequest.class);
        Spinner category = add.findViewById(R.id.tv_superSearchDetailCategory);
        // The category spinner is filled asynchronously. setSelection(1) below needs its adapter
        // to be loaded and a selected view to be drawn.
        waitFor(() -> category.getAdapter() != null && category.getSelectedView() != null);

        // Submitting before any title is typed must be refused, with the error shown on the
        // TextInputLayout and not on the EditText.
        add.findViewById(R.id.submit).performClick();
        assertEquals(add.getString(R.string.title_error), ((TextInputLayout) add.findViewById(R.id.textinputtitle)).getError());

        ((EditText) add.findViewById(R.id.title)).setText("Wall colour");
        // Index 1 is the category that later shows as Design in the list row.
        category.setSelection(1);
        // The permissions are granted before the upload taps, so the taps reach the pickers
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.upload).performClick();
        add.findViewById(R.id.gallery_upload).performClick();
        // Two results are answered in order. The first is the gallery pick. The second is the
        // UCrop result, whose EXTRA_OUTPUT_URI points at the cropped copy that gets attached.
        answer(add, new Intent().setData(Uri.fromFile(file("picked.png", Base64.decode(PNG, Base64.DEFAULT)))));
        Uri cropped = Uri.fromFile(file("cropped.png", Base64.decode(PNG, Base64.DEFAULT)));
        answer(add, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        add.findViewById(R.id.doc_upload).performClick();
        // This file has a .pdf name and starts with the PDF header bytes, and it is accepted.
        // Compare notes.txt in unsupportedDocumentIsNotAttached, which is refused.
        answer(add, new Intent().setData(Uri.fromFile(file("plan.pdf", "%PDF-1.4".getBytes()))));
        // Two attachments: one picture and one document.
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        add.findViewById(R.id.submit).performClick();
        RecyclerView clarifications = rows(next(add, ActivityCommunication.class), ClarificationFragment.class, 1);
        assertEquals("Wall colour", text(clarifications, 0, R.id.title));
        assertEquals("New", text(clarifications, 0, R.id.status));
        assertEquals("Design", text(clarifications, 0, R.id.materialname));
        // The row shows separate counts: 1 image and 1 document.
        assertEquals("1", text(clarifications, 0, R.id.imgcounts));
        assertEquals("1", text(clarifications, 0, R.id.doccounts));
        // The stored file name is "plan", which is the picked name without its .pdf suffix.
        assertEquals("plan", store.communications.values().iterator().next().documents.get(0).getAsJsonObject().get("fileName").getAsString());
    }

    /**
     * Submit is tapped once before any comment is typed, and again after "Fine by me" is entered.
     * The test expects the return to the list only after the second tap.
     */
    @Test
    public void clientAcceptsNewApproval() {
        Store.Communication tiles = approval("Kitchen tiles", "New");
        ActivityCommunication communication = open(client, "Client", "");
        rows(communication, ApprovalFragment.class, 1).getChildAt(0).performClick();
        ActivityNewStatus answer = next(communication, ActivityNewStatus.class);
        assertEquals("Flooring", ((TextView) answer.findViewById(R.id.material)).getText().toString());
        ((Spinner) answer.findViewById(R.id.status)).setSelection(1);
        answer.findViewById(R.id.submit).performClick();
        ((EditText) answer.findViewById(R.id.comments)).setText("Fine by me");
        // Status index 1 must still read Accepted before the second submit, so that the saved
        // status is Accepted.
        waitFor(() -> "Accepted".equals(((Spinner) answer.findViewById(R.id.status)).getSelectedItem()));
        answer.findViewById(R.id.submit).performClick();
        RecyclerView approvals = rows(next(answer, ActivityCommunication.class), ApprovalFragment.class, 1);
        // The status cell puts a large circle character and a space before the status word.
        assertEquals("\u2b24 Accepted", text(approvals, 0, R.id.status));
        // This is checked on the store object, which shows the comment reached the backend and not
        // only the screen.
        assertEquals("Fine by me", tiles.comments);
    }

    /** Opens an answered approval with a picture and a PDF from the designer's list. */
    private ActivityCommunicationApprovalOverview overview() {
        // Builds an answered approval with one picture and one PDF. The PDF gets an empty name and
        // an explicit "pdf" extension property. Row 0 of the overview's attachments is then the
        // picture and row 1 the PDF, as attachmentsOpenFullScreenOrDownload relies on.
        Store.Communication tiles = approval("Kitchen tiles", "Accepted");
        tiles.comments = "Fine by me";
        tiles.images.add(store.attachment(PNG, "png", "tiles.png"));
        JsonObject pdf = store.attachment(Base64.encodeToString("%PDF-1.4".getBytes(), Base64.DEFAULT), "pdf", "");
        pdf.addProperty("extension", "pdf");
        tiles.documents.add(pdf);
        ActivityCommunication communication = open(designer, "Designer", "");
        rows(communication, ApprovalFragment.class, 1).getChildAt(0).performClick();
        return next(communication, ActivityCommunicationApprovalOverview.class);
    }

    @Test
    public void designerViewsAnsweredApproval() {
        ActivityCommunicationApprovalOverview overview = overview();
        assertEquals("Accepted", ((TextView) overview.findViewById(R.id.status)).getText().toString());
        assertEquals("Fine by me", ((TextView) overview.findViewById(R.id.comment)).getText().toString());
        // Although the designer created the approval, the overview shows the answering side: the
        // owner label reads CLIENT, and designer_name holds the client's name.
        assertEquals("CLIENT", ((TextView) overview.findViewById(R.id.powner)).getText().toString());
        assertEquals("Carl", ((TextView) overview.findViewById(R.id.designer_name)).getText().toString());
    }

    /**
     * The picture row opens ActivityFullScreen. The PDF row goes through ActivityDownloadURL and
     * queues a DownloadManager request for the stored fileUrl.
     */
    @Test
    public void attachmentsOpenFullScreenOrDownload() {
        ActivityCommunicationApprovalOverview overview = overview();
        RecyclerView attachments = overview.findViewById(R.id.recycler_view);
        waitFor(() -> attachments.getChildCount() == 2);
        attachments.getChildAt(0).findViewById(R.id.img).performClick();
        ImageView image = next(overview, ActivityFullScreen.class).findViewById(R.id.image);
        // The image first shows a placeholder. The loop below waits, for up to 10 seconds in 250
        // ms steps, until a different drawable replaces it.
        Drawable placeholder = image.getDrawable();
        long end = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == placeholder && System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper's clock forward, so callbacks posted by the
            // image load get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(image.getDrawable() != placeholder);

        attachments.getChildAt(1).findViewById(R.id.img).performClick();
        next(overview, ActivityDownloadURL.class);
        DownloadManager downloads = (DownloadManager) overview.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first download queued. Its URI must equal the fileUrl the store holds
        // for the document.
        Uri pdf = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
        assertEquals(store.communications.values().iterator().next().documents.get(0).getAsJsonObject().get("fileUrl").getAsString(), pdf.toString());
    }

    /**
     * The server is stopped before the screen opens, so the category list cannot load. After the
     * toast that follows, a submit with a title but no category must leave the submit button
     * enabled.
     */
    @Test
    public void submitWithoutCategoriesAsksForOne() {
        signIn(client);
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityClarificationAddRequest.class)
                .putExtra("projectId", String.valueOf(project.id)).putExtra("type", "Clarification").putExtra("projectRole", "Client");
        ActivityClarificationAddRequest add = Robolectric.buildActivity(ActivityClarificationAddRequest.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("Wall colour");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        add.findViewById(R.id.submit).performClick();
        // With no category to choose, the tap must not leave the button disabled.
        assertTrue(add.findViewById(R.id.submit).isEnabled());
    }

    /**
     * A .txt file picked as a document must not be attached. The adapter may never have been
     * created, so null counts as empty.
     */
    @Test
    public void unsupportedDocumentIsNotAttached() throws IOException {
        signIn(client);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityClarificationAddRequest.class)
                .putExtra("projectId", String.valueOf(project.id)).putExtra("type", "Clarification").putExtra("projectRole", "Client");
        ActivityClarificationAddRequest add = Robolectric.buildActivity(ActivityClarificationAddRequest.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.upload).performClick();
        add.findViewById(R.id.doc_upload).performClick();
        answer(add, new Intent().setData(Uri.fromFile(file("notes.txt", "hello".getBytes()))));
        RecyclerView.Adapter attached = ((RecyclerView) add.findViewById(R.id.recycler_view)).getAdapter();
        assertTrue(attached == null || attached.getItemCount() == 0);
    }
}
