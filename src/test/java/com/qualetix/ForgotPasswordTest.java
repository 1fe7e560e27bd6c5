/*
 * Walks the forgot-password flow end to end. It starts from the intro screen with a phone number
 * and moves to verification, where a resent code replaces the first one. It then sets a new
 * password, returns to the intro screen and logs in with that password. The one-time code is read
 * straight from the store's user record, so no real message delivery is involved.
 */
package com.qualetix;

import android.widget.EditText;

import com.qualetix.activity.help.HelpActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.login.ActivityChangePassword;
import com.qualetix.activity.login.ActivityVerification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ForgotPasswordTest extends ServerTest {

    @Test
    public void resentCodeLetsUserChooseNewPasswordAndLogIn() {
        Store.User user = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        ActivityIntroScreen intro = Robolectric.buildActivity(ActivityIntroScreen.class).setup().get();
        ((EditText) intro.findViewById(R.id.username)).setText("9000000002");
        intro.findViewById(R.id.forgot).performClick();
        ActivityVerification verification = next(intro, ActivityVerification.class);

        // The first code is kept so the test can show it is refused once a new one has been sent.
        int oldCode = user.otp;
        verification.findViewById(R.id.resendcode).performClick();
        // The test waits for both the toast and a changed otp in the store, since the resend
        // finishes asynchronously.
        waitFor(() -> "A code was sent.".equals(ShadowToast.getTextOfLatestToast()) && user.otp != oldCode);
        EditText otp = verification.findViewById(R.id.otp);
        otp.setText(String.valueOf(oldCode));
        verification.findViewById(R.id.verify).performClick();
        // The replaced code must be rejected, with the invalidotp error on the field.
        assertEquals(verification.getString(R.string.invalidotp), String.valueOf(otp.getError()));
        otp.setText(String.valueOf(user.otp));
        verification.findViewById(R.id.verify).performClick();
        // Correct verification opens a dialog, and its OK button leads to the change-password
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        ActivityChangePassword change = next(verification, ActivityChangePassword.class);
        ((EditText) change.findViewById(R.id.password)).setText("better");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("bettr");
        // The confirmation differs by one letter, so submit must set an error and stay on this
        // screen.
        change.findViewById(R.id.submit).performClick();
        assertNotNull(((EditText) change.findViewById(R.id.confirm_password)).getError());
        ((EditText) change.findViewById(R.id.confirm_password)).setText("better");
        change.findViewById(R.id.submit).performClick();
        intro = next(change, ActivityIntroScreen.class);

        ((EditText) intro.findViewById(R.id.username)).setText("9000000002");
        ((EditText) intro.findViewById(R.id.password)).setText("better");
        intro.findViewById(R.id.login).performClick();
        // Logging in with the new password succeeds and lands on the help screen first.
        next(intro, HelpActivity.class);
    }
}
