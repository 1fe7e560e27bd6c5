/*
 * Shows each project milestone as one list row with its name, status, completion percent, total
 * and completed task counts, and end date. The constructor stores the caller's list,
 * `onCreateViewHolder` inflates a row and caches its views in a holder, and `onBindViewHolder`
 * fills that holder from the bean at the given position. Status and percent text are coloured by
 * the status string, falling back to each view's layout colours.
 */
package com.qualetix.activity.dashboard.client.projectoverview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewMilestoneListBean;
import com.qualetix.custom.CircularTextView;

import java.util.ArrayList;

public class AdapterProjectOverviewClient extends RecyclerView.Adapter<AdapterProjectOverviewClient.SingleItemRowHolder>{
    private static final String TAG="AdapterProjectOverviewClient";
    private ArrayList<NewMilestoneListBean> itemsList;
    private Context mContext;
    String source;
    /**
     * Row holder that looks up its child views once per inflated row, so binding does not search
     * the view tree again.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        CircularTextView circularTextView1,circularTextView2,circularTextView3;
        TextView milestone_name,txt_total_task, txt_completed_task, status, percent;
        ColorStateList statusDefaultColors, percentDefaultColors;
        CircularTextView circularTextView4;
        protected RelativeLayout project_layout;
        int Holderid;
        public SingleItemRowHolder(View view) {
            super(view);
            circularTextView1 = (CircularTextView)view.findViewById(R.id.circularTextView1);
            // The first two circles get fixed stroke and fill colours here, once per holder, so
            // binding only has to set their text.
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#9c9c9c");
            circularTextView2 = (CircularTextView)view.findViewById(R.id.circularTextView2);
            circularTextView2.setStrokeColor("#ffffff");
            circularTextView2.setSolidColor("#dddddd");
            circularTextView3 = (CircularTextView) view.findViewById(R.id.img_client_status);

            milestone_name = (TextView)view.findViewById(R.id.milestone_name);
            txt_total_task = (TextView)view.findViewById(R.id.txt_total_task);
            txt_completed_task = (TextView)view.findViewById(R.id.txt_completed_task);
            status = (TextView)view.findViewById(R.id.status);
            percent = (TextView)view.findViewById(R.id.percent);
            // Captures the layout's own text colours before any binding changes them, so the
            // fallback colour branch can restore them.
            statusDefaultColors = status.getTextColors();
            percentDefaultColors = percent.getTextColors();
        }
    }
    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up in `getItemCount` and binding.
     */
    public AdapterProjectOverviewClient(Context context, ArrayList<NewMilestoneListBean> itemsList, String source) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.source = source;
    }

    @Override
    public AdapterProjectOverviewClient.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but with `attachToRoot` false, so the parent's layout params
        // apply while RecyclerView itself attaches the row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.projectdetail_overview_item, viewGroup, false);
        AdapterProjectOverviewClient.SingleItemRowHolder vhItem = new AdapterProjectOverviewClient.SingleItemRowHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemRowHolder, int i) {
        // Position `i` indexes straight into `itemsList`, so it must lie within
        // `0..getItemCount()-1`.
        final NewMilestoneListBean newMilestoneListBean = itemsList.get(i);
        singleItemRowHolder.milestone_name.setText(newMilestoneListBean.getMilestoneName());
        String statusm=newMilestoneListBean.getMilestoneStatus();
        singleItemRowHolder.status.setText(statusm);
        // A nonzero value such as 45 is shown as "45%", and a zero value is shown as "0%".
        if(newMilestoneListBean.getMilestoneCompletePercent()!=0){
            singleItemRowHolder.percent.setText(String.valueOf(newMilestoneListBean.getMilestoneCompletePercent())+"%");
        }else
            singleItemRowHolder.percent.setText(("0")+"%");
        // Status and percent share a colour that depends on the milestone state
        if(statusm.equalsIgnoreCase(mContext.getString(R.string.completed))){
            // Statuses are matched without regard to case against string resources, so the match
            // follows the app's current locale strings.
            singleItemRowHolder.status.
                    setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
            singleItemRowHolder.percent.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
        }else if(statusm.equalsIgnoreCase(mContext.getString(R.string.delay))){
            singleItemRowHolder.status.
                    setTextColor(mContext.getResources().getColor(R.color.milestone_delayed));
            singleItemRowHolder.percent.setTextColor(mContext.getResources().getColor(R.color.milestone_delayed));
        }else if((statusm.equalsIgnoreCase(mContext.getString(R.string.ongoing)))||(statusm.equalsIgnoreCase(mContext.getString(R.string.pending)))){
            singleItemRowHolder.status.
                    setTextColor(mContext.getResources().getColor(R.color.requested_amt_rs_color));
            singleItemRowHolder.percent.setTextColor(mContext.getResources().getColor(R.color.requested_amt_rs_color));
        }else{
            // Holders are recycled, so without resetting here a row with an unmatched status would
            // keep the colour of whichever milestone last used that holder.
            singleItemRowHolder.status.setTextColor(singleItemRowHolder.statusDefaultColors);
            singleItemRowHolder.percent.setTextColor(singleItemRowHolder.percentDefaultColors);
        }
        singleItemRowHolder.txt_total_task.setText(String.valueOf(newMilestoneListBean.getTotalTasks()));
        singleItemRowHolder.txt_completed_task.setText(String.valueOf(newMilestoneListBean.getTasksCompleted()));
        // The milestone end date is shown as the text of the first circular view.
        singleItemRowHolder.circularTextView1.setText(newMilestoneListBean.getMilestonEndDate());
    }

    @Override
    public int getItemCount() {
        // The count follows the size of the list passed to the constructor.
        return itemsList.size();
    }
    public interface ItemClickListener {
        public void ItemClick(String string);
    }

}
