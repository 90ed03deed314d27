/*
 * Keeps VideoTextureView.surface in step with its SurfaceTexture: a new Surface wraps each texture
 * that becomes available, and it is cleared and released when the texture goes. Each time, the
 * view's SurfaceListener is told before the caller's listener.
 */
package com.braroto.videolockscreen.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * The VideoTextureView's own texture listener: it keeps the view's Surface for the texture, tells
 * the view's SurfaceListener, and passes every call on to the caller's texture listener.
 */
class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    private final VideoTextureView view;

    SurfaceTextureHandler(VideoTextureView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        view.surface = new Surface(texture);
        if (view.surfaceListener != null) view.surfaceListener.onSurfaceAvailable(view.surface, width, height);
        if (view.userSurfaceListener != null) view.userSurfaceListener.onSurfaceTextureAvailable(texture, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (view.userSurfaceListener != null) view.userSurfaceListener.onSurfaceTextureSizeChanged(texture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The field is cleared before the listeners run, so code they call sees no surface while
        // the old one is still valid for them to detach from.
        Surface surface = view.surface;
        view.surface = null;
        if (view.surfaceListener != null) view.surfaceListener.onSurfaceDestroyed(surface);
        if (view.userSurfaceListener != null) view.userSurfaceListener.onSurfaceTextureDestroyed(texture);
        // Released only after both listeners are done with it.
        if (surface != null) surface.release();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (view.userSurfaceListener != null) view.userSurfaceListener.onSurfaceTextureUpdated(texture);
    }
}
