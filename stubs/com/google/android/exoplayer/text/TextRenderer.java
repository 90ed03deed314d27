// Stand-in for ExoPlayer r1.5's TextRenderer, the receiver of subtitle cues: none are decoded.
package com.google.android.exoplayer.text;

public interface TextRenderer {
}
