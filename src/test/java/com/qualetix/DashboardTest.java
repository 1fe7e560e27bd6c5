/*
 * Checks what the home screen shows for each role and subscription state. A paid designer sees the
 * project list, and a designer without a subscription sees a subscribe prompt and button instead.
 * A client sees only the project whose client entry is "t". Each test seeds the store, signs in
 * and builds ActivityMain. firstProjectName waits until a row is laid out before reading it.
 */
package com.qualetix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.subscription.ActivitySubscription;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;

public class DashboardTest extends ServerTest {

    private ActivityMain home;
    private RecyclerView list;

    private void openHome(Store.User user) {
        signIn(user);
        home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list = home.findViewById(R.id.projects_recycler_view);
    }

    private String firstProjectName() {
        // The adapter is set and rows are laid out only after the asynchronous project load.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.project_name)).getText().toString();
    }

    @Test
    public void subscribedDesignerSeesProjects() {
        Store.User designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(designer);
        store.addProject("Sea View Flat", "Harbour Road 4", designer);
        openHome(designer);
        assertEquals("Sea View Flat", firstProjectName());
        // FLAG_NOT_TOUCHABLE must be cleared, because otherwise the window would ignore every
        // touch once loading ends.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void designerWithoutSubscriptionCanTapSubscribe() {
        Store.User designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        store.addProject("Sea View Flat", "Harbour Road 4", designer);
        openHome(designer);
        View subscribe = home.findViewById(R.id.subscribe);
        waitFor(() -> subscribe.getVisibility() == View.VISIBLE);
        // Without a subscription, the list is hidden even though a project exists, and this
        // message is shown in its place.
        assertEquals("Subscribe to manage your projects.", ((TextView) home.findViewById(R.id.txt)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        subscribe.performClick();
        next(home, ActivitySubscription.class);
    }

    @Test
    public void clientSeesOnlyAcceptedProjects() {
        Store.User designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        Store.User client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        // The project whose client entry is "f" must not appear. Only the "t" project is listed,
        // so the adapter holds exactly 1 item.
        store.addProject("Invited Only", "Hill Lane 2", designer).clients.put(client.id, "f");
        store.addProject("Sea View Flat", "Harbour Road 4", designer).clients.put(client.id, "t");
        openHome(client);
        assertEquals("Sea View Flat", firstProjectName());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
