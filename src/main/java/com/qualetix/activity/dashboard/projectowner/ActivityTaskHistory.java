/*
 * Shows the update history of one task as a list. The task id comes from the "taskId" intent
 * extra, and a POST request carrying the stored user id, the task id and the login type is sent
 * under request code 107. The reply arrives in onSuccess, which either fills the list through
 * TaskHistoryAdapter or shows the empty-state text. onCreate must run init before the request,
 * because the request and the reply handler both use views that init looks up. A reply with error
 * code 410 clears stored preferences and restarts the app at the intro screen.
 */
package com.qualetix.activity.dashboard.projectowner;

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
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewImageTaskListBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class ActivityTaskHistory extends BaseAppCompatActivity{

    Toolbar toolbar;
    TextView tv_noDataFound;
    RecyclerView recyclerview_history;
    GifTextView progressBarProject;
    int taskId;
    NewTaskListBean itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_history);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves taskId at 0, and 0 is still sent to the server.
            taskId = intent.getIntExtra("taskId", 0);
        }
        // The order matters: setAsAction needs the toolbar, and getAllTaskImages needs
        // progressBarProject, and init looks up both.
        init();
        setAsAction();
        getAllTaskImages(taskId);
    }

    private void getAllTaskImages(int taskId) {
        // The spinner stays visible until onSuccess hides it when the reply under code 107
        // arrives.
        progressBarProject.setVisibility(View.VISIBLE);
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("userId", PrefSetup.getInstance().getUserId());
            postParams.put("taskId", taskId);
            postParams.put("loginType", PrefSetup.getInstance().getUserLoginType());
            // Code 107 is the request code that onSuccess matches to treat the reply as this
            // task's image list.
            new InteractorImpl(ActivityTaskHistory.this, ActivityTaskHistory.this, 107, "TAG_GetAllTaskImages").makeJsonPostRequest("https://api.example/idesignerv22.php/GetAllTaskImages", postParams, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tv_noDataFound = (TextView)findViewById(R.id.tv_noDataFound);
        recyclerview_history = (RecyclerView)findViewById(R.id.recyclerview_history);
        progressBarProject = (GifTextView)findViewById(R.id.progressBarProject);

        // The toolbar must become the action bar before getSupportActionBar is called, so that the
        // title and the up arrow land on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Task History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerview_history.setHasFixedSize(true);
        recyclerview_history.setItemViewCacheSize(20);
        recyclerview_history.setDrawingCacheEnabled(true);
        recyclerview_history.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerview_history.setItemAnimator(new DefaultItemAnimator());
        recyclerview_history.setLayoutManager(llm);
    }

    private void setAsAction() {
        // The up arrow in the toolbar behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Error code 410 is checked before the request code, so it ends the session whichever
        // request the reply answers.
        if (responsePacket.getErrorCode() == 410) {
            // This call runs while the user id and login type are still stored, because the next
            // step clears them.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());

            // Local Sign-Out
            PrefSetup.getInstance().clearPrefSetup();

            Intent intent = new Intent(ActivityTaskHistory.this, ActivityIntroScreen.class);
            // NEW_TASK combined with CLEAR_TASK empties the back stack, so the intro screen
            // becomes the only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (107 == requestCode) {
                progressBarProject.setVisibility(View.GONE);
                // Code 0 means data arrived, but a null task list leaves the screen unchanged with
                // no message. Code 9 shows the server's own message, and any other code shows a
                // generic string.
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getTaskLists() != null) {
                        setAdapter(responsePacket.getTaskLists());
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }

            // A reply under code 102 carries appointment reminders, which are cancelled only when
            // the list is non-empty. Code 9 is silent here, and other nonzero codes show the
            // generic message.
            if (102 == requestCode) {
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

    private void setAdapter(NewImageTaskListBean newTaskListBean) {
        // A null image list and an empty one both go to the empty-state branch, which hides the
        // list and shows the no-task text.
        if (newTaskListBean.getTaskImageDetails() != null && newTaskListBean.getTaskImageDetails().size()>0) {
            recyclerview_history.setVisibility(View.VISIBLE);
            tv_noDataFound.setVisibility(View.GONE);
            TaskHistoryAdapter taskHistoryAdapter = new TaskHistoryAdapter(ActivityTaskHistory.this, newTaskListBean.getTaskImageDetails(), newTaskListBean);
            recyclerview_history.setAdapter(taskHistoryAdapter);
            taskHistoryAdapter.notifyDataSetChanged();
        } else {
            recyclerview_history.setVisibility(View.GONE);
            tv_noDataFound.setVisibility(View.VISIBLE);
            tv_noDataFound.setText(getString(R.string.notaskfound));
        }
    }
}
