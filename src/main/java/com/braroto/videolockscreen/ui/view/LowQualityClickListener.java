/*
 * Handles the normal-quality choice on a result row. It starts an AddVideoTask for the row's video
 * at NORMAL quality, passing the holder's owner, that owner's context and the tapped view. It then
 * logs the choice with the video's id and title.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.VideoQuality;

class LowQualityClickListener implements View.OnClickListener {
    final VideoViewHolder holder;
    final VideoSelectView owner;

    LowQualityClickListener(VideoViewHolder holder, VideoSelectView owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AddVideoTask(holder.owner, holder.owner.context, VideoQuality.NORMAL, v).execute(holder.video);
        AnalyticsTracker.trackEvent("btn_low", "video_select_view", "video_id", holder.video.getYoutubeId(), "title", holder.video.getTitle());
    }
}
