/*
 * Lets the user pick which transaction statuses to show, then sends the filtered transactions back
 * to the transaction screen. onCreate first calls initView, which finds the views and restores any
 * earlier selection from the launching Intent, and then setAsAction, which attaches the click
 * listeners to those views. The All row, the four status rows and Clear All share a set of boolean
 * flags and the tempstatus list of selected status names, and each listener changes these together
 * with the tick images. Apply reads the stored transaction list from PrefSetup, keeps the beans
 * whose status matches a selected name, starts ActivityTransaction with the selection and the
 * project extras this screen received, and finishes.
 */
package com.qualetix.activity.contextualmenus.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetix.R;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.utils.PrefSetup;

import java.util.ArrayList;

public class ActivityTransaction_filter extends AppCompatActivity {
    private static final String TAG = ActivityTransaction_filter.class.getSimpleName();
    Toolbar toolbar;
    ImageView tickone, ticktwo, tickthree, alltick, tickfour;
    CardView ownership;
    LinearLayout all, l1, l2, l3, l4;
    TextView clearall;
    /**
     * isClickAll true means the four status rows toggle on click and All selects everything on its
     * next click; the All listener sets it false after selecting everything and true again after
     * clearing.
     */
    boolean isClickAll = true;
    /**
     * Each of these four flags is true while its status row is unticked, so the row's next click
     * selects it; the row listener sets it false on select and back to true on deselect, and
     * initView sets it false for each status it restores.
     */
    boolean isAccept = true;
    boolean isReject = true;
    boolean isNew = true;
    boolean isPending = true;
    /**
     * Both default to 0 when the Intent lacks them, and Apply passes them back as received.
     */
    int position, OwnerCountryID;
    /**
     * Read from the launching Intent and handed back by Apply as received.
     */
    ArrayList<NewGetAllProjectBean> projectDetail;
    /**
     * Apply appends each matching transaction here before putting it in the outgoing Intent.
     */
    ArrayList<NewTransactionBean> temp = new ArrayList<>();
    /**
     * Selected status names: resource text when added by the listeners, or the received strings
     * when restored; Apply tests every transaction status against every entry.
     */
    ArrayList<String> tempstatus = new ArrayList<>();
    ArrayList<String> newtempstatus = new ArrayList<>();
    String projectId;
    String projectRole;
    String shareExpenditure;
    String shareTransaction;
    /**
     * from and fromexp both read the same "from" extra; only from decides whether a saved
     * selection is restored.
     */
    String from;
    String fromexp;
    TextView statusone, statustwo, statusthree, statusfour;
    Button apply;
    /**
     * When true, tempstatus is taken to already hold the full set of names, so the first row click
     * narrows the list by removing the other names instead of adding its own.
     */
    private boolean isStatusAll = true;//to check one in all status....

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // initView must run before setAsAction, because the listeners use the views it looks up
        // and the flags it restores.
        initView();
        setAsAction();

    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearall = (TextView) findViewById(R.id.clearall);


