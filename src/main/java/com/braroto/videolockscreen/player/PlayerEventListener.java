/*
 * Receives what VideoPlayer forwards: playback state changes, every reported error and video size
 * changes.
 */
package com.braroto.videolockscreen.player;

public interface PlayerEventListener {
    void onPlayerStateChanged(boolean playWhenReady, int state);

    void onPlayerError(Exception e);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
