/*
 * Drives the intro screen's login form against the test server's store. It checks what a login
 * leaves behind: the signed-in user and login type in preferences, the push token on the stored
 * user, and the error shown for a blank field or a wrong password.
 */
package com.qualetix;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.qualetix.activity.help.HelpActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.service.ContCreateTokenService;
import com.qualetix.utils.PrefSetup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class IntroLoginTest extends ServerTest {

    private ActivityIntroScreen intro;

    /**
     * Builds a fresh intro screen on each call and keeps it in intro, so a second call in one test
     * drops the earlier screen.
     */
    private void logIn(String username, String password) {
        intro = Robolectric.buildActivity(ActivityIntroScreen.class).setup().get();
        ((EditText) intro.findViewById(R.id.username)).setText(username);
        ((EditText) intro.findViewById(R.id.password)).setText(password);
        intro.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginStoresUserAndPushTokenAndOpensHelp() {
        Store.User user = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        // Runs the token service before the login so its token is already in preferences; the last
        // two assertions expect that same token on the stored user.
        Robolectric.buildService(ContCreateTokenService.class).create().startCommand(0, 1);
        logIn("carl@example.com", "secret");
        assertEquals(6, ((ViewPager) intro.findViewById(R.id.pager)).getAdapter().getCount());
        next(intro, HelpActivity.class);
        assertEquals(user.id, PrefSetup.getInstance().getUserId());
        assertEquals("c", PrefSetup.getInstance().getUserLoginType());
        assertNotNull(user.deviceToken);
        assertEquals(PrefSetup.getInstance().getFcmId(), user.deviceToken);
    }

    @Test
    public void emptyFieldIsFlaggedAndWrongPasswordShowsServerMessage() {
        store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        logIn("", "secret");
        assertNotNull(((EditText) intro.findViewById(R.id.username)).getError());
        // The second attempt uses the mobile number as the username; the final check shows that a
        // failed login stores no login type.
        logIn("9000000002", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        assertNull(PrefSetup.getInstance().getUserLoginType());
    }
}
