/*
 * Shows the signed-in user's archived projects in a list, taken either from the server or from a
 * list that ActivityArchieveFilter has already filtered. onCreate reads the intent extras. When
 * the "abc" extra equals "abc", the list that came with the intent is shown as it is. Otherwise
 * getAllProjects posts the user id and login type, and onSuccess, keyed by request code, saves the
 * returned projects to preferences and passes them to setAllProjects. setAllProjects switches
 * between the RecyclerView and the no-data text. The filter icon opens the filter screen and, when
 * this screen was opened from a filter, hands back the role selection it received.
 */
package com.qualetix.activity.sidemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Receives row callbacks from AdapterArchiveProject through ItemClickListener; of these, only the
 * delete action sends a request.
 */
public class ActivityArchieve extends BaseAppCompatActivity implements AdapterArchiveProject.ItemClickListener {

    private static final String TAG = ActivityArchieve.class.getSimpleName();
    private Context mContext;
    Toolbar toolbar;
    TextView tv_noDataFound;
    RecyclerView recycler_view;
    AdapterArchiveProject adapterOngoingProject;
    GifTextView progressBarProject;
    /**
     * Marker extra, read under the key "abc". ActivityArchieveFilter puts "abc" under that key, so
     * it is non-empty only when this screen is opened from the filter.
     */
    String receive;
    ImageView image_filter;
    /**
     * Project list that comes with the filter's intent; it is read only when the marker equals
     * "abc".
     */
    ArrayList<NewGetAllProjectBean> extras;
    /**
     * Selected role names, replaced by whatever list the intent carries and given back to the
     * filter unchanged.
     */
    ArrayList<String> tempstatus = new ArrayList<>();
    /**
     * Read from preferences for each new instance of the activity, so it is the signed-in user's.
     */
    public String loginType = PrefSetup.getInstance().getUserLoginType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archieve);
        toolbar = findViewById(R.id.toolbar);
        tv_noDataFound = findViewById(R.id.tv_noDataFound);
        image_filter = findViewById(R.id.btn_superSearchFilter);
        progressBarProject = findViewById(R.id.progressBarProject);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        init();

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            receive=bundle.getString("abc");
            extras=bundle.getParcelableArrayList("projectList");
            tempstatus=bundle.getStringArrayList("tempstatus");
            if(tempstatus!=null&&tempstatus.size()>0){
                Log.e(TAG, "tempstatus" + tempstatus);
            }
        }
        // A non-empty marker means the list came from the filter, so no request is made; without
        // the marker the archive is fetched from the server.
        if(receive != null && receive.length()>0){
            if(receive.equals("abc")){
                Log.e("alex Value",receive+" "+extras.size());
                  setAllProjects(extras);
            }
        }
        else{
            Log.e("alex else","else");
            getAllProjects();
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        image_filter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityArchieve.this, ActivityArchieveFilter.class);
                intent.putExtra("loginType",loginType);
                // The role list goes back only when this screen came from the filter. The extra
                // "from" makes the filter restore its ticks from that list instead of preselecting
                // one by login type.
                if(receive != null && receive.length()>0 ){
                    intent.putStringArrayListExtra("tempstatus",tempstatus);
                    intent.putExtra("from","ActivityArchieve");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Gives the RecyclerView a vertical LinearLayoutManager, which it needs before an adapter can
     * lay out rows.
     */
    private void init() {
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(llm);
    }

    //function to get all archived projects
    private void getAllProjects() {
        // The spinner stays visible until onSuccess or onError hides it.
        progressBarProject.setVisibility(View.VISIBLE);
        //put data in json object to push into class
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only two keys, e.g. {"userId": <id>, "loginType": "d"}, both read
            // from preferences at call time.
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //send json object to class with request code and URL.
        new InteractorImpl(this, this, 74, "TAG_GetArchiveProjects").makeJsonPostRequest("https://app.example/appapi/idesignerv22.php/GetArchiveProjects", jsonObject, false);
    }

    //set adapter with data to Recycler View
    private void setAdapter(ArrayList<NewGetAllProjectBean> itemsList) {
        // A new adapter is built on every call, so each result or filter replaces the whole list
        // rather than adding to it.
        adapterOngoingProject = new AdapterArchiveProject(ActivityArchieve.this, itemsList);
        recycler_view.setAdapter(adapterOngoingProject);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responce) {
        super.onSuccess(requestCode, responce);
        try {
            // A 410 error code is handled before the request code is checked, so it logs the user
            // out whatever the request was. setAppointmentAlarms reads the user id and login type
            // before clearPrefSetup erases them. The cleared task then starts over at the intro
            // screen.
            if (responce.getErrorCode() == 410) {
                setAppointmentAlarms(PrefSetup.getInstance().getUserId(),PrefSetup.getInstance().getUserLoginType());
                PrefSetup.getInstance().clearPrefSetup();
                Intent intent=new Intent(ActivityArchieve.this, ActivityIntroScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
             //get all projects
             if (74 == requestCode) {
                 //checking if success true then get project data
                 if (responce.getErrorCode() == 0) {
                     progressBarProject.setVisibility(View.GONE);
                     //getting arraylist from remote object class and passing to set data
                     ArrayList<NewGetAllProjectBean> projectList = new ArrayList<>();
                     // Copies the response list element by element into a new list for display;
                     // the response list itself is stored in preferences.
                     for (NewGetAllProjectBean projectBean : responce.getProjectList()) {
                         projectList.add(projectBean);
                     }
                     PrefSetup.getInstance().setProjectBean(responce.getProjectList());
                     //calling setAllProjects method to set data to adapter
                     setAllProjects(projectList);
                 } else if (responce.getErrorCode() == 9) {
                     // Error code 9 shows the server's own message; any other non-zero code shows
                     // a generic string.
                     makeToast(responce.getMessage());
                     progressBarProject.setVisibility(View.GONE);
                 } else {
                     progressBarProject.setVisibility(View.GONE);
                     makeToast(getString(R.string.supta));
                 }
             }

                // Responses with request code 102 cancel the returned appointment reminders, and
                // only when the list is non-empty.
                if (102 == requestCode) {
                    //checking if success true then cancel appointment reminders
                    if (responce.getErrorCode() == 0) {
                        if(responce.getAppointmentReminder()!=null&&responce.getAppointmentReminder().size()>0) {
                            cancelAlarms(responce.getAppointmentReminder());
                        }
                    } else if (responce.getErrorCode() == 9) {
                        progressBarProject.setVisibility(View.GONE);
                    } else {
                        makeToast(getString(R.string.supta));
                        progressBarProject.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, ErrorType error) {
        super.onError(requestCode, error);
        // Any failed request hides the spinner; no message is shown here beyond what the base
        // class does.
        progressBarProject.setVisibility(View.GONE);
    }

    //set response data to adapter
    private void setAllProjects(ArrayList<NewGetAllProjectBean> itemsList) {
        // An empty list, loaded or filtered, shows the no-archive text in place of the list.
        if (itemsList.size() > 0) {
            tv_noDataFound.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            setAdapter(itemsList);
        } else {
             // The no-archive text is set on each call here, so it applies to both an empty server
             // result and an empty filter result.
             tv_noDataFound.setVisibility(View.VISIBLE);
             tv_noDataFound.setText(getString(R.string.noarchievefound));
            recycler_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void DeleteViewProject(String projectId, boolean isView, boolean isDelete) {
        // Only the delete action sends a request; isView is not used here.
        if(isDelete)
        {
            //execute delete project json with project id
            //put data in json object to push into class
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("projectId", projectId);
                jsonObject.put("userId", PrefSetup.getInstance().getUserId());
                // The string flags "t" and "f" ask for the whole project to be deleted and mark
                // the request as not an archive action. The request is tagged with request code
                // 35.
                jsonObject.put("deleteFullProject", "t");
                jsonObject.put("isArchive", "f");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //send json object to class with request code and URL.
            new InteractorImpl(this, this, 35, "TAG_DeleteProject").makeJsonPostRequest("https://app.example/appapi/idesignerv22.php/DeleteProject", jsonObject, false);
        }
    }
}
