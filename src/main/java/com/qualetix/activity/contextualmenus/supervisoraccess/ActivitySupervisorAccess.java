/*
 * Lets the user view, add and remove supervisors for one project, identified by the "projectId"
 * intent extra. On start it posts a GetAllSupervisor request (code 100) and shows the result
 * through SupervisorListAdapter. Typing a ten-character value or an e-mail address posts
 * GetAllDesigners (code 85), and the reply swaps the same RecyclerView over to
 * SupervisorAccessAdapter. The adapters call back through SupervisorSelect and SupervisorDeselect,
 * which post AddSupervision (86) or deleteSupervisor (103). Every reply comes back to onSuccess,
 * which acts by request code; error code 410 logs the user out before any request code is checked.
 */
package com.qualetix.activity.contextualmenus.supervisoraccess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualetix.R;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewDesignerList;
import com.qualetix.beans.newbeans.NewGetAllSupervisor;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivitySupervisorAccess extends BaseAppCompatActivity implements
        SupervisorAccessAdapter.SupervisorSelect, SupervisorListAdapter.SupervisorDeselect {
    Toolbar toolbar;
    EditText search;
    ImageView home_image;
    RecyclerView recycler_view;
    Intent intent;
    SupervisorAccessAdapter adapter;
    SupervisorListAdapter mSupervisorListAdapter;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ArrayList<NewDesignerList> designerLists = new ArrayList<>();
    /**
     * Read once from the launching intent and null if the extra is missing. It is sent with the
     * list, add and delete requests and is handed to both adapters.
     */
    String projectId;
    /**
     * Holds the last search text that passed the length-or-e-mail check; getAllOwner sends it as
     * the "username" field.
     */
    String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_access);
        intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        // init must come first, because the supervisor list reply is shown in recycler_view, which
        // init looks up.
        init();
        GetAllSupervisor();
    }
    /**
     * Posts searchText and the stored user id as request code 85. onSuccess shows a non-empty
     * reply through setData; a JSON error is only printed and nothing is sent.
     */
    private void getAllOwner() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", searchText);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            new InteractorImpl(this, this, 85, "TAG_GetAllDesigners").makeJsonPostRequest("https://api.app.example/api/idesignerv22.php/GetAllDesigners", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the project and user id as request code 100; onSuccess passes the reply to
     * setDataSuperVisor.
     */
    private void GetAllSupervisor() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            new InteractorImpl(this, this, 100, "GetAllSupervisor").makeJsonPostRequest("https://api.app.example/api/idesignerv22.php/GetAllSupervisor", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        search = (EditText) findViewById(R.id.search);
        home_image = (ImageView) findViewById(R.id.home_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.supervisorrole));
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySupervisorAccess.this.onBackPressed();
            }
        });
        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySupervisorAccess.this, ActivityMain.class);
                // CLEAR_TOP returns to an ActivityMain already in the back stack instead of
                // stacking a new one, and finish closes this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search only once the text looks like a full phone number or an e-mail address
                if (search.getText().toString().length() == 10 || search.getText().toString().matches(emailPattern)) {
                    // The length test counts characters only, so any ten characters, such as
                    // "abcdefghij", also send a request. A new request goes out on every edit that
                    // leaves the text at ten characters or a valid address.
                    searchText = String.valueOf(s);
                    getAllOwner();
                    // This narrows the list held by the adapter currently shown; when the reply to
                    // the new request arrives, setData replaces that adapter.
                    if (adapter != null) {
                        adapter.getFilter().filter(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);

        // 410 is checked before any request code. The stored user id and login type go to
        // setAppointmentAlarms, the preferences are cleared, and the intro screen starts in a
        // fresh task, so Back cannot return here.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {

            // A null or empty designer list leaves the current adapter in place. Error 9 shows the
            // server's message and any other error shows a generic string.
            if (85 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getDesignerList() != null && !responsePacket.getDesignerList().isEmpty()) {
                        setData(responsePacket.getDesignerList());
                    }
                }
                else if(responsePacket.getErrorCode() == 9){
                    makeToast(responsePacket.getMessage());
                }
                else {
                    makeToast(getString(R.string.supta));
                }
            }else if (103 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    makeToast(responsePacket.getMessage());
                }
                else if(responsePacket.getErrorCode() == 9){
                    makeToast(responsePacket.getMessage());
                }
                else {
                    makeToast(getString(R.string.supta));
                }
            }else if (86 == requestCode) {
                // On success this opens ActivityMain with CLEAR_TOP; unlike the home button, it
                // does not finish this activity.
                if (responsePacket.getErrorCode() == 0) {
                    makeToast(responsePacket.getMessage());
                    Intent intent = new Intent(this, ActivityMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if(responsePacket.getErrorCode() == 9){
                    makeToast(responsePacket.getMessage());
                }
                else {
                    makeToast(getString(R.string.supta));
                }
            } else if (100 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getSupervisorList() != null) {
                        setDataSuperVisor(responsePacket.getSupervisorList());
                    }
                }
                else if(responsePacket.getErrorCode() != 9){
                    makeToast(getString(R.string.supta));
                }
            }
            // No request in this class uses code 102. A reply with that code cancels the alarms
            // listed in its appointment reminders.
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if(responsePacket.getErrorCode() != 9){
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }

    @Override
    public void onItemClick(NewDesignerList dataList, String projectId) {
        setSupervisorData(dataList, projectId);
    }

    /**
     * Posts project, country, user id and the chosen designer's id as request code 86; on success,
     * onSuccess navigates to ActivityMain.
     */
    private void setSupervisorData(NewDesignerList dataList, String projectId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", projectId);
            jsonObject.put("countryId", dataList.getCountryId());
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("superviserId", dataList.getId());
            new InteractorImpl(this, this, 86, "TAG_AddSupervision").makeJsonPostRequest("https://api.app.example/api/idesignerv22.php/AddSupervision", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces whichever adapter recycler_view currently holds; the search adapter field is left
     * unchanged.
     */
    private void setDataSuperVisor(ArrayList<NewGetAllSupervisor> designerLists) {
        mSupervisorListAdapter = new SupervisorListAdapter(this, designerLists, this, projectId);
        recycler_view.setAdapter(mSupervisorListAdapter);
    }
    /**
     * Also kept in the adapter field, so later search text is filtered against this list.
     */
    private void setData(ArrayList<NewDesignerList> designerLists) {
        adapter = new SupervisorAccessAdapter(this, designerLists, this, projectId);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onError(int requestCode, ErrorType error) {

    }

    /**
     * Called by SupervisorListAdapter after the user confirms. It posts the supervisor's id with
     * the project and user id as request code 103.
     */
    @Override
    public void onItemClickRemove(NewGetAllSupervisor dataList, String projectId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("supervisorId", dataList.getId());
            jsonObject.put("projectId", projectId);
            new InteractorImpl(this, this, 103, "TAG_DeleteSupervision").makeJsonPostRequest("https://api.app.example/api/idesignerv22.php/deleteSupervisor", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
