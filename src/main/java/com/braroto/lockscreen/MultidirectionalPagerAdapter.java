/*
 * Supplies the vertical pages of a MultidirectionalViewPager by asking a
 * MultidirectionalLockScreenView for the page count, each page's height factor and each page's
 * view, with page 0 taken from the view's static shared pager when that mode applies. Pages are
 * the views themselves, added to and removed from the container directly.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical twin of ScreenPagerAdapter: serves the pages of the MultidirectionalViewPager.
 */
final class MultidirectionalPagerAdapter extends BasePagerAdapter
{
	final MultidirectionalLockScreenView lockScreenView;

	public MultidirectionalPagerAdapter(MultidirectionalLockScreenView lockScreenView, Context context)
	{
		this.lockScreenView = lockScreenView;
	}
	
	@Override public int getCount()
	{
		return lockScreenView.getVerticalCount();
	}
	
	@Override public Object instantiateItem(ViewGroup container, int position)
	{
		// The first page reuses the shared horizontal pager when multidirectional mode is on with
		// orientation 0
		boolean reusesSharedPager = position == 0 && lockScreenView.multidirectionalEnabled && lockScreenView.orientation == 0;
		View view = reusesSharedPager ? MultidirectionalLockScreenView.pager : lockScreenView.getVerticalView(container, position);
		// A null view is returned as the page without being added to the container.
		if(view != null)
		{
			container.addView(view, 0);
		}
		return view;
	}
	
	@Override public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}
	
	@Override public float getPageWidthFactor(int position)
	{
		return lockScreenView.getPageWidth(position);
	}
	
	@Override public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override public int getItemPosition(Object object)
	{
		// Every page counts as gone on each data change, so a pager that asks destroys it and
		// builds a fresh one.
		return POSITION_NONE;
	}
	
	@Override public void restoreState(Parcelable state, ClassLoader loader) {/* Not needed */}
	@Override public Parcelable saveState() { return null; }
}
