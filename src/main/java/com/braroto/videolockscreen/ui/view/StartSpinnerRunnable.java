/*
 * Starts the dialog's spinner; the cast is unchecked, so the spinner's drawable must be an
 * AnimationDrawable.
 */
package com.braroto.videolockscreen.ui.view;

import android.graphics.drawable.AnimationDrawable;

class StartSpinnerRunnable implements Runnable {
    final LoadingDialog dialog;

    StartSpinnerRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ((AnimationDrawable) dialog.spinner.getDrawable()).start();
    }
}
