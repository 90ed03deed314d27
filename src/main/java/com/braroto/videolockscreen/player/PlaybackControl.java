/*
 * Implements every PlayerErrorListener callback by writing one line to the lock screen's Logger,
 * tagged with the class name, and does nothing else, so no error stops or retries playback here.
 */
package com.braroto.videolockscreen.player;

import android.media.MediaCodec;

import com.braroto.lockscreen.util.Logger;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

import java.io.IOException;

/**
 * The lock screen's error delegate: it logs each player error.
 */
public class PlaybackControl implements PlayerErrorDelegate {
    private static final String TAG = PlaybackControl.class.getSimpleName();

    @Override
    public void onError(Exception e) {
        Logger.error(TAG, "playerError=%s", e);
    }

    @Override
    public void onAudioTrackInitError(AudioTrack.InitializationException e) {
        Logger.error(TAG, "audioTrackInitError=%s", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        Logger.error(TAG, "audioTrackWriteError=%s", e);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed, long current) {
        // Only dropped frames log as a warning; count 50, elapsed 1200 and current 3000 give
        // "droppedFrames=50 in 1200ms at 3000ms".
        Logger.warn(TAG, "droppedFrames=%d in %dms at %dms", count, elapsed, current);
    }

    @Override
    public void onDecoderInitError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        Logger.error(TAG, "decoderInitError=%s", e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        Logger.error(TAG, "cryptoError=%s", e);
    }

    @Override
    public void onSourceError(int type, IOException e) {
        // type is the id the sample source was built with, 0 for HttpVideoSource.
        Logger.error(TAG, "sourceError(%d)=%s", type, e);
    }

    @Override
    public void onRendererError(Exception e) {
        Logger.error(TAG, "rendererError=%s", e);
    }
}
