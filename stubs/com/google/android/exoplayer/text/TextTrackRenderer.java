// Stand-in for ExoPlayer r1.5's TextTrackRenderer: it renders the text tracks of its source; it
// decodes nothing.
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public final class TextTrackRenderer extends TrackRenderer {
    public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        super(source, "text/");
    }
}
