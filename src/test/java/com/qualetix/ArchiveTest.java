/*
 * Checks the side-menu archive screen against a store holding archived and current projects. It
 * covers which rows are listed, how the role filter and its clear-all narrow them, and what
 * delete, open and report download do for the designer's own archived project. Each test logs the
 * designer in, opens the archive, waits for the expected row count, then acts on a row or the
 * filter and follows the next started screen.
 */
package com.qualetix;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.activity.sidemenu.ActivityArchieve;
import com.qualetix.activity.sidemenu.ActivityArchieveFilter;
import com.qualetix.activity.sidemenu.ArchiveDownloadActivity;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import backend.Store;

import static com.qualetix.ProfileTest.fromSideMenu;
import static com.qualetix.ProfileTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArchiveTest extends ServerTest {

    private Store.User designer;
    private Store.Project own;

    /**
     * The designer's own archived project, an archived one that they supervise and a current one.
     */
    @Before
    public void archivedProjects() {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        Store.User other = store.addUser("Omar", "omar@example.com", "9000000004", "secret", "d");
        own = store.addProject("Old Flat", "Hill Road 2", designer);
        own.archived = true;
        // A project owned by another user but supervised by the designer also appears, as the
        // second row. The third, non-archived project must never be listed.
        Store.Project supervised = store.addProject("Old Villa", "Lake Road 9", other);
        supervised.supervisors.add(designer.id);
        supervised.archived = true;
        store.addProject("Sea View Flat", "Harbour Road 4", designer);
    }

    private ActivityArchieve openArchive() {
        logIn(designer);
        return fromSideMenu(R.id.archive, ActivityArchieve.class);
    }

    private static RecyclerView list(ActivityArchieve archive, int rows) {
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        // Waits for an exact child count, which also rules out extra rows.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_desc)).getText().toString();
    }

    @Test
    public void listsArchivedProjectsAndFiltersThemByRole() {
        ActivityArchieve archive = openArchive();
        RecyclerView list = list(archive, 2);
        assertEquals("Old Flat", name(list, 0));
        assertEquals("Old Villa", name(list, 1));
        // Only the owned row offers delete; the supervised row hides it.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_delete).getVisibility());
        archive.findViewById(R.id.btn_superSearchFilter).performClick();
        ActivityArchieveFilter filter = next(archive, ActivityArchieveFilter.class);
        // For the designer the filter opens with potick shown, and applying it unchanged leaves
        // just the owned project.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.potick).getVisibility());
        filter.findViewById(R.id.apply).performClick();
        assertEquals("Old Flat", name(list(next(filter, ActivityArchieve.class), 1), 0));
        // A client user gets clienttick shown instead, so the preset tick depends on the signed-in
        // user.
        logIn(store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c"));
        ActivityArchieve clientArchive = fromSideMenu(R.id.archive, ActivityArchieve.class);
        clientArchive.findViewById(R.id.btn_superSearchFilter).performClick();
        assertEquals(View.VISIBLE, next(clientArchive, ActivityArchieveFilter.class).findViewById(R.id.clienttick).getVisibility());
    }

    @Test
    public void clearAllClearsTheChosenRole() {
        ActivityArchieve archive = openArchive();
        archive.findViewById(R.id.btn_superSearchFilter).performClick();
        ActivityArchieveFilter filter = next(archive, ActivityArchieveFilter.class);
        // Clear all with nothing chosen again filters everything out, showing the empty state, and
        // the reopened filter shows potick hidden.
        filter.findViewById(R.id.clearall).performClick();
        filter.findViewById(R.id.apply).performClick();
        ActivityArchieve cleared = next(filter, ActivityArchieve.class);
        assertEquals(View.VISIBLE, cleared.findViewById(R.id.tv_noDataFound).getVisibility());
        cleared.findViewById(R.id.btn_superSearchFilter).performClick();
        assertEquals(View.INVISIBLE, next(cleared, ActivityArchieveFilter.class).findViewById(R.id.potick).getVisibility());
    }

    @Test
    public void deletesOwnArchivedProject() {
        ActivityArchieve archive = openArchive();
        list(archive, 2).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the store no longer holds the project; the list then shrinks to the
        // supervised one.
        waitFor(() -> !store.projects.containsKey(own.id));
        assertEquals("Old Villa", name(list(archive, 1), 0));
    }

    @Test
    public void opensOwnArchivedProjectAsArchive() {
        ActivityArchieve archive = openArchive();
        list(archive, 2).getChildAt(0).findViewById(R.id.btn_archive).performClick();
        ActivityProjectDetail detail = next(archive, ActivityProjectDetail.class);
        // The source extra tells the detail screen to open the project as an archive, and the
        // project bean arrives as a parcelable extra.
        assertEquals("archieve", detail.getIntent().getStringExtra("source"));
        assertEquals(String.valueOf(own.id), ((NewGetAllProjectBean) detail.getIntent().getParcelableExtra("projectDetail")).getProjectId());
    }

    @Test
    public void annualMemberAsksForProjectReport() throws IOException {
        // With membershipId set to "3", the owned row shows a download icon, and the milestone and
        // task added here give the report text to look for.
        designer.membershipId = "3";
        store.addTask(store.addMilestone(own, "Concept", own.startDate, own.handoverDate), "Mood board", designer, own.handoverDate);
        ActivityArchieve archive = openArchive();
        RecyclerView list = list(archive, 2);
        // The supervised row offers no download.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.download).getVisibility());
        list.getChildAt(0).findViewById(R.id.download).performClick();
        ArchiveDownloadActivity report = next(archive, ArchiveDownloadActivity.class);
        String page = new String(read(shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl()));
        // The regex runs with DOTALL, so .* spans line breaks. Being greedy, it keeps the last
        // url= value that contains /files/, up to its closing quote, and that address is then
        // fetched as the PDF.
        try (PDDocument pdf = Loader.loadPDF(read(page.replaceAll("(?s).*url=(.*/files/[^\"]+)\".*", "$1")))) {
            String text = new PDFTextStripper().getText(pdf);
            // The extracted text is the assertion message, so a failure shows what the report
            // contained.
            assertTrue(text, text.contains("Milestone Concept") && text.contains("Task Mood board"));
        }
    }

    private static byte[] read(String url) throws IOException {
        // Reads the whole response body into memory, and try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
