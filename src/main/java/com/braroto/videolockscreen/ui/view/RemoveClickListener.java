/*
 * Removes a saved video from its row: the holder deletes it from storage, the adapter drops the
 * row at its current position, and analytics gets the video's id and title.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

class RemoveClickListener implements View.OnClickListener {
    final VideoViewHolder holder;
    final VideoSelectView owner;

    RemoveClickListener(VideoViewHolder holder, VideoSelectView owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.holder.removeVideo();
        this.holder.owner.adapter.removeAt(this.holder.getAdapterPosition());
        AnalyticsTracker.trackEvent("btn_remove", "video_select_view",
                new Object[]{"video_id", this.holder.video.getYoutubeId(), "title", this.holder.video.getTitle()});
    }
}
