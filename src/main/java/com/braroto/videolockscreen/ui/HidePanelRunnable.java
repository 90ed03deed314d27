/*
 * End action for the start panel's fade-out. Setting GONE removes the panel from layout, so the
 * preferred-video panel is the only one left showing.
 */
package com.braroto.videolockscreen.ui;

import android.view.View;

class HidePanelRunnable implements Runnable {
    final MainActivity activity;

    HidePanelRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPanel.setVisibility(View.GONE);
    }
}
