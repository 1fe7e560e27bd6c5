/*
 * Lets the user pick an inclusive start and end date, then keeps only the stored appointments that
 * fall in that range and hands them to ActivityAppointment. init loads the saved appointment list
 * from PrefSetup and reads the caller's extras. The two pickers write the chosen dates into the
 * EditText fields and into shared Calendar fields. The start picker cannot go before today, and
 * the end picker cannot go before the chosen start. Filter runs only when both fields hold text;
 * it forwards the caller's extras with the matching list and then closes this screen.
 */
package com.qualetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualetix.R;
import com.qualetix.activity.contextualmenus.appointment.ActivityAppointment;
import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityAppoinmentfilter extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;
    Button apply;
    EditText startdate, enddate;
    private String client_id, projectRole, projectId;
    /**
     * Taken from the incoming intent and passed on unchanged to ActivityAppointment.
     */
    NotificationBean notificationBean;
    Date datestart, dateend;
    ArrayList<GetAppointmentBean.AppointmentList> listFilter, Filter;
    Date date1start = null, date1end = null;
    String date, endDate, from;
    /**
     * Both start at the current time. They keep each picker's last choice to seed the next dialog,
     * and startDateTime is also the end picker's minimum date.
     */
    Calendar startDateTime, endDateTime;
    ArrayList<Date> dateArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoinmentfilter);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Appointment Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        startDateTime = Calendar.getInstance();
        endDateTime = Calendar.getInstance();

        apply = (Button) findViewById(R.id.btn_done);
        startdate = (EditText) findViewById(R.id.startdate);
        enddate = (EditText) findViewById(R.id.enddate);

        startdate.setOnClickListener(this);
        enddate.setOnClickListener(this);
        apply.setOnClickListener(this);

        Intent intent = getIntent();
        // Loaded before the extras are read. It may be null, and Filter handles that case.
        listFilter = PrefSetup.getInstance().getAppointment(ActivityAppoinmentfilter.this);


        // Extras the caller did not set stay null and are forwarded as null.
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            client_id = intent.getStringExtra("client_id");
            from = intent.getStringExtra("from");
            projectRole = intent.getStringExtra("projectRole");
            notificationBean = intent.getParcelableExtra("notificationBean");
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewtype = view.getId();
        switch (viewtype) {
            case R.id.btn_done:

                // Both fields must be filled before filtering, because Filter() parses the date
                // and endDate values it reads from them.
                if((startdate.getText().toString() !=null) && (startdate.getText().toString().length()>0) && (enddate.getText().toString() !=null) &&
                        (enddate.getText().toString().length()>0)) {
                    Filter();
                } else {
                    Toast.makeText(ActivityAppoinmentfilter.this, "Please Select date", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.startdate:
                openStartDatePicker();
                break;
            case R.id.enddate:
                openEndDatePicker();
                break;
        }
    }

    /**
     * Builds the intent for ActivityAppointment and sends the appointments whose date falls within
     * the selected range, inclusive at both ends. It rereads both fields here rather than relying
     * on the values the pickers stored.
     */
    private void Filter() {
        ArrayList<GetAppointmentBean.AppointmentList> appointmentLists = new ArrayList<>();
        date = startdate.getText().toString();
        endDate = enddate.getText().toString();
        Intent intent = new Intent(ActivityAppoinmentfilter.this, ActivityAppointment.class);
        intent.putExtra("projectRole", projectRole);
        // This tag is sent as it stands, and ActivityAppointment receives it under "source".
        intent.putExtra("source", "ActivityMilestonefilter");
        intent.putExtra("projectId", projectId);
        // "from" (this screen's caller) keeps the list from fetching anew over the filtered one.
        intent.putExtra("from", from);
        intent.putExtra("client_id", client_id);
        intent.putExtra("notificationBean", notificationBean);

        // With a null or empty stored list, the intent is still sent, carrying an empty
        // appointment list.
        if (listFilter != null && listFilter.size()>0) {
            for (GetAppointmentBean.AppointmentList listBean : listFilter) {
                // MMM is parsed in English, as the server sends month names such as "Mar".
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                SimpleDateFormat outPutFormat=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                try {

                    // strip ordinal suffixes such as "1st" or "22nd" before parsing
                    datestart = simpleDateFormat.parse((listBean.getAppointmentDate()+"/"+ listBean.getAppointmentMonth()+"/"+ listBean.getAppointmentYear()).replaceAll("(?<=\\d)(st|nd|rd|th)",""));
                    // The range text is reparsed with dd/MM/yyyy on every pass. If it does not fit
                    // that pattern, every appointment throws and the sent list ends up empty.
                    date1start=outPutFormat.parse(date);
                    date1end=outPutFormat.parse(endDate);

                    // Both formats carry no time of day, so every parsed Date is midnight of its
                    // day. An appointment on the start day or the end day therefore passes through
                    // the equals checks.
                    if ((datestart.after(date1start)|| datestart.equals(date1start)) &&
                            (datestart.equals(date1end) ||(datestart.before(date1end)))) {
                        appointmentLists.add(listBean);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            intent.putParcelableArrayListExtra("appointment",appointmentLists);
            // CLEAR_TOP removes activities stacked above an existing ActivityAppointment. With
            // finish() below, Back does not return to this filter screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            intent.putParcelableArrayListExtra("appointment",appointmentLists);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    private void openStartDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    startDateTime.set(Calendar.YEAR, year);
                    startDateTime.set(Calendar.MONTH, monthOfYear);
                    startDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    startdate.setText(ProjectUtils.getInstance().getFormattedDate(startDateTime));
                    date = startdate.getText().toString();

                }, startDateTime.get(Calendar.YEAR), startDateTime.get(Calendar.MONTH), startDateTime.get(Calendar.DAY_OF_MONTH));
        // The start date cannot be earlier than the current day.
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void openEndDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    endDateTime.set(Calendar.YEAR, year);
                    endDateTime.set(Calendar.MONTH, monthOfYear);
                    endDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    enddate.setText(ProjectUtils.getInstance().getFormattedDate(endDateTime));
                    endDate = enddate.getText().toString();
                }, endDateTime.get(Calendar.YEAR), endDateTime.get(Calendar.MONTH), endDateTime.get(Calendar.DAY_OF_MONTH));
        // If no start date has been picked yet, startDateTime still holds the current time, so the
        // end date cannot be before today. This limit applies only when the end picker opens.
        dpd.setMinDate(startDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
}
