/*
 * Lists a project's expense transactions, fetched by a GetAllTransaction request for the "Spend"
 * type under request code 32. init reads the arguments and sets up the RecyclerView. onResume then
 * decides from fromfilter, shareExpenditure and projectRole whether to fetch at all. onSuccess
 * fills the list through ExpenseAdapter or shows the no-data text. When no fetch is made, this
 * code never fills the list or shows the progress GIF. OwnerCountryID passes from the arguments to
 * each adapter, where it chooses the currency prefix.
 */
package com.qualetix.fragment.contextualmenu.transaction.expenses;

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

public class ExpensesFragment extends BaseFragment {
    RecyclerView recyclerView;
    GifTextView progressBarProject;
    TextView tv_noDataFound;
    /**
     * These are all read from the arguments in init and stay null without them. fromfilter and
     * shareExpenditure steer onResume, and onResume compares projectRole with
     * R.string.designerrole.
     */
    String projectId, status, fromfilter, shareExpenditure, projectRole;
    ArrayList<NewTransactionBean> newTransactionBeans;
    /**
     * Defaults to 0 when the argument is absent, and the adapter treats 0 like any other value
     * that isn't 1.
     */
    int OwnerCountryID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.transaction_recyclerview, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch happens only when shareExpenditure equals "t" ignoring case, or when projectRole
        // equals R.string.designerrole. For example, fromfilter "Expense" with shareExpenditure
        // "f" and the designer role shows the progress GIF and posts a fetch. shareExpenditure "f"
        // with any other role fetches nothing. The "t" check always comes first, so a designer
        // with "t" goes through the first branch.
        if (fromfilter != null && !fromfilter.isEmpty()) {
            // Both values are matched ignoring case, and any other non-empty fromfilter falls to
            // the else branch below.
            if (fromfilter.equalsIgnoreCase("Transaction") || fromfilter.equalsIgnoreCase("Expense")) {
                if (shareExpenditure.equalsIgnoreCase("t")) {
                    progressBarProject.setVisibility(View.VISIBLE);
                    // Posting defers the request until after onResume returns, and the progress
                    // GIF is already visible by then.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("launched", "loader launched4");
                            getAllExpenseTransaction();
                        }
                    });

                } else if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                    progressBarProject.setVisibility(View.VISIBLE);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("launched", "loader launched5");
                            getAllExpenseTransaction();
                        }
                    });


                }
            } else {
                // shareExpenditure is null when the list was reached from a request notification.
                if ("t".equalsIgnoreCase(shareExpenditure)) {
                    progressBarProject.setVisibility(View.VISIBLE);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("launched", "loader launched6");
                            getAllExpenseTransaction();
                        }
                    });

                } else if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                    // This branch calls the request at once and leaves the progress GIF as it is,
                    // while the other designer branches show it and post the call.
                    getAllExpenseTransaction();
                }
            }
        } else {
            // With no fromfilter, a present shareExpenditure is checked first, and a null or empty
            // one leaves only the role check.
            if ((shareExpenditure != null && shareExpenditure.length() > 0)) {
                if (shareExpenditure.equalsIgnoreCase("t")) {
                    progressBarProject.setVisibility(View.VISIBLE);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("launched", "loader launched8");
                            getAllExpenseTransaction();
                        }
                    });

                } else if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                    progressBarProject.setVisibility(View.VISIBLE);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("launched", "loader launched9");
                            getAllExpenseTransaction();
                        }
                    });
                }

            } else if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                progressBarProject.setVisibility(View.VISIBLE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("launched", "loader launched9");
                        getAllExpenseTransaction();
                    }
                });
            }
        }
    }


    /**
     * Posts the user id and login type from PrefSetup, the project id, transactionType "Spend" and
     * an empty transactionStatus. The reply returns to onSuccess with request code 32. A JSON
     * error is printed, and no request is made.
     */
    private void getAllExpenseTransaction() {
        try {
            JSONObject request = new JSONObject();
            request.put("userId", PrefSetup.getInstance().getUserId());
            request.put("projectId", projectId);
            request.put("loginType", PrefSetup.getInstance().getUserLoginType());
            request.put("transactionType", "Spend");
            request.put("transactionStatus", "");
            new InteractorImpl(getActivity(), this, 32, "TAG_GetAllTransaction").makeJsonPostRequest("https://app.backend.example/api/v22.php/GetAllTransaction", request, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        progressBarProject = (GifTextView) rootView.findViewById(R.id.progressBarProject);
        tv_noDataFound = rootView.findViewById(R.id.tv_noDataFound);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            projectId = bundle.getString("projectId");
            status = bundle.getString("status");
            OwnerCountryID = bundle.getInt("OwnerCountryID");
            newTransactionBeans = bundle.getParcelableArrayList("newTransactionBeans");
            fromfilter = bundle.getString("fromfilter");
            shareExpenditure = bundle.getString("shareExpenditure");
            projectRole = bundle.getString("projectRole");

        }
    }


    @Override
    public void onSuccess(int requestCode, ResponsePacket responsepacket) {
        super.onSuccess(requestCode, responsepacket);

        // Error 410 is handled for any request code. setAppointmentAlarms gets the user id and
        // login type before clearPrefSetup wipes them. The intro screen then starts in a fresh
        // task, and this activity finishes.
        if (responsepacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent i = new Intent(getActivity(), ActivityIntroScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        } else {
            if (requestCode == 32) {
                if (responsepacket.getErrorCode() == 0) {
                    // The progress GIF is hidden on success and on both error paths, so every
                    // reply to request 32 ends the loading state.
                    progressBarProject.setVisibility(View.GONE);
                    // A null list is treated like an empty one and shows R.string.noexpensefound.
                    if (responsepacket.getTransactionList() != null && responsepacket.getTransactionList().size() > 0) {
                        tv_noDataFound.setVisibility(View.GONE);
                        setAdapter(responsepacket.getTransactionList());
                    } else {
                        // Dropping the adapter keeps an earlier list from appearing alongside the
                        // no-data text.
                        recyclerView.setAdapter(null);
                        tv_noDataFound.setVisibility(View.VISIBLE);
                        tv_noDataFound.setText(R.string.noexpensefound);
                    }
                } else if (responsepacket.getErrorCode() == 9) {
                    Toast.makeText(getActivity(), responsepacket.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBarProject.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    progressBarProject.setVisibility(View.GONE);

                }

            }
            // Request code 102 carries reminder replies. A non-empty list goes to cancelAlarms,
            // error 9 stays silent, and any other error shows a toast.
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
        // Only the GIF is hidden, and the current adapter and the no-data text keep their state.
        progressBarProject.setVisibility(View.GONE);

    }

    /**
     * A new ExpenseAdapter replaces the old one on each call, using the OwnerCountryID read in
     * init.
     */
    private void setAdapter(ArrayList<NewTransactionBean> transactionList) {
        ExpenseAdapter expenseAdapter = new ExpenseAdapter(getActivity(), transactionList, OwnerCountryID);
        recyclerView.setAdapter(expenseAdapter);
    }
}
