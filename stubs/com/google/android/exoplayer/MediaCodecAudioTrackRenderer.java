// Stand-in for ExoPlayer r1.5's MediaCodecAudioTrackRenderer: it plays no sound.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
    public static final int MSG_SET_VOLUME = 1;

    public interface EventListener {
    }

    /**
     * Every argument but the source is dropped in this stub.
     */
    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector selector,
                                        DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
                                        Handler eventHandler, EventListener eventListener,
                                        AudioCapabilities audioCapabilities, int streamType) {
        super(source, "audio/");
    }
}
