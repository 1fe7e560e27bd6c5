/*
 * Checks the reminder switch on a home-screen project row end to end: switching it on schedules
 * two alarms and records the choice on the project in the Store, firing the later alarm through
 * AlarmService posts one notification, and switching it off again cancels every alarm and records
 * that too.
 */
package com.qualetix;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.qualetix.activity.ActivityMain;
import com.qualetix.service.AlarmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends ServerTest {

    @Test
    public void reminderSwitchSetsAndCancelsAlarmsThatPostTheReminder() {
        Store.User designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(designer);
        Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        // The appointment starts one hour after now, counted in seconds since the epoch.
        store.addAppointment(project, "Site visit", System.currentTimeMillis() / 1000 + 60 * 60);
        signIn(designer);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView list = home.findViewById(R.id.projects_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));

        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.reminder)).performClick();
        // Switching on schedules two alarms and stores "t" for the designer in the project's
        // reminders.
        waitFor(() -> alarms.getScheduledAlarms().size() == 2);
        assertEquals("t", project.reminders.get(designer.id));

        // Starts from the next scheduled alarm and keeps any later one, leaving the alarm with the
        // latest trigger time.
        ShadowAlarmManager.ScheduledAlarm oneHourBefore = alarms.getNextScheduledAlarm();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() > oneHourBefore.getTriggerAtMs()) {
                oneHourBefore = alarm;
            }
        }
        // Calls the receiver directly with the intent saved in that alarm's PendingIntent, as the
        // alarm would when it fires.
        new AlarmService().onReceive(home, shadowOf(oneHourBefore.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Waits for the list to have rows again before finding the switch a second time.
        waitFor(() -> list.getChildCount() > 0);
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.reminder)).performClick();
        // Switching off must cancel every scheduled alarm and store "f" for the designer.
        waitFor(() -> alarms.getScheduledAlarms().isEmpty());
        assertEquals("f", project.reminders.get(designer.id));
    }
}
