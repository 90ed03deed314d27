// Stand-in for ExoPlayer r1.5's LeastRecentlyUsedCacheEvictor: deletes the least recently used
// files until the rest fit in maxBytes.
package com.google.android.exoplayer.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void onFileAdded(File[] cachedFiles) {
        Arrays.sort(cachedFiles, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : cachedFiles) total += file.length();
        for (int i = 0; total > maxBytes && i < cachedFiles.length; i++) {
            total -= cachedFiles[i].length();
            cachedFiles[i].delete();
        }
    }
}
