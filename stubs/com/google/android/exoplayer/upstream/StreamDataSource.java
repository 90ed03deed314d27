// Part of the ExoPlayer r1.5 stand-in: the common reading of the file, asset and content sources,
// from the stream each opens, skipped to the position and cut to the length.
package com.google.android.exoplayer.upstream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

abstract class StreamDataSource implements UriDataSource {
    private final TransferListener listener;
    private InputStream stream;
    private String uri;
    private long bytesRemaining;

    StreamDataSource(TransferListener listener) {
        this.listener = listener;
    }

    /** The length of the resource that openStream opened, or -1 when unknown. */
    long length;

    abstract InputStream openStream(DataSpec dataSpec) throws IOException;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri.toString();
        length = -1;
        stream = openStream(dataSpec);
        long skipped = 0;
        while (skipped < dataSpec.position) {
            long n = stream.skip(dataSpec.position - skipped);
            if (n <= 0) throw new EOFException();
            skipped += n;
        }
        bytesRemaining = dataSpec.length != -1 ? dataSpec.length : length != -1 ? length - skipped : -1;
        if (listener != null) listener.onTransferStart();
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (bytesRemaining == 0) return -1;
        int read = stream.read(buffer, offset,
                bytesRemaining == -1 ? readLength : (int) Math.min(readLength, bytesRemaining));
        if (read > 0) {
            if (bytesRemaining != -1) bytesRemaining -= read;
            if (listener != null) listener.onBytesTransferred(read);
        }
        return read;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
                if (listener != null) listener.onTransferEnd();
            }
        }
    }
}
