/*
 * Shows the signed-in user's notifications in a list and sends each tap to a detail screen after
 * first fetching fresh data from the server. onResume requests the list (request code 38), and
 * onSuccess installs a NotificationAdapter that calls back into this activity through its listener
 * interfaces. Each tap callback stores the tapped NotificationBean in a field and posts a request
 * through InteractorImpl under its own request code. onSuccess later uses that stored bean and the
 * response to choose and start the next screen. Every request carries the user id and login type
 * read from PrefSetup.
 */
package com.qualetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunicationApprovalOverview;
import com.qualetix.activity.contextualmenus.communication.ActivityNewStatus;
import com.qualetix.activity.contextualmenus.transaction.ActivityClientAcceptRejectRequestAmtDetail;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One instance acts as the adapter's listener for all five callback interfaces. Every tap
 * therefore lands here, and its reply comes back later through onSuccess, dispatched by the
 * integer request code given to InteractorImpl.
 */
public class ActivityNotification extends BaseAppCompatActivity implements NotificationAdapter.notiFication, NotificationAdapter.CommunicationClickListener, NotificationAdapter.TransactionClickListener, NotificationAdapter.SupervisorClickListener, NotificationAdapter.Onread {
    Toolbar toolbar;
    RecyclerView recycler_view;
    TextView tv_noDataFound;
    /**
     * The last list handed to the adapter; it is passed whole to ActivityNewStatus so that screen
     * works with the same notifications.
     */
    ArrayList<NotificationBean> mNotificationBeans;
    private String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
        setAsAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the list current after the user returns from a detail
        // screen where a notification may have been acted on.
        getAllNotification();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_noDataFound = (TextView)findViewById(R.id.tv_noDataFound);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(getString(R.string.notification));

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // A fixed size lets RecyclerView skip re-measuring itself when items change; the adapter
        // itself is only attached later, in setData.
        recycler_view.setHasFixedSize(true);
    }

    private void setAsAction() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns result code 4 with an empty Intent to the activity that started this one
                // for a result, then closes.
                setResult(4,intent);
                finish();
            }
        });
    }

    /**
     * A new adapter is built for each successful fetch and replaces the previous one, rather than
     * updating it in place.
     */
    private void setData(ArrayList<NotificationBean> mNotificationBeans) {
        this.mNotificationBeans = mNotificationBeans;
        NotificationAdapter notificationAdapter   = new NotificationAdapter(this, mNotificationBeans);
        recycler_view.setAdapter(notificationAdapter);
    }

    /**
     * Handles the adapter's notiFication callback with a status chosen in the list. It posts that
     * status to addProjectCoworker along with the project, designer and notification ids, and the
     * reply arrives as request code 91.
     */
    @Override
    public void notifi(NotificationBean mNotificationBean, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId",mNotificationBean.getProject_id());
            jsonObject.put("designerId",mNotificationBean.getDesignerId());
            jsonObject.put("loginType",
                    PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("status", status);
            jsonObject.put("notificationId",mNotificationBean.getId());
            // A recipient type matching the localized client label sends "c"; any other value
            // sends "w".
            if (mNotificationBean.getTo_type().equalsIgnoreCase(getString(R.string.client))){
                jsonObject.put("userLoginType","c");
            }else {
                jsonObject.put("userLoginType","w");
            }

            new InteractorImpl(ActivityNotification.this, this,
                    91, "addProjectCoworker").makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/addProjectCoworker", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on a communication. It saves entity_id and the bean into fields because the
     * reply (request code 23) lists every communication of the project, and onSuccess must pick
     * out the tapped one by id.
     */
    @Override
    public void onClick(String projectId, String type, int entity_id, NotificationBean mNotificationBean) {
        this.entity_id=entity_id;
        notificationBean=mNotificationBean;
        try {
            JSONObject object = new JSONObject();
            object.put("userId", PrefSetup.getInstance().getUserId());
            object.put("projectId", projectId);
            object.put("loginType", PrefSetup.getInstance().getUserLoginType());
            object.put("type", type);
            object.put("communicationStatus", "");
            new InteractorImpl(ActivityNotification.this, this,
                    23, "TAG_GetAllCommunication").makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/GetAllCommunication", object, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Error code 410 on any request is checked before the request code. It calls
        // setAppointmentAlarms for the current user, wipes stored preferences, and restarts at the
        // intro screen as a new task with the back stack cleared.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (23 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getCommunicationList() != null && responsePacket.getCommunicationList().size() > 0) {
                        for (int k = 0; k < responsePacket.getCommunicationList().size(); k++) {
                            // Communication ids arrive as strings and must parse as integers. The
                            // loop runs over the whole list, so each entry whose id equals
                            // entity_id starts a screen.
                            if (entity_id==Integer.parseInt(responsePacket.getCommunicationList().get(k).getId())){
                                // Status "NEW" (any case) opens ActivityNewStatus with the whole
                                // communication list and the matching index; a match at k = 2
                                // sends position 2, which that screen uses to index into the list.
                                // Any other status opens the approval overview with only the
                                // stored bean.
                                if (responsePacket.getCommunicationList().get(k).getStatus().equalsIgnoreCase("NEW")) {
                                    Intent intent = new Intent(this, ActivityNewStatus.class);
                                    intent.putExtra("notificationBean",notificationBean);

                                    intent.putExtra("fromnotify","notification");
                                    intent.putExtra("from",responsePacket.getCommunicationList());
                                    intent.putExtra("position",k);
                                    intent.putExtra("notificationAdapter","counter");

                                    intent.putParcelableArrayListExtra("notificationlist",mNotificationBeans);
                                    intent.putExtra("client",responsePacket.getCommunicationList().get(k).getClientDetails());
                                    intent.putExtra("owner",responsePacket.getCommunicationList().get(k).getOwnerDetails());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(this, ActivityCommunicationApprovalOverview.class);
                                    intent.putExtra("notificationBean",notificationBean);
                                    intent.putExtra("notificationAdapter","counter");
                                    intent.putExtra("fromnotify",notificationBean.getType());
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                } else if (responsePacket.getErrorCode()==9) {
                    // Error code 9 shows the server's own message; every other non-zero code falls
                    // back to the generic supta string. The same pattern repeats in the branches
                    // below.
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }else if (32 == requestCode){
                if (responsePacket.getErrorCode() == 0){
                    if (responsePacket.getTransactionList() != null && responsePacket.getTransactionList().size()>0){
                       for (int n = 0; n<responsePacket.getTransactionList().size(); n++){
                           // This local entity_id shadows the field; it holds the parsed
                           // transaction id, which is compared with the stored bean's entity id.
                           int entity_id=Integer.parseInt(responsePacket.getTransactionList().get(n).getId());
                            // Only a transaction that is both the tapped one and still in "New"
                            // status (any case) opens the accept/reject screen; otherwise nothing
                            // starts.
                            if (notificationBean.getEntity_id() == entity_id && responsePacket.getTransactionList().get(n).getStatus().equalsIgnoreCase("New")){
                                Intent intent = new Intent(this, ActivityClientAcceptRejectRequestAmtDetail.class);
                                intent.putExtra("notificationBean",notificationBean);
                                intent.putExtra("position",n);
                                intent.putExtra("source", "request");
                                intent.putParcelableArrayListExtra("clientstatus",responsePacket.getTransactionList());
                                intent.putExtra("fromnotify","notification");
                                startActivity(intent);
                            }
                       }

                    }
                }else if (responsePacket.getErrorCode()==9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            else if (28 == requestCode){
                if (responsePacket.getErrorCode() == 0){
                    if (responsePacket.getProjectDetail() != null){
                        // The supervisor path starts ActivityProjectDetail only when the project
                        // detail is non-null. It passes the client detail and the supervisor role
                        // string along with it.
                        Intent intent = new Intent(this, ActivityProjectDetail.class);
                        intent.putExtra("notificationBean",notificationBean);
                        intent.putExtra("projectDetailNotification",responsePacket.getProjectDetail());
                        intent.putExtra("projectDetailClient",responsePacket.getClientDetail());
                        intent.putExtra("from","supervisor");
                        intent.putExtra("projectRole",getString(R.string.supervisorrole));
                        intent.putExtra("notificationAdapter","counter");
                        startActivity(intent);
                    }
                }else if (responsePacket.getErrorCode()==9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            else if( 91 == requestCode){
                if (responsePacket.getErrorCode() == 0){
                    makeToast(responsePacket.getMessage());
                    // After the status is sent, CLEAR_TOP brings an existing ActivityMain to the
                    // top and removes the activities above it; this screen then finishes.
                    Intent intent = new Intent(this,ActivityMain.class);
                    intent.putExtra("from","Project");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else if (responsePacket.getErrorCode()==9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }

            }else if (104 == requestCode){
                if (responsePacket.getErrorCode() == 0){
                    // Once a notification is marked as read (request code 104), the whole list is
                    // reloaded so its read state is redrawn.
                    getAllNotification();
                }else if (responsePacket.getErrorCode()==9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            // Handles the notification list reply. A null or empty list shows the no-notifications
            // text instead of filling the recycler.
            if (responsePacket.getErrorCode()==0 && 38 == requestCode) {
                if (responsePacket.getErrorCode()==0) {
                    if( responsePacket.getNotificationList()!= null&& responsePacket.getNotificationList().size()>0)
                    {
                        tv_noDataFound.setVisibility(View.GONE);
                        setData(responsePacket.getNotificationList());
                    }

                    else
                    {
                        tv_noDataFound.setVisibility(View.VISIBLE);
                        tv_noDataFound.setText(getString(R.string.nonotifyfound));
                    }
                } else if (responsePacket.getErrorCode()==9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            // Reminder replies (request code 102) cancel each returned appointment alarm. Error
            // code 9 is silent here, while other failures show the generic toast.
            if (102 == requestCode){
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }

        }
    }

    /**
     * Builds the list request. loginType is sent as the single-letter code, while toType is mapped
     * to a label: "d" becomes "Designer", "c" becomes "Client", "w" becomes "Co-worker", and
     * anything else becomes an empty string.
     */
    private void getAllNotification() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("toType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("deviceType", "ANDROID");
            String toType="";
            if (PrefSetup.getInstance().getUserLoginType().equalsIgnoreCase("d")){
                toType= "Designer";
            }else if (PrefSetup.getInstance().getUserLoginType().equalsIgnoreCase("c")){
                toType = "Client";
            }else if (PrefSetup.getInstance().getUserLoginType().equalsIgnoreCase("w")){
                toType="Co-worker";
            }
            // JSONObject keeps one value per key, so this put replaces the raw login type stored
            // under toType earlier.
            jsonObject.put("toType", toType);
            new InteractorImpl(ActivityNotification.this, this, 38, "TAG_GetAllNotification").makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/GetAllNotification", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a tap on a transaction. It stores the bean and requests the project's "Request"
     * transactions with an empty status filter; request code 32 in onSuccess then looks for the
     * tapped entry.
     */
    @Override
    public void onClickTransaction(NotificationBean mNotificationBean) {
        notificationBean = mNotificationBean;
        try {
            JSONObject object = new JSONObject();
            object.put("userId", PrefSetup.getInstance().getUserId());
            object.put("projectId", mNotificationBean.getProject_id());
            object.put("loginType", PrefSetup.getInstance().getUserLoginType());
            object.put("transactionType", "Request");
            object.put("transactionStatus", "");
            new InteractorImpl(ActivityNotification.this, this,
                    32, "TAG_GetAllTransaction").makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/GetAllTransaction", object, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Id of the communication tapped last; set by onClick and read when request code 23 returns.
     */
    int entity_id;
    /**
     * Notification tapped last, shared by every tap handler and every reply branch. A second tap
     * before the first reply arrives makes that reply use the newer bean.
     */
    NotificationBean notificationBean;
    /**
     * Handles a supervisor tap by requesting the project detail (request code 28); the reply opens
     * the project screen.
     */
    @Override
    public void onSupervisorItemClick(NotificationBean mNotificationBean) {
        notificationBean=mNotificationBean;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId",mNotificationBean.getProject_id());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            new InteractorImpl(ActivityNotification.this, this, 28, "TAG_GetProjectDetail")
                    .makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/GetProjectDetail", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the read callback from the adapter. It sends the notification's ids, type and added
     * date to ReadNotification; on success the list reloads.
     */
    @Override
    public void click(NotificationBean mNotificationBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("notificatioId", mNotificationBean.getId());
            jsonObject.put("entityId", mNotificationBean.getEntity_id());
            jsonObject.put("subscriberId", mNotificationBean.getSubscriber_id());
            jsonObject.put("type",mNotificationBean.getType() );
            jsonObject.put("addeddate", mNotificationBean.getAddeddate());
            new InteractorImpl(ActivityNotification.this, this, 104, "TAG_ReadNotification")
                    .makeJsonPostRequest("https://app.backend.example/api/idesignerv22.php/ReadNotification", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
