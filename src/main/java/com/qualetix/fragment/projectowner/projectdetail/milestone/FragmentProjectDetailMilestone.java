/*
 * Shows a project's milestones as a vertical list. The arguments read in init pick the data
 * source. A filter screen passes a ready-made milestone list, which is shown directly. Every other
 * path posts a JSON request with the project id and the stored user id and login type. onSuccess
 * handles that reply under request code 75: it caches the list in PrefSetup and builds the adapter
 * through setAdapter, or it shows an empty-state text. A reply with error code 410 on any request
 * instead clears stored prefs and restarts at the intro screen.
 */
package com.qualetix.fragment.projectowner.projectdetail.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class FragmentProjectDetailMilestone extends BaseFragment {

    private static final String TAG = FragmentProjectDetailMilestone.class.getSimpleName();
    RecyclerView recycler_view;
    GifTextView progressBarProject;

    private NewGetAllProjectBean projectDetail;
    AdapterProjectDetailMilestone adapterProjectDetailMilestone;

    /**
     * A non-empty from means projectId is used exactly as given in the arguments; otherwise it is
     * taken from projectDetail just before each request.
     */
    String projectRole, projectId, from;

    /**
     * startdate, enddate and source are not used for the request; they are only handed on to the
     * adapter.
     */
    private String startdate, enddate, source;
    /**
     * itemsList holds the last list the server returned; beanArrayList holds the list passed in by
     * the filter screen.
     */
    ArrayList<NewTaskListBean> itemsList, beanArrayList;
    TextView tv_noDataFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_projectdetail_milestone, container, false);
        // init runs before the view is returned because it looks up views in v and may already
        // start a load that uses progressBarProject.
        init(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load is posted on every resume except when the list came from the filter screen, so a
        // pre-filtered list is not replaced by the full server list.
        if (source != null && source.length() > 0) {
            if (!source.equalsIgnoreCase("activityMilestoneFilter")) {
                progressBarProject.setVisibility(View.VISIBLE);
                // The request runs in a later main-thread message rather than inside onResume
                // itself.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        projectId = projectDetail.getProjectId();
                        getAllMilestones(projectId);
                    }
                });
            }
        } else if (from != null && from.length() > 0) {
            progressBarProject.setVisibility(View.VISIBLE);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "projectId" + projectId);
                    getAllMilestones(projectId);
                }
            });
        } else {
            progressBarProject.setVisibility(View.VISIBLE);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    projectId = projectDetail.getProjectId();
                    getAllMilestones(projectId);
                }
            });
        }
    }


    /**
     * The reply arrives in onSuccess or onError under request code 75. An exception while building
     * or sending the request is only printed, and nothing else happens.
     */
    private void getAllMilestones(String projectId) {


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());

            new InteractorImpl(getActivity(), this, 75, "TAG_AllMilestonesOfProject").makeJsonPostRequest("https://api.example/api/idesignerv22.php/GetAllMilestonesOfProject", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(View v) {

        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);

        progressBarProject = (GifTextView) v.findViewById(R.id.progressBarProject);
        tv_noDataFound = (TextView) v.findViewById(R.id.tv_noDataFound);
        // A LinearLayoutManager with default settings lays the rows out vertically.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(llm);

        Bundle bundle = getArguments();
        // With no arguments, no fields are set and init starts no load; onResume then takes its
        // last branch.
        if (bundle != null) {

            projectRole = bundle.getString("projectRole");
            projectDetail = bundle.getParcelable("projectDetail");
            source = bundle.getString("source");
            projectId = bundle.getString("projectId");
            from = bundle.getString("from");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            Log.d(TAG, "source" + source);
            if (source != null && source.length() > 0) {
                // The match ignores case, so for example "ActivityMilestoneFilter" also counts as
                // the filter screen and no request is sent.
                if (source.equalsIgnoreCase("activityMilestoneFilter")) {
                    beanArrayList = bundle.getParcelableArrayList("milestoneFilter");
                    Log.d(TAG, "BeanArrayList" + beanArrayList);
                    setAdapter(beanArrayList);
                } else {
                    progressBarProject.setVisibility(View.VISIBLE);


                    if (from != null && from.length() > 0) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                getAllMilestones(projectId);
                            }
                        });
                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // projectId is read from projectDetail only when the posted
                                // runnable runs, not when it is posted.
                                projectId = projectDetail.getProjectId();
                                getAllMilestones(projectId);
                            }
                        });
                    }

                }
            }


        }

    }



    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // This check comes before the request-code checks, so error code 410 on any request takes
        // this path.
        if (responsePacket.getErrorCode() == 410) {
            // For getting appoinment reminder details of user
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            // Signout details clear
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
            // These flags clear the existing task so the intro screen starts fresh, and finish()
            // also ends the host activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            // Every outcome for request code 75 hides the progress view.
            if (75 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getTaskList() != null && responsePacket.getTaskList().size() > 0) {
                        tv_noDataFound.setVisibility(View.GONE);
                        progressBarProject.setVisibility(View.GONE);
                        itemsList = responsePacket.getTaskList();
                        // The stored list replaces any earlier one. setAdapter then builds a new
                        // adapter instead of updating the old one.
                        PrefSetup.getInstance().setAllMILESTONE(itemsList);
                        setAdapter(itemsList);

                    } else {
                        tv_noDataFound.setVisibility(View.VISIBLE);
                        progressBarProject.setVisibility(View.GONE);
                        tv_noDataFound.setText(R.string.nomilestonefound);
                        // The empty or null list is still stored, replacing any earlier milestones
                        // in prefs. The adapter is removed, so no rows from an earlier load stay
                        // on screen.
                        itemsList = responsePacket.getTaskList();
                        PrefSetup.getInstance().setAllMILESTONE(itemsList);
                        recycler_view.setAdapter(null);

                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    Toast.makeText(getActivity(), responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBarProject.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    progressBarProject.setVisibility(View.GONE);
                }
            }
            // For request code 102, cancelAlarms runs only when the reminder list is non-empty.
            // Error code 9 is silent here, while other non-zero codes show the generic message.
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    // Cancel the user's appointment reminder alarms
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }

                } else if (responsePacket.getErrorCode() != 9) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // A failure on any request only hides the progress view; the list, the empty-state text
        // and the cached milestones stay as they were.
        progressBarProject.setVisibility(View.GONE);
    }


    /**
     * The adapter gets the current values of projectId, projectRole, source and the dates at call
     * time, so any later change to these fields needs a new call to take effect.
     */
    private void setAdapter(ArrayList<NewTaskListBean> itemsList) {

        adapterProjectDetailMilestone = new AdapterProjectDetailMilestone(getActivity(), itemsList, projectId, projectRole, source, startdate, enddate);

        recycler_view.setAdapter(adapterProjectDetailMilestone);

    }


}
