// Stand-in for ExoPlayer r1.5's TrackRenderer: renders the tracks of one type ("video/", "audio/",
// "text/") from its sample source. It decodes nothing; the player enables it on the selected track.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    final SampleSource source;
    final String trackType;

    protected TrackRenderer(SampleSource source, String trackType) {
        this.source = source;
        this.trackType = trackType;
    }

    protected void onEnabled(MediaFormat format) {
    }

    @Override
    public void handleMessage(int messageType, Object message) {
    }
}
