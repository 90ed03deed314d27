package com.braroto.videolockscreen.ui;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

/**
 * Click handler for the turn-off-system-locker row. It opens the system new-password screen, then
 * records a "turnoff_system_locker" event with no extra parameters.
 */
class TurnOffClickListener implements View.OnClickListener {
    final SettingAdapter adapter;

    TurnOffClickListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openPasswordSettings();

        AnalyticsTracker.trackEvent("turnoff_system_locker", adapter.activity.getScreenName(), new Object[]{
        });
    }
}
