/*
 * Plays a DRM source by delegating to a DrmSourceLoader. prepare builds and starts a new loader
 * from the stored settings and the caller's callback, and release cancels it. Results reach the
 * caller only through that loader.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;

public class DrmCachedVideoSource implements VideoSource {

    private final String url;
    private final String userAgent;
    private final com.google.android.exoplayer.drm.MediaDrmCallback drmProvider;
    private final Context context;
    private final String cacheKey;

    /**
     * Set only between prepare and release; release nulls it, so a second release does nothing.
     */
    private DrmSourceLoader loader;

    public DrmCachedVideoSource(Context context, String url, String userAgent,
                                String cacheKey, com.google.android.exoplayer.drm.MediaDrmCallback drmProvider) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.cacheKey = cacheKey;
        this.drmProvider = drmProvider;
    }

    @Override
    public void prepare(SourceCallback callback) {
        // A new loader on each call, so the source can be prepared again after release.
        loader = new DrmSourceLoader(context, url, userAgent, cacheKey, drmProvider, callback);
        loader.start();
    }

    @Override
    public void release() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }
}
