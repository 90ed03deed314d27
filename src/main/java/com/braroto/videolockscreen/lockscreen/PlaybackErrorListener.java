/*
 * Receives player errors and passes each one to an optional PlayerErrorDelegate. It then recovers
 * the container for two kinds of error: a general error triggers a retry, and a source error drops
 * the current video. A retry fetches the stream again with VideoUrlTask up to three times per
 * position. After that the video is removed and its failure is reported through TaskService. With
 * no network connection, both paths only show a toast and leave the videos and counts untouched.
 */
package com.braroto.videolockscreen.lockscreen;

import android.media.MediaCodec;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.player.PlayerErrorDelegate;
import com.braroto.videolockscreen.player.PlayerErrorListener;
import com.braroto.videolockscreen.service.TaskService;
import com.braroto.videolockscreen.util.NetworkUtils;

import java.io.IOException;

final class PlaybackErrorListener implements PlayerErrorListener {
    private static final String LOG_TAG = PlaybackErrorListener.class.getSimpleName();

    private static final int RETRY_COUNTS = 3;

    /**
     * Counts are keyed by the container's current index, not by video id, and are only ever
     * increased here.
     */
    private final SparseIntArray retryCounts = new SparseIntArray();

    private VideoContainer container;
    private PlayerErrorDelegate delegate;

    public PlaybackErrorListener(VideoContainer container, PlayerErrorDelegate delegate) {
        this.container = container;
        this.delegate = delegate;
    }

    @Override
    public void onError(Exception e) {
        // The delegate sees the error first; retryPlayback runs even when no delegate is set.
        if(delegate != null) delegate.onError(e);
        retryPlayback();
    }

    @Override
    public void onAudioTrackInitError(AudioTrack.InitializationException e) {
        if(delegate != null) delegate.onAudioTrackInitError(e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        if(delegate != null) delegate.onAudioTrackWriteError(e);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed, long current) {
        if(delegate != null) delegate.onDroppedFrames(count, elapsed, current);
    }

    @Override
    public void onDecoderInitError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        if(delegate != null) delegate.onDecoderInitError(e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        if(delegate != null) delegate.onCryptoError(e);
    }

    @Override
    public void onSourceError(int type, IOException e) {
        if(delegate != null) delegate.onSourceError(type, e);

        // Wrapped so that a missing holder or a failed removal is logged and reported rather than
        // thrown back into the player.
        try {
            Crashlytics.logException(e);
            if(!NetworkUtils.isConnected(container.getConext())) {
                Toast.makeText(container.getConext(), R.string.error_internet_connection, Toast.LENGTH_SHORT).show();
            } else {
                // Reached only when connected, so an offline source error keeps the video and just
                // shows the toast.
                VideoHolder holder = container.getCurrentHolder();
                container.removeVideo(holder.video.getYoutubeId(), true);
                TaskService.reportVideoFailure(container.getConext(), holder.video.getYoutubeId());
            }

        } catch (Exception e1) {
            Logger.error(LOG_TAG, "error=%s", e1.getMessage());
            Crashlytics.logException(e1);
        }
    }

    @Override
    public void onRendererError(Exception e) {
        if(delegate != null) delegate.onRendererError(e);
    }

    private void retryPlayback() {
        if(!NetworkUtils.isConnected(container.getConext())) {
            Toast.makeText(container.getConext(), R.string.error_internet_connection, Toast.LENGTH_SHORT).show();

        } else {
            VideoHolder holder = container.getCurrentHolder();
            int current = container.getCurrent();

            // Example: the first error at index 2 reads 0, stores 1 and refetches. The fourth
            // error at index 2 reads 3, which meets RETRY_COUNTS, so that video is removed and
            // reported instead.
            int retryCount = retryCounts.get(current, 0);
            if (retryCount >= RETRY_COUNTS) {
                container.removeVideo(holder.video.getYoutubeId(), true);
                TaskService.reportVideoFailure(container.getConext(), holder.video.getYoutubeId());
            } else {
                retryCounts.put(current, retryCount + 1);
                // A new VideoUrlTask is created for each retry and given the current holder's
                // video.
                new VideoUrlTask(container).execute(holder.video);
            }
        }
    }
}
