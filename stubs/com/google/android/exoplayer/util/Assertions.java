// Stand-in for ExoPlayer r1.5's Assertions.
package com.google.android.exoplayer.util;

/**
 * Throws on null or false input.
 */
public final class Assertions {
    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
