/*
 * Relays each horizontal pager callback unchanged to the lock screen view: scroll progress, the
 * newly selected page and scroll state changes.
 */
package com.braroto.lockscreen;

import android.support.v4.view.ViewPager;

/**
 * Horizontal counterpart of the vertical forwarder. The scroll state from onPageScrollStateChanged
 * is passed to onHorizontalScrollStateChanged.
 */
class PageScrollAccessForwarder implements ViewPager.OnPageChangeListener
{
	final MultidirectionalLockScreenView view;
	
	PageScrollAccessForwarder(MultidirectionalLockScreenView view)
	{
		this.view = view;
	}
	
	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		view.onHorizontalScrolled(position, positionOffset, positionOffsetPixels);
	}
	
	@Override public void onPageSelected(int position)
	{
		// The newly selected page position becomes the view's horizontal index update.
		view.updateHorizontalIndex(position);
	}
	
	@Override public void onPageScrollStateChanged(int state)
	{
		view.onHorizontalScrollStateChanged(state);
	}
}
