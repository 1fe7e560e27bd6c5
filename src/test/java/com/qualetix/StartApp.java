/*
 * Runs the app from its launcher screen against a StandInServer loaded with seed data, then
 * follows each started activity as the system would. The server is started before the splash is
 * built and is stopped in finally, even when a step throws. Once the follow loop has run out its
 * time, the last activity's visible texts are printed and its window is drawn to a PNG file.
 */
package com.qualetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetix.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server with its demo data, then the launcher activity, following each
 * activity it starts, as the system would. Prints the screen the app reaches and writes
 * target/start.png. Run it with the README's start command (its name keeps it out of mvn test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT);
        server.store.seed();
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Polls for five seconds of wall time, idling the looper every 50 ms, so that work
            // finishing in real time can still start activities. Only the newest activity is asked
            // for its next start.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    // The class comes from the intent's component name, and the activity is built
                    // with the very intent that started it, extras included.
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(root);
            // The bitmap takes the decor view's laid-out size. The qualifiers describe a 360x640
            // dp screen at xhdpi, two pixels per dp, which is 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first. It prints each visible TextView's text, or its hint in
     * brackets when the text is empty, and an invisible or gone view hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
