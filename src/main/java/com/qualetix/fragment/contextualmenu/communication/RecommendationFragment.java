/*
 * Shows a project's recommendation communications in a vertical list. The list comes either from
 * one handed in through the arguments or from a GetAllCommunication request. init reads the
 * arguments and sets up the RecyclerView, and onResume picks where the list comes from. The reply
 * returns through onSuccess or onError with request code 23. A successful reply swaps the progress
 * GIF for the list or the no-data text, clears the window's FLAG_NOT_TOUCHABLE and stores the list
 * in PrefSetup. init runs from onCreateView, so the argument fields are set before onResume reads
 * them.
 */
package com.qualetix.fragment.contextualmenu.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class RecommendationFragment extends BaseFragment {
    private static final String TAG = RecommendationFragment.class.getSimpleName();

    RecyclerView recyclerView;

    GifTextView progressBarProject;
    /**
     * These are filled only from the arguments in init, and each stays null when no argument
     * Bundle is given. onResume compares position with "2", and every adapter built by setAdapter
     * receives projectId, projectRole and source.
     */
    String status, from, projectId, source, position, projectRole;

    TextView tv_noDataFound;
    /**
     * This ready list comes from the arguments and is shown as is when from is "fromfilter" and
     * position is "2"; in that case no request is made.
     */
    ArrayList<NewCommunicationListsBean> datafromfilter;
    FloatingActionButton addclarification;
    /**
     * This value is sent as the request's "type" and also passed to the adapter, so the query and
     * the rows use the same value.
     */
    String recommend = "Recommendations";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.transaction_recyclerview, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // "fromfilter" with position "2" shows the passed list without a request, and any other
        // position refetches; so does every other "from", such as a notification's type.
        if (from != null && from.equalsIgnoreCase("fromfilter")) {
            if (from.equalsIgnoreCase("fromfilter")) {
                if (position.equalsIgnoreCase("2")) {
                    // When the passed list is null nothing is bound, and the RecyclerView keeps
                    // whatever adapter it already had.
                    if (datafromfilter != null) {
                        setAdapter(datafromfilter);
                    }

                } else {
                    getAllCommunication();
                }


            }

        } else {
            // Posting to a Handler on the current thread's looper runs the request after onResume
            // has returned rather than inside it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getAllCommunication();
                }
            });
        }
    }

    private void init(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        progressBarProject = (GifTextView) rootView.findViewById(R.id.progressBarProject);
        tv_noDataFound = rootView.findViewById(R.id.tv_noDataFound);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            status = getArguments().getString("status");
            projectId = getArguments().getString("projectId");
            projectRole = getArguments().getString("projectRole");
            from = getArguments().getString("from");
            source = bundle.getString("source");
            datafromfilter = getArguments().getParcelableArrayList("datafromfilter");
            position = bundle.getString("position");
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    /**
     * Builds a POST with the user id and login type from PrefSetup, the project id and the "type"
     * value, and an empty communicationStatus. The InteractorImpl is created with request code 23,
     * and onSuccess uses that code to recognise the reply. A JSON error while building the request
     * is only printed, and no request is made.
     */
    private void getAllCommunication() {
        try {
            JSONObject request = new JSONObject();
            request.put("userId", PrefSetup.getInstance().getUserId());
            request.put("projectId", projectId);
            request.put("loginType", PrefSetup.getInstance().getUserLoginType());
            request.put("type", recommend);
            request.put("communicationStatus", "");
            new InteractorImpl(getActivity(), this, 23, "TAG_GetAllCommunication")
                    .makeJsonPostRequest("https://app.backend.example/api/v22.php/GetAllCommunication", request, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsepacket) {
        super.onSuccess(requestCode, responsepacket);

        // Error 410 is checked before the request code, so it applies to every reply.
        // setAppointmentAlarms gets the user id and login type before clearPrefSetup wipes them.
        // The intro screen then starts in a new task that replaces the back stack, and this
        // activity finishes.
        if (responsepacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent i = new Intent(getActivity(), ActivityIntroScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        } else {
            if (requestCode == 23) {
                if (responsepacket.getErrorCode() == 0) {
                    // When error 0 comes with a null list, no view changes.
                    if (responsepacket.getCommunicationList() != null) {

                        progressBarProject.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The finally block binds the list even when clearing the window flag
                        // throws.
                        try {
                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (responsepacket.getCommunicationList().size() > 0) {

                                tv_noDataFound.setVisibility(View.GONE);
                                setAdapter(responsepacket.getCommunicationList());
                                // The stored list is replaced on both branches, so an empty reply
                                // also empties the saved recommendations.
                                PrefSetup.getInstance().setCOMMUNICATION_RECOMMENDATION(responsepacket.getCommunicationList());
                            } else {
                                // Removing the adapter stops an earlier list from showing behind
                                // the no-data text.
                                recyclerView.setAdapter(null);
                                tv_noDataFound.setVisibility(View.VISIBLE);
                                tv_noDataFound.setText(R.string.norecommendfound);
                                PrefSetup.getInstance().setCOMMUNICATION_RECOMMENDATION(responsepacket.getCommunicationList());

                            }

                        }
                    }
                } else if (responsepacket.getErrorCode() == 9) {
                    Toast.makeText(getActivity(), responsepacket.getMessage(), Toast.LENGTH_SHORT).show();
                    clearFlag();

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    clearFlag();
                }

            }
            // Replies with request code 102 carry appointment reminders. A non-empty list is
            // passed to cancelAlarms, error 9 is ignored, and any other error shows a toast.
            if (102 == requestCode) {
                if (responsepacket.getErrorCode() == 0) {
                    if (responsepacket.getAppointmentReminder() != null && responsepacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsepacket.getAppointmentReminder());
                    }
                } else if (responsepacket.getErrorCode() != 9) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // A failed request restores the list view and touch input, but the adapter is left
        // unchanged.
        clearFlag();

    }

    /**
     * Hides the progress GIF, shows the RecyclerView and clears FLAG_NOT_TOUCHABLE on the activity
     * window; an exception while clearing the flag is only printed.
     */
    private void clearFlag() {
        progressBarProject.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        try {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new adapter replaces the previous one on every call, so nothing from an earlier list is
     * kept.
     */
    private void setAdapter(ArrayList<NewCommunicationListsBean> communicationList) {
        ClarificationFragmentAdapter clarificationFragmentAdapter = new ClarificationFragmentAdapter(getActivity(), communicationList, projectId, recommend, projectRole, source);
        recyclerView.setAdapter(clarificationFragmentAdapter);
    }
}
