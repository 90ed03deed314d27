/*
 * ViewPager whose touch paging can be switched off and whose scroll speed can be scaled. The
 * constructor replaces the pager's private scroller with a DurationScroller through reflection,
 * and setScrollDurationFactor adjusts it only if that replacement succeeded. Exceptions from
 * measuring and touch handling are caught: a failed measure resets the adapter and the page, and
 * if that also fails the host Activity is finished.
 */
package com.braroto.lockscreen.pager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class LockableViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    private DurationScroller scroller = null;
    public LockableViewPager(Context context) {

        super(context);

        this.installScroller();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } catch (Exception ex) {

            // The measure failure falls back to notifying the adapter and jumping to page 0
            // without animation.
            this.resetPager();
        }
    }

    private void resetPager() {

        try {

            // A null adapter throws here, which leads to finishing the host Activity.
            this.getAdapter().notifyDataSetChanged();

            this.setCurrentItem(0, false);

        } catch (Exception ex) {

            this.finishHostActivity();
        }
    }

    private void finishHostActivity() {

        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. Returns null when the chain ends
     * without one, so nothing is finished.
     */
    private Activity getActivity() {
        Context context = getContext();

        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }

        return null;
    }

    private void installScroller() {

        try {

            // Reads the private instance field mScroller and the static sInterpolator, which is
            // why get(null) works. Any failure leaves scroller null and keeps the stock scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // The stock interpolator is reused, so only the duration changes and the easing curve
            // stays the same.
            this.scroller = new DurationScroller(this, this.getContext(), (Interpolator) interpolatorField.get(null));

            scrollerField.set(this, scroller);

        } catch (Exception ex) {

        }
    }

    public void setScrollDurationFactor (double factor) {

        // Without the installed scroller the default durations stay.
        if (this.scroller != null) {
            this.scroller.setDurationFactor(factor);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercepted = false;

        try {

            // With paging disabled, or when the superclass throws, the pager neither intercepts
            // nor consumes the event, so it goes to the children or the parent instead.
            if (pagingEnabled && super.onInterceptTouchEvent(ev)) {
                intercepted = true;
            }

        } catch (Exception ex) {

        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean handled = false;

        try {

            // This mirrors the intercept logic, so a disabled pager does not swipe even when it
            // receives the touch directly.
            if (pagingEnabled && super.onTouchEvent(ev)) {
                handled = true;
            }

        } catch (Exception ex) {

        }

        return handled;
    }

    /*
     * paging enable
     */
    public void setPagingEnabled(boolean pagingEnabled) {

        this.pagingEnabled = pagingEnabled;

    }
}
