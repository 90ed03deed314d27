package com.braroto.videolockscreen.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.ai;
import com.google.android.exoplayer.ax;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.x;
import com.braroto.videolockscreen.player.source.SchemeRoutingDataSource;

/**
 * Builds the renderers synchronously inside prepare and hands them to the callback. Events go
 * through the callback's main handler.
 */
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
        // 65536-byte allocation units. The sample source below buffers 256 of them, that is
        // 16,777,216 bytes (16 MiB).
        com.google.android.exoplayer.upstream.i allocator = new com.google.android.exoplayer.upstream.i(65536);
        Handler mainHandler = callback.getMainHandler();
        com.google.android.exoplayer.upstream.j bandwidthMeter =
                new com.google.android.exoplayer.upstream.j(mainHandler, null);
        // All reads pass through the shared on-disk cache in front of the scheme-routing source.
        com.google.android.exoplayer.upstream.f dataSource = VideoCache.createCachedDataSource(context,
                new SchemeRoutingDataSource(context, bandwidthMeter, userAgent)
        );

        ExtractorSampleSource sampleSource = new ExtractorSampleSource(
                uri, dataSource, allocator, 256 * 65536, mainHandler, callback,
                0);

        ax videoRenderer = new ai(context, sampleSource, x.a,
                1, 5000L, mainHandler,
                callback, 50);

        ax audioRenderer = new com.google.android.exoplayer.s(sampleSource, x.a, null, true, mainHandler, callback,
                com.google.android.exoplayer.audio.a_2.a(context), AudioManager.STREAM_MUSIC);

        ax textRenderer = new com.google.android.exoplayer.d.g(sampleSource, callback, mainHandler.getLooper());

        // Four slots but only three are filled. renderers[3] stays null.
        ax[] renderers = new ax[4];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;

        callback.onRenderers(renderers, bandwidthMeter);
    }

    @Override
    public void release() {

    }
}
