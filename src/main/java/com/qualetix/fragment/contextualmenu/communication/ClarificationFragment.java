/*
 * Lists a project's communications of one type, sent to the server as "Clarification", in a
 * RecyclerView. onCreateView reads the arguments and sets up the list. Each onResume then either
 * shows the list handed in by the filter or posts a GetAllCommunication request with request id
 * 23. The reply arrives in onSuccess, which caches it in PrefSetup, builds a
 * ClarificationFragmentAdapter or shows the no-data text, and calls clearFlag to end the loading
 * state. A 410 reply to any request signs the user out to the intro screen.
 */
package com.qualetix.fragment.contextualmenu.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import org.json.JSONObject;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

/**
 * Shows the project's communications of type "Clarification": the list passed in the arguments
 * when opened from the filter on position "1", else the list from the server.
 */
public class ClarificationFragment extends BaseFragment {

    RecyclerView recyclerView;
    GifTextView progressBarProject;
    TextView tv_noDataFound;
    /**
     * Filled from the arguments in init; from and position choose in onResume between the filter's
     * list and a server request.
     */
    String status, from, projectId, source, position, projectRole;
    ArrayList<NewCommunicationListsBean> datafromfilter;
    /**
     * Sent as the request's type and handed to the adapter, which forwards it to the screens a row
     * opens.
     */
    String clarification = "Clarification";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so container must not be null here.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.transaction_recyclerview, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when opened with from "fromfilter" (any case) and position "1" is the argument list
        // shown as is, with no request; if that list is missing the view stays empty. Every other
        // case reloads from the server on each resume.
        if (from != null && from.equalsIgnoreCase("fromfilter") && position.equalsIgnoreCase("1")) {
            if (datafromfilter != null) {
                setAdapter(datafromfilter);
            }
        } else {
            // Posting runs the request on a later pass of the main thread's message queue, after
            // onResume has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getAllCommunication();
                }
            });
        }
    }

    private void init(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBarProject = rootView.findViewById(R.id.progressBarProject);
        tv_noDataFound = rootView.findViewById(R.id.tv_noDataFound);
        // Without arguments every field stays null, so onResume takes the server path.
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString("status");
            projectId = bundle.getString("projectId");
            projectRole = bundle.getString("projectRole");
            from = bundle.getString("from");
            source = bundle.getString("source");
            datafromfilter = bundle.getParcelableArrayList("datafromfilter");
            position = bundle.getString("position");
        }
        // setHasFixedSize lets RecyclerView skip re-measuring itself when the adapter's content
        // changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void getAllCommunication() {
        try {
            JSONObject request = new JSONObject();
            request.put("userId", PrefSetup.getInstance().getUserId());
            request.put("projectId", projectId);
            request.put("loginType", PrefSetup.getInstance().getUserLoginType());
            request.put("type", clarification);
            request.put("communicationStatus", "");
            // Request id 23 ties the reply to its branch in onSuccess.
            new InteractorImpl(getActivity(), this, 23, "TAG_GetAllCommunication")
                    .makeJsonPostRequest("https://app.backend.example/api/v22.php/GetAllCommunication", request, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsepacket) {
        super.onSuccess(requestCode, responsepacket);
        // Error 410 is checked before the request id, so it signs the user out whichever request
        // it answers. The reminder request takes the user id and login type read before
        // clearPrefSetup runs, and the new-task and clear-task flags leave the intro screen as the
        // only activity in its task.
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
                    if (responsepacket.getCommunicationList() != null) {
                        clearFlag();
                        // The cache is what the status filter narrows down, so it is written even
                        // when the list is empty.
                        PrefSetup.getInstance().setCommunicationClarification(responsepacket.getCommunicationList());
                        // An empty list clears the old adapter so earlier rows are not left
                        // showing behind the no-data text.
                        if (responsepacket.getCommunicationList().size() > 0) {
                            tv_noDataFound.setVisibility(View.GONE);
                            setAdapter(responsepacket.getCommunicationList());
                        } else {
                            recyclerView.setAdapter(null);
                            tv_noDataFound.setVisibility(View.VISIBLE);
                            tv_noDataFound.setText(R.string.noclarificationfound);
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
            // Not an else branch of the 23 check; 102 is handled as a reply carrying appointment
            // reminders, which are cancelled when present. Error 9 stays silent here.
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
        // A failed request still hides the progress view and restores touch, so the screen does
        // not stay in its loading state.
        clearFlag();
    }

    /**
     * Ends the loading state: hides the progress view, shows the list and clears
     * FLAG_NOT_TOUCHABLE so the window takes touches again. Any exception there, such as when the
     * fragment no longer has an activity, is only printed.
     */
    private void clearFlag() {
        progressBarProject.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        try {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter each time; projectId, projectRole and source come from the arguments and go on
     * into the intents a row starts.
     */
    private void setAdapter(ArrayList<NewCommunicationListsBean> communicationList) {
        recyclerView.setAdapter(new ClarificationFragmentAdapter(getActivity(), communicationList, projectId, clarification, projectRole, source));
    }
}
