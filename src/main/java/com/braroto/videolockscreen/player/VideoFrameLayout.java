/*
 * Sizes a frame to a target aspect ratio and an optional rotation. Each pass measures normally and
 * records that size as the real size. If an orientation or an aspect ratio is set, it then swaps
 * width and height for rotation, shrinks one side to match the ratio, and measures again with
 * exact specs. The setters request layout only when the value changes.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.braroto.lockscreen.util.Logger;

public class VideoFrameLayout extends FrameLayout {
    private static final String TAG = VideoFrameLayout.class.getSimpleName();
    /**
     * Width divided by height; 0 turns resizing off.
     */
    private float aspectRatio;
    private int orientation = 0;
    private int realWidth;
    private int realHeight;

    public VideoFrameLayout(Context context) {
        this(context, null);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        Logger.error(TAG, "Change orientation %d -> %d", this.orientation, orientation);

        if (this.orientation == orientation) {
            return;
        }

        this.orientation = orientation;
        requestLayout();
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded before any swap or resize, so the getters report the size the parent allowed.
        int width = realWidth = getMeasuredWidth();
        int height = realHeight = getMeasuredHeight();

        boolean rotate = orientation != 0;
        boolean resize = aspectRatio != 0;
        if (!rotate && !resize) {
            return;
        }

        // Swap the measured dimensions when rotated.
        int w = rotate ? height : width;
        // Any orientation other than 0 swaps, e.g. a 1080x1920 measure becomes w 1920, h 1080.
        int h = rotate ? width : height;

        if (resize) {
            float widthHeightRatio = (float) w / h;
            // Relative mismatch between the target and the box. Example: box 1920x1080 (1.778)
            // with target 4/3 gives 1.333 / 1.778 - 1 = -0.25.
            float aspectDeformation = aspectRatio / widthHeightRatio - 1;

            // A mismatch of at most 1% keeps the first measurement as is, swap included.
            if (Math.abs(aspectDeformation) <= 0.01f) {
                // We're within the allowed tolerance.
                return;
            }

            // Positive means the target is wider than the box, so height shrinks; otherwise width
            // shrinks. For the -0.25 case, w = (int)(1080 × 4/3) = 1440, giving 1440x1080.
            // Unrotated 1080x1920 with 16/9 gives about 2.16, so h = (int)(1080 / 1.778) = 607.
            if (aspectDeformation > 0) {
                h = (int) (w / aspectRatio);
            } else {
                w = (int) (h * aspectRatio);
            }
        }

        // Rotation alone also arrives here, just with the swapped size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

}
