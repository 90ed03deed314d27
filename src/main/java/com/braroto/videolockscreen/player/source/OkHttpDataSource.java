package com.braroto.videolockscreen.player.source;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.upstream.TransferListener;
import com.google.android.exoplayer.util.Assertions;
import com.google.android.exoplayer.util.Predicate;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An {@link HttpDataSource} that uses an {@link OkHttpClient}.
 */
public class OkHttpDataSource implements HttpDataSource {

  /**
   * One skip buffer shared by every instance. Taking it with getAndSet(null) gives it to one
   * caller at a time, and any concurrent skip allocates its own.
   */
  private static final AtomicReference<byte[]> bufferPool = new AtomicReference<byte[]>();

  private final OkHttpClient callFactory;
  private final TransferListener listener;
  private final CacheControl cacheControl;
  private final String userAgent;
  private final Predicate<String> contentTypePredicate;
  /**
   * Copied into each request under its own lock. Any code that changes this map must hold the same
   * lock.
   */
  private final HashMap<String, String> requestProperties;

  private DataSpec dataSpec;
  private Response response;
  private InputStream responseByteStream;
  private boolean opened;

  private long bytesToSkip;
  private long bytesSkipped;
  private long bytesRemaining;
  private long bytesRead;

  /**
   * @param callFactory An {@link OkHttpClient} to be used to make connections.
   * @param userAgent The user agent header.
   * @param contentTypePredicate An optional {@link Predicate}. If a content type is
   *     rejected by the predicate then a {@link InvalidContentTypeException} is thrown from
   *     {@link #open(DataSpec)}.
   * @param listener An optional listener.
   * @param cacheControl An optional {@link CacheControl} for setting the Cache-Control header.
   */
  public OkHttpDataSource(OkHttpClient callFactory, String userAgent, Predicate<String> contentTypePredicate,
                          TransferListener listener, CacheControl cacheControl) {
    this.callFactory = Assertions.checkNotNull(callFactory);
    this.userAgent = Assertions.checkNotNull(userAgent);
    this.contentTypePredicate = contentTypePredicate;
    this.listener = listener;
    this.cacheControl = cacheControl;
    this.requestProperties = new HashMap<>();
  }

  // HttpDataSource implementation.

