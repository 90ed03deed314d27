/*
 * A notification listener that forwards newly posted notifications to one callback, but only from
 * apps that offer a plain-text share target. For each accepted post it extracts the title, text,
 * post time, content intent and icons and hands them to the listener. A post that repeats the
 * previously forwarded one within a second is skipped. The service stores itself in a static field
 * on creation and clears it on destruction, so other code can reach it and set the listener.
 * Removals are only logged.
 */
package com.braroto.lockscreen;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.util.NotificationCallback;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class NotificationService extends NotificationListenerService {
	private static final String TAG = NotificationService.class.getSimpleName();
	private ArrayList<String> shareablePackages;
	/**
	 * Null until the system creates the service, and null again after onDestroy.
	 */
	private static NotificationService instance = null;
	private NotificationCallback listener;
	/**
	 * Only forwarded posts are stored, so duplicates are judged against the last one delivered.
	 */
	private StatusBarNotification lastNotification;
	
	public static NotificationService getInstance(){
	    return instance;
	}
	
	public void setListener(NotificationCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCreate() {
    	super.onCreate();
    	Logger.info(TAG, "onCreate");
    	instance = this;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Logger.info(TAG, "onNotificationPosted");
		try {
			String packageName = sbn.getPackageName();
			
			// Posts that arrive before setListener is called are dropped, not queued.
			if (listener != null && isAvailableApp(packageName)) {
				if (!isDuplicate(sbn)) {
					Notification notification = sbn.getNotification();
					
					String title = extractTitle(notification);
					String text = extractText(notification);
					int id = sbn.getId();
					long postTime = sbn.getPostTime();
					PendingIntent contentIntent = notification.contentIntent;
					Bitmap icon = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						icon = notification.extras.getParcelable(Notification.EXTRA_LARGE_ICON);
					Drawable smallIcon = null;
					try {
						// The small icon id belongs to the posting app, so it is looked up in that
						// app's resources. On failure smallIcon stays null and the post is still
						// forwarded.
						smallIcon = getPackageManager().getResourcesForApplication(packageName).getDrawable(notification.icon);
					} catch (Exception e) {
						Logger.error(TAG, "getting drawable exception " + e.toString());
					}
					
					lastNotification = sbn;
					listener.onNotification(id, postTime, title, packageName, text, contentIntent, icon, smallIcon);
					
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "onNotificationPosted exception " + e.toString());
		}
	}
	
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Logger.info(TAG, "onNotificationRemoved");
		
	}
	
	/**
	 * For example, a previous text "2 new" at 10000 ms and a new text "2 new messages" at 10800 ms
	 * give a delta of 800, which is no more than 1000. The new text contains the old one, so the
	 * post is a duplicate. An empty previous text only matches an empty new text.
	 */
	private boolean isDuplicate(StatusBarNotification sbn) {
		boolean result = false;
		if (lastNotification != null) {
			long delta = Math.abs(sbn.getPostTime() - lastNotification.getPostTime());
			if (delta <= 1000) {
				String text = extractText(sbn.getNotification());
				String lastText = extractText(lastNotification.getNotification());
				if (text.equals(lastText) || (!lastText.isEmpty() && text.contains(lastText))) {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Below API 19 the ticker text is used; a null ticker throws, which is logged, and the result
	 * is an empty string. From API 19 the title extra is preferred, then the text extra.
	 */
	private String extractTitle(Notification notification) {
		String title = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				title = notification.tickerText.toString();
			} else {
				Bundle extras = notification.extras;
				if (extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
					title = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
				} else if (extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
					title = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "error=%s", e.getMessage());
		}
		
		return title;
	}
	
	/**
	 * Uses the same ticker fallback below API 19; from API 19 it uses only the text extra, or an
	 * empty string.
	 */
	private String extractText(Notification notification) {
		String desc = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				desc = notification.tickerText.toString();
			} else {
				Bundle extras = notification.extras;
				if (extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
					desc = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "error=%s", e.getMessage());
		}
		
		return desc;
	}
    
    @Override
    public void onDestroy() {
        instance = null;
        Logger.info("NotificationServiceHelper", "onDestroy");
        super.onDestroy();
    }
    
    /**
     * Any exception is treated as the app not being available.
     */
    private boolean isAvailableApp(String packageName) {
    	boolean result = false;
    	try {
    		ArrayList<String> list = getShareablePackages();  
    		result = list.contains(packageName);
    	} catch (Exception e) {
    		Logger.error("NotificationServiceHelper", "isNotificationAvailableApp " + e.toString());
    	}
    	
    	return result;
    }
    
    /**
     * The list is built once per service instance and cached, so apps installed afterwards are not
     * included until the service is recreated.
     */
    private ArrayList<String> getShareablePackages() {
		if (shareablePackages == null) {
			shareablePackages = new ArrayList<String>();

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo info : matches) {
				shareablePackages.add(info.activityInfo.packageName);  
			}
		}
		
		return shareablePackages;  
	}
}
