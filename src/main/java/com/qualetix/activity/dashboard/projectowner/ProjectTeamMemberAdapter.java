/*
 * Binds co-worker entries into dashboard_client_item rows, each showing a name, a profile picture
 * and a call button. The delete and share icons are hidden on every bind. The from string selects
 * one of three branches. "Appointment" also shows each co-worker's response as a coloured label
 * and a status icon, while "ProjectDetail" and every other value hide both. The call button dials
 * through ProjectUtils, using getPhone in the "Appointment" and fallback branches and getMobile in
 * the "ProjectDetail" branch.
 */
package com.qualetix.activity.dashboard.projectowner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.custom.CircularTextView;
import com.qualetix.fragment.projectowner.dashboard.team.AdapterDashboardTeam;
import com.qualetix.utils.ProjectUtils;

import java.util.ArrayList;

public class ProjectTeamMemberAdapter extends RecyclerView.Adapter<ProjectTeamMemberAdapter.ProfileHolder> {

    private static final String TAG = AdapterDashboardTeam.class.getSimpleName();
    private Context mContext;
    private ArrayList<NewGetAllCoWorkerBean> itemsList;
    /**
     * Compared ignoring case, and any value other than "Appointment" or "ProjectDetail" falls to
     * the last branch of onBindViewHolder.
     */
    String from;

    public class ProfileHolder extends RecyclerView.ViewHolder {
        public ImageView img_client;
        public ImageView img_call;
        public TextView txt_client_name;
        public ImageView img_delete;
        public ImageView img_share;
        public CircularTextView  coworker_img1_status;
        public TextView status;

        public ProfileHolder(View view) {
            super(view);
            img_client = (ImageView) view.findViewById(R.id.img_client);
            img_call = (ImageView)view.findViewById(R.id.img_call);
            txt_client_name = (TextView) view.findViewById(R.id.txt_client_name);
            img_delete  = (ImageView)view.findViewById(R.id.img_delete);
            img_share  = (ImageView)view.findViewById(R.id.img_share);
            coworker_img1_status = (CircularTextView)view.findViewById(R.id.coworker_img1_status);
            status = (TextView)view.findViewById(R.id.status);
        }
    }

    public ProjectTeamMemberAdapter(Context context, ArrayList<NewGetAllCoWorkerBean> itemsList, String from) {
        this.itemsList = itemsList;
        mContext = context;
        this.from = from;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself, while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dashboard_client_item, viewGroup, false);
        return new ProfileHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProfileHolder profileHolder, int position) {
        final NewGetAllCoWorkerBean newGetAllClientBean = itemsList.get(position);

        // INVISIBLE hides the icons but keeps their space in the layout. It is applied on every
        // bind, so recycled rows show the icons hidden too.
        profileHolder.img_delete.setVisibility(View.INVISIBLE);
        profileHolder.img_share.setVisibility(View.INVISIBLE);

        profileHolder.txt_client_name.setText(newGetAllClientBean.getName());

        if (from.equalsIgnoreCase("Appointment")) {
            profileHolder.coworker_img1_status.setVisibility(View.VISIBLE);
            profileHolder.status.setVisibility(View.VISIBLE);
            // setBackground sets an icon only for "Accepted", "Declined" or "Pending". A null or
            // any other response leaves the icon's background unchanged.
            setBackground(itemsList.get(position).getCoworkerResponse(), profileHolder.coworker_img1_status);
            String status = itemsList.get(position).getCoworkerResponse();
            // A null or empty response leaves the label's text and colour as they were. Otherwise
            // the text appears exactly as received and the colour is picked ignoring case:
            // "Accepted" gets the completed-project colour, "Declined" red and "Pending" orange,
            // while other values keep the current colour.
            if (status != null && status.length() > 0) {
                profileHolder.status.setText(status);
                if (status.equalsIgnoreCase("Accepted")) {
                    profileHolder.status.setTextColor(mContext.getResources().getColor(R.color.project_completed_status));
                } else if (status.equalsIgnoreCase("Declined")) {
                    profileHolder.status.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                } else if (status.equalsIgnoreCase("Pending")) {
                    profileHolder.status.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                }
            }


            // fit() waits for the view's measured size, and centerCrop fills that size and crops
            // the overflow.
            if (newGetAllClientBean.getDisplayProfileImage() != null && newGetAllClientBean.getDisplayProfileImage().length() > 0) {
                Picasso.with(mContext).load(newGetAllClientBean.getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(profileHolder.img_client);
            } else {
                // With no URL, a request is still made for the bare scheme string, so the
                // placeholder is put on the view and replaces a recycled row's earlier picture.
                Picasso.with(mContext).load("http://").fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(profileHolder.img_client);
            }

            // This listener captures the entry bound here. The other two branches instead look the
            // entry up by getAdapterPosition at the moment of the click.
            profileHolder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectUtils.getInstance().call(newGetAllClientBean.getPhone());
                }
            });

        } else if (from.equalsIgnoreCase("ProjectDetail")) {
            profileHolder.coworker_img1_status.setVisibility(View.GONE);
            profileHolder.status.setVisibility(View.GONE);

            if (newGetAllClientBean.getDisplayProfileImage() != null && newGetAllClientBean.getDisplayProfileImage().length() > 0) {
                Picasso.with(mContext).load(newGetAllClientBean.getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(profileHolder.img_client);
            } else {
                Picasso.with(mContext).load("http://").fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(profileHolder.img_client);
            }

            profileHolder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position at tap time, so the number comes
                    // from whichever entry sits at that row then.
                    ProjectUtils.getInstance().call(itemsList.get(profileHolder.getAdapterPosition()).getMobile());
                }
            });

        } else {
            profileHolder.coworker_img1_status.setVisibility(View.GONE);
            profileHolder.status.setVisibility(View.GONE);
            if (newGetAllClientBean.getDisplayProfileImage() != null && newGetAllClientBean.getDisplayProfileImage().length() > 0) {
               Picasso.with(mContext).load(newGetAllClientBean.getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(profileHolder.img_client);
            } else {
               Picasso.with(mContext).load("http://").fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(profileHolder.img_client);
            }

            profileHolder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectUtils.getInstance().call(itemsList.get(profileHolder.getAdapterPosition()).getPhone());
                }
            });
        }
    }

    /**
     * Picks the icon by matching the response ignoring case; a null response returns before any
     * change.
     */
    private void setBackground(String status,CircularTextView circularTextView){
        if(status == null){
            return;
        }
        if(status.equalsIgnoreCase("Accepted")){
            circularTextView.setBackgroundResource(R.mipmap.accepted);
        }else if(status.equalsIgnoreCase("Declined")){
            circularTextView.setBackgroundResource(R.mipmap.declined);
        }else if(status.equalsIgnoreCase("Pending")){
            circularTextView.setBackgroundResource(R.mipmap.pending);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return itemsList != null ? itemsList.size() : 0;
    }
}
