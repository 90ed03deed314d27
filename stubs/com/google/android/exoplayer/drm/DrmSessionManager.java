// Stand-in for ExoPlayer r1.5's DrmSessionManager: the type renderers take for protected streams.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