  @Override
  public String getUri() {
    // Null before the first open and after close, because closeConnectionQuietly clears the
    // response.
    return response == null ? null : response.request().url().toString();
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    // The byte counters are reset here, but bytesToSkip and bytesRemaining are set only after the
    // response checks pass.
    this.dataSpec = dataSpec;
    this.bytesRead = 0;
    this.bytesSkipped = 0;
    Request request = makeRequest(dataSpec);
    try {
      response = callFactory.newCall(request).execute();
      responseByteStream = response.body().byteStream();
    } catch (IOException e) {
      throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), e,
              dataSpec, HttpDataSourceException.TYPE_OPEN);
    }

    int responseCode = response.code();
    // The body is released before throwing, so a rejected response does not hold its connection
    // open.
    if (!response.isSuccessful()) {
      Map<String, List<String>> headers = response.headers().toMultimap();
      closeConnectionQuietly();
      throw new InvalidResponseCodeException(responseCode, headers, dataSpec);
    }

    // Check for a valid content type.
    MediaType mediaType = response.body().contentType();
    String contentType = mediaType != null ? mediaType.toString() : null;
    // A null content type is passed to the predicate as is. Whether it is accepted is up to the
    // predicate.
    if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
      closeConnectionQuietly();
      throw new InvalidContentTypeException(contentType, dataSpec);
    }

    // If we requested a range starting from a non-zero position and received a 200 rather than a
    // 206, then the server does not support partial requests. We'll need to manually skip to the
    // requested position.
    this.bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;

    // Determine the length of the data to be read, after skipping.
    long contentLength = response.body().contentLength();
    // When dataSpec.length is -1, the length comes from Content-Length less the bytes still to skip.
    // For example, 10000 - 4000 = 6000. An unknown Content-Length stays -1, meaning read until the
    // stream ends.
    bytesRemaining = dataSpec.length != -1 ? dataSpec.length : contentLength != -1 ? contentLength - bytesToSkip
            : -1;

    // Set only after every check has passed, so close() after a failed open does nothing.
    opened = true;

    if (listener != null) {
      listener.onTransferStart();
    }

    return bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
    try {
      // Any pending manual skip finishes before caller data is read, so the first bytes returned
      // start at the requested position.
      skipInternal();
      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
    }
  }

  @Override
  public void close() {
    if (opened) {
      // Cleared first, so a second close() is a no-op.
      opened = false;
      if (listener != null) {
        listener.onTransferEnd();
      }
      closeConnectionQuietly();
    }
  }

  // Internal methods.

  private Request makeRequest(DataSpec dataSpec) {
    long position = dataSpec.position;
    long length = dataSpec.length;
    boolean allowGzip = (dataSpec.flags & DataSpec.FLAG_ALLOW_GZIP) != 0;

    HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
    Request.Builder builder = new Request.Builder().url(url);
    if (cacheControl != null) {
      builder.cacheControl(cacheControl);
    }
    // Holds the map's lock while copying, so headers are not read while the map is being changed.
    synchronized (requestProperties) {
      for (Map.Entry<String, String> property : requestProperties.entrySet()) {
        builder.addHeader(property.getKey(), property.getValue());
      }
    }

    // No Range header is sent for a whole-resource request. For example, position 100 and length
    // 50 give "bytes=100-149" because the end is inclusive. Position 500 and length -1 give
    // "bytes=500-".
    if (!(position == 0 && length == -1)) {
      String rangeRequest = "bytes=" + position + "-";
      if (length != -1) {
        rangeRequest += (position + length - 1);
      }
      builder.addHeader("Range", rangeRequest);
    }
    builder.addHeader("User-Agent", userAgent);

    if (!allowGzip) {
      // Asks for an unencoded body, so byte counts and offsets match the bytes on the wire.
      builder.addHeader("Accept-Encoding", "identity");
    }

    if (dataSpec.postBody != null) {
      // Any post body turns the request into a POST with no media type.
      builder.post(RequestBody.create(null, dataSpec.postBody));
    }

    return builder.build();
  }

  /**
   * Attempts to skip the specified number of bytes in full.
   *
   * @throws IOException If the skip fails.
   */
  private void skipInternal() throws IOException {
    // This is a no-op after the skip is done, and always when no skip was needed.
    if (bytesSkipped == bytesToSkip) {
      return;
    }

    // Acquire the shared skip buffer.
    byte[] skipBuffer = bufferPool.getAndSet(null);
    if (skipBuffer == null) {
      skipBuffer = new byte[4096];
    }

    while (bytesSkipped != bytesToSkip) {
      // The skip is done in chunks no larger than the 4096-byte buffer. For example, skipping
      // 10000 bytes takes reads of 4096, 4096 and 1808, or more reads if they return short.
      int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
      int read = responseByteStream.read(skipBuffer, 0, readLength);
      // Thread.interrupted() also clears the flag. An interrupt surfaces as InterruptedIOException
      // between chunks.
      if (Thread.interrupted()) {
        throw new InterruptedIOException();
      }
      // A body shorter than the requested start position ends in EOFException.
      if (read == -1) {
        throw new EOFException();
      }
      bytesSkipped += read;
      if (listener != null) {
        // Skipped bytes are still reported as transferred, because they crossed the network.
        listener.onBytesTransferred(read);
      }
    }

    // Release the shared skip buffer.
    bufferPool.set(skipBuffer);
  }

  /**
   * Reads up to {@code length} bytes of data and stores them into {@code buffer}, starting at
   * index {@code offset}.
   * <p>
   * This method blocks until at least one byte of data can be read, the end of the opened range is
   * detected, or an exception is thrown.
   *
   * @param buffer The buffer into which the read data should be stored.
   * @param offset The start offset into {@code buffer} at which data should be written.
   * @param readLength The maximum number of bytes to read.
   * @return The number of bytes read, or -1 if nothing was read.
   * @throws IOException If an error occurs reading from the input.
   */
  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    if (bytesRemaining != -1) {
      // The read is capped at what is left of the known length. bytesRead counts only bytes after
      // the skip.
      readLength = (int) Math.min(readLength, bytesRemaining - bytesRead);
    }
    // Zero left to read, or a zero readLength from the caller, is reported as end of input.
    if (readLength == 0) {
      return -1;
    }

    int read = responseByteStream.read(buffer, offset, readLength);
    if (read == -1) {
      // A stream that ends before the known length is reached is an error. With an unknown length,
      // the end of the stream is a normal finish.
      if (bytesRemaining != -1 && bytesRemaining != bytesRead) {
        throw new EOFException();
      }
      return -1;
    }

    bytesRead += read;
    if (listener != null) {
      listener.onBytesTransferred(read);
    }
    return read;
  }

  /**
   * Closes the current response body and clears the connection state.
   */
  private void closeConnectionQuietly() {
    // The caller must make sure response is non-null. Every caller here holds an open response.
    response.body().close();
    response = null;
    responseByteStream = null;
  }

}
