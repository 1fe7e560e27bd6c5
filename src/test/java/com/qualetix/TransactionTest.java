/*
 * Tests requested amounts and expenses on ActivityTransaction and the screens it opens, for a
 * designer who owns a project and a client on it. The @Before method stores both users and the
 * project, and openTransactions signs a user in and builds the activity with its extras and a
 * project bean. The tabs are fragments, so page and rows look up a tab's view by fragment class
 * and wait until its list shows a given number of rows. Some tests build screens straight from
 * intents shaped like those opened from notifications, using bean to turn a Store.Notification
 * into a NotificationBean.
 */
package com.qualetix;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualetix.activity.contextualmenus.transaction.ActivityClientAcceptRejectRequestAmtDetail;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransaction;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransactionAddRequestedMoney;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransactionOverview;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransaction_filter;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.fragment.contextualmenu.transaction.expenses.ExpensesFragment;
import com.qualetix.fragment.contextualmenu.transaction.requested.RequestedAmountFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransactionTest extends ServerTest {

    private Store.User designer, client;
    private Store.Project project;

    @Before
    public void project() {
        designer = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        // The owner's countryId picks the currency: 2 shows an amount as "$25,000", and 1 as
        // "₹1,200".
        designer.countryId = 2;
        client = store.addUser("Carl", "carl@example.com", "9000000002", "secret", "c");
        project = store.addProject("Sea View Flat", "Harbour Road 4", designer);
        project.clients.put(client.id, "t");
    }

    /**
     * The transactions as a project menu opens them (ActivityProjectOverviewClient:208-216).
     */
    private ActivityTransaction openTransactions(Store.User user, String role) {
        signIn(user);
        // The bean is made from JSON through Gson, so its fields are filled by their serialized
        // names.
        JsonObject bean = new JsonObject();
        bean.addProperty("projectId", String.valueOf(project.id));
        bean.addProperty("projectName", project.name);
        bean.addProperty("shareTransaction", "t");
        ArrayList<NewGetAllProjectBean> projects = new ArrayList<>();
        projects.add(new Gson().fromJson(bean, NewGetAllProjectBean.class));
        // position 0 points at the single project bean in projectDetail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTransaction.class)
                .putExtra("projectId", String.valueOf(project.id)).putExtra("position", 0)
                .putExtra("projectRole", role).putExtra("status", "").putExtra("shareExpenditure", "t")
                .putExtra("OwnerCountryID", designer.countryId).putParcelableArrayListExtra("projectDetail", projects);
        return Robolectric.buildActivity(ActivityTransaction.class, intent).setup().get();
    }

    private static View page(ActivityTransaction activity, Class<? extends Fragment> tab) {
        // The fragment manager may hold several fragments; the first of the tab's class that has a
        // view is used, and null means it is not created yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * The list of the tab once it shows count rows.
     */
    private static RecyclerView rows(ActivityTransaction activity, Class<? extends Fragment> tab, int count) {
        // Needs an exact count of laid-out rows, and page is looked up again on each poll because
        // the fragment may appear later.
        waitFor(() -> page(activity, tab) != null && ((RecyclerView) page(activity, tab).findViewById(R.id.recycler_view)).getChildCount() == count);
        return page(activity, tab).findViewById(R.id.recycler_view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private NotificationBean bean(Store.Notification notification) {
        // The keys follow the bean's snake_case names, with the project id sent as a string.
        JsonObject json = new JsonObject();
        json.addProperty("to_type", notification.toType);
        json.addProperty("project_id", String.valueOf(notification.projectId));
        json.addProperty("entity_id", notification.entityId);
        return new Gson().fromJson(json, NotificationBean.class);
    }

    @Test
    public void designerRequestsMoneyListedAsNew() {
        ActivityTransaction transactions = openTransactions(designer, "Designer");
        waitFor(() -> page(transactions, RequestedAmountFragment.class) != null
                && text(page(transactions, RequestedAmountFragment.class), R.id.tv_noDataFound).equals("No requested amount found"));
        shadowOf(transactions).clickMenuItem(R.id.addmoney);
        ActivityTransactionAddRequestedMoney add = next(transactions, ActivityTransactionAddRequestedMoney.class);
        ((EditText) add.findViewById(R.id.title)).setText("Floor tiles");
        add.findViewById(R.id.submit).performClick();
        // A title alone is refused, and the store stays empty, so no request reached the server.
        assertEquals("Enter the amount", ((TextInputLayout) add.findViewById(R.id.textinputamt)).getError());
        assertTrue(store.transactions.isEmpty());
        ((EditText) add.findViewById(R.id.amt)).setText("00");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Enter the amount", ((TextInputLayout) add.findViewById(R.id.textinputamt)).getError());

        ((EditText) add.findViewById(R.id.amt)).setText("25000");
        add.findViewById(R.id.submit).performClick();
        RecyclerView rows = rows(next(add, ActivityTransaction.class), RequestedAmountFragment.class, 1);
        assertEquals("New", text(rows.getChildAt(0), R.id.status));
        // With countryId 2 the amount gets a dollar sign and grouping, so 25000 shows as $25,000.
        assertEquals("$25,000", text(rows.getChildAt(0), R.id.rupee));
        // Adding the request also stores a notification of type Transaction.
        assertEquals("Transaction", store.notifications.values().iterator().next().type);
    }

    @Test
    public void clientAcceptsRequestAndDesignersNotificationShowsIt() {
        // A new request is listed as New until the client answers it.
        store.addTransaction(project, "Request", "Floor tiles", "25000");
        ActivityTransaction transactions = openTransactions(client, "Client");
        rows(transactions, RequestedAmountFragment.class, 1).getChildAt(0).performClick();
        ActivityClientAcceptRejectRequestAmtDetail detail = next(transactions, ActivityClientAcceptRejectRequestAmtDetail.class);
        detail.findViewById(R.id.accept).performClick();
        // Once the request is accepted, the reject button is disabled.
        assertFalse(detail.findViewById(R.id.reject).isEnabled());
        RecyclerView rows = rows(next(detail, ActivityTransaction.class), RequestedAmountFragment.class, 1);
        assertEquals("Accepted", text(rows.getChildAt(0), R.id.status));

        // The designer's notification opens the overview (NotificationAdapter:288-293).
        signIn(designer);
        // The intent is shaped like one from the designer's notification list, carrying the stored
        // notification converted to a bean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTransactionOverview.class)
                .putExtra("notificationBean", bean(store.notifications.values().iterator().next()))
                .putExtra("source", "request").putExtra("notificationAdapter", "counter").putExtra("from", "Transaction");
        ActivityTransactionOverview overview = Robolectric.buildActivity(ActivityTransactionOverview.class, intent).setup().get();
        // The overview loads the transaction named by the notification, so the test waits for its
        // status text.
        waitFor(() -> text(overview.getWindow().getDecorView(), R.id.status).equals("Accepted"));
        assertEquals("Floor tiles", text(overview.getWindow().getDecorView(), R.id.materialname));
    }

    @Test
    public void clientRejectsRequestFromNotification() {
        // countryId 1 switches the amounts to rupees.
        designer.countryId = 1;
        Store.Transaction request = store.addTransaction(project, "Request", "Paint", "1200");
        // The notification is addressed to the client, with the request id as its entity.
        Store.Notification notification = store.notify(client, "Transaction", "Dana requests 1200 for Paint.", project, request.id);
        // What ActivityNotification:198-205 sends, its list from GetAllTransaction.
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(request.id));
        item.addProperty("projectId", String.valueOf(project.id));
        item.addProperty("title", "Paint");
        item.addProperty("requestAmount", "1200");
        item.addProperty("status", "New");
        item.addProperty("ownerCountryId", 1);
        ArrayList<NewTransactionBean> list = new ArrayList<>();
        // Converted through Gson in the same way as in openTransactions.
        list.add(new Gson().fromJson(item, NewTransactionBean.class));
        signIn(client);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityClientAcceptRejectRequestAmtDetail.class)
                .putExtra("notificationBean", bean(notification)).putExtra("position", 0).putExtra("source", "request")
                .putParcelableArrayListExtra("clientstatus", list).putExtra("fromnotify", "notification");
        ActivityClientAcceptRejectRequestAmtDetail detail = Robolectric.buildActivity(ActivityClientAcceptRejectRequestAmtDetail.class, intent).setup().get();
        // The detail screen shows the amount ungrouped, while the list row below shows ₹1,200.
        assertEquals("₹1200", text(detail.getWindow().getDecorView(), R.id.rupee));
        detail.findViewById(R.id.reject).performClick();
        ActivityTransaction transactions = next(detail, ActivityTransaction.class);
        RecyclerView rows = rows(transactions, RequestedAmountFragment.class, 1);
        assertEquals("Rejected", text(rows.getChildAt(0), R.id.status));
        assertEquals("₹1,200", text(rows.getChildAt(0), R.id.rupee));

        // This path knows no shareExpenditure; the filtered list must still open.
        shadowOf(transactions).clickMenuItem(R.id.filter);
        ActivityTransaction_filter filter = next(transactions, ActivityTransaction_filter.class);
        filter.findViewById(R.id.apply).performClick();
        // The filtered screen still shows the one row.
        rows(next(filter, ActivityTransaction.class), RequestedAmountFragment.class, 1);
    }

    @Test
    public void expenseOverviewShowsItsImages() throws Exception {
        byte[] picture = {1, 2, 3};
        // "Spend" makes an expense, listed on the Expenses tab rather than the Requested one.
        Store.Transaction expense = store.addTransaction(project, "Spend", "Paint", "1200");
        String url = store.saveFile(Base64.getEncoder().encodeToString(picture), "png");
        // images maps a file URL to its caption.
        expense.images.put(url, "Wall");
        ActivityTransaction transactions = openTransactions(designer, "Designer");
        rows(transactions, ExpensesFragment.class, 1).getChildAt(0).performClick();
        ActivityTransactionOverview overview = next(transactions, ActivityTransactionOverview.class);
        assertEquals("Paint", text(overview.getWindow().getDecorView(), R.id.materialname));
        // An expense has no status, so the status view is gone.
        assertEquals(View.GONE, overview.findViewById(R.id.status).getVisibility());
        RecyclerView images = overview.findViewById(R.id.recycler_view);
        waitFor(() -> images.getChildCount() == 1);
        assertEquals("Wall", text(images.getChildAt(0), R.id.comment));
        images.getChildAt(0).findViewById(R.id.img).performClick();
        // Tapping a picture starts an activity with the URL as its image extra.
        assertEquals(url, shadowOf(overview).getNextStartedActivity().getStringExtra("image"));
        // The URL is fetched over HTTP to check that the server returns the same three bytes.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }
    }

    @Test
    public void filterShowsOnlyPickedStatuses() {
        store.addTransaction(project, "Request", "Tiles", "100").status = "Accepted";
        store.addTransaction(project, "Request", "Paint", "200").status = "Rejected";
        // The third request keeps its New status, giving one request each of Accepted, Rejected
        // and New.
        store.addTransaction(project, "Request", "Lamps", "300");
        ActivityTransaction transactions = openTransactions(designer, "Designer");
        rows(transactions, RequestedAmountFragment.class, 3);
        shadowOf(transactions).clickMenuItem(R.id.filter);
        ActivityTransaction_filter filter = next(transactions, ActivityTransaction_filter.class);
        // l2 picks Rejected, which leaves only Paint.
        filter.findViewById(R.id.l2).performClick();
        filter.findViewById(R.id.apply).performClick();
        ActivityTransaction filtered = next(filter, ActivityTransaction.class);
        RecyclerView rows = rows(filtered, RequestedAmountFragment.class, 1);
        assertEquals("Paint", text(rows.getChildAt(0), R.id.materialname));

        // Opened again, the filter shows the pick. After All twice the row ticks again, and Clear
        // All drops it from the next Apply.
        shadowOf(filtered).clickMenuItem(R.id.filter);
        ActivityTransaction_filter again = next(filtered, ActivityTransaction_filter.class);
        // The tick for the earlier pick shows again when the filter reopens.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ticktwo).getVisibility());
        again.findViewById(R.id.all).performClick();
        again.findViewById(R.id.all).performClick();
        again.findViewById(R.id.l2).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ticktwo).getVisibility());
        again.findViewById(R.id.clearall).performClick();
        // After Clear All only l1 is picked, which keeps the accepted Tiles.
        again.findViewById(R.id.l1).performClick();
        again.findViewById(R.id.apply).performClick();
        rows = rows(next(again, ActivityTransaction.class), RequestedAmountFragment.class, 1);
        assertEquals("Tiles", text(rows.getChildAt(0), R.id.materialname));
    }
}
