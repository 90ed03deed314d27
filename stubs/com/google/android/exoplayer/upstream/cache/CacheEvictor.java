// Stand-in for ExoPlayer r1.5's CacheEvictor: decides which cached files go.
package com.google.android.exoplayer.upstream.cache;

import java.io.File;

public interface CacheEvictor {
    /** Called after a file is added, with all of the cache's files. */
    void onFileAdded(File[] cachedFiles);
}
