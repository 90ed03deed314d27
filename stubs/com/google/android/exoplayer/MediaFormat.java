// Stand-in for ExoPlayer r1.5's MediaFormat: the format of one track, as the stream's header gives
// it. NO_VALUE marks what the header does not give.
package com.google.android.exoplayer;

public final class MediaFormat {
    public static final int NO_VALUE = -1;

    public final String mimeType;
    public final int bitrate;
    public final long durationUs;
    public final int width;
    public final int height;

    public MediaFormat(String mimeType, int bitrate, long durationUs, int width, int height) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "MediaFormat(" + mimeType + ", " + bitrate + ", " + width + "x" + height + ", "
                + durationUs + "us)";
    }
}
