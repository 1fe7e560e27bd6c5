/*
 * Shows one task from a list passed in the launching Intent and lets the user accept or reject it.
 * initView reads the task list, position, project bean and project id from the Intent, then fills
 * the toolbar title, date badge, status label and image strip; setUpAsAction then wires the
 * toolbar and the two buttons. Either button calls doUpdateTask, which posts the task's fields
 * plus the typed comment through InteractorImpl with request code 17. The reply arrives in
 * onSuccess, which on code 0 starts the team project overview with the same project bean and role.
 * Error code 410 on any reply clears stored preferences and restarts at the intro screen.
 */
package com.qualetix.activity.dashboard.team.projectoverview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DocDownloadListener because ImageAdapter casts the Activity it receives to that
 * interface in its constructor; without it, building the image strip would throw
 * ClassCastException.
 */
public class ActivityTeamTaskStatus extends BaseAppCompatActivity implements ImageAdapter.DocDownloadListener {
    CircularTextView circularTextView;
    EditText comment;
    TextView handoverdate, status, designer_name, description;
    ImageView designer_profile, img_call;
    Button accept, reject;
    Toolbar toolbar;
    /**
     * Index into newTaskListBeanArrayList of the task this screen shows; it falls back to 0 when
     * the Intent has no "position" extra.
     */
    int position;
    ArrayList<NewTaskListBean> newTaskListBeanArrayList;
    NewGetAllProjectBean newGetAllProjectBean;
    String projectId;
    RecyclerView recycler_view;
    ImageAdapter adapter;
    public static String selectedStatus;
    String[] strings = {"On Going", "Delayed", "Completed", "Aborted", "Rejected"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_task_status);
        initView();
        setUpAsAction();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        circularTextView = (CircularTextView) findViewById(R.id.circularTextView1);
        comment = (EditText) findViewById(R.id.comment);
        handoverdate = (TextView) findViewById(R.id.handoverdate);
        status = (TextView) findViewById(R.id.status);
        designer_name = (TextView) findViewById(R.id.designer_name);
        description = (TextView) findViewById(R.id.description);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        designer_profile = (ImageView) findViewById(R.id.designer_profile);
        img_call = (ImageView) findViewById(R.id.img_call);
        accept = (Button) findViewById(R.id.accept);
        reject = (Button) findViewById(R.id.reject);
        // The launcher must supply "TaskDetail" and "OwnerDetail", because initView dereferences
        // both below without null checks; AdapterProjectOverviewTeam puts both, along with
        // "position" and "projectId".
        final Intent intent = getIntent();
        if (intent != null) {
            newTaskListBeanArrayList = intent.getParcelableArrayListExtra("TaskDetail");
            position = intent.getIntExtra("position", 0);
            newGetAllProjectBean = intent.getParcelableExtra("OwnerDetail");
            projectId = intent.getStringExtra("projectId");
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(newGetAllProjectBean.getProjectName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // A zero stroke width plus a solid fill draws the date badge as a plain filled circle.
        circularTextView.setStrokeWidth(0);
        circularTextView.setStrokeColor("#ffffff");
        circularTextView.setSolidColor("#6d53ce");
        designer_name.setText(newGetAllProjectBean.getDisplayUserName());
        // The thumbnail load is skipped when the URL is null or empty, so the ImageView keeps
        // whatever the layout gives it.
        if (newGetAllProjectBean.getDisplayUserThumbnil() != null && newGetAllProjectBean.getDisplayUserThumbnil().length() != 0)
            Picasso.with(this)
                    .load(newGetAllProjectBean.getDisplayUserThumbnil())
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(designer_profile);


        description.setText(newTaskListBeanArrayList.get(position).getTaskDescription());
        // The suitable date-time is split on single spaces and must have at least three parts: the
        // first goes into the circular badge and the second and third become the hand-over text,
        // so "a b c" shows "a" in the badge and "b c" beside it. Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] strings1 = newTaskListBeanArrayList.get(position).getSuitableDateTime().split(" ");
        circularTextView.setText(strings1[0]);
        handoverdate.setText(strings1[1] + " " + strings1[2]);
        String statusofTask = newTaskListBeanArrayList.get(position).getStatus();
        status.setText(statusofTask);
        // Only a status matching R.string.news, ignoring case, gets the highlighted background;
        // any other status keeps the layout's styling.
        if (statusofTask.equalsIgnoreCase(getString(R.string.news))) {
            status.setBackgroundColor(getResources().getColor(R.color.newbg));
            status.setTextColor(getResources().getColor(R.color.white));
        }

        // The adapter is created only when image details exist, because ImageAdapter reads element
        // 0 of that list in its constructor.
        if (newTaskListBeanArrayList.get(position).getTaskImageDetails() != null &&
                !newTaskListBeanArrayList.get(position).getTaskImageDetails().isEmpty()) {
            adapter = new ImageAdapter(ActivityTeamTaskStatus.this, newTaskListBeanArrayList.get(position).getTaskImageDetails(),
                    newTaskListBeanArrayList.get(position).getTaskDocDetails());
            recycler_view.setAdapter(adapter);
        }
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal status strings "accepted" and "rejected" go straight into the
                // request's "status" field.
                doUpdateTask("accepted");
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpdateTask("rejected");
            }
        });
    }


    /**
     * Builds the body from the selected task, the user id and login type held by PrefSetup, and
     * the comment box. The reminder and owner fields are sent blank and all three image and
     * document arrays are sent empty. If building throws, the trace is printed and the request is
     * still posted with whatever fields were added before the failure.
     */
    private void doUpdateTask(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            // Both date fields are passed through ProjectUtils.doConvertDateWithTimeStamp rather
            // than sent in the form the bean holds.
            jsonObject.put("suitableDateTime", ProjectUtils.getInstance().doConvertDateWithTimeStamp(newTaskListBeanArrayList.get(position).getSuitableDateTime()));
            jsonObject.put("startDateTime", ProjectUtils.getInstance().doConvertDateWithTimeStamp(newTaskListBeanArrayList.get(position).getStartDateTime()));
            jsonObject.put("task", newTaskListBeanArrayList.get(position).getTaskName());
            jsonObject.put("taskId", newTaskListBeanArrayList.get(position).getTaskId());
            jsonObject.put("milestoneId", newTaskListBeanArrayList.get(position).getMilestoneId());
            jsonObject.put("otherMilestoneName", "");
            jsonObject.put("coworkerId", newTaskListBeanArrayList.get(position).getCoworkerId());
            jsonObject.put("taskDescription", newTaskListBeanArrayList.get(position).getTaskDescription());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("status", status);
            jsonObject.put("reminder", "");
            jsonObject.put("isOwnerWorker", "");
            jsonObject.put("staffComment", comment.getText().toString());
            JSONArray jsonArray1 = new JSONArray();
            jsonObject.put("coworker_task_images", jsonArray1);
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("task_images", jsonArray);
            JSONArray jsonArray2 = new JSONArray();
            jsonObject.put("doc", jsonArray2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request code 17 is how onSuccess recognises the reply to this post.
        InteractorImpl mInteractor = new InteractorImpl(this, this, 17, "TAG_SubmitChecklist");
        mInteractor.makeJsonPostRequest("https://app.service.example/api/idesignerv22.php/SubmitChecklist", jsonObject, true);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // The 410 check runs before any request-code check, so it applies to every reply.
        // setAppointmentAlarms receives the user id and login type before clearPrefSetup runs,
        // because those values are read from the preferences that the next line erases.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot return to this
            // screen once the intro screen opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (17 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    makeToast(responsePacket.getMessage());
                    // CLEAR_TOP removes this screen and anything else above an existing overview
                    // instance. The project role is copied from this Activity's own launching
                    // Intent, since this screen never reads it into a field.
                    Intent intent = new Intent(ActivityTeamTaskStatus.this, ActivityProjectOverviewTeam.class);
                    intent.putExtra("projectDetail", newGetAllProjectBean);
                    intent.putExtra("projectRole", getIntent().getStringExtra("projectRole"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }

            // Reply 102 carries appointment reminders. On code 0, any reminders listed are passed
            // to cancelAlarms; codes other than 0 and 9 show the generic toast, and code 9 is
            // silent.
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

    /**
     * Present only to satisfy DocDownloadListener, so the cast in ImageAdapter succeeds.
     */
    @Override
    public void onItemClick(String path) {

    }
}
