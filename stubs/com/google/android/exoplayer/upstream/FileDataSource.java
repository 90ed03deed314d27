// Stand-in for ExoPlayer r1.5's FileDataSource: reads a local file.
package com.google.android.exoplayer.upstream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the URI's path as a local file, with File.length() as its length.
 */
public final class FileDataSource extends StreamDataSource {
    public FileDataSource(TransferListener listener) {
        super(listener);
    }

    @Override
    InputStream openStream(DataSpec dataSpec) throws IOException {
        File file = new File(dataSpec.uri.getPath());
        length = file.length();
        return new FileInputStream(file);
    }
}
