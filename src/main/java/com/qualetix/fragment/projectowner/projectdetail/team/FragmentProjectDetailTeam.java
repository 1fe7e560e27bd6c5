/*
 * Shows a project's team. On every resume it posts the project id and stored user id to the
 * staff-list service, then fills a RecyclerView with co-worker rows or shows a no-team message.
 * The project id comes straight from the arguments when "from" is non-empty, otherwise from the
 * parcelled project detail. Replies arrive through onSuccess keyed by action code: 25 for the
 * staff list, 102 for appointment reminders to cancel. Error code 410 on either action clears the
 * stored session and restarts at the intro screen in a fresh task.
 */
package com.qualetix.fragment.projectowner.projectdetail.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentProjectDetailTeam extends BaseFragment {
    RecyclerView clients_recycler_view;
    TextView tv_noDataFound;
    AdapterProjectDetailTeam adapterProjectDetail;

    /**
     * The last non-empty co-worker list; an empty reply leaves it unchanged.
     */
    ArrayList<NewGetAllCoWorkerBean> itemsList;

    String from, projectRole, projectId;

    /**
     * Read only when "from" is absent or empty; in that case it must be non-null, or onResume
     * throws NullPointerException.
     */
    private NewGetAllProjectBean projectDetail;
    TextView teamnote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard_client, container, false);
        init(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty "from" uses the argument projectId as given, even if that is null. Otherwise
        // projectId is overwritten from projectDetail on each resume.
        if (from != null && from.length() > 0) {
            getStaffList(projectId);
        } else {
            projectId = projectDetail.getProjectId();
            getStaffList(projectId);
        }
    }

    /**
     * Sends {projectId, userId} with action code 25, so the reply is handled by the 25 branch of
     * onSuccess. Any exception while building or sending is only printed and leaves the screen
     * unchanged.
     */
    private void getStaffList(String projectId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());

            InteractorImpl interactorimpl = new InteractorImpl(getActivity(),
                    this, 25, "TAG_GetProjectStaffList");
            interactorimpl.makeJsonPostRequest("https://api.example/app/api.php/GetProjectStaffList",
                    jsonObject, true);
        } catch (Exception eException) {
            eException.printStackTrace();
        }
    }

    /**
     * Runs from onCreateView, so the argument fields are set before onResume reads them. Without
     * arguments every field stays null.
     */
    private void init(View v) {
        clients_recycler_view = (RecyclerView) v.findViewById(R.id.clients_recycler_view);
        tv_noDataFound = (TextView) v.findViewById(R.id.tv_noDataFound);
        teamnote = (TextView) v.findViewById(R.id.teamnote);
        teamnote.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Declares that adapter changes never resize the RecyclerView, so swapping adapters skips
        // a relayout of the parent.
        clients_recycler_view.setHasFixedSize(true);
        //if all views added in each page is of same size
        clients_recycler_view.setItemViewCacheSize(20);
        clients_recycler_view.setDrawingCacheEnabled(true);
        clients_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        clients_recycler_view.setItemAnimator(new DefaultItemAnimator());
        clients_recycler_view.setLayoutManager(llm);

        Bundle bundle = getArguments();
        if (bundle != null) {
            projectRole = bundle.getString("projectRole");
            projectDetail = bundle.getParcelable("projectDetail");

            from = bundle.getString("from");
            projectId = bundle.getString("projectId");


        }

    }

    @Override
    public void onSuccess(int action, ResponsePacket response) {
        super.onSuccess(action, response);

        // Checked before the action code, so a 410 on any request logs the user out.
        if (response.getErrorCode() == 410) {
            // Runs before clearPrefSetup because it reads the user id and login type, which
            // clearing would erase.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
            // CLEAR_TASK with NEW_TASK drops the existing activity stack, so Back cannot return to
            // this screen after logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            // Two independent ifs rather than else-if; since the action is one value, at most one
            // branch runs.
            if (25 == action) {
                if (response.getErrorCode() == 0) {
                    // A null or empty list shows the no-team message and detaches the adapter
                    // already attached.
                    if (response.getCoWorkerList() != null && response.getCoWorkerList().size() > 0) {
                        tv_noDataFound.setVisibility(View.GONE);
                        itemsList = response.getCoWorkerList();
                        // A new adapter is built for each non-empty reply instead of updating the
                        // old one.
                        setAdapter(itemsList);
                    } else {
                        tv_noDataFound.setVisibility(View.VISIBLE);
                        tv_noDataFound.setText(R.string.noprojectteamfound);
                        clients_recycler_view.setAdapter(null);
                    }
                } else if (response.getErrorCode() == 9) {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                }
            }
            // A successful reminder reply cancels the listed alarms. Code 9 is silent here, unlike
            // in the staff-list branch.
            if (102 == action) {
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else if (response.getErrorCode() != 9) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(int action, ErrorType error) {
        super.onError(action, error);
    }

    private void setAdapter(ArrayList<NewGetAllCoWorkerBean> itemsList) {
        // Replaces any earlier adapter; the view then reads the new list from the start.
        adapterProjectDetail = new AdapterProjectDetailTeam(getActivity(), itemsList);
        clients_recycler_view.setAdapter(adapterProjectDetail);
    }
}
