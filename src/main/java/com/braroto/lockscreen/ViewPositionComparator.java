/*
 * Sorts pager children with non-decor views first, then by childIndex within each group; a decor
 * view at index 0 sorts after a non-decor view at index 5. Both views must carry
 * ViewPagerLayoutParams, or the casts throw.
 */
package com.braroto.lockscreen;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator
{
	@Override public int compare(Object obj1, Object obj2)
	{
		View lhs = (View)obj1;
		View rhs = (View)obj2;
		return compareViews(lhs, rhs);
	}
	
	public int compareViews(View lhs, View rhs)
	{
		final ViewPagerLayoutParams llp = (ViewPagerLayoutParams)lhs.getLayoutParams();
		final ViewPagerLayoutParams rlp = (ViewPagerLayoutParams)rhs.getLayoutParams();
		// Non-decor views sort before decor views, then by child index.
		return llp.isDecor != rlp.isDecor ? (llp.isDecor ? 1 : -1) : llp.childIndex - rlp.childIndex;
	}
}
