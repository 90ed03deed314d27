/*
 * End action for the start button's fade-out. Setting GONE removes the invisible button from
 * layout, so it can no longer be clicked.
 */
package com.braroto.videolockscreen.ui;

import android.view.View;

class HideButtonRunnable implements Runnable {
    final MainActivity activity;

    HideButtonRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startButton.setVisibility(View.GONE);
    }
}
