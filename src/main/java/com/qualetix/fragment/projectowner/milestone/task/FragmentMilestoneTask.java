/*
 * Shows the tasks of one milestone in a RecyclerView, with the project and milestone details read
 * from the fragment arguments in onCreateView. On each resume it either shows the list passed in
 * the arguments, when the source is ActivityMilestone, or posts a JSON request built from those
 * ids and the stored user id and login type. onSuccess gets the reply and branches on the api id
 * and the error code. An error code of 410 clears the stored preferences and returns to the intro
 * screen. Both paths end in setAdapter, which switches between the list and the empty-data text.
 */
package com.qualetix.fragment.projectowner.milestone.task;

import android.content.Intent;
import android.os.Bundle;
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
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This Fragment is used for showing Tasks of respective Milestone
 *
 */

public class FragmentMilestoneTask extends BaseFragment {

    public static final String TAG = FragmentMilestoneTask.class.getSimpleName();

    AdapterMilestoneTask adapterMilestoneTask;

    TextView tv_noDataFound;

    RecyclerView recycler_view;

    /**
     * Both ids default to 0 when the argument key is absent; they go into the request body and
     * into every adapter built.
     */
    int projectId, milestoneId;

    String milestoneName, projectRole, milestonStartDate, milestonEndDate;

    String source;

    ArrayList<NewTaskListBean> itemsList;
    /**
     * The empty list set here is replaced in onCreateView by the arguments' "list", which can be
     * null if that key is missing; setAdapter treats null as no data.
     */
    ArrayList<NewTaskListBean> beanArrayList =new ArrayList<NewTaskListBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_milestone_task, container, false);

        // Assumes the arguments bundle was set; a null bundle would throw on the first read below.
        Bundle bundle = getArguments();

        projectId = bundle.getInt("projectId",0);
        milestoneId = bundle.getInt("milestoneId",0);
        milestoneName = bundle.getString("milestoneName");
        projectRole = bundle.getString("projectRole");
        milestonStartDate = bundle.getString("milestonStartDate");
        milestonEndDate = bundle.getString("milestonEndDate");
        source = bundle.getString("source");
        if (source!=null) {
            Log.e("MilestoneTask",source);
        }
        beanArrayList=bundle.getParcelableArrayList("list");

        recycler_view = (RecyclerView)v.findViewById(R.id.recycler_view);
        tv_noDataFound = (TextView)v.findViewById(R.id.tv_noDataFound);

        // The layout manager is set here, and onResume runs after onCreateView, so the views exist
        // before either path calls setAdapter.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(llm);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tasks passed in from ActivityMilestone are shown directly; otherwise they are fetched
        if (source!=null && source.length()>0){

            // The match ignores case; any other non-empty source falls through to a fresh fetch.
            if(source.equalsIgnoreCase("ActivityMilestone")) {
                setAdapter(beanArrayList);
            }else{
                getMilestoneTask();
            }

        }else{
            getMilestoneTask();
        }

    }

    //For Getting ALL Tasks API Call
    private void getMilestoneTask() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("milestoneId", milestoneId);
            // coworkerId and upComing are sent as empty strings.
            jsonObject.put("coworkerId", "");
            jsonObject.put("upComing", "");

            // 29 is the api id passed back as whichApi in onSuccess, so it must match the check
            // there.
            InteractorImpl interactor = new InteractorImpl(getActivity(), this,
                    29, "TAG_GetAllTaskOfProject");
            interactor.makeJsonPostRequest("https://app.example/api/idesignerv22.php/GetAllTaskOfProject", jsonObject, true);


        } catch (Exception exception) {
            // A failure while building the request is only printed, and the screen keeps its
            // current state.
            exception.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int whichApi, ResponsePacket response) {
        super.onSuccess(whichApi, response);

        // 410: session expired, log the user out
        if (response.getErrorCode() == 410) {

            // Runs before clearPrefSetup because it reads the user id and login type from the
            // stored preferences.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(),
                    PrefSetup.getInstance().getUserLoginType());

            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
            // A new task with the back stack cleared, so pressing back cannot return to this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();

        } else {

            if (29 == whichApi) {

                if (response.getErrorCode() == 0) {


                    // On code 0 the list is kept in a field, stored in the preferences, and shown.
                    itemsList = response.getTaskList();

                    PrefSetup.getInstance().setAllTask(response.getTaskList());
                    setAdapter(itemsList);
                }

                else if (response.getErrorCode() == 9) {

                    // Code 9 still stores the task list and shows the server message, but the
                    // adapter is not updated, so rows already shown stay.
                    PrefSetup.getInstance().setAllTask(response.getTaskList());
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta),
                            Toast.LENGTH_SHORT).show();
                }
            }
            // For api 75 with code 0, each task whose id equals milestoneId copies its milestone
            // name and dates into the fields; if several match, the last one wins. The new values
            // reach the screen only when setAdapter next builds an adapter.
            if(response.getErrorCode()==0){
                if (75 == whichApi) {

                    if (response.getTaskList()!=null && response.getTaskList().size()>0){

                        for (int i=0;i<response.getTaskList().size();i++){

                            if (milestoneId == response.getTaskList().get(i).getId()){

                                milestoneName=response.getTaskList().get(i).getMilestoneName();
                                milestonStartDate=response.getTaskList().get(i).getMilestonStartDate();
                                milestonEndDate=response.getTaskList().get(i).getMilestonEndDate();
                            }
                        }
                    }
                }
            }


            // For api 102, code 0 cancels the alarms in the appointment reminder list when it is
            // non-empty; codes other than 0 and 9 show the generic toast.
            if (102 == whichApi) {
                if (response.getErrorCode() == 0) {

                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else if (response.getErrorCode() != 9) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(int whichApi, ErrorType error) {
        super.onError(whichApi, error);
    }

    /**
     * A non-empty list gets a new adapter carrying the current field values; null or size 0 hides
     * the list and shows the notaskfound text instead.
     */
    private void setAdapter(ArrayList<NewTaskListBean> itemsList) {

        if (itemsList != null && itemsList.size() > 0) {
            tv_noDataFound.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            adapterMilestoneTask = new AdapterMilestoneTask(getActivity(), itemsList, projectId, milestoneId, milestoneName, projectRole, milestonStartDate, milestonEndDate, source);
            recycler_view.setAdapter(adapterMilestoneTask);

        } else {
            tv_noDataFound.setVisibility(View.VISIBLE);
            tv_noDataFound.setText(getString(R.string.notaskfound));
            recycler_view.setVisibility(View.GONE);
        }

    }
}
