/*
 * A RecyclerView adapter for a filtered list of approval items, using the same approval_content
 * row layout as ApprovalFragmentAdapter. Each bind fills title, category, subcategory, date,
 * attachment counts and comment, then sets a coloured status label and a name and photo. Where the
 * name and photo come from depends on the login type read from PrefSetup when the adapter is
 * built. For type "d" they come from a separate owner list indexed by row position, or from the
 * item's client details when that list is null or empty. For any other type they come from the
 * item's own owner details. Tapping a row opens the same two screens as the unfiltered adapter,
 * depending on whether the status is "New".
 */
package com.qualetix.fragment.contextualmenu.communication;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.contextualmenus.communication.ActivityCommunicationApprovalOverview;
import com.qualetix.activity.contextualmenus.communication.ActivityNewStatus;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

public class ApprovalFragmentFilterAdapter extends RecyclerView.Adapter<ApprovalFragmentFilterAdapter.ViewHolder> {

    /**
     * The empty list assigned here is replaced by the list passed to the constructor, so after
     * construction the field holds the caller's list.
     */
    ArrayList<NewCommunicationListsBean> datafromfilter = new ArrayList<>();
    Context context;
    /**
     * Read once when the adapter is created, so a later change to the stored login type does not
     * affect an adapter that already exists.
     */
    String loginType = PrefSetup.getInstance().getUserLoginType();
    String projectId;
    String projectRole;
    /**
     * This list is read as running parallel to datafromfilter: row n takes entry n. When it is
     * non-empty it must have at least as many entries as there are rows.
     */
    ArrayList<NewCommunicationListsBean.OwnerDetail> ownerDetail;
    ArrayList<NewCommunicationListsBean.ClientDetail> clientDetail;
    String from;


