/*
 * Opens ActivitySubscription the way it is reached after verification, with the from extra set to
 * verification, for a signed-in designer who has no subscription. Pressing subscribe reports that
 * no purchase was made but still shows go_on, which leads home to ActivityMain.
 */
package com.qualetix;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.subscription.ActivitySubscription;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SubscriptionTest extends ServerTest {

    @Test
    public void subscribeMakesNoPurchaseAndVerificationGoesOnHome() {
        signIn(store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySubscription.class).putExtra("from", "verification");
        ActivitySubscription screen = Robolectric.buildActivity(ActivitySubscription.class, intent).setup().get();
        // With no subscription on record, the expiry line says so.
        assertEquals("No active subscription", ((TextView) screen.findViewById(R.id.expiry)).getText().toString());
        screen.findViewById(R.id.subscribe).performClick();
        assertEquals("No purchase was made.", ((TextView) screen.findViewById(R.id.purchase_result)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.go_on).getVisibility());
        screen.findViewById(R.id.go_on).performClick();
        next(screen, ActivityMain.class);
    }
}
