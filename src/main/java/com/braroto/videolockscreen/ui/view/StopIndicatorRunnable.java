/*
 * Runs on the indicator's main handler after the scheduled delay and freezes it on its last
 * animation frame.
 */
package com.braroto.videolockscreen.ui.view;

class StopIndicatorRunnable implements Runnable {
    final StartIndicatorAnimRunnable runnable;

    StopIndicatorRunnable(StartIndicatorAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.indicatorView.showLastFrame();
    }
}
