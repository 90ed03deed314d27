// Stand-in for ExoPlayer r1.5's AssetDataSource: reads from the app's assets (asset:///path or
// file:///android_asset/path).
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the asset named by the URI's path, with "/android_asset/" (15 characters) or the leading
 * "/" cut off, and takes its length from available().
 */
public final class AssetDataSource extends StreamDataSource {
    private final AssetManager assets;

    public AssetDataSource(Context context, TransferListener listener) {
        super(listener);
        assets = context.getAssets();
    }

    @Override
    InputStream openStream(DataSpec dataSpec) throws IOException {
        String path = dataSpec.uri.getPath();
        path = path.startsWith("/android_asset/") ? path.substring(15) : path.substring(1);
        InputStream stream = assets.open(path, AssetManager.ACCESS_RANDOM);
        length = stream.available();
        return stream;
    }
}
