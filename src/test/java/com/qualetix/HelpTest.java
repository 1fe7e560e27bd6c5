/*
 * Covers the help screens. After login, a worker sees a help page with two exits: skip once and
 * don't show again. The test checks which exit is remembered across logout. It also checks the
 * help opened from the home side menu, and the context help page chosen by the user's login type.
 * Help is shown in WebViews, so tests assert on the URL Robolectric's WebView shadow loaded last.
 */
package com.qualetix;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.help.HelpActivity;
import com.qualetix.activity.help.HelpFromCreateTaskActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends ServerTest {

    /**
     * Builds HelpActivity with a single string extra, so each test picks its entry point by the
     * extra's name.
     */
    private HelpActivity help(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void dontShowAgainOutlivesLogoutAndSkipIsNot() {
        Store.User worker = store.addUser("Wendy", "wendy@example.com", "9000000003", "secret", "w");
        signIn(worker);
        HelpActivity help = help("fromLogin", "fromLogin");
        // The loaded page depends on the signed-in user's type; for this worker it is the team
        // page.
        assertEquals("https://app.helpcenter.example/help/team.php?page=db", shadowOf((WebView) help.findViewById(R.id.layout_help)).getLastLoadedUrl());
        // Skip once must leave HELP_SKIPPED false, so help shows again at the next login.
        shadowOf(help).clickMenuItem(R.id.skip_once);
        ActivityMain skipped = next(help, ActivityMain.class);
        assertFalse(PrefSetup.getInstance().getHELP_SKIPPED());

        help = help("fromLogin", "fromLogin");
        // btn_start is the exit that sets HELP_SKIPPED, and that flag is what lets the later login
        // skip help.
        help.findViewById(R.id.btn_start).performClick();
        ActivityMain home = next(help, ActivityMain.class);
        assertTrue(PrefSetup.getInstance().getHELP_SKIPPED());

        // Each home's project list has come in, so no request of theirs answers after the logout.
        waitFor(() -> skipped.findViewById(R.id.tv_noDataFound).isShown() && home.findViewById(R.id.tv_noDataFound).isShown());
        ((NavigationView) home.findViewById(R.id.side_menu)).getMenu().performIdentifierAction(R.id.logout, 0);
        ActivityIntroScreen intro = next(home, ActivityIntroScreen.class);
        ((EditText) intro.findViewById(R.id.username)).setText(worker.email);
        ((EditText) intro.findViewById(R.id.password)).setText(worker.password);
        // Logging back in leads straight to ActivityMain and not to help, so HELP_SKIPPED survived
        // the logout.
        intro.findViewById(R.id.login).performClick();
        next(intro, ActivityMain.class);
    }

    @Test
    public void homeOpensHelpWithoutDontShowAgain() {
        Store.User designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        signIn(designer);
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((NavigationView) home.findViewById(R.id.side_menu)).getMenu().performIdentifierAction(R.id.help, 0);
        HelpActivity help = next(home, HelpActivity.class);
        // When help is opened from the side menu, the don't-show-again button is hidden.
        assertEquals(View.GONE, help.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    public void contextHelpLoadsSectionPageForLoginType() {
        signIn(store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpFromCreateTaskActivity.class).putExtra("fromAppointment", "fromAppointment");
        HelpFromCreateTaskActivity help = Robolectric.buildActivity(HelpFromCreateTaskActivity.class, intent).setup().get();
        // A client entering from an appointment gets the page for clients, opened at the section
        // for that entry point.
        assertEquals("https://app.helpcenter.example/help/client.php?page=sa", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
