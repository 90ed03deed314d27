/*
 * Builds a renderer pipeline for one URI and gives it back through the callback. Reads go through
 * the shared disk cache, with a scheme-routing data source behind it, into one extractor sample
 * source that feeds video, audio and text renderers. The same callback receives the renderer and
 * sample-source events, posted on its main handler. Nothing is kept between calls.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.braroto.videolockscreen.player.source.SchemeRoutingDataSource;

public class ExoRendererSource implements VideoSource {

    private final Uri uri;
    private final String userAgent;
    private final Context context;

    public ExoRendererSource(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void prepare(SourceCallback callback) {
        // Hands out buffer memory in 64 KiB segments. The sample source below caps the total at
        // 256 of them (256 × 65536 bytes = 16 MiB).
        com.google.android.exoplayer.upstream.DefaultAllocator allocator = new com.google.android.exoplayer.upstream.DefaultAllocator(65536);
        Handler mainHandler = callback.getMainHandler();
        // Measures load throughput; no event listener is attached (null). The meter is also passed
        // on with the renderers.
        com.google.android.exoplayer.upstream.DefaultBandwidthMeter bandwidthMeter =
                new com.google.android.exoplayer.upstream.DefaultBandwidthMeter(mainHandler, null);
        // Cache hits are read from disk; misses are read through the routing source, which shares
        // the same bandwidth meter.
        com.google.android.exoplayer.upstream.DataSource dataSource = VideoCache.createCachedDataSource(context,
                new SchemeRoutingDataSource(context, bandwidthMeter, userAgent)
        );

        ExtractorSampleSource sampleSource = new ExtractorSampleSource(
                uri, dataSource, allocator, 256 * 65536, mainHandler, callback,
                0);

        // Video may join playback for up to 5000 ms and reports to the callback once 50 frames are
        // dropped.
        TrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT,
                1, 5000L, mainHandler,
                callback, 50);

        // No DRM session manager (null), and audio plays on the music stream.
        TrackRenderer audioRenderer = new com.google.android.exoplayer.MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT, null, true, mainHandler, callback,
                com.google.android.exoplayer.audio.AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);

        TrackRenderer textRenderer = new com.google.android.exoplayer.text.TextTrackRenderer(sampleSource, callback, mainHandler.getLooper());

        // Four slots, but only indices 0 to 2 are filled; index 3 stays null.
        TrackRenderer[] renderers = new TrackRenderer[4];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;

        callback.onRenderers(renderers, bandwidthMeter);
    }

    @Override
    public void release() {

    }
}
