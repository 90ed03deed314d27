/*
 * Shows one toast at a time: show cancels the last toast it made before showing a new one. cancel
 * clears the field, so a second cancel does nothing.
 */
package com.braroto.videolockscreen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static final String tag = ToastUtils.class.getSimpleName();
    private static Toast toast;

    public static synchronized void show(Context context, int stringResId, int duration) {
        cancel();
        toast = Toast.makeText(context, stringResId, duration);
        toast.show();
    }

    public static synchronized void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
