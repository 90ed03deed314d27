/*
 * Posted 100 ms after a press on BlurImageView; starts its small zoom-in.
 */
package com.braroto.videolockscreen.ui.view;

class ScaleUpRunnable implements Runnable {
    final BlurImageView view;

    ScaleUpRunnable(BlurImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.scaleUp();
    }
}
