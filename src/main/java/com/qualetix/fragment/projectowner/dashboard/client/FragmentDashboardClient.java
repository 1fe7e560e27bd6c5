/*
 * Loads the designer's clients or co-workers again on every resume and shows them with the
 * matching adapter. The mode is fixed once in onCreateView from the "from" argument and then picks
 * the request id, endpoint, no-data text and adapter. Replies all come back through onSuccess.
 */
package com.qualetix.fragment.projectowner.dashboard.client;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.fragment.projectowner.dashboard.team.AdapterDashboardTeam;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The designer's clients (argument "from"="client", GetClients) or co-workers ("team",
 * GetCoWorkers) on the home screen.
 */
public class FragmentDashboardClient extends BaseFragment {

    RecyclerView clients_recycler_view;
    TextView tv_noDataFound;
    boolean team;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_client, container, false);
        clients_recycler_view = (RecyclerView) view.findViewById(R.id.clients_recycler_view);
        clients_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_noDataFound = (TextView) view.findViewById(R.id.tv_noDataFound);
        // getArguments() must not be null; any value of "from" other than "team", null included,
        // means the client list.
        team = "team".equals(getArguments().getString("from"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request id 13 for co-workers and 8 for clients; onSuccess does not check either, but
        // treats any reply other than 410 and 102 as the list for the current mode.
        new InteractorImpl(getActivity(), this, team ? 13 : 8, team ? "TAG_GetCoWorkers" : "TAG_GetClients")
                .makeJsonPostRequest("https://api.backend.example/appapi/v22.php/" + (team ? "GetCoWorkers" : "GetClients"), jsonObject, false);
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Checked first for any request: the user is signed out, with the reminder request made
        // from the id and login type read before the preferences are cleared.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else if (requestCode == 102) {
            if (responsePacket.getErrorCode() == 0 && responsePacket.getAppointmentReminder() != null) {
                cancelAlarms(responsePacket.getAppointmentReminder());
            }
        } else if (responsePacket.getErrorCode() == 0) {
            // The list for the mode must not be null here. For example an empty client list gives
            // count 0, so the no-data text shows and an empty adapter is still set.
            int count = team ? responsePacket.getCoWorkerList().size() : responsePacket.getClientList().size();
            tv_noDataFound.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            tv_noDataFound.setText(team ? R.string.noprojectteamfound : R.string.noclientfound);
            clients_recycler_view.setAdapter(team ? new AdapterDashboardTeam(getActivity(), responsePacket.getCoWorkerList())
                    : new AdapterDashboardClient(getActivity(), responsePacket.getClientList()));
        } else {
            // Error 9 shows the server's message; any other code shows the generic text.
            Toast.makeText(getActivity(), responsePacket.getErrorCode() == 9 ? responsePacket.getMessage() : getString(R.string.supta), Toast.LENGTH_SHORT).show();
        }
    }
}
