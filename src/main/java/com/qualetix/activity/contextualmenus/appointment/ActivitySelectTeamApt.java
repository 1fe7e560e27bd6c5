/*
 * Lets the user tick team members and returns the chosen ones to the caller. init reads the full
 * list (AllTeam) and the current choice (SelectedTeam) and builds selectedTeam, one 0 or 1 flag
 * per entry, matched by id. The adapter gets that same array and reports each click through
 * ItemClick, which writes the flag. Done rebuilds the selection from the flags in list order and
 * returns it with RESULT_OK.
 */
package com.qualetix.activity.contextualmenus.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;

import java.util.ArrayList;

public class ActivitySelectTeamApt extends BaseAppCompatActivity implements SelectTeamAdapter.ItemClickListener{

    private static final String TAG = ActivitySelectTeamApt.class.getSimpleName();
    SelectTeamAdapter adapterProjectDetailOverview;
    Toolbar toolbar;
    Button btn_done;
    RecyclerView recyler_view_overview;
    ArrayList<NewGetAllCoWorkerBean> selected_coWorkerList=new ArrayList<>();
    ArrayList<NewGetAllCoWorkerBean> itemsList;
    /**
     * Parallel to itemsList, index for index, with 1 for selected and 0 for not; the adapter
     * shares this same array.
     */
    int selectedTeam[];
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
                // The result is rebuilt from the flags, so the order follows AllTeam: flags [0, 1,
                // 1] return entries 1 and 2.
                selected_coWorkerList.clear();
               for(int i=0;i<selectedTeam.length;i++)
               {
                   if(selectedTeam[i]==1)
                   {
                       selected_coWorkerList.add(itemsList.get(i));
                   }
               }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("SelectedTeam", selected_coWorkerList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar) ;
        recyler_view_overview = (RecyclerView) findViewById(R.id.recycler_view_selectteam);
        btn_done = (Button) findViewById(R.id.btn_done);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Team");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent=getIntent();
        if (intent != null) {
            itemsList = intent.getParcelableArrayListExtra("AllTeam");
            selected_coWorkerList=intent.getParcelableArrayListExtra("SelectedTeam");
        }
        // Marks an entry 1 on its first id match and stops; with AllTeam ids [5, 7, 9] and
        // SelectedTeam [9], the flags become [0, 0, 1].
        selectedTeam=new int[itemsList.size()];
        if(!selected_coWorkerList.isEmpty())
        {
            for(int i=0;i<selectedTeam.length;i++)
            {
                for(int j=0;j<selected_coWorkerList.size();j++)
                {
                    if(itemsList.get(i).getId().equals(selected_coWorkerList.get(j).getId()))
                    {
                        selectedTeam[i]=1;
                        break;
                    }
                    else
                    {
                            selectedTeam[i]=0;
                    }
                }
            }
        }
        else
        {
            for(int i=0;i<selectedTeam.length;i++)
            {
                    selectedTeam[i]=0;
            }
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyler_view_overview.setHasFixedSize(true);
        recyler_view_overview.setItemViewCacheSize(20);
        recyler_view_overview.setDrawingCacheEnabled(true);
        recyler_view_overview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyler_view_overview.setItemAnimator(new DefaultItemAnimator());
        recyler_view_overview.setLayoutManager(llm);
        setAdapter();
    }

    private void setAdapter() {
        // With an empty list no adapter is set, so no rows show.
        if (!itemsList.isEmpty()) {
            adapterProjectDetailOverview = new SelectTeamAdapter(this, itemsList,selectedTeam);
            recyler_view_overview.setAdapter(adapterProjectDetailOverview);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back without calling setResult, so the caller gets RESULT_CANCELED; every item
        // is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }


    @Override
    public void ItemClick(int pos, int number) {
        selectedTeam[pos]=number;
        adapterProjectDetailOverview.notifyDataSetChanged();
    }
}
