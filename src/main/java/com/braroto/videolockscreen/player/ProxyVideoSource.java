/*
 * Plays through the proxy cache. prepare starts a new ProxySource for the stored URL and file
 * name, passing on the caller's callback. release cancels it and drops the reference, so a repeat
 * release is a no-op.
 */
package com.braroto.videolockscreen.player;

import android.content.Context;

public class ProxyVideoSource implements VideoSource {

    private final String url;
    private final String fileName;
    private final Context context;

    private ProxySource proxySource;

    public ProxyVideoSource(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void prepare(SourceCallback callback) {
        proxySource = new ProxySource(context, url, fileName, callback);
        proxySource.start();
    }

    @Override
    public void release() {
        if (proxySource != null) {
            proxySource.cancel();
            proxySource = null;
        }
    }
}
