/*
 * On a tap of the select button, records an analytics event, sets the tutorial-menu flag in
 * AppSettings and asks the video container to show its overlay.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.view.View;

import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.util.AnalyticsTracker;

class VideoSelectClickListener implements View.OnClickListener {

    final VideoSelectWidget widget;

    VideoSelectClickListener(VideoSelectWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent("widget_video_add", "lockscreen");

        // set tutorial menu to be shown
        AppSettings.setTutorialMenu(widget.context, true);

        widget.getVideoContainer().showOverlay();
    }

}
