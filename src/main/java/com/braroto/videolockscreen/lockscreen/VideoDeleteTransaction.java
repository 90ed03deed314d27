package com.braroto.videolockscreen.lockscreen;

import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.r;

class VideoDeleteTransaction implements r {
    final VideoContainer container;
    final String videoId;

    VideoDeleteTransaction(VideoContainer container, String videoId) {
        this.container = container;
        this.videoId = videoId;
    }

    @Override
    public void a(io.realm.j realm) {
        // Deletes the stored video with this youtubeId. When no row matches, nothing happens.
        YouTubeVideo video = realm.b(YouTubeVideo.class)
                .a("youtubeId", videoId)
                .c();

        if (video != null) {
            video.deleteFromRealm();
        }
    }
}
