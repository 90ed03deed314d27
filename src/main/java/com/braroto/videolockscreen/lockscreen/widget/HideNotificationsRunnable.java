/*
 * Runs when the notification widget's fade-out ends: it removes the widget from layout and lifts
 * the blur that showing it put on the current cover.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.view.View;

class HideNotificationsRunnable implements Runnable {

    final NotificationWidget widget;

    HideNotificationsRunnable(NotificationWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        widget.setVisibility(View.GONE);
        widget.videoContainer.unblurCurrentCover();
    }

}
