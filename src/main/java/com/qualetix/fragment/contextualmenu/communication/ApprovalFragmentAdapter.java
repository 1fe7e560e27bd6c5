/*
 * A RecyclerView adapter that fills one approval_content row per approval item with a person's
 * name and photo, the comment, description, title, category, subcategory, date, a coloured status
 * label and counts of images and documents. projectRole decides whose details a row shows: the
 * designer and supervisor roles show the client and the item's comment, and every other role shows
 * the owner. Tapping a row opens ActivityNewStatus when the status is "New" and
 * ActivityCommunicationApprovalOverview otherwise. Both screens receive the full item list and the
 * tapped index. The constructor keeps the caller's list itself, so getItemCount and the intents
 * see later changes to it.
 */
package com.qualetix.fragment.contextualmenu.communication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunicationApprovalOverview;
import com.qualetix.activity.contextualmenus.communication.ActivityNewStatus;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

public class ApprovalFragmentAdapter extends RecyclerView.Adapter<ApprovalFragmentAdapter.ViewHolder> {
    /**
     * projectRole is compared against the designer and supervisor role strings on every bind and
     * is forwarded to both screens. projectId and source are forwarded only to ActivityNewStatus.
     */
    String projectId, projectRole, source;
    Activity activity;
    String loginType = PrefSetup.getInstance().getUserLoginType();
    /**
     * The caller's list is stored as passed in. Its size is the row count, and the whole list is
     * put into each click intent under "from".
     */
    private ArrayList<NewCommunicationListsBean> itemList;
    private static final int TYPE_OWNER = 0;
    private static final int TYPE_CLIENT = 1;

