/*
 * Lets the user pick which communication statuses to show, then filters one stored communication
 * list by that choice and returns the result to ActivityCommunication. initView finds the views,
 * reads the launch extras and restores the earlier selection or seeds all five statuses;
 * setAsAction then wires the toolbar, the "All" row, five status rows and the apply button. The
 * row listeners share the tempstatus list and a set of boolean flags that mirror which ticks are
 * showing. On apply, the list picked by the "position" extra is filtered against tempstatus, and
 * the matches go back in a new intent before this screen finishes.
 */
package com.qualetix.activity.contextualmenus.communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

/**
 * Screen state is held in plain fields that all click listeners read and change, so the flags and
 * tempstatus must be updated together or the ticks shown will stop matching the statuses sent on
 * apply.
 */
public class ActivityCommunication_filter extends AppCompatActivity {

    private static final String TAG = ActivityCommunication_filter.class.getSimpleName();
    Toolbar toolbar;
    String from;
    TextView clearall;
    LinearLayout all, l1, l2, l3, l4, l5;
    /**
     * For each status row, true means its tick is hidden, so the next click ticks it and false
     * means the next click unticks it. isClickAll is false only after "All" has been chosen from
     * the All row and not yet toggled off.
     */
    boolean isClickAll = true, isAccept = true, isReject = true, isNew = true, isPending = true, isConvinced = true;
    ImageView alltick,
            tickone, ticktwo, tickthree, tickfour, tickfive;
    TextView statusone, statustwo, statusthree, statusfour, statusfive;
    CardView ownership;
    Button apply;
    String projectId, projectRole, status;
    private String position;
    /**
     * True while tempstatus is taken to hold all five statuses; the first row ticked in that state
     * narrows the list to that row's status instead of adding to it.
     */
    private boolean isStatusAll = true;
    /**
     * Selected status texts, in the order they were added; this is the list sent back on apply and
     * restored on the next launch.
     */
    ArrayList<String> tempstatus = new ArrayList<>();
    ArrayList<NewCommunicationListsBean> sendata;
    /**
     * Matching items gathered by the apply button; it is filled once per apply, just before this
     * screen finishes.
     */
    ArrayList<NewCommunicationListsBean> temp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // initView must run first because setAsAction attaches listeners to the views it finds.
        initView();
        setAsAction();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        clearall = findViewById(R.id.clearall);
        // The repeated lookups of all and alltick return the same views again and change nothing.
        all = findViewById(R.id.all);
        alltick = findViewById(R.id.alltick);
        all = findViewById(R.id.all);
        alltick = findViewById(R.id.alltick);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        l5 = findViewById(R.id.l5);
        l5.setVisibility(View.VISIBLE);

        tickone = findViewById(R.id.tickone);
        ticktwo = findViewById(R.id.ticktwo);
        tickthree = findViewById(R.id.tickthree);
        alltick = findViewById(R.id.alltick);
        tickfour = findViewById(R.id.tickfour);
        tickfive = findViewById(R.id.tickfive);

        statusone = findViewById(R.id.statusone);
        statustwo = findViewById(R.id.statustwo);
        statusthree = findViewById(R.id.statusthree);
        statusfour = findViewById(R.id.statusfour);
        statusfive = findViewById(R.id.statusfive);

