/*
 * Full-screen slide selector: a draggable indicator and three targets (action, unlock and share)
 * over a dim layer. SlideTouchListener handles the gesture and reads and writes the
 * package-visible views and the start position kept here. On a press it calls animateBack() to
 * reveal the targets, and on release or cancel it calls reset() to restore everything.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braroto.lockscreen.BaseLockScreenWidget;
import com.braroto.lockscreen.LockScreenContainer;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.lockscreen.VideoContainer;

/**
 * Widget to select view
 */
public class SlideUnlockWidget extends BaseLockScreenWidget {

    private static final String TAG = SlideUnlockWidget.class.getSimpleName();

    // views
    private LayoutInflater inflater;
    private View contentView;
    View dimView;
    /**
     * The only view given a touch listener; its home position is stored in startX and startY.
     */
    View indicatorView;
    View frameIndicator;
    View shareView;
    ImageView actionView;
    ImageView unlockView;

    ImageView navigatorView;

    // parent
    VideoContainer videoContainer;

    // event listeners
    private View.OnTouchListener touchListener = new SlideTouchListener(this);

    // state
    float startX;
    /**
     * Together with startX, this is the indicator's home position, captured on the first press;
     * zero means not yet captured.
     */
    float startY;

    public SlideUnlockWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);

        videoContainer = (VideoContainer) lockScreenContainer;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as this widget's child.
        contentView = inflater.inflate(R.layout.widget_slide_selector, null);
        addView(contentView);

        dimView = contentView.findViewById(R.id.view_dim);
        // The dim layer starts transparent and is faded to full alpha during a drag.
        dimView.setAlpha(0);
        indicatorView = contentView.findViewById(R.id.view_indicator);
        frameIndicator = contentView.findViewById(R.id.frm_indicator);
        // bringToFront raises these views above the other children of the same parent, so they
        // draw on top.
        indicatorView.bringToFront();
        shareView = contentView.findViewById(R.id.view_share);
        actionView = (ImageView) contentView.findViewById(R.id.img_action);
        actionView.bringToFront();
        unlockView = (ImageView) contentView.findViewById(R.id.img_unlock);
        unlockView.bringToFront();
        navigatorView = (ImageView) contentView.findViewById(R.id.img_navigator);

        indicatorView.setOnTouchListener(touchListener);
    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    @UiThread
    public void reset() {
        // Undoes what a press did: the dim fades out over 200 ms, the other widgets are shown
        // again and the target selections are cleared.
        dimView.animate().alpha(0).setDuration(200);

        videoContainer.getVideoSelectWidget().setVisibility(View.VISIBLE);
        videoContainer.getCopyrightWidget().setVisibility(View.VISIBLE);

        actionView.setSelected(false);
        unlockView.setSelected(false);
        shareView.setSelected(false);

        // Before the first press startX is zero and there is no home position to return to, so the
        // indicator is left where it is.
        if (startX != 0) {
            indicatorView.setPressed(false);
            indicatorView.animate().x(startX).y(startY).setDuration(200).start();
            frameIndicator.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    final synchronized void animateBack(View view) {
        // The view's tag caches the view's first position as a Point, and every later call starts
        // from that stored position. The tag must therefore be null or a Point.
        Point src = (Point) view.getTag();
        if (src == null) {
            src = new Point((int) view.getX(), (int) view.getY());
            view.setTag(src);
        }

        // The translation starts at the offset from the view to the indicator's home and ends at
        // zero. For a view at (200, 800) and a home of (500, 1000), the view is first drawn 300 px
        // right and 200 px down, then slides into place while fading in over 200 ms.
        TranslateAnimation back = new TranslateAnimation(startX - src.x, 0, startY - src.y, 0);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(back);
        animationSet.addAnimation(fadeIn);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animationSet);
    }

}
