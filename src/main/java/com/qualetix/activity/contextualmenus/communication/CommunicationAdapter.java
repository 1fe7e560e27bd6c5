/*
 * Supplies a view pager with communication pages: position 0 builds an ApprovalFragment, 1 a
 * ClarificationFragment, and every later position a RecommendationFragment. Each page gets an
 * argument bundle filled from the same constructor values: project id, role, status, origin,
 * source, position string and the filtered list. Tab titles and the page count also come from the
 * constructor, so the titles array needs at least as many entries as the count.
 */
package com.qualetix.activity.contextualmenus.communication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.fragment.contextualmenu.communication.ApprovalFragment;
import com.qualetix.fragment.contextualmenu.communication.ClarificationFragment;
import com.qualetix.fragment.contextualmenu.communication.RecommendationFragment;

import java.util.ArrayList;

public class CommunicationAdapter extends FragmentPagerAdapter {

    /**
     * The log tag is taken from ApprovalFragment's simple name.
     */
    private static final String TAG = ApprovalFragment.class.getSimpleName();
    CharSequence Titles[];
    /**
     * The page count reported to the pager, kept separately from the titles array length.
     */
    int length;

    String projectId;
    String projectRole;
    String status;
    String from;
    String source;
    /**
     * A string forwarded to every page under the "position" key; it is not the pager's page index.
     */
    String pos;
    ArrayList<NewCommunicationListsBean> datafromfilter;

    public CommunicationAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb,
                                String projectId, String projectRole, String status, String from, ArrayList<NewCommunicationListsBean> datafromfilter, String source, String position) {
        super(fm);

        this.Titles = mTitles;
        this.length = mNumbOfTabsumb;
        this.projectId = projectId;
        this.projectRole = projectRole;
        this.status = status;
        this.from = from;
        this.datafromfilter = datafromfilter;
        this.source = source;
        pos = position;

        Log.e(TAG, "alex position" + position);
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when its manager holds no fragment for this
        // position yet, so these arguments reach newly created pages only.
        Fragment fragment = null;

        if (position == 0) {
            fragment = new ApprovalFragment();
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putString("status", status);
            bundle.putString("from", from);
            bundle.putString("source", source);
            bundle.putString("position", pos);
            // putParcelableArrayList accepts only a list of Parcelable elements, so
            // NewCommunicationListsBean must implement Parcelable for this call to compile.
            bundle.putParcelableArrayList("datafromfilter", datafromfilter);
            bundle.putString("projectRole", projectRole);
            fragment.setArguments(bundle);

        } else if (position == 1) {
            fragment = new ClarificationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putString("status", status);
            bundle.putString("source", source);
            bundle.putString("from", from);
            bundle.putString("position", pos);
            bundle.putParcelableArrayList("datafromfilter", datafromfilter);
            bundle.putString("projectRole", projectRole);
            fragment.setArguments(bundle);

        } else {
            // Any position other than 0 or 1 lands here, so a count above 3 adds more
            // recommendation pages.
            fragment = new RecommendationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putString("status", status);
            bundle.putString("from", from);
            bundle.putString("source", source);
            bundle.putString("position", pos);
            bundle.putParcelableArrayList("datafromfilter", datafromfilter);
            bundle.putString("projectRole", projectRole);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so entry 0 labels the approval page and entry 1 the
        // clarification page.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return length;
    }
}
