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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.qualetix.ProfileTest.fromSideMenu;
import static com.qualetix.ProfileTest.logIn;
import static org.junit.Assert.assertEquals;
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
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_delete).getVisibility());
        archive.findViewById(R.id.btn_superSearchFilter).performClick();
        ActivityArchieveFilter filter = next(archive, ActivityArchieveFilter.class);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.potick).getVisibility());
        filter.findViewById(R.id.apply).performClick();
        assertEquals("Old Flat", name(list(next(filter, ActivityArchieve.class), 1), 0));
    }

    @Test
    public void deletesOwnArchivedProject() {
        ActivityArchieve archive = openArchive();
        list(archive, 2).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !store.projects.containsKey(own.id));
        assertEquals("Old Villa", name(list(archive, 1), 0));
    }

    @Test
    public void opensOwnArchivedProjectAsArchive() {
        ActivityArchieve archive = openArchive();
        list(archive, 2).getChildAt(0).findViewById(R.id.btn_archive).performClick();
        ActivityProjectDetail detail = next(archive, ActivityProjectDetail.class);
        assertEquals("archieve", detail.getIntent().getStringExtra("source"));
        assertEquals(String.valueOf(own.id), ((NewGetAllProjectBean) detail.getIntent().getParcelableExtra("projectDetail")).getProjectId());
    }

    @Test
    public void annualMemberAsksForProjectReport() {
        designer.membershipId = "3";
        ActivityArchieve archive = openArchive();
        RecyclerView list = list(archive, 2);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.download).getVisibility());
        list.getChildAt(0).findViewById(R.id.download).performClick();
        ArchiveDownloadActivity report = next(archive, ArchiveDownloadActivity.class);
        assertEquals("https://api.example/service/v22.php/getPdf?userId=" + designer.id + "&projectId=" + own.id,
                shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
