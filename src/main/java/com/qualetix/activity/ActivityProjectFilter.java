/*
 * Runs a filter screen where the user ticks project statuses (on going, delayed, completed) and
 * roles (Designer, Supervisor, Client, Co-Worker), then sends the matching projects back to
 * ActivityMain. The selection lives in two string lists, tempstatus and type, together with
 * boolean flags that record which rows are ticked. onCreate calls initView first, which binds the
 * views and restores an earlier selection from the launching intent. It then calls setAsAction,
 * which attaches the click handlers that change those lists and flags. Apply reads the cached
 * project list from PrefSetup, keeps projects whose status and then role are selected, and returns
 * them together with both lists, so reopening the screen restores the same ticks.
 */
package com.qualetix.activity;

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
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

public class ActivityProjectFilter extends AppCompatActivity {
    private static final String TAG = ActivityProjectFilter.class.getSimpleName();
    /**
     * Projects whose status matches an entry in tempstatus; the apply handler empties it and
     * refills it on each tap.
     */
    ArrayList<NewGetAllProjectBean> temp = new ArrayList<>();
    /**
     * Filled by the apply handler from temp with the projects whose role also matches an entry in
     * type.
     */
    ArrayList<NewGetAllProjectBean> newTemp = new ArrayList<>();
    Toolbar toolbar;
    TextView statusone, statustwo, statusthree, clearall;
    ImageView alltick, tickone, ticktwo, tickthree, allticktype, potick, clienttick, teammembertick, supervisortick;
    LinearLayout all, alltype, l1, l2, projectowner, client, teammember, supervisor, l3, l4;
    Button apply;
    String from;
    /**
     * isAccept, isReject and isNew are true while the on going, delayed and completed rows are not
     * ticked. isAccepttype, isRejecttype, isclient and isCoworker do the same for the Designer,
     * Supervisor, Client and Co-Worker rows. isStatusAll and isTypeAll mean the matching list
     * holds the whole "all" set, so the first single tick narrows the list instead of adding to
     * it. isClickAll gates the status rows, isClickTypeAll gates the role rows, and isAllChekced
     * picks the branch of the all-roles handler.
     */
    boolean isClickAll = true, isAccept = true,isAccepttype=true,isRejecttype=true, isReject = true, isclient = true, isCoworker = true, isNew = true, isPending = true
            ,isTypeAll = true,isStatusAlltype = true,isStatusAll = true,isAllChekced = false,isClickTypeAll = true ;
    CardView ownership;
    /**
     * Selected status strings, compared case-insensitively with each project's getProjectStatus in
     * apply; entries are these fixed literals, not the displayed labels.
     */
    ArrayList<String> tempstatus = new ArrayList<>();
    ArrayList<String> newtempstatus = new ArrayList<>();
    /**
     * Selected role strings, compared case-insensitively with each project's getProjectRole in
     * apply.
     */
    ArrayList<String> type = new ArrayList<>();
    ArrayList<String> newtype = new ArrayList<>();
    boolean isOwner = true, isClient = true, isTeamMember = true;
    ArrayList<NewGetAllProjectBean> projectDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // initView must run before setAsAction because the listeners are attached to the fields it
        // fills; reversing them would call methods on null views.
        initView();
        setAsAction();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearall = (TextView) findViewById(R.id.clearall);
        all = (LinearLayout) findViewById(R.id.all);
        alltype = (LinearLayout) findViewById(R.id.alltype);
        alltick = (ImageView) findViewById(R.id.alltick);
        allticktype = (ImageView) findViewById(R.id.allticktype);
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l3 = (LinearLayout) findViewById(R.id.l3);
        l4 = (LinearLayout) findViewById(R.id.l4);
        projectowner = (LinearLayout) findViewById(R.id.projectowner);
        client = (LinearLayout) findViewById(R.id.client);
        teammember = (LinearLayout) findViewById(R.id.teammember);
        supervisor = (LinearLayout) findViewById(R.id.supervisor);
        potick = (ImageView) findViewById(R.id.potick);
        clienttick = (ImageView) findViewById(R.id.clienttick);
        teammembertick = (ImageView) findViewById(R.id.teammembertick);
        supervisortick = (ImageView) findViewById(R.id.supervisortick);
        ownership = (CardView) findViewById(R.id.ownership);
        tickone = (ImageView) findViewById(R.id.tickone);
        ticktwo = (ImageView) findViewById(R.id.ticktwo);
        tickthree = (ImageView) findViewById(R.id.tickthree);
        alltick = (ImageView) findViewById(R.id.alltick);
        statusone = (TextView) findViewById(R.id.statusone);
        statustwo = (TextView) findViewById(R.id.statustwo);
        statusthree = (TextView) findViewById(R.id.statusthree);
        apply = (Button) findViewById(R.id.apply);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, which is
        // why that call has to come first.
        getSupportActionBar().setTitle(getString(R.string.filterby));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Only the three status rows l1 to l3 are used here, so the fourth row is hidden while the
        // ownership card with the role rows is shown.
        ownership.setVisibility(View.VISIBLE);
        l4.setVisibility(View.GONE);
        // The label texts only change what is displayed; the values stored in tempstatus stay "on
        // going", "Delayed" and "Completed" whatever these strings say.
        statusone.setText(getString(R.string.ongoing));
        statustwo.setText(getString(R.string.delay));
        statusthree.setText(getString(R.string.completed));
        Intent intent = getIntent();
        if (intent != null) {
            // Any non-empty "from" extra means the screen was opened with an earlier selection to
            // restore; the ActivityMain check adds nothing beyond that.
            from = intent.getStringExtra("from");

            if (from != null && from.length() > 0) {
                Log.e(TAG, "from if" + from);
                if (from.equalsIgnoreCase("ActivityMain")) {
                }

                // Restore the previously chosen filters
                tempstatus = intent.getStringArrayListExtra("tempstatus");
                // getStringArrayListExtra returns null when the extra is absent, which is why both
                // lists are null-checked before they are read.
                type = intent.getStringArrayListExtra("type");
                if (tempstatus != null && tempstatus.size() > 0) {
                    Log.e(TAG, "tester tempstatus" + tempstatus);
                    for (int i = 0; i < tempstatus.size(); i++) {
                        // Fewer than three entries counts as a partial selection: each known entry
                        // shows its tick, clears its flag and hides the all tick. For example
                        // ["Delayed","Completed"] shows ticktwo and tickthree and sets isReject,
                        // isNew and isStatusAll to false. Three or more entries are treated as
                        // "all" on every pass, whatever their content.
                        if (tempstatus.size() < 3) {
                            // Delayed pairs with l2 and isReject, Completed with l3 and isNew, and
                            // on going with l1 and isAccept, matching the row handlers in
                            // setAsAction.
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
                if (type != null && type.size() > 0) {
                    for (int i = 0; i < type.size(); i++) {

                        Log.e("tester", "" + type);
                        // Fewer than four roles counts as a partial selection. Designer maps to
                        // potick and isAccepttype on the project-owner row, Supervisor to
                        // supervisortick and isRejecttype, Client to clienttick and isclient, and
                        // Co-Worker to teammembertick and isCoworker.
                        if (type.size() < 4) {

                            Log.e("tester", "if");
                            if (type.get(i).equalsIgnoreCase("Designer")) {
                                potick.setVisibility(View.VISIBLE);
                                isAccepttype = false;
                                isTypeAll = false;
                                allticktype.setVisibility(View.INVISIBLE);
                            } else if (type.get(i).equalsIgnoreCase("Supervisor")) {
                                isRejecttype = false;
                                isTypeAll = false;
                                supervisortick.setVisibility(View.VISIBLE);
                                allticktype.setVisibility(View.INVISIBLE);
                            } else if (type.get(i).equalsIgnoreCase("Client")) {
                                isclient = false;
                                isTypeAll = false;
                                allticktype.setVisibility(View.INVISIBLE);
                                clienttick.setVisibility(View.VISIBLE);

                            } else if (type.get(i).equalsIgnoreCase("Co-Worker")) {


                                isCoworker = false;
                                isTypeAll = false;
                                teammembertick.setVisibility(View.VISIBLE);
                                allticktype.setVisibility(View.INVISIBLE);
                            }
                        } else {


                            // With four or more roles, every single-role tick is hidden and the
                            // all-roles tick shown, so the flags return to their untouched state
                            // with isTypeAll true.
                            supervisortick.setVisibility(View.INVISIBLE);
                            potick.setVisibility(View.INVISIBLE);
                            clienttick.setVisibility(View.INVISIBLE);
                            teammembertick.setVisibility(View.INVISIBLE);
                            allticktype.setVisibility(View.VISIBLE);
                            isRejecttype = true;
                            isAccepttype = true;
                            isStatusAlltype = true;
                            isCoworker = true;
                            isclient = true;
                            isTypeAll = true;
                        }
                    }
                }


            } else {
                // Without a "from" extra, the all ticks show whatever the layout sets; when they
                // are visible, the lists are seeded with every status and role so that applying
                // unchanged keeps every project.
                Log.e(TAG, "from else");

                if (alltick.getVisibility() == View.VISIBLE) {

                    tempstatus.add("on going");
                    tempstatus.add("Delayed");
                    tempstatus.add("Completed");
                    l1.setEnabled(true);
                    l2.setEnabled(true);
                    l3.setEnabled(true);
                }
                if (allticktype.getVisibility() == View.VISIBLE) {

                    type.add("Designer");
                    type.add("Supervisor");
                    type.add("Client");
                    type.add("Co-Worker");

                }
            }


        }
    }

    private void setAsAction() {
        // The up arrow leaves through onBackPressed, so nothing is sent to ActivityMain and the
        // selection is dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Selecting All hides the single ticks, resets their flags, and removes each
                // status before adding it back. A list holding one copy of each status therefore
                // still holds one: ["Delayed"] becomes ["on going","Delayed","Completed"].
                if (isClickAll) {

                    isAccept = isReject = isNew = true;

                    tickone.setVisibility(View.INVISIBLE);
                    ticktwo.setVisibility(View.INVISIBLE);
                    tickthree.setVisibility(View.INVISIBLE);
                    alltick.setVisibility(View.VISIBLE);
                    tempstatus.remove("on going");
                    tempstatus.remove("Delayed");
                    tempstatus.remove("Completed");
                    tempstatus.add("on going");
                    tempstatus.add("Delayed");
                    tempstatus.add("Completed");
                    isStatusAll = true;

                }
                else
                 {

                     // Unticking All empties the status list and sets isStatusAll to false, so the
                     // next single-row tap appends its status instead of trimming.
                     tempstatus.remove("on going");
                     tempstatus.remove("Delayed");
                     tempstatus.remove("Completed");
                    alltick.setVisibility(View.INVISIBLE);
                    isClickAll = true;
                    isStatusAll = false;

                }

            }
        });
        alltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAllChekced starts false, so the first tap takes the else branch. It empties
                // type, hides the all-roles tick and sets isClickTypeAll to false, which disables
                // the single-role rows. Nothing in this class sets isAllChekced back to false, so
                // every later tap takes this branch. This branch restores all four roles, resets
                // their flags and sets isClickTypeAll to true again.
                if (isAllChekced) {
                    isAccepttype = isRejecttype = isclient = isCoworker = true;
                    isTypeAll = true;
                    teammembertick.setVisibility(View.INVISIBLE);
                    clienttick.setVisibility(View.INVISIBLE);
                    potick.setVisibility(View.INVISIBLE);
                    supervisortick.setVisibility(View.INVISIBLE);
                    allticktype.setVisibility(View.VISIBLE);
                    type.remove("Designer");
                    type.remove("Supervisor");
                    type.remove("Client");
                    type.remove("Co-Worker");
                    type.add("Designer");
                    type.add("Supervisor");
                    type.add("Client");
                    type.add("Co-Worker");
                    isClickTypeAll = true;
                } else {
                    type.remove("Designer");
                    type.remove("Supervisor");
                    type.remove("Client");
                    type.remove("Co-Worker");
                    allticktype.setVisibility(View.INVISIBLE);
                    isAllChekced = true;
                    isClickTypeAll = false;

                }

            }
        });
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {

                    l1.setEnabled(true);
                    alltick.setVisibility(View.INVISIBLE);
                    // An unticked row becomes ticked. If the list held every status (isStatusAll),
                    // the other two are removed so that only "on going" is left; otherwise "on
                    // going" is appended. Starting from all three, tapping l1 leaves ["on going"],
                    // and tapping l2 next gives ["on going","Delayed"]. The trimming relies on the
                    // list holding all three whenever isStatusAll is true.
                    if (isAccept)

                    {
                        l1.setEnabled(true);
                        tickone.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = false;
                        if (!isStatusAll) {
                            tempstatus.add("on going");

                        } else {
                            tempstatus.remove("Delayed");
                            tempstatus.remove("Completed");
                            isStatusAll = false;
                        }
                        isClickAll = true;


                    } else {
                        // Tapping a ticked row removes its status and hides its tick; isStatusAll
                        // stays false, so unticking the last row leaves the list empty.
                        all.setEnabled(true);
                        tempstatus.remove("on going");
                        tickone.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = true;
                    }
                } else {
                    // While isClickAll is false, a tap only shows the all tick again and changes
                    // neither tempstatus nor the flags.
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {
                    alltick.setVisibility(View.INVISIBLE);

                    // The same toggle as l1 for "Delayed": starting from the full set it trims the
                    // list to ["Delayed"], otherwise it appends; a second tap removes it again.
                    if (isReject) {
                        l2.setEnabled(true);
                        ticktwo.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isReject = false;
                        if (!isStatusAll) {
                            tempstatus.add("Delayed");

                        } else {
                            tempstatus.remove("on going");
                            tempstatus.remove("Completed");
                            isStatusAll = false;
                        }
                        isClickAll = true;
                    } else {

                        all.setEnabled(true);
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
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAll) {
                    alltick.setVisibility(View.INVISIBLE);
                    // The same toggle for "Completed". isNew is flipped after the branch, and
                    // unlike l1 and l2 this handler leaves isClickAll unchanged.
                    if (isNew) {
                        l3.setEnabled(true);
                        tickthree.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        if (!isStatusAll) {
                            tempstatus.add("Completed");

                        } else {
                            tempstatus.remove("on going");
                            tempstatus.remove("Delayed");
                            isStatusAll = false;
                        }
                        isNew = false;
                    } else {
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
        // The status ticks are hidden, and the statuses they stand for and their flags are
        // cleared with them.
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alltick.setVisibility(View.INVISIBLE);
                tickone.setVisibility(View.INVISIBLE);
                ticktwo.setVisibility(View.INVISIBLE);
                tickthree.setVisibility(View.INVISIBLE);
                tempstatus.clear();
                isAccept = isReject = isNew = true;
                // With isStatusAll false, the next status tap appends to the now empty list
                // instead of trimming it; the role list and the role ticks are not touched.
                isStatusAll = false;

            }
        });
        projectowner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While isClickTypeAll is false, right after All roles has been unticked, a tap
                // only shows the all-roles tick and leaves type and isClickTypeAll unchanged.
                if (isClickTypeAll) {

                    projectowner.setEnabled(true);
                    allticktype.setVisibility(View.INVISIBLE);
                    // Ticking Designer while type holds all four roles removes the other three,
                    // leaving ["Designer"], and clears isTypeAll; otherwise "Designer" is
                    // appended. A second tap removes it and hides potick.
                    if (isAccepttype)

                    {
                        projectowner.setEnabled(true);
                        potick.setVisibility(View.VISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isAccepttype = false;
                        if (!isTypeAll) {
                            type.add("Designer");

                        } else {
                            type.remove("Supervisor");
                            type.remove("Client");
                            type.remove("Co-Worker");
                            isTypeAll = false;
                        }
                        isClickTypeAll = true;

                    } else {
                        alltype.setEnabled(true);
                        type.remove("Designer");
                        potick.setVisibility(View.INVISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isAccepttype = true;


                    }
                } else {
                    alltype.setEnabled(true);
                    allticktype.setVisibility(View.VISIBLE);

                }

            }
        });
        supervisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickTypeAll) {

                    supervisor.setEnabled(true);
                    allticktype.setVisibility(View.INVISIBLE);
                    // The same toggle for "Supervisor", keyed on isRejecttype: starting from all
                    // four roles it trims the list to ["Supervisor"], otherwise it appends.
                    if (isRejecttype)

                    {
                        supervisor.setEnabled(true);
                        supervisortick.setVisibility(View.VISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isRejecttype = false;
                        if (!isTypeAll) {
                            type.add("Supervisor");

                        } else {
                            type.remove("Designer");
                            type.remove("Client");
                            type.remove("Co-Worker");
                            isTypeAll = false;
                        }
                        isClickTypeAll = true;

                    } else {
                        alltype.setEnabled(true);
                        type.remove("Supervisor");
                        supervisortick.setVisibility(View.INVISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isRejecttype = true;


                    }
                } else {
                    alltype.setEnabled(true);
                    allticktype.setVisibility(View.VISIBLE);

                }

            }
        });

        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickTypeAll) {

                    client.setEnabled(true);
                    allticktype.setVisibility(View.INVISIBLE);
                    // The same toggle for "Client", keyed on isclient; unticking removes "Client"
                    // and leaves any other selected roles in place.
                    if (isclient)

                    {
                        client.setEnabled(true);
                        clienttick.setVisibility(View.VISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isclient = false;
                        if (!isTypeAll) {
                            type.add("Client");

                        } else {
                            type.remove("Designer");
                            type.remove("Supervisor");
                            type.remove("Co-Worker");
                            isTypeAll = false;
                        }
                        isClickTypeAll = true;

                    } else {
                        alltype.setEnabled(true);
                        type.remove("Client");
                        clienttick.setVisibility(View.INVISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isclient = true;


                    }
                } else {
                    alltype.setEnabled(true);
                    allticktype.setVisibility(View.VISIBLE);

                }
            }

        });

        teammember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isClickTypeAll) {

                    teammember.setEnabled(true);
                    allticktype.setVisibility(View.INVISIBLE);
                    // The same toggle for "Co-Worker", keyed on isCoworker; starting from the full
                    // set, one tap leaves ["Co-Worker"].
                    if (isCoworker)

                    {
                        teammember.setEnabled(true);
                        teammembertick.setVisibility(View.VISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isCoworker = false;
                        if (!isTypeAll) {
                            type.add("Co-Worker");

                        } else {
                            type.remove("Designer");
                            type.remove("Supervisor");
                            type.remove("Client");
                            isTypeAll = false;
                        }
                        isClickTypeAll = true;

                    } else {
                        alltype.setEnabled(true);
                        type.remove("Co-Worker");
                        teammembertick.setVisibility(View.INVISIBLE);
                        allticktype.setVisibility(View.INVISIBLE);
                        isCoworker = true;


                    }
                } else {
                    alltype.setEnabled(true);
                    allticktype.setVisibility(View.VISIBLE);

                }

            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // temp is emptied so that tapping Apply again does not keep matches from an
                // earlier tap.
                temp.clear();
                Intent intent = new Intent(ActivityProjectFilter.this, ActivityMain.class);
                ArrayList<NewGetAllProjectBean> newGetAllProjectBeans = PrefSetup.getInstance().getAllProjectBeans(ActivityProjectFilter.this);

                // Both lists travel back with "from" set, so when ActivityMain reopens this screen
                // with them, initView can restore the same ticks.
                intent.putExtra("from", "fromfilter");
                intent.putStringArrayListExtra("tempstatus", tempstatus);
                intent.putStringArrayListExtra("type", type);

                Log.e("tester Tempstatus", tempstatus + " " + type);
                // Nothing is sent and the screen stays open when no status is selected.
                if (tempstatus != null && tempstatus.size() > 0) {


                    // Keep projects whose status is selected, then those whose role is selected
                    for (int i = 0; i < newGetAllProjectBeans.size(); i++) {
                        String completeLoop = "'" + newGetAllProjectBeans.get(i).getProjectStatus() + "'";

                        for (int j = 0; j < tempstatus.size(); j++) {
                            if (newGetAllProjectBeans.get(i).getProjectStatus().equalsIgnoreCase(tempstatus.get(j))) {
                                temp.add(newGetAllProjectBeans.get(i));
                            }
                        }

                    }
                    // The second pass keeps the status matches whose role is selected. Continuing
                    // the example, roles "Client" and "Designer" with type ["Client"] leave only
                    // the first project in newTemp.
                    for (int l = 0; l < temp.size(); l++) {
                        String projectRole = "'" + temp.get(l).getProjectRole() + "'";
                        for (int j = 0; j < type.size(); j++) {
                            if (temp.get(l).getProjectRole().equalsIgnoreCase(type.get(j))) {
                                newTemp.add(temp.get(l));
                            }
                        }


                    }
                    // The role-filtered list is sent only when at least one role is selected and
                    // none is an empty string. Otherwise the whole cached list goes out without
                    // either filter applied.
                    if (tempstatus != null && (tempstatus.size() > 0) && type != null && type.size() > 0 && !type.contains("")) {
                        intent.putParcelableArrayListExtra("projectfilter", newTemp);
                        intent.putExtra("status", "");

                    } else {

                        intent.putParcelableArrayListExtra("projectfilter", newGetAllProjectBeans);
                        intent.putExtra("status", "");
                    }


                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // ActivityMain in the task, and finish then closes this screen, so the user
                    // lands on the filtered list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

        });
    }


}