        ownership = findViewById(R.id.ownership);
        apply = findViewById(R.id.apply);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.filterby));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Intent intent = getIntent();

        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            projectRole = intent.getStringExtra("projectRole");
            status = intent.getStringExtra("status");
            // Picks the list that apply filters: "0" is the approval list, "1" the clarification
            // list and any other value the recommendation list.
            position = intent.getStringExtra("position");
            Log.e("devlog Position", position);
            from = intent.getStringExtra("from");
            // An apply with nothing ticked sends no selection back, so that launch starts afresh.
            if (from != null && from.length() > 0 && intent.getStringArrayListExtra("tempstatus") != null) {
                if (from.equalsIgnoreCase("ActivityCommunication")) {
                    // Restore the tick marks for the previously selected statuses
                    tempstatus = intent.getStringArrayListExtra("tempstatus");
                    if (tempstatus != null && tempstatus.size() > 0) {
                        // Entries are matched against fixed English words, while the row listeners
                        // add text from string resources, so a restore ticks a row only when the
                        // stored text equals one of these words, ignoring case.
                        for (int i = 0; i < tempstatus.size(); i++) {
                            Log.e("devlog", "" + tempstatus);
                            // The size check is made on every pass, so any list of five or more
                            // takes the reset branch each time and shows only the All tick. With
                            // fewer, each entry ticks its own row; for example ["Accepted",
                            // "Pending"] shows ticks one and four, sets isAccept and isPending to
                            // false and hides the All tick. An entry that matches no word is
                            // skipped.
                            if (tempstatus.size() < 5) {
                                Log.e("devlog", "if");
                                if (tempstatus.get(i).equalsIgnoreCase("Accepted")) {
                                    tickone.setVisibility(View.VISIBLE);
                                    isStatusAll = false;
                                    isAccept = false;
                                    alltick.setVisibility(View.INVISIBLE);
                                } else if (tempstatus.get(i).equalsIgnoreCase("Rejected")) {
                                    ticktwo.setVisibility(View.VISIBLE);
                                    isStatusAll = false;
                                    isReject = false;
                                    alltick.setVisibility(View.INVISIBLE);
                                } else if (tempstatus.get(i).equalsIgnoreCase("New")) {
                                    tickthree.setVisibility(View.VISIBLE);
                                    isNew = false;
                                    isStatusAll = false;
                                    alltick.setVisibility(View.INVISIBLE);
                                } else if (tempstatus.get(i).equalsIgnoreCase("Pending")) {
                                    tickfour.setVisibility(View.VISIBLE);
                                    isPending = false;
                                    isStatusAll = false;
                                    alltick.setVisibility(View.INVISIBLE);
                                } else if (tempstatus.get(i).equalsIgnoreCase("Need to Discuss")) {
                                    tickfive.setVisibility(View.VISIBLE);
                                    isConvinced = false;
                                    isStatusAll = false;
                                    alltick.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Puts the screen back in its default state: All ticked, no row
                                // ticked and every flag true, with tempstatus left as received.
                                alltick.setVisibility(View.VISIBLE);
                                tickone.setVisibility(View.INVISIBLE);
                                tickthree.setVisibility(View.INVISIBLE);
                                ticktwo.setVisibility(View.INVISIBLE);
                                tickfour.setVisibility(View.INVISIBLE);
                                tickfive.setVisibility(View.INVISIBLE);
                                isReject = true;
                                isAccept = true;
                                isNew = true;
                                isStatusAll = true;
                                isPending = true;
                                isConvinced = true;
                                Log.e("devlog", "else");
                            }

                        }

                        Log.e(TAG, "tempstatus" + tempstatus);
                    }
                }
            } else {
                // With no "from" or no previous selection, the selection is seeded with all five
                // statuses only when the layout starts with the "All" tick showing.
                if (alltick.getVisibility() == View.VISIBLE) {
                    tempstatus.add(getString(R.string.accepted));
                    tempstatus.add(getString(R.string.rejected));
                    tempstatus.add(getString(R.string.news));
                    tempstatus.add(getString(R.string.pending));
                    tempstatus.add(getString(R.string.needtodiscuss));
                    l1.setEnabled(true);
                    l2.setEnabled(true);
                    l3.setEnabled(true);
                    l4.setEnabled(true);
                    l5.setEnabled(true);
                }
            }
        }
        // The row labels come from the same string resources the listeners add to tempstatus, so
        // the label a row shows matches the value stored for it.
        ownership.setVisibility(View.GONE);
        statusone.setText(getString(R.string.accepted));
        statustwo.setText(getString(R.string.rejected));
        statusthree.setText(getString(R.string.news));
        statusfour.setText(getString(R.string.pending));
        statusfive.setText(getString(R.string.needtodiscuss));

    }

    private void setAsAction() {

        // The toolbar's up arrow acts as back, so leaving this way sends no filter result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting "All" disables rows one to five and clears their ticks. The five
                // statuses are removed before being added again so each appears exactly once.
                // ArrayList.remove drops only the first copy, so this holds as long as the list
                // had at most one copy of each.
                if (isClickAll) {
                    isAccept = true;
                    isReject = true;
                    isNew = true;
                    isPending = true;
                    isConvinced = true;
                    l1.setEnabled(false);
                    l2.setEnabled(false);
                    l3.setEnabled(false);
                    l4.setEnabled(false);
                    l5.setEnabled(false);
                    tickone.setVisibility(View.INVISIBLE);
                    ticktwo.setVisibility(View.INVISIBLE);
                    tickthree.setVisibility(View.INVISIBLE);
                    tickfour.setVisibility(View.INVISIBLE);
                    tickfive.setVisibility(View.INVISIBLE);
                    alltick.setVisibility(View.VISIBLE);
                    tempstatus.remove(getString(R.string.accepted));
                    tempstatus.remove(getString(R.string.rejected));
                    tempstatus.remove(getString(R.string.news));
                    tempstatus.remove(getString(R.string.pending));
                    tempstatus.remove(getString(R.string.needtodiscuss));
                    tempstatus.add(getString(R.string.accepted));
                    tempstatus.add(getString(R.string.rejected));
                    tempstatus.add(getString(R.string.news));
                    tempstatus.add(getString(R.string.pending));
                    tempstatus.add(getString(R.string.needtodiscuss));
                    isClickAll = false;
                    isStatusAll = true;
                } else {
                    tempstatus.remove(getString(R.string.accepted));
                    tempstatus.remove(getString(R.string.rejected));
                    tempstatus.remove(getString(R.string.news));
                    tempstatus.remove(getString(R.string.pending));
                    tempstatus.remove(getString(R.string.needtodiscuss));
                    l1.setEnabled(true);
                    l2.setEnabled(true);
                    l3.setEnabled(true);
                    l4.setEnabled(true);
                    l5.setEnabled(true);
                    alltick.setVisibility(View.INVISIBLE);
                    isClickAll = true;
                    isStatusAll = false;
                }
            }
        });

        // Each row listener follows the same pattern: while isClickAll is true, a click toggles
        // that row's tick and flag and keeps tempstatus in step; otherwise it only re-enables the
        // All row and shows its tick.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    l1.setEnabled(true);
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isAccept) {
                        l1.setEnabled(true);
                        tickone.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = false;
                        // When the list stands for "all", the other four statuses are removed and
                        // this row's status is kept. For example, [Accepted, Rejected, New,
                        // Pending, Need to Discuss] becomes [Accepted] and isStatusAll turns
                        // false. Later ticks append.
                        if (!isStatusAll) {
                            tempstatus.add(getString(R.string.accepted));
                        } else {
                            tempstatus.remove(getString(R.string.rejected));
                            tempstatus.remove(getString(R.string.news));
                            tempstatus.remove(getString(R.string.pending));
                            tempstatus.remove(getString(R.string.needtodiscuss));
                            isStatusAll = false;
                        }
                        isClickAll = true;
                    } else {
                        // Unticking removes one copy of this row's status and makes the All row
                        // clickable again, but leaves the All tick hidden.
                        all.setEnabled(true);
                        tempstatus.remove(getString(R.string.accepted));
                        tickone.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = true;

                    }
                } else {

                        // This path leaves tempstatus and the row ticks untouched and only shows
                        // the All tick again.
                        all.setEnabled(true);
                        alltick.setVisibility(View.VISIBLE);

                }
            }
        });

        // Same toggle as the first row, applied to the Rejected status, its tick and isReject.
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isReject) {
                        l2.setEnabled(true);
                        ticktwo.setVisibility(View.VISIBLE);
                        // Tick example for this row: with all five listed, tempstatus becomes
                        // [Rejected]. Otherwise Rejected is appended to whatever is already
                        // selected.
                        if (!isStatusAll) {
                            tempstatus.add(getString(R.string.rejected));
                        } else {
                            tempstatus.remove(getString(R.string.accepted));
                            tempstatus.remove(getString(R.string.news));
                            tempstatus.remove(getString(R.string.pending));
                            tempstatus.remove(getString(R.string.needtodiscuss));
                            isStatusAll = false;
                        }
                        alltick.setVisibility(View.INVISIBLE);
                        isReject = false;
                        isClickAll = true;
                    } else {
                        all.setEnabled(true);
                        tempstatus.remove(getString(R.string.rejected));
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

        // Same toggle again for the New status, driven by isNew and the third tick.
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isNew) {
                        l3.setEnabled(true);
                        tickthree.setVisibility(View.VISIBLE);
                        if (!isStatusAll) {
                            tempstatus.add(getString(R.string.news));
                        } else {
                            tempstatus.remove(getString(R.string.accepted));
                            tempstatus.remove(getString(R.string.rejected));
                            tempstatus.remove(getString(R.string.pending));
                            tempstatus.remove(getString(R.string.needtodiscuss));
                            isStatusAll = false;
                        }
                        alltick.setVisibility(View.INVISIBLE);
                        isNew = false;
                    } else {
                        all.setEnabled(true);
                        isNew = true;
                        tempstatus.remove(getString(R.string.news));
                        tickthree.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                    }
                } else {
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle for the Pending status, driven by isPending and the fourth tick.
        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isPending) {
                        l4.setEnabled(true);
                        tickfour.setVisibility(View.VISIBLE);
                        if (!isStatusAll) {
                            tempstatus.add(getString(R.string.pending));
                        } else {
                            tempstatus.remove(getString(R.string.accepted));
                            tempstatus.remove(getString(R.string.rejected));
                            tempstatus.remove(getString(R.string.news));
                            tempstatus.remove(getString(R.string.needtodiscuss));
                            isStatusAll = false;
                        }
                        alltick.setVisibility(View.INVISIBLE);
                        isPending = false;
                    } else {
                        all.setEnabled(true);
                        isPending = true;
                        tempstatus.remove(getString(R.string.pending));
                        tickfour.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);

                    }

                } else {

                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }

            }
        });

        // Same toggle for the Need to Discuss status, driven by isConvinced and the fifth tick.
        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isConvinced) {
                        // This line re-enables the fourth row, not the fifth.
                        l4.setEnabled(true);
                        tickfive.setVisibility(View.VISIBLE);
                        if (!isStatusAll) {
                            tempstatus.add(getString(R.string.needtodiscuss));
                        } else {
                            tempstatus.remove(getString(R.string.accepted));
                            tempstatus.remove(getString(R.string.rejected));
                            tempstatus.remove(getString(R.string.news));
                            tempstatus.remove(getString(R.string.pending));
                            isStatusAll = false;
                        }
                        alltick.setVisibility(View.INVISIBLE);
                        isConvinced = false;
                    } else {
                        all.setEnabled(true);
                        isConvinced = true;
                        tempstatus.remove(getString(R.string.needtodiscuss));
                        tickfive.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);

                    }

                } else {

                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }
        });
        // Builds the result intent for ActivityCommunication from the current selection and the
        // stored list for this tab.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCommunication_filter.this, ActivityCommunication.class);
                // All three stored lists are read on each apply, though only the one chosen by
                // position is filtered.
                ArrayList<NewCommunicationListsBean> approvallists = PrefSetup.getInstance().getCommunicationLists(ActivityCommunication_filter.this);
                ArrayList<NewCommunicationListsBean> clarificationlists = PrefSetup.getInstance().getCommunicationClarification(ActivityCommunication_filter.this);
                ArrayList<NewCommunicationListsBean> recommedationlists = PrefSetup.getInstance().getCommunicationRecommendation(ActivityCommunication_filter.this);
                intent.putExtra("from", "fromfilter");
                intent.putExtra("position", position);

                // Keep only the items of the current tab whose status is one of the selected ones
                if (position.equalsIgnoreCase("0")) {
                    if (tempstatus != null && tempstatus.size() > 0) {
                        // The outer loop runs over the selected statuses, so the output is grouped
                        // in selection order. For example, [Pending, Accepted] gives every Pending
                        // item and then every Accepted item, each group in stored-list order. A
                        // status listed twice adds its items twice.
                        for (int j = 0; j < tempstatus.size(); j++) {
                            // Quoting both sides leaves the test equal to a case-insensitive match
                            // of the whole status text. A null item status becomes the text 'null'
                            // and is compared without throwing.
                            String name = "'" + tempstatus.get(j) + "'";
                            for (int i = 0; i < approvallists.size(); i++) {
                                String a = "'" + approvallists.get(i).getStatus() + "'";

                                if (a.equalsIgnoreCase(name)) {
                                    temp.add(approvallists.get(i));
                                }

                            }
                        }
                        intent.putStringArrayListExtra("tempstatus", tempstatus);
                    }
                } else if (position.equalsIgnoreCase("1")) {
                    // Same filtering as for the approval list, applied to the clarification list.
                    if (tempstatus != null && tempstatus.size() > 0) {
                        for (int j = 0; j < tempstatus.size(); j++) {
                            String name = "'" + tempstatus.get(j) + "'";
                            for (int i = 0; i < clarificationlists.size(); i++) {
                                String a = "'" + clarificationlists.get(i).getStatus() + "'";

                                if (a.equalsIgnoreCase(name)) {
                                    temp.add(clarificationlists.get(i));
                                }

                            }
                        }

                        intent.putStringArrayListExtra("tempstatus", tempstatus);
                    }
                } else {
                    // Same filtering again, applied to the recommendation list, for any position
                    // other than "0" or "1".
                    if (tempstatus != null && tempstatus.size() > 0) {
                        for (int j = 0; j < tempstatus.size(); j++) {
                            String name = "'" + tempstatus.get(j) + "'";
                            for (int i = 0; i < recommedationlists.size(); i++) {
                                String a = "'" + recommedationlists.get(i).getStatus() + "'";

                                if (a.equalsIgnoreCase(name)) {
                                    temp.add(recommedationlists.get(i));
                                }

                            }
                        }
                        intent.putStringArrayListExtra("tempstatus", tempstatus);
                    }
                }
                // The filtered list is attached even when it is empty, for example when nothing is
                // ticked or no item matches.
                intent.putParcelableArrayListExtra("datafromfilter", temp);
                // An empty "status" is sent back, while projectId, projectRole and source are
                // passed through unchanged so the list screen keeps its context.
                intent.putExtra("status", "");
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectRole", projectRole);
                intent.putExtra("source", getIntent().getStringExtra("source"));
                // With CLEAR_TOP, an ActivityCommunication already in the task is brought to the
                // front and the activities above it are cleared. finish then removes this screen
                // as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }


}
