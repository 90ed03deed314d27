/*
 * Immutable record of one notification as shown on the lock screen: its id, time in epoch
 * milliseconds, title, body text, source package, tap intent and app icon.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

class NotificationItem {

    final NotificationWidget owner;

    final int notificationId;
    final long timeMillis;
    final String title;
    final String packageName;
    final String text;
    final PendingIntent pendingIntent;
    final Drawable icon;

    /**
     * The body text comes before the package name in this parameter list, which is the reverse of
     * the field order; NotificationListener passes them in this order.
     */
    NotificationItem(NotificationWidget owner, int notificationId,
                     long time, String title, String content, String packageName,
                     PendingIntent pendingIntent, Drawable icon) {
        this.owner = owner;
        this.notificationId = notificationId;
        this.timeMillis = time;
        this.title = title;
        this.packageName = packageName;
        this.text = content;
        this.pendingIntent = pendingIntent;
        this.icon = icon;
    }

}
