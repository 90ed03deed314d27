/*
 * Receives notifications through the notification service callback and turns each one into a
 * NotificationItem with the source app's icon. It then posts the insert to the widget's
 * main-thread handler.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.braroto.lockscreen.util.NotificationCallback;
import com.braroto.lockscreen.platform.util.AppInfoLoader;

class NotificationListener implements NotificationCallback {

    final NotificationWidget widget;

    NotificationListener(NotificationWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onNotification(int id, long timeMillis, String title, String source, String text, PendingIntent pendingIntent, Bitmap largeIcon, Drawable drawable) {
        // The icon is loaded by package name on the calling thread, before the item is posted.
        final Drawable iconDrawable = AppInfoLoader.loadIcon(widget.context.getPackageManager(), source);
        final NotificationItem item = new NotificationItem(widget, id, timeMillis, title, text, source, pendingIntent, iconDrawable);
        // Posting keeps every adapter change on the main looper, whichever thread delivers the
        // callback.
        widget.handler.post(new AddNotificationRunnable(this, item));
    }

}
