/*
 * Draws a switch as a rounded track with a circular thumb whose place is a fraction from 0 at the
 * left to 1 at the right. setChecked starts a ThumbAnimation from the thumb's current fraction to
 * the new end only when the checked state actually flips, and setThumbPosition stores a new
 * fraction and redraws.
 */
package com.braroto.lockscreen.platform.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.CompoundButton;

/**
 * The settings screens' switch: a track and a round thumb that slides from the left (off, 0.0) to
 * the right (on, 1.0) through a ThumbAnimation whenever the checked state changes.
 */
public class LPSwitch extends CompoundButton {

    private static final long THUMB_DURATION = 150;

    /** The running thumb animation, or null once it has ended. */
    Animation thumbAnimation;
    private float thumbPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public LPSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The thumb starts at the end matching the initial state, with no animation.
        thumbPosition = isChecked() ? 1.0f : 0.0f;
    }

    @Override
    public void setChecked(boolean checked) {
        // Computed before super.setChecked, since isChecked afterwards already returns the new
        // state.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            // Starting from the current fraction lets a reversal midway continue from where the
            // thumb is.
            Animation animation = new ThumbAnimation(this, thumbPosition, checked ? 1.0f : 0.0f);
            animation.setDuration(THUMB_DURATION);
            animation.setAnimationListener(new SwitchAnimationListener(this, checked));
            thumbAnimation = animation;
            startAnimation(animation);
        }
    }

    void setThumbPosition(float position) {
        thumbPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float radius = height / 2;
        // The track spans the middle half of the height and the full width.
        track.set(0, height / 4, getWidth(), height * 3 / 4);
        paint.setColor(isChecked() ? 0xFF80CBC4 : 0xFFBDBDBD);
        canvas.drawRoundRect(track, height / 4, height / 4, paint);
        paint.setColor(isChecked() ? 0xFF00897B : 0xFF757575);
        // Thumb centre runs from radius to width minus radius: width 100 and height 40 give x 20
        // at 0.0 and 80 at 1.0.
        canvas.drawCircle(radius + (getWidth() - height) * thumbPosition, radius, radius, paint);
    }
}
