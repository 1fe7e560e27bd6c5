package com.qualetix.activity.dashboard.projectowner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.fragment.projectowner.milestone.task.FragmentMilestoneTask;

/**
 * One milestone's tasks. "projectId" comes as a String and goes to the task list as an int; a
 * "taskFilter" list, back from the task filter, is shown as it is.
 */
public class ActivityMilestone extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
        Intent intent = getIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("milestoneName"));
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("projectId", Integer.parseInt(intent.getStringExtra("projectId")));
            arguments.putInt("milestoneId", intent.getIntExtra("milestoneId", 0));
            arguments.putString("milestoneName", intent.getStringExtra("milestoneName"));
            arguments.putString("projectRole", intent.getStringExtra("projectRole"));
            arguments.putString("milestonStartDate", intent.getStringExtra("milestonStartDate"));
            arguments.putString("milestonEndDate", intent.getStringExtra("milestonEndDate"));
            if (intent.hasExtra("taskFilter")) {
                arguments.putString("source", "ActivityMilestone");
                arguments.putParcelableArrayList("list", intent.getParcelableArrayListExtra("taskFilter"));
            } else {
                arguments.putString("source", intent.getStringExtra("source"));
            }
            FragmentMilestoneTask fragment = new FragmentMilestoneTask();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
