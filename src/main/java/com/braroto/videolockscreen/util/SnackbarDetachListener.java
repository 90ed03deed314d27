package com.braroto.videolockscreen.util;

import android.view.View;

final class SnackbarDetachListener implements View.OnAttachStateChangeListener {

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clearing the shared reference stops dismiss from acting on a snackbar already gone.
        SnackbarUtils.snackbar = null;
    }
}
