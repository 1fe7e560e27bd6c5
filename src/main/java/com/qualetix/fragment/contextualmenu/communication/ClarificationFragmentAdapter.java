/*
 * Reuses ApprovalFragmentAdapter's row binding and then replaces each row's tap with its own. That
 * tap picks the next screen by the item's status and passes on the whole list, the tapped position
 * and this adapter's type.
 */
package com.qualetix.fragment.contextualmenu.communication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualetix.activity.contextualmenus.communication.ActivityCommunicationApprovalOverview;
import com.qualetix.activity.contextualmenus.communication.ActivityNewStatus;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;

import java.util.ArrayList;

/**
 * The clarification and recommendation rows: those of ApprovalFragmentAdapter, whose taps open the
 * same screens with this list's type ("Clarification" or "Recommendations").
 */
public class ClarificationFragmentAdapter extends ApprovalFragmentAdapter {

    /**
     * Kept here too, since the click listener reads items from it and passes the list on.
     */
    private ArrayList<NewCommunicationListsBean> itemList;
    private String type;

    public ClarificationFragmentAdapter(Activity activity, ArrayList<NewCommunicationListsBean> itemList, String projectId, String type, String projectRole, String source) {
        super(activity, itemList, projectId, projectRole, source);
        this.itemList = itemList;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // setOnClickListener below replaces any listener the super bind put on itemView, so the
        // super call must come first.
        super.onBindViewHolder(holder, position);
        final NewCommunicationListsBean item = itemList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Status "New" in any case opens ActivityNewStatus with the project id and source;
                // any other status opens the approval overview with the item's comments.
                if (item.getStatus().equalsIgnoreCase("New")) {
                    intent = new Intent(activity, ActivityNewStatus.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("source", source);
                } else {
                    intent = new Intent(activity, ActivityCommunicationApprovalOverview.class);
                    intent.putExtra("comment", item.getComments());
                }
                intent.putParcelableArrayListExtra("from", itemList);
                intent.putExtra("type", type);
                intent.putExtra("projectRole", projectRole);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("client", item.getClientDetails());
                intent.putExtra("owner", item.getOwnerDetails());
                // Read at tap time, so it gives the row's current place even if items moved after
                // binding.
                intent.putExtra("position", holder.getAdapterPosition());
                // If the target activity is already in the task, the activities above it are
                // finished instead of a new copy stacking on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
