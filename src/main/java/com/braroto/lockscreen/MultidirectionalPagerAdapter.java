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
	final MultidirectionalLockScreenView pager;

	public MultidirectionalPagerAdapter(MultidirectionalLockScreenView v, Context context)
	{
		pager = v;
	}
	
	@Override public int getCount()
	{
		return pager.getVerticalCount();
	}
	
	@Override public Object instantiateItem(ViewGroup container, int position)
	{
		// The first page reuses the shared horizontal pager when multidirectional mode is on with
		// orientation 0
		boolean isFake = position == 0 && pager.multidirectionalEnabled && pager.orientation == 0;
		View view = isFake ? MultidirectionalLockScreenView.pager : pager.getVerticalView(container, position);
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
		return pager.getPageWidth(position);
	}
	
	@Override public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
	
	@Override public void restoreState(Parcelable state, ClassLoader loader) {/* Not needed */}
	@Override public Parcelable saveState() { return null; }
}
