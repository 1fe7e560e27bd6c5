/*
 * Drives sign-up through the intro screen and the code check on ActivityVerification, against the
 * users held in ServerTest's store. signUp fills the intro form, picks a role button and returns
 * the verification screen. verify types a code and presses verify. user finds the stored record,
 * so a test can read the code the server issued for it. Each test keeps this order: sign up, look
 * up the user, then enter codes, because the expected code exists only after the sign-up request
 * has reached the store.
 */
package com.qualetix;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.help.HelpActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.login.ActivityVerification;
import com.qualetix.activity.subscription.ActivitySubscription;
import com.qualetix.utils.PrefSetup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SignUpTest extends ServerTest {

    /**
     * role is the view id of a role button, such as R.id.role_client, and the password is always
     * "secret".
     */
    private ActivityVerification signUp(String username, int role) {
        ActivityIntroScreen intro = Robolectric.buildActivity(ActivityIntroScreen.class).setup().get();
        ((EditText) intro.findViewById(R.id.username)).setText(username);
        ((EditText) intro.findViewById(R.id.password)).setText("secret");
        intro.findViewById(role).performClick();
        intro.findViewById(R.id.signup).performClick();
        // Hands back the verification activity that the intro screen started after the signup
        // click.
        return next(intro, ActivityVerification.class);
    }

    private void verify(ActivityVerification verification, String code) {
        ((EditText) verification.findViewById(R.id.otp)).setText(code);
        verification.findViewById(R.id.verify).performClick();
    }

    /**
     * Scans the stored users one by one, comparing names, and returns null when no user has that
     * name.
     */
    private Store.User user(String username) {
        for (Store.User user : store.users.values()) {
            if (username.equals(user.name)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void clientSignsUpByEmailWithResentCode() {
        ActivityVerification verification = signUp("new@example.com", R.id.role_client);
        assertEquals("outofindia", verification.getIntent().getStringExtra("fromemail"));
        Store.User user = user("new@example.com");

        // An empty code is refused on the screen itself, which puts an error on the otp field.
        verify(verification, "");
        assertNotNull(((EditText) verification.findViewById(R.id.otp)).getError());
        // One more than the issued code can never match it, so the guess is always wrong: for
        // example 4321 becomes 4322, and 9999 wraps to 1000 instead of 10000.
        verify(verification, String.valueOf(user.otp == 9999 ? 1000 : user.otp + 1));
        waitFor(() -> "That code is not right.".equals(ShadowToast.getTextOfLatestToast()));

        // user is the same Store.User object before and after the resend, so the new code shows up
        // on it directly.
        int firstCode = user.otp;
        verification.findViewById(R.id.resendcode).performClick();
        waitFor(() -> "A new code was sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(firstCode, user.otp);
        verify(verification, String.valueOf(user.otp));
        // Success shows as a dialog with an ok button, and by then the user id is already saved in
        // PrefSetup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        assertEquals(user.id, PrefSetup.getInstance().getUserId());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ActivityMain home = next(verification, ActivityMain.class);
        next(home, HelpActivity.class);
    }

    @Test
    public void designerSignsUpByMobileAndIsOfferedSubscription() {
        ActivityVerification verification = signUp("9123456789", R.id.role_designer);
        // A sign-up by mobile number carries no fromemail extra, unlike the email path above.
        assertNull(verification.getIntent().getStringExtra("fromemail"));
        verify(verification, String.valueOf(user("9123456789").otp));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        ActivitySubscription subscription = next(verification, ActivitySubscription.class);
        assertEquals("verification", subscription.getIntent().getStringExtra("from"));
        // "d" is the login type saved for the designer role, and a designer passes through
        // ActivitySubscription, with from set to verification, before reaching home.
        assertEquals("d", PrefSetup.getInstance().getUserLoginType());
        assertEquals("Membership: Free member", ((TextView) subscription.findViewById(R.id.membership)).getText().toString());
        subscription.findViewById(R.id.go_on).performClick();
        next(next(subscription, ActivityMain.class), HelpActivity.class);
    }
}
