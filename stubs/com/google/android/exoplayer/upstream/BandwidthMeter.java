// Stand-in for ExoPlayer r1.5's BandwidthMeter: a TransferListener that the renderers are handed.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {
}
