/*
 * Runs when the slide-down close animation ends. It clears closing so the panel can be closed
 * again, shows the download-once toast if the hint flag is set, and then finishes the close.
 */
package com.braroto.videolockscreen.ui.view;

import android.widget.Toast;

import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.util.ToastUtils;

class CloseAnimationEndRunnable implements Runnable {
    final VideoSelectView owner;

    CloseAnimationEndRunnable(VideoSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.closing = false;
        if (owner.showDownloadHint) {
            ToastUtils.show(owner.getContext(), R.string.video_download_only_once, Toast.LENGTH_SHORT);
        }
        owner.onClosed();
    }
}
