/*
 * Keeps at most one snackbar on screen. show dismisses the current one before making the next, and
 * a detach listener clears the shared field once that snackbar's view leaves the window.
 */
package com.braroto.videolockscreen.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {

    private static final String tag = SnackbarUtils.class.getSimpleName();
    static Snackbar snackbar;
    private static View.OnAttachStateChangeListener dismissListener = new SnackbarDetachListener();

    public synchronized static void show(View parentView, int stringResId, int duration) {
        dismiss();
        snackbar = Snackbar.make(parentView, stringResId, duration);
        // Registered on each new view so the field is cleared when that view detaches.
        snackbar.getView().addOnAttachStateChangeListener(dismissListener);
        snackbar.show();
    }

    public synchronized static void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}
