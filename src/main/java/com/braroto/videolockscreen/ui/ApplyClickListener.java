/*
 * Sends clicks on the language screen's apply button to
 * LanguageSettingActivity.applySelectedLanguage, which does nothing while the selection still
 * equals the applied language.
 */
package com.braroto.videolockscreen.ui;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final LanguageSettingActivity activity;

    ApplyClickListener(LanguageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applySelectedLanguage();
    }
}
