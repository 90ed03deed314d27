/*
 * Opens a tapped notification: it sends the notification's PendingIntent, asks the video container
 * to unlock and records the package name. Rows without an intent ignore the tap, and any failure
 * while sending is logged and reported.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.util.AnalyticsTracker;

class NotificationClickListener implements View.OnClickListener {

    final NotificationViewHolder holder;
    final NotificationWidget owner;

    NotificationClickListener(NotificationViewHolder holder, NotificationWidget owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // holder.item is read at click time, so a recycled row acts on whatever notification
            // is bound to it now.
            if (holder.item.pendingIntent != null) {
                holder.item.pendingIntent.send();
                holder.owner.videoContainer.onUnlockEvent(null);

                AnalyticsTracker.trackEvent("notification", "lockscreen", "packageName", holder.item.packageName);
            }
        } catch (Exception ex) {
            Logger.error(NotificationWidget.TAG, "error=%s", ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

}
