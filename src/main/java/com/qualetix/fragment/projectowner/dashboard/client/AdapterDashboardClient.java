/*
 * Binds each client to a profile row with name and picture, a call button that dials the client's
 * phone through ProjectUtils, and a row tap that opens ActivityClientProfile with the whole list
 * and the tapped position.
 */
package com.qualetix.fragment.projectowner.dashboard.client;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualetix.R;
import com.qualetix.RecyclerViewHolder.ProfileHolder;
import com.qualetix.activity.contextualmenus.clientprofile.ActivityClientProfile;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The designer's clients on the home screen; a row opens the client's profile.
 */
public class AdapterDashboardClient extends RecyclerView.Adapter<ProfileHolder> {

    private final Context context;
    /**
     * Used as is and passed whole to the profile screen; it must not be null.
     */
    private final ArrayList<NewGetAllClientBean> clients;

    public AdapterDashboardClient(Context context, ArrayList<NewGetAllClientBean> clients) {
        this.context = context;
        this.clients = clients;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileHolder(LayoutInflater.from(context).inflate(R.layout.dashboard_client_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileHolder holder, final int position) {
        final NewGetAllClientBean client = clients.get(position);
        holder.txt_client_name.setText(client.getName());
        // An empty or null thumbnail cancels any load pending on this recycled view and shows the
        // default picture, so an earlier client's photo cannot arrive late.
        if (!TextUtils.isEmpty(client.getDisplayUserThumbnil())) {
            Picasso.with(context).load(client.getDisplayUserThumbnil()).placeholder(R.mipmap.default_profile_pic).into(holder.img_client);
        } else {
            Picasso.with(context).cancelRequest(holder.img_client);
            holder.img_client.setImageResource(R.mipmap.default_profile_pic);
        }
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the phone at tap time, from the bean bound to this row.
                ProjectUtils.getInstance().call(client.getPhone());
            }
        });
        // position is fixed at bind time; the profile screen gets "from"="client", the list under
        // ClientDetails and the index under position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActivityClientProfile.class)
                        .putExtra("from", "client")
                        .putParcelableArrayListExtra("ClientDetails", clients)
                        .putExtra("position", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }
}
