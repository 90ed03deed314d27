// Stand-in for ExoPlayer r1.5's ContentDataSource: reads a content:// URI through the resolver.
package com.google.android.exoplayer.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a content URI read-only through the resolver; a null descriptor throws
 * FileNotFoundException, else the length is the descriptor's.
 */
public final class ContentDataSource extends StreamDataSource {
    private final ContentResolver resolver;

    public ContentDataSource(Context context, TransferListener listener) {
        super(listener);
        resolver = context.getContentResolver();
    }

    @Override
    InputStream openStream(DataSpec dataSpec) throws IOException {
        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(dataSpec.uri, "r");
        if (descriptor == null) throw new FileNotFoundException(dataSpec.uri.toString());
        length = descriptor.getLength();
        return descriptor.createInputStream();
    }
}
