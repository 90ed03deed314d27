/*
 * Scroller that scales every requested scroll duration by a factor, which lets LockableViewPager
 * slow down or speed up page animations.
 */
package com.braroto.lockscreen.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class DurationScroller extends Scroller {

    final LockableViewPager pager;

    private double durationFactor = 1.0;

    public DurationScroller(LockableViewPager pager, Context context, Interpolator interpolator) {

        super(context, interpolator);

        this.pager = pager;
    }

    /*
     * Set the factor by which the duration will change
     */
    public void setDurationFactor(double factor) {

        this.durationFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: 250 ms at factor 1.5 becomes 375, and at factor 0.1
        // becomes 25.
        super.startScroll(startX, startY, dx, dy, (int) (duration * this.durationFactor));
    }
}
