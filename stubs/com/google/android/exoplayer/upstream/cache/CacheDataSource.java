// Stand-in for ExoPlayer r1.5's CacheDataSource: a resource read whole from upstream is written to
// the cache as it passes, and later reads of it come from the cache.
package com.google.android.exoplayer.upstream.cache;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Unlike ExoPlayer, which caches any range in spans, this stub caches only reads from position 0
 * with unbounded length.
 */
public final class CacheDataSource implements DataSource {
    private final Cache cache;
    private final DataSource upstream;

    private RandomAccessFile cachedFile;
    private long bytesRemaining;
    private String key;
    private File newFile;
    private OutputStream sink;

    /**
     * blockOnCache and ignoreCacheOnError are ignored here; ExoPlayer uses them to wait on a
     * locked cache and skip it after errors.
     */
    public CacheDataSource(Cache cache, DataSource upstream, boolean blockOnCache, boolean ignoreCacheOnError) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        File file = cache.getCachedFile(key);
        if (file != null) {
            cachedFile = new RandomAccessFile(file, "r");
            cachedFile.seek(dataSpec.position);
            bytesRemaining = dataSpec.length != -1 ? dataSpec.length : cachedFile.length() - dataSpec.position;
            return bytesRemaining;
        }
        long length = upstream.open(dataSpec);
        if (dataSpec.position == 0 && dataSpec.length == -1) {
            newFile = cache.startFile(key);
            sink = new FileOutputStream(newFile);
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (cachedFile != null) {
            if (bytesRemaining == 0) return -1;
            int read = cachedFile.read(buffer, offset, (int) Math.min(readLength, bytesRemaining));
            if (read > 0) bytesRemaining -= read;
            return read;
        }
        int read = upstream.read(buffer, offset, readLength);
        if (sink != null) {
            if (read > 0) {
                sink.write(buffer, offset, read);
            } else if (read == -1) {
                sink.close();
                sink = null;
                cache.commitFile(key, newFile);
                newFile = null;
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        if (cachedFile != null) {
            cachedFile.close();
            cachedFile = null;
            return;
        }
        try {
            upstream.close();
        } finally {
            if (sink != null) {
                sink.close();
                sink = null;
                newFile.delete();
            }
        }
    }
}
