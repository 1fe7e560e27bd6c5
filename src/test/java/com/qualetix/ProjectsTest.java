/*
 * Drives the project screens end to end in Robolectric against the server that ServerTest starts
 * fresh for each test, then checks both what the screens show and what the shared Store holds.
 * Each test first calls people() for a paid, signed-in designer with one client and one coworker,
 * then seeds projects, milestones and tasks straight into the Store where it needs them. Screens
 * are chained with next(), which builds whichever activity the previous one started, and answer(),
 * which carries a finished screen's result back to its caller. Server replies arrive off the main
 * thread, so every check on loaded data goes through waitFor() or list().
 */
package com.qualetix;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.ActivityMilestoneFilter;
import com.qualetix.activity.contextualmenus.ActivityEditProject;
import com.qualetix.activity.contextualmenus.ActivitySelectTeam;
import com.qualetix.activity.dashboard.projectowner.ActivityAddClient;
import com.qualetix.activity.dashboard.projectowner.ActivityCreateProject;
import com.qualetix.activity.dashboard.projectowner.ActivityMilestone;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectTeamMemberList;
import com.qualetix.activity.sidemenu.ActivityArchieve;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectsTest extends ServerTest {

    /**
     * Filled by people() before each test; the client and coworker each list the designer's id in
     * their designers.
     */
    private Store.User designer, client, coworker;

    /**
     * Only the designer is marked paid and signed in, so every screen below runs as the designer.
     */
    private void people() {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(designer);
        client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        coworker = store.addUser("Wendy", "wendy@example.com", "9000000003", "secret", "w");
        client.designers.add(designer.id);
        coworker.designers.add(designer.id);
        signIn(designer);
    }

    /**
     * Overwrites the text of the EditText with that id, as typing would.
     */
    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Hands the started activity's result back to the one that asked for it. */
    private static void answer(Activity to, Activity from) {
        // Skips queued start requests until it reaches the one for the finished screen's class,
        // then delivers that screen's result code and result intent through the caller's shadow,
        // so the caller's result handler runs as it would on a device.
        Intent request;
        do {
            request = shadowOf(to).getNextStartedActivityForResult().intent;
        } while (!request.getComponent().getClassName().equals(from.getClass().getName()));
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Blocks until at least rows children are bound and returns the list; waitFor fails the test
     * after about ten seconds.
     */
    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getChildCount() >= rows);
        return list;
    }

    /**
     * Builds the home screen, clicks its first project row and builds the detail screen the click
     * started, so the caller's project must be the one shown at that first row.
     */
    static ActivityProjectDetail openProject(Store.Project project) {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list(home, R.id.projects_recycler_view, 1).getChildAt(0).performClick();
        return next(home, ActivityProjectDetail.class);
    }

    /**
     * Runs the whole create flow: validation on an empty form, team choice, filled fields, then
     * the new project on the home list and in the Store.
     */
    @Test
    public void designerCreatesProjectWithTeamAndSeesItListed() {
        people();
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The designer starts with no projects, so the empty-list view shows once the home
        // screen's first reply has been handled.
        waitFor(() -> home.findViewById(R.id.tv_noDataFound).isShown());
        shadowOf(home).clickMenuItem(R.id.create_project);
        ActivityCreateProject create = next(home, ActivityCreateProject.class);
        Spinner professions = create.findViewById(R.id.spinner_profession), clients = create.findViewById(R.id.spinner_client_name);
        // Both spinners are filled from server replies; the test expects four professions and two
        // client entries for the one linked client.
        waitFor(() -> professions.getCount() == 4 && clients.getCount() == 2);
        create.findViewById(R.id.btn_done).performClick();
        // Done on the empty form must set an error on the project name layout.
        assertNotNull(((TextInputLayout) create.findViewById(R.id.project_name)).getError());

        // The team chooser is clickable only after its listener is attached, so the test waits for
        // that before clicking it.
        waitFor(() -> create.findViewById(R.id.spinner_team).hasOnClickListeners());
        create.findViewById(R.id.spinner_team).performClick();
        ActivitySelectTeam team = next(create, ActivitySelectTeam.class);
        list(team, R.id.recycler_view_selectteam, 1).getChildAt(0).performClick();
        team.findViewById(R.id.btn_done).performClick();
        // Hands the chosen team back to the create screen.
        answer(create, team);
        set(create, R.id.projectname, "Sea View Flat");
        set(create, R.id.locality, "Harbour Road 4");
        set(create, R.id.edt_project_type, "Flat");
        set(create, R.id.edt_budget, "50000");
        set(create, R.id.startdate, "01/01/2030");
        set(create, R.id.handoverdate, "01/06/2030");
        // Position 1 picks a real entry in each spinner; position 0 is the entry that the next
        // test shows failing validation.
        professions.setSelection(1);
        clients.setSelection(1);
        // Runs the selection callbacks queued on the main looper before Done reads the chosen
        // values.
        shadowOf(getMainLooper()).idle();
        create.findViewById(R.id.btn_done).performClick();
        // The screen finishes only after the server has accepted the project.
        waitFor(create::isFinishing);
        // Delivering the create screen's result to home is what makes home reload and show the new
        // project.
        answer(home, create);
        assertEquals("Sea View Flat", ((TextView) list(home, R.id.projects_recycler_view, 1).getChildAt(0).findViewById(R.id.project_name)).getText().toString());
        // The Store is fresh for each test, so this project is the only one in it.
        Store.Project project = store.projects.values().iterator().next();
        // The coworker chosen on the team screen is recorded as invited.
        assertTrue(project.invited.contains(coworker.id));
        assertEquals("f", project.clients.get(client.id));
        // The fresh Store starts with no milestones, so all three were created by this flow.
        assertEquals(3, store.milestones.size());
    }

    @Test
    public void newClientIsAddedToTheChoiceAndSelectStillFlagged() {
        people();
        // Started directly with no intent extras, so no home screen is involved.
        ActivityCreateProject create = Robolectric.buildActivity(ActivityCreateProject.class).setup().get();
        Spinner clients = create.findViewById(R.id.spinner_client_name);
        waitFor(() -> clients.getCount() == 2);
        create.findViewById(R.id.btn_add_client).performClick();
        ActivityAddClient add = next(create, ActivityAddClient.class);
        // The add-client form is ready once its country spinner holds its three loaded entries.
        waitFor(() -> ((Spinner) add.findViewById(R.id.spinner_country)).getCount() == 3);
        set(add, R.id.edt_client_name, "Nina New");
        set(add, R.id.edt_mobile, "9111111111");
        ((RadioButton) add.findViewById(R.id.female)).setChecked(true);
        add.findViewById(R.id.btn_done).performClick();
        waitFor(add::isFinishing);
        // The add-client result makes the create screen reload clients, which grows the spinner
        // from two entries to three with the new name last.
        answer(create, add);
        waitFor(() -> clients.getCount() == 3);
        assertEquals("Nina New", clients.getItemAtPosition(2).toString());

        // Even with a project name entered, leaving the client spinner at position 0 must still
        // flag an error on the spinner's shown item when Done is clicked.
        clients.setSelection(0);
        set(create, R.id.projectname, "Sea View Flat");
        create.findViewById(R.id.btn_done).performClick();
        assertNotNull(((TextView) clients.getSelectedView()).getError());
    }

    @Test
    public void existingUserIsOfferedWhenAddingClient() {
        people();
        // Rita is registered before the form opens, so entering her mobile number should find her.
        store.addUser("Rita", "rita@example.com", "9222222222", "secret", "c");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddClient.class).putExtra("from", "Client").putExtra("from1", "createprojectclient");
        // Opened directly with the extras this path expects in its intent.
        ActivityAddClient add = Robolectric.buildActivity(ActivityAddClient.class, intent).setup().get();
        set(add, R.id.edt_mobile, "9222222222");
        // Typing the number triggers a lookup; the test waits until the latest dialog is the one
        // with a yes button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_yes) != null);
        assertEquals("Rita", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.username)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        // Confirming the existing user leaves result code 4 on the screen for its caller.
        assertEquals(4, shadowOf(add).getResultCode());
    }

    @Test
    public void teamMemberListShowsMembersWithCall() {
        people();
        ArrayList<NewGetAllCoWorkerBean> members = new ArrayList<>();
        // Gson fills the bean from JSON, so only the name and phone are set.
        members.add(new Gson().fromJson("{\"name\": \"Wendy\", \"phone\": \"9000000003\"}", NewGetAllCoWorkerBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProjectTeamMemberList.class)
                .putParcelableArrayListExtra("TeamMemberLists", members).putExtra("from", "CreateProject");
        // The members arrive through the intent as a parcelable list, not from the server.
        ActivityProjectTeamMemberList screen = Robolectric.buildActivity(ActivityProjectTeamMemberList.class, intent).setup().get();
        RecyclerView rows = list(screen, R.id.recycler_view, 1);
        assertEquals("Wendy", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_client_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.img_call).performClick();
        // The call icon starts an activity whose data is a tel: URI built from the member's phone.
        assertEquals("tel:9000000003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void projectDetailShowsMilestonesTeamAndMilestoneTasks() {
        people();
        // Seeds a project with one coworker, one milestone ending ten days after the start, and
        // one task on that milestone.
        Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        project.coworkers.add(coworker.id);
        Store.Milestone concept = store.addMilestone(project, "Concept", project.startDate, project.startDate + 86400 * 10);
        store.addTask(concept, "Mood board", coworker, project.startDate + 86400 * 5);
        ActivityProjectDetail detail = openProject(project);
        RecyclerView milestones = list(detail, R.id.recycler_view, 1);
        assertEquals("Concept", ((TextView) milestones.getChildAt(0).findViewById(R.id.milestone_name)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView team = list(detail, R.id.clients_recycler_view, 1);
        assertEquals("Wendy", ((TextView) team.getChildAt(0).findViewById(R.id.txt_client_name)).getText().toString());

        // Clicking the milestone row opens its own screen, which lists that milestone's tasks.
        milestones.getChildAt(0).performClick();
        ActivityMilestone milestone = next(detail, ActivityMilestone.class);
        RecyclerView tasks = list(milestone, R.id.recycler_view, 1);
        assertEquals("Mood board", ((TextView) tasks.getChildAt(0).findViewById(R.id.milestone_name)).getText().toString());
    }

    @Test
    public void milestoneFilterShowsOnlyPickedStatus() {
        people();
        Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        store.addMilestone(project, "Concept", project.startDate, project.startDate + 86400 * 10);
        // Survey is the only milestone with a task, and that task is marked Completed.
        Store.Milestone done = store.addMilestone(project, "Survey", project.startDate, project.startDate + 86400 * 5);
        store.addTask(done, "Measure", designer, project.startDate).status = "Completed";
        ActivityProjectDetail detail = openProject(project);
        list(detail, R.id.recycler_view, 2);
        shadowOf(detail).clickMenuItem(R.id.milestone_filter);
        ActivityMilestoneFilter filter = next(detail, ActivityMilestoneFilter.class);
        // Picks the status choice held by the view with id l3, then confirms.
        filter.findViewById(R.id.l3).performClick();
        filter.findViewById(R.id.btn_done).performClick();
        // The filter screen starts a new detail screen rather than returning a result.
        ActivityProjectDetail filtered = next(filter, ActivityProjectDetail.class);
        RecyclerView milestones = list(filtered, R.id.recycler_view, 1);
        // Only Survey passes the chosen status, so the adapter holds one item.
        assertEquals(1, milestones.getAdapter().getItemCount());
        assertEquals("Survey", ((TextView) milestones.getChildAt(0).findViewById(R.id.milestone_name)).getText().toString());
    }

    /**
     * Saving an edit must update the open detail screen and the Store, and a second edit screen
     * must start from the saved values.
     */
    @Test
    public void secondEditStartsFromTheFirstEdit() {
        people();
        Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        // The invite must survive the edit, as the assertion after saving checks.
        store.invite(project, coworker);
        ActivityProjectDetail detail = openProject(project);
        shadowOf(detail).clickMenuItem(R.id.edit_project);
        ActivityEditProject edit = next(detail, ActivityEditProject.class);
        // The edit form is ready once its profession spinner holds four entries.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spinner_profession)).getCount() == 4);
        set(edit, R.id.projectname, "Sea View Penthouse");
        set(edit, R.id.edt_budget, "750000");
        edit.findViewById(R.id.btn_done).performClick();
        waitFor(edit::isFinishing);
        // The returned result is what updates the detail screen's title.
        answer(detail, edit);
        assertEquals("Sea View Penthouse", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Sea View Penthouse", project.name);
        assertTrue(project.invited.contains(coworker.id));

        shadowOf(detail).clickMenuItem(R.id.edit_project);
        ActivityEditProject again = next(detail, ActivityEditProject.class);
        // A second edit screen built from the same detail screen must show the saved name and
        // budget, and the same start date as the first edit.
        assertEquals("Sea View Penthouse", ProfileTest.text(again, R.id.projectname));
        assertEquals("750000", ProfileTest.text(again, R.id.edt_budget));
        assertEquals(ProfileTest.text(edit, R.id.startdate), ProfileTest.text(again, R.id.startdate));
    }

    @Test
    public void ownArchivedProjectOffersNoChanges() {
        people();
        // The archived project belongs to the designer and can only be reached from the archive
        // list.
        store.addProject("Old Flat", "Hill Road 2", designer).archived = true;
        ProfileTest.logIn(designer);
        ActivityArchieve archive = ProfileTest.fromSideMenu(R.id.archive, ActivityArchieve.class);
        // Opens the project through the button in the archive row rather than the row itself.
        list(archive, R.id.recycler_view, 1).getChildAt(0).findViewById(R.id.btn_archive).performClick();
        Menu menu = ((Toolbar) next(archive, ActivityProjectDetail.class).findViewById(R.id.toolbar)).getMenu();
        // The detail screen of an archived project hides edit, add-staff and supervisor-access
        // items.
        assertFalse(menu.findItem(R.id.edit_project).isVisible());
        assertFalse(menu.findItem(R.id.add_staff).isVisible());
        assertFalse(menu.findItem(R.id.supervisor_access).isVisible());
    }

    @Test
    public void milestoneDateFilterReadsEnglishMonthsOnAnyDeviceLanguage() {
        // The default locale is saved before switching to French, and restored in finally, so
        // later tests in the same run keep the original locale even if this one fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            people();
            Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
            // Milestones ending ten and five days after the project start give the date range a
            // case to keep and one to drop.
            store.addMilestone(project, "Concept", project.startDate, project.startDate + 86400 * 10);
            store.addMilestone(project, "Survey", project.startDate, project.startDate + 86400 * 5);
            ActivityProjectDetail detail = openProject(project);
            list(detail, R.id.recycler_view, 2);
            shadowOf(detail).clickMenuItem(R.id.milestone_filter);
            ActivityMilestoneFilter filter = next(detail, ActivityMilestoneFilter.class);
            // The range from four to six days ahead is chosen so exactly one of the two milestones
            // falls inside it.
            AppointmentTest.pickDate(filter, R.id.startdate, AppointmentTest.daysAhead(4));
            AppointmentTest.pickDate(filter, R.id.enddate, AppointmentTest.daysAhead(6));
            filter.findViewById(R.id.btn_done).performClick();
            RecyclerView milestones = list(next(filter, ActivityProjectDetail.class), R.id.recycler_view, 1);
            // One row left means the chosen dates were read correctly while the device language is
            // French.
            assertEquals(1, milestones.getAdapter().getItemCount());
        } finally {
            Locale.setDefault(before);
        }
    }
}
