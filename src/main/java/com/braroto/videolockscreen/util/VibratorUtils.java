/*
 * Vibrates for a given number of milliseconds, 60 by default and 30 in vibrateShort, and only
 * while enabled, which starts as true.
 */
package com.braroto.videolockscreen.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    static final String tag = VibratorUtils.class.getSimpleName();
    private static Vibrator vibrator;
    private static boolean enabled = true;

    private static Vibrator getVibrator(Context context) {
        // The Vibrator is fetched with the first context given and kept for all later calls.
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    public static void vibrate(Context context) {
        vibrate(context, 60);
    }

    public static void vibrate(Context context, long duration) {
        if (enabled) {
            getVibrator(context).vibrate(duration);
        }
    }

    /**
     * A short tick, for a control that is reached while dragging.
     */
    public static void vibrateShort(Context context) {
        vibrate(context, 30);
    }
}
