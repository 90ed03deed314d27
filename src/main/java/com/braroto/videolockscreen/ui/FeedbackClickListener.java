/*
 * Click handler for the feedback settings row. It opens the activity's email chooser, then records
 * a "feedback" event under the settings screen name with an empty parameter list.
 */
package com.braroto.videolockscreen.ui;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

class FeedbackClickListener implements View.OnClickListener {
    final SettingAdapter adapter;

    FeedbackClickListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.sendFeedback();

        AnalyticsTracker.trackEvent("feedback", adapter.activity.getScreenName(), new Object[]{
        });
    }
}
