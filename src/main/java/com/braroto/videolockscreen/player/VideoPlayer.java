/*
 * Couples a RendererBuilder to an ExoPlayer with four renderer slots. The surface and mute choices
 * are stored and sent to the renderers once onRenderers delivers them, so they can be set before,
 * during or after the build. The building flag covers the gap between prepare and the builder's
 * answer, and onRenderers or onRenderersError clears it. ExoPlayer's events and the source's
 * events are both forwarded to whichever listeners are set.
 */
package com.braroto.videolockscreen.player;

import android.os.Handler;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;

/**
 * Plays one video on an ExoPlayer. prepare asks the builder for the renderers (renderer 0 plays
 * the video, renderer 1 the sound); until they come the state is ExoPlayer.STATE_PREPARING. Player
 * errors go to both listeners, failed loads to the error listener's onSourceError. Create it on the
 * main thread: events come there.
 */
public class VideoPlayer implements SourceCallback, ExoPlayer.Listener {
    /**
     * The same count as the array HttpVideoSource builds.
     */
    private static final int RENDERER_COUNT = 4;
    /**
     * Also used as the track type in getTrackCount and selectTrack, since ExoPlayer numbers track
     * types by renderer index.
     */
    public static final int TYPE_VIDEO = 0;
    private static final int TYPE_AUDIO = 1;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    /**
     * Bound to the looper of the thread that runs the constructor.
     */
    private final Handler mainHandler = new Handler();

    private PlayerEventListener listener;
    private PlayerErrorListener errorListener;
    private TrackRenderer videoRenderer;
    private TrackRenderer audioRenderer;
    private Surface surface;
    private boolean muted;
    private boolean building;

    public VideoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        playerControl = new PlayerControl(player);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setErrorListener(PlayerErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void prepare() {
        // Set before the builder runs because a builder can call onRenderers synchronously, as
        // HttpVideoSource does; setting it afterwards would leave the state stuck at preparing.
        building = true;
        rendererBuilder.prepare(this);
    }

    public void release() {
        // The builder is released first, so a build still running hands nothing to a player being
        // released.
        rendererBuilder.release();
        building = false;
        surface = null;
        player.release();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        // Reports the play-when-ready flag, so it is true even while preparing or buffering.
        return player.getPlayWhenReady();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public int getPlaybackState() {
        return building ? ExoPlayer.STATE_PREPARING : player.getPlaybackState();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (videoRenderer != null) {
            // Before the renderers exist, the surface is only stored.
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public int getTrackCount(int type) {
        return player.getTrackCount(type);
    }

    public MediaFormat getTrackFormat(int type, int index) {
        return player.getTrackFormat(type, index);
    }

    public int getSelectedTrack(int type) {
        return player.getSelectedTrack(type);
    }

    public void selectTrack(int type, int index) {
        player.setSelectedTrack(type, index);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (audioRenderer != null) {
            player.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, muted ? 0f : 1f);
        }
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        building = false;
        // Slots 0 and 1 are taken as video and sound; the others go to the player untouched.
        videoRenderer = renderers[TYPE_VIDEO];
        audioRenderer = renderers[TYPE_AUDIO];
        // Replays the stored surface and mute state onto the new renderers before the player is
        // prepared with them.
        setSurface(surface);
        setMuted(muted);
        player.prepare(renderers);
    }

    @Override
    public void onRenderersError(Exception e) {
        building = false;
        // The error listener hears of the failure twice, first as onRendererError and then as
        // onError through reportError.
        if (errorListener != null) errorListener.onRendererError(e);
        reportError(e);
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        // Load errors go only to the error listener; the event listener is not told and playback
        // is not stopped here.
        if (errorListener != null) errorListener.onSourceError(sourceId, e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (listener != null) listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener != null) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        reportError(e);
    }

    private void reportError(Exception e) {
        if (listener != null) listener.onPlayerError(e);
        if (errorListener != null) errorListener.onError(e);
    }
}
