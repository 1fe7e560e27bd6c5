/*
 * Binds expense transactions to rows showing the status, title, description, a formatted amount
 * with a currency prefix, a two-part date badge and a horizontal strip of attached images. Each
 * ViewHolder sets up its own nested horizontal RecyclerView once. onBindViewHolder then fills that
 * strip for each item with an ExpenseImageAdapter, or clears it. Tapping a row opens
 * ActivityTransactionOverview with the whole list and the tapped position.
 */
package com.qualetix.fragment.contextualmenu.transaction.expenses;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.contextualmenus.transaction.ActivityTransactionOverview;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.custom.CircularTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    Activity activity;
    private ArrayList<NewTransactionBean> itemList = new ArrayList<NewTransactionBean>();

    /**
     * Chooses the currency prefix: 1 selects R.string.rupees and any other value selects
     * R.string.dollar. The value is also forwarded to the overview screen.
     */
    int OwnerCountryID;

    public ExpenseAdapter(Activity activity, ArrayList<NewTransactionBean> newTransactionBeans, int OwnerCountryID) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes to it show on the next bind,
        // and the same list is sent to the overview screen.
        this.itemList = newTransactionBeans;
        this.OwnerCountryID = OwnerCountryID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_client_content, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewTransactionBean item = itemList.get(position);
        holder.status.setText(item.getStatus());
        holder.materialname.setText(item.getTitle());

        try {
            // "#,###,###" groups thousands, so "1234567" becomes "1,234,567". An amount that
            // Integer.parseInt rejects (a decimal, a blank, or anything over 2147483647) is
            // caught, and the amount text is then cleared for this bind.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String yourFormattedString = formatter.format(Integer.parseInt(item.getRequestAmount()));
            if (OwnerCountryID == 1) {
                holder.rupee.setText(activity.getResources().getString(R.string.rupees) + yourFormattedString);
            } else {
                holder.rupee.setText(activity.getResources().getString(R.string.dollar) + yourFormattedString);
            }

        } catch (Exception e) {
            // Clearing the text is needed because a recycled row would otherwise keep showing the
            // previous item's amount.
            holder.rupee.setText("");
            e.printStackTrace();
        }


        holder.description.setText(item.getDescription());
        // The added date must contain a space, because the second part is read. A value "A B"
        // shows A in bold big text followed by B, and any text after a second space is dropped.
        String[] split_date = item.getAddedDate().split(" ");
        holder.circularTextView1.setText(Html.fromHtml("<b><big>" + split_date[0] + "</big></b> " + split_date[1]));

        if (itemList.get(position).getTransactionImageDetails() != null && itemList.get(position).getTransactionImageDetails().size() > 0) {
            ExpenseImageAdapter expenseImageAdapter = new ExpenseImageAdapter(activity, itemList.get(position).getTransactionImageDetails());
            holder.recycler_view.setAdapter(expenseImageAdapter);
        } else {
            // recycled holders must not keep images of a previous item
            holder.recycler_view.setAdapter(null);
        }

        // A new listener is set on each bind and replaces the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ActivityTransactionOverview.class);
                i.putParcelableArrayListExtra("expense", itemList);
                i.putExtra("OwnerCountryID", OwnerCountryID);
                i.putExtra("source", "expense");
                // getAdapterPosition is read at tap time instead of using the bound position, so
                // the index matches the list even if rows moved after binding.
                i.putExtra("position", holder.getAdapterPosition());
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The holder is an inner class, not static, so it can use the adapter's activity for the
     * nested layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView status, materialname, description, rupee;
        CircularTextView circularTextView1;
        RecyclerView recycler_view;

        public ViewHolder(View itemView) {
            super(itemView);
            circularTextView1 = itemView.findViewById(R.id.circularTextView1);
            // The badge styling is set once per holder because it is the same for every row.
            circularTextView1.setStrokeWidth(1);
            circularTextView1.setStrokeColor("#ffffff");
            circularTextView1.setSolidColor("#9c9c9c");
            status = (TextView) itemView.findViewById(R.id.status);
            materialname = (TextView) itemView.findViewById(R.id.materialname);
            rupee = (TextView) itemView.findViewById(R.id.rupee);
            description = (TextView) itemView.findViewById(R.id.description);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // Each holder gets its own horizontal layout manager, because a layout manager can
            // serve only one RecyclerView.
            recycler_view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recycler_view.setItemAnimator(new DefaultItemAnimator());
        }


    }

}
