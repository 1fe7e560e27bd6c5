/*
 * Binds each co-worker to the same profile row layout as the client list: name, picture and a call
 * button. A row tap opens ActivityClientProfile with "from"="team", the whole list under
 * TeamDetails and the tapped position.
 */
package com.qualetix.fragment.projectowner.dashboard.team;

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
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The designer's co-workers on the home screen, each with a call action; a row opens the
 * co-worker's profile.
 */
public class AdapterDashboardTeam extends RecyclerView.Adapter<ProfileHolder> {

    private final Context context;
    /**
     * Used as is and must not be null.
     */
    private final ArrayList<NewGetAllCoWorkerBean> team;

    public AdapterDashboardTeam(Context context, ArrayList<NewGetAllCoWorkerBean> team) {
        this.context = context;
        this.team = team;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileHolder(LayoutInflater.from(context).inflate(R.layout.dashboard_client_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileHolder holder, final int position) {
        final NewGetAllCoWorkerBean member = team.get(position);
        holder.txt_client_name.setText(member.getName());
        // An empty or null image cancels any load pending on this recycled view so an earlier
        // member's photo cannot land on it, then shows the default picture.
        if (!TextUtils.isEmpty(member.getDisplayProfileImage())) {
            Picasso.with(context).load(member.getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(holder.img_client);
        } else {
            Picasso.with(context).cancelRequest(holder.img_client);
            holder.img_client.setImageResource(R.mipmap.default_profile_pic);
        }
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is resolved at tap time through number(), not at bind time.
                ProjectUtils.getInstance().call(number(member));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActivityClientProfile.class)
                        .putExtra("from", "team")
                        .putParcelableArrayListExtra("TeamDetails", team)
                        .putExtra("position", position));
            }
        });
    }

    /**
     * The only way the call action gets its number; it returns the member's phone here, and a
     * subclass can override it to dial a different one.
     */
    protected String number(NewGetAllCoWorkerBean member) {
        return member.getPhone();
    }

    @Override
    public int getItemCount() {
        return team.size();
    }
}
