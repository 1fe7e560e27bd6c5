/*
 * Shows a dashboard list of projects for the user stored in PrefSetup, with a check on the user's
 * subscription first. In onResume, the `from` argument picks the path. By default touches are
 * blocked and request 106 asks about the subscription; its success starts the project fetch,
 * request 14. A filtered list passed in the arguments is shown at once, with no request. Every
 * server reply arrives in onSuccess or onError and is routed by request code, and error code 410
 * on any reply clears preferences and restarts at the intro screen. The adapter's reminder
 * callback sends request 99, and its reply sets or cancels exact alarms 24 hours and 1 hour before
 * each appointment.
 */
package com.qualetix.fragment.projectowner.dashboard.projects;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetix.ApplicationContext;
import com.qualetix.R;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.subscription.ActivitySubscription;
import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.service.AlarmService;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class FragmentDashboardProject extends BaseFragment implements OnResponseListener, AdapterDashboardProject.OnReminderClick {
    private static final String TAG = FragmentDashboardProject.class.getSimpleName();
    RecyclerView projects_recycler_view;
    AdapterDashboardProject adapterDashboardProject;
    Context context;
    /**
     * Written by reminderforproject before request 99 is sent and again by setReminder from the
     * server reply. The reply's value decides whether alarms are set or cancelled.
     */
    String reminderStatus;
    /**
     * Set by the latest reminderforproject call and copied into every alarm intent that
     * setReminder builds. They stay null until that callback has run at least once.
     */
    String projectId, projectRole;
    TextView tv_noDataFound;
    GifTextView progressBarProject;
    TextView txt;
    Button subscribe;
    /**
     * Read from the fragment arguments in init and used to choose the branch in onResume. With no
     * arguments it stays null and the default subscription-check path runs.
     */
    String from;
    /**
     * A prebuilt project list from the arguments, shown without a request when `from` is
     * "fromfilter".
     */
    ArrayList<NewGetAllProjectBean> projectfilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_project, container, false);
        init(view);

        return view;
    }

    /**
     * Binds the views and reads the arguments. This must run before onResume, because onResume
     * uses both `from` and the bound views.
     */
    private void init(View view) {
        projects_recycler_view = (RecyclerView) view.findViewById(R.id.projects_recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        projects_recycler_view.setHasFixedSize(true);
        projects_recycler_view.setItemViewCacheSize(20);
        projects_recycler_view.setDrawingCacheEnabled(true);
        projects_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        projects_recycler_view.setItemAnimator(new DefaultItemAnimator());
        projects_recycler_view.setLayoutManager(llm);

        progressBarProject = (GifTextView) view.findViewById(R.id.progressBarProject);
        tv_noDataFound = (TextView) view.findViewById(R.id.tv_noDataFound);
        txt = (TextView) view.findViewById(R.id.txt);
        subscribe = (Button) view.findViewById(R.id.subscribe);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectfilter = bundle.getParcelableArrayList("projectfilter");
            from = bundle.getString("from");
        }

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivitySubscription.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Swaps between the project list and the subscription prompt. True hides the message and the
     * subscribe button and shows the list. False shows the server message with the button and
     * hides the list.
     */
    private void handleVisibility(boolean isSubscribed, String message) {
        if (isSubscribed) {
            txt.setVisibility(View.GONE);
            subscribe.setVisibility(View.GONE);
            projects_recycler_view.setVisibility(View.VISIBLE);

        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
            subscribe.setVisibility(View.VISIBLE);
            projects_recycler_view.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every branch except "fromfilter" blocks touches on the window until a project response,
        // an error on request 14 or the not-subscribed answer clears the flag.
        if (!(from == null)) {
            if (from.equalsIgnoreCase("Project")) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Posting to a Handler created on the main thread runs the request after onResume
                // returns, rather than inside the lifecycle call.
                new Handler().post(new Runnable() {
                    public void run() {
                        Log.d("launched", "loader launched");
                        OncheckSubscriptionProject();
                    }
                });
            } else if (from.equalsIgnoreCase("fromfilter")) {
                // The filtered list is shown directly, so no loader runs and the window stays
                // touchable.
                setAdapter(projectfilter);
            } else if (from.equalsIgnoreCase("supervisorpush")) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new Handler().post(new Runnable() {
                    public void run() {
                        Log.d("launched", "loader launched");
                        getAllProjects();
                    }
                });
            }
        } else {
            // The list stays hidden until the subscription reply decides between the list and the
            // subscribe prompt.
            projects_recycler_view.setVisibility(View.GONE);
            Log.d("windowtouch", "not touchable");
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            new Handler().post(new Runnable() {
                public void run() {
                    Log.d("launched", "loader launched");
                    OncheckSubscriptionProject();
                }
            });

        }
    }

    /**
     * Shows the loader and posts the project query as request 14, sending the stored user id, the
     * login type, an empty project status and an empty userType array. The reply is handled in
     * onSuccess, or in onError, which clears the loader and the touch block.
     */
    private void getAllProjects() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("projectStatus", "");
            JSONArray objuserTypeary = new JSONArray();
            jsonObject.put("userType", objuserTypeary);

            // The request code 14 given here is what onSuccess and onError match to tell this
            // reply apart from the others.
            InteractorImpl interactor = new InteractorImpl(getContext(), this, 14, "TAG_GetProjects");
            interactor.makeJsonPostRequest("https://api.backend.example/appapi/v22.php/GetProjects", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list shows the no-data text instead of the list. For example, a reply whose only
     * project is a client project with status "f" ends up here after filtering.
     */
    private void setAllProjects(ArrayList<NewGetAllProjectBean> itemsList) {
        if (itemsList.size() > 0) {
            tv_noDataFound.setVisibility(View.GONE);
            projects_recycler_view.setVisibility(View.VISIBLE);
            setAdapter(itemsList);
        } else {
            tv_noDataFound.setVisibility(View.VISIBLE);
            projects_recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every call, with this fragment as its reminder listener, so taps
     * come back to reminderforproject.
     */
    private void setAdapter(ArrayList<NewGetAllProjectBean> itemsList) {
        adapterDashboardProject = new AdapterDashboardProject(getActivity(), itemsList, this);
        projects_recycler_view.setAdapter(adapterDashboardProject);
        adapterDashboardProject.notifyDataSetChanged();
    }

    /**
     * Asks the server about the user's subscription as request 106. The activity is passed as the
     * context here, while the other requests pass getContext().
     */
    private void OncheckSubscriptionProject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            InteractorImpl interactor = new InteractorImpl(getActivity(), this, 106, "TAG_CheckSubscriptionProject");
            interactor.makeJsonPostRequest("https://api.backend.example/appapi/v22.php/checkSubscriptionProject", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        try {
            // Code 410 is checked before the request code, so it wins on every request. The
            // new-task and clear-task flags remove the current activity stack before the intro
            // screen opens.
            if (responsePacket.getErrorCode() == 410) {
                setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
                PrefSetup.getInstance().clearPrefSetup();
                Intent intent = new Intent(getActivity(), ActivityIntroScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            } else {
                if (14 == requestCode) {
                    if (responsePacket.getErrorCode() == 0) {


                        // A successful fetch hides the loader and lifts the touch block that
                        // onResume set.
                        progressBarProject.setVisibility(View.GONE);
                        projects_recycler_view.setVisibility(View.VISIBLE);
                        try {
                            if (projects_recycler_view.getVisibility() == View.VISIBLE) {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            // This sits in the finally block, so the list is built even if
                            // clearing the window flag throws. A project whose role matches the
                            // client role string is kept only when its client status is "t".
                            // Projects with any other role are always kept.
                            ArrayList<NewGetAllProjectBean> projectList = new ArrayList<>();
                            for (NewGetAllProjectBean projectStatusBean : responsePacket.getProjectList()) {
                                if (projectStatusBean.getProjectRole().equalsIgnoreCase(getString(R.string.clientrole))) {
                                    if (projectStatusBean.getClientStatus().equalsIgnoreCase("t")) {
                                        projectList.add(projectStatusBean);
                                    }

                                } else {
                                    projectList.add(projectStatusBean);

                                }

                            }

                            // The filtered list is also saved in PrefSetup and in the
                            // ApplicationContext singleton, not only shown.
                            PrefSetup.getInstance().setProjectBean(projectList);
                            setAllProjects(projectList);

                            ApplicationContext.getInstance().setProjectList(projectList);
                        }
                    } else if (responsePacket.getErrorCode() == 9) {
                        Toast.makeText(getActivity(), responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                        clearFlag();
                    } else {
                        clearFlag();
                        // Any error code other than 0 or 9 shows a fixed string resource instead
                        // of the server message.
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    }
                } else if (106 == requestCode) {
                    // Both 0 and 1 count as subscribed. The project fetch then runs, and its reply
                    // lifts the touch block.
                    if (responsePacket.getErrorCode() == 0 || responsePacket.getErrorCode() == 1) {
                        handleVisibility(true, " ");
                        getAllProjects();
                    } else if (responsePacket.getErrorCode() == 9) {
                        // Code 9 hides the list and shows the server message with the subscribe
                        // button, which must be tappable.
                        handleVisibility(false, responsePacket.getMessage());
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    }


                } else if (99 == requestCode) {
                    // The reload is posted, so it runs after this call returns. setReminder below
                    // therefore runs first, using the reminder status sent in the same reply.
                    if (responsePacket.getErrorCode() == 0) {
                        Toast.makeText(getActivity(), "" + responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                        new android.os.Handler().post(new Runnable() {
                            public void run() {
                                getAllProjects();
                            }
                        });
                        if (responsePacket.getAppointmentReminder() != null) {
                            setReminder(responsePacket.getAppointmentReminder(), responsePacket.getReminderStatus());
                        }
                    } else if (responsePacket.getErrorCode() == 9) {
                        Toast.makeText(getActivity(), responsePacket.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    }

                }
                // This is a separate if rather than else-if, but request codes are distinct, so at
                // most one branch runs for a given reply. Code 9 on request 102 is ignored without
                // a message.
                if (102 == requestCode) {
                    if (responsePacket.getErrorCode() == 0) {

                        if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                            // Alarms are cancelled only when the reply carries at least one
                            // reminder.
                            cancelAlarms(responsePacket.getAppointmentReminder());
                        }
                    } else if (responsePacket.getErrorCode() == 9) {
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.supta), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Hides the loader, shows the list and removes FLAG_NOT_TOUCHABLE. The error paths of request
     * 14 use it.
     */
    private void clearFlag() {
        progressBarProject.setVisibility(View.GONE);
        projects_recycler_view.setVisibility(View.VISIBLE);
        try {
            if (projects_recycler_view.getVisibility() == View.VISIBLE) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each reminder, sets or cancels two exact RTC_WAKEUP alarms, one 24 hours and one 1 hour
     * before the appointment. Status "t" sets them; any other value cancels them. A null status
     * throws at equalsIgnoreCase, and the catch then skips all remaining reminders.
     */
    private void setReminder(ArrayList<NewAppointmentReminderBean> appointmentReminderBeans, String remindert) {


        try {
            Log.d(TAG, "" + "reminderStatus" + remindert);
            reminderStatus = remindert;
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();

             /* date formatter in local timezone */
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(tz);


            for (int i = 0; i < appointmentReminderBeans.size(); i++) {
                Log.d(TAG, "appointmentReminderSize" + appointmentReminderBeans.size());

                // getDate() is in seconds and is multiplied by 1000 below. For example, 1,000,000
                // s becomes 1,000,000,000 ms, and the 24-hour alarm fires at 913,600,000 ms.
                long timestamp = appointmentReminderBeans.get(i).getDate();

                //1 day before
                int uidtime = Integer.parseInt(appointmentReminderBeans.get(i).getId() + "24");
                AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                Intent intent1 = new Intent(getActivity(), AlarmService.class);
                intent1.putExtra("myAction", "mDoNotify");
                intent1.putExtra("subject", appointmentReminderBeans.get(i).getSubject());
                intent1.putExtra("location", appointmentReminderBeans.get(i).getLocation());
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("client_id", "");
                intent1.putExtra("projectRole", projectRole);
                intent1.putExtra("aptId", appointmentReminderBeans.get(i).getId());
                intent1.putExtra("apttime", String.valueOf(appointmentReminderBeans.get(i).getDate()));
                intent1.putExtra("from", "localnotification");
                // FLAG_UPDATE_CURRENT reuses a pending intent with the same request code and
                // replaces its extras. Setting the alarm again for the same appointment moves the
                // alarm instead of adding a second one.
                PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), uidtime, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                long timeinmillis = (timestamp * 1000L) - (long) (24 * 60 * 60 * 1000);
                Log.d(TAG, "" + "TimeStampBefore24Hrs:" + timeinmillis);
                long triggerFiretime = 0;
                Log.d(TAG, "" + "reminderStatus" + remindert);
                // Below KitKat neither branch runs, so no alarm is set or cancelled on those
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    triggerFiretime = timeinmillis;

                    if (remindert.equalsIgnoreCase("t")) {
                        am.setExact(AlarmManager.RTC_WAKEUP, triggerFiretime, pIntent);
                    } else {
                        // Cancel matches the pending intent by its request code and intent, so it
                        // removes the alarm set earlier for this appointment.
                        am.cancel(pIntent);
                    }
                }

                //1 hour before


                AlarmManager am1 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                Intent intent11 = new Intent(getActivity(), AlarmService.class);
                intent11.putExtra("myAction", "mDoNotify");
                intent11.putExtra("subject", appointmentReminderBeans.get(i).getSubject());
                intent11.putExtra("location", appointmentReminderBeans.get(i).getLocation());
                intent11.putExtra("projectId", projectId);
                intent11.putExtra("client_id", "");
                intent11.putExtra("projectRole", projectRole);
                intent11.putExtra("aptId", appointmentReminderBeans.get(i).getId());
                intent11.putExtra("apttime", String.valueOf(appointmentReminderBeans.get(i).getDate()));
                intent11.putExtra("from", "localnotification");
                // The 1-hour alarm appends "1" instead, so id 57 gives 571. This keeps it apart
                // from the 24-hour alarm's 5724.
                int uidtime1 = Integer.parseInt(appointmentReminderBeans.get(i).getId() + "1");
                PendingIntent pIntent1 = PendingIntent.getBroadcast(getActivity(), uidtime1, intent11, PendingIntent.FLAG_UPDATE_CURRENT);
                // One hour is 3,600,000 ms. With the 1,000,000 s example, this alarm fires at
                // 996,400,000 ms.
                long timeinmillis1 = (timestamp * 1000L) - (long) (60 * 60 * 1000);


                long triggerFiretime1 = 0;
                Log.d(TAG, "" + "reminderStatus" + remindert);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    triggerFiretime1 = timeinmillis1;
                    if (remindert.equalsIgnoreCase("t")) {
                        am1.setExact(AlarmManager.RTC_WAKEUP, triggerFiretime1, pIntent1);
                    } else {
                        am1.cancel(pIntent1);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        // Errors on the other request codes are ignored here.
        if (14 == requestCode) {
            clearFlag();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "inside Fragment");
        // Check which request we're responding to
        if (requestCode == 1) {
            Log.w(TAG, "inside Fragment");
            progressBarProject.setVisibility(View.VISIBLE);
            projects_recycler_view.setVisibility(View.GONE);
            new android.os.Handler().post(new Runnable() {
                public void run() {
                    Log.d("launched", "loader launched");
                    getAllProjects();

                }
            });
        }
    }


    @Override
    public void reminderforproject(String projectId, long userId, String reminder, String projectRole) {
        reminderStatus = reminder;
      this.projectId=projectId;
        this.projectRole=projectRole;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", userId);
            jsonObject.put("reminder", reminder);
            InteractorImpl mInteractorImpl = new InteractorImpl(getContext(), this, 99, "AddProjectReminder");
            mInteractorImpl.makeJsonPostRequest("https://api.backend.example/appapi/v22.php/AddProjectReminder", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
