/*
 * Lets the user narrow the cached task list by status ("on going", "Aborted", "Completed") and,
 * optionally, by an inclusive date range, then opens either the team project overview or the
 * milestone screen with the result. init() runs first: it reads the tasks from PrefSetup and the
 * caller's extras, and rebuilds the ticks from any earlier selection. Only after that does
 * setAsAction() attach the row listeners, which toggle the ticks, the per-row flags and the shared
 * tempstatus list. The date pickers store their text in date and endDate. Apply (statusFilter)
 * reads tempstatus and both dates together, and sends the chosen tasks and the caller's context
 * back to the target.
 */
package com.qualetix.activity.contextualmenus.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.activity.dashboard.projectowner.ActivityMilestone;
import com.qualetix.activity.dashboard.team.projectoverview.ActivityProjectOverviewTeam;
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
import java.util.Locale;

public class ActivityTaskFilter extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ActivityTaskFilter.class.getSimpleName();
    /**
     * all is the "select every status" row, and l1, l2 and l3 are the rows for "on going",
     * "Aborted" and "Completed". Each row's tick icon is shown or hidden to mirror the selection.
     */
    LinearLayout all, l1, l2, l3;
    ArrayList<NewGetAllProjectBean> itemList = new ArrayList<>();
    /**
     * These are read from the launching intent. When the milestone screen is the target, they are
     * sent back unchanged so that it can rebuild its context.
     */
    String projectId, milestoneId, milestoneName, projectRole, milestonStartDate, milestonEndDate;
    Toolbar toolbar;
    ImageView alltick, tickone, ticktwo, tickthree;
    TextView statusone, statustwo, statusthree, statusfour, statusfive;
    NewGetAllProjectBean newGetAllProjectBean;
    ArrayList<NewTaskListBean> ListBeann = new ArrayList<>();
    /**
     * isAccept, isReject and isNew belong to rows l1, l2 and l3. true means the row is not ticked,
     * so the next tap ticks it. isStatusAll is true while the "all" choice is in effect and
     * tempstatus holds all three statuses.
     */
    boolean isClickAll = true, isAccept = true, isReject = true, isNew = true, isPending = true, isConvinced = true, isStatusAll = true;
    private NewGetAllProjectBean itemsList;
    /**
     * Holds the selected status strings. statusFilter compares them case-insensitively with each
     * task's getStatus(), and they are sent back so the selection can be restored later.
     */
    ArrayList<String> tempstatus;
    EditText startdate, enddate;
    Button apply;
    Calendar startDateTime, endDateTime;
    /**
     * date and endDate are the texts shown in the start and end fields after a pick, and stay null
     * until one is made. The date range is applied only when both are set. from names the screen
     * that reopened this filter.
     */
    String date, endDate, from;
    private String source;
    /**
     * newTaskListBeans is the full task snapshot read once in init. temp collects the tasks whose
     * status matches and is cleared at the start of each Apply.
     */
    ArrayList<NewTaskListBean> newTaskListBeans, temp = new ArrayList<>();
    ImageView tickfour, tickfive;
    int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone_filter);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Milestone Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        startdate = (EditText) findViewById(R.id.startdate);
        apply = (Button) findViewById(R.id.btn_done);
        enddate = (EditText) findViewById(R.id.enddate);
        tempstatus = new ArrayList<>();
        // The filter always works on this single read. Tasks cached after this screen opens are
        // not seen until it is created again.
        newTaskListBeans = PrefSetup.getInstance().getAllTask(this);
        Log.e(TAG, "newTaskListBeans" + newTaskListBeans.size());

        all = (LinearLayout) findViewById(R.id.all);
        alltick = (ImageView) findViewById(R.id.alltick);

        all = (LinearLayout) findViewById(R.id.all);
        alltick = (ImageView) findViewById(R.id.alltick);
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l3 = (LinearLayout) findViewById(R.id.l3);

        statusone = (TextView) findViewById(R.id.statusone);
        statustwo = (TextView) findViewById(R.id.statustwo);
        statusthree = (TextView) findViewById(R.id.statusthree);
        statusfour = (TextView) findViewById(R.id.statusfour);
        statusfive = (TextView) findViewById(R.id.statusfive);


        // Both calendars start at today, which is where the pickers open until a date is chosen.
        startDateTime = Calendar.getInstance();
        endDateTime = Calendar.getInstance();

        startdate.setOnClickListener(this);
        enddate.setOnClickListener(this);
        apply.setOnClickListener(this);

        tickone = (ImageView) findViewById(R.id.tickone);
        ticktwo = (ImageView) findViewById(R.id.ticktwo);
        tickthree = (ImageView) findViewById(R.id.tickthree);
        alltick = (ImageView) findViewById(R.id.alltick);
        tickfour = (ImageView) findViewById(R.id.tickfour);
        tickfive = (ImageView) findViewById(R.id.tickfive);


        Intent intent = getIntent();
        if (intent != null) {
            projectRole = intent.getStringExtra("projectRole");
            projectId = intent.getStringExtra("projectId");
            Log.e(TAG, "" + projectId);
            Log.e(TAG, "" + projectRole);
            // A missing "milestoneId" becomes the string "0". statusFilter turns it back into an
            // int with Integer.parseInt, so a missing id goes back out as 0.
            milestoneId = String.valueOf(intent.getIntExtra("milestoneId", 0));
            milestoneName = intent.getStringExtra("milestoneName");
            milestonStartDate = intent.getStringExtra("milestonStartDate");
            milestonEndDate = intent.getStringExtra("milestonEndDate");
            from = intent.getStringExtra("from");
            source = intent.getStringExtra("source");
            // Only a launch from the team overview carries the project bean, which statusFilter
            // later sends back to that screen.
            if (source != null && source.length() > 0 && source.equals("ActivityProjectOverViewTeam")) {
                newGetAllProjectBean = intent.getParcelableExtra("projectDetail");
                projectRole = intent.getStringExtra("projectRole");
            }
            // When reopened with "from", the earlier selection arrives as "tempstatus". Three or
            // more entries count as "all": every row tick is hidden, the all tick is shown and
            // every flag is reset. With fewer entries, each known status ticks its row and clears
            // that row's flag and isStatusAll, and unknown strings are ignored. For example,
            // ["Aborted", "Completed"] ticks l2 and l3 and sets isReject = false, isNew = false
            // and isStatusAll = false.
            if (from != null && from.length() > 0) {
                tempstatus = intent.getStringArrayListExtra("tempstatus");
                if (tempstatus != null && tempstatus.size() > 0) {

                    for (int i = 0; i < tempstatus.size(); i++) {
                        if (tempstatus.size() < 3) {
                            if (tempstatus.get(i).equalsIgnoreCase("Aborted")) {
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
                            alltick.setVisibility(View.VISIBLE);
                            tickone.setVisibility(View.INVISIBLE);
                            tickthree.setVisibility(View.INVISIBLE);
                            ticktwo.setVisibility(View.INVISIBLE);
                            isReject = true;
                            isAccept = true;
                            isNew = true;
                            isStatusAll = true;
                        }


                    }

                }
            } else {
                // On a first open with no "from", the default selection is all three statuses. It
                // is filled in only if the all tick is visible as inflated, and otherwise
                // tempstatus stays empty.
                Log.e(TAG, "TEMP");
                if (alltick.getVisibility() == View.VISIBLE) {
                    tempstatus.add("on going");
                    tempstatus.add("Aborted");
                    tempstatus.add("Completed");
                    l1.setEnabled(true);
                    l2.setEnabled(true);
                    l3.setEnabled(true);
                    Log.e(TAG, "TEMP" + tempstatus);
                }
            }

        }
        statusone.setText(getString(R.string.ongoing));
        statustwo.setText(getString(R.string.aborted));
        statusthree.setText(getString(R.string.completed));

        // The listeners are attached last, so they see the views and the flags that the intent has
        // already set.
        setAsAction();

    }


    private void setAsAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Choosing "all" hides the row ticks and resets their flags. Removing each status before
        // adding it back leaves the list with each of the three exactly once, since remove(Object)
        // takes out only the first match. The else branch clears the three statuses instead.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    isAccept = true;
                    isReject = true;
                    isNew = true;
                    tickone.setVisibility(View.INVISIBLE);
                    ticktwo.setVisibility(View.INVISIBLE);
                    tickthree.setVisibility(View.INVISIBLE);
                    alltick.setVisibility(View.VISIBLE);
                    tempstatus.remove("on going");
                    tempstatus.remove("Aborted");
                    tempstatus.remove("Completed");
                    tempstatus.add("on going");
                    tempstatus.add("Aborted");
                    tempstatus.add("Completed");
                    isStatusAll = true;
                } else {
                    tempstatus.remove("on going");
                    tempstatus.remove("Aborted");
                    tempstatus.remove("Completed");
                    alltick.setVisibility(View.INVISIBLE);
                    isClickAll = true;
                    isStatusAll = false;
                }
            }
        });


        // Toggles "on going". On ticking while "all" is in effect, the list already holds all
        // three, so the other two are removed instead of adding a duplicate, and "all" mode ends.
        // For example, after tapping all the list is [on going, Aborted, Completed], and tapping
        // l1 leaves [on going]. A later tap on l2 then adds Aborted, giving [on going, Aborted].
        // Unticking removes "on going" and sets isAccept back to true.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    l1.setEnabled(true);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isAccept) {
                        Log.e("alex isAccept if", String.valueOf(isAccept));
                        l1.setEnabled(true);
                        tickone.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = false;
                        if (!isStatusAll) {
                            Log.e("alex isStatusAll if", String.valueOf(isStatusAll));
                            tempstatus.add("on going");
                        } else {
                            Log.e("alex isStatusAll else", String.valueOf(isStatusAll));
                            tempstatus.remove("Aborted");
                            tempstatus.remove("Completed");
                            isStatusAll = false;
                        }
                        isClickAll = true;

                    } else {
                        Log.e("alex isAccept else", String.valueOf(isAccept));
                        all.setEnabled(true);
                        tempstatus.remove("on going");

                        tickone.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);

                        isAccept = true;
                    }
                } else {
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }
        });


        // Toggles "Aborted" with the same rules as l1. Leaving "all" mode keeps only "Aborted",
        // and otherwise the status is added or removed.
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    alltick.setVisibility(View.INVISIBLE);
                    if (isReject) {
                        Log.e("alex isReject if", String.valueOf(isReject));
                        l2.setEnabled(true);
                        ticktwo.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isReject = false;
                        if (!isStatusAll) {
                            Log.e("alex isStatusAll if", String.valueOf(isStatusAll));
                            tempstatus.add("Aborted");
                        } else {
                            Log.e("alex isStatusAll else", String.valueOf(isStatusAll));
                            tempstatus.remove("on going");
                            tempstatus.remove("Completed");
                            isStatusAll = false;
                        }
                        isClickAll = true;

                    } else {
                        all.setEnabled(true);
                        Log.e("alex isReject else", String.valueOf(isReject));
                        tempstatus.remove("Aborted");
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


        // Toggles "Completed" with the same rules. Here isNew is cleared after the add-or-trim
        // branch and not inside it, which has the same effect.
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    alltick.setVisibility(View.INVISIBLE);
                    if (isNew) {
                        Log.e("alex isNew if", String.valueOf(isNew));
                        l3.setEnabled(true);
                        tickthree.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        if (!isStatusAll) {
                            tempstatus.add("Completed");
                            Log.e("alex isStatusAll if", String.valueOf(isStatusAll));
                        } else {
                            tempstatus.remove("on going");
                            tempstatus.remove("Aborted");
                            Log.e("alex isStatusAll else", String.valueOf(isStatusAll));
                            isStatusAll = false;
                        }
                        isNew = false;
                    } else {
                        Log.e("alex isNew else", String.valueOf(isNew));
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

    /**
     * A single handler serves the two date fields and the Apply button, and chooses the action by
     * view id.
     */
    @Override
    public void onClick(View view) {
        int viewtype = view.getId();
        switch (viewtype) {

            case R.id.startdate:
                openStartDatePicker();
                break;

            case R.id.enddate:
                openEndDatePicker();
                break;

            case R.id.btn_done:
                statusFilter();
                break;

        }
    }

    /**
     * Builds the result in three steps: the status match into temp, then an optional date-range
     * pass into dateTemp, then the extras for whichever screen launched this filter.
     */
    private void statusFilter() {
        ArrayList<NewTaskListBean> dateTemp = new ArrayList<>();
        Intent intent;

        // && binds tighter than ||, so the team overview is chosen when either source or from
        // names it. Every other case goes to the milestone screen.
        if (source != null && source.length() > 0 && source.equals("ActivityProjectOverViewTeam") || (from != null && from.length() > 0 && from.equals("ActivityProjectOverViewTeam"))) {
            intent = new Intent(this, ActivityProjectOverviewTeam.class);
        } else {
            intent = new Intent(this, ActivityMilestone.class);

        }


        // Clearing temp first stops a second tap on Apply from adding the same tasks again.
        temp.clear();
        if (tempstatus != null && tempstatus.size() > 0) {
            // The outer loop runs over the statuses, so the result is grouped in selection order.
            // With [Completed, on going], every completed task comes before every ongoing one,
            // each group keeping the cached order.
            for (int j = 0; j < tempstatus.size(); j++) {
                Log.e("alex TempStatus", "" + tempstatus);
                for (int i = 0; i < newTaskListBeans.size(); i++) {
                    if (tempstatus.get(j).equalsIgnoreCase(newTaskListBeans.get(i).getStatus())) {
                        temp.add(newTaskListBeans.get(i));

                        Log.e(TAG, "tempArraylist" + temp);
                    }
                }
            }

        }
        // "taskFilter" is put only when at least one task matched the statuses. If none matched,
        // the target receives no task list at all.
        if (temp != null && temp.size() > 0) {
            // A range is applied only when both ends were picked. Picking just one date leaves the
            // status-only result in place.
            if (date != null && date.length() > 0 && endDate != null && endDate.length() > 0) {
                for (NewTaskListBean listBean : temp) {
                    // Month names are parsed in English, as the server writes them, whatever the
                    // device language is.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    // The picker texts are parsed as dd/MM/yyyy. They must match that pattern, or
                    // a ParseException skips the task being checked.
                    SimpleDateFormat outPutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    try {
                        // strip ordinal suffixes such as "1st" or "22nd" before parsing
                        Date datestart = simpleDateFormat.parse(listBean.getSuitableDateTime().replaceAll("(?<=\\d)(st|nd|rd|th)", ""));
                        // Each pass parses the two range ends again from date and endDate, which
                        // do not change during the loop.
                        Date date1start = outPutFormat.parse(date);
                        Date date1end = outPutFormat.parse(endDate);
                        // Both ends are inclusive. Task dates and picker dates both parse to
                        // midnight, so a task dated on the end day equals date1end and is kept.
                        if (datestart.after(date1start) || datestart.equals(date1start)) {
                            if (datestart.equals(date1end) || datestart.before(date1end)) {
                                dateTemp.add(listBean);
                                Log.e("alex dateArrayList", "" + dateTemp);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // With both dates set, the range-filtered list is sent even if it ended up empty.
                intent.putParcelableArrayListExtra("taskFilter", dateTemp);
                Log.e(TAG, "TASK" + temp.toString());
            } else {
                intent.putParcelableArrayListExtra("taskFilter", temp);
                Log.e(TAG, "TASK" + temp.toString());
            }
        }


        // The team overview needs the project bean, the role and a source marker. The milestone
        // screen needs its ids, name and dates back, plus "from", so that it can reopen this
        // filter with the selection.
        if (source != null && source.length() > 0 && source.equals("ActivityProjectOverViewTeam") || (from != null && from.length() > 0 && from.equals("ActivityProjectOverViewTeam"))) {
            intent.putExtra("projectDetail", newGetAllProjectBean);
            intent.putExtra("source", "ActivityTaskFilter");
            intent.putExtra("projectRole", projectRole);
        } else {
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectRole", projectRole);
            intent.putExtra("milestoneId", Integer.parseInt(milestoneId));
            intent.putExtra("milestoneName", milestoneName);
            intent.putExtra("milestonStartDate", milestonStartDate);
            intent.putExtra("milestonEndDate", milestonEndDate);
            intent.putExtra("from", "MileStoneFilter");
        }
        // The selection goes out under the same "tempstatus" key that init reads when this screen
        // is opened again with "from".
        intent.putStringArrayListExtra("tempstatus", tempstatus);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the back stack, every activity
        // above it is finished, this filter included, and the target receives the new intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openStartDatePicker() {
        // The picker's monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
        // adjustment.
        DatePickerDialog dpd = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
            startDateTime.set(Calendar.YEAR, year);
            startDateTime.set(Calendar.MONTH, monthOfYear);
            startDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startdate.setText(ProjectUtils.getInstance().getFormattedDate(startDateTime));
            Date datee = startDateTime.getTime();
            // The start date is copied into endDateTime so that the end picker opens on it.
            // endDate itself is not changed.
            endDateTime.setTime(datee);

            // date is read back from the field, so it holds exactly the text that getFormattedDate
            // produced.
            date = startdate.getText().toString();

        }, startDateTime.get(Calendar.YEAR), startDateTime.get(Calendar.MONTH), startDateTime.get(Calendar.DAY_OF_MONTH));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void openEndDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
            endDateTime.set(Calendar.YEAR, year);
            endDateTime.set(Calendar.MONTH, monthOfYear);
            endDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            enddate.setText(ProjectUtils.getInstance().getFormattedDate(endDateTime));
            // endDate holds the shown text, which statusFilter parses as dd/MM/yyyy.
            endDate = enddate.getText().toString();
        }, endDateTime.get(Calendar.YEAR), endDateTime.get(Calendar.MONTH), endDateTime.get(Calendar.DAY_OF_MONTH));
        // The end picker blocks days before the start date that is current when it opens.
        dpd.setMinDate(startDateTime);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
}
