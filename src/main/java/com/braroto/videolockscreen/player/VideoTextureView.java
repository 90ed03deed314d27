/*
 * A TextureView that keeps its own SurfaceTextureHandler installed as the real texture listener. A
 * listener set from outside is stored in userSurfaceListener next to a separate SurfaceListener
 * and the current Surface. A nonzero orientation makes it measure at the screen size with width
 * and height swapped. Every measure pass then sets the view's rotation from the orientation.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.braroto.lockscreen.platform.util.DisplayUtils;

public class VideoTextureView extends TextureView {
    static final String TAG = VideoTextureView.class.getSimpleName();

    private SurfaceTextureListener surfaceTextureListener;
    SurfaceTextureListener userSurfaceListener;
    SurfaceListener surfaceListener;
    /**
     * Package-private; getSurface returns whatever was last stored here, null until then.
     */
    Surface surface;

    int videoWidth;
    int videoHeight;

    private int orientation = 0;
    private int realWidth;
    private int realHeight;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Installed through super, since the overridden setter below only records the caller's
        // listener.
        surfaceTextureListener = new SurfaceTextureHandler(this);
        installListener();
    }

    private void installListener() {
        super.setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // Leaves the installed handler in place; the caller's listener is only stored.
        this.userSurfaceListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before super.onMeasure these still hold the previous pass's size (0 on the first pass).
        // In the rotated branch the screen size replaces them.
        realWidth = getMeasuredWidth();
        realHeight = getMeasuredHeight();

        if (orientation == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Rotated: measure with the screen size, width and height swapped.
            Point sSize = DisplayUtils.getScreenSize(getContext());
            realWidth = sSize.x;
            realHeight = sSize.y;

            // The specs are swapped, e.g. a 1080x1920 screen yields exact specs of 1920 wide and
            // 1080 high.
            super.onMeasure(MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY));
        }

        // Runs on every measure pass, so the view's rotation follows orientation without a
        // separate call.
        applyRotation();
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public SurfaceListener getSurfaceListener() {
        return surfaceListener;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            // Only a change requests layout; the new rotation takes effect in the next onMeasure.
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Only ROTATION_0, ROTATION_90 and ROTATION_270 are mapped (to 0, 90 and 270 degrees). Any
     * other value leaves the current rotation untouched.
     */
    private void applyRotation() {
        switch (orientation) {
            case Surface.ROTATION_0:
                setRotation(0);
                break;
            case Surface.ROTATION_90:
                setRotation(90);
                break;
            case Surface.ROTATION_270:
                setRotation(270);
                break;
            default:
        }
    }
}
