package com.braroto.videolockscreen.player.source;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.android.exoplayer.upstream.AssetDataSource;
import com.google.android.exoplayer.upstream.ContentDataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.FileDataSource;
import com.google.android.exoplayer.upstream.TransferListener;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.util.Assertions;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

/**
 * A {@link UriDataSource} that delegates to a number of underlying {@link UriDataSource}s based
 * on the scheme of the URI: {@link FileDataSource} (file:// and scheme-less paths),
 * {@link AssetDataSource} (asset:// and /android_asset/ paths), {@link ContentDataSource}
 * (content://) and a default source for all other URIs.
 */
public final class SchemeRoutingDataSource implements UriDataSource {

    private static OkHttpClient sharedClient;
    private final UriDataSource fileSource;
    private final UriDataSource assetSource;
    private final UriDataSource contentSource;
    private final UriDataSource defaultSource;

    private UriDataSource currentSource;

    public SchemeRoutingDataSource(Context context, TransferListener listener,
                                   String userAgent) {
        this(context, listener, userAgent, true);
    }

    public SchemeRoutingDataSource(Context context, TransferListener listener, String userAgent,
                                   boolean allowCrossProtocolRedirects) {
        // Network URIs go to OkHttpDataSource with no content-type check and a no-cache
        // Cache-Control header.
        this(context, listener, new OkHttpDataSource(createClient(context, allowCrossProtocolRedirects), userAgent, null,
                listener, new CacheControl.Builder().noCache().build()));
    }

    // The client is created once and shared by all instances.
    private static OkHttpClient createClient(Context context, boolean allowCrossProtocolRedirects)
    {
        // Only the first call builds the client. Its allowCrossProtocolRedirects value applies to
        // every later instance, whatever they pass.
        if (sharedClient == null)
        {
            // Connect and read each time out after 8000 ms. Stetho's network interceptor sees
            // every request.
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .followSslRedirects(allowCrossProtocolRedirects)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        }

        return sharedClient;
    }

    /**
     * Constructs a {@link UriDataSource} using a custom {@code defaultSource}
     * for network requests.
     *
     * @param context        A {@link Context}.
     * @param listener       An optional listener.
     * @param defaultSource A {@link UriDataSource} to use for non-file, non-asset, non-content URIs.
     */
    public SchemeRoutingDataSource(Context context, TransferListener listener,
                                   UriDataSource defaultSource) {
        this.defaultSource = Assertions.checkNotNull(defaultSource);
        this.fileSource = new FileDataSource(listener);
        this.assetSource = new AssetDataSource(context, listener);
        this.contentSource = new ContentDataSource(context, listener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Assertions.checkState(currentSource == null);
        String scheme = dataSpec.uri.getScheme();
        // A missing scheme is treated as a local path. Paths under /android_asset/ are routed to
        // the asset source even with a file scheme.
        if ("file".equals(scheme) || TextUtils.isEmpty(scheme)) {
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                currentSource = assetSource;
            } else {
                currentSource = fileSource;
            }
        } else if ("asset".equals(scheme)) {
            currentSource = assetSource;
        } else if ("content".equals(scheme)) {
            currentSource = contentSource;
        } else {
            currentSource = defaultSource;
        }
        // currentSource is set before delegating, so close() still reaches the chosen source if
        // its open throws.
        return currentSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Valid only between open and close, while currentSource is set.
        return currentSource.read(buffer, offset, readLength);
    }

    @Override
    public String getUri() {
        return currentSource == null ? null : currentSource.getUri();
    }

    @Override
    public void close() throws IOException {
        if (currentSource != null) {
            try {
                currentSource.close();
            } finally {
                // Cleared even when the delegate's close throws, so the next open can route again.
                currentSource = null;
            }
        }
    }

}
