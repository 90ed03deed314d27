/*
 * Posted 200 ms after a press; starts the background blur through startBlur.
 */
package com.braroto.videolockscreen.ui.view;

class BlurStartRunnable implements Runnable {
    final BlurImageView view;

    BlurStartRunnable(BlurImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startBlur();
    }
}
