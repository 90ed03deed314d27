// Stand-in for ExoPlayer r1.5's MediaCodecSelector: no decoder is chosen, as nothing is decoded.
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
