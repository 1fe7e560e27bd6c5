package com.qualetix.activity.sidemenu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

/**
 * Lists archived projects. Each row has buttons to delete the project, open it, or download it,
 * and which buttons show depends on the project role.
 */
public class AdapterArchiveProject extends RecyclerView.Adapter<AdapterArchiveProject.SingleItemRowHolder> {
    private static final String TAG = AdapterArchiveProject.class.getSimpleName();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    String projectRole;
    private ArrayList<NewGetAllProjectBean> itemsList;
    private Context mContext;
    ItemClickListener mListener;

    public AdapterArchiveProject(Context context, ArrayList<NewGetAllProjectBean> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        // The context must implement ItemClickListener. Otherwise this cast throws a
        // ClassCastException.
        mListener = (ItemClickListener) context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = null;
        SingleItemRowHolder singleItemRowHolder = null;

        // Inflating the item view when ViewType is Item
        if (i == TYPE_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.archive_project_item, null);
            singleItemRowHolder = new SingleItemRowHolder(v, i);
        }
        return singleItemRowHolder;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        final NewGetAllProjectBean newGetAllProjectBean = itemsList.get(i);

        // Binding the values with Single Row View when ViewHolder Id is Single Row
        if (holder.Holderid == 1) {
            holder.text_desc.setText(itemsList.get(i).getProjectName());

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete handler captures the position from bind time, not the current
                    // adapter position.
                    deleteViewProject(itemsList.get(i).getProjectId(), false, true, i);
                }
            });

            holder.btn_archive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // projectRole is one field shared by all rows, so it is reread from this row's
                    // bean on each click.
                    projectRole = newGetAllProjectBean.getProjectRole();

                    // Designers and supervisors open the full detail screen, which gets the whole
                    // list and the position. Clients get the same list. Coworkers get only the
                    // single project.
                    if (projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.designerrole)) || projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.supervisorrole))) {
                        Intent intent = new Intent(mContext, ActivityProjectDetail.class);
                        intent.putExtra("projectRole", projectRole);
                        intent.putParcelableArrayListExtra("itemList", itemsList);
                        intent.putExtra("source", "archieve");
                        intent.putExtra("position", holder.getAdapterPosition());
                        intent.putExtra("projectDetail", itemsList.get(holder.getAdapterPosition()));
                        mContext.startActivity(intent);

                    } else if (projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.clientrole))) {
                        Intent intent = new Intent().setClassName(mContext, "com.qualetix.activity.dashboard.client.projectoverview.ActivityProjectOverviewClient");
                        intent.putExtra("source", "archieve");
                        intent.putExtra("projectDetail", itemsList.get(holder.getAdapterPosition()));
                        intent.putExtra("projectRole", projectRole);
                        intent.putParcelableArrayListExtra("itemList", itemsList);
                        intent.putExtra("position", holder.getAdapterPosition());
                        mContext.startActivity(intent);

                    } else if (projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.coworkerrole))) {
                        Intent intent = new Intent().setClassName(mContext, "com.qualetix.activity.dashboard.team.projectoverview.ActivityProjectOverviewTeam");
                        intent.putExtra("source", "archieve");
                        intent.putExtra("projectRole", projectRole);
                        intent.putExtra("projectDetail", itemsList.get(holder.getAdapterPosition()));
                        mContext.startActivity(intent);
                    }
                }
            });

            // Row visibility follows the role. Only designers see delete. Download is shown only
            // to designers whose membership id is "3".
            projectRole = newGetAllProjectBean.getProjectRole();
            if (projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.designerrole))) {
                if(PrefSetup.getInstance().getUSER_MEMBERSHIPID().equals("3")){
                    holder.download.setVisibility(View.VISIBLE);
                }else {
                    holder.download.setVisibility(View.GONE);
                }

                holder.btn_delete.setVisibility(View.VISIBLE);
            } else if (projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.clientrole)) || projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.coworkerrole)) || projectRole.equalsIgnoreCase(mContext.getResources().getString(R.string.supervisorrole))) {
                holder.btn_delete.setVisibility(View.GONE);
                holder.download.setVisibility(View.GONE);
            }
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The download screen reads the project id and name from the list at this
                    // position. The host context is cast to Activity and finished afterwards.
                    Intent intent = new Intent(mContext, ArchiveDownloadActivity.class);
                    intent.putParcelableArrayListExtra("itemList", itemsList);
                    intent.putExtra("position", holder.getAdapterPosition());
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Only the mode with isView false and isDelete true does anything. Every other mix of flags is
     * ignored.
     */
    public void deleteViewProject(final String projectId, boolean isView, boolean isDelete, final int position) {
        if (isView == false && isDelete == true) { //Delete only and not view
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }
            builder.setTitle("Delete")
                    .setMessage("Are you sure you want to delete?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            notifyDataSetChanged();
                            // On confirm, the listener is told about each entry whose id matches.
                            // Then the row at the captured position is removed from the list.
                            for (int i = 0; i < itemsList.size(); i++) {
                                if (itemsList.get(i).getProjectId().equals(projectId)) {
                                    mListener.DeleteViewProject(projectId, false, true);
                                    itemsList.remove(position);
                                    Toast.makeText(mContext, "Project Deleted Successfully", Toast.LENGTH_SHORT).show();
                                    Log.w(TAG, "Project id to delete is " + projectId);
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Implemented by the host context, which carries out the actual delete.
     */
    public interface ItemClickListener {
        void DeleteViewProject(String projectId, boolean isView, boolean isDelete);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView text_desc;
        protected Button btn_delete;
        protected Button btn_archive;
        protected RelativeLayout project_layout;
        protected ImageView download;

        int Holderid;

        public SingleItemRowHolder(View itemView, int ViewType) {
            super(itemView);

            if (ViewType == TYPE_ITEM) {
                text_desc = itemView.findViewById(R.id.text_desc);
                btn_delete = itemView.findViewById(R.id.btn_delete);
                btn_archive = itemView.findViewById(R.id.btn_archive);
                download = itemView.findViewById(R.id.download);
                Holderid = 1;
            }
        }
    }
}
