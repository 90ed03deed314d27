package com.braroto.videolockscreen.ui;

import android.widget.CompoundButton;

import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.platform.SettingsPreferences;
import com.braroto.videolockscreen.util.AnalyticsTracker;

/**
 * Handles the lockscreen switch. It saves the enabled flag through the application context and
 * calls LockScreenManager.onLockRequested only when the switch turns on. It then records a
 * "lockscreen_enable" event with the new state.
 */
class LockscreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAdapter adapter;

    LockscreenSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored before the lock request, so the request already sees the switch as enabled.
        SettingsPreferences.setLockscreenEnabled(adapter.activity.getApplicationContext(), isChecked);
        if (isChecked) {
            LockScreenManager.onLockRequested();
        }

        AnalyticsTracker.trackEvent("lockscreen_enable", adapter.activity.getScreenName(), new Object[]{
                "enable", Boolean.valueOf(isChecked)
        });
    }
}
