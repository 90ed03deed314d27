/*
 * Holds two process-wide video caches, each created on first use. The first is a disk cache in the
 * app cache directory with least-recently-used eviction. The second is an HTTP proxy cache server
 * in its "proxy" subdirectory. Both are capped at 1 GiB. The getters are synchronized on the
 * class, so concurrent first calls build just one instance of each. Proxy file names come from a
 * shared key generator, and getProxyUrl sets a per-URL name on it before asking the server for a
 * URL.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;

import java.io.File;

public class VideoCache {

    /**
     * Shared with the proxy server built below, so overrides put here change the file names that
     * server uses.
     */
    private static final CacheKeyGenerator cacheKeyGenerator = new CacheKeyGenerator();
    private static com.google.android.exoplayer.upstream.cache.Cache exoCache = null;
    private static com.danikula.videocache.HttpProxyCacheServer proxyCache = null;

    public synchronized static com.google.android.exoplayer.upstream.cache.Cache getExoCache(Context context) {
        if (null == exoCache) {
            File dir = context.getCacheDir();
            exoCache = new com.google.android.exoplayer.upstream.cache.SimpleCache(dir,
                    new com.google.android.exoplayer.upstream.cache.LeastRecentlyUsedCacheEvictor(1024L * 1024 * 1024));
        }
        return exoCache;
    }

    public synchronized static com.danikula.videocache.HttpProxyCacheServer getProxyCache(Context context) {
        if (null == proxyCache) {
            File cacheDir = new File(context.getCacheDir(), "proxy");
            proxyCache = new com.danikula.videocache.HttpProxyCacheServer.Builder(context)
                    .maxCacheSize(1024L * 1024 * 1024)
                    .cacheDirectory(cacheDir)
                    .fileNameGenerator(cacheKeyGenerator)
                    .build();
        }
        return proxyCache;
    }

    public static com.google.android.exoplayer.upstream.DataSource createCachedDataSource(Context context,
                                           com.google.android.exoplayer.upstream.DataSource upstreamDataSource) {

        // Both flags are false: reads don't block on a locked cache span, and cache errors are not
        // ignored.
        return new com.google.android.exoplayer.upstream.cache.CacheDataSource(
                VideoCache.getExoCache(context), upstreamDataSource, false, false);
    }

    public static String getProxyUrl(Context context, String actualUrl, String key) {
        // Stored first so the server names this URL's file after key. A later call for the same
        // URL with another key replaces the mapping.
        cacheKeyGenerator.putOverride(actualUrl, key);
        return VideoCache.getProxyCache(context).getProxyUrl(actualUrl);
    }
}
