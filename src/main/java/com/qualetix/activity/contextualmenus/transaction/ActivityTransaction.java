package com.qualetix.activity.contextualmenus.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.qualetix.R;
import com.qualetix.activity.base.BaseAppCompatActivity;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTransactionBean;

import java.util.ArrayList;

/**
 * A project's transactions in two tabs, requested amounts and expenses. The designer requests
 * money from here, and the requested amounts can be filtered by status.
 */
public class ActivityTransaction extends BaseAppCompatActivity {

    Toolbar toolbar;
    TabLayout tablayout;
    ViewPager pager;

    String projectId, projectRole, status, source, shareExpenditure, shareTransaction, from;
    int position, OwnerCountryID;
    ArrayList<NewGetAllProjectBean> projectDetail;
    ArrayList<NewTransactionBean> newTransactionBeans;
    ArrayList<String> tempstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        pager = (ViewPager) findViewById(R.id.pager);

        // The filter and the request form come back here with CLEAR_TOP and recreate this one, so
        // every extra is read again; an answered request brings an open one back as it is.
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        position = intent.getIntExtra("position", 0);
        projectRole = intent.getStringExtra("projectRole");
        status = intent.getStringExtra("status");
        source = intent.getStringExtra("source");
        shareExpenditure = intent.getStringExtra("shareExpenditure");
        shareTransaction = intent.getStringExtra("shareTransaction");
        OwnerCountryID = intent.getIntExtra("OwnerCountryID", 0);
        projectDetail = intent.getParcelableArrayListExtra("projectDetail");
        from = intent.getStringExtra("from");
        newTransactionBeans = intent.getParcelableArrayListExtra("newTransactionBeans");
        tempstatus = intent.getStringArrayListExtra("tempstatus");
        if (shareTransaction == null && projectDetail != null) {
            shareTransaction = projectDetail.get(position).getShareTransaction();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.transactions));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CharSequence[] titles = {getString(R.string.requestedamt), getString(R.string.expenses)};
        pager.setAdapter(new TransactionAdapter(getSupportFragmentManager(), titles, 2, projectId, projectRole,
                status, newTransactionBeans, from, shareExpenditure, OwnerCountryID));
        tablayout.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.transaction_menu, menu);
        // Only the designer requests money, not on an archived project, and only with the project
        // at hand.
        menu.findItem(R.id.addmoney).setVisible(getString(R.string.designerrole).equalsIgnoreCase(projectRole)
                && (source == null || source.length() == 0) && projectDetail != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.addmoney) {
            Intent intent = new Intent(this, ActivityTransactionAddRequestedMoney.class);
            putProjectExtras(intent);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.filter) {
            Intent intent = new Intent(this, ActivityTransaction_filter.class);
            putProjectExtras(intent);
            // Coming from the filter, it gets its ticks back.
            if ("fromfilter".equalsIgnoreCase(from)) {
                intent.putExtra("from", from);
                intent.putStringArrayListExtra("tempstatus", tempstatus);
            }
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void putProjectExtras(Intent intent) {
        intent.putExtra("projectId", projectId);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("projectDetail", projectDetail);
        intent.putExtra("projectRole", projectRole);
        intent.putExtra("shareExpenditure", shareExpenditure);
        intent.putExtra("shareTransaction", shareTransaction);
        intent.putExtra("OwnerCountryID", OwnerCountryID);
    }
}
