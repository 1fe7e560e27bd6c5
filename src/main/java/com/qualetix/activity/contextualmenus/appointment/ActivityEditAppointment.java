/*
 * Edits one appointment taken from a list passed in the launching Intent. onCreate reads the list,
 * the index and the project and client ids; init binds the views and seeds the static co-worker
 * selection; a staff-list request is sent; setValues fills the form; and setAsAction wires the
 * listeners. Both pickers write into the shared selectedDateTime calendar, and the time picker
 * sets a minimum time only when today is chosen. Pressing done validates the form, disables the
 * button and posts the edited appointment, and the reply reaches onSuccess or onError under the
 * request code given to InteractorImpl (25 for staff, 80 for the save). A successful save
 * schedules two reminder broadcasts through AlarmManager and returns result code 3 to the caller.
 */
package com.qualetix.activity.contextualmenus.appointment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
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
import com.qualetix.beans.newbeans.GetAppointmentBean;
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

/**
 * Receives InteractorImpl replies through the onSuccess and onError callbacks of
 * BaseAppCompatActivity, which it overrides and dispatches on the request code.
 */
public class ActivityEditAppointment extends BaseAppCompatActivity {

    private static final String TAG = ActivityEditAppointment.class.getSimpleName();
    Button btn_done;
    EditText edt_desc;
    TextInputEditText edt_location, edt_task_name;
    LinearLayout l6;
    SwitchCompat edit_appoinment_switch;
    ImageView select_team;
    CircularNetworkImageView coworker_img1, coworker_img2, coworker_img3,btn_more;
    TextInputLayout layout_location, layout_task_name;
    RelativeLayout layout_team;
    EditText appointmentdate,appointmenttime;
    TextView txt_team;
    /**
     * Static, so every instance of this activity shares this selection and it outlives any one of
     * them. init replaces it with the edited appointment's co-workers, onActivityResult replaces
     * it with the picker's result, and validateFields and scheduleAppointment read it.
     */
    static ArrayList<NewGetAllCoWorkerBean> selected_coWorkerList = new ArrayList<>();
    /**
     * Static team label that setStaffToEdit builds by joining names with " , "; onActivityResult
     * builds its own local label instead of writing here.
     */
    public static String selected_team;
    private ArrayList<GetAppointmentBean.AppointmentList> itemsList; // appointment list from intent
    /**
     * Starts from the first client entry in init, then follows the switch. It decides whether
     * scheduleAppointment sends client_id or an empty string, and whether validateFields accepts
     * an appointment with no co-workers.
     */
    private boolean isClientSelected;
    /*
    project role passed back with the result
     */
    String projectRole;
    /**
     * position where appointment is to be updated
     */
    int position;
    /**
     * projectId of project to show co-worker of project
     */

