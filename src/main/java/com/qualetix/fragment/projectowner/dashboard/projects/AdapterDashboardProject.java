/*
 * Binds each project to a row with its details, owner picture and a reminder switch. A row tap
 * goes to open, which picks the screen by the user's role in the project. Turning the switch
 * reports the project, the user id from PrefSetup and "t" or "f" to the OnReminderClick given at
 * construction; the adapter itself never changes the project's reminder value.
 */
package com.qualetix.fragment.projectowner.dashboard.projects;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.dashboard.client.projectoverview.ActivityProjectOverviewClient;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityProjectOverviewTeam;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.utils.PrefSetup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The rows of the home project list, each with its reminder switch.
 */
public class AdapterDashboardProject extends RecyclerView.Adapter<AdapterDashboardProject.ViewHolder> {

    /**
     * Told when a row's reminder switch is turned; reminder is "t" or "f".
     */
    public interface OnReminderClick {
        void reminderforproject(String projectId, long userId, String reminder, String projectRole);
    }

    private final Context context;
    /**
     * A null list becomes an empty one, so getItemCount returns 0; otherwise the caller's list is
     * kept and passed whole to the detail screens.
     */
    private final ArrayList<NewGetAllProjectBean> projects;
    /**
     * Must not be null once any switch is turned.
     */
    private final OnReminderClick onReminderClick;

    public AdapterDashboardProject(Context context, ArrayList<NewGetAllProjectBean> projects, OnReminderClick onReminderClick) {
        this.context = context;
        this.projects = projects != null ? projects : new ArrayList<NewGetAllProjectBean>();
        this.onReminderClick = onReminderClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.dashboard_project_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NewGetAllProjectBean project = projects.get(position);
        holder.projectName.setText(project.getProjectName());
        holder.location.setText(project.getLocation());
        holder.status.setText(project.getProjectStatus());
        holder.percent.setText(context.getString(R.string.percent_completed, project.getPercentCompleted()));
        holder.handoverDate.setText(project.getHandoverdate());
        holder.userName.setText(project.getDisplayUserName());
        holder.projectRole.setText(project.getProjectRole());
        // An empty or null thumbnail cancels any load still pending on this recycled view and
        // shows the default picture.
        if (!TextUtils.isEmpty(project.getDisplayUserThumbnil())) {
            Picasso.with(context).load(project.getDisplayUserThumbnil()).placeholder(R.mipmap.default_profile_pic).into(holder.userImage);
        } else {
            Picasso.with(context).cancelRequest(holder.userImage);
            holder.userImage.setImageResource(R.mipmap.default_profile_pic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(project, position);
            }
        });
        // The listener is removed before setChecked: on a recycled row, setChecked would otherwise
        // fire the previous project's listener and report a reminder change the user never made.
        holder.reminder.setOnCheckedChangeListener(null);
        // Only "t" in any case turns the switch on; "f", null or any other value leaves it off.
        holder.reminder.setChecked("t".equalsIgnoreCase(project.getReminder()));
        holder.reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Turning on sends "t" and turning off sends "f", with this row's project id and
                // role.
                onReminderClick.reminderforproject(project.getProjectId(), PrefSetup.getInstance().getUserId(), checked ? "t" : "f", project.getProjectRole());
            }
        });
    }

    /**
     * Opens the project's screen for the user's role in it.
     */
    private void open(NewGetAllProjectBean project, int position) {
        // The role is matched case-insensitively against the role string resources. Designer and
        // supervisor share one screen, the client screen also gets the list and position, and any
        // other role gets only the project and the role.
        String role = project.getProjectRole();
        if (role.equalsIgnoreCase(context.getString(R.string.designerrole)) || role.equalsIgnoreCase(context.getString(R.string.supervisorrole))) {
            Intent intent = new Intent(context, ActivityProjectDetail.class);
            intent.putExtra("projectRole", role);
            intent.putParcelableArrayListExtra("itemList", projects);
            intent.putExtra("position", position);
            intent.putExtra("projectDetail", project);
            context.startActivity(intent);
        } else if (role.equalsIgnoreCase(context.getString(R.string.clientrole))) {
            Intent intent = new Intent(context, ActivityProjectOverviewClient.class);
            intent.putExtra("projectDetail", project);
            intent.putExtra("projectRole", role);
            intent.putParcelableArrayListExtra("itemList", projects);
            intent.putExtra("position", position);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, ActivityProjectOverviewTeam.class)
                    .putExtra("projectDetail", project).putExtra("projectRole", role));
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the views are looked up once per
     * holder, not on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView projectName, location, status, percent, handoverDate, userName, projectRole;
        CircularNetworkImageView userImage;
        SwitchCompat reminder;

        ViewHolder(View view) {
            super(view);
            projectName = (TextView) view.findViewById(R.id.project_name);
            location = (TextView) view.findViewById(R.id.location);
            status = (TextView) view.findViewById(R.id.status);
            percent = (TextView) view.findViewById(R.id.percent);
            handoverDate = (TextView) view.findViewById(R.id.handover_date);
            userName = (TextView) view.findViewById(R.id.user_name);
            projectRole = (TextView) view.findViewById(R.id.project_role);
            userImage = (CircularNetworkImageView) view.findViewById(R.id.user_image);
            reminder = (SwitchCompat) view.findViewById(R.id.reminder);
        }
    }
}
