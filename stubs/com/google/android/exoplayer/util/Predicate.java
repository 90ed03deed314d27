// Stand-in for ExoPlayer r1.5's Predicate.
package com.google.android.exoplayer.util;

public interface Predicate<T> {
    boolean evaluate(T input);
}
