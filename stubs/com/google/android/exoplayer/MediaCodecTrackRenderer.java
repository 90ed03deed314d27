// Stand-in for ExoPlayer r1.5's MediaCodecTrackRenderer: the base of the decoding renderers.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public static class DecoderInitializationException extends Exception {
    }

    protected MediaCodecTrackRenderer(SampleSource source, String trackType) {
        super(source, trackType);
    }
}
