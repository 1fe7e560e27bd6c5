/*
 * Shows a screen listing a project's team members, which it receives as a parcelable list in the
 * launching intent. The list appears in a vertical RecyclerView through
 * `ProjectTeamMemberAdapter`, together with the intent's "from" value. The toolbar is the action
 * bar, and its navigation icon acts as back.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;

import java.util.ArrayList;

public class ActivityProjectTeamMemberList extends BaseAppCompatActivity {
    Toolbar toolbar;
    ArrayList<NewGetAllCoWorkerBean> coWorkerList;
    RecyclerView recycler_view;
    ProjectTeamMemberAdapter projectTeamMemberAdapter;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_teammember_lists);
        // Must run before `setUpAsAction`, because that method uses the toolbar that is found
        // here.
        initView();
        setUpAsAction();
    }

    private void setUpAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Starts as an empty list, so the adapter still gets a list when the activity has no
        // intent.
        coWorkerList = new ArrayList<>();
        // Must come before the `getSupportActionBar()` calls below, which return the action bar
        // installed here.
        setSupportActionBar(toolbar);
        recycler_view.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound so they can be shown again without rebinding.
        recycler_view.setItemViewCacheSize(20);
        recycler_view.setDrawingCacheEnabled(true);
        recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(getResources().getString(R.string.teammember));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            coWorkerList = intent.getParcelableArrayListExtra("TeamMemberLists");
            from = intent.getStringExtra("from");
        }
        // The extra's list is handed over as is, so the adapter shows exactly what the launching
        // screen sent under "TeamMemberLists".
        projectTeamMemberAdapter = new ProjectTeamMemberAdapter(this, coWorkerList, from);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(projectTeamMemberAdapter);

    }
}
