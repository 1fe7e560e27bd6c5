/*
 * Shows the approval-type communications of one project in a RecyclerView. init reads the fragment
 * arguments and sets up the list. onResume then either shows a list handed over from a filter
 * screen or asks the server for the project's approvals, and onSuccess or onError receive the
 * reply. Replies are routed by request code: 23 fills or empties the list and caches it in
 * PrefSetup, and 102 cancels appointment alarms. Error code 410 on any reply clears stored
 * preferences and restarts at the intro screen, and clearFlag restores a usable screen after
 * failures.
 */
package com.qualetix.fragment.contextualmenu.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class ApprovalFragment extends BaseFragment {
    private static final String TAG = ApprovalFragment.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * Filled from the arguments in init; position is compared with "0" in onResume whenever from
     * is "fromfilter", so a filter caller must supply it.
     */
    String projectId, projectRole, status, source, position;
    GifTextView progressBarProject;
    TextView tv_noDataFound;
    String from;
    /**
     * A list already filtered elsewhere; when position is "0" it is shown as is and no request is
     * made.
     */
    ArrayList<NewCommunicationListsBean> datafromfilter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View v = LayoutInflater.from(container.getContext()).inflate(
                R.layout.transaction_recyclerview, container, false);
        // init must run before onResume, which reads the fields init sets from the arguments.
        init(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: from "fromfilter" with position "0" and a non-null list shows that list
        // directly. The same from with position "1" refetches from the server. A null list with
        // position "0" leaves the view unchanged.
        if (from != null && from.length() > 0 && from.equalsIgnoreCase("fromfilter")) {
            if (position.equalsIgnoreCase("0")) {
                if (datafromfilter != null) {
                    setAdapter(datafromfilter);
                }
            } else {
                getAllCommunication();

            }
        } else {
            // Outside the filter flow the request is posted to the main thread's queue, so it
            // starts after the current resume pass returns instead of inside it.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getAllCommunication();
                }
            });


        }
    }

    private void init(@NonNull View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        progressBarProject = v.findViewById(R.id.progressBarProject);
        tv_noDataFound = v.findViewById(R.id.tv_noDataFound);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = getArguments().getString("projectId");
            projectRole = getArguments().getString("projectRole");
            status = getArguments().getString("status");
            from = bundle.getString("from");
            datafromfilter = bundle.getParcelableArrayList("datafromfilter");
            source = bundle.getString("source");
            position = bundle.getString("position");
        }


        Log.w(TAG, "projectId is " + projectId);
        // Tells RecyclerView that adapter changes never alter its own dimensions, so it can skip a
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);


    }

    private void getAllCommunication() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("type", "Approval");
            jsonObject.put("communicationStatus", "");
            // Request code 23 ties this call to the matching branch in onSuccess, so both must
            // change together.
            new InteractorImpl(getActivity(), ApprovalFragment.this, 23, "TAG_GetAllCommunication").makeJsonPostRequest("https://backend.example/api/api.php/GetAllCommunication", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(int requestCode, @NonNull ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // This is checked before the request code, so 410 on any reply ends the session.
        // setAppointmentAlarms gets the user id and login type before clearPrefSetup erases them.
        // CLEAR_TASK with NEW_TASK drops the whole back stack before the intro screen opens.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            if (requestCode == 23) {
                if (responsePacket.getErrorCode() == 0) {
                    // With error 0 but a null list nothing changes here, so the progress indicator
                    // stays as it was.
                    if (responsePacket.getCommunicationList() != null) {
                        progressBarProject.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        try {
                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Because this is inside finally, the list is still shown or emptied
                            // even if clearing the window flag throws.
                            if (responsePacket.getCommunicationList().size() > 0) {
                                tv_noDataFound.setVisibility(View.GONE);
                                setAdapter(responsePacket.getCommunicationList());
                                // The cached copy in PrefSetup is replaced on both branches, so an
                                // empty reply also overwrites an older non-empty cache.
                                PrefSetup.getInstance().setCommunicationLists(responsePacket.getCommunicationList());
                            } else {
                                // Detaching the adapter removes rows left from an earlier load
                                // before the no-approval message appears.
                                recyclerView.setAdapter(null);
                                tv_noDataFound.setVisibility(View.VISIBLE);
                                tv_noDataFound.setText(R.string.noapprovalfound);
                                PrefSetup.getInstance().setCommunicationLists(responsePacket.getCommunicationList());

                            }
                        }

                    }

                } else if (responsePacket.getErrorCode() == 9) {

                    // there is no data
                    Toast.makeText(getActivity(), responsePacket.getMessage(), Toast.LENGTH_SHORT).show();

                    // Code 9 shows the server's own message and any other code shows a generic
                    // string; both restore the screen through clearFlag.
                    clearFlag();

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    clearFlag();
                }

            }
            // This is a separate check rather than an else branch, but the two codes cannot both
            // match, so at most one block runs per reply.
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    // Alarms are cancelled only when the reply holds at least one reminder.
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() == 9) {
                    // there is no data
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    @Override
    public void onError(int requestCode, @NonNull ErrorType error) {
        super.onError(requestCode, error);
        // Any failed request, whatever its code, restores the list and touch input so the screen
        // is not left blocked.
        clearFlag();
    }

    /**
     * Hides the progress indicator, shows the list and clears the window's not-touchable flag; a
     * failure such as a detached fragment is printed and otherwise ignored.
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

    private void setAdapter(ArrayList<NewCommunicationListsBean> communicationList) {
        // A new adapter is built on every call with the project id, role and source from the
        // arguments, and it replaces the previous one.
        ApprovalFragmentAdapter approvalFragmentAdapter = new ApprovalFragmentAdapter(getActivity(), communicationList, projectId, projectRole, source);
        recyclerView.setAdapter(approvalFragmentAdapter);
    }

}
