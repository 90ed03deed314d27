/*
 * A realm transaction that writes a resolved stream into the stored video with the matching id:
 * its address, its aspect ratio and a play type taken from the item's category. If no record has
 * that id, nothing is written.
 */
package com.braroto.videolockscreen.lockscreen;

import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.util.RankedItem;

import io.realm.Realm;

class VideoUrlTransaction implements Realm.Transaction {
    final VideoUrlTask owner;
    final String videoId;
    final RankedItem videoInfo;

    VideoUrlTransaction(VideoUrlTask owner, String youtubeId, RankedItem videoInfo) {
        this.owner = owner;
        this.videoId = youtubeId;
        this.videoInfo = videoInfo;
    }

    @Override
    public void execute(Realm realm) {
        YouTubeVideo updatedVideo = realm.where(YouTubeVideo.class).equalTo("youtubeId", videoId).findFirst();
        if (updatedVideo != null) {
            updatedVideo.setUrl(videoInfo.url);
            // A zero aspect ratio keeps the previous one.
            if (videoInfo.aspectRatio != 0) {
                updatedVideo.setAspectRatio(videoInfo.aspectRatio);
            }
            // getRendererBuilder switches on this play type the next time a player is built for
            // the video.
            updatedVideo.setPlayType(videoInfo.category.playType);
        }
    }
}