    public ApprovalFragmentAdapter(Activity activity, ArrayList<NewCommunicationListsBean> itemList, String projectId, String projectRole, String source) {
        this.activity = activity;
        this.itemList = itemList;
        this.projectId = projectId;
        this.projectRole = projectRole;
        this.source = source;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself. Every
        // row uses the same layout, so viewType is ignored.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.approval_content, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewCommunicationListsBean newCommunicationListsBean = itemList.get(position);

        // Designers and supervisors see the client, everyone else sees the owner
        if (projectRole.equalsIgnoreCase(activity.getString(R.string.designerrole)) || projectRole.equalsIgnoreCase(activity.getString(R.string.supervisorrole))) {
            // The comment is cleared before the null check. If the client details are null, the
            // row then shows no comment instead of text left over from an earlier bind. Name and
            // photo are not reset in that case.
            holder.comment.setText("");
            if (newCommunicationListsBean.getClientDetails() != null) {
                holder.designer_name.setText(newCommunicationListsBean.getClientDetails().getName());
                // The image load is skipped when the URL is null or empty. In that case the default
                // picture is shown.
                if (newCommunicationListsBean.getClientDetails().getProfileImage() != null && newCommunicationListsBean.getClientDetails().getProfileImage().length() > 0) {
                    Picasso.with(activity).
                            load(newCommunicationListsBean.getClientDetails().getProfileImage()).
                            fit().centerCrop().
                            placeholder(R.mipmap.default_profile_pic).into(holder.designer_profile);
                } else {
                    // Cancelling any pending Picasso load for this ImageView stops a slower
                    // request from an earlier bind from replacing the default picture after it is
                    // set.
                    Picasso.with(activity).cancelRequest(holder.designer_profile);
                    holder.designer_profile.setImageResource(R.mipmap.default_profile_pic);
                }
                holder.comment.setText(newCommunicationListsBean.getComments());
            }
        } else {
            // On this owner path the comment view is never written. If the owner details are null,
            // name and photo are not written either.
            if (newCommunicationListsBean.getOwnerDetails() != null) {
                holder.designer_name.setText(newCommunicationListsBean.getOwnerDetails().getName());
                if (newCommunicationListsBean.getOwnerDetails().getProfileImage() != null && newCommunicationListsBean.getOwnerDetails().getProfileImage().length() > 0) {
                    Picasso.with(activity).
                            load(newCommunicationListsBean.getOwnerDetails().getProfileImage()).
                            fit().centerCrop().
                            placeholder(R.mipmap.default_profile_pic).into(holder.designer_profile);
                } else {
                    Picasso.with(activity).cancelRequest(holder.designer_profile);
                    holder.designer_profile.setImageResource(R.mipmap.default_profile_pic);
                }
            }
        }
        holder.desccomment.setText(newCommunicationListsBean.getDescription());
        holder.title.setText(newCommunicationListsBean.getTitle());
        holder.subcategoryname.setText(newCommunicationListsBean.getSubCategory());
        holder.materialname.setText(newCommunicationListsBean.getCategory());
        holder.date.setText(newCommunicationListsBean.getAddeddate());
        // getStatus() must not return null, because equalsIgnoreCase is called on it here and
        // again in the click listener.
        String tempstatus = newCommunicationListsBean.getStatus();
        // The holder's original layout params are restored first because the "New" branch swaps in
        // params with a left margin. Without this, a holder that once showed "New" would keep that
        // margin for every later status. A status that matches none of the branches below keeps
        // the text and colours from the previous bind.
        holder.status.setLayoutParams(holder.statusParams);
        if (tempstatus.equalsIgnoreCase("Accepted")) {
            holder.status.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            holder.status.setTextColor(activity.getResources().getColor(R.color.project_completed_status));
            holder.status.setText("\u2b24 " + newCommunicationListsBean.getStatus());
        } else if (tempstatus.equalsIgnoreCase("Rejected")) {
            holder.status.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            holder.status.setTextColor(activity.getResources().getColor(R.color.rejected));
            holder.status.setText("\u2b24 " + newCommunicationListsBean.getStatus());
        } else if (tempstatus.equalsIgnoreCase("New")) {
            holder.status.setBackgroundColor(activity.getResources().getColor(R.color.newbg));
            holder.status.setTextColor(activity.getResources().getColor(R.color.white));
            holder.status.setText(newCommunicationListsBean.getStatus());
            // "New" is shown as text on a filled background with no dot prefix. The new params are
            // WRAP_CONTENT in both directions with a left margin of 28 raw pixels, because
            // setMargins takes pixels rather than dp.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(28, 0, 0, 0);
            holder.status.setLayoutParams(params);
        } else if (tempstatus.equalsIgnoreCase("Pending")||tempstatus.equalsIgnoreCase("Need to Discuss")) {
            holder.status.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            holder.status.setTextColor(activity.getResources().getColor(R.color.requested_amt_rs_color));
            holder.status.setText("\u2b24 " + newCommunicationListsBean.getStatus());
        }
        // The count is written only when there is at least one image. A null or empty list shows
        // 0.
        if (newCommunicationListsBean.getImages() != null && !newCommunicationListsBean.getImages().isEmpty())
            holder.imgcounts.setText(String.valueOf(newCommunicationListsBean.getImages().size()));
        else
            holder.imgcounts.setText("0");
        // The document count follows the image rule: the list size when it is non-empty, and "0"
        // when it is null or empty.
        if (newCommunicationListsBean.getDocuments() != null && newCommunicationListsBean.getDocuments().size() > 0)
            holder.doccounts.setText(String.valueOf(newCommunicationListsBean.getDocuments().size()));
        else
            holder.doccounts.setText("0");
        // A new listener is set on every bind so that it captures this row's bean. The position,
        // by contrast, is read from the holder at click time, which gives the holder's current
        // index in the adapter rather than the index it had when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a "New" item sends projectId and source. The other branch sends the item's
                // comment in their place.
                if (newCommunicationListsBean.getStatus().equalsIgnoreCase("New")) {
                    Intent intent = new Intent(activity, ActivityNewStatus.class);
                    intent.putParcelableArrayListExtra("from", itemList);
                    intent.putExtra("type", "Approval");
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("source", source);
                    intent.putExtra("title", newCommunicationListsBean.getTitle());
                    intent.putExtra("client", newCommunicationListsBean.getClientDetails());
                    intent.putExtra("owner", newCommunicationListsBean.getOwnerDetails());
                    intent.putExtra("position", holder.getAdapterPosition());
                    // With FLAG_ACTIVITY_CLEAR_TOP, if an instance of the target activity is
                    // already in the task, the activities above it are closed rather than another
                    // copy being stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActivityCommunicationApprovalOverview.class);
                    intent.putExtra("type", "Approval");
                    intent.putParcelableArrayListExtra("from", itemList);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("title", newCommunicationListsBean.getTitle());
                    intent.putExtra("comment", newCommunicationListsBean.getComments());
                    intent.putExtra("client", newCommunicationListsBean.getClientDetails());
                    intent.putExtra("owner", newCommunicationListsBean.getOwnerDetails());
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the stored list on each call. Callers that change the list must notify the adapter
        // so the rows are redrawn to match.
        return itemList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so a bind only sets values on
     * them and never searches the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status, title, imgcounts, doccounts, desccomment, date, subcategoryname, designer_name, comment, materialname;
        ImageView designer_profile;
        ViewGroup.LayoutParams statusParams;

        public ViewHolder(View v) {
            super(v);

            status = (TextView) v.findViewById(R.id.status);
            // The status view's layout params are captured here, before any bind changes them.
            // They are what onBindViewHolder restores on each bind.
            statusParams = status.getLayoutParams();
            title = (TextView) v.findViewById(R.id.title);
            imgcounts = (TextView) v.findViewById(R.id.imgcounts);
            doccounts = (TextView) v.findViewById(R.id.doccounts);
            desccomment = (TextView) v.findViewById(R.id.desccomment);
            date = (TextView) v.findViewById(R.id.date);
            subcategoryname = (TextView) v.findViewById(R.id.subcategoryname);
            designer_name = (TextView) v.findViewById(R.id.designer_name);
            comment = (TextView) v.findViewById(R.id.comment);
            designer_profile = (ImageView) v.findViewById(R.id.designer_profile);
            materialname = (TextView) v.findViewById(R.id.materialname);
        }
    }

}
