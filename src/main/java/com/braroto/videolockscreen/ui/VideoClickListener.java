package com.braroto.videolockscreen.ui;

import android.view.View;
import android.widget.Button;

import com.braroto.videolockscreen.data.AppSettings;

/**
 * Handles a click on a preferred-video button. It marks only the clicked button as selected and
 * reads the index from the button's tag. It then stores the matching value from videoValues as the
 * preferred video and starts a new PreferredVideoTask. Each click starts its own task.
 */
class VideoClickListener implements View.OnClickListener {
    final MainActivity activity;

    VideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        for (Button btn : activity.videoButtons) {
            // Compares by reference, so exactly the clicked button is selected and every other
            // button is cleared.
            btn.setSelected(view == btn);
        }

        activity.selectedVideoIndex = ((Integer)view.getTag()).intValue();
        String sourceVideo = activity.videoValues[activity.selectedVideoIndex];
        AppSettings.setPreferredVideo(activity, sourceVideo);

        new PreferredVideoTask(activity).execute();
    }
}
