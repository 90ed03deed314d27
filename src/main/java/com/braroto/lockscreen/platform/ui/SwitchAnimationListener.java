/*
 * Snaps an LPSwitch thumb to its end position when a thumb animation finishes: 1.0 when checked
 * and 0.0 when not.
 */
package com.braroto.lockscreen.platform.ui;

import android.view.animation.Animation;

class SwitchAnimationListener implements Animation.AnimationListener {

    final LPSwitch switchView;
    final boolean checked;

    SwitchAnimationListener(final LPSwitch switchView, final boolean checked) {
        this.switchView = switchView;
        this.checked = checked;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Acts only if the ending animation is still the switch's current thumbAnimation, so an
        // animation replaced by a newer one cannot overwrite the newer position; the field is then
        // cleared.
        if (switchView.thumbAnimation == animation) {
            switchView.setThumbPosition(checked ? 1.0f : 0.0f);
            switchView.thumbAnimation = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
