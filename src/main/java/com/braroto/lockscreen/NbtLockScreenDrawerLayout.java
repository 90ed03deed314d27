/*
 * Extends DrawerLayout so that, while the right drawer is closed, a touch starting in the upper
 * two thirds of the screen is neither intercepted nor handled. The three-argument constructor
 * measures the display height used for that check. init runs from every constructor. It sets the
 * scrim colour, edits both of the framework's private drag helpers through reflection (doubling
 * the edge size and lowering the minimum fling velocity), and sets the minimum drawer margin to 0.
 * Each reflective step catches and logs its own exceptions, so a failure skips only the rest of
 * that method.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.braroto.lockscreen.util.Logger;

import java.lang.reflect.Field;

public class NbtLockScreenDrawerLayout extends DrawerLayout {
    private static final String TAG = NbtLockScreenDrawerLayout.class.getSimpleName();
    /**
     * Measured by the three-argument constructor, which inflation reaches through the
     * two-argument one; without it this stays 0,0 and the two-thirds check never rejects a touch.
     */
    Point screenSize = new Point();
    /**
     * 288 dp in pixels. Example: at density 3.0 this is 864.
     */
    private float drawerWidth;
    private int drawerGravity = Gravity.RIGHT;
    /**
     * Read from DrawerLayout's private fields; null if the lookup failed.
     */
    private ViewDragHelper leftDragHelper;
    private ViewDragHelper rightDragHelper;

    public NbtLockScreenDrawerLayout(Context context) {
        super(context, null, 0);
        init();
    }

    public NbtLockScreenDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NbtLockScreenDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Point size = new Point();
        // On API 17 and above, getRealSize includes the system bars. On 13 to 16, getSize leaves
        // out decor. Older versions use the deprecated width and height getters.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }
        this.screenSize = size;
        init();
    }

    private void init() {
        try {
            this.drawerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 288.0f, getContext().getResources().getDisplayMetrics());
            // Below Honeycomb the scrim colour is 0, which is fully transparent.
            int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? getResources().getColor(ResourceColors.lock_screen_draw_layout_background_shadow) : 0;
            setScrimColor(color);
            // Names of DrawerLayout's private fields for its left-edge and right-edge helpers.
            this.leftDragHelper = findDragHelper("mLeftDragger");
            this.rightDragHelper = findDragHelper("mRightDragger");
            // A margin of 0 lets an open drawer reach the opposite edge of the layout.
            setMinDrawerMargin(0);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }

    // Doubles the edge size of the drawer's drag helper and lowers its minimum fling velocity
    private ViewDragHelper findDragHelper(String draggerName) {
        ViewDragHelper dragHelper = null;
        try {
            // The lookup uses DrawerLayout.class rather than getClass() because the field is
            // declared there, not in this subclass.
            Field draggerField = DrawerLayout.class.getDeclaredField(draggerName);
            draggerField.setAccessible(true);
            dragHelper = (ViewDragHelper) draggerField.get(this);
            Field edgeSizeField = dragHelper.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            // Multiplies the current value, so each call doubles it again; for example, 60 becomes
            // 120.
            edgeSizeField.setInt(dragHelper, edgeSizeField.getInt(dragHelper) * 2);
            // 10 dp per second in pixels. Example: density 2.0 gives 20.
            dragHelper.setMinVelocity(getResources().getDisplayMetrics().density * 10.0f);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
        // Null if the field read failed. If only a later step failed, the helper is returned
        // without those adjustments.
        return dragHelper;
    }

    public void setMinDrawerMargin(int margin) {
        try {
            Field marginField = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            marginField.setAccessible(true);
            marginField.set(this, margin);
            // The new margin takes effect on the next layout pass.
            requestLayout();
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the touch start is filtered, so later events
                    // of an accepted gesture pass through. Example: height 1920 puts the cutoff at
                    // 1280.
                    float y = ev.getY();
                    // Touches in the upper two thirds are ignored while the drawer is closed
                    if (!isDrawerOpen(Gravity.RIGHT) && y < this.screenSize.y * 0.6666667f) {
                        return false;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // An exception from DrawerLayout's handling is treated as not intercepting, so the
            // children still receive the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    float y = ev.getY();
                    // Touches in the upper two thirds are ignored while the drawer is closed
                    if (!isDrawerOpen(Gravity.RIGHT) && y < this.screenSize.y * 0.6666667f) {
                        return false;
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // An exception here reports the event as unhandled.
            return false;
        }
    }
}
