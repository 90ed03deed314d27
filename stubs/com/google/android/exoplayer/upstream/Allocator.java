// Stand-in for ExoPlayer r1.5's Allocator: hands out the buffers that loading reads into.
package com.google.android.exoplayer.upstream;

public interface Allocator {
    byte[] allocate();
}
