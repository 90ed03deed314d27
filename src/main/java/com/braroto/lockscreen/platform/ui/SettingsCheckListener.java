/*
 * Forwards each toggle change to the adapter: it takes the row's SettingsItemViewHolder from the
 * switch's tag, set in ensureItemViews, and passes that row's key and new state to
 * onSettingChanged.
 */
package com.braroto.lockscreen.platform.ui;

import android.widget.CompoundButton;

class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsAdapter adapter;

    SettingsCheckListener(final SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsItemViewHolder vh = SettingsItemViewHolder.class.cast(buttonView.getTag());
        adapter.onSettingChanged(vh.key, isChecked);
    }
}
