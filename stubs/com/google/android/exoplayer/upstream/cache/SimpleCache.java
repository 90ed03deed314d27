// Stand-in for ExoPlayer r1.5's SimpleCache: one file per key in the cache folder, named by a
// hash of the key; the evictor sees them after each addition.
package com.google.android.exoplayer.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class SimpleCache implements Cache {
    private static final String SUFFIX = ".v1.exo";

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    private File fileFor(String key) {
        return new File(cacheDir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + SUFFIX);
    }

    @Override
    public synchronized File getCachedFile(String key) {
        File file = fileFor(key);
        if (!file.isFile()) return null;
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public File startFile(String key) throws IOException {
        cacheDir.mkdirs();
        return File.createTempFile("exo", ".tmp", cacheDir);
    }

    @Override
    public synchronized void commitFile(String key, File file) {
        if (!file.renameTo(fileFor(key))) {
            file.delete();
            return;
        }
        evictor.onFileAdded(cacheDir.listFiles((dir, name) -> name.endsWith(SUFFIX)));
    }
}
