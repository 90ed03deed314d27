// Stand-in for ExoPlayer r1.5's Cache: whole resources kept in files under a key.
package com.google.android.exoplayer.upstream.cache;

import java.io.File;
import java.io.IOException;

public interface Cache {
    /** The file of a fully cached resource, or null; reading it counts as a use. */
    File getCachedFile(String key);

    /** A new file to write a resource into, for commitFile once it is complete. */
    File startFile(String key) throws IOException;

    void commitFile(String key, File file);
}
