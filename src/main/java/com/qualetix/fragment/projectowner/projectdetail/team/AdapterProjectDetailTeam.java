package com.qualetix.fragment.projectowner.projectdetail.team;

import android.content.Context;

import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.fragment.projectowner.dashboard.team.AdapterDashboardTeam;

import java.util.ArrayList;

/**
 * The staff of a project, each with a call to their mobile number; a row opens the profile.
 */
public class AdapterProjectDetailTeam extends AdapterDashboardTeam {

    public AdapterProjectDetailTeam(Context context, ArrayList<NewGetAllCoWorkerBean> staff) {
        super(context, staff);
    }

    @Override
    protected String number(NewGetAllCoWorkerBean member) {
        return member.getMobile();
    }
}
