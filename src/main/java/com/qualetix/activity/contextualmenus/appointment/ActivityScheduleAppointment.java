/*
 * Lets a user schedule an appointment for a project: a form collects subject, location,
 * description, date and time, co-workers and, optionally, the project's client, then posts it to
 * the backend and sets two local reminder alarms. On creation it reads the project id, client id
 * and role from the launching intent and requests the project's staff list. The reply, under
 * request code 25, wires up the team picker, which hands its selection back through
 * onActivityResult. The date and time pickers write the shared Calendar selectedDateTime, and
 * scheduleAppointment reads it. A reply under request code 80 sets the alarms and moves on to
 * ActivityAppointment, while any error re-enables the submit button.
 */
package com.qualetix.activity.contextualmenus.appointment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.base.ErrorType;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.ScheduleAppointmentBean;
import com.qualetix.custom.CircularNetworkImageView;
import com.qualetix.service.AlarmService;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.ResponsePacket;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class ActivityScheduleAppointment extends BaseAppCompatActivity {
    private static final String TAG = ActivityScheduleAppointment.class.getSimpleName();

    Toolbar toolbar;
    EditText edt_task_name;
    EditText edt_desc;
    TextView txt_team;
    ImageView select_team;
    EditText appointmentdate,appointmenttime;
    /**
     * Holds the chosen appointment moment. It starts as the creation time, and the pickers
     * overwrite only the date, hour and minute, so seconds and milliseconds keep their creation
     * values.
     */
    Calendar selectedDateTime;
    /**
     * Co-workers picked in ActivitySelectTeamApt. onActivityResult replaces the whole list, and it
     * is sent as the coWorkers object.
     */
    ArrayList<NewGetAllCoWorkerBean> selected_coWorkerList = new ArrayList<NewGetAllCoWorkerBean>();
    CircularNetworkImageView coworker_img1,coworker_img2,coworker_img3,btn_more;
    RelativeLayout layout_team;
    GifTextView progressBarProject;
    LinearLayout l6;
    String projectId, projectRole, client_id;
    EditText edt_location;
    Button btn_done;
    TextInputLayout layout_location, layout_task_name;
    /**
     * latestDate is today at midnight, fixed in init. date is the last day picked, and it stays
     * null until the date picker has been used.
     */
    Date date,latestDate;
    SwitchCompat addclient;
    /**
     * Mirrors the addclient switch. When true, scheduleAppointment sends client_id; otherwise it
     * sends an empty clientId.
     */
    private boolean clientSelected;
    String test;
    String[] time;
    /**
     * hr, min and sec are the clock time when the activity was created. openTimePicker uses them
     * as the earliest time allowed when today is picked.
     */
    int hr,min;
    int sec;
    Date date1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_appointment);
        init();
        // Posting to the main looper defers the staff request until onCreate has returned, after
        // init has set projectId and the progress view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getStaffForProject();

            }
        });
        setAsAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables submit on return to the screen, undoing the disable done after a request was
        // sent.
        btn_done.setEnabled(true);
    }

    /**
     * Binds views, reads the intent extras and captures today's time and date. Later pickers
     * compare against these values, so init must run before any picker opens.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        select_team = findViewById(R.id.select_team);
        edt_desc = findViewById(R.id.edt_desc);
        layout_location = findViewById(R.id.layout_location);
        layout_team = findViewById(R.id.layout_team);
        layout_task_name = findViewById(R.id.layout_task_name);
        addclient = findViewById(R.id.addclient);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Schedule Appointment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBarProject = findViewById(R.id.progressBarProject);
        edt_location = findViewById(R.id.edt_location);
        edt_task_name = findViewById(R.id.edt_task_name);
        btn_done = findViewById(R.id.btn_done);
        l6 = findViewById(R.id.l6);
        l6.setVisibility(View.GONE);
        txt_team = findViewById(R.id.spinner_team);
        coworker_img1 = findViewById(R.id.coworker_img1);
        coworker_img1.setVisibility(View.GONE);
        coworker_img2 = findViewById(R.id.coworker_img2);
        coworker_img2.setVisibility(View.GONE);
        coworker_img3 = findViewById(R.id.coworker_img3);
        coworker_img3.setVisibility(View.GONE);
        btn_more = findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);
        appointmentdate = findViewById(R.id.appointmentdate);
        appointmenttime = findViewById(R.id.appointmenttime);
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            client_id = intent.getStringExtra("client_id");
            projectRole = intent.getStringExtra("projectRole");

        }
        // Splits the current time into parts. For example "14:05:09.250" splits on ':' to "14",
        // "05" and "09.250", so hr is 14, min is 5, and sec is the double 9.25 truncated to 9.
        selectedDateTime = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        test = sdf.format(selectedDateTime.getTime());
        time = test.split(":");
        hr=Integer.parseInt(time[0]);
        min=Integer.parseInt(time[1]);
        double m= Double.parseDouble(time[2]);
        sec=(int)m;
        Log.e("alex Text", test);

        // Formatting the current time to dd/MM/yyyy and parsing it back drops the clock part. For
        // example 14:05 on some day becomes 00:00 on that same day, which can then be compared
        // with equals against a picked date.
        date1=selectedDateTime.getTime();
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
        String dateString = simpleDateFormat.format(date1);
        SimpleDateFormat parser=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            latestDate = parser.parse(dateString);
            Log.e("alex date1", String.valueOf(latestDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    int PERMISSION_ALL = 1;

    /**
     * Returns false at the first permission that is not granted. It returns true when all are
     * granted, and also when context or permissions is null.
     */
    public static boolean hasPermissions(ActivityScheduleAppointment context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void setAsAction() {
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateFields runs every check before returning, so all missing fields show
                // their errors at once. Disabling the button blocks a second submission until
                // an error reply, onError or onResume enables it again.
                if (validateFields()) {
                    // The request is posted to the looper, and the button is disabled straight
                    // after it is sent. It comes back on through onResume, onError or an error
                    // branch of onSuccess.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scheduleAppointment();
                            btn_done.setEnabled(false);
                        }
                    });
                }
            }
        });


        appointmentdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        appointmenttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openTimePicker();
            }
        });

        // Live check on the date field: an error shows while the text is empty and clears once a
        // date has been set.
        appointmentdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (TextUtils.isEmpty(appointmentdate.getText().toString())) {
                    appointmentdate.setError(getResources().getString(R.string.date_error));
                } else {
                    appointmentdate.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        appointmenttime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (TextUtils.isEmpty(appointmenttime.getText().toString())) {
                    appointmenttime.setError(getResources().getString(R.string.time_error));
                } else {
                    appointmenttime.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Once the subject has text, error mode is switched off and the underline tint is reset to
        // the normal line colour. mutate keeps the tint from spreading to other views that share
        // the same background drawable.
        edt_task_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(edt_task_name.getText().toString())) {
                    layout_task_name.setError(getResources().getString(R.string.subject_error));

                } else {
                    layout_task_name.setErrorEnabled(false);
                    edt_task_name.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(edt_location.getText().toString())) {
                    layout_location.setError(getResources().getString(R.string.location_error));

                } else {
                    layout_location.setErrorEnabled(false);
                    edt_location.getBackground().mutate().setColorFilter(getResources().getColor(R.color.RegEdittextLine), PorterDuff.Mode.SRC_ATOP);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addclient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    clientSelected = true;
                } else {
                    clientSelected = false;
                }
            }
        });
    }
    /**
     * Runs every check before returning, so each empty field shows its error at once. The form
     * counts as valid only if no check set flag. At least one co-worker or the client switch is
     * required, along with subject, location, date and time.
     */
    private boolean validateFields(){
        boolean valid=false;
        boolean flag=false;
        if (TextUtils.isEmpty(edt_task_name.getText().toString())) {
            layout_task_name.setError(getString(R.string.subject_error));
            flag=true;

        }
        if (TextUtils.isEmpty(edt_location.getText().toString())) {
            layout_location.setError(getString(R.string.location_error));
            flag=true;

        }
        if (TextUtils.isEmpty(appointmentdate.getText().toString())) {
            flag=true;
            appointmentdate.setError(getString(R.string.date_error));

        }
        if (TextUtils.isEmpty(appointmenttime.getText().toString())) {
            flag=true;
            appointmenttime.setError(getString(R.string.time_error));

        }
        if(selected_coWorkerList.size() ==0 && !clientSelected){
            Toast.makeText(this,"Please Select Client or Co-worker",Toast.LENGTH_SHORT).show();
            flag=true;
        }
        // Only the subject layout's error mode is cleared here. The other fields clear their
        // errors through their own text watchers.
        if(!flag){

            layout_task_name.setErrorEnabled(false);
            valid=true;
        }

        return valid;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: /*Here get the selected item and respective click event of it */
                onBackPressed();
                break;
            default:
                break;
        }
        // Returning true for every item, the home arrow included, marks the menu event as
        // consumed.
        return true;
    }

    private void getStaffForProject() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            // Request code 25 ties this call to the staff-list branch of onSuccess.
            InteractorImpl interactorImpl = new InteractorImpl(this, this, 25, "TAG_GetProjectStaffList");
            interactorImpl.makeJsonPostRequest("https://api.backend.example/api/v22.php/GetProjectStaffList", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Builds the appointment payload from the form and the shared selectedDateTime. The reply
     * comes back under request code 80.
     */
    private void scheduleAppointment() {
        progressBarProject.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty appointmentId is sent when a new appointment is created. The server's id
            // comes back in the reply details and is used to build the alarm request codes.
            jsonObject.put("appointmentId", "");
            jsonObject.put("location", edt_location.getText().toString());
            // Sent as whole seconds since the epoch by integer division. For example
            // 1,234,567,890,123 ms becomes 1,234,567,890.
            jsonObject.put("appointmentDate", selectedDateTime.getTimeInMillis() / 1000);
            if (clientSelected) {
                jsonObject.put("clientId", client_id);
            } else {
                jsonObject.put("clientId", "");
            }
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("subject", edt_task_name.getText().toString());
            // Co-workers go as a JSON object keyed by list position, not as an array. Two picks
            // produce {"0": firstId, "1": secondId}. With no picks the object is empty.
            JSONObject coWorkers_list = new JSONObject();
            for (int i = 0; i < selected_coWorkerList.size(); i++) {
                coWorkers_list.put(String.valueOf(i), selected_coWorkerList.get(i).getId());
            }
            jsonObject.put("coWorkers", coWorkers_list);
            jsonObject.put("description", edt_desc.getText().toString());


            InteractorImpl interactorImpl = new InteractorImpl(this, this, 80, "TAG_scheduleAppointment");
            interactorImpl.makeJsonPostRequest("https://api.backend.example/api/v22.php/scheduleAppointment", jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket) {
        super.onSuccess(requestCode, responsePacket);
        // Every request code is checked for error code 410 first. It sets appointment alarms for
        // the stored user, clears the stored preferences and restarts at the intro screen with a
        // fresh task.
        if (responsePacket.getErrorCode() == 410) {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {


            // Staff-list reply. Error code 0 with a list hands it to setAllTeamMembers; code 9
            // shows the server's message, and any other code shows a generic message.
            if (25 == requestCode) {
                progressBarProject.setVisibility(View.GONE);
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getCoWorkerList() != null) {
                        setAllTeamMembers(responsePacket.getCoWorkerList());
                    }

                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                } else {
                    makeToast(getString(R.string.supta));
                }
            }
            // Appointment reply. Only success with details sets the alarm for the first returned
            // appointment and leaves for ActivityAppointment. Every other outcome hides the
            // progress view and re-enables submit so the user can retry.
            if (80 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentDetails() != null) {
                        progressBarProject.setVisibility(View.GONE);
                        setAlarm(responsePacket.getAppointmentDetails().get(0));
                        Intent intent = new Intent(ActivityScheduleAppointment.this, ActivityAppointment.class);
                        intent.putExtra("projectRole",projectRole);
                        intent.putExtra("projectId",projectId);
                        intent.putExtra("client_id",client_id);
                        // CLEAR_TOP returns to an existing ActivityAppointment, if one is on the
                        // back stack, rather than stacking a new one. The extras hand back the
                        // same project context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        setResult(3, intent);
                        startActivity(intent);
                        finish();

                    }  else {
                        progressBarProject.setVisibility(View.GONE);
                        btn_done.setEnabled(true);
                    }

                } else if (responsePacket.getErrorCode() == 9) {
                    makeToast(responsePacket.getMessage());
                    progressBarProject.setVisibility(View.GONE);
                    btn_done.setEnabled(true);
                } else {
                    makeToast(getString(R.string.supta));
                    progressBarProject.setVisibility(View.GONE);
                    btn_done.setEnabled(true);
                }
            }
            // Reply tagged 102: success with a non-empty reminder list cancels those alarms. Error
            // code 9 is ignored silently, and other codes show a generic message.
            if (102 == requestCode) {
                if (responsePacket.getErrorCode() == 0) {
                    if (responsePacket.getAppointmentReminder() != null && responsePacket.getAppointmentReminder().size() > 0) {
                        cancelAlarms(responsePacket.getAppointmentReminder());
                    }
                } else if (responsePacket.getErrorCode() != 9) {
                    makeToast(getString(R.string.supta));
                }
            }
        }
    }

    // Appointment Alarm setup
    private void setAlarm(ScheduleAppointmentBean appointmentDate) {

        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();

            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").setTimeZone(tz);

            long timestamp = Long.parseLong(appointmentDate.getAppointmentDate());
            // Request codes come from appending to the appointment id, so each appointment gets
            // two separate PendingIntents. For id "57" the day alarm uses 5724 and the hour alarm
            // 571. An id long enough to push the result past int range makes parseInt throw, and
            // the catch then sets neither alarm.
            int dayRequestId = Integer.parseInt(appointmentDate.getAppointmentId() + "24");
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent dayIntent = new Intent(this, AlarmService.class);
            dayIntent.putExtra("myAction", "mDoNotify");
            dayIntent.putExtra("subject", edt_task_name.getText().toString());
            dayIntent.putExtra("location", appointmentDate.getLocation());
            dayIntent.putExtra("projectId", projectId);
            dayIntent.putExtra("client_id", client_id);
            dayIntent.putExtra("projectRole", projectRole);
            dayIntent.putExtra("aptId", appointmentDate.getAppointmentId());
            dayIntent.putExtra("apttime", String.valueOf(appointmentDate.getAppointmentDate()));
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras. A later
            // schedule with the same id and request code therefore updates the reminder instead of
            // adding a second one.
            PendingIntent dayPendingIntent = PendingIntent.getBroadcast(this, dayRequestId, dayIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Alarm  before    24  hours
            Log.d(TAG, "TimeStampBefore24Hrs:" + ((1000 * timestamp) - (24 * 3600000)));

            // The server's seconds are turned to milliseconds, and 24 × 3,600,000 = 86,400,000 ms
            // is subtracted. A timestamp of 1,000,000 s gives 1,000,000,000 − 86,400,000 =
            // 913,600,000 ms.
            long dayTriggerMillis = ((1000 * timestamp) - (24 * 3600000));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Type 0 is AlarmManager.RTC_WAKEUP, so the trigger is wall-clock time and wakes
                // the device. setExact needs API 19, so below KitKat no alarm is set.
                alarmManager.setExact(0, dayTriggerMillis, dayPendingIntent);
            }



            // For Alarm  before    1  hour
            AlarmManager hourAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Intent hourIntent = new Intent(this, AlarmService.class);
            hourIntent.putExtra("myAction", "mDoNotify");
            hourIntent.putExtra("subject", edt_task_name.getText().toString());
            hourIntent.putExtra("location", appointmentDate.getLocation());
            hourIntent.putExtra("projectId", projectId);
            hourIntent.putExtra("client_id", client_id);
            hourIntent.putExtra("projectRole", projectRole);
            hourIntent.putExtra("aptId", appointmentDate.getAppointmentId());
            hourIntent.putExtra("apttime", String.valueOf(appointmentDate.getAppointmentDate()));

            int hourRequestId = Integer.parseInt(appointmentDate.getAppointmentId() + "1");

            PendingIntent hourPendingIntent = PendingIntent.getBroadcast(this, hourRequestId, hourIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d(TAG, "TimeStamp1Hr:" + ((1000 * timestamp) - (1 * 3600000)));
            // One hour before the appointment: 1,000,000 s gives 1,000,000,000 − 3,600,000 =
            // 996,400,000 ms.
            long hourTriggerMillis = ((1000 * timestamp) - (1 * 3600000));
            Log.d(TAG, "after K:" + ((1000 * timestamp) - (1 * 3600000)));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                hourAlarmManager.setExact(0, hourTriggerMillis, hourPendingIntent);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // A transport failure on any request clears the spinner and re-enables submit, so a failed
        // scheduling can be retried.
        progressBarProject.setVisibility(View.GONE);
        btn_done.setEnabled(true);


    }

    /**
     * The fetched staff list is captured in these listeners, so both the icon and the whole team
     * row open the picker with the same list.
     */
    private void setAllTeamMembers(final ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeamMembers(coWorkerList);
            }
        });
        layout_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTeamMembers(coWorkerList);
            }
        });
    }


    private void openTeamMembers(ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        Intent intent = new Intent(this, ActivitySelectTeamApt.class);
        // Both the full list and the current selection are passed, so the picker can open with
        // earlier choices already marked. Its result returns under request code 2.
        intent.putParcelableArrayListExtra("AllTeam", coWorkerList);
        intent.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
        startActivityForResult(intent, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            String selected_team = " ";
            if (data != null)
                selected_coWorkerList = data.getParcelableArrayListExtra("SelectedTeam");
            if (selected_coWorkerList != null) {
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if (i != 0) {
                        selected_team = selected_team + " , ";
                    }
                    // Names are joined after a leading space, with " , " between them. Picks A and
                    // B give " A , B".
                    selected_team = selected_team + selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team);
                l6.setVisibility(View.VISIBLE);
                // Up to three avatars are shown, one per selected member. The more button appears
                // only when over three are chosen. An empty selection hides every avatar but still
                // shows the row.
                if (selected_coWorkerList.size() == 1) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    // An image is loaded only when the member has a non-empty URL. Otherwise the
                    // view keeps whatever it already shows.
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length()> 0)
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                } else if (selected_coWorkerList.size() == 2) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length()> 0)
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length()> 0)
                        Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                } else if (selected_coWorkerList.size() >= 3) {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(selected_coWorkerList.size() > 3 ? View.VISIBLE : View.GONE);
                    if (selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length()> 0)
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    if (selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length()> 0)
                        Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    if (selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length()> 0)
                        Picasso.with(this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).fit().centerCrop().placeholder(R.mipmap.default_profile_pic).into(coworker_img3);
                } else {
                    coworker_img1.setVisibility(View.GONE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Writes the picked year, month and day into selectedDateTime and keeps its hour and minute.
     * The dialog opens on the current selection and cannot go before today.
     */
    private void openDatePicker(){
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                ( view,  year,  monthOfYear,  dayOfMonth) ->{

            selectedDateTime.set(Calendar.YEAR, year);
            selectedDateTime.set(Calendar.MONTH, monthOfYear);
            selectedDateTime.set(Calendar.DATE, dayOfMonth);

            appointmentdate.setText(ProjectUtils.getInstance().getFormattedDate(selectedDateTime));
            final String selectedDate = appointmentdate.getText().toString();
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date = sdf.parse(selectedDate);
                // If today is picked, the time is cleared so the user must pick again through
                // openTimePicker, which then applies today's minimum time. equals works here
                // because both dates are midnight values from a dd/MM/yyyy parse.
                if(latestDate.equals(date)){
                    appointmenttime.setText("");
                }
                Log.e("alex date", String.valueOf(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        },selectedDateTime.get(Calendar.YEAR), selectedDateTime.get(Calendar.MONTH), selectedDateTime.get(Calendar.DATE));
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
    private void openTimePicker(){
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                 ( view,  hourOfDay,  minute,  second) ->{
                    // Only the hour and minute change. The day set by the date picker is kept, and
                    // the final false selects 12-hour display.
                    selectedDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedDateTime.set(Calendar.MINUTE, minute);
                    appointmenttime.setText(ProjectUtils.getInstance().getFormattedTime(selectedDateTime));
                },
                selectedDateTime.get(Calendar.HOUR_OF_DAY), selectedDateTime.get(Calendar.MINUTE), false
        );
        // Today is selected: times before now cannot be picked
        if(latestDate.equals(date)){

            // The lower bound is the time captured when the activity was created, not the time the
            // dialog opens.
            tpd.setMinTime(hr,min,sec);

        }

        tpd.show(getFragmentManager(),"Timepickerdialog");
    }

}
