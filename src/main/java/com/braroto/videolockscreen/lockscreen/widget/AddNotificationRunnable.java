/*
 * Carries one notification onto the main thread and inserts it at the top of the notification
 * list. Any failure during the insert is logged and reported to Crashlytics instead of escaping
 * from the posted task.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;

class AddNotificationRunnable implements Runnable {

    final NotificationListener listener;
    final NotificationItem notification;

    AddNotificationRunnable(NotificationListener listener, NotificationItem notification) {
        this.listener = listener;
        this.notification = notification;
    }

    @Override
    public void run() {
        try {
            listener.widget.adapter.addItem(notification);
        } catch (Exception ex) {
            Logger.error(NotificationWidget.TAG, "error=%s", ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

}
