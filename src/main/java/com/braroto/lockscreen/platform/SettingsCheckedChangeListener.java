/*
 * Handles the settings screen's on/off switch. Each change is saved to the settings preferences
 * for the activity and then passed to LockScreenManager, so the lock screen's active state follows
 * the switch.
 */
package com.braroto.lockscreen.platform;

import android.widget.CompoundButton;

import com.braroto.lockscreen.LockScreenManager;

class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsCheckedChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsPreferences.setLockscreenEnabled(this.activity, isChecked);
        LockScreenManager.setActive(isChecked);
    }
}