    String projectId;
    /**
     * client_id is sent as clientId only while the switch is on, and it is always passed back in
     * the result Intent and the alarm extras.
     */
    String client_id,test,date;
    /**
     * datee holds the last date picked in openDatePicker and stays null until then; latestDate is
     * today with the time cut to midnight. openTimePicker compares the two to decide whether to
     * set a minimum time.
     */
    Date datestart,datee,latestDate;
    String [] time;
    DateFormat dateFormat;
    /**
     * Calendar shared by both pickers, each of which sets only its own fields; scheduleAppointment
     * later overwrites it by parsing the text fields.
     */
    Calendar selectedDateTime;
    /**
     * Wall-clock hour, minute and second captured once in init. They become the time picker's
     * minimum when today is chosen, so the limit is the moment the screen opened, not the moment
     * the picker opens.
     */
    int hr,min,sec;
    Toolbar toolbar;
    Date date1,date1start = null,date1end = null, appointmentDATE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_appointment);

        Intent intent=getIntent();
        if(intent != null)
        {
            // itemsList and position are used without checks in init and setValues, so the Intent
            // must carry a non-null list with an entry at position; a missing "position" extra
            // defaults to 0.
            itemsList= intent.getParcelableArrayListExtra("appointmentList"); //gettinglist from intent
            position= intent.getIntExtra("position",0);
            projectId= intent.getStringExtra("projectId");
            client_id= intent.getStringExtra("client_id");
            projectRole= intent.getStringExtra("projectRole");
            if(client_id!=null && client_id.length() > 0)
            {
                Log.e("tester ClenuT VALUE",client_id);
            }
        }
        // Order matters here. init binds the views and seeds state before setValues writes into
        // them, and setAsAction attaches the text watchers last so the initial setText calls in
        // setValues do not trigger them.
        init();
        // Sent before the form is filled. The reply arrives asynchronously in onSuccess under
        // request code 25, and only then does the team picker become clickable.
        getStaffForProject();
        setValues();
        setAsAction();

    }

    /**
     * initializing views
     */
    private void init() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        select_team = (ImageView)findViewById(R.id.select_team);
        layout_location = (TextInputLayout)findViewById(R.id.layout_location);
        layout_task_name = (TextInputLayout)findViewById(R.id.layout_task_name);
        layout_team = (RelativeLayout)findViewById(R.id.layout_team);
        edt_desc = (EditText)findViewById(R.id.edt_desc);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Edit Appointment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        edt_location = (TextInputEditText)findViewById(R.id.edt_location);
        edt_task_name = (TextInputEditText)findViewById(R.id.edt_task_name);
        btn_done = (Button)findViewById(R.id.btn_done);
        l6 = (LinearLayout)findViewById(R.id.l6);
        // The team row and the avatars start hidden; setStaffToEdit or onActivityResult shows them
        // when there are co-workers.
        l6.setVisibility(View.GONE);
        txt_team=(TextView)findViewById(R.id.spinner_team);
        txt_team=(TextView)findViewById(R.id.spinner_team);
        coworker_img1=(CircularNetworkImageView)findViewById(R.id.coworker_img1);
        coworker_img1.setVisibility(View.GONE);
        coworker_img2=(CircularNetworkImageView)findViewById(R.id.coworker_img2);
        coworker_img2.setVisibility(View.GONE);
        coworker_img3=(CircularNetworkImageView)findViewById(R.id.coworker_img3);
        coworker_img3.setVisibility(View.GONE);
        btn_more=(CircularNetworkImageView)findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);
        // A null co-worker array falls back to an empty list so the later size() calls in
        // validateFields and scheduleAppointment do not fail.
        selected_coWorkerList=itemsList.get(position).getCoworkerarray();
        if(selected_coWorkerList == null)
        {
            selected_coWorkerList = new ArrayList<>();
        }
        edit_appoinment_switch = (SwitchCompat) findViewById(R.id.edit_appoinment);
        appointmentdate = (EditText) findViewById(R.id.appointmentdate);
        appointmenttime = (EditText) findViewById(R.id.appointmenttime);
        selectedDateTime = Calendar.getInstance();

        // Splits the current time into parts. For example, "14:05:09.250" splits on ":" into "14",
        // "05" and "09.250", which gives hr 14, min 5 and, after parsing as a double and
        // truncating, sec 9.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        test = sdf.format(selectedDateTime.getTime());
        time = test.split(":");
        hr = Integer.parseInt(time[0]);
        min = Integer.parseInt(time[1]);
        double seconds = Double.parseDouble(time[2]);
        sec = (int)seconds;
        date1 = selectedDateTime.getTime();
        // Formatting now as dd/MM/yyyy and parsing it back drops the time of day, so latestDate is
        // today at midnight and can be compared with equals against a parsed picker date. On a
        // parse error, latestDate stays null.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date = simpleDateFormat.format(date1);
        SimpleDateFormat sm = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
        try
        {
            latestDate=sm.parse(date);
            Log.e("tester date1",String.valueOf(latestDate));
        }catch (ParseException e)
        {
            e.printStackTrace();

        }
        // The switch starts off when the first client entry's id is "0" (ignoring case) and on
        // otherwise; the client array must have at least one entry.
        if(itemsList.get(position).getClientarray().get(0).getClient_id().equalsIgnoreCase("0"))
        {
            edit_appoinment_switch.setChecked(false);
            isClientSelected=false;
        }
        else
        {
            edit_appoinment_switch.setChecked(true);
            isClientSelected=true;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return true;
    }

    /**
     * sets values from item list
     */
    private void setValues() {
        edt_task_name.setText(itemsList.get(position).getSubject());
        edt_location.setText(itemsList.get(position).getLocation());
        edt_desc.setText(itemsList.get(position).getDescription());
        // The stored time is space-separated: "10 30 AM" splits into three parts and becomes
        // "10:30 AM". Fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] strings = itemsList.get(position).getTime().split(" ");
        String timeText = strings[0] + ":" + strings[1] + " " + strings[2];
        appointmenttime.setText(timeText);
        // Joins day, month and year with slashes and appends the time text. The month is parsed
        // with MMM in English, so it must be a month name or abbreviation.
        String appointmenteditDate = itemsList.get(position).getAppointmentDate() +"/"+ itemsList.get(position).getAppointmentMonth() +"/"+ itemsList.get(position).getAppointmentYear() + " "+appointmenttime.getText().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat time12 = new SimpleDateFormat("HH mm a", Locale.getDefault());
        SimpleDateFormat time24 = new SimpleDateFormat("HH:mm a", Locale.getDefault());
        String aptdatetime = itemsList.get(position).getTime();
        try
        {
            // strips ordinal suffixes such as "1st" or "22nd" before parsing
            appointmentDATE = simpleDateFormat.parse(appointmenteditDate.replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
            // DateFormat.parse(String) stops after the year and ignores the appended time, and
            // output rewrites the date as numeric dd/MM/yyyy, so day "3rd" with month "Mar"
            // becomes day 03, month 03. If parsing fails, the date field stays empty and
            // validateFields flags it.
            appointmenteditDate = output.format(appointmentDATE);
            appointmentdate.setText(appointmenteditDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Runs after the fields are filled, so the team label and avatars show the co-workers
        // already on the appointment.
        setStaffToEdit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables done each time the screen returns to the foreground, undoing the disable made
        // in the click handler.
        btn_done.setEnabled(true);

    }

    /**
     * sets action to views
     */
    private void setAsAction() {

        edit_appoinment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Copies the switch state into isClientSelected, which validateFields and
                // scheduleAppointment read.
                if(b)
                {
                    isClientSelected=true;
                }
                else
                {
                    isClientSelected=false;
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling done before the request blocks a second submit while one is in flight.
                // onSuccess and onError for request 80, and the catch in scheduleAppointment, turn
                // it back on.
                if (validateFields()) {
                    btn_done.setEnabled(false);
                    scheduleAppointment();
                }
            }
        });

        appointmentdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        appointmenttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTimePicker();
            }
        });
        appointmentdate.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The error shows while the field is empty and clears as soon as it has text; the
                // time watcher below follows the same rule.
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
        edt_task_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edt_task_name.getText().toString())) {
                    layout_task_name.setError(getResources().getString(R.string.subject_error));
                } else {
                    // With text present, the layout error is switched off and the underline is
                    // tinted RegEdittextLine. mutate keeps the tint on this field's own background
                    // drawable.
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
    }

    private boolean validateFields()
    {
        // Every check runs with no early return, so all empty fields show their errors at once.
        // flag records any failure, and valid becomes true only when none occurred.
        boolean valid = false;
        boolean flag = false;
        if(TextUtils.isEmpty(edt_task_name.getText().toString()))
        {
            layout_task_name.setError(getString(R.string.subject_error));
            flag = true;
        }
        if (TextUtils.isEmpty(edt_location.getText().toString()))
        {
            layout_location.setError(getString(R.string.location_error));
            flag = true;
        }
        if (TextUtils.isEmpty(appointmentdate.getText().toString()))
        {
            flag = true;
            appointmentdate.setError(getString(R.string.date_error));
        }
        if (TextUtils.isEmpty(appointmenttime.getText().toString()))
        {
            flag = true;
            appointmenttime.setError(getString(R.string.time_error));
        }
        // At least one attendee is required: either a co-worker is selected or the client switch
        // is on.
        if(selected_coWorkerList.size() == 0 && !isClientSelected)
        {
            Toast.makeText(this,"Please Select Client or Co-worker",Toast.LENGTH_SHORT).show();
            flag = true;
        }
        if (!flag)
        {
            layout_task_name.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    /**
     * gets co-workers of the project
     */
    private void getStaffForProject()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);

            // Request code 25 routes the reply to the branch in onSuccess that hands the returned
            // co-worker list to setSelectedTeamMembers.
            new InteractorImpl(this, this, 25, "TAG_GetProjectStaffList").makeJsonPostRequest("https://app.service.example/supperappapi/idesignerv22.php/GetProjectStaffList", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * edit appointment
     */
    private void scheduleAppointment()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Parses the date and time text together, such as a dd/MM/yyyy date followed by "10:30
            // AM" read as hh:mm a, in the default locale. A parse failure lands in the catch,
            // which shows a toast and re-enables done so the user can retry.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            String s = appointmentdate.getText().toString()+" "+appointmenttime.getText().toString();
            selectedDateTime.setTime(sdf.parse(s));

            jsonObject.put("appointmentId", itemsList.get(position).getId());
            jsonObject.put("location", edt_location.getText().toString());
            // Sent as whole seconds since the epoch; dividing getTimeInMillis by 1000 drops the
            // milliseconds.
            jsonObject.put("appointmentDate", selectedDateTime.getTimeInMillis()/1000);
            // With the switch off, the client id is sent as an empty string rather than left out.
            if(isClientSelected)
            {
                jsonObject.put("clientId", client_id);
            }
            else
            {
                jsonObject.put("clientId", "");
            }
            jsonObject.put("userId", PrefSetup.getInstance().getUserId());
            jsonObject.put("projectId", projectId);
            jsonObject.put("subject", edt_task_name.getText().toString());
            // Co-workers are sent as a JSON object keyed by list index, so ids a and b become
            // {"0": a, "1": b}; an empty selection sends an empty object.
            JSONObject coWorkers_list = new JSONObject();
            for(int i=0;i<selected_coWorkerList.size();i++)
            {
                coWorkers_list.put(String.valueOf(i), selected_coWorkerList.get(i).getId());
            }
            jsonObject.put("coWorkers",  coWorkers_list);
            jsonObject.put("description", edt_desc.getText().toString());

            // Request code 80 routes the reply to the save branch of onSuccess and to onError.
            new InteractorImpl(this, this, 80, "TAG_scheduleAppointment").makeJsonPostRequest("https://app.service.example/supperappapi/idesignerv22.php/scheduleAppointment", jsonObject, false);

        } catch (Exception e) {
            e.printStackTrace();
            makeToast(getString(R.string.supta));
            btn_done.setEnabled(true);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This local label shadows the static selected_team and starts with a space, so picked
        // names X and Y produce " X , Y".
        String selected_team=" ";
        // Request code 2 matches doSelectTeam. With null data the previous selection is kept and
        // drawn again.
        if(requestCode == 2)
        {
            if(data != null)
            {
                selected_coWorkerList = data.getParcelableArrayListExtra("SelectedTeam");
            }
            if(selected_coWorkerList != null)
            {
                Log.w(TAG, "selected_coWorkerList = " + selected_coWorkerList);
                for (int i = 0; i < selected_coWorkerList.size(); i++) {
                    if(i!=0)
                    {
                        selected_team = selected_team +" , ";
                    }
                    selected_team = selected_team + selected_coWorkerList.get(i).getName();
                }
                txt_team.setText(selected_team);
                // Shows up to three avatars in list order and adds btn_more when more than three
                // are selected; an empty selection hides every avatar but keeps the row visible.
                l6.setVisibility(View.VISIBLE);
                if(selected_coWorkerList.size() == 1)
                {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    if(selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() > 0)
                    {
                        // Each image loads only for a non-null, non-empty URL, with the default
                        // profile picture as placeholder.
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    }
                }
                else if(selected_coWorkerList.size() == 2)
                {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.GONE);
                    if(selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() > 0)
                    {
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    }
                    if(selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() > 0)
                    {
                        Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    }
                }
                else if(selected_coWorkerList.size() >= 3)
                {
                    coworker_img1.setVisibility(View.VISIBLE);
                    coworker_img2.setVisibility(View.VISIBLE);
                    coworker_img3.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(selected_coWorkerList.size() > 3 ? View.VISIBLE : View.GONE);
                    if(selected_coWorkerList.get(0).getDisplayProfileImage() != null && selected_coWorkerList.get(0).getDisplayProfileImage().length() > 0)
                    {
                        Picasso.with(this).load(selected_coWorkerList.get(0).getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(coworker_img1);
                    }
                    if(selected_coWorkerList.get(1).getDisplayProfileImage() != null && selected_coWorkerList.get(1).getDisplayProfileImage().length() > 0)
                    {
                        Picasso.with(this).load(selected_coWorkerList.get(1).getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(coworker_img2);
                    }
                    if(selected_coWorkerList.get(2).getDisplayProfileImage() != null && selected_coWorkerList.get(2).getDisplayProfileImage().length() > 0)
                    {
                        Picasso.with(this).load(selected_coWorkerList.get(2).getDisplayProfileImage()).placeholder(R.mipmap.default_profile_pic).into(coworker_img3);
                    }
                }
                else
                {
                    coworker_img1.setVisibility(View.GONE);
                    coworker_img2.setVisibility(View.GONE);
                    coworker_img3.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, ResponsePacket responsePacket)
    {
        super.onSuccess(requestCode, responsePacket);
        // Error code 410 on any request calls setAppointmentAlarms with the user id and login
        // type, clears the stored preferences and restarts at the intro screen in a new task that
        // replaces this one. It returns before any per-request handling.
        if(responsePacket.getErrorCode() == 410)
        {
            setAppointmentAlarms(PrefSetup.getInstance().getUserId(), PrefSetup.getInstance().getUserLoginType());
            PrefSetup.getInstance().clearPrefSetup();
            Intent intent = new Intent(ActivityEditAppointment.this, ActivityIntroScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        if (25 == requestCode)
        {
            // Only a successful reply carrying a list enables the team picker; error code 9 shows
            // the server's message, and any other code shows a generic one.
            if (responsePacket.getErrorCode() == 0)
            {
                if((responsePacket.getCoWorkerList()!=null))
                {
                    setSelectedTeamMembers(responsePacket.getCoWorkerList());
                }
            }else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        }
        if (80 == requestCode)
        {
            // Re-enabled on every reply to the save, so a failed save can be retried.
            btn_done.setEnabled(true);
            if(responsePacket.getErrorCode() == 0)
            {
                if((responsePacket.getAppointmentDetails()!=null))
                {
                    // Reminders are scheduled from the first returned appointment before the
                    // result is set, and result code 3 carries the role and ids back to the
                    // caller. A success with no appointment details leaves the screen open.
                    setAlarm(responsePacket.getAppointmentDetails().get(0));
                    Intent intent=new Intent();
                    intent.putExtra("projectRole",projectRole);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("client_id", client_id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setResult(3,intent);
                    finish();

                }
            }
            else if (responsePacket.getErrorCode() == 9) {
                makeToast(responsePacket.getMessage());
            } else {
                makeToast(getString(R.string.supta));
            }
        }
        if(102 == requestCode)
        {
            if(responsePacket.getErrorCode() == 0)
            {
                // Replies under request code 102 pass a non-empty reminder list to cancelAlarms;
                // error code 9 shows nothing here.
                if( responsePacket.getAppointmentReminder()!= null && responsePacket.getAppointmentReminder().size() >0)
                {
                    cancelAlarms(responsePacket.getAppointmentReminder());
                }

            }else if(responsePacket.getErrorCode() == 9)
            {
            }
            else
            {
                makeToast(getString(R.string.supta));
            }

        }

    }

    /**
     * set alarm for scheduled appointment
     * @param appointmentDate
     */
    private void setAlarm(ScheduleAppointmentBean appointmentDate)
    {
        try
        {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(tz);
            // The returned time is in epoch seconds. Each alarm's request code is the appointment
            // id with "24" or "1" appended as text, so id 57 gives 5724 and 571. An id too long
            // for int makes parseInt throw, and the catch then skips both alarms.
            long timestamp = Long.parseLong(appointmentDate.getAppointmentDate());
            //24hr notification
            int uniqueId = Integer.parseInt(appointmentDate.getAppointmentId()+"24");

            AlarmManager am=( AlarmManager )getSystemService( Context.ALARM_SERVICE );
            Intent intent1 = new Intent( this, AlarmService.class );
            intent1.putExtra("myAction", "mDoNotify");
            intent1.putExtra("subject", edt_task_name.getText().toString());
            intent1.putExtra("location", appointmentDate.getLocation());
            intent1.putExtra("projectId", projectId);
            intent1.putExtra("client_id", client_id);
            intent1.putExtra("projectRole", projectRole);
            intent1.putExtra("aptId", appointmentDate.getAppointmentId());
            intent1.putExtra("apttime", String.valueOf(appointmentDate.getAppointmentDate()));



            // The broadcast goes to AlarmService with action "mDoNotify". Subject comes from the
            // form, location and time from the server reply. Reusing the same request code with
            // FLAG_UPDATE_CURRENT means a later save of the same appointment replaces this alarm
            // instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,uniqueId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d(TAG, "TimeStampBefore24Hrs:" + ((1000 * timestamp) - 86400000L));
            // Seconds are scaled to milliseconds and 86,400,000 ms, which is 24 hours, is
            // subtracted: 1,000,000 s becomes 1,000,000,000 − 86,400,000 = 913,600,000 ms.
            long before24h = ((1000 * timestamp) - (86400000L));
            // setExact exists from API 19, so older versions get no alarm. RTC_WAKEUP wakes the
            // device at that wall-clock time, and a time already past fires at once.
            if (Build.VERSION.SDK_INT >= 19) {
                am.setExact(AlarmManager.RTC_WAKEUP,before24h,pendingIntent);
            }

            //1hr notification

            AlarmManager am1=( AlarmManager )getSystemService( Context.ALARM_SERVICE );
            Intent intent11 = new Intent( this, AlarmService.class );
            intent11.putExtra("myAction", "mDoNotify");
            intent11.putExtra("subject", edt_task_name.getText().toString());
            intent11.putExtra("location", appointmentDate.getLocation());
            intent11.putExtra("projectId", projectId);
            intent11.putExtra("client_id", client_id);
            intent11.putExtra("projectRole", projectRole);
            intent11.putExtra("aptId", appointmentDate.getAppointmentId());
            intent11.putExtra("apttime", String.valueOf(appointmentDate.getAppointmentDate()));

            int uniqueId1 = Integer.parseInt(appointmentDate.getAppointmentId()+"1");
            // Same extras under a separate request code, so this PendingIntent does not overwrite
            // the 24-hour one.
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this,uniqueId1, intent11, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d(TAG, "TimeStamp1Hr:" + ((1000 * timestamp) - 3600000L));
            // 3,600,000 ms is one hour; with the same 1,000,000 s example this alarm falls at
            // 996,400,000 ms.
            long before1h = ((1000 * timestamp) - (3600000L));
            Log.d(TAG, "after K:" + ((1000 * timestamp) - (3600000L)));
            if (Build.VERSION.SDK_INT >= 19) {
                am1.setExact(AlarmManager.RTC_WAKEUP,before1h,pendingIntent1);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, ErrorType errorType) {
        super.onError(requestCode, errorType);
        // Only the save request re-enables done; a failed staff-list request leaves the team row
        // and icon without click handlers.
        if (80 == requestCode)
        {
            btn_done.setEnabled(true);
        }
    }

    /**
     * sets selected team members
     * @param coWorkerList
     */
    private void setSelectedTeamMembers(final ArrayList<NewGetAllCoWorkerBean> coWorkerList)
    {
        // The row and the icon both open the picker with the staff list captured here. Until the
        // staff reply triggers this method, neither responds to taps.
        layout_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectTeam(coWorkerList);
            }
        });
        select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectTeam(coWorkerList);
            }
        });
    }

    /**
     * calls {@link ActivitySelectTeamApt} for team member selection
     * @param coWorkerList
     */
    private void doSelectTeam(ArrayList<NewGetAllCoWorkerBean> coWorkerList) {
        // Passes the full staff list and the current selection; request code 2 must match the
        // check in onActivityResult.
        Intent intent = new Intent(ActivityEditAppointment.this, ActivitySelectTeamApt.class);
        intent.putParcelableArrayListExtra("AllTeam", coWorkerList);
        intent.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
        startActivityForResult(intent, 2);
    }

    /**
     * gets co-workers for already created appointment
     */
    private void setStaffToEdit()
    {
        // Reads the appointment's original co-worker array, not selected_coWorkerList, and shows
        // nothing when that array is null. It writes the static selected_team with names joined by
        // " , " and no leading space.
        if( itemsList.get(position).getCoworkerarray()!=null)
        {
            selected_team = "";

            for (int i = 0; i < itemsList.get(position).getCoworkerarray().size(); i++)
            {
                if(i!=0)
                {
                    selected_team = selected_team +" , ";
                }
                selected_team = selected_team +itemsList.get(position).getCoworkerarray().get(i).getName();
            }
            Log.w(TAG, "selected_team = " + selected_team);
            txt_team.setText(selected_team);
            l6.setVisibility(View.VISIBLE);
            // Same avatar layout as onActivityResult but with no placeholder. An image loads only
            // when its URL is not empty, and btn_more appears only above three co-workers.
            if(itemsList.get(position).getCoworkerarray().size() == 1)
            {
                coworker_img1.setVisibility(View.VISIBLE);
                if(itemsList.get(position).getCoworkerarray().get(0).getDisplayProfileImage().matches(""))
                {

                }else
                {
                    Picasso.with(this).load(itemsList.get(position).getCoworkerarray().get(0).getDisplayProfileImage()).into(coworker_img1);
                }
            }
            else if(itemsList.get(position).getCoworkerarray().size() == 2)
            {
                coworker_img1.setVisibility(View.VISIBLE);
                if(itemsList.get(position).getCoworkerarray().get(0).getDisplayProfileImage().matches(""))
                {

                }
                else
                {
                    Picasso.with(this).load(itemsList.get(position).getCoworkerarray().get(0).getDisplayProfileImage()).into(coworker_img1);
                }
                coworker_img2.setVisibility(View.VISIBLE);
                if(itemsList.get(position).getCoworkerarray().get(1).getDisplayProfileImage().matches("")) {

                }
                else
                {
                    Picasso.with(this).load(itemsList.get(position).getCoworkerarray().get(1).getDisplayProfileImage()).into(coworker_img2);
                }
            }
            else if(itemsList.get(position).getCoworkerarray().size() >= 3)
            {
                coworker_img1.setVisibility(View.VISIBLE);
                if(itemsList.get(position).getCoworkerarray().get(0).getDisplayProfileImage().matches(""))
                {

                }
                else
                {
                    Picasso.with(this).load(itemsList.get(position).getCoworkerarray().get(0).getDisplayProfileImage()).into(coworker_img1);
                }
                coworker_img2.setVisibility(View.VISIBLE);
                if(itemsList.get(position).getCoworkerarray().get(1).getDisplayProfileImage().matches("")) {

                }
                else
                {
                    Picasso.with(this).load(itemsList.get(position).getCoworkerarray().get(1).getDisplayProfileImage()).into(coworker_img2);
                }
                coworker_img3.setVisibility(View.VISIBLE);
                if(itemsList.get(position).getCoworkerarray().get(2).getDisplayProfileImage().matches("")) {

                }
                else
                {
                    Picasso.with(this).load(itemsList.get(position).getCoworkerarray().get(2).getDisplayProfileImage()).into(coworker_img3);
                }
                if(itemsList.get(position).getCoworkerarray().size() > 3)
                {
                    btn_more.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void openDatePicker()
    {
        // Opens on the date held in selectedDateTime, and setMinDate forbids days before today.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    selectedDateTime.set(Calendar.YEAR,year);
                    selectedDateTime.set(Calendar.MONTH, monthOfYear);
                    selectedDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    appointmentdate.setText(ProjectUtils.getInstance().getFormattedDate(selectedDateTime));
                    String selectedDate = appointmentdate.getText().toString();
                    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                    try
                    {
                        datee=sdf.parse(selectedDate);
                        // Picking today clears the time so it must be chosen again against the
                        // minimum set in openTimePicker; picking another day keeps the time.
                        if(latestDate.equals(datee))
                        {
                            appointmenttime.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                },
                selectedDateTime.get(Calendar.YEAR), // Initial year selection
                selectedDateTime.get(Calendar.MONTH), // Initial month selection
                selectedDateTime.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
    private void openTimePicker()
    {
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                (view, hourOfDay, minute, second) -> {
                    // Sets only hour and minute, ignoring the picker's seconds; the date fields of
                    // selectedDateTime stay as the date picker left them.
                    selectedDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedDateTime.set(Calendar.MINUTE, minute);
                    appointmenttime.setText(ProjectUtils.getInstance().getFormattedTime(selectedDateTime));
                },
                selectedDateTime.get(Calendar.HOUR_OF_DAY),
                selectedDateTime.get(Calendar.MINUTE),
                false
        );

        // today's date selected: times before now are not allowed
        if(latestDate.equals(datee))
        {
            // The minimum is the time captured in init. datee stays null until a date is picked
            // here, so an appointment loaded with today's date gets no limit until the user picks
            // today again.
            tpd.setMinTime(hr,min,sec);
        }
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

}
