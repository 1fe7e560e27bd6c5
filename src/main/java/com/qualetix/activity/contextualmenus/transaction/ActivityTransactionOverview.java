/*
 * Shows the details of one money transaction: its title, an optional description, the amount with
 * a currency prefix, attached images and, for requests, a coloured status. With no "from" extra it
 * shows the entry at position in the "expense" list that the caller passes. With "from" set to
 * TransactionSpend or Transaction it adjusts ApplicationContext.count, fetches the project's Spend
 * or Request transactions, and setData shows the one whose id equals the notification's entity id.
 * In both paths the "source" extra decides whether the images or the status are shown.
 */
package com.qualetix.activity.contextualmenus.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualetix.ApplicationContext;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.fragment.contextualmenu.transaction.expenses.ExpenseImageAdapter;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The overridden onSuccess handles replies, and request number 32 marks the transaction fetch.
 */
public class ActivityTransactionOverview extends BaseAppCompatActivity {

    Toolbar toolbar;
    TextView materialname,desc,description,status,rupee;
    RecyclerView recycler_view;
    ExpenseImageAdapter adapter;

    int position,OwnerCountryID;
    private ArrayList<NewTransactionBean> itemList;
    /**
     * Status text of the transaction on screen, which also picks its colour.
     */
    String statusofproject;

