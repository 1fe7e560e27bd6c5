/*
 * Builds the task history list, where each row is one TaskImageDetail. A row shows the added date
 * in a circular badge, the staff comment and who made the update. Below that sits a horizontal
 * nested list of that entry's images, which TaskImagesAdapter fills. ActivityTaskHistory creates
 * this adapter with the image detail list and the whole response bean.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewImageTaskListBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.utils.ProjectUtils;

import java.util.ArrayList;

public class TaskHistoryAdapter extends RecyclerView.Adapter<TaskHistoryAdapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, and getItemCount reports
     * its size.
     */
    ArrayList<NewImageTaskListBean.TaskImageDetail> coworkerTaskImageDetails = new ArrayList<>();
    ArrayList<String > arrayList = new ArrayList<>();
    NewImageTaskListBean itemList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircularTextView circularTextView1;
        TextView txt_client_role;
        TextView txt_desc;
        RecyclerView recycler_view_list;

        public ViewHolder(View itemView) {
            super(itemView);
            circularTextView1 = (CircularTextView)itemView.findViewById(R.id.circularTextView1);
            txt_desc = (TextView)itemView.findViewById(R.id.txt_desc);
            txt_client_role = (TextView)itemView.findViewById(R.id.txt_client_role);
            recycler_view_list = (RecyclerView)itemView.findViewById(R.id.recycler_view_list);

            // The badge style is the same for every row, so it is set once per holder rather than
            // on each bind.
            circularTextView1.setStrokeWidth(1);
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#9c9c9c");
        }
    }

    public TaskHistoryAdapter(Context context, ArrayList<NewImageTaskListBean.TaskImageDetail> coworkerTaskImageDetails, NewImageTaskListBean itemList) {
        this.context = context;
        this.coworkerTaskImageDetails = coworkerTaskImageDetails;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_all_task_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NewImageTaskListBean.TaskImageDetail newCoWorkerTaskImageDetails =coworkerTaskImageDetails.get(position);

        // The added date is a numeric string that is parsed as a long and formatted for the
        // current time zone by ProjectUtils. The result is split on spaces, and the badge shows
        // the first two characters of the first part in bold, larger type, followed by the second
        // part. The formatted text therefore needs at least two space-separated parts, with a
        // first part of two or more characters.
        String[] split_date = ProjectUtils.getInstance().getDateCurrentTimeZone(Long.parseLong(newCoWorkerTaskImageDetails.getAddeddate())).split(" ");
        String strlength = split_date[0].substring(0,2);
        holder.circularTextView1.setText(Html.fromHtml("<b><big>"+strlength+"</big></b> "+split_date[1]));
        holder.txt_desc.setText(newCoWorkerTaskImageDetails.getStaffComment());

        // A new horizontal layout manager and a new adapter are set on every bind, so a recycled
        // row's nested list shows only the current entry's images.
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        holder.recycler_view_list.setHasFixedSize(true);
        holder.recycler_view_list.setItemViewCacheSize(20);
        holder.recycler_view_list.setDrawingCacheEnabled(true);
        holder.recycler_view_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        holder.recycler_view_list.setItemAnimator(new DefaultItemAnimator());
        holder.recycler_view_list.setLayoutManager(llm);

        // The flag is compared with "t" ignoring case. Any other value labels the update as made
        // by a team member.
        if(coworkerTaskImageDetails.get(position).getIsOwnerworker().equalsIgnoreCase("t")){
            holder.txt_client_role.setText("Updated by "+ context.getString(R.string.project_owner));
        }else {
            holder.txt_client_role.setText("Updated by "+context.getString(R.string.teammember1));
        }

        // The nested adapter receives only this row's entry, not the whole list.
        TaskImagesAdapter taskListAdapter = new TaskImagesAdapter(context,coworkerTaskImageDetails.get(position));
        holder.recycler_view_list.setAdapter(taskListAdapter);
        taskListAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coworkerTaskImageDetails.size();
    }
}
