/*
 * Binds each milestone in the list to one row of projectdetail_overview_item, showing its name,
 * its task counts, its end date in a grey circle, its status and its percent, with the status and
 * percent coloured by the status text. Tapping a row starts ActivityMilestone with extras: the
 * project id, role and source from the constructor, and the milestone's id, name and dates. The
 * adapter keeps the list it was given rather than copying it, so changes to that list show only
 * after the owner notifies the adapter.
 */
package com.qualetix.fragment.projectowner.projectdetail.milestone;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.dashboard.projectowner.ActivityMilestone;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.custom.CircularTextView;

import java.util.ArrayList;

/**
 * The milestones of a project: end date, tasks done of all, status and percent; a row opens the
 * milestone's tasks.
 */
public class AdapterProjectDetailMilestone extends RecyclerView.Adapter<AdapterProjectDetailMilestone.ViewHolder> {

    private final Context context;
    private final ArrayList<NewTaskListBean> milestones;
    private final String projectId, projectRole, source;

    public AdapterProjectDetailMilestone(Context context, ArrayList<NewTaskListBean> milestones, String projectId, String projectRole, String source, String startdate, String enddate) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.milestones = milestones != null ? milestones : new ArrayList<NewTaskListBean>();
        this.projectId = projectId;
        this.projectRole = projectRole;
        this.source = source;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.projectdetail_overview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewTaskListBean milestone = milestones.get(position);
        holder.milestone_name.setText(milestone.getMilestoneName());
        holder.percent.setText(milestone.getMilestoneCompletePercent() + "%");
        holder.txt_total_task.setText(String.valueOf(milestone.getTotalTasks()));
        holder.txt_completed_task.setText(String.valueOf(milestone.getTasksCompleted()));
        // The end date must hold a space. Its first word is shown bold and large and its second
        // follows in normal text, e.g. "21 Mar 2020" gives a large "21" then "Mar". Words after
        // the second are dropped.
        String[] endDate = milestone.getMilestonEndDate().split(" ");
        holder.circularTextView1.setText(Html.fromHtml("<b><big>" + endDate[0] + "</big></b>" + " " + endDate[1]));
        String status = milestone.getMilestoneStatus();
        holder.status.setText(status);
        // Completed and delayed are matched against the localized strings, ignoring case. Any
        // other status, including an empty one, takes the requested-amount colour.
        int colour = status.equalsIgnoreCase(context.getString(R.string.completed)) ? R.color.milestone_completed
                : status.equalsIgnoreCase(context.getString(R.string.delay)) ? R.color.milestone_delayed : R.color.requested_amt_rs_color;
        holder.status.setTextColor(context.getResources().getColor(colour));
        holder.percent.setTextColor(context.getResources().getColor(colour));
        // A new listener is set on every bind, so a recycled row always opens the milestone it now
        // shows, captured in the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityMilestone.class);
                // The receiving screen reads these extras by key, so a key renamed here must be
                // renamed there too.
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectRole", projectRole);
                intent.putExtra("milestoneId", milestone.getId());
                intent.putExtra("milestoneName", milestone.getMilestoneName());
                intent.putExtra("milestonStartDate", milestone.getMilestonStartDate());
                intent.putExtra("milestonEndDate", milestone.getMilestonEndDate());
                intent.putExtra("source", source);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return milestones.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView milestone_name, txt_total_task, txt_completed_task, status, percent;
        CircularTextView circularTextView1;

        /**
         * The circle styling never changes, so it is done once per created holder rather than on
         * each bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            circularTextView1 = (CircularTextView) itemView.findViewById(R.id.circularTextView1);
            circularTextView1.setStrokeWidth(1);
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#9c9c9c");
            milestone_name = (TextView) itemView.findViewById(R.id.milestone_name);
            txt_total_task = (TextView) itemView.findViewById(R.id.txt_total_task);
            txt_completed_task = (TextView) itemView.findViewById(R.id.txt_completed_task);
            status = (TextView) itemView.findViewById(R.id.status);
            percent = (TextView) itemView.findViewById(R.id.percent);
        }
    }
}
