/*
 * Click handler for the invite settings row. It opens the share chooser through
 * SettingActivity.shareApp, then records an "invite_friend" event that carries no extra
 * parameters.
 */
package com.braroto.videolockscreen.ui;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

class InviteClickListener implements View.OnClickListener {
    final SettingAdapter adapter;

    InviteClickListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.shareApp();

        AnalyticsTracker.trackEvent("invite_friend", adapter.activity.getScreenName(), new Object[]{
        });
    }
}
