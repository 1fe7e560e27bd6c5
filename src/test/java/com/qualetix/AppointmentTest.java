/*
 * Drives the appointment screens under Robolectric against the backend Store that the base class
 * provides, checking listing, answers, deletion, scheduling, editing, date filtering and the
 * reminder alarms that follow each change. Each test starts from the project and appointment built
 * in the @Before method and opens a screen with the intent extras a caller would send. The private
 * helpers then wait for rows to load, take the started activity, feed pickers and popup menus
 * through their listeners, and read the shadow alarm manager. Store fields are asserted directly
 * once a UI action has gone through.
 */
package com.qualetix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualetix.activity.ActivityAppoinmentfilter;
import com.qualetix.activity.contextualmenus.appointment.ActivityAppointment;
import com.qualetix.activity.contextualmenus.appointment.ActivityEditAppointment;
import com.qualetix.activity.contextualmenus.appointment.ActivityScheduleAppointment;
import com.qualetix.activity.contextualmenus.appointment.ActivitySelectTeamApt;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.service.AlarmService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentTest extends ServerTest {

    /**
     * Seconds in one day (86,400). Store dates are Unix seconds, so a visit three days out is
     * now/1000 + 3 * DAY, and its day-before alarm in milliseconds is (date - DAY) * 1000.
     */
    private static final long DAY = 24 * 60 * 60;

    private Store.User designer, client, coworker;
    private Store.Project project;
    private Store.Appointment visit;

    @Before
    public void projectWithAnAppointment() {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        coworker = store.addUser("Wendy", "wendy@example.com", "9000000003", "secret", "w");
        project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        project.clients.put(client.id, "t");
        project.coworkers.add(coworker.id);
        visit = store.addAppointment(project, "Site visit", System.currentTimeMillis() / 1000 + 3 * DAY);
        visit.clientId = client.id;
        visit.coworkers.put(coworker.id, "Pending");
    }

    /**
     * The list as the project detail opens it for the designer.
     */
    private ActivityAppointment designerList(Store.Project of) {
        // setup() drives the activity through create, start and resume, so the screen's load has
        // started before the helper returns.
        signIn(designer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAppointment.class)
                .putExtra("projectId", String.valueOf(of.id))
                .putExtra("client_id", String.valueOf(client.id))
                .putExtra("projectRole", "Designer");
        return Robolectric.buildActivity(ActivityAppointment.class, intent).setup().get();
    }

    /**
     * The list as an appointment notification opens it.
     */
    private ActivityAppointment fromNotification(Store.User user, String toType) {
        signIn(user);
        // The bean is built as JSON and decoded with Gson, so its fields are set by key without
        // setters. to_type names the recipient role, and the from and fromnotify extras mark the
        // launch as coming from a notification.
        JsonObject bean = new JsonObject();
        bean.addProperty("type", "Appointment");
        bean.addProperty("to_type", toType);
        bean.addProperty("project_id", String.valueOf(project.id));
        bean.addProperty("designerId", String.valueOf(designer.id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAppointment.class)
                .putExtra("notificationBean", new Gson().fromJson(bean, NotificationBean.class))
                .putExtra("from", "Appointment")
                .putExtra("fromnotify", "Appointment");
        return Robolectric.buildActivity(ActivityAppointment.class, intent).setup().get();
    }

    private static RecyclerView rows(Activity list, int count) {
        RecyclerView rows = list.findViewById(R.id.recyler_view_appointment);
        // Waits for both the adapter's item count and the laid-out child count, because rows are
        // read by child index right after and layout can trail the data. An exact count also
        // catches extra rows, not only missing ones.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count);
        return rows;
    }

    private static String subject(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.txt_appointment_name)).getText().toString();
    }

    private static ShadowAlarmManager alarms() {
        // Robolectric's shadow records alarms as they are set and cancelled without firing them,
        // so tests can count them and read the next trigger time.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static void menu(RecyclerView rows, int item) {
        // Always opens the overflow of the first row; item is the menu item id. Its click listener
        // is called directly, since the shadow popup is never tapped like a real one.
        rows.getChildAt(0).findViewById(R.id.context_menu_appointment).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static void pickDate(Activity screen, int field, Calendar day) {
        screen.findViewById(field).performClick();
        // Runs the pending fragment transaction so the dialog the click started can be found by
        // its tag at once.
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar.MONTH is zero-based, the same convention the picker's listener uses, so it is
        // passed through unchanged.
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Dismissing removes this fragment, so a second call on the same screen finds the new
        // dialog under the shared tag.
        picker.dismiss();
    }

    static Calendar daysAhead(int days) {
        // Keeps the current time of day, so daysAhead(0) is now, and any range built from it is
        // relative to the moment the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * Runs the participant picker that the form started, ticks the given rows and hands the choice back.
     */
    private static void pickTeam(Activity form, int... ticks) {
        // getNextStartedActivity also removes the intent from the queue, so a later check on the
        // form sees only activities started afterwards.
        Intent pick = shadowOf(form).getNextStartedActivity();
        ActivitySelectTeamApt picker = Robolectric.buildActivity(ActivitySelectTeamApt.class, pick).setup().get();
        RecyclerView team = picker.findViewById(R.id.recycler_view_selectteam);
        waitFor(() -> team.getChildCount() > 0);
        for (int row : ticks) {
            team.getChildAt(row).performClick();
        }
        picker.findViewById(R.id.btn_done).performClick();
        // Separately built activities do not pass results to each other here, so the picker's
        // result code and intent are delivered to the form's onActivityResult explicitly.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void designerSeesTheProjectsAppointments() {
        RecyclerView rows = rows(designerList(project), 1);
        assertEquals("Site visit", subject(rows, 0));
        // Carl is the client set on the visit in setup, and the row shows his name.
        assertEquals("Carl", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_client_name)).getText().toString());

        // A fresh project of the same designer has no appointments, so the list shows its
        // empty-state text instead of rows.
        ActivityAppointment empty = designerList(store.addProject("Hill House", "Hill Lane 2", designer));
        TextView none = empty.findViewById(R.id.tv_noDataFound);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No appointment found", none.getText().toString());

        Store.User supervisor = store.addUser("Sam", "sam@example.com", "9000000005", "secret", "w");
        project.supervisors.add(supervisor.id);
        ActivityAppointment notified = fromNotification(supervisor, "Supervisor");
        rows(notified, 1);
        // Retries because the filter intent may not carry the client id at first. Each attempt
        // clicks again and consumes the started intent, and the loop passes once the extra equals
        // the client's id.
        waitFor(() -> {
            notified.findViewById(R.id.btn_superSearchFilter).performClick();
            return String.valueOf(client.id).equals(shadowOf(notified).getNextStartedActivity().getStringExtra("client_id"));
        });
    }

    @Test
    public void clientAnswersFromTheNotificationAndTheRemindersFollow() {
        RecyclerView rows = rows(fromNotification(client, "Client"), 1);

        // Accepting schedules two alarms, and the earliest fires one day before the visit: a visit
        // 3 days out gives a trigger 2 days out, in milliseconds.
        rows.getChildAt(0).findViewById(R.id.yes).performClick();
        waitFor(() -> "Accepted".equals(visit.clientResponse));
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals((visit.date - DAY) * 1000, alarms().peekNextScheduledAlarm().getTriggerAtMs());

        // Declining the same row afterwards must cancel both alarms, not just record the answer.
        rows.getChildAt(0).findViewById(R.id.no).performClick();
        waitFor(() -> "Declined".equals(visit.clientResponse));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void designerDeletesOnlyAfterConfirming() {
        ActivityAppointment list = designerList(project);
        RecyclerView rows = rows(list, 1);
        // setAlarm is fed a reminder list decoded from JSON with the visit's id, date and subject,
        // which creates the two alarms that the delete must later cancel.
        list.setAlarm(new Gson().fromJson("[{\"id\":\"" + visit.id + "\",\"date\":" + visit.date + ",\"subject\":\"Site visit\"}]",
                new TypeToken<ArrayList<NewAppointmentReminderBean>>() {}.getType()));
        assertEquals(2, alarms().getScheduledAlarms().size());

        // Cancelling the confirmation must leave the appointment and both alarms in place.
        menu(rows, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, alarms().getScheduledAlarms().size());

        // Only the positive button deletes the appointment, clears its alarms and shows the toast.
        menu(rows, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store.appointments.isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals("Appointment deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void designerSchedulesAnAppointmentWithTheClientAndACoworker() {
        ActivityAppointment list = designerList(project);
        rows(list, 1);
        list.findViewById(R.id.fab).performClick();
        ActivityScheduleAppointment form = next(list, ActivityScheduleAppointment.class);
        // Submitting the empty form must flag the missing subject on its input layout and,
        // separately, toast that neither a client nor a coworker is chosen.
        form.findViewById(R.id.btn_done).performClick();
        assertEquals("Enter a subject", ((TextInputLayout) form.findViewById(R.id.layout_task_name)).getError().toString());
        assertEquals("Please Select Client or Co-worker", ShadowToast.getTextOfLatestToast());

        // Idling the main looper runs queued callbacks. The progress bar going away marks the end
        // of the staff load, and the team picker is opened only after that.
        shadowOf(Looper.getMainLooper()).idle();
        View loading = form.findViewById(R.id.progressBarProject);
        waitFor(() -> loading.getVisibility() == View.GONE);
        form.findViewById(R.id.select_team).performClick();
        pickTeam(form, 0);
        // Picked names are shown each with a leading space, so one coworker reads as " Wendy".
        assertEquals(" Wendy", ((TextView) form.findViewById(R.id.spinner_team)).getText().toString());
        // The final asserts show this puts the project's client on the saved appointment,
        // alongside the picked coworker.
        form.findViewById(R.id.addclient).performClick();
        ((EditText) form.findViewById(R.id.edt_task_name)).setText("Kitchen review");
        ((EditText) form.findViewById(R.id.edt_location)).setText("Harbour Road 4");
        Calendar when = daysAhead(2);
        pickDate(form, R.id.appointmentdate, when);
        form.findViewById(R.id.appointmenttime).performClick();
        form.getFragmentManager().executePendingTransactions();
        TimePickerDialog clock = (TimePickerDialog) form.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Picks 10:30 with zero seconds; the listener takes hour, minute and second.
        clock.getOnTimeSetListener().onTimeSet(clock, 10, 30, 0);
        form.findViewById(R.id.btn_done).performClick();

        // Saving returns to the list, which now holds the setup visit plus the new appointment.
        rows(next(form, ActivityAppointment.class), 2);
        Store.Appointment review = store.appointments.values().stream().filter(a -> a.subject.equals("Kitchen review")).findFirst().get();
        assertEquals("Kitchen review", review.subject);
        assertEquals(client.id, review.clientId);
        assertEquals("Pending", review.coworkers.get(coworker.id));
        when.set(Calendar.HOUR_OF_DAY, 10);
        when.set(Calendar.MINUTE, 30);
        // Both sides are compared in whole minutes (store seconds / 60 against calendar
        // milliseconds / 60,000), so the seconds and milliseconds that daysAhead left in when do
        // not matter.
        assertEquals(when.getTimeInMillis() / 60000, review.date / 60);
        // The earliest of the two alarms is one day before the new appointment, which is itself
        // two days out.
        assertEquals((review.date - DAY) * 1000, alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void todayAfterATimeAsksForTheTimeAgain() {
        ActivityAppointment list = designerList(project);
        list.findViewById(R.id.fab).performClick();
        ActivityScheduleAppointment form = next(list, ActivityScheduleAppointment.class);
        form.findViewById(R.id.addclient).performClick();
        ((EditText) form.findViewById(R.id.edt_task_name)).setText("Kitchen review");
        ((EditText) form.findViewById(R.id.edt_location)).setText("Harbour Road 4");
        // The time is chosen before the date here: 9:00 is set first, then the date is set to
        // today, so the combined date and time is first judged when the form is submitted.
        form.findViewById(R.id.appointmenttime).performClick();
        form.getFragmentManager().executePendingTransactions();
        TimePickerDialog clock = (TimePickerDialog) form.getFragmentManager().findFragmentByTag("Timepickerdialog");
        clock.getOnTimeSetListener().onTimeSet(clock, 9, 0, 0);
        clock.dismiss();
        pickDate(form, R.id.appointmentdate, daysAhead(0));
        form.findViewById(R.id.btn_done).performClick();
        // Submitting must mark the time field with the time error, save nothing new (the store
        // still holds only the setup visit) and keep the form open.
        assertEquals(form.getString(R.string.time_error), String.valueOf(((TextView) form.findViewById(R.id.appointmenttime)).getError()));
        assertEquals(1, store.appointments.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void designerEditsAnAppointmentAndAddsACoworker() {
        // Starting the coworker as Accepted checks that editing keeps an existing answer instead
        // of resetting it. minute records the original time so the test can show the edit did not
        // move it.
        visit.coworkers.put(coworker.id, "Accepted");
        long minute = visit.date / 60;
        Store.User walt = store.addUser("Walt", "walt@example.com", "9000000004", "secret", "w");
        project.coworkers.add(walt.id);
        ActivityAppointment list = designerList(project);
        menu(rows(list, 1), R.id.menu_edit_appointment);
        Intent editing = shadowOf(list).getNextStartedActivity();
        ActivityEditAppointment form = Robolectric.buildActivity(ActivityEditAppointment.class, editing).setup().get();
        EditText subject = form.findViewById(R.id.edt_task_name);
        assertEquals("Site visit", subject.getText().toString());

        // Clicks until the icon starts the picker, which waits for the staff list.
        waitFor(() -> {
            form.findViewById(R.id.select_team).performClick();
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        // A cancelled result with no data must leave the form usable, as the next full pick,
        // ticking row 1, shows.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.select_team).performClick();
        pickTeam(form, 1);
        subject.setText("Site visit with Walt");
        form.findViewById(R.id.btn_done).performClick();

        // The edit changes only the subject and the team. The client, the date and the first
        // coworker's Accepted status must survive, and the added coworker starts as Pending.
        waitFor(() -> "Site visit with Walt".equals(visit.subject));
        assertEquals("Accepted", visit.coworkers.get(coworker.id));
        assertEquals("Pending", visit.coworkers.get(walt.id));
        assertEquals(client.id, visit.clientId);
        assertEquals(minute, visit.date / 60);
        // Alarms are rescheduled after the edit and settle again at two for the single visit.
        waitFor(() -> alarms().getScheduledAlarms().size() == 2);
        // Handing the form's result back to the list triggers its reload, after which the one row
        // shows the new subject.
        shadowOf(list).receiveResult(editing, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.recyler_view_appointment);
        waitFor(() -> rows.getChildCount() == 1 && subject(rows, 0).equals("Site visit with Walt"));
    }

    @Test
    public void editTeamIconWaitsForTheStaffList() {
        ActivityAppointment list = designerList(project);
        menu(rows(list, 1), R.id.menu_edit_appointment);
        // Stopping the server before the edit form opens keeps its staff list from ever loading,
        // so tapping the team icon must start nothing.
        server.stop();
        ActivityEditAppointment form = Robolectric.buildActivity(ActivityEditAppointment.class, shadowOf(list).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.select_team).performClick();
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void dateFilterKeepsOnlyTheAppointmentsInRangeAndTheListEditable() {
        // The handover, ten days out, falls outside the 2-to-4-day range picked below, while the
        // visit at three days falls inside it, so filtering leaves one row.
        store.addAppointment(project, "Handover", System.currentTimeMillis() / 1000 + 10 * DAY);
        ActivityAppointment list = designerList(project);
        rows(list, 2);
        list.findViewById(R.id.btn_superSearchFilter).performClick();
        ActivityAppoinmentfilter filter = next(list, ActivityAppoinmentfilter.class);
        pickDate(filter, R.id.startdate, daysAhead(2));
        pickDate(filter, R.id.enddate, daysAhead(4));
        filter.findViewById(R.id.btn_done).performClick();

        ActivityAppointment filtered = next(filter, ActivityAppointment.class);
        RecyclerView rows = rows(filtered, 1);
        assertEquals("Site visit", subject(rows, 0));
        // Waits half a second and recounts, to catch a later reload that would bring the
        // filtered-out row back.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.context_menu_appointment).performClick();
        // The row menu keeps both its items after filtering, and the add button still passes the
        // client id, so the filtered list stays editable.
        assertEquals(2, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        filtered.findViewById(R.id.fab).performClick();
        assertEquals(String.valueOf(client.id), shadowOf(filtered).getNextStartedActivity().getStringExtra("client_id"));
    }

    @Test
    public void acceptedReminderPostsAndALogoutCancelsIt() {
        // Opens the list as the signed-in coworker with the Co-Worker role, so the yes button
        // records the coworker's own answer.
        signIn(coworker);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAppointment.class)
                .putExtra("projectId", String.valueOf(project.id))
                .putExtra("projectRole", "Co-Worker")
                .putExtra("source", "")
                .putExtra("from", "Client");
        RecyclerView rows = rows(Robolectric.buildActivity(ActivityAppointment.class, intent).setup().get(), 1);
        rows.getChildAt(0).findViewById(R.id.yes).performClick();
        waitFor(() -> "Accepted".equals(visit.coworkers.get(coworker.id)));

        ShadowAlarmManager.ScheduledAlarm dayBefore = alarms().peekNextScheduledAlarm();
        // The shadow never fires the alarm, so its saved intent is handed to
        // AlarmService.onReceive directly, and the posted notification's title must be the
        // appointment subject.
        new AlarmService().onReceive(RuntimeEnvironment.getApplication(), shadowOf(dayBefore.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Site visit", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        // Deactivating the coworker makes the next launch end at the intro screen, and that path
        // must also cancel the reminders scheduled above.
        coworker.active = false;
        ActivityAppointment again = Robolectric.buildActivity(ActivityAppointment.class, intent).setup().get();
        next(again, ActivityIntroScreen.class);
        waitFor(() -> alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void dateFilterStillAppliesAfterTheScreenIsRecreated() {
        store.addAppointment(project, "Handover", System.currentTimeMillis() / 1000 + 10 * DAY);
        ActivityAppointment list = designerList(project);
        rows(list, 2);
        list.findViewById(R.id.btn_superSearchFilter).performClick();
        ActivityController<ActivityAppoinmentfilter> controller =
                Robolectric.buildActivity(ActivityAppoinmentfilter.class, shadowOf(list).getNextStartedActivity()).setup();
        pickDate(controller.get(), R.id.startdate, daysAhead(2));
        pickDate(controller.get(), R.id.enddate, daysAhead(4));
        // recreate() destroys and rebuilds the filter screen as on a configuration change. The
        // dates picked before it must survive, or the filter would not give one row.
        ActivityAppoinmentfilter filter = controller.recreate().get();
        filter.findViewById(R.id.btn_done).performClick();
        assertEquals("Site visit", subject(rows(next(filter, ActivityAppointment.class), 1), 0));
    }

    @Test
    public void editDoneIsSentOnce() {
        ActivityAppointment list = designerList(project);
        menu(rows(list, 1), R.id.menu_edit_appointment);
        ActivityEditAppointment form = Robolectric.buildActivity(ActivityEditAppointment.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View done = form.findViewById(R.id.btn_done);
        done.performClick();
        // The button is disabled straight after the first click, so a second tap cannot send the
        // edit again before the form finishes.
        assertFalse(done.isEnabled());
        waitFor(form::isFinishing);
    }

    @Test
    public void editKeepsTheEditedRowsOwnClient() {
        // Cora's handover adds a second row with a different client. Editing row 0 must keep Carl
        // on the visit rather than take another row's client.
        Store.User cora = store.addUser("Cora", "cora@example.com", "9000000006", "secret", "c");
        project.clients.put(cora.id, "t");
        Store.Appointment handover = store.addAppointment(project, "Handover", System.currentTimeMillis() / 1000 + 10 * DAY);
        handover.clientId = cora.id;
        ActivityAppointment list = designerList(project);
        RecyclerView rows = rows(list, 2);
        assertEquals("Site visit", subject(rows, 0));
        menu(rows, R.id.menu_edit_appointment);
        ActivityEditAppointment form = Robolectric.buildActivity(ActivityEditAppointment.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.edt_task_name)).setText("Site visit 2");
        form.findViewById(R.id.btn_done).performClick();
        waitFor(() -> "Site visit 2".equals(visit.subject));
        assertEquals(client.id, visit.clientId);
    }

    @Test
    public void editAddsTheProjectsClientToAnAppointmentWithoutOne() {
        // With clientId 0 the visit has no client, and turning on the switch before saving must
        // attach the project's client.
        visit.clientId = 0;
        ActivityAppointment list = designerList(project);
        menu(rows(list, 1), R.id.menu_edit_appointment);
        ActivityEditAppointment form = Robolectric.buildActivity(ActivityEditAppointment.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((SwitchCompat) form.findViewById(R.id.edit_appoinment)).setChecked(true);
        form.findViewById(R.id.btn_done).performClick();
        waitFor(form::isFinishing);
        assertEquals(client.id, visit.clientId);
    }
}
