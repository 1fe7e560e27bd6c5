/*
 * Checks where ActivitySplash sends the app after its delay, depending on the session held for a
 * stored user. splashAfterTwoSeconds builds the splash and advances the main looper by two seconds
 * so its delayed work runs, and each test then expects a particular next activity. The tests show
 * the session kept for an active user whose deviceId is this device's UDID. They show it ended,
 * with the stored user id back to 0, when the deviceId differs or the user is inactive.
 */
package com.qualetix;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.ActivitySplash;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ServerTest {

    private ActivitySplash splashAfterTwoSeconds() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Advances Robolectric's scheduler clock rather than real time, so the test does not
        // actually wait two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void withoutStoredUserOpensIntro() {
        next(splashAfterTwoSeconds(), ActivityIntroScreen.class);
    }

    @Test
    public void activeSessionOpensHome() {
        Store.User user = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        // The device id is set to this device's UDID, so the session counts as belonging to this
        // device.
        user.deviceId = Utilities.getDeviceUDID();
        signIn(user);
        next(splashAfterTwoSeconds(), ActivityMain.class);
    }

    @Test
    public void loginOnAnotherDeviceEndsSession() {
        Store.User user = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        // Any id other than Utilities.getDeviceUDID() counts as a login on another device.
        user.deviceId = "another-device";
        signIn(user);
        next(splashAfterTwoSeconds(), ActivityIntroScreen.class);
        assertEquals(0, PrefSetup.getInstance().getUserId());
    }

    @Test
    public void expiredSessionEndsSession() {
        Store.User user = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        user.active = false;
        signIn(user);
        next(splashAfterTwoSeconds(), ActivityIntroScreen.class);
        assertEquals(0, PrefSetup.getInstance().getUserId());
    }
}
