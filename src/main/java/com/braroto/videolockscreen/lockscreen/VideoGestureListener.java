/*
 * Handles the blur view's press gesture. When the blur is ready it sets the tutorial long-tap
 * setting to true, starts playback and logs a play event carrying the current video id with method
 * long_press. On release it restores the controls. Both handlers return true to consume the event.
 */
package com.braroto.videolockscreen.lockscreen;

import android.view.View;

import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.ui.view.OnBlurPressListener;
import com.braroto.videolockscreen.util.AnalyticsTracker;

class VideoGestureListener implements OnBlurPressListener {
    final VideoContainer container;

    VideoGestureListener(VideoContainer container) {
        this.container = container;
    }

    @Override
    public boolean onBlurReady(View view) {
        AppSettings.setTutorialLongTab(container.context, true);
        container.startPlayback();
        AnalyticsTracker.trackEvent(
                "play",
                "lockscreen",
                new Object[]{"video_id", container.getCurrentHolder().video.getYoutubeId(),
                        "method", "long_press"}
        );
        return true;
    }

    @Override
    public boolean onBlurRelease(View view) {
        container.restoreControls();
        return true;
    }
}
