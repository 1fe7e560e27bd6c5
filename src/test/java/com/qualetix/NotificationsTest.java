/*
 * Checks the notifications list opened from the home screen's menu: its empty state, the read flag
 * and accept flow for project invitations, and which screen a row opens for each notification
 * type. project() seeds a paid designer, a coworker and a project, and each test calls it first.
 * openList signs a user in before building the home screen.
 */
package com.qualetix;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.ActivityNotification;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityTeamTaskUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends ServerTest {

    private Store.User designer, coworker;
    private Store.Project project;

    private void project() {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(designer);
        coworker = store.addUser("Wendy", "wendy@example.com", "9000000003", "secret", "w");
        project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
    }

    /** The list, as the home screen's bell opens it. */
    private ActivityNotification openList(Store.User user) {
        signIn(user);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.notifications);
        return next(home, ActivityNotification.class);
    }

    /**
     * Waits for at least count rows, not exactly count, and returns the list so rows can be taken
     * by child index.
     */
    private static RecyclerView rows(ActivityNotification list, int count) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() >= count);
        return rows;
    }

    @Test
    public void emptyListSaysSo() {
        project();
        ActivityNotification list = openList(designer);
        TextView empty = list.findViewById(R.id.tv_noDataFound);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.nonotifyfound), empty.getText().toString());
    }

    @Test
    public void invitationIsMarkedReadAndAcceptedIntoTheProjects() {
        project();
        Store.Notification invitation = store.invite(project, coworker);
        ActivityNotification list = openList(coworker);
        RecyclerView rows = rows(list, 1);
        // Opening the list alone must mark the invitation read; no row is tapped before this wait.
        waitFor(() -> invitation.read);
        rows.getChildAt(0).findViewById(R.id.accept).performClick();
        ActivityMain home = next(list, ActivityMain.class);
        // Accepting returns home with from set to Project, and the projects list there must show
        // exactly the one joined project.
        assertEquals("Project", home.getIntent().getStringExtra("from"));
        RecyclerView projects = home.findViewById(R.id.projects_recycler_view);
        waitFor(() -> projects.getChildCount() == 1);
        assertTrue(project.coworkers.contains(coworker.id));
    }

    @Test
    public void rowsOpenTheScreenOfTheirType() {
        project();
        // The coworker joins the project directly in the store rather than by invitation.
        project.coworkers.add(coworker.id);
        Store.Task task = store.addTask(store.addMilestone(project, "Concept", project.startDate, project.handoverDate), "Mood board", coworker, project.handoverDate);
        // A Task notification carries the task id; tapping its row opens the task update screen,
        // which loads that task's status.
        store.notify(coworker, "Task", "Dana updated Mood board.", project, task.id);
        ActivityNotification list = openList(coworker);
        rows(list, 1).getChildAt(0).performClick();
        ActivityTeamTaskUpdate update = next(list, ActivityTeamTaskUpdate.class);
        waitFor(() -> ((TextView) update.findViewById(R.id.status)).getText().toString().equals("On Going"));

        Store.User supervisor = store.addUser("Sam", "sam@example.com", "9333333333", "secret", "d");
        project.supervisors.add(supervisor.id);
        // A Supervisor notification carries the project id instead, and its row opens the project
        // detail titled with the project name.
        store.notify(supervisor, "Supervisor", "Dana made you a supervisor.", project, project.id);
        list = openList(supervisor);
        rows(list, 1).getChildAt(0).performClick();
        ActivityProjectDetail detail = next(list, ActivityProjectDetail.class);
        assertEquals("Sea View Flat", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void acceptingAnInvitationAlsoDisablesReject() {
        project();
        store.invite(project, coworker);
        RecyclerView rows = rows(openList(coworker), 1);
        rows.getChildAt(0).findViewById(R.id.accept).performClick();
        // Checked right after the tap on the same row, without waiting for any screen change.
        assertFalse(rows.getChildAt(0).findViewById(R.id.reject).isEnabled());
    }
}
