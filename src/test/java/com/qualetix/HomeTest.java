/*
 * Exercises the home project list beyond what DashboardTest covers. It accepts a project
 * invitation through the notification action receiver, applies the status and role filters, and
 * opens subscription from the side menu. It also logs out and checks that logout clears the stored
 * user and cancels scheduled reminders. paidDesignerProject creates one paid designer per test on
 * first use and adds projects for that designer. openHome signs in, builds ActivityMain and waits
 * until at least one project row is laid out.
 */
package com.qualetix;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.ActivityProjectFilter;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.subscription.ActivitySubscription;
import com.qualetix.beans.NotificationBean;
import com.qualetix.fcm.ProjectAcceptReject;
import com.qualetix.utils.PrefSetup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

    /**
     * Null until the first paidDesignerProject call in a test, after which all of that test's
     * projects share this owner.
     */
    private Store.User designer;
    private ActivityMain home;
    private RecyclerView list;

    private void openHome(Store.User user) {
        signIn(user);
        home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list = home.findViewById(R.id.projects_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
    }

    private Store.Project paidDesignerProject(String name) {
        // Created only once per test, so a second project does not add a second user with the same
        // email and phone.
        if (designer == null) {
            designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
            markPaid(designer);
        }
        return store.addProject(name, "Harbour Road 4", designer);
    }

    /**
     * Waits until the given row index is laid out, because rows arrive asynchronously.
     */
    private String projectName(ActivityMain activity, int row) {
        RecyclerView projects = activity.findViewById(R.id.projects_recycler_view);
        waitFor(() -> projects.getChildCount() > row);
        return ((TextView) projects.getChildAt(row).findViewById(R.id.project_name)).getText().toString();
    }

    /**
     * Invites a coworker and posts a real notification under the invitation id. Calling the
     * receiver with action Accept must then remove that notification, add the coworker to the
     * project, and start home showing the project.
     */
    @Test
    public void pushActionAcceptsInvitationAndListsProject() {
        Store.Project project = paidDesignerProject("Sea View Flat");
        Store.User coworker = store.addUser("Wendy", "wendy@example.com", "9000000003", "secret", "w");
        Store.Notification invitation = store.invite(project, coworker);
        signIn(coworker);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify((int) invitation.id, new NotificationCompat.Builder(app, "QualeTix").setSmallIcon(R.mipmap.notification_icon).build());
        JsonObject bean = new JsonObject();
        bean.addProperty("id", String.valueOf(invitation.id));
        bean.addProperty("to_type", "Co-Worker");
        bean.addProperty("project_id", String.valueOf(project.id));
        bean.addProperty("designerId", String.valueOf(designer.id));

        // The receiver is called directly with action "Accept". notifyId carries the id the
        // notification was posted under.
        new ProjectAcceptReject().onReceive(app, new Intent("Accept")
                .putExtra("notificationBean", new Gson().fromJson(bean, NotificationBean.class))
                .putExtra("notifyId", invitation.id));
        // Zero notifications left shows the receiver cancelled the one posted above.
        assertEquals(0, shadowOf(notifications).size());
        // The receiver starts an activity. Its intent carries status "Accept" and is reused to
        // build the home screen that lists the project.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("Accept", started.getStringExtra("status"));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, started).setup().get();
        assertEquals("Sea View Flat", projectName(main, 0));
        assertTrue(project.coworkers.contains(coworker.id));
    }

    @Test
    public void filterShowsOnlyChosenStatusWithoutRequest() {
        paidDesignerProject("Sea View Flat");
        paidDesignerProject("Hill Cottage").status = "Completed";
        openHome(designer);
        // Both rows must be shown before filtering, so the single row afterwards comes from the
        // filter.
        waitFor(() -> list.getChildCount() == 2);
        shadowOf(home).clickMenuItem(R.id.filter);
        ActivityProjectFilter filter = next(home, ActivityProjectFilter.class);
        filter.findViewById(R.id.l3).performClick();
        filter.findViewById(R.id.apply).performClick();
        ActivityMain filtered = next(filter, ActivityMain.class);
        assertEquals("Hill Cottage", projectName(filtered, 0));
        assertEquals(1, ((RecyclerView) filtered.findViewById(R.id.projects_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void sideMenuOpensSubscriptionAndLogsOutCancellingReminders() {
        Store.Project project = paidDesignerProject("Sea View Flat");
        // The appointment time is in seconds: now divided by 1000, plus 3 * 24 * 60 * 60 = 259200
        // seconds, which is three days ahead.
        store.addAppointment(project, "Site visit", System.currentTimeMillis() / 1000 + 3 * 24 * 60 * 60);
        openHome(designer);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.reminder)).performClick();
        // Switching the reminder on leads to exactly two scheduled alarms.
        waitFor(() -> alarms.getScheduledAlarms().size() == 2);

        NavigationView menu = home.findViewById(R.id.side_menu);
        menu.getMenu().performIdentifierAction(R.id.subscription, 0);
        next(home, ActivitySubscription.class);
        menu.getMenu().performIdentifierAction(R.id.logout, 0);
        next(home, ActivityIntroScreen.class);
        // A user id of 0 shows that logout cleared the signed-in user.
        assertEquals(0, PrefSetup.getInstance().getUserId());
        waitFor(() -> alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Tapping the all-types option twice turns it off and on again. The single project must still
     * be listed once afterwards, with an item count of 1 and no duplicate.
     */
    @Test
    public void roleFilterAfterTappingAllTwiceListsEachProjectOnce() {
        paidDesignerProject("Sea View Flat");
        openHome(designer);
        shadowOf(home).clickMenuItem(R.id.filter);
        ActivityProjectFilter filter = next(home, ActivityProjectFilter.class);
        filter.findViewById(R.id.projectowner).performClick();
        filter.findViewById(R.id.alltype).performClick();
        filter.findViewById(R.id.alltype).performClick();
        filter.findViewById(R.id.projectowner).performClick();
        filter.findViewById(R.id.apply).performClick();
        ActivityMain filtered = next(filter, ActivityMain.class);
        assertEquals("Sea View Flat", projectName(filtered, 0));
        assertEquals(1, ((RecyclerView) filtered.findViewById(R.id.projects_recycler_view)).getAdapter().getItemCount());
    }
}
