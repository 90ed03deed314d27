package com.braroto.videolockscreen.ui;

import android.view.View;

/**
 * Sends clicks on MainActivity's start button to onStartButtonClicked, which decides what to do
 * from the panel state.
 */
class StartClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onStartButtonClicked();
    }
}
