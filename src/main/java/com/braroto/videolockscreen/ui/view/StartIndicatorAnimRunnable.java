/*
 * Starts the indicator animation and schedules StopIndicatorRunnable to freeze it on its last
 * frame.
 */
package com.braroto.videolockscreen.ui.view;

import android.graphics.drawable.AnimationDrawable;

class StartIndicatorAnimRunnable implements Runnable {
    final IndicatorView indicatorView;

    StartIndicatorAnimRunnable(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void run() {
        AnimationDrawable animation = (AnimationDrawable) indicatorView.indicator.getDrawable();
        long duration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            duration += animation.getDuration(i);
        }
        // The freeze comes 10 ms before three full passes would end. For example, frames that
        // total 400 ms give a delay of 1190 ms.
        indicatorView.handler.postDelayed(new StopIndicatorRunnable(this), duration * 3 - 10);

        animation.start();
    }
}
