package com.braroto.videolockscreen.lockscreen;

import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.r;

class AspectRatioUpdater implements r {
    final PlayerStateListener outer;
    final String videoId;
    final float aspectRatio;

    AspectRatioUpdater(PlayerStateListener outer, String videoId, float aspectRatio) {
        this.outer = outer;
        this.videoId = videoId;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void a(io.realm.j realm) {
        // The stored video is looked up by youtubeId. If none exists, as after deletion, nothing
        // is written.
        YouTubeVideo video = realm.b(YouTubeVideo.class)
                .a("youtubeId", videoId)
                .c();

        if (video != null) {
            video.setAspectRatio(aspectRatio);
        }
    }
}
