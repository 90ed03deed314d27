/*
 * Posted to the main handler when a blur run finishes uncancelled; tells the view's listener that
 * the blur is ready.
 */
package com.braroto.videolockscreen.ui.view;

class NotifyBlurDoneRunnable implements Runnable {
    final BlurThread thread;

    NotifyBlurDoneRunnable(BlurThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.blurView.pressListener.onBlurReady(thread.blurView);
    }
}
