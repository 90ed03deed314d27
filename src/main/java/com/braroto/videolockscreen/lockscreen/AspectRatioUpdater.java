/*
 * Realm transaction that writes a measured aspect ratio onto the stored YouTubeVideo whose
 * youtubeId matches. PlayerStateListener runs it asynchronously once the video size is known.
 */
package com.braroto.videolockscreen.lockscreen;

import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.Realm;

class AspectRatioUpdater implements Realm.Transaction {
    final PlayerStateListener outer;
    final String videoId;
    final float aspectRatio;

    AspectRatioUpdater(PlayerStateListener outer, String videoId, float aspectRatio) {
        this.outer = outer;
        this.videoId = videoId;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void execute(Realm realm) {
        YouTubeVideo video = realm.where(YouTubeVideo.class)
                .equalTo("youtubeId", videoId)
                .findFirst();

        // When no record has that id, nothing is written and the transaction commits empty.
        if (video != null) {
            video.setAspectRatio(aspectRatio);
        }
    }
}
