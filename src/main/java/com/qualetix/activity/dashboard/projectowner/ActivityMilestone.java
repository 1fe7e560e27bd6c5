package com.qualetix.activity.dashboard.projectowner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.contextualmenus.task.ActivityTaskFilter;
import com.qualetix.fragment.projectowner.milestone.task.FragmentMilestoneTask;

/**
 * One milestone's tasks, and their filter. "projectId" comes as a String and goes to the task list
 * as an int; back from the task filter ("from" "MileStoneFilter"), its "taskFilter" list is shown
 * as it is, none when nothing matched.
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
            if ("MileStoneFilter".equals(intent.getStringExtra("from"))) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.milestone_menu, menu);
        return true;
    }

    /**
     * The task filter, with the last choice when this list came from it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.task_filter) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = getIntent();
        Intent filter = new Intent(this, ActivityTaskFilter.class)
                .putExtra("projectId", intent.getStringExtra("projectId"))
                .putExtra("projectRole", intent.getStringExtra("projectRole"))
                .putExtra("milestoneId", intent.getIntExtra("milestoneId", 0))
                .putExtra("milestoneName", intent.getStringExtra("milestoneName"))
                .putExtra("milestonStartDate", intent.getStringExtra("milestonStartDate"))
                .putExtra("milestonEndDate", intent.getStringExtra("milestonEndDate"));
        if (intent.hasExtra("tempstatus")) {
            filter.putExtra("from", "ActivityMilestone").putStringArrayListExtra("tempstatus", intent.getStringArrayListExtra("tempstatus"));
        }
        startActivity(filter);
        return true;
    }
}
