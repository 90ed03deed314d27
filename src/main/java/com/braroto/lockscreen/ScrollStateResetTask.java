package com.braroto.lockscreen;

import android.support.v4.view.ViewPager;

class ScrollStateResetTask implements Runnable
{
	final MultidirectionalViewPager pager;
	
	ScrollStateResetTask(MultidirectionalViewPager pager)
	{
		this.pager = pager;
	}
	
	// Returns the pager to the idle scroll state and repopulates it
	@Override public void run()
	{
		// The scroll state is cleared before populate, so the repopulate runs with no scroll in
		// progress.
		pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
		pager.populate();
	}
}