        all = (LinearLayout) findViewById(R.id.all);
        alltick = (ImageView) findViewById(R.id.alltick);
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l3 = (LinearLayout) findViewById(R.id.l3);
        l4 = (LinearLayout) findViewById(R.id.l4);
        ownership = (CardView) findViewById(R.id.ownership);
        // The ownership card is hidden, so this screen offers only the status rows.
        ownership.setVisibility(View.GONE);
        tickone = (ImageView) findViewById(R.id.tickone);
        ticktwo = (ImageView) findViewById(R.id.ticktwo);
        tickthree = (ImageView) findViewById(R.id.tickthree);
        alltick = (ImageView) findViewById(R.id.alltick);
        clearall = (TextView) findViewById(R.id.clearall);
        tickfour = (ImageView) findViewById(R.id.tickfour);
        statusone = (TextView) findViewById(R.id.statusone);
        statustwo = (TextView) findViewById(R.id.statustwo);
        statusthree = (TextView) findViewById(R.id.statusthree);
        statusfour = (TextView) findViewById(R.id.statusfour);
        apply = (Button) findViewById(R.id.apply);


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Filter By");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(getString(R.string.filterby));
        // The row labels come from the same string resources that the listeners add to and remove
        // from tempstatus.
        statusone.setText(getString(R.string.accepted));
        statustwo.setText(getString(R.string.rejected));
        statusthree.setText(getString(R.string.news));
        statusfour.setText(getString(R.string.pending));

        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            // position and OwnerCountryID fall back to 0 when the extra is absent.
            position = intent.getIntExtra("position", 0);
            projectDetail = intent.getParcelableArrayListExtra("projectDetail");
            fromexp = intent.getStringExtra("from");
            projectRole = intent.getStringExtra("projectRole");
            shareExpenditure = intent.getStringExtra("shareExpenditure");
            shareTransaction = intent.getStringExtra("shareTransaction");
            OwnerCountryID = intent.getIntExtra("OwnerCountryID", 0);
            from = intent.getStringExtra("from");
            // Only a launch marked fromfilter restores a saved selection; any other non-empty
            // value skips both branches and leaves tempstatus empty.
            if (from != null && from.length() > 0) {
                if (from.equalsIgnoreCase("fromfilter")) {
                    // getStringArrayListExtra can yield null, which the next check handles by
                    // restoring nothing.
                    tempstatus = intent.getStringArrayListExtra("tempstatus");
                    Log.e("alex TEMP", "" + tempstatus);
                    if (tempstatus != null && tempstatus.size() > 0) {
                        for (int i = 0; i < tempstatus.size(); i++) {
                            Log.e("alex", "" + tempstatus);
                            // Fewer than five names counts as a partial selection and five or more
                            // as All; the size is the same on every pass, so every entry takes the
                            // same branch. Example: ["Accepted","Pending"] shows tickone and
                            // tickfour, sets isAccept and isPending false, clears isStatusAll and
                            // hides the All tick.
                            if (tempstatus.size() < 5) {
                                Log.e("alex", "if");

                                // Names are compared, ignoring case, with fixed English words, so
                                // a restored name with any other text marks no row.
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
                                    isStatusAll = false;
                                    alltick.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // For a full set, only the All tick is shown and each row flag is
                                // reset to unticked.
                                alltick.setVisibility(View.VISIBLE);
                                tickone.setVisibility(View.INVISIBLE);
                                tickthree.setVisibility(View.INVISIBLE);
                                ticktwo.setVisibility(View.INVISIBLE);
                                tickfour.setVisibility(View.INVISIBLE);
                                isReject = true;
                                isAccept = true;
                                isNew = true;
                                isStatusAll = true;
                                isPending = true;
                                Log.e("alex", "else");
                            }

                        }

                        Log.e(TAG, "tempstatus" + tempstatus);

                    }

                }
            } else {

                // Without a saved selection, the All tick's starting visibility from the layout
                // decides whether tempstatus starts with all five names and the rows enabled.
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
                }

            }


        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    private void setAsAction() {


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow behaves like Back and returns without applying anything.
                onBackPressed();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting All clears the individual ticks and disables the four rows, so their
                // listeners are not called while All is on.
                if (isClickAll) {
                    isAccept = true;
                    isReject = true;
                    isNew = true;
                    isPending = true;
                    l1.setEnabled(false);
                    l2.setEnabled(false);
                    l3.setEnabled(false);
                    l4.setEnabled(false);
                    tickone.setVisibility(View.INVISIBLE);
                    ticktwo.setVisibility(View.INVISIBLE);
                    tickthree.setVisibility(View.INVISIBLE);
                    tickfour.setVisibility(View.INVISIBLE);
                    alltick.setVisibility(View.VISIBLE);
                    // Each name is removed before it is added back, so a name already present ends
                    // up there once. Example: [Accepted] becomes the five resource names, starting
                    // with Accepted.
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
                    // Deselecting All removes the five names and enables the rows again, so
                    // nothing is selected until a row is clicked.
                    tempstatus.remove(getString(R.string.accepted));
                    tempstatus.remove(getString(R.string.rejected));
                    tempstatus.remove(getString(R.string.news));
                    tempstatus.remove(getString(R.string.pending));
                    tempstatus.remove(getString(R.string.needtodiscuss));
                    l1.setEnabled(true);
                    l2.setEnabled(true);
                    l3.setEnabled(true);
                    l4.setEnabled(true);
                    alltick.setVisibility(View.INVISIBLE);
                    isClickAll = true;
                    isStatusAll = false;
                }
            }
        });


        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles Accepted; the All row stays disabled while rows are being picked, and
                // deselecting this row enables it again.
                if (isClickAll) {
                    l1.setEnabled(true);
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);

                    if (isAccept) {
                        l1.setEnabled(true);
                        tickone.setVisibility(View.VISIBLE);
                        alltick.setVisibility(View.INVISIBLE);

                        isAccept = false;
                        // With isStatusAll false the name is appended. With it true, the other
                        // four names are removed and nothing is added, which relies on the
                        // accepted name already being in the list. Example: starting from the five
                        // seeded names, a click here leaves only Accepted, and a later click on
                        // Rejected appends Rejected.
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
                        // Deselecting removes only the accepted name and enables All again; the
                        // other selected rows keep their ticks.
                        all.setEnabled(true);
                        tempstatus.remove(getString(R.string.accepted));
                        tickone.setVisibility(View.INVISIBLE);
                        alltick.setVisibility(View.INVISIBLE);
                        isAccept = true;
                    }
                } else {
                    // Taken when isClickAll is false: instead of toggling Accepted, this enables
                    // All again and shows its tick.
                    all.setEnabled(true);
                    alltick.setVisibility(View.VISIBLE);
                }


            }
        });


        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the Accepted row, applied to Rejected through isReject and
                // ticktwo.
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isReject) {
                        l2.setEnabled(true);
                        ticktwo.setVisibility(View.VISIBLE);
                        // The same add-or-narrow rule as the Accepted row: append when isStatusAll
                        // is false, otherwise keep only the rejected name from the full set.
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


        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the Accepted row, applied to New through isNew and tickthree;
                // this row leaves isClickAll unchanged.
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isNew) {
                        l3.setEnabled(true);
                        tickthree.setVisibility(View.VISIBLE);
                        // Appends the new name, or narrows a full list down to it and clears
                        // isStatusAll.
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


        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the Accepted row, applied to Pending through isPending and
                // tickfour.
                if (isClickAll) {
                    all.setEnabled(false);
                    alltick.setVisibility(View.INVISIBLE);
                    if (isPending) {
                        l4.setEnabled(true);
                        tickfour.setVisibility(View.VISIBLE);
                        // Appends the pending name, or narrows a full list down to it and clears
                        // isStatusAll.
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

        // This hides the tick images and resets the flags and tempstatus, so Apply no longer uses
        // the last selection.
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alltick.setVisibility(View.INVISIBLE);
                tickone.setVisibility(View.INVISIBLE);
                ticktwo.setVisibility(View.INVISIBLE);
                tickthree.setVisibility(View.INVISIBLE);
                tickfour.setVisibility(View.INVISIBLE);
                isAccept = true;
                isReject = true;
                isNew = true;
                isPending = true;
                isClickAll = true;
                // With isStatusAll false, the next row click appends its own name to the new empty
                // list instead of removing others.
                isStatusAll = false;
                // A new list replaces the reference, so any list received from the Intent keeps
                // its contents.
                tempstatus = new ArrayList<>();
                all.setEnabled(true);
                l1.setEnabled(true);
                l2.setEnabled(true);
                l3.setEnabled(true);
                l4.setEnabled(true);


            }
        });


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityTransaction_filter.this, ActivityTransaction.class);
                // Nothing happens unless the stored list holds at least one transaction; if it is
                // null or empty, the click does nothing and this screen stays open.
                ArrayList<NewTransactionBean> newTransactionBeans = PrefSetup.getInstance().getTransactionList(ActivityTransaction_filter.this);
                intent.putExtra("from", "fromfilter");
                if (newTransactionBeans != null && newTransactionBeans.size() > 0) {
                    if (tempstatus != null && tempstatus.size() > 0) {
                        for (int i = 0; i < newTransactionBeans.size(); i++) {
                            // A transaction is added once for each selected name its status
                            // matches, ignoring case, and wrapping both sides in single quotes
                            // gives the same result as comparing the bare strings. A null status
                            // becomes 'null' through string concatenation.
                            String status = "'" + newTransactionBeans.get(i).getStatus() + "'";
                            for (int j = 0; j < tempstatus.size(); j++) {
                                String name = "'" + tempstatus.get(j) + "'";
                                if (status.equalsIgnoreCase(name))
                                    temp.add(newTransactionBeans.get(i));
                            }
                        }
                    }

                    // The filtered list and an empty status extra are attached only when a name is
                    // selected and no entry is the empty string; otherwise ActivityTransaction
                    // receives no newTransactionBeans extra.
                    if (tempstatus != null && tempstatus.size() > 0 && !tempstatus.contains("")) {
                        intent.putParcelableArrayListExtra("newTransactionBeans", temp);
                        intent.putExtra("status", "");
                    }
                    // The selection goes back under the same key that initView reads when launched
                    // with from set to fromfilter, together with the project extras this screen
                    // received.
                    intent.putExtra("tempstatus", tempstatus);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectRole", projectRole);
                    intent.putExtra("position", position);
                    intent.putExtra("OwnerCountryID", OwnerCountryID);
                    intent.putExtra("shareExpenditure", shareExpenditure);
                    intent.putExtra("shareTransaction", shareTransaction);
                    intent.putParcelableArrayListExtra("projectDetail", projectDetail);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ActivityTransaction in the task
                    // by closing the activities above it, and finish then removes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // This later call stores the same list under the same key and replaces the
                    // value from the earlier putExtra.
                    intent.putStringArrayListExtra("tempstatus", tempstatus);
                    startActivity(intent);
                    finish();
                }

            }
        });


    }



}
