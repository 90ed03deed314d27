/*
 * Receives BlurImageView press events: a finished blur run and the finger's release.
 */
package com.braroto.videolockscreen.ui.view;

import android.view.View;

public interface OnBlurPressListener {
    boolean onBlurReady(View view);

    boolean onBlurRelease(View view);
}
