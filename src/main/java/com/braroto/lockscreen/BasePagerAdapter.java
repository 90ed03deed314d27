package com.braroto.lockscreen;

import android.support.v4.view.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter
{
	/**
	 * Returns the proportional width of the page at the given position.
	 *
	 * @param position Position to fetch width for.
	 * @return Proportional width for the given position.
	 */
	public float getPageWidthFactor(int position)
	{
		// The default of 1 means one page fills the whole pager width. A subclass can return, say,
		// 0.5 for half-width pages.
		return 1.f;
	}
}
