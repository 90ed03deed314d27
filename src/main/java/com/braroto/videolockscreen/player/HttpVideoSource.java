/*
 * Builds the renderers for one network URL synchronously: one extractor sample source, read
 * through SchemeRoutingDataSource, feeds the video, sound and text renderers, and all their events
 * go to the callback on its main handler. prepare hands the array to callback.onRenderers before
 * it returns, so release has nothing to stop.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.braroto.videolockscreen.player.source.SchemeRoutingDataSource;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

/**
 * Streams the URL straight from the network, past the caches. Like ExoRendererSource, it builds
 * the renderers inside prepare; an optional DRM session manager goes to the sound renderer.
 */
public class HttpVideoSource implements VideoSource {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final DrmSessionManager drmSessionManager;

    public HttpVideoSource(Context context, String userAgent, String url, DrmSessionManager drmSessionManager) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public void prepare(SourceCallback callback) {
        Handler mainHandler = callback.getMainHandler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);
        // The buffer is 256 segments of 64 KiB, 16 MiB in all; the final 0 is the source id that
        // reaches onLoadError and then PlayerErrorListener.onSourceError as its type.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(Uri.parse(url),
                new SchemeRoutingDataSource(context, bandwidthMeter, userAgent), new DefaultAllocator(65536),
                256 * 65536, mainHandler, callback, 0);

        TrackRenderer[] renderers = new TrackRenderer[4];
        // Slots 0 and 1 match what VideoPlayer takes as video and sound; 5000 is the allowed
        // joining time in ms and 50 the dropped-frame count at which onDroppedFrames fires.
        renderers[0] = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT,
                1, 5000L, mainHandler, callback, 50);
        // The true lets clear samples play before a DRM key is ready.
        renderers[1] = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT,
                drmSessionManager, true, mainHandler, callback, AudioCapabilities.getCapabilities(context),
                AudioManager.STREAM_MUSIC);
        // The callback is also the text output, fed on the main looper.
        renderers[2] = new TextTrackRenderer(sampleSource, callback, mainHandler.getLooper());
        callback.onRenderers(renderers, bandwidthMeter);
    }

    @Override
    public void release() {
    }
}
