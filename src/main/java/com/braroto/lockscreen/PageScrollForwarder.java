package com.braroto.lockscreen;

import android.support.v4.view.ViewPager;

/**
 * Forwards vertical pager callbacks to the lock screen view. The scroll state from
 * onPageScrollStateChanged goes to onVerticalScrollStateChanged.
 */
class PageScrollForwarder implements ViewPager.OnPageChangeListener
{
	final MultidirectionalLockScreenView view;
	
	PageScrollForwarder(MultidirectionalLockScreenView view)
	{
		this.view = view;
	}
	
	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		view.onVerticalScrolled(position, positionOffset, positionOffsetPixels);
	}
	
	@Override public void onPageSelected(int position)
	{
		view.updateVerticalIndex(position);
	}
	
	@Override public void onPageScrollStateChanged(int state)
	{
		view.onVerticalScrollStateChanged(state);
	}
}
