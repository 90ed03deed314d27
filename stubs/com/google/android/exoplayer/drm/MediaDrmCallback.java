// Stand-in for ExoPlayer r1.5's MediaDrmCallback: fetches a licence key for a DRM stream.
package com.google.android.exoplayer.drm;

import android.media.MediaDrm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws Exception;
}
