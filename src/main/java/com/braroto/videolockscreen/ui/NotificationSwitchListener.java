package com.braroto.videolockscreen.ui;

import android.widget.CompoundButton;

import com.braroto.lockscreen.util.NotificationServiceHelper;
import com.braroto.videolockscreen.util.AnalyticsTracker;

/**
 * Handles the notification switch. It passes the new state to
 * SettingActivity.setNotificationEnabled, which may open the system notification access screen. If
 * access is still missing afterwards, it unchecks the switch. While this listener is attached,
 * unchecking a checked switch calls it again with false, which clears the stored flag and records
 * a second event.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAdapter adapter;

    NotificationSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.activity.setNotificationEnabled(isChecked);
        if (!NotificationServiceHelper.isNotificationListenerEnabled(adapter.activity)) {
            buttonView.setChecked(false);
        }

        AnalyticsTracker.trackEvent("notification_enable", adapter.activity.getScreenName(), new Object[]{
                "enable", Boolean.valueOf(isChecked)
        });
    }
}
