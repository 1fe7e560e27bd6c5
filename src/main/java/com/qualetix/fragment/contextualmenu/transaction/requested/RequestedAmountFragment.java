/*
 * Loads a project's requested-amount transactions and shows them in a list, or shows a list passed
 * in through the arguments. init reads the arguments, and onResume uses fromfilter to choose the
 * path: "fromfilter" shows the passed list without a network call, and any other value starts a
 * request. While a request runs, the loader shows and in some branches the window stops taking
 * touches. getAllTransaction posts with tag 32, and the result comes back through onSuccess or
 * onError. Both callbacks end the loading state, through clearFlag or the same steps inline.
 */
package com.qualetix.fragment.contextualmenu.transaction.requested;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class RequestedAmountFragment extends BaseFragment {

    RecyclerView recyclerView;
    GifTextView progressBarProject;
    TextView tv_noDataFound;
    /**
     * Filled only from the fragment arguments in init; fromfilter picks the data source in
     * onResume.
     */
    String projectId, projectRole,status, fromfilter,shareExpenditure;
    int OwnerCountryID;
    /**
     * Used only when fromfilter is "fromfilter", in place of a server request.
     */
    ArrayList<NewTransactionBean> newTransactionBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates with the container's context, so this needs a non-null container.
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.transaction_recyclerview, container, false);
        init(layout);
        return layout;
    }

    /**
     * Sends a fixed "Request" transaction type and an empty status, along with the stored user id,
     * login type and projectId.
     */
    private void getAllTransaction() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", PrefSetup.getInstance().getUserId());
            jsonObj.put("projectId", projectId);
            jsonObj.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObj.put("transactionType", "Request");
            jsonObj.put("transactionStatus","");


            // Tag 32 is the value onSuccess checks to handle this response.
            new InteractorImpl(getActivity(), this, 32, "TAG_GetAllTransaction")
                    .makeJsonPostRequest("https://api.example/v22/GetAllTransaction", jsonObj, true);
        } catch (Exception e) {
            // Only logs the failure; clearFlag is not called here, so the loader and any touch
            // block set in onResume stay as they are.
            e.printStackTrace();
        }
    }

    private void init(View v) {

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        progressBarProject = (GifTextView) v.findViewById(R.id.progressBarProject);
        tv_noDataFound = (TextView) v.findViewById(R.id.tv_noDataFound);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no arguments, every field stays null or 0, so onResume takes its last branch and
        // fetches from the server.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("projectId");
            projectRole = bundle.getString("projectRole");
            status = bundle.getString("status");
            fromfilter = bundle.getString("fromfilter");
            // getInt gives 0 when the key is missing; the adapter treats only 1 as rupees and
            // every other value as dollars.
            OwnerCountryID = bundle.getInt("OwnerCountryID");
            newTransactionBeans = bundle.getParcelableArrayList("newTransactionBeans");
            shareExpenditure=bundle.getString("shareExpenditure");


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null or empty fromfilter is handled the same way as "Transaction": hide the list, block
        // touches and fetch. The match is case-insensitive.
        if (fromfilter != null && !fromfilter.isEmpty()) {



            if (fromfilter.equalsIgnoreCase("Transaction")) {
                progressBarProject.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Block touches while the list is loading
                if (recyclerView.getVisibility() == View.GONE) {
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // Runs the request on a later pass of the main thread's message queue, not inside
                // onResume itself.
                new Handler().post(new Runnable() {
                    public void run() {
                        Log.d("launched", "loader launched1");
                        getAllTransaction();

                    }
                });

            } else if(fromfilter.equalsIgnoreCase("fromfilter"))
            {
                // A null or empty passed list leaves the recycler without an adapter and shows no
                // loader or no-data text.
                if (newTransactionBeans != null && newTransactionBeans.size() > 0) {
                    setAdapter(newTransactionBeans);
                }
            }else{
                // Any other fromfilter value fetches too, but keeps the list visible and does not
                // block touches.
                progressBarProject.setVisibility(View.VISIBLE);
                new Handler().post(new Runnable() {
                    public void run() {
                        Log.d("launched", "loader launched2");
                        getAllTransaction();
                    }
                });
            }

        } else {
            progressBarProject.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (recyclerView.getVisibility() == View.GONE) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            new Handler().post(new Runnable() {
                public void run() {
                    Log.d("launched", "loader launched3");
                    getAllTransaction();
                }
            });
        }
    }

    @Override
    public void onSuccess(int tag, ResponsePacket responsePacket) {
        super.onSuccess(tag, responsePacket);
        // Checked before the tag, so error code 410 on any response does the same thing. It passes
        // the user id and login type to setAppointmentAlarms while they are still stored, then
        // clears the preferences. It then opens the intro screen in a cleared task and finishes
        // this activity.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {

            // Tag 32 is the transaction list request sent by getAllTransaction.
            if (32 == tag) {
                if (responsePacket.getErrorCode() == 0) {
                    progressBarProject.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The window flag is cleared inside try so that a failure there still lets
                    // finally fill or empty the list.
                    try {
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // A non-empty list gets a new adapter, and an empty or null list clears
                        // the adapter and shows the no-transactions text. The cache in PrefSetup
                        // is overwritten in both cases, even with null.
                        if (responsePacket.getTransactionList() != null && responsePacket.getTransactionList().size() > 0) {
                            tv_noDataFound.setVisibility(View.GONE);
                            setAdapter(responsePacket.getTransactionList());
                            PrefSetup.getInstance().setTransactionList(responsePacket.getTransactionList());
                        } else {
                            recyclerView.setAdapter(null);
                            tv_noDataFound.setVisibility(View.VISIBLE);
                            tv_noDataFound.setText(R.string.notransactfound);
                            PrefSetup.getInstance().setTransactionList(responsePacket.getTransactionList());
                        }
                    }

                } else if (responsePacket.getErrorCode() == 9) {
                    // Error code 9 shows the server's own message, and other codes show a generic
                    // string; both end the loading state.
                    Toast.makeText(getActivity(), responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                    clearFlag();
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    clearFlag();
                }
            }
            // This file sends no request with tag 102; when error code is 0 its reminders go to
            // cancelAlarms, and error code 9 is ignored.
            if (102 == tag) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() == 9) {

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(int tag, ErrorType errorType) {
        super.onError(tag, errorType);
        // Any transport error only ends the loading state and shows no message of its own here.
        clearFlag();
    }

    /**
     * Undoes the loading state: hides the loader, shows the list and lets the window take touches
     * again.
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
     * Builds a new adapter each time, so the old rows are replaced, not merged; projectRole,
     * OwnerCountryID and shareExpenditure are passed through to it.
     */
    private void setAdapter(ArrayList<NewTransactionBean> responsePacket) {
        RequestedAmoutAdapter mAdapter = new RequestedAmoutAdapter(getActivity(), responsePacket, projectRole, OwnerCountryID,shareExpenditure);
        recyclerView.setAdapter(mAdapter);
    }
}
