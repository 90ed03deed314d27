/*
 * Small overlay that plays the indicator animation for three passes' worth of time and then
 * freezes on its last frame. Construction inflates the layout and posts
 * StartIndicatorAnimRunnable, which starts the animation once the image is attached. That runnable
 * schedules StopIndicatorRunnable on the main handler, and StopIndicatorRunnable calls
 * showLastFrame. The view asks to wrap its content at the top centre of a FrameLayout parent.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;

public class IndicatorView extends FrameLayout {
    private static final String TAG = IndicatorView.class.getSimpleName();
    ImageView indicator;
    Handler handler;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_indicator, this, false);
        addView(view);

        handler = new Handler(Looper.getMainLooper());

        indicator = (ImageView) view.findViewById(R.id.img_indicator);
        indicator.post(new StartIndicatorAnimRunnable(this));

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Expects the image to still hold an AnimationDrawable. It stops the animation and swaps in
     * the final frame as a static drawable, so a second call would fail the cast.
     */
    final void showLastFrame() {
        AnimationDrawable animation = (AnimationDrawable) indicator.getDrawable();
        animation.stop();

        Drawable lastFrame = animation.getFrame(animation.getNumberOfFrames() - 1);
        indicator.setImageDrawable(lastFrame);
    }

    /**
     * Errors while detaching are only logged, so callers can use this whether or not the view is
     * attached.
     */
    public void removeFromParent() {
        try {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }
}
