package com.braroto.videolockscreen.ui;

import android.view.View;

/**
 * Makes a tap on the recommended-video settings row act like a tap on its switch, so
 * RecommendSwitchListener saves the change.
 */
class RecommendRowClickListener implements View.OnClickListener {
    final SettingAdapter adapter;
    final SettingViewHolder holder;

    RecommendRowClickListener(SettingAdapter adapter, SettingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.toggleSwitch.performClick();

    }
}
