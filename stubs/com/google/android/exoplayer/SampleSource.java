// Stand-in for ExoPlayer r1.5's SampleSource: a source of tracks that renderers share. prepare
// blocks until the stream is read; the player calls it off the main thread.
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {
    boolean prepare(long positionUs) throws IOException;

    int getTrackCount();

    MediaFormat getFormat(int track);

    /** The player is done with the source: a load that fails from now on is not reported. */
    void release();
}
