/*
 * Moves an LPSwitch thumb position linearly from one value to another while the animation runs.
 */
package com.braroto.lockscreen.platform.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ThumbAnimation extends Animation {
    final LPSwitch switchView;
    final float from;
    final float to;
    final float delta;

    ThumbAnimation(final LPSwitch switchView, final float from, final float to) {
        this.switchView = switchView;
        this.from = from;
        this.to = to;
        this.delta = to - from;
    }

    @Override
    protected void applyTransformation(float fraction, Transformation t) {
        // fraction runs from 0 to 1. Example: from 0.0 to 1.0 at fraction 0.25 sets 0.25, and from
        // 1.0 to 0.0 at the same fraction sets 0.75.
        this.switchView.setThumbPosition(this.from + this.delta*fraction);
    }
}
