/*
 * Supplies a view pager with two kinds of tab: position 0 builds a RequestedAmountFragment and
 * every other position an ExpensesFragment. The constructor receives the project values once and
 * keeps them in fields. getItem copies them into a new Bundle each time the pager asks for a page,
 * so each fragment reads the same values from its arguments. The tab count comes from length and
 * the titles from the titles array, so the array must hold at least length entries.
 */
package com.qualetix.activity.contextualmenus.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.fragment.base.BaseFragment;
import com.qualetix.fragment.contextualmenu.transaction.expenses.ExpensesFragment;
import com.qualetix.fragment.contextualmenu.transaction.requested.RequestedAmountFragment;

import java.util.ArrayList;

/**
 * Pager adapter for the requested amount and expenses tabs of a project's transactions.
 */
public class TransactionAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed directly by page position in getPageTitle, so it needs an entry for every position
     * from 0 to length - 1.
     */
    CharSequence[] titles;
    int length;
    String projectId, projectRole, status, fromfilter, shareExpenditure;
    /**
     * The same list reference goes into both tabs' bundles under the same key.
     */
    ArrayList<NewTransactionBean> newTransactionBeans;
    int OwnerCountryID;


    /**
     * Parameterized constructor to get items
     */
    public TransactionAdapter(FragmentManager fm, CharSequence[] titles, int length, String projectId, String projectRole, String status, ArrayList<NewTransactionBean> newTransactionBeans, String fromfilter, String shareExpenditure, int OwnerCountryID) {
        super(fm);
        this.titles = titles;
        this.length = length;
        this.projectId = projectId;
        this.projectRole = projectRole;
        this.status = status;
        this.newTransactionBeans = newTransactionBeans;
        this.fromfilter = fromfilter;
        this.shareExpenditure = shareExpenditure;
        this.OwnerCountryID = OwnerCountryID;

    }

    /**
     * Setting tabs on view pager
     *
     * @param position of item
     */
    @Override
    public Fragment getItem(int position) {

        BaseFragment mFragment;

        // Only position 0 is the requested-amount tab. Any other position, such as 1 or 2, yields
        // an expenses page with the same arguments.
        if (position == 0) {

            mFragment = new RequestedAmountFragment();

            // Setting bundle to open the requested amount tab
            Bundle requested = new Bundle();
            requested.putString("projectId", projectId);
            // Both bundles use identical keys, so the two fragments can read the project values
            // the same way.
            requested.putParcelableArrayList("newTransactionBeans", newTransactionBeans);
            requested.putString("status", status);
            requested.putInt("OwnerCountryID", OwnerCountryID);
            requested.putString("fromfilter", fromfilter);
            requested.putString("shareExpenditure", shareExpenditure);
            requested.putString("projectRole",projectRole);
            mFragment.setArguments(requested);

        } else {
            mFragment = new ExpensesFragment();

            // Setting bundle to open the expenses tab
            Bundle expense = new Bundle();
            expense.putString("projectId", projectId);
            expense.putString("status", status);
            expense.putString("fromfilter", fromfilter);
            expense.putInt("OwnerCountryID", OwnerCountryID);
            expense.putString("shareExpenditure", shareExpenditure);
            expense.putParcelableArrayList("newTransactionBeans", newTransactionBeans);
            expense.putString("projectRole", projectRole);
            mFragment.setArguments(expense);

        }
        return mFragment;
    }

    /**
     * Setting titles for tabs on view pager
     *
     * @param position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A position at or past titles.length throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }


    /**
     * Setting number of fragments on view pager
     */
    @Override
    public int getCount() {
        // Taken from the constructor and not from titles.length, so the two must agree.
        return length;
    }

}
