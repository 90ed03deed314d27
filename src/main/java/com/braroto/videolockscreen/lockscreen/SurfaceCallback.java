/*
 * Connects a holder's surface to the shared player, but only for the holder at the container's
 * current index and only while a player exists. A new surface is attached, and a destroyed one is
 * detached by passing null, so surfaces of holders that are not current never reach the player.
 */
package com.braroto.videolockscreen.lockscreen;

import android.view.Surface;

import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.player.VideoSurfaceListener;

final class SurfaceCallback implements VideoSurfaceListener {
    private static final String LOG_TAG = SurfaceCallback.class.getSimpleName();

    private VideoContainer container;
    private int holderIndex;

    public SurfaceCallback(VideoContainer container, int holderIndex) {
        this.container = container;
        this.holderIndex = holderIndex;
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height) {
        Logger.info(LOG_TAG, "onSurfaceAvailable(): %d, %d", width, height);
        if(holderIndex == container.getCurrent() && container.getPlayer() != null) {
            container.getPlayer().setSurface(surface);
        }
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        Logger.info(LOG_TAG, "onSurfaceDestroyed()");
        if(holderIndex == container.getCurrent() && container.getPlayer() != null) {
            container.getPlayer().setSurface(null);
        }
    }
}
