/*
 * Shows a project's appointments in a list and lets the user filter, add, delete or answer them,
 * choosing how the list loads from the launch extras. init reads the intent and picks one branch,
 * first by from (a notification or a role), else by source, else by projectRole. Each branch shows
 * the loader, blocks touches on the window and posts a request: getScheduleAppointment (request
 * code 79) on designer and supervisor paths, getUsersAppointment (code 93) on client and coworker
 * paths. onSuccess routes every reply by its request code, reverses and binds the appointment list
 * and caches it in PrefSetup, while clearFlag or the success path lifts the touch block. The
 * schedule screen comes back through onActivityResult with code 3 and triggers a reload.
 */
package com.qualetix.activity.contextualmenus.appointment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetix.ApplicationContext;
import com.qualetix.R;
import com.qualetix.activity.ActivityAppoinmentfilter;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.help.HelpFromCreateTaskActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Rows of AdapterAppointment call back into DeleteAppointment and addAppointmentStatus through the
 * two adapter interfaces, and each sends its own request whose reply is handled in onSuccess.
 */
public class ActivityAppointment extends BaseAppCompatActivity implements AdapterAppointment.ItemClickListener, AdapterAppointment.AppointmentStatus {

    private static String TAG = ActivityAppointment.class.getSimpleName();
    ImageView filter;
    Toolbar toolbar;
    ImageView home_image;
    ImageView help1;
    FloatingActionButton fab;
    RecyclerView recyler_view_overview;
    /**
     * Loader shown while a list request is in flight; it is hidden again either by the success
     * path or by clearFlag.
     */
    GifTextView progressBarProject;
    AdapterAppointment adapterProjectDetailOverview;
    TextView tv_noDataFound;
    NotificationBean notificationBean;
    /**
     * Launch extras that, together with projectRole, decide in init which request loads the list.
     */
    String from, notificationadapter, source;
    String projectId;
    String projectRole;
    private String client_id;
    int PERMISSION_ALL = 1;
    /**
     * Calendar read and write permissions, checked as a set by hasPermissions.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR};
    /**
     * Used as both the extra key and its value when the help screen is opened.
     */
    public static final String KEY_APPOINTMENT = "fromAppointment";
    /**
     * The list last bound to the adapter, in reversed server order; it is handed to the filter
     * screen and stays null until a list arrives.
     */
    ArrayList<GetAppointmentBean.AppointmentList> appointmentLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // init must run first, because setAsAction uses the views it looks up and the source and
        // projectRole it reads from the intent.
        init();
        setAsAction();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyler_view_overview = (RecyclerView) findViewById(R.id.recyler_view_appointment);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        help1 = (ImageView) findViewById(R.id.help1);
        filter = (ImageView) findViewById(R.id.btn_superSearchFilter);
        home_image = (ImageView) findViewById(R.id.home_image);
        progressBarProject = (GifTextView) findViewById(R.id.progressBarProject);
        tv_noDataFound = (TextView) findViewById(R.id.tv_noDataFound);

        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            client_id = intent.getStringExtra("client_id");
            from = intent.getStringExtra("from");
            notificationadapter = intent.getStringExtra("fromnotify");
            source = intent.getStringExtra("source");
            projectRole = intent.getStringExtra("projectRole");
            notificationBean = intent.getParcelableExtra("notificationBean");
            // A source of ActivityMilestonefilter means the rows arrive already filtered in the
            // intent and are bound at once, without a request.
            if (source != null && source.length() > 0) {
                if (source.equalsIgnoreCase("ActivityMilestonefilter")) {
                    appointmentLists = intent.getParcelableArrayListExtra("appointment");
                    Log.e("sushil appointment", String.valueOf(appointmentLists.size()));
                    // The filtered rows stay as editable as the list they came from.
                    source = "";
                    setAdapter(appointmentLists);
                }

            }
            Log.w(TAG, "client id " + client_id);
        }
        if (from != null) {
            if (from.equalsIgnoreCase("Appointment")) {
                // ApplicationContext.count is a shared counter: it is reset to 0 when the screen
                // is opened from the notification adapter, otherwise lowered by one, so 3 becomes
                // 2.
                if (notificationadapter != null && notificationadapter.length() > 0) {
                    ApplicationContext.count = 0;
                } else {
                    ApplicationContext.count = ApplicationContext.count - 1;
                }
                // On this path the role comes from the notification's recipient type and replaces
                // any projectRole passed in the intent.
                projectRole = notificationBean.getTo_type();
                if (projectRole.equalsIgnoreCase(getString(R.string.designerrole)) || projectRole.equalsIgnoreCase(getString(R.string.supervisorrole))) {
                    // Designers and supervisors get the add button and two requests: the project
                    // detail, whose reply (code 28) fills client_id, and the full schedule.
                    handleAddBtn(true);
                    projectId = notificationBean.getProject_id();
                    progressBarProject.setVisibility(View.VISIBLE);
                    recyler_view_overview.setVisibility(View.GONE);
                    // FLAG_NOT_TOUCHABLE ignores all touches until the success path or clearFlag
                    // removes it, so the user cannot act on a half-loaded list.
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Posting to the main thread's Handler defers the requests until onCreate has
                    // returned, so the toolbar, layout manager and setAsAction are already in
                    // place.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getProjectDetail(projectId, notificationBean.getDesignerId());
                            getAllAppointments();
                        }
                    });
                } else {
                    // Any other recipient role loads only this user's appointments for the
                    // notification's project, with the add button hidden.
                    final String id = notificationBean.getProject_id();
                    projectId = id;
                    handleAddBtn(false);
                    progressBarProject.setVisibility(View.VISIBLE);
                    recyler_view_overview.setVisibility(View.GONE);
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("launched", "loader launcheda");
                            getAllUserAppointments(id);
                        }
                    });
                }
            } else if (from.equalsIgnoreCase(getString(R.string.designerrole))) {
                progressBarProject.setVisibility(View.VISIBLE);
                recyler_view_overview.setVisibility(View.GONE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getAllAppointments();
                    }
                });
            } else if (from.equalsIgnoreCase(getString(R.string.clientrole)) || from.equalsIgnoreCase(getString(R.string.coworkerrole))) {
                progressBarProject.setVisibility(View.VISIBLE);
                recyler_view_overview.setVisibility(View.GONE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getAllUserAppointments(projectId);
                    }
                });
            }
        }
        else if (source != null && source.length() > 0) {
        if (source.equalsIgnoreCase("archieve") && projectRole.equalsIgnoreCase(getString(R.string.designerrole)) || projectRole.equalsIgnoreCase(getString(R.string.supervisorrole))) {
            // The add button is hidden here; setAsAction also hides it for an archieve source.
            handleAddBtn(false);
            progressBarProject.setVisibility(View.VISIBLE);
            recyler_view_overview.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("launched", "loader launcheda");
                    getAllAppointments();
                }
            });
        } else {
            // Any other source loads this user's appointments for projectId.
            progressBarProject.setVisibility(View.VISIBLE);
            recyler_view_overview.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("launched", "loader launcheda");
                    getAllUserAppointments(projectId);
                }
            });
        }
    }
       else if (projectRole.equalsIgnoreCase(getString(R.string.designerrole)) || projectRole.equalsIgnoreCase(getString(R.string.supervisorrole))) {
            progressBarProject.setVisibility(View.VISIBLE);
            recyler_view_overview.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("launched", "loader launcheda");
                    getAllAppointments();
                }
            });
        } else if (projectRole.equalsIgnoreCase(getString(R.string.clientrole)) || projectRole.equalsIgnoreCase(getString(R.string.coworkerrole))) {
            progressBarProject.setVisibility(View.VISIBLE);
            recyler_view_overview.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("launched", "loader launcheda");
                    getAllUserAppointments(projectId);
                }
            });
        }

        // The toolbar and layout manager are set after the branches, but the posted requests only
        // run later, so their replies always find them ready.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.appointment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyler_view_overview.setLayoutManager(llm);

    }

    /**
     * Sends request code 28; only a successful reply's client detail is used, and it sets
     * client_id, which the fab and the filter then pass on to the next screen.
     */
    private void getProjectDetail(final String projectId, final String designerId) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", designerId);
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());

            InteractorImpl interactor = new InteractorImpl(ActivityAppointment.this, this, 28, "TAG_GetProjectDetail");
            interactor.makeJsonPostRequest("https://api.backend.example/api/v22.php/GetProjectDetail", jsonObject, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as one permission is not granted; a null context, a null array or an
     * empty array all give true.
     */
    public static boolean hasPermissions(ActivityAppointment context, String... permissions) {

        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs after init, so the button visibility set here wins: for example, a supervisor opened
     * from a notification gets the add button shown in init and hidden again here.
     */
    private void setAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        if (source != null && source.length() > 0) {
            if (source.equalsIgnoreCase("archieve")) {
                handleAddBtn(false);
            }
        } else if (projectRole != null) {
            if (projectRole.equalsIgnoreCase(getString(R.string.designerrole))) {
                handleAddBtn(true);
            } else {
                handleAddBtn(false);
            }
        }

        help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAppointment.this, HelpFromCreateTaskActivity.class);
                intent.putExtra(KEY_APPOINTMENT, KEY_APPOINTMENT);
                startActivity(intent);
            }
        });
        // Opens the scheduling screen with request code 3; onActivityResult then reloads the list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAppointment.this, ActivityScheduleAppointment.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("client_id", client_id);
                intent.putExtra("projectRole", projectRole);
                startActivityForResult(intent, 3);

            }
        });

        // CLEAR_TOP brings back an existing main activity instead of stacking a new one, and
        // finish removes this screen.
        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAppointment.this, ActivityMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // Hands the current list and ids to the filter screen; appointmentLists is still null if
        // no list has loaded yet.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAppointment.this, ActivityAppoinmentfilter.class);
                intent.putExtra("projectId", projectId);

                intent.putExtra("projectRole", projectRole);
                intent.putExtra("client_id", client_id);
                intent.putExtra("from", "ActivityAppointment");
                intent.putExtra("notificationBean", notificationBean);
                intent.putParcelableArrayListExtra("appointment", appointmentLists);
                startActivity(intent);
            }
        });
    }

    /**
     * Request code 93 sends the stored user id with the given project id; if building the JSON
     * throws, the trace is printed and no request is sent.
     */
    private void getAllUserAppointments(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", id);
            InteractorImpl interactor = new InteractorImpl(ActivityAppointment.this, this, 93,
                    "getUsersAppointment");
            interactor.makeJsonPostRequest("https://api.backend.example/api/v22.php/getUsersAppointment", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAddBtn(boolean show) {
        if (show) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every bind and copies projectId, client_id, projectRole and source
     * at that moment, so these fields must be set before the call; on the filter path source is
     * already blank.
     */
    private void setAdapter(ArrayList<GetAppointmentBean.AppointmentList> projectDetailOverviewBean) {
        Log.d(TAG, "ClientId" + client_id);
        adapterProjectDetailOverview = new AdapterAppointment(this, projectDetailOverviewBean, projectId, client_id, projectRole, source);
        recyler_view_overview.setAdapter(adapterProjectDetailOverview);
    }

    /**
     * Request code 79 reads the projectId field, unlike the user variant, which takes the id as an
     * argument.
     */
    private void getAllAppointments() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);

            InteractorImpl interactor = new InteractorImpl(ActivityAppointment.this, this, 79,
                    "TAG_getScheduleAppointment");
            interactor.makeJsonPostRequest("https://api.backend.example/api/v22.php/getScheduleAppointment", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket response) {
        super.onSuccess(requestCode, response);
        // 410: session no longer valid, log the user out
        if (response.getErrorCode() == 410) {
            // The alarms call gets the user id and login type before clearPrefSetup wipes them
            // from preferences.
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent in = new Intent(ActivityAppointment.this, ActivityIntroScreen.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this
            // screen.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        } else {
            // Both list requests, the whole schedule (79) and the user's own (93), share one reply
            // path.
            if (79 == requestCode || 93 == requestCode) {
                if (response.getErrorCode() == 0) {
                    // Only a non-empty list is bound; error code 0 with an empty or missing list
                    // changes nothing on screen.
                    if (response.getAppointmentList() != null && response.getAppointmentList().size() > 0) {
                        tv_noDataFound.setVisibility(View.GONE);
                        progressBarProject.setVisibility(View.GONE);
                        recyler_view_overview.setVisibility(View.VISIBLE);
                        try {
                            if (recyler_view_overview.getVisibility() == View.VISIBLE) {
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            tv_noDataFound.setVisibility(View.GONE);
                            // The list is reversed in place, so [A, B, C] becomes [C, B, A], and
                            // that same list is bound, kept for the filter and cached in
                            // preferences.
                            Collections.reverse(response.getAppointmentList());
                            appointmentLists = response.getAppointmentList();
                            setAdapter(appointmentLists);
                            PrefSetup.getInstance().setAppoinment(response.getAppointmentList());
                        }
                    }
                } else {
                    // Error code 9 is shown as no appointments found: the adapter is removed and
                    // whatever list came back is still cached.
                    if (response.getErrorCode() == 9) {
                        try {
                            clearFlag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            tv_noDataFound.setVisibility(View.VISIBLE);
                            tv_noDataFound.setText(getString(R.string.noapptfound));
                            recyler_view_overview.setAdapter(null);
                            PrefSetup.getInstance().setAppoinment(response.getAppointmentList());
                        }
                    } else {
                        // Any other error code only lifts the loader and touch block and caches
                        // the reply's list.
                        try {
                            clearFlag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            PrefSetup.getInstance().setAppoinment(response.getAppointmentList());
                        }
                    }
                }
            }
            // Request code 102 is not chained to the checks above; a successful reply carries
            // reminders whose alarms are cancelled, and any error other than 9 shows the generic
            // message.
            if (102 == requestCode) {
                if (response.getErrorCode() == 0) {
                    if (response.getAppointmentReminder() != null && response.getAppointmentReminder().size() > 0) {
                        cancelAlarms(response.getAppointmentReminder());
                    }
                } else if (response.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
            if (28 == requestCode) {
                if (response.getErrorCode() == 0) {
                    if (response.getClientDetail() != null) {
                        // The client's numeric id is kept as a string, because that is how
                        // client_id travels in the intents.
                        client_id = Long.toString(response.getClientDetail().getId());
                    }
                } else {
                    if (response.getErrorCode() == 9) {
                        makeToast(response.getMessage());
                    } else {
                        makeToast(getString(R.string.supta));
                    }
                }
            } else if (requestCode == 94) {
                if (response.getErrorCode() == 0) {
                    makeToast(response.getMessage());
                } else {
                    makeToast(response.getMessage());
                }
            } else if (90 == requestCode) {
                if (response.getErrorCode() == 0) {
                    makeToast(response.getMessage());
                } else if (response.getErrorCode() == 9) {
                    makeToast(response.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // Any failed request, whatever its code, lifts the loader and the touch block.
        clearFlag();
    }

    /**
     * Hides the loader and shows the list, even an empty one, and the check after it is then
     * always met, so the touch block is removed.
     */
    private void clearFlag() {

            progressBarProject.setVisibility(View.GONE);
            recyler_view_overview.setVisibility(View.VISIBLE);

        if (recyler_view_overview.getVisibility() == View.VISIBLE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 takes updated ids from the returned data when there is any, then reloads
        // the schedule whatever the result code, so a cancelled screen also refreshes.
        if (requestCode == 3) {
            Log.w(TAG, "inside result");
            if (data != null) {
                projectId = data.getStringExtra("projectId");
                client_id = data.getStringExtra("client_id");
                projectRole = data.getStringExtra("projectRole");
            }
            getAllAppointments();
        }
    }

    @Override
    public void DeleteAppointment(String id, boolean reminder, boolean delete) {
        // Only a true delete flag sends the request, and its reply comes back to onSuccess as code
        // 90.
        if (delete) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appointmentId", id);
                jsonObject.put("userId", PrefSetup.getInstance().getUserId());
                jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());

            } catch (Exception e) {
                e.printStackTrace();
            }
            InteractorImpl interactor = new InteractorImpl(ActivityAppointment.this, this, 90,
                    "DeleteScheduleAppoinemt");

            interactor.makeJsonPostRequest("https://api.backend.example/api/v22.php/DeleteScheduleAppoinemt", jsonObject, false);
        }
    }

    @Override
    public void addAppointmentStatus(String id, String pojectId, String designerId, String status, String userLoginType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appointmentId", id);
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("loginType", PrefSetup.getInstance().getUserLoginType());
            jsonObject.put("projectId", pojectId);
            jsonObject.put("designerId", designerId);
            jsonObject.put("status", status);
            // Client and coworker roles are sent as the codes c and w; any other role leaves
            // userLoginType out of the body, and the reply is handled as code 94.
            if (userLoginType.equalsIgnoreCase(getString(R.string.clientrole))) {
                jsonObject.put("userLoginType", "c");
            } else if (userLoginType.equalsIgnoreCase(getString(R.string.coworkerrole))) {
                jsonObject.put("userLoginType", "w");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InteractorImpl interactor = new InteractorImpl(ActivityAppointment.this, this, 94,
                "addAppointmentCoworker");
        interactor.makeJsonPostRequest("https://api.backend.example/api/v22.php/addAppointmentCoworker", jsonObject, false);
    }

}
