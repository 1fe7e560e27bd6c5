/*
 * Binds a list of milestone beans to RecyclerView rows, one row per milestone, showing name,
 * completion percent, total and completed task counts, end date in a circular badge, and status.
 * The row holder looks up its views once, styles three circular badges, and records the layout's
 * own text colours for status and percent. Binding can then restore those colours when a recycled
 * row gets a status that matches none of the known ones. The adapter holds the caller's list by
 * reference, so row count and contents follow whatever that list holds.
 */
package com.qualetix.fragment.projectowner.projectdetail.overview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewMilestoneListBean;
import com.qualetix.custom.CircularTextView;

import java.util.ArrayList;

public class AdapterProjectDetailOverview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The caller's list, not a copy; getItemCount and onBindViewHolder read it at each call.
	 */
	private ArrayList<NewMilestoneListBean> itemsList;
	/**
	 * Used only while binding, to resolve status strings and colour resources.
	 */
	private Context mContext;

	public AdapterProjectDetailOverview(Context context, ArrayList<NewMilestoneListBean> itemsList) {
		this.itemsList = itemsList;
		this.mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflated against the parent for layout params but not attached, since RecyclerView
		// attaches rows itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.projectdetail_overview_item, viewGroup, false);
		return new SingleItemRowHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {

		// The cast holds because onCreateViewHolder returns only SingleItemRowHolder, whatever the
		// view type.
		SingleItemRowHolder holder = (SingleItemRowHolder) vholder;
		NewMilestoneListBean newMilestoneListBean = itemsList.get(position);

		holder.milestone_name.setText(newMilestoneListBean.getMilestoneName());

		// Both branches give the same text for zero: 45 shows "45%", 0 shows "0%".
		if (newMilestoneListBean.getMilestoneCompletePercent() != 0) {
			holder.percent.setText(String.valueOf(newMilestoneListBean.getMilestoneCompletePercent()) + "%");
		} else {
			holder.percent.setText("0%");
		}


		holder.txt_total_task.setText(String.valueOf(newMilestoneListBean.getTotalTasks()));
		holder.txt_completed_task.setText(String.valueOf(newMilestoneListBean.getTasksCompleted()));

		// The end date must contain at least one space, else reading split_date[1] throws
		// ArrayIndexOutOfBoundsException. Only the first two pieces are shown: "x y z" renders x
		// big and bold, then y, and z is dropped.
		String[] split_date = newMilestoneListBean.getMilestonEndDate().split(" ");
		holder.circularTextView1.setText(Html.fromHtml("<b><big>" + split_date[0] + "</big></b>" + " " + split_date[1]));

		String statusm = newMilestoneListBean.getMilestoneStatus();
		holder.status.setText(statusm);

		// Status must be non-null. Matching ignores case against localized strings, so a server
		// status in another language matches none of these. With no match, the colours return to
		// those the row layout set.
		if (statusm.equalsIgnoreCase(mContext.getString(R.string.completed))) {
			holder.status.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));
			holder.percent.setTextColor(mContext.getResources().getColor(R.color.milestone_completed));

		} else if (statusm.equalsIgnoreCase(mContext.getString(R.string.delay))) {
			holder.status.setTextColor(mContext.getResources().getColor(R.color.milestone_delayed));
			holder.percent.setTextColor(mContext.getResources().getColor(R.color.milestone_delayed));

		} else if (statusm.equalsIgnoreCase(mContext.getString(R.string.ongoing)) || statusm.equalsIgnoreCase(mContext.getString(R.string.pending))) {
			holder.status.setTextColor(mContext.getResources().getColor(R.color.requested_amt_rs_color));
			holder.percent.setTextColor(mContext.getResources().getColor(R.color.requested_amt_rs_color));
		} else {
			// A recycled holder may still carry a previous row's status colour, so the no-match
			// case must set colours explicitly.
			holder.status.setTextColor(holder.statusDefaultColors);
			holder.percent.setTextColor(holder.percentDefaultColors);
		}
	}

	@Override
	public int getItemCount() {
		return itemsList.size();
	}

	public class SingleItemRowHolder extends RecyclerView.ViewHolder {

		protected RelativeLayout project_layout;
		TextView txt_total_task, txt_completed_task;

		TextView status, milestone_name, percent;
		/**
		 * Captured in the constructor, before any binding can change the colours.
		 */
		ColorStateList statusDefaultColors, percentDefaultColors;
		int Holderid;
		CircularTextView circularTextView1;
		CircularTextView circularTextView2;
		CircularTextView circularTextView3;

		public SingleItemRowHolder(View itemView) {
			super(itemView);

			// Each of the three badges gets a 1-unit white stroke and its own fill. Only the first
			// receives text when a row is bound.
			circularTextView1 = (CircularTextView) itemView.findViewById(R.id.circularTextView1);
			circularTextView1.setStrokeWidth(1);
			circularTextView1.setStrokeColor("#ffffff");
			circularTextView1.setSolidColor("#9c9c9c");

			circularTextView2 = (CircularTextView) itemView.findViewById(R.id.circularTextView2);
			circularTextView2.setStrokeWidth(1);
			circularTextView2.setStrokeColor("#ffffff");
			circularTextView2.setSolidColor("#dddddd");

			circularTextView3 = (CircularTextView) itemView.findViewById(R.id.circularTextView3);
			circularTextView3.setStrokeWidth(1);
			circularTextView3.setStrokeColor("#ffffff");
			circularTextView3.setSolidColor("#2cac1e");

			milestone_name = (TextView) itemView.findViewById(R.id.milestone_name);

			txt_total_task = (TextView) itemView.findViewById(R.id.txt_total_task);
			txt_completed_task = (TextView) itemView.findViewById(R.id.txt_completed_task);

			status = (TextView) itemView.findViewById(R.id.status);
			percent = (TextView) itemView.findViewById(R.id.percent);
			// Read here, straight after lookup, so the values are the layout's colours and not
			// ones set by an earlier bind.
			statusDefaultColors = status.getTextColors();
			percentDefaultColors = percent.getTextColors();

		}
	}

	/**
	 * This interface receives call back for list item click events
	 */
	public interface ItemClickListener {
		public void ItemClick(String model);
	}


	ItemClickListener mListener;
}
