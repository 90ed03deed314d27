package com.braroto.videolockscreen.ui;

import android.widget.CompoundButton;

import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.util.AnalyticsTracker;

/**
 * Handles the recommended-video switch. It saves the new state to AppSettings and records a
 * "recommend_video_enable" event with that state. It has no other side effects, unlike the
 * lockscreen and notification switches.
 */
class RecommendSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAdapter adapter;

    RecommendSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setRecommendVideoEnabled(adapter.activity, isChecked);
        AnalyticsTracker.trackEvent("recommend_video_enable", adapter.activity.getScreenName(), new Object[]{
                "enable", Boolean.valueOf(isChecked)
        });
    }
}
