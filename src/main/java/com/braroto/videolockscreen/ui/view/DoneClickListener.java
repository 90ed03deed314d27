/*
 * Handles the done button: it records the tap for analytics and starts the slide-down close, which
 * ignores repeats while a close is already running.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

class DoneClickListener implements View.OnClickListener {
    final VideoSelectView owner;

    DoneClickListener(VideoSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent("btn_done", "video_select_view");
        owner.close();
    }
}