    public ApprovalFragmentFilterAdapter(Context context, ArrayList<NewCommunicationListsBean> datafromfilter, String projectId, String projectRole,
                                         ArrayList<NewCommunicationListsBean.OwnerDetail> ownerDetail, ArrayList<NewCommunicationListsBean.ClientDetail> clientDetail, String from) {
        this.context = context;
        this.datafromfilter = datafromfilter;
        this.projectId = projectId;
        this.projectRole = projectRole;
        this.ownerDetail = ownerDetail;
        this.clientDetail = clientDetail;
        this.from = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.approval_content, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // All text fields are set before the status and person blocks. Those blocks may overwrite
        // the comment view.
        final NewCommunicationListsBean newCommunicationListsBean = datafromfilter.get(position);
        holder.title.setText(newCommunicationListsBean.getTitle());
        holder.subcategoryname.setText(newCommunicationListsBean.getSubCategory());
        holder.materialname.setText(newCommunicationListsBean.getCategory());
        holder.date.setText(newCommunicationListsBean.getAddeddate());

        // A null or empty list shows "0". For example, three images show "3".
        if (newCommunicationListsBean.getImages() != null && !newCommunicationListsBean.getImages().isEmpty()) {
            holder.imgcounts.setText(String.valueOf(newCommunicationListsBean.getImages().size()));
        } else {
            holder.imgcounts.setText("0");
        }
        if (newCommunicationListsBean.getDocuments() != null && !newCommunicationListsBean.getDocuments().isEmpty()) {
            holder.doccounts.setText(String.valueOf(newCommunicationListsBean.getDocuments().size()));
        } else {
            holder.doccounts.setText("0");
        }
        // This comment stays only on the "d" login path. The other path replaces it with the
        // item's description.
        holder.comment.setText(newCommunicationListsBean.getComments());


        // getStatus() must not be null. Unlike the unfiltered adapter, the layout params are never
        // reset here and "Need to Discuss" has no branch, so any unmatched status keeps the label
        // from the previous bind.
        String tempstatus = newCommunicationListsBean.getStatus();
        if (tempstatus.equalsIgnoreCase("Accepted")) {
            holder.status.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.status.setTextColor(context.getResources().getColor(R.color.project_completed_status));
            holder.status.setText("\u2022" + " " + newCommunicationListsBean.getStatus());
        } else if (tempstatus.equalsIgnoreCase("Rejected")) {
            holder.status.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.status.setTextColor(context.getResources().getColor(R.color.rejected));
            holder.status.setText("\u2022" + " " + newCommunicationListsBean.getStatus());
        } else if (tempstatus.equalsIgnoreCase("New")) {
            holder.status.setBackgroundColor(context.getResources().getColor(R.color.newbg));
            holder.status.setTextColor(context.getResources().getColor(R.color.white));
            holder.status.setText(newCommunicationListsBean.getStatus());
        } else if (tempstatus.equalsIgnoreCase("Pending")) {
            holder.status.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.status.setTextColor(context.getResources().getColor(R.color.requested_amt_rs_color));
            holder.status.setText("\u2022" + " " + newCommunicationListsBean.getStatus());
        }

        // The login type is matched against "d" while ignoring case, so "D" takes this path as
        // well.
        if (loginType.equalsIgnoreCase("d")) {
            // A non-empty owner list wins over the item's own details. For example, with three
            // items and three owner entries, row 2 shows owner entry 2's name and photo.
            if (ownerDetail != null && !ownerDetail.isEmpty()) {
                holder.designer_name.setText((ownerDetail.get(position)).getName());
                // Unlike ApprovalFragmentAdapter, there is no fit() or centerCrop(). An empty URL
                // is loaded as null so that only the placeholder is shown.
                String ownerImage = (ownerDetail.get(position)).getProfileImage();
                Picasso.with(context).load(ownerImage == null || ownerImage.isEmpty() ? null : ownerImage).placeholder(R.mipmap.default_profile_pic).into(holder.designer_profile);
            } else {
                //client
                holder.designer_name.setText((datafromfilter.get(position)).getClientDetails().getName());
                // getClientDetails() must not be null on this path. The image URL goes to Picasso
                // unchanged, so no separate check guards an empty URL here.
                Picasso.with(context).load((datafromfilter.get(position)).getClientDetails().getProfileImage()).placeholder(R.mipmap.default_profile_pic).into(holder.designer_profile);
            }
        } else {
            // getOwnerDetails() must not be null for any login type other than "d", since its name
            // and image are read without a check.
            holder.designer_name.setText(newCommunicationListsBean.getOwnerDetails().getName());
            Picasso.with(context).load(newCommunicationListsBean.getOwnerDetails().getProfileImage()).placeholder(R.mipmap.default_profile_pic).into(holder.designer_profile);
            holder.comment.setText(newCommunicationListsBean.getDescription());
        }
        // The listener captures this row's bean. The index is read from the holder at click time
        // and is sent with the whole filtered list, so the target screen receives the filtered
        // items, not the full set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newCommunicationListsBean.getStatus().equalsIgnoreCase("New")) {
                    Intent intent = new Intent(context, ActivityNewStatus.class);
                    intent.putParcelableArrayListExtra("from", datafromfilter);
                    intent.putExtra("type", "Approval");
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("title", newCommunicationListsBean.getTitle());
                    intent.putExtra("client", newCommunicationListsBean.getClientDetails());
                    intent.putExtra("owner", newCommunicationListsBean.getOwnerDetails());
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    // Items that are not "New" go to the overview screen with their comment.
                    // projectId is not sent to this screen.
                    Intent intent = new Intent(context, ActivityCommunicationApprovalOverview.class);
                    intent.putExtra("type", "Approval");
                    intent.putParcelableArrayListExtra("from", datafromfilter);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("title", newCommunicationListsBean.getTitle());
                    intent.putExtra("comment", newCommunicationListsBean.getComments());
                    intent.putExtra("client", newCommunicationListsBean.getClientDetails());
                    intent.putExtra("owner", newCommunicationListsBean.getOwnerDetails());
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the filtered list. ownerDetail is not consulted, even
        // though it is indexed by the same positions.
        return datafromfilter.size();
    }

    /**
     * Looks up the row views once when the holder is created. Unlike the unfiltered adapter, it
     * keeps no desccomment view and no saved layout params.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status, title, imgcounts, doccounts, date, subcategoryname, designer_name, comment, materialname;
        ImageView designer_profile;

        public ViewHolder(View v) {
            super(v);

            status = (TextView) v.findViewById(R.id.status);
            title = (TextView) v.findViewById(R.id.title);
            imgcounts = (TextView) v.findViewById(R.id.imgcounts);
            doccounts = (TextView) v.findViewById(R.id.doccounts);

            date = (TextView) v.findViewById(R.id.date);
            subcategoryname = (TextView) v.findViewById(R.id.subcategoryname);
            designer_name = (TextView) v.findViewById(R.id.designer_name);
            comment = (TextView) v.findViewById(R.id.comment);
            designer_profile = (ImageView) v.findViewById(R.id.designer_profile);
            materialname = (TextView) v.findViewById(R.id.materialname);
        }
    }
}
