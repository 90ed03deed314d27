/*
 * Background worker for one blur run. It repeats blur passes and redraw requests until it is
 * cancelled or its time runs out. If it was not cancelled, it then posts onBlurReady back to the
 * main thread.
 */
package com.braroto.videolockscreen.ui.view;

import com.braroto.lockscreen.util.Logger;

class BlurThread extends Thread {
    final BlurImageView blurView;
    /**
     * Set by stopBlur and read only at the top of the loop, so a pass already started always
     * finishes.
     */
    public volatile boolean cancelled = false;

    BlurThread(BlurImageView view) {
        super();
        this.blurView = view;
    }

    @Override
    public void run() {
        super.run();
        // Keeps blurring the image again for up to 500 ms unless cancelled
        long timeEnd = System.currentTimeMillis() + 500;
        int iteration = 0;
        while (!cancelled && System.currentTimeMillis() < timeEnd) {
            blurView.generateBlur();
            blurView.postInvalidate();
            iteration++;
        }
        if (!cancelled && blurView.pressListener != null) {
            Logger.error(BlurImageView.TAG, "iteration : %d", iteration);
            blurView.handler.post(new NotifyBlurDoneRunnable(this));
        }
    }
}
