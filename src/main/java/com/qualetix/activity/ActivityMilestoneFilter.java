/*
 * Lets the user narrow a project's milestones by status (on going, Delayed, Completed) and
 * optionally by an end-date range, then reopens the project detail screen with the result. init
 * reads the incoming intent, restores ticks and flags from a passed status list, and setAsAction
 * wires the row handlers that toggle ticks and edit the shared tempstatus list. The two date
 * pickers fill the date and endDate strings. On Apply, statusFilter saves the chosen statuses to
 * the "Filter" preferences, matches them against milestones loaded through PrefSetup, keeps only
 * those ending inside the range when both dates are set, and starts ActivityProjectDetail with the
 * result plus the project extras it was given.
 */
package com.qualetix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.dashboard.projectowner.ActivityProjectDetail;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.utils.PrefSetup;
import com.qualetix.utils.ProjectUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ActivityMilestoneFilter extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ActivityMilestoneFilter.class.getSimpleName();

    /**
     * all is the "All" row and l1, l2, l3 are the rows whose handlers toggle "on going", "Delayed"
     * and "Completed"; alltick is shown while every status is selected.
     */
    LinearLayout all, l1, l2, l3;
    ImageView alltick;

    int position;
    /**
     * date and endDate hold the text the pickers wrote into the two fields; they stay null until a
     * date is picked, and the date filter runs only when both are non-empty.
     */
    String from, projectId, date, endDate, projectRole;
    Button apply;
    EditText startdate, enddate;
    Toolbar toolbar;
    TextView statusone, statustwo, statusthree, statusfour, statusfive;
    ImageView tickone, ticktwo, tickthree, tickfour, tickfive;
    Calendar startDateTime;
    Calendar endDateTime;
    private NewGetAllProjectBean itemsList;
    ArrayList<NewGetAllProjectBean> itemList = new ArrayList<>();
    /**
     * Status strings currently selected, kept in the exact spellings the row handlers add;
     * statusFilter compares them with each milestone's status ignoring case, so an entry listed
     * twice adds its milestones twice.
     */
    ArrayList<String> tempstatus;
    ArrayList<NewTaskListBean> ListBeann = new ArrayList<>();
    ArrayList<NewTaskListBean> newTaskListBeans;
    ArrayList<Date> dateArrayList;
    ArrayList<String> newtempstatus = new ArrayList<>();
    Date startDATE;
    Date startEnd;


    /**
     * Each row flag is true while that row is unticked, so the next tap ticks it: isAccept for on
     * going, isReject for Delayed, isNew for Completed. isStatusAll is true while the list holds
     * all three through the All row, and isClickAll gates every row handler.
     */
    boolean isClickAll = true;
    boolean isAccept = true;
    boolean isReject = true;
    boolean isNew = true;
    boolean isPending = true;
    boolean isConvinced = true;
    boolean isStatusAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone_filter);
        init();


    }

    //Save a boolean flag in the filter preferences
    private void savePref(String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences("Filter", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Milestone Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        startdate = findViewById(R.id.startdate);
        apply = findViewById(R.id.btn_done);
        enddate = findViewById(R.id.enddate);
        tempstatus = new ArrayList<>();
        // The milestone list that statusFilter scans on Apply; it is read once here, so milestones
        // stored later are not seen by this screen.
        newTaskListBeans = PrefSetup.getInstance().getAllMilestone(ActivityMilestoneFilter.this);


        all = findViewById(R.id.all);
        alltick = findViewById(R.id.alltick);

        all = findViewById(R.id.all);
        alltick = findViewById(R.id.alltick);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);


        statusone = findViewById(R.id.statusone);
        statustwo = findViewById(R.id.statustwo);
        statusthree = findViewById(R.id.statusthree);
        statusfour = findViewById(R.id.statusfour);
        statusfive = findViewById(R.id.statusfive);


        // Both calendars start at the current moment; they seed the pickers, and the end picker
        // uses the start calendar as its earliest allowed day.
        startDateTime = Calendar.getInstance();
        endDateTime = Calendar.getInstance();

        startdate.setOnClickListener(this);
        enddate.setOnClickListener(this);

        apply.setOnClickListener(this);

        tickone = findViewById(R.id.tickone);

        ticktwo = findViewById(R.id.ticktwo);

        tickthree = findViewById(R.id.tickthree);
        alltick = findViewById(R.id.alltick);

        tickfour = findViewById(R.id.tickfour);
        tickfive = findViewById(R.id.tickfive);


        // Every extra read here is passed on again by statusFilter, so the detail screen gets back
        // the project context it sent.
        Intent intent = getIntent();
        if (intent != null) {

            projectRole = intent.getStringExtra("projectRole");
            itemsList = intent.getParcelableExtra("projectDetail");
            itemList = intent.getParcelableArrayListExtra("itemList");
            position = intent.getIntExtra("position", 0);

            projectId = intent.getStringExtra("projectId");
            from = intent.getStringExtra("from");

            // A non-empty from means the screen was opened with an earlier selection, which
            // replaces the empty list created above with the "tempstatus" extra.
            if (from != null && from.length() > 0) {
                if (from.equalsIgnoreCase("ActivityProjectDetail")) {
                }
                tempstatus = intent.getStringArrayListExtra("tempstatus");

                if (tempstatus != null && tempstatus.size() > 0) {

                    // The size check is the same on every pass, so either each entry ticks its own
                    // row or every pass restores the All state. Example: ["Delayed", "Completed"]
                    // shows ticktwo and tickthree, sets isReject and isNew false, clears
                    // isStatusAll and hides alltick.
                    for (int i = 0; i < tempstatus.size(); i++) {
                        Log.e("jordan", "" + tempstatus);
                        //fewer than all three statuses selected
                        if (tempstatus.size() < 3) {
                            Log.e("jordan", "if");
                            if (tempstatus.get(i).equalsIgnoreCase("Delayed")) {
                                ticktwo.setVisibility(View.VISIBLE);
                                isStatusAll = false;
                                isReject = false;
                                alltick.setVisibility(View.INVISIBLE);
                            } else if (tempstatus.get(i).equalsIgnoreCase("Completed")) {
                                tickthree.setVisibility(View.VISIBLE);
                                isStatusAll = false;
                                isNew = false;
                                alltick.setVisibility(View.INVISIBLE);

                            } else if (tempstatus.get(i).equalsIgnoreCase("on going")) {
                                tickone.setVisibility(View.VISIBLE);
                                isAccept = false;
                                isStatusAll = false;
                                alltick.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // With three or more entries the screen shows only the All tick and
                            // resets the row flags, so the next row tap narrows the list to that
                            // row.
                            alltick.setVisibility(View.VISIBLE);
                            tickone.setVisibility(View.INVISIBLE);
                            tickthree.setVisibility(View.INVISIBLE);
                            ticktwo.setVisibility(View.INVISIBLE);
                            isReject = true;
                            isAccept = true;
                            isNew = true;
                            isStatusAll = true;
                            Log.e("jordan", "else");

                        }
                    }
                    Log.e(TAG, "tempstatus" + tempstatus);
                }
            } else {

                // Without an earlier selection, and if the layout shows the All tick, the list is
                // seeded with all three statuses to match the default isStatusAll of true.
                if (alltick.getVisibility() == View.VISIBLE) {
                    tempstatus.add("on going");
                    tempstatus.add("Delayed");
                    tempstatus.add("Completed");

                    l1.setEnabled(true);
                    l2.setEnabled(true);
                    l3.setEnabled(true);

                }
            }
        }
        // Only the labels come from resources; filtering still uses the fixed strings held in
        // tempstatus.
        statusone.setText(getString(R.string.ongoing));
        statustwo.setText(getString(R.string.delay));
        statusthree.setText(getString(R.string.completed));
        setAsAction();
    }

    //get filter set from shared preferences
    private Set<String> getFromSP(String key) {
        // Returns null when the key is missing; statusFilter stores the selected statuses under
        // the key "key".
        return getApplicationContext().getSharedPreferences("Filter", MODE_PRIVATE).getStringSet(key, null);
    }

    //set action
    private void setAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //setAll
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {

                    isAccept = true;
                    isReject = true;
                    isNew = true;
                    tickone.setVisibility(View.INVISIBLE);
                    ticktwo.setVisibility(View.INVISIBLE);
                    tickthree.setVisibility(View.INVISIBLE);
                    alltick.setVisibility(View.VISIBLE);
                    // Each status is removed once before being added, so a status already present
                    // once is not listed twice; the list ends with all three.
                    tempstatus.remove("on going");
                    tempstatus.remove("Delayed");
                    tempstatus.remove("Completed");
                    tempstatus.add("on going");
                    tempstatus.add("Delayed");
                    tempstatus.add("Completed");
                    isStatusAll = true;


                } else {

                    // This branch empties the three statuses and hides the All tick instead of
                    // selecting them.
                    tempstatus.remove("on going");
                    tempstatus.remove("Delayed");
                    tempstatus.remove("Completed");
                    alltick.setVisibility(View.INVISIBLE);
                    isClickAll = true;
                    isStatusAll = false;
                }
            }
        });
        // Trace from the All state [on going, Delayed, Completed]: tapping this row removes the
        // other two, leaving [on going], and clears isStatusAll. Tapping the Delayed row next adds
        // it, giving [on going, Delayed]. Tapping this row again takes the else branch and leaves
        // [Delayed].
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {
                    l1.setEnabled(true);
                    alltick.setVisibility(View.INVISIBLE);
                    // isAccept true means the row is unticked, so this tap ticks it.
                    if (isAccept) {
                        Log.e("jordan isAccept if", String.valueOf(isAccept));
                        l1.setEnabled(true);
                        tickone.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = false;
                        // When the list holds all three through All, ticking one row means "only
                        // this one", so the others are removed instead of adding a duplicate.
                        if (!isStatusAll) {
                            Log.e("jordan isStatusAll if", String.valueOf(isStatusAll));
                            tempstatus.add("on going");

                        } else {
                            Log.e("jordan isStatusAll else", String.valueOf(isStatusAll));
                            tempstatus.remove("Delayed");
                            tempstatus.remove("Completed");
                            isStatusAll = false;
                        }
                        isClickAll = true;
                    } else {
                        Log.e("jordan isAccept else", String.valueOf(isAccept));
                        all.setEnabled(true);
                        tempstatus.remove("on going");
                        tickone.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = true;
                    }
                } else {
                    // This branch shows the All tick without changing the selected statuses.
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }

        });


        // Same toggle as the on going row, applied to "Delayed" with isReject as its flag.
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {
                    alltick.setVisibility(View.INVISIBLE);
                    if (isReject) {
                        Log.e("jordan isReject if", String.valueOf(isReject));
                        l2.setEnabled(true);
                        ticktwo.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isReject = false;
                        if (!isStatusAll) {
                            Log.e("jordan isStatusAll if", String.valueOf(isStatusAll));

                            tempstatus.add("Delayed");

                        } else {
                            Log.e("jordan isStatusAll else", String.valueOf(isStatusAll));
                            tempstatus.remove("on going");
                            tempstatus.remove("Completed");
                            isStatusAll = false;
                        }
                        isClickAll = true;
                    } else {
                        all.setEnabled(true);
                        Log.e("jordan isReject else", String.valueOf(isReject));
                        tempstatus.remove("Delayed");
                        ticktwo.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isReject = true;
                    }
                } else {
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }
        });


        // Same toggle applied to "Completed" with isNew; here the flag is flipped after the
        // branch, with the same result.
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {
                    alltick.setVisibility(View.INVISIBLE);
                    if (isNew) {
                        Log.e("jordan isNew if", String.valueOf(isNew));
                        l3.setEnabled(true);
                        tickthree.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);

                        if (!isStatusAll) {
                            tempstatus.add("Completed");
                            Log.e("jordan isStatusAll if", String.valueOf(isStatusAll));

                        } else {
                            tempstatus.remove("on going");
                            tempstatus.remove("Delayed");
                            Log.e("jordan isStatusAll else", String.valueOf(isStatusAll));
                            isStatusAll = false;
                        }
                        isNew = false;
                    } else {
                        Log.e("jordan isNew else", String.valueOf(isNew));
                        all.setEnabled(true);
                        isNew = true;
                        tempstatus.remove("Completed");
                        tickthree.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                    }
                } else {
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in init reach here; any other id falls through the
        // switch unhandled.
        int viewtype = v.getId();

        switch (viewtype) {
            case R.id.btn_done:
                statusFilter();
                break;

            case R.id.enddate:
                openEndDatePicker();
                break;


            case R.id.startdate:
                openStartDatePicker();
                break;

        }
    }

    /**
     * This is a field, not a local. statusFilter empties it first, so each Apply starts afresh.
     */
    ArrayList<NewTaskListBean> temp = new ArrayList();

    //Status filter method
    private void statusFilter() {
        // dateTemp collects milestones that also pass the date range; it is built anew on each
        // Apply.
        ArrayList<NewTaskListBean> dateTemp = new ArrayList<>();
        Intent i = new Intent(ActivityMilestoneFilter.this, ActivityProjectDetail.class);
        temp.clear();
        if (tempstatus != null && tempstatus.size() > 0) {
            // One pass per selected status, so temp ends up grouped by status in the order of
            // tempstatus.
            for (int j = 0; j < tempstatus.size(); j++) {
                Set<String> set = new HashSet<String>(); //save Status in sharedPrefrence
                set.addAll(tempstatus);
                // clear removes every other key in the "Filter" file, including flags written by
                // savePref, before the status set is stored; each pass writes the same set.
                SharedPreferences prefs = getSharedPreferences("Filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.putStringSet("key", set);
                editor.commit();
                //collect milestones matching the selected status
                for (int k = 0; k < newTaskListBeans.size(); k++) {
                    // A milestone whose status is null never matches, because equalsIgnoreCase
                    // returns false for null.
                    if (tempstatus.get(j).equalsIgnoreCase(newTaskListBeans.get(k).getMilestoneStatus())) {
                        temp.add(newTaskListBeans.get(k));
                    }
                }
            }

        }

        // When no milestone matches, no "milestoneFilter" extra is added at all and the detail
        // screen receives only the project extras.
        if (temp != null && temp.size() > 0) {

            //calling date filter
            if (date != null && date.length() > 0 && endDate != null && endDate.length() > 0) {
                for (NewTaskListBean listBean : temp) {
                    // MMM is parsed in English, so month names such as "Mar" parse whatever the
                    // device language is.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    // The picker text is read as dd/MM/yyyy; text in any other shape throws
                    // ParseException and that milestone is skipped.
                    SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    try {
                        // Removes an ordinal suffix that follows a digit, so "21st" becomes "21"
                        // and fits the dd pattern; the milestone's end date is what is compared.
                        String startDate1 = listBean.getMilestonEndDate().replaceAll("(?<=\\d)(st|nd|rd|th)", "");
                        Date datestart = simpleDateFormat.parse(startDate1);
                        Date date1start = outPutFormat.parse(date);
                        Date date1end = outPutFormat.parse(endDate);

                        // Both ends are inclusive. All three values parse to midnight, so picking
                        // the same day as start and end keeps milestones ending on that day.
                        if ((datestart.after(date1start) || datestart.equals(date1start)) && (datestart.equals(date1end) || datestart.before(date1end))) {

                            dateTemp.add(listBean);

                        }

                    } catch (ParseException e) {
                        // A milestone whose date cannot be parsed is left out and the loop moves
                        // on to the next one.
                        e.printStackTrace();
                    }

                }
                i.putParcelableArrayListExtra("milestoneFilter", dateTemp);
            } else {
                // Without a full range the status matches are sent unchanged.
                i.putParcelableArrayListExtra("milestoneFilter", temp);
            }


        }
        // The project extras go back with the result; itemsList must be non-null here, and the
        // projectId extra is taken from it rather than from the projectId field.
        i.putExtra("projectRole", projectRole);
        i.putParcelableArrayListExtra("itemList", itemList);
        i.putExtra("position", position);
        i.putExtra("projectId", itemsList.getProjectId());
        i.putExtra("projectDetail", itemsList);
        i.putExtra("source", "MileStoneFilter");
        // init reads this same extra name to restore the ticks when the screen is next opened with
        // a non-empty from.
        i.putStringArrayListExtra("tempstatus", tempstatus);

        // If the detail screen is already on the back stack, the activities above it, this one
        // included, are closed and the intent is delivered there.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu selection counts as handled here, including
        // ones it does nothing with.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    ///date filter
    //open start data picker
    private void openStartDatePicker() {
        // Writes the chosen day into the shared calendar, then takes date from the field text, so
        // date always matches what the user sees.
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            startDateTime.set(Calendar.YEAR, year);
            startDateTime.set(Calendar.MONTH, monthOfYear);
            startDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startdate.setText(ProjectUtils.getInstance().getFormattedDate(startDateTime));
            date = startdate.getText().toString();


        };
        DatePickerDialog dpd = DatePickerDialog.newInstance(onDateSetListener, startDateTime.get(Calendar.YEAR), startDateTime.get(Calendar.MONTH), startDateTime.get(Calendar.DAY_OF_MONTH));
        // The start date cannot be earlier than today.
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getFragmentManager(), "Datepickerdialog");


    }

    //open end data picker
    private void openEndDatePicker() {
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            endDateTime.set(Calendar.YEAR, year);
            endDateTime.set(Calendar.MONTH, monthOfYear);
            endDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            enddate.setText(ProjectUtils.getInstance().getFormattedDate(endDateTime));
            endDate = enddate.getText().toString();

        };

        DatePickerDialog dpd = DatePickerDialog.newInstance(onDateSetListener, endDateTime.get(Calendar.YEAR), endDateTime.get(Calendar.MONTH), endDateTime.get(Calendar.DAY_OF_MONTH));
        // The end date cannot precede the start calendar as it is when this picker opens; before a
        // start is picked, that is the moment init ran.
        dpd.setMinDate(startDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");


    }


    /**
     * Parses each stored milestone's start date and the picked range; month names here use the
     * device locale, unlike the English parsing in statusFilter.
     */
    private void Filter() {

        // This local list shadows the newTaskListBeans field and is loaded fresh from PrefSetup on
        // each call.
        ArrayList<NewTaskListBean> newTaskListBeans = PrefSetup.getInstance().getAllMilestone(ActivityMilestoneFilter.this);

        for (NewTaskListBean listBean : newTaskListBeans) {
            Log.e("jordan listBean", String.valueOf(listBean.getMilestonStartDate()));
            Date datestart;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                String startDate = listBean.getMilestonStartDate().replaceAll("(?<=\\d)(st|nd|rd|th)", "");
                datestart = simpleDateFormat.parse(startDate);
                // Recreated on every pass, so after the loop dateArrayList holds only the date of
                // the last milestone that parsed.
                dateArrayList = new ArrayList<>();
                dateArrayList.add(datestart);
                Date date1start = outPutFormat.parse(date);
                Date date1end = outPutFormat.parse(endDate);

            } catch (ParseException e1) {
                e1.printStackTrace();
            }


        }
    }

}
