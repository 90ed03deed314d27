/*
 * Posted by ProgressImageView so its drawable starts animating when the message queue runs; a
 * drawable that is not an AnimationDrawable is left alone.
 */
package com.braroto.videolockscreen.ui.view;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
    final ProgressImageView view;

    StartAnimationRunnable(ProgressImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getDrawable() != null && view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).start();
        }
    }
}
