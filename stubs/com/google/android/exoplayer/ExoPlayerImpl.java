// Stand-in for ExoPlayer r1.5's ExoPlayerImpl. It decodes nothing: prepare reads each sample source
// on a loader thread, then the player gives every renderer the tracks of its type, enables the
// first, and moves IDLE -> PREPARING -> BUFFERING -> READY. While READY and told to play, the
// position follows the clock to the duration, where the player ENDS; a seek from there makes it
// READY again. A source that fails is reported as a player error, back in IDLE. Listeners are
// called on the thread that created the player.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endTask = this::onEnded;
    private final List<List<MediaFormat>> tracks = new ArrayList<>();
    private final int[] selectedTracks;
    private TrackRenderer[] renderers = new TrackRenderer[0];

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long positionMs;
    private long durationMs = UNKNOWN_TIME;
    private long clockStartMs = -1;

    ExoPlayerImpl(int rendererCount) {
        selectedTracks = new int[rendererCount];
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(final TrackRenderer... renderers) {
        this.renderers = renderers;
        setState(STATE_PREPARING);
        final long positionUs = positionMs * 1000;
        new Thread("ExoPlayerImpl:Loader") {
            @Override
            public void run() {
                try {
                    Set<SampleSource> sources = new LinkedHashSet<>();
                    for (TrackRenderer renderer : renderers) {
                        if (renderer != null) sources.add(renderer.source);
                    }
                    for (SampleSource source : sources) {
                        source.prepare(positionUs);
                    }
                    handler.post(ExoPlayerImpl.this::onPrepared);
                } catch (final IOException e) {
                    handler.post(() -> onError(e));
                }
            }
        }.start();
    }

    private void onPrepared() {
        if (released) return;
        tracks.clear();
        for (int i = 0; i < selectedTracks.length; i++) {
            TrackRenderer renderer = i < renderers.length ? renderers[i] : null;
            List<MediaFormat> formats = new ArrayList<>();
            for (int t = 0; renderer != null && t < renderer.source.getTrackCount(); t++) {
                MediaFormat format = renderer.source.getFormat(t);
                if (format.mimeType.startsWith(renderer.trackType)) formats.add(format);
                durationMs = Math.max(durationMs, format.durationUs / 1000);
            }
            tracks.add(formats);
            selectedTracks[i] = formats.isEmpty() ? -1 : 0;
        }
        setState(STATE_BUFFERING);
        for (int i = 0; i < tracks.size(); i++) {
            if (selectedTracks[i] >= 0) renderers[i].onEnabled(tracks.get(i).get(selectedTracks[i]));
        }
        setState(STATE_READY);
        startClock();
    }

    private void onError(IOException e) {
        if (released) return;
        stopClock();
        setState(STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(e);
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void onEnded() {
        stopClock();
        positionMs = durationMs;
        setState(STATE_ENDED);
    }

    private void setState(final int newState) {
        state = newState;
        final boolean play = playWhenReady;
        handler.post(() -> {
            if (released) return;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(play, newState);
            }
        });
    }

    private void startClock() {
        if (state == STATE_READY && playWhenReady && clockStartMs < 0) {
            clockStartMs = SystemClock.elapsedRealtime();
            if (durationMs != UNKNOWN_TIME) handler.postDelayed(endTask, Math.max(0, durationMs - positionMs));
        }
    }

    private void stopClock() {
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        handler.removeCallbacks(endTask);
    }

    @Override
    public int getTrackCount(int rendererIndex) {
        return rendererIndex < tracks.size() ? tracks.get(rendererIndex).size() : 0;
    }

    @Override
    public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
        return tracks.get(rendererIndex).get(trackIndex);
    }

    @Override
    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        if (selectedTracks[rendererIndex] == trackIndex) return;
        selectedTracks[rendererIndex] = trackIndex;
        if (trackIndex >= 0 && rendererIndex < tracks.size()) {
            renderers[rendererIndex].onEnabled(tracks.get(rendererIndex).get(trackIndex));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        stopClock();
        this.playWhenReady = playWhenReady;
        setState(state);
        startClock();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        stopClock();
        this.positionMs = durationMs == UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs);
        if (state == STATE_ENDED) setState(STATE_READY);
        startClock();
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // This stub hands the message to the target at once, on the calling thread, whereas
        // ExoPlayer delivers it later on its own playback thread.
        target.handleMessage(messageType, message);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        if (clockStartMs < 0) return positionMs;
        long position = positionMs + SystemClock.elapsedRealtime() - clockStartMs;
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public int getBufferedPercentage() {
        // The value is fixed in this stub: 100 once READY or ENDED and 0 otherwise, unlike
        // ExoPlayer, which works it out from the buffered position over the duration.
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    @Override
    public void release() {
        released = true;
        for (TrackRenderer renderer : renderers) {
            if (renderer != null) renderer.source.release();
        }
        stopClock();
        handler.removeCallbacksAndMessages(null);
    }
}
