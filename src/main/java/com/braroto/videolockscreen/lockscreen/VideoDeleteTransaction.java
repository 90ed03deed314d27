/*
 * Realm transaction that deletes the first stored YouTubeVideo whose youtubeId matches the given
 * id, and does nothing when no record has that id.
 */
package com.braroto.videolockscreen.lockscreen;

import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.Realm;

class VideoDeleteTransaction implements Realm.Transaction {
    final VideoContainer container;
    final String videoId;

    VideoDeleteTransaction(VideoContainer container, String videoId) {
        this.container = container;
        this.videoId = videoId;
    }

    @Override
    public void execute(Realm realm) {
        YouTubeVideo video = realm.where(YouTubeVideo.class)
                .equalTo("youtubeId", videoId)
                .findFirst();

        if (video != null) {
            video.deleteFromRealm();
        }
    }
}
