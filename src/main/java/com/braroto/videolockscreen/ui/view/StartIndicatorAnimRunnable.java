package com.braroto.videolockscreen.ui.view;

import android.graphics.drawable.AnimationDrawable;

class StartIndicatorAnimRunnable implements Runnable {
    final IndicatorView indicatorView;

    StartIndicatorAnimRunnable(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void run() {
        AnimationDrawable cur = (AnimationDrawable) indicatorView.indicator.getDrawable();
        long duration = 0;
        for (int i = 0; i < cur.getNumberOfFrames(); i++) {
            duration += cur.getDuration(i);
        }
        // Stops 10 ms before the third loop ends. For example, frames totalling 600 ms stop at
        // 1790 ms.
        indicatorView.handler.postDelayed(new StopIndicatorRunnable(this), duration * 3 - 10);

        cur.start();
    }
}
