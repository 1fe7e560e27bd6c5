/*
 * Covers the designer's people screens: the clients and team lists on the home screen, the client
 * profile and its edit form, and the supervisor access screen that adds and removes a supervisor.
 * people() seeds a paid designer plus a client and a coworker linked to that designer through
 * their designers lists, then signs the designer in. The home screen picks its list from the from
 * extra or the selected tab. After each switch the main looper is idled so the list loads before
 * rows are read.
 */
package com.qualetix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.contextualmenus.clientprofile.ActivityClientProfile;
import com.qualetix.activity.contextualmenus.clientprofile.ActivityEditClientProfile;
import com.qualetix.activity.contextualmenus.supervisoraccess.ActivitySupervisorAccess;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PeopleTest extends ServerTest {

    private Store.User designer, client, coworker;

    private void people() {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(designer);
        client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        coworker = store.addUser("Wendy", "wendy@example.com", "", "secret", "w");
        client.designers.add(designer.id);
        coworker.designers.add(designer.id);
        signIn(designer);
    }

    /**
     * Reads the name in the first row once one is laid out; callers also rely on it as the wait
     * before clicking a row.
     */
    private static String firstName(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_client_name)).getText().toString();
    }

    /**
     * Supervisor access may show either a platform or a support-library AlertDialog, so both are
     * handled; any other dialog type fails the cast.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    @Test
    public void homeListsClientsAndTeamAndOpensProfile() {
        people();
        coworker.companyName = "Wendy Works";
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        assertEquals("Carl", firstName(home.findViewById(R.id.clients_recycler_view)));

        Intent toTeam = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("from", "team");
        ActivityMain team = Robolectric.buildActivity(ActivityMain.class, toTeam).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = team.findViewById(R.id.clients_recycler_view);
        assertEquals("Wendy", firstName(list));
        list.getChildAt(0).performClick();
        ActivityClientProfile profile = next(team, ActivityClientProfile.class);
        assertEquals("Wendy", ((TextView) profile.findViewById(R.id.client_name)).getText().toString());
        // The coworker was added with an empty number, so the contact row falls back to the
        // not-available string.
        assertEquals(profile.getString(R.string.notavailabel), ((TextView) profile.findViewById(R.id.txt_contact_no)).getText().toString());
        assertEquals("Wendy Works", ((TextView) profile.findViewById(R.id.text_company)).getText().toString());
        assertEquals("India", ((TextView) profile.findViewById(R.id.text_country)).getText().toString());
        profile.findViewById(R.id.img_email).performClick();
        // The email icon starts an intent whose data is a mailto URI of the profile's address.
        assertEquals("mailto:wendy@example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        client.companyName = "Carl Builds";
        client.categoryName = "Architect";
        Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        // The client joins the project through its clients map. The profile opened from the
        // project detail menu must then show this client's company, occupation and country.
        project.clients.put(client.id, "t");
        ActivityProjectDetail detail = ProjectsTest.openProject(project);
        shadowOf(detail).clickMenuItem(R.id.client_profile);
        ActivityClientProfile fromProject = next(detail, ActivityClientProfile.class);
        assertEquals("Carl Builds", ((TextView) fromProject.findViewById(R.id.text_company)).getText().toString());
        assertEquals("Architect", ((TextView) fromProject.findViewById(R.id.text_occupation)).getText().toString());
        assertEquals("India", ((TextView) fromProject.findViewById(R.id.text_country)).getText().toString());
    }

    @Test
    public void rotatedPeopleTabStaysSelectedSoProjectsCanBeTapped() {
        people();
        Intent toClients = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("from", "client");
        // recreate() destroys and rebuilds the screen as a rotation would, so the selected tab
        // must survive through saved state.
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class, toClients).setup().recreate().get();
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        shadowOf(getMainLooper()).idle();
        // Selecting tab 0 after the rebuild must bring the projects list into the layout.
        assertTrue(home.findViewById(R.id.projects_recycler_view) != null);
    }

    @Test
    public void editedClientIsSavedAndListedAndEmptyNameRefused() {
        people();
        Intent toClients = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("from", "client");
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class, toClients).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.clients_recycler_view);
        // Called only for its wait, so the first row exists before it is clicked.
        firstName(list);
        list.getChildAt(0).performClick();
        ActivityClientProfile profile = next(home, ActivityClientProfile.class);
        shadowOf(profile).clickMenuItem(R.id.edit);
        ActivityEditClientProfile edit = next(profile, ActivityEditClientProfile.class);
        EditText name = edit.findViewById(R.id.edt_client_name);
        assertEquals("Carl", name.getText().toString());
        name.setText("");
        // An empty name is refused with a toast, not a field error.
        edit.findViewById(R.id.btn_done).performClick();
        waitFor(() -> "Enter the name.".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("Carl Client");
        edit.findViewById(R.id.btn_done).performClick();
        ActivityMain back = next(edit, ActivityMain.class);
        shadowOf(getMainLooper()).idle();
        // The home screen the save returns to must already list the new name.
        assertEquals("Carl Client", firstName(back.findViewById(R.id.clients_recycler_view)));
    }

    @Test
    public void supervisorIsAddedWithProjectAndRemoved() {
        people();
        Store.User other = store.addUser("Sam", "sam@example.com", "9333333333", "secret", "d");
        Store.Project project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySupervisorAccess.class).putExtra("projectId", String.valueOf(project.id));
        ActivitySupervisorAccess access = Robolectric.buildActivity(ActivitySupervisorAccess.class, intent).setup().get();
        RecyclerView list = access.findViewById(R.id.recycler_view);
        ((EditText) access.findViewById(R.id.search)).setText("9333333333");
        assertEquals("Sam", firstName(list));
        list.getChildAt(0).performClick();
        confirm();
        // Confirming adds the supervisor and returns home. The store then gives Sam the Supervisor
        // role on the project and holds a Supervisor notification, which is the first one read
        // here.
        next(access, ActivityMain.class);
        assertEquals("Supervisor", store.role(project, other.id));
        assertEquals("Supervisor", store.notifications.values().iterator().next().type);

        // Reopening with the same intent now lists the project's current supervisors, each row
        // with a delete icon.
        access = Robolectric.buildActivity(ActivitySupervisorAccess.class, intent).setup().get();
        RecyclerView supervisors = access.findViewById(R.id.recycler_view);
        assertEquals("Sam", firstName(supervisors));
        supervisors.getChildAt(0).findViewById(R.id.img_delete).performClick();
        confirm();
        // The test waits for the store to drop Sam before checking that his role is gone.
        waitFor(() -> !project.supervisors.contains(other.id));
        assertFalse(project.supervisors.contains(other.id));
        assertTrue(store.role(project, other.id) == null);
    }

    /**
     * Opens home on the list named by from, clicks the given row and goes through that client's
     * profile to its edit screen; each call builds a new home screen.
     */
    private ActivityEditClientProfile editFromList(String from, int row) {
        Intent to = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("from", from);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class, to).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.clients_recycler_view);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        ActivityClientProfile profile = next(home, ActivityClientProfile.class);
        shadowOf(profile).clickMenuItem(R.id.edit);
        return next(profile, ActivityEditClientProfile.class);
    }

    @Test
    public void editingTheNextClientKeepsItsOwnGender() {
        people();
        client.gender = "m";
        // Cora is linked to the designer too, and is expected in the second row after Carl.
        Store.User cora = store.addUser("Cora", "cora@example.com", "9000000006", "secret", "c");
        cora.designers.add(designer.id);
        ActivityEditClientProfile first = editFromList("client", 0);
        assertEquals("Carl", ((EditText) first.findViewById(R.id.edt_client_name)).getText().toString());
        ActivityEditClientProfile second = editFromList("client", 1);
        assertEquals("Cora", ((EditText) second.findViewById(R.id.edt_client_name)).getText().toString());
        // Saving Cora untouched must leave her gender empty rather than the m of the client edited
        // before her.
        second.findViewById(R.id.btn_done).performClick();
        next(second, ActivityMain.class);
        assertEquals("", cora.gender);
    }
}
