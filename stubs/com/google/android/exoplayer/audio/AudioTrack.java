// Stand-in for ExoPlayer r1.5's AudioTrack: only its error types, which the project's listeners name.
package com.google.android.exoplayer.audio;

public final class AudioTrack {
    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {
    }

    public static final class WriteException extends Exception {
    }
}
