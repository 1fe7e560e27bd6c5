/*
 * Lets the user pick co-workers from a list passed in through the AllTeam, SelectedTeam and
 * NewTeam intent extras, then returns the choice to the caller. init reads the extras, runs a
 * removal pass over itemsList, and builds the selectedTeam flag array aligned with itemsList. The
 * SelectTeamAdapter reports toggles through ItemClick, which updates those flags. Done rebuilds
 * the result list from the flags, while toolbar navigation returns selected_coWorkerList as it
 * stands.
 */
package com.qualetix.activity.contextualmenus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.activity.contextualmenus.appointment.SelectTeamAdapter;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;

import java.util.ArrayList;
import java.util.HashSet;

public class ActivitySelectTeam extends BaseAppCompatActivity implements SelectTeamAdapter.ItemClickListener {
    private static final String TAG = ActivitySelectTeam.class.getSimpleName();
    RecyclerView recyler_view_overview;
    SelectTeamAdapter adapterProjectDetailOverview;
    ArrayList<NewGetAllCoWorkerBean> itemsList = new ArrayList<>();
    ArrayList<NewGetAllCoWorkerBean> selected_coWorkerList = new ArrayList<>();
    ArrayList<NewGetAllCoWorkerBean> NewTeam = new ArrayList<>();
    Toolbar toolbar;
    /**
     * One flag per itemsList position, where 1 means selected and 0 means not; the adapter and the
     * Done handler both index it by the same position as itemsList.
     */
    int selectedTeam[];

    HashSet<NewGetAllCoWorkerBean> hashSet = new HashSet<>();
    Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);
        init();
        setUpAsAction();
    }


    private void setUpAsAction() {
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the result from the flags alone, so with every flag 0 the caller gets
                // an empty list.
                selected_coWorkerList.clear();
                for (int i = 0; i < selectedTeam.length; i++) {
                    if (selectedTeam[i] == 1) {
                        selected_coWorkerList.add(itemsList.get(i));
                    } else if (selectedTeam[i] == 0) {
                        selected_coWorkerList.remove(itemsList.get(i));
                    }
                }
                Intent data = new Intent();
                // The caller reads the chosen members back under the SelectedTeam key.
                data.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
                Log.d(TAG, "selected_coWorkerListDone" + selected_coWorkerList);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyler_view_overview = (RecyclerView) findViewById(R.id.recycler_view_selectteam);
        btn_done = (Button) findViewById(R.id.btn_done);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Team");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Pending flag toggles are not applied here, because only the Done handler turns
        // selectedTeam into the result list.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        final Intent intent = getIntent();
        if (intent != null) {
            // These extras replace the field defaults, and the code below needs AllTeam and
            // SelectedTeam to be present.
            itemsList = intent.getParcelableArrayListExtra("AllTeam");
            selected_coWorkerList = intent.getParcelableArrayListExtra("SelectedTeam");
            NewTeam = intent.getParcelableArrayListExtra("NewTeam");

            // Loops over copies so that itemsList can be changed inside them without a
            // ConcurrentModificationException.
            ArrayList<NewGetAllCoWorkerBean> temp = new ArrayList<NewGetAllCoWorkerBean>(itemsList);
            for (NewGetAllCoWorkerBean newGetAllCoWorkerBean : temp) {

                ArrayList<NewGetAllCoWorkerBean> tempCoWorker = new ArrayList<NewGetAllCoWorkerBean>(selected_coWorkerList);
                for (NewGetAllCoWorkerBean newGetAllCoWorkerBean1 : tempCoWorker) {

                    if (newGetAllCoWorkerBean.getId().equalsIgnoreCase(newGetAllCoWorkerBean1.getId())) {
                        // Removes the selected-list object itself, so this relies on the bean's
                        // equals matching the itemsList entry that has the same id.
                        itemsList.remove(newGetAllCoWorkerBean1);
                    }
                }

            }

        }

        Log.d(TAG, "itemsList" + itemsList.size());
        // Sized after the removal pass so that the flags line up with the final itemsList.
        selectedTeam = new int[itemsList.size()];
        if (!selected_coWorkerList.isEmpty()) {
            // For each item, scans the selected ids; break keeps a 1 once a match is found,
            // otherwise the last comparison leaves 0. For example, items [A,B] with selected [B]
            // give flags [0,1].
            for (int i = 0; i < selectedTeam.length; i++) {
                for (int j = 0; j < selected_coWorkerList.size(); j++) {
                    if (itemsList.get(i).getId().equals(selected_coWorkerList.get(j).getId())) {
                        selectedTeam[i] = 1;
                        break;
                    } else {
                        selectedTeam[i] = 0;
                    }
                }
            }
        } else {
            // A new int array already holds zeros, so this loop only spells out the all-unselected
            // case.
            for (int i = 0; i < selectedTeam.length; i++) {
                selectedTeam[i] = 0;
            }
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyler_view_overview.setHasFixedSize(true);
        recyler_view_overview.setItemViewCacheSize(20);
        recyler_view_overview.setDrawingCacheEnabled(true);
        recyler_view_overview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyler_view_overview.getRecycledViewPool().clear();
        recyler_view_overview.setItemAnimator(new DefaultItemAnimator());
        recyler_view_overview.setLayoutManager(llm);

        setAdapter();

    }

    private void setAdapter() {
        // With an empty list no adapter is set, so adapterProjectDetailOverview stays null and
        // ItemClick is never called.
        if (!itemsList.isEmpty()) {
            adapterProjectDetailOverview = new SelectTeamAdapter(ActivitySelectTeam.this, itemsList, selectedTeam);
            recyler_view_overview.setAdapter(adapterProjectDetailOverview);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as consumed, because the method returns true whatever the
        // id.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public void ItemClick(int position, int number) {

        // Stores the flag the adapter sends for the clicked row, then redraws all rows so they
        // reflect selectedTeam.
        selectedTeam[position] = number;
        adapterProjectDetailOverview.notifyDataSetChanged();

    }
}
