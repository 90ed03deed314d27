/*
 * Reacts to player events for one VideoHolder. During buffering it picks the video track that best
 * fits the screen, when ready it hides the container's banner, and at the end it loops the video
 * from the start. Once the video size is known it computes the displayed aspect ratio and saves it
 * to Realm through AspectRatioUpdater. It also sets that ratio on the holder's frame layout and
 * asks the container for a matching orientation. Player errors are only logged and reported.
 */
package com.braroto.videolockscreen.lockscreen;

import android.view.Surface;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.player.PlayerEventListener;
import com.braroto.videolockscreen.player.VideoPlayer;
import com.braroto.videolockscreen.util.FormatSelector;
import com.braroto.videolockscreen.util.VideoQuality;

final class PlayerStateListener implements PlayerEventListener {
    private static final String LOG_TAG = PlayerStateListener.class.getSimpleName();

    private VideoContainer container;
    private VideoHolder holder;

    public PlayerStateListener(VideoContainer container, VideoHolder holder) {
        this.container = container;
        this.holder = holder;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        Logger.info(LOG_TAG, "onStateChanged: %b, %d", playWhenReady, state);

        VideoPlayer player = container.getPlayer();

        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                // Pick the best track that fits the screen
                selectBestTrack();
                break;

            case ExoPlayer.STATE_READY:
                container.hideBanner();
                break;

            case ExoPlayer.STATE_ENDED:
                // Play again from the start
                player.seekTo(0);
                player.setPlayWhenReady(true);

                // Cleared after looping, so the holder is not left marked as ended while it plays
                // again.
                holder.ended = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onPlayerError(Exception e) {
        Logger.error(LOG_TAG, "error=%s", e);
        Crashlytics.logException(e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.info(LOG_TAG, "onVideoSizeChanged(%d, %d, %d, %f)", width, height, unappliedRotationDegrees, pixelWidthHeightRatio);

        float rootRatio = (float)container.getRootView().getWidth() / container.getRootView().getHeight();
        // Pixel aspect counts: 1280x720 at 1.0 gives 1.778, and a 1080x1920 root gives 0.5625. A
        // height of 0 gives 1.
        float videoRatio = height == 0 ? 1 : (float)width * pixelWidthHeightRatio / height;

        String youtubeId = holder.video.getYoutubeId();
        Logger.info(LOG_TAG, "Ratio root: %f, video: %f", rootRatio, videoRatio);

        // The save is asynchronous, so the layout below is applied without waiting for the write
        // to finish.
        RealmHelper.getRealm(container.getConext()).executeTransactionAsync(new AspectRatioUpdater(this, youtubeId, videoRatio));

        // Fill the screen if aspect ratio of video is equal to
        // aspect ratio of device screen (with the threshold)
        float ratioDelta = 0.0457f;
        // Example: a 1.778 video on a 1.75 root differs by 0.028, within 0.0457, so the frame
        // takes 1.75 and fills the screen. On a 0.5625 root the same video keeps its own 1.778.
        if (Math.abs(videoRatio - rootRatio) <= ratioDelta) {
            holder.frameLayout.setAspectRatio(rootRatio);
            holder.aspectRatio = rootRatio;

        } else {
            // Otherwise keep the video's own aspect ratio
            holder.frameLayout.setAspectRatio(videoRatio);
            holder.aspectRatio = videoRatio;
        }

        // Change orientation to match video aspect ratio
        int targetOrientation = pickOrientation(rootRatio, videoRatio);
        container.applyOrientation(holder, targetOrientation, true);
    }

    /**
     * Only videoRatio decides and rootRatio is not read. Above 1.3, such as 1.778, gives
     * ROTATION_270; exactly 1.3, or a portrait 0.5625, gives ROTATION_0.
     */
    private int pickOrientation(float rootRatio, float videoRatio) {
        // 1.3 ~ (4:3)
        if(videoRatio > 1.3f) {
            return Surface.ROTATION_270;

        } else {
            return Surface.ROTATION_0;
        }
    }

    private void selectBestTrack() {
        VideoPlayer player = container.getPlayer();

        // Starting at null and -1 means nothing is selected when no track fits the root view.
        MediaFormat bestTrack = null;
        int bestTrackIndex = -1;
        int trackCount = player.getTrackCount(VideoPlayer.TYPE_VIDEO);

        VideoQuality targetQuality = holder.video.getQuality();

        for(int i = 0; i < trackCount; i++) {
            MediaFormat format = player.getTrackFormat(VideoPlayer.TYPE_VIDEO, i);
            // Only tracks of the video renderer that fit the root view compete. A track wins when
            // FormatSelector prefers it over the current best.
            if(fitsScreen(format) && bestTrack != FormatSelector.selectFormat(targetQuality, bestTrack, format)) {
                bestTrack = format;
                bestTrackIndex = i;
            }
        }

        // A switch happens only when some track qualified and it differs from the one already
        // playing, so repeated buffering events do not reselect the same track.
        if(bestTrackIndex != -1 && player.getSelectedTrack(VideoPlayer.TYPE_VIDEO) != bestTrackIndex) {
            Logger.info(LOG_TAG, "Quality(%s) [%d] Select track (%.2fMb/s) %s", targetQuality, bestTrackIndex, bestTrack.bitrate / 1e6f, bestTrack.toString());
            player.selectTrack(VideoPlayer.TYPE_VIDEO, bestTrackIndex);
        }
    }

    private boolean fitsScreen(MediaFormat format) {
        final int width = container.getRootView().getWidth();
        final int height = container.getRootView().getHeight();

        // Both dimensions must fit the root view's pixel size. On a 1080x1920 root, a 1920x1080
        // track fails because 1920 exceeds the width of 1080. Before layout the root is 0x0, so no
        // track fits.
        return format.width <= width && format.height <= height;
    }
}
