/*
 * Horizontal page adapter that gets its page count, page views and page widths from the lock
 * screen view. Each page's key object is the view itself, which isViewFromObject checks by
 * identity.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ScreenPagerAdapter extends PagerAdapter
{
	final MultidirectionalLockScreenView lockScreenView;

	public ScreenPagerAdapter(MultidirectionalLockScreenView lockScreenView, Context context)
	{
		this.lockScreenView = lockScreenView;
	}
	
	@Override public int getCount()
	{
		return lockScreenView.getHorizontalCount();
	}
	
	@Override public Object instantiateItem(ViewGroup container, int position)
	{
		// The first page reuses the shared pager when multidirectional mode is on with orientation 1
		boolean reusesSharedPager = position == 0 && lockScreenView.multidirectionalEnabled && lockScreenView.orientation == 1;
		View view = reusesSharedPager ? MultidirectionalLockScreenView.multidirectionalPager : lockScreenView.getHorizontalView(container, position);
		if(view != null)
		{
			// Index 0 puts the new page first in child order; a null view is not added but is
			// still returned as the key.
			container.addView(view, 0);
		}
		return view;
	}
	
	@Override public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}
	
	@Override public float getPageWidth(int position)
	{
		return lockScreenView.getPageWidth(position);
	}
	
	@Override public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
		// all pages are destroyed and rebuilt.
		return POSITION_NONE;
	}
	
	@Override public void startUpdate(View container) {/* Not needed */}
	@Override public void finishUpdate(View container) {/* Not needed */}
	@Override public void restoreState(Parcelable state, ClassLoader loader) {/* Not needed */}
	/**
	 * No adapter state is saved, and restoreState ignores what it is given.
	 */
	@Override public Parcelable saveState() { return null; }
}
