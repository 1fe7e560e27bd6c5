/*
 * Lists the supervisors already assigned to a project. Each row has a call button that works when
 * a phone number is present and a delete button that asks for confirmation. Confirming a delete
 * reports the row to a SupervisorDeselect listener, then removes it from the shown list at once,
 * without waiting for the server's answer. There is no filter, so searchList and designerList stay
 * the same list object for the adapter's life.
 */
package com.qualetix.activity.contextualmenus.supervisoraccess;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.RecyclerViewHolder.ProfileHolder;
import com.qualetix.beans.newbeans.NewGetAllSupervisor;
import com.qualetix.utils.ProjectUtils;

import java.util.ArrayList;

public class SupervisorListAdapter extends RecyclerView.Adapter<ProfileHolder> {
    Context context;
    ArrayList<NewGetAllSupervisor> designerList;
    ArrayList<NewGetAllSupervisor> searchList;
    SupervisorAccessAdapter.SupervisorSelect supervisorSelectlistener;
    String projectId;
    SupervisorDeselect supervisordeselect;
    /**
     * Both list fields point at the caller's list, so a delete through searchList also shrinks
     * that list.
     */
    public SupervisorListAdapter(Context context, ArrayList<NewGetAllSupervisor> designerList, SupervisorDeselect supervisordeselect, String projectId) {
        this.context = context;
        this.designerList = designerList;
        this.searchList = designerList;
        this.supervisordeselect = supervisordeselect;
        this.projectId = projectId;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.
                from(context).
                inflate(R.layout.supervisor_selection, parent, false);
        ProfileHolder mh = new ProfileHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final ProfileHolder holder, final int position) {
        final ProfileHolder singleItemRowHolder = holder;
        final NewGetAllSupervisor dataList = searchList.get(position);
        singleItemRowHolder.txt_client_name.setText(dataList.getName());
        if (dataList.getDisplayUserThumbnil() != null && dataList.getDisplayUserThumbnil().length() > 0) {
            Picasso.with(context)
                    .load(dataList.getDisplayUserThumbnil())
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(singleItemRowHolder.img_client);
        } else {
            Picasso.with(context).load("http://")
                    .placeholder(R.mipmap.default_profile_pic)
                    .into(singleItemRowHolder.img_client);
        }

        // Because both fields are one list, the two ids compare equal whenever they are non-null,
        // so the call and delete icons are made visible for any row that has an id.
        if(designerList.get(position).getId() != null &&  searchList.get(position).getId() != null){
            if(designerList.get(position).getId().equals(searchList.get(position).getId())){
                holder.img_call.setVisibility(View.VISIBLE);
                holder.img_delete.setVisibility(View.VISIBLE);
            }
        }

        // With no phone number, the call icon is made unclickable.
        if (dataList.getPhone() != null && dataList.getPhone().length() != 0) {
            holder.img_call.setClickable(true);
            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectUtils.getInstance().call(dataList.getPhone());
                }
            });
        }else{
            holder.img_call.setClickable(false);
        }
        singleItemRowHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this Supervisor?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The listener gets the row before it is removed, and the removal
                                // happens whether or not the server delete later succeeds.
                                supervisordeselect.onItemClickRemove(searchList.get(position), projectId);
                                searchList.remove(position);
                                // Redrawing every row rebinds the rows after the removed one, so
                                // their click handlers capture their new positions.
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Delete");
                alert.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return searchList.size();
    }
    /**
     * Implemented by ActivitySupervisorAccess, which posts the delete request for the removed
     * supervisor.
     */
    public interface SupervisorDeselect {
        void onItemClickRemove(NewGetAllSupervisor dataList, String projectId);
    }
}