    /**
     * from chooses list mode or notification mode, source "request" shows the status and hides the
     * images, and notificationAdapter only changes how count is adjusted.
     */
    String title,source,from,notificationAdapter;
    NotificationBean notificationBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_overview);
        initView();
        setUpAsAction();
    }

    private void initView() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        materialname=(TextView)findViewById(R.id.materialname);
        description=(TextView)findViewById(R.id.description);
        desc=(TextView)findViewById(R.id.desc);
        status=(TextView)findViewById(R.id.status);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        rupee=(TextView)findViewById(R.id.rupee);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Images scroll in a single horizontal row.
        recycler_view.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Intent intent=getIntent();
        if (intent!=null){
            itemList=intent.getParcelableArrayListExtra("expense");
            position=intent.getIntExtra("position",0);
            OwnerCountryID=intent.getIntExtra("OwnerCountryID",0);
            notificationBean=intent.getParcelableExtra("notificationBean");
            from=intent.getStringExtra("from");
            source=intent.getStringExtra("source");
            notificationAdapter=intent.getStringExtra("notificationAdapter");

        }

        // A null or empty source leaves the image list at the layout's default visibility.
        if (source!=null && source.length()>0){
            if (source.equalsIgnoreCase("request")){
                recycler_view.setVisibility(View.GONE);
            }else{
                recycler_view.setVisibility(View.VISIBLE);
            }
        }

        // In list mode every value comes from the caller's list, so itemList and position must be
        // present; the desc label is hidden together with the description text when there is none.
        if (from==null) {
            getSupportActionBar().setTitle(itemList.get(position).getTitle());
            materialname.setText(itemList.get(position).getTitle());
            if (itemList.get(position).getDescription() != null && itemList.get(position).getDescription().length() > 0) {
                description.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                description.setText(itemList.get(position).getDescription());
            } else {
                description.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
            }

            // Accepted, Rejected and any other status each get their own colour, compared without
            // regard to case; the status text is shown as it was received.
            if (source.equalsIgnoreCase("request")) {
                status.setVisibility(View.VISIBLE);
                statusofproject = itemList.get(position).getStatus();
                if (statusofproject.equalsIgnoreCase("Accepted")) {
                    status.setTextColor(getResources().getColor(R.color.project_completed_status));
                } else if (statusofproject.equalsIgnoreCase("Rejected")) {
                    status.setTextColor(getResources().getColor(R.color.newbg));
                } else {
                    status.setTextColor(getResources().getColor(R.color.requested_amt_rs_color));
                }
                status.setText(statusofproject);
            } else {
                status.setVisibility(View.GONE);
            }

            // The OwnerCountryID extra picks the prefix: 1 selects the rupees string, and any
            // other value, including the default 0, selects the dollar string; the request amount
            // follows it.
            if (OwnerCountryID == 1) {
                rupee.setText(getResources().getString(R.string.rupees) + itemList.get(position).getRequestAmount());
            } else {
                rupee.setText(getResources().getString(R.string.dollar) + itemList.get(position).getRequestAmount());
            }

            // The image adapter is set only when the entry has images; otherwise the list stays
            // empty.
            if (itemList.get(position).getTransactionImageDetails() != null && itemList.get(position).getTransactionImageDetails().size() > 0) {
                adapter = new ExpenseImageAdapter(this, itemList.get(position).getTransactionImageDetails());
                recycler_view.setAdapter(adapter);
            }
        }else {
            // In notification mode a non-empty notificationAdapter extra resets
            // ApplicationContext.count to 0, and otherwise the count drops by one (3 becomes 2)
            // before the fetch.
            if (from.equalsIgnoreCase("TransactionSpend")) {
                if (notificationAdapter != null && notificationAdapter.length() > 0) {
                    ApplicationContext.count = 0;
                } else {
                    ApplicationContext.count = ApplicationContext.count - 1;
                }
                // TransactionSpend fetches Spend transactions, while Transaction fetches Request
                // transactions.
                getAllTransaction(notificationBean.getProject_id(), "Spend");
            }else if (from.equalsIgnoreCase("Transaction")){
                if (notificationAdapter != null && notificationAdapter.length() > 0) {
                    ApplicationContext.count = 0;
                } else {
                    ApplicationContext.count = ApplicationContext.count - 1;
                }
                getAllTransaction(notificationBean.getProject_id(), "Request");
            }
        }
    }

    /**
     * Posts the user, project, login type and transaction type with an empty status filter;
     * request number 32 routes the reply to onSuccess, and exceptions are only logged.
     */
    private void getAllTransaction(String projectId,String transactiontype) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("transactionType", transactiontype);
            jsonObject.put("transactionStatus", "");


            InteractorImpl interactor = new InteractorImpl(this, this, 32, "TAG_GetAllTransaction");
            interactor.makeJsonPostRequest("https://api.example/service/v22.php/GetAllTransaction", jsonObject, true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(int requestNumber, ResponsePacket response) {
        super.onSuccess(requestNumber, response);
        // Error code 410 calls setAppointmentAlarms while the stored user id and login type still
        // exist, then clears the preferences and restarts at the intro screen in a fresh task.
        if (response.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (32 == requestNumber) {
                if (response.getErrorCode() == 0) {
                    if (response.getTransactionList() != null && !response.getTransactionList().isEmpty()) {
                        for (int i = 0; i < response.getTransactionList().size(); i++) {
                            // Ids arrive as strings and are parsed to int to compare with the
                            // notification's entity id; each match goes to setData, so the views
                            // stay unfilled when nothing matches.
                            int id = Integer.parseInt(response.getTransactionList().get(i).getId());
                            if (notificationBean.getEntity_id() == id) {
                                setData(response.getTransactionList().get(i));
                            }
                        }
                    }
                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            // A reply tagged 102 cancels any returned appointment reminders; code 9 shows the
            // server's message and other failures show the generic one.
            if (102 == requestNumber) {
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else if (response.getErrorCode() == 9){
                    makeToast(response.getMessage());
                } else{
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }

    /**
     * Shows a fetched transaction the same way list mode does, but takes the currency from the
     * transaction's own owner country id instead of the Intent extra.
     */
    private void setData(NewTransactionBean newTransactionBean) {
        getSupportActionBar().setTitle(newTransactionBean.getTitle());
        materialname.setText(newTransactionBean.getTitle());
        if (newTransactionBean.getDescription() != null && newTransactionBean.getDescription().length() > 0) {
            description.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            description.setText(newTransactionBean.getDescription());
        } else {
            description.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
        }


        if (newTransactionBean.getOwnerCountryId() == 1) {
            rupee.setText(getResources().getString(R.string.rupees) + newTransactionBean.getRequestAmount());
        } else {
            rupee.setText(getResources().getString(R.string.dollar) + newTransactionBean.getRequestAmount());
        }

        if (newTransactionBean.getTransactionImageDetails() != null && newTransactionBean.getTransactionImageDetails().size() > 0) {
            adapter = new ExpenseImageAdapter(this, newTransactionBean.getTransactionImageDetails());
            recycler_view.setAdapter(adapter);
        }


        // Unlike in initView, the image list's visibility is not changed here, because it was
        // already set from source before the fetch.
        if (source.equalsIgnoreCase("request")) {
            status.setVisibility(View.VISIBLE);
            statusofproject = newTransactionBean.getStatus();
            if (statusofproject.equalsIgnoreCase("Accepted")) {
                status.setTextColor(getResources().getColor(R.color.project_completed_status));
            } else if (statusofproject.equalsIgnoreCase("Rejected")) {
                status.setTextColor(getResources().getColor(R.color.newbg));
            } else {
                status.setTextColor(getResources().getColor(R.color.requested_amt_rs_color));
            }
            status.setText(statusofproject);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
