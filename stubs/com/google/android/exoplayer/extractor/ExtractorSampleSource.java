// Stand-in for ExoPlayer r1.5's ExtractorSampleSource. It decodes nothing: prepare reads the whole
// stream through the given DataSource and takes each track's format from the MP4 header (the moov
// box, before or after the media data): type and sample format from hdlr and stsd, size from tkhd,
// duration from mdhd, and bitrate from the sample sizes in stsz over that duration. As r1.x does by
// default, each failed read is reported to the listener as a load error and retried 3 times, after
// 1, 2 and 3 seconds, before it is thrown to the player; a released source reports and retries no
// more.
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ExtractorSampleSource implements SampleSource {

    private static final int MIN_LOADABLE_RETRY_COUNT = 3;

    public interface EventListener {
        void onLoadError(int sourceId, IOException e);
    }

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;
    private List<MediaFormat> formats;
    private volatile boolean released;

    /**
     * The requested buffer size is ignored in this stub, whereas ExoPlayer caps its sample buffer
     * at that many bytes.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
                                 Handler eventHandler, EventListener eventListener, int eventSourceId) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
    }

    @Override
    public synchronized boolean prepare(long positionUs) throws IOException {
        for (int errors = 1; formats == null; errors++) {
            try {
                formats = load();
            } catch (final IOException e) {
                if (eventHandler != null && eventListener != null) {
                    eventHandler.post(() -> {
                        if (!released) eventListener.onLoadError(eventSourceId, e);
                    });
                }
                if (errors > MIN_LOADABLE_RETRY_COUNT) throw e;
                try {
                    Thread.sleep(errors * 1000L);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
                if (released) throw e;
            }
        }
        return true;
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public int getTrackCount() {
        return formats.size();
    }

    @Override
    public MediaFormat getFormat(int track) {
        return formats.get(track);
    }

    /**
     * Only MP4 is parsed here, reading on to the end of the stream, whereas ExoPlayer sniffs the
     * container among several extractors and loads only as far ahead as playback needs.
     */
    private List<MediaFormat> load() throws IOException {
        byte[] buffer = allocator.allocate();
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        List<MediaFormat> tracks = null;
        try {
            dataSource.open(new DataSpec(uri, 0, -1, null));
            // Top-level boxes: the header of each is gathered in box, a moov is kept whole, and
            // the bytes of any other box are read past.
            long boxRemaining = 0;
            int headerSize = 0;
            boolean keep = false;
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                for (int i = 0; i < read; ) {
                    if (boxRemaining == 0 && box.size() < 16) {
                        box.write(buffer[i++]);
                        ByteBuffer header = ByteBuffer.wrap(box.toByteArray());
                        if (box.size() == 8 || box.size() == 16) {
                            long size = header.getInt(0) & 0xffffffffL;
                            if (size == 1 && box.size() == 8) continue;
                            if (size == 1) size = header.getLong(8);
                            keep = "moov".equals(type(header, 4));
                            headerSize = box.size();
                            boxRemaining = size == 0 ? Long.MAX_VALUE : size - headerSize;
                            if (boxRemaining < 0) throw new IOException("Bad MP4 box in " + uri);
                            if (!keep) box.reset();
                        }
                        continue;
                    }
                    int n = (int) Math.min(read - i, boxRemaining);
                    if (keep) box.write(buffer, i, n);
                    i += n;
                    boxRemaining -= n;
                    if (boxRemaining == 0 && keep) {
                        tracks = parseMoov(ByteBuffer.wrap(box.toByteArray(), headerSize,
                                box.size() - headerSize).slice());
                        box.reset();
                        keep = false;
                    }
                }
            }
        } finally {
            dataSource.close();
        }
        if (tracks == null) throw new IOException("No MP4 header in " + uri);
        return tracks;
    }

    private List<MediaFormat> parseMoov(ByteBuffer moov) throws IOException {
        try {
            return parseTracks(moov);
        } catch (RuntimeException e) {
            throw new IOException("Bad MP4 header in " + uri, e);
        }
    }

    private static List<MediaFormat> parseTracks(ByteBuffer moov) {
        List<MediaFormat> formats = new ArrayList<>();
        for (ByteBuffer trak : children(moov, "trak")) {
            ByteBuffer tkhd = child(trak, "tkhd");
            ByteBuffer mdia = child(trak, "mdia");
            ByteBuffer mdhd = child(mdia, "mdhd");
            ByteBuffer stbl = child(child(mdia, "minf"), "stbl");
            ByteBuffer stsd = child(stbl, "stsd");
            ByteBuffer stsz = child(stbl, "stsz");

            boolean v1 = mdhd.get(0) == 1;
            long timescale = mdhd.getInt(v1 ? 20 : 12) & 0xffffffffL;
            long duration = v1 ? mdhd.getLong(24) : mdhd.getInt(16) & 0xffffffffL;
            long bytes = stsz.getInt(4) & 0xffffffffL;
            int sampleCount = stsz.getInt(8);
            if (bytes == 0) {
                for (int i = 0; i < sampleCount; i++) bytes += stsz.getInt(12 + 4 * i) & 0xffffffffL;
            } else {
                bytes *= sampleCount;
            }

            String handler = type(child(mdia, "hdlr"), 8);
            String kind = handler.equals("vide") ? "video/" : handler.equals("soun") ? "audio/"
                    : handler.equals("text") || handler.equals("sbtl") || handler.equals("subt") ? "text/"
                    : "application/";
            int sizeOffset = tkhd.get(0) == 1 ? 88 : 76;
            boolean video = kind.equals("video/");
            formats.add(new MediaFormat(kind + type(stsd, 12),
                    duration > 0 ? (int) (bytes * 8 * timescale / duration) : MediaFormat.NO_VALUE,
                    timescale > 0 ? duration * 1000000 / timescale : -1,
                    video ? tkhd.getInt(sizeOffset) >>> 16 : MediaFormat.NO_VALUE,
                    video ? tkhd.getInt(sizeOffset + 4) >>> 16 : MediaFormat.NO_VALUE));
        }
        return formats;
    }

    private static String type(ByteBuffer buffer, int offset) {
        byte[] type = new byte[4];
        for (int i = 0; i < 4; i++) type[i] = buffer.get(offset + i);
        return new String(type, StandardCharsets.ISO_8859_1);
    }

    private static ByteBuffer child(ByteBuffer parent, String type) {
        List<ByteBuffer> found = children(parent, type);
        if (found.isEmpty()) throw new IllegalArgumentException("No " + type + " box");
        return found.get(0);
    }

    /** The payloads of the parent's child boxes of the given type. */
    private static List<ByteBuffer> children(ByteBuffer parent, String type) {
        List<ByteBuffer> found = new ArrayList<>();
        for (int offset = 0; offset + 8 <= parent.limit(); ) {
            int size = parent.getInt(offset);
            if (size < 8 || offset + size > parent.limit()) break;
            if (type.equals(type(parent, offset + 4))) {
                ByteBuffer payload = parent.duplicate();
                payload.position(offset + 8).limit(offset + size);
                found.add(payload.slice());
            }
            offset += size;
        }
        return found;
    }
}
