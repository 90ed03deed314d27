/*
 * Sends both adapter change and invalidation notices to pager.dataSetChanged, so the pager resyncs
 * the same way in either case.
 */
package com.braroto.lockscreen;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver
{
	final MultidirectionalViewPager pager;
	
	PagerDataObserver(MultidirectionalViewPager pager)
	{
		this.pager = pager;
	}
	
	@Override public void onChanged()
	{
		pager.dataSetChanged();
	}
	
	@Override public void onInvalidated()
	{
		pager.dataSetChanged();
	}
}
