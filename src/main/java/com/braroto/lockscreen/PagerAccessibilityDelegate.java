/*
 * Presents the pager to accessibility services as a standard ViewPager. Events and node info
 * report its class name, whether it can scroll and, for scroll events, the page count and current
 * index. Scroll-forward and scroll-backward actions move currentItem by one page when the pager
 * allows it; the adapter and currentItem are read directly from the pager.
 */
package com.braroto.lockscreen;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
	final MultidirectionalViewPager pager;
	
	PagerAccessibilityDelegate(MultidirectionalViewPager pager)
	{
		this.pager = pager;
	}
	
	@Override public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager.class.getName());
		
		AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
		record.setScrollable(canScroll());
		
		// Count and indices are filled only for scroll events with an adapter; from and to are
		// both the current page.
		if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null)
		{
			record.setItemCount(pager.adapter.getCount());
			record.setFromIndex(pager.currentItem);
			record.setToIndex(pager.currentItem);
		}
	}
	
	@Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
	{
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ViewPager.class.getName());
		info.setScrollable(canScroll());
		if(pager.canScrollInDirection(1))
		{
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		if(pager.canScrollInDirection(-1))
		{
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}
	
	@Override public boolean performAccessibilityAction(View host, int action, Bundle args)
	{
		// The default delegate handles its actions first; only actions it declines reach the
		// scroll cases.
		if(super.performAccessibilityAction(host, action, args))
			return true;
		
		switch(action)
		{
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
			{
				// If the pager cannot move this way, control falls to return false and the action
				// reports failure.
				if(pager.canScrollInDirection(1))
				{
					pager.setCurrentItem(pager.currentItem + 1);
					return true;
				}
			}
			return false;
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
			{
				if(pager.canScrollInDirection(-1))
				{
					pager.setCurrentItem(pager.currentItem - 1);
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	private boolean canScroll()
	{
		// No adapter, or one with 0 or 1 pages, counts as not scrollable; 2 pages or more does.
		return (pager.adapter != null) && (pager.adapter.getCount() > 1);
	}
}
