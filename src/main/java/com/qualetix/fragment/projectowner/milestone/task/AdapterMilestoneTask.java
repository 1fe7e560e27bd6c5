/*
 * Binds each task of one milestone to a row and opens ActivityTaskOverview on tap. The project,
 * milestone, role, milestone dates and source are fixed per adapter at construction. They are
 * copied into every intent, together with the tapped task bean itself.
 */
package com.qualetix.fragment.projectowner.milestone.task;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.dashboard.projectowner.ActivityTaskOverview;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A milestone's tasks: due day, name, status, description and the assignee with a call action; a
 * row opens the task.
 */
public class AdapterMilestoneTask extends RecyclerView.Adapter<AdapterMilestoneTask.ViewHolder> {

    private final Context context;
    private final ArrayList<NewTaskListBean> tasks;
    private final int projectId, milestoneId;
    /**
     * Not shown in the rows, only passed on when a row is opened.
     */
    private final String milestoneName, projectRole, milestonStartDate, milestonEndDate, source;

    public AdapterMilestoneTask(Context context, ArrayList<NewTaskListBean> tasks, int projectId, int milestoneId, String milestoneName,
                                String projectRole, String milestonStartDate, String milestonEndDate, String source) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0.
        this.tasks = tasks != null ? tasks : new ArrayList<NewTaskListBean>();
        this.projectId = projectId;
        this.milestoneId = milestoneId;
        this.milestoneName = milestoneName;
        this.projectRole = projectRole;
        this.milestonStartDate = milestonStartDate;
        this.milestonEndDate = milestonEndDate;
        this.source = source;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.milestone_overview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewTaskListBean task = tasks.get(position);
        holder.milestone_name.setText(task.getTaskName());
        holder.status.setText(task.getStatus());
        holder.txt_desc.setText(task.getTaskDescription());
        // getSuitableDateTime must hold at least two space-separated parts; only the first two are
        // shown and the rest is dropped.
        String[] due = task.getSuitableDateTime().split(" ");
        // The first part loses an ordinal suffix directly after a digit and is shown bold and
        // large, followed by a space and the second part. For example a first part "22nd" becomes
        // "22", while letters not preceded by a digit are kept.
        holder.circularTextView1.setText(Html.fromHtml("<b><big>" + due[0].replaceAll("(?<=\\d)(st|nd|rd|th)", "") + "</big></b>" + " " + due[1]));
        holder.txt_client_name.setText(task.getName());
        // An empty or null picture cancels any load pending on this recycled view and shows the
        // default picture.
        if (!TextUtils.isEmpty(task.getCoworkerProfile())) {
            Picasso.with(context).load(task.getCoworkerProfile()).placeholder(R.mipmap.default_profile_pic).into(holder.img_client);
        } else {
            Picasso.with(context).cancelRequest(holder.img_client);
            holder.img_client.setImageResource(R.mipmap.default_profile_pic);
        }
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the task's mobile number at tap time and dials it through ProjectUtils.
                ProjectUtils.getInstance().call(task.getMobile());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // projectId and milestoneId go in as int extras, and the whole task bean travels
                // under taskList next to its name under taskName.
                Intent intent = new Intent(context, ActivityTaskOverview.class);
                intent.putExtra("projectRole", projectRole);
                intent.putExtra("projectId", projectId);
                intent.putExtra("milestoneId", milestoneId);
                intent.putExtra("milestoneName", milestoneName);
                intent.putExtra("taskName", task.getTaskName());
                intent.putExtra("taskList", task);
                intent.putExtra("milestonStartDate", milestonStartDate);
                intent.putExtra("milestonEndDate", milestonEndDate);
                intent.putExtra("source", source);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Stroke and fill are the same for every row, so they are set once when the holder is made
     * rather than on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircularTextView circularTextView1;
        ImageView img_client, img_call;
        TextView milestone_name, status, txt_desc, txt_client_name;

        ViewHolder(View itemView) {
            super(itemView);
            circularTextView1 = (CircularTextView) itemView.findViewById(R.id.circularTextView1);
            circularTextView1.setStrokeWidth(1);
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#3fb5d2");
            img_client = (ImageView) itemView.findViewById(R.id.img_client);
            img_call = (ImageView) itemView.findViewById(R.id.img_call);
            milestone_name = (TextView) itemView.findViewById(R.id.milestone_name);
            status = (TextView) itemView.findViewById(R.id.status);
            txt_desc = (TextView) itemView.findViewById(R.id.txt_desc);
            txt_client_name = (TextView) itemView.findViewById(R.id.txt_client_name);
        }
    }
}
