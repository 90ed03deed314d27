/*
 * Receives each posted notification as its parts: id, post time, title, package, text, tap intent,
 * image and icon.
 */
package com.braroto.lockscreen.util;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface NotificationCallback {
	void onNotification(int id, long postTime, String title, String packageName, String text, PendingIntent pendingIntent, Bitmap bitmap, Drawable icon);
}
