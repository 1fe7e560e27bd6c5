package com.qualetix.activity.contextualmenus.communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One answered communication, read-only: its counterpart, category, text, status, the answer and
 * the attachments. It comes from a list (extras "from" and "position") or from a notification,
 * whose item it fetches by the notification's entity id.
 */
public class ActivityCommunicationApprovalOverview extends BaseAppCompatActivity {

    Toolbar toolbar;
    TextView powner, designer_name, material, materialname, description, status, comment, imgdocstext;
    CircularNetworkImageView designer_profile;
    RecyclerView recycler_view;
    String projectRole;
    NotificationBean notificationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_approval_overview);
        toolbar = findViewById(R.id.toolbar);
        powner = findViewById(R.id.powner);
        designer_name = findViewById(R.id.designer_name);
        designer_profile = findViewById(R.id.designer_profile);
        material = findViewById(R.id.material);
        materialname = findViewById(R.id.materialname);
        description = findViewById(R.id.description);
        status = findViewById(R.id.status);
        comment = findViewById(R.id.comment);
        imgdocstext = findViewById(R.id.imgdocstext);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        notificationBean = intent.getParcelableExtra("notificationBean");
        if (notificationBean != null) {
            projectRole = notificationBean.getTo_type();
            getAllCommunication();
        } else {
            projectRole = intent.getStringExtra("projectRole");
            ArrayList<NewCommunicationListsBean> itemList = intent.getParcelableArrayListExtra("from");
            setData(itemList.get(intent.getIntExtra("position", 0)));
        }
    }

    private void getAllCommunication() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", notificationBean.getProject_id());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("type", notificationBean.getType());
            jsonObject.put("communicationStatus", "");
            new InteractorImpl(this, this, 23, "TAG_GetAllCommunication")
                    .makeJsonPostRequest("https://app.example/api/service.php/GetAllCommunication", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (requestCode == 23) {
            if (responsePacket.getErrorCode() == 0 && responsePacket.getCommunicationList() != null) {
                for (NewCommunicationListsBean item : responsePacket.getCommunicationList()) {
                    if (Integer.parseInt(item.getId()) == notificationBean.getEntity_id()) {
                        setData(item);
                    }
                }
            } else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        } else if (requestCode == 102 && responsePacket.getErrorCode() == 0
                && responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
            cancelAlarms(responsePacket.getAppointmentReminder());
        }
    }

    /**
     * The designer sees the client, everyone else the project owner.
     */
    private void setData(NewCommunicationListsBean item) {
        getSupportActionBar().setTitle(item.getTitle());
        String name, picture;
        if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
            powner.setText("CLIENT");
            name = item.getClientDetails() == null ? "" : item.getClientDetails().getName();
            picture = item.getClientDetails() == null ? null : item.getClientDetails().getProfileImage();
        } else {
            powner.setText("PROJECT OWNER");
            name = item.getOwnerDetails() == null ? "" : item.getOwnerDetails().getName();
            picture = item.getOwnerDetails() == null ? null : item.getOwnerDetails().getProfileImage();
        }
        designer_name.setText(name);
        if (picture != null && picture.length() > 0) {
            Picasso.with(this).load(picture).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(designer_profile);
        }
        material.setText(item.getCategory());
        materialname.setText(item.getSubCategory());
        description.setText(item.getDescription());
        status.setText(item.getStatus());
        comment.setText(item.getComments());
        if (!item.getImages().isEmpty() || !item.getDocuments().isEmpty()) {
            imgdocstext.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            recycler_view.setAdapter(new ApprovalmageAdapter(this, item.getImages(), item.getDocuments()));
        } else {
            imgdocstext.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
        }
    }
}
