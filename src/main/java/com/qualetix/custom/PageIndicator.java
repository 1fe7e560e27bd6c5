/*
 * Declares the calls a page indicator takes to bind to a ViewPager, follow its page changes and
 * refresh when the pages change.
 */
package com.qualetix.custom;

import android.support.v4.view.ViewPager;

/**
 * Extended ViewPager Indicator Interface
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void notifyDataSetChanged();

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
