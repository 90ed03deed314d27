/*
 * Turns the app bar's collapse offset into a progress value and passes it to the settings
 * activity, which uses it to fade its title and header.
 */
package com.braroto.lockscreen.platform;

import android.support.design.widget.AppBarLayout;

class SettingsOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final SettingsActivity activity;

    SettingsOffsetListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // verticalOffset is zero or negative, so its absolute value over the total scroll range
        // gives 0 when fully expanded and 1 when fully collapsed; for example, -150 over a range
        // of 300 gives 0.5.
        float progress = (float) Math.abs(verticalOffset) / scrollRange;
        this.activity.updateTitleVisibility(progress);
        this.activity.updateHeaderVisibility(progress);
    }
}
