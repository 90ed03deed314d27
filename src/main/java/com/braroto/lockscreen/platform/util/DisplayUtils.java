/*
 * Returns the screen size in pixels. It is measured on the first call and kept in a static Point
 * that every later call returns without querying WindowManager again.
 */
package com.braroto.lockscreen.platform.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    private static Point cachedSize;

    public static Point getScreenSize(Context context) {
        if (cachedSize == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display windowDisplay = windowManager.getDefaultDisplay();
            cachedSize = new Point();
            // From API 17, getRealSize includes system decoration areas such as the navigation
            // bar. If it throws, the value from getSize is stored instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    windowDisplay.getRealSize(cachedSize);
                    return cachedSize;
                } catch (Exception e) {
                    windowDisplay.getSize(cachedSize);
                    return cachedSize;
                }
            }
            // Older releases only offer getSize, which leaves out the system decoration areas.
            windowDisplay.getSize(cachedSize);
            return cachedSize;
        }
        return cachedSize;
    }
}
