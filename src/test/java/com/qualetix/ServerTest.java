package com.qualetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualetix.beans.newbeans.NewUserDetailBean;
import com.qualetix.utils.PrefSetup;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import backend.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's activities in Robolectric against a fresh in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** A 1x1 PNG. */
    protected static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    protected StandInServer server;
    protected Store store;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_PORT);
        store = server.store;
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Picasso keeps one instance, and its threads, for the whole run, while Robolectric drops
        // their queued messages after each test: Picasso 2.5.2's Stats then divides by a count of
        // decodes that never came and its thread dies. Each test gets its own instance instead.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        if (picasso != null) {
            singleton.set(null, null);
            picasso.shutdown();
        }
    }

    /**
     * Runs the main looper until the condition holds, while replies come in on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts, as the system would, the activity that the given one asked for.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Stores the user's login as a successful login does.
     */
    protected static void signIn(Store.User user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("userId", user.id);
        detail.addProperty("loginType", user.loginType);
        PrefSetup.getInstance().setUserDetail(new Gson().fromJson(detail, NewUserDetailBean.class));
    }

    /**
     * Marks a designer paid for a year: only tests can.
     */
    protected static void markPaid(Store.User user) {
        user.subscriptionExpiry = System.currentTimeMillis() / 1000 + 365L * 24 * 60 * 60;
    }

    protected static File file(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Answers the picker that the screen started last with the file. */
    protected static ShadowActivity.IntentForResult answer(Activity activity, Intent data) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started;
    }
}
