package com.braroto.videolockscreen.util;

import android.view.View;

final class SnackbarDetachListener implements View.OnAttachStateChangeListener {

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clearing the shared reference stops dismiss from acting on a snackbar already gone; a
        // newer snackbar shown since stays.
        if (SnackbarUtils.snackbar != null && SnackbarUtils.snackbar.getView() == v) {
            SnackbarUtils.snackbar = null;
        }
    }
}
