/*
 * Click handler for the language settings row. It opens LanguageSettingActivity, then records a
 * "language" event under the settings screen name.
 */
package com.braroto.videolockscreen.ui;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

class LanguageRowClickListener implements View.OnClickListener {
    final SettingAdapter adapter;

    LanguageRowClickListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openLanguageSettings();

        AnalyticsTracker.trackEvent("language", adapter.activity.getScreenName(), new Object[]{
        });
    }
}
