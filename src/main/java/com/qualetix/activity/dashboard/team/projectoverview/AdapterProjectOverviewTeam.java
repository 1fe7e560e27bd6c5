/*
 * Binds a project's task list into milestone_overview_item rows, each showing the task name,
 * status, description, a date badge and the project's display-user thumbnail. The status text
 * colour is chosen by matching the status against string resources, ignoring case. The holder
 * caches the status view's original colours and background at inflation, so each bind first
 * restores them and a recycled row drops styling left by an earlier task. Tapping a row opens
 * ActivityTeamTaskStatus for a "New" task and ActivityTeamTaskUpdate otherwise, passing the whole
 * list and the row's position so the next screen picks out its task.
 */
package com.qualetix.activity.dashboard.team.projectoverview;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.custom.CircularTextView;

import java.util.ArrayList;

public class AdapterProjectOverviewTeam extends RecyclerView.Adapter<AdapterProjectOverviewTeam.SingleItemRowHolder> {
    private ArrayList<NewTaskListBean> itemsList;
    private Context mContext;
    NewGetAllProjectBean newGetAllProjectBean;
    /**
     * source and projectRole are not used for display; they are only copied into the Intent when a
     * row is tapped.
     */
    String source;
    String projectRole;

    public AdapterProjectOverviewTeam(Context context, ArrayList<NewTaskListBean> itemsList, NewGetAllProjectBean newGetAllProjectBean,String source,String projectRole) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.newGetAllProjectBean = newGetAllProjectBean;
        this.source = source;
        this.projectRole = projectRole;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.milestone_overview_item, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        final NewTaskListBean newTaskListBean = itemsList.get(i);

        holder.milestone_name.setText(newTaskListBean.getTaskName());
        holder.status.setText(newTaskListBean.getStatus());
        holder.txt_desc.setText(newTaskListBean.getTaskDescription());

        // The suitable date-time must contain at least two space-separated parts: the first is the
        // day and the second follows it in the badge.
        final String[] strings = newTaskListBean.getSuitableDateTime().split(" ");

        // Every row loads the same thumbnail, taken from the project bean rather than the task.
        // fit() makes Picasso wait for the view's measured size before scaling and cropping.
        if (newGetAllProjectBean.getDisplayUserThumbnil() != null && newGetAllProjectBean.getDisplayUserThumbnil().length() != 0)
            Picasso.with(mContext)
                    .load(newGetAllProjectBean.getDisplayUserThumbnil())
                    .fit().centerCrop()
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(holder.img_client);

        // Strip ordinal suffixes such as "1st" or "22nd" from the day
        String date = strings[0].replaceAll("(?<=\\d)(st|nd|rd|th)", "");
        // The lookbehind strips a suffix only when it directly follows a digit, so a token such as
        // "1st" becomes "1" and is rendered bold and large, with the second part appended in
        // normal text.
        holder.circularTextView1.setText(Html.fromHtml("<b><big>" + date + "</big></b>" + " " + strings[1]));
        final String statust = newTaskListBean.getStatus();

        // Holders are recycled, so the default text colours and background are restored before any
        // status styling is applied. Without this, a row once bound as "New" would keep the
        // highlight background. newDrawable gives each row its own drawable instead of sharing one
        // instance.
        holder.status.setTextColor(holder.defaultStatusColors);
        holder.status.setBackgroundDrawable(holder.defaultStatusBackground == null ? null : holder.defaultStatusBackground.newDrawable());
        // Ongoing and pending share one colour; a status matching none of these branches keeps the
        // restored defaults.
        if (statust.equalsIgnoreCase(mContext.getString(R.string.ongoing)) || statust.equalsIgnoreCase(mContext.getString(R.string.pending))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.requested_amt_rs_color));
        } else if (statust.equalsIgnoreCase(mContext.getString(R.string.completed))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.project_completed_status));
        } else if (statust.equalsIgnoreCase(mContext.getString(R.string.delay))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.milestone_delayed));
        } else if (statust.equalsIgnoreCase(mContext.getString(R.string.aborted))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.pendingColor));
        } else if (statust.equalsIgnoreCase(mContext.getString(R.string.rejected))) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.rejected));
        } else if (statust.equalsIgnoreCase(mContext.getString(R.string.news))) {
            holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.newbg));
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        holder.txt_client_name.setText(newTaskListBean.getName());
        // The role label is always the project-owner string, and the call icon is hidden on every
        // row.
        holder.txt_client_role.setText(mContext.getResources().getString(R.string.project_owner));
        holder.img_call.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String projectId = newGetAllProjectBean.getProjectId();

                // A task not answered yet ("New") is accepted or rejected first.
                Intent intent = new Intent(mContext, statust.equalsIgnoreCase(mContext.getString(R.string.news)) ? ActivityTeamTaskStatus.class : ActivityTeamTaskUpdate.class);
                // The whole list is passed rather than one task; the receiving screen indexes it
                // with "position".
                intent.putParcelableArrayListExtra("TaskDetail", itemsList);
                intent.putExtra("OwnerDetail",newGetAllProjectBean);
                intent.putExtra("projectId",projectId);
                intent.putExtra("source",source);
                intent.putExtra("projectRole",projectRole);
                // getAdapterPosition is read at click time, so it reflects the row's current place
                // even after the list shifts; RecyclerView returns NO_POSITION, which is -1, for a
                // row that is being removed.
                intent.putExtra("position", holder.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        TextView status, txt_desc, txt_client_role, milestone_name, txt_client_name,label;
        ImageView img_call, img_client;
        CircularTextView circularTextView1;
        ColorStateList defaultStatusColors;
        Drawable.ConstantState defaultStatusBackground;

        public SingleItemRowHolder(View view) {
            super(view);
            circularTextView1 = (CircularTextView) view.findViewById(R.id.circularTextView1);
            circularTextView1.setStrokeWidth(1);
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#9c9c9c");
            img_client = (ImageView) view.findViewById(R.id.img_client);
            img_call = (ImageView) view.findViewById(R.id.img_call);
            milestone_name = (TextView) view.findViewById(R.id.milestone_name);
            status = (TextView) view.findViewById(R.id.status);
            // The defaults are captured right after inflation, before any bind alters them.
            // Storing the ConstantState rather than the Drawable lets each bind create a fresh
            // copy.
            defaultStatusColors = status.getTextColors();
            defaultStatusBackground = status.getBackground() == null ? null : status.getBackground().getConstantState();
            txt_desc = (TextView) view.findViewById(R.id.txt_desc);
            txt_client_name = (TextView) view.findViewById(R.id.txt_client_name);
            txt_client_role = (TextView) view.findViewById(R.id.txt_client_role);
            label = (TextView) view.findViewById(R.id.label);
            // The label view is hidden once per holder and never shown by this adapter.
            label.setVisibility(View.GONE);
        }
    }
}
