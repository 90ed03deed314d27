/*
 * Tap handler for the container that brings the controls back, but only while a player exists;
 * with no player the tap is ignored.
 */
package com.braroto.videolockscreen.lockscreen;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
    final VideoContainer container;

    ContainerClickListener(VideoContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if(container.player != null) {
            container.restoreControls();
        }
    }
}
