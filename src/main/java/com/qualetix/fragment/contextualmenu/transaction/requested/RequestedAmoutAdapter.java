/*
 * Adapts a list of NewTransactionBean to rows showing the title, description, formatted amount,
 * date and a coloured status label. The amount's currency symbol comes from OwnerCountryID, and
 * the status text decides both the colours and which screen a tap opens. ViewHolder looks up the
 * row views once and keeps the status view's original background. onBindViewHolder restores that
 * background on every bind, because recycled rows are reused.
 */
package com.qualetix.fragment.contextualmenu.transaction.requested;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.contextualmenus.transaction.ActivityClientAcceptRejectRequestAmtDetail;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransactionOverview;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.custom.CircularTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RequestedAmoutAdapter extends
        RecyclerView.Adapter<RequestedAmoutAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list, so the list passed in must not be null, since
     * getItemCount calls size on it.
     */
    private ArrayList<NewTransactionBean> itemList = new ArrayList<NewTransactionBean>();
    Activity activity;
    String projectRole;
    int OwnerCountryID;
    String shareExpenditure;

    public RequestedAmoutAdapter(Activity activity, ArrayList<NewTransactionBean> itemList, String projectRole
    , int OwnerCountryID,String shareExpenditure) {
        this.activity = activity;
        // Keeps the caller's list reference, not a copy, and passes that same list to the
        // activities opened on click.
        this.itemList = itemList;
        this.projectRole = projectRole;
        this.OwnerCountryID = OwnerCountryID;
        this.shareExpenditure=shareExpenditure;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_requested_amout_content, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewTransactionBean newTransactionBean = itemList.get(position);
        final String statusofproject = newTransactionBean.getStatus();

        holder.materialname.setText(newTransactionBean.getTitle());
        holder.description.setText(newTransactionBean.getDescription());

        try {
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            // requestAmount must parse as an int, for example "1500000" becomes "1,500,000". If
            // parsing fails, the amount text is cleared.
            String yourFormattedString = formatter.format(Integer.parseInt(newTransactionBean.getRequestAmount()));
            // Only 1 selects the rupee string; any other value, including the default 0, gets the
            // dollar string.
            if (OwnerCountryID == 1) {
                holder.rupee.setText(activity.getResources().getString(R.string.rupees) + yourFormattedString);
            } else {
                holder.rupee.setText(activity.getResources().getString(R.string.dollar) + yourFormattedString);
            }
        }catch (Exception e){
            holder.rupee.setText("");
            e.printStackTrace();
        }

        // Splits on a single space and reads two parts, so addedDate needs at least one space. The
        // first part is shown bold and enlarged, followed by the second.
        String[] split_date = newTransactionBean.getAddedDate().split(" ");

        holder.circularTextView1.setText(Html.fromHtml("<b><big>" + split_date[0] + "</big></b> " + split_date[1]));

        // Restores the layout's own background first, because a recycled holder may still carry
        // the solid colour set for a "NEW" row.
        holder.status.setBackgroundDrawable(holder.statusBackground);
        // Matches are case-insensitive, and any status other than these three gets
        // requested_amt_rs_color.
        if (statusofproject.equalsIgnoreCase(("Accepted"))) {
            holder.status.setTextColor(activity.getResources().getColor(R.color.project_completed_status));
        } else if (statusofproject.equalsIgnoreCase(("Rejected"))) {
            holder.status.setTextColor(activity.getResources().getColor(R.color.newbg));
        } else if (statusofproject.equalsIgnoreCase(("NEW"))) {
            holder.status.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.newbg)));
            holder.status.setTextColor(activity.getResources().getColor((R.color.white)));
        } else {
            holder.status.setTextColor(activity.getResources().getColor(R.color.requested_amt_rs_color));
        }

        holder.status.setText(statusofproject);

        // A new listener is set on every bind, capturing this row's status.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // "NEW" rows open the accept/reject screen with the whole list under
                // "clientstatus", plus projectRole and shareExpenditure. Other rows open the
                // overview with the list under "expense", source "request" and no projectRole.
                if (statusofproject.equalsIgnoreCase(("NEW"))) {
                    Intent intent = new Intent(activity, ActivityClientAcceptRejectRequestAmtDetail.class);
                    intent.putParcelableArrayListExtra("clientstatus", itemList);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("OwnerCountryID", OwnerCountryID);
                    intent.putExtra("shareExpenditure", shareExpenditure);
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after items move.
                    intent.putExtra("position", holder.getAdapterPosition());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActivityTransactionOverview.class);
                    intent.putParcelableArrayListExtra("expense", itemList);
                    intent.putExtra("source", "request");
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.putExtra("OwnerCountryID", OwnerCountryID);
                    activity.startActivity(intent);
                }


            }
        });
    }


    /**
     * Looks up each row's views once when the holder is created, so binding only sets values on
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircularTextView circularTextView1;

        TextView description, materialname, status, rupee;

        Drawable statusBackground;


        public ViewHolder(View itemView) {
            super(itemView);

            circularTextView1 = (CircularTextView) itemView.findViewById(R.id.circularTextView1);
            // The circle's stroke and fill are fixed here once per holder and are not changed
            // during binding.
            circularTextView1.setStrokeWidth(1);
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#9c9c9c");
            description = (TextView) itemView.findViewById(R.id.description);
            materialname = (TextView) itemView.findViewById(R.id.materialname);
            status = (TextView) itemView.findViewById(R.id.status);
            // Taken before any bind changes it, so onBindViewHolder can reset the status view
            // after a "NEW" row's colour fill.
            statusBackground = status.getBackground();
            rupee = (TextView) itemView.findViewById(R.id.rupee);
        }
    }
}
