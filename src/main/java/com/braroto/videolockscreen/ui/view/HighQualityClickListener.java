/*
 * Handles the high-quality choice on a result row. It starts an AddVideoTask for the row's video
 * at HIGH quality, passing the holder's owner, that owner's context and the tapped view. It then
 * logs the choice with the video's id and title.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.VideoQuality;

class HighQualityClickListener implements View.OnClickListener {
    final VideoViewHolder holder;
    final VideoSelectView owner;

    HighQualityClickListener(VideoViewHolder holder, VideoSelectView owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AddVideoTask(holder.owner, holder.owner.context, VideoQuality.HIGH, v).execute(holder.video);
        AnalyticsTracker.trackEvent("btn_high", "video_select_view", "video_id", holder.video.getYoutubeId(), "title", holder.video.getTitle());
    }
}
