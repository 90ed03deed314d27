// Stand-in for ExoPlayer r1.5's UriDataSource: a DataSource that reports the URI it reads.
package com.google.android.exoplayer.upstream;

public interface UriDataSource extends DataSource {
    String getUri();
}
