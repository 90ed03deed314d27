/*
 * Guards access to NotificationService and the system notification-listener settings. The service
 * class is touched once, in the static block, to find out whether it can be loaded at all. Every
 * public method then checks that result before it uses the service, and before it uses the
 * settings screen or the listener package list.
 */
package com.braroto.lockscreen.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.braroto.lockscreen.NotificationService;

import java.util.Set;

public class NotificationServiceHelper {

    private static final String TAG = NotificationServiceHelper.class.getSimpleName();

    /**
     * Written only by the static block, when this class is initialized.
     */
    private static boolean serviceAvailable = false;

    static {
        // Any Throwable, including a failure to load or link the service class, marks the service
        // unavailable. A null return still counts as available, since only a throw is caught.
        try {
            NotificationService.getInstance();
            serviceAvailable = true;

        } catch (Throwable th) {
            serviceAvailable = false;
        }
    }

    public static boolean isAvailable() {
        return serviceAvailable;
    }

    public static boolean isServiceConnected() {
        // Available and with a live instance; the instance can be null even when the class loaded.
        return (serviceAvailable && NotificationService.getInstance() != null);
    }

    public static void setCallback(NotificationCallback callback) {
        // With no instance, the callback is silently not registered, and the caller gets no sign
        // of it.
        if ( isAvailable() && NotificationService.getInstance() != null ) {
            NotificationService.getInstance().setListener(callback);
        }
    }


	public static boolean isNotificationListenerEnabled(Context context) {
        if ( isAvailable() ) {
            // The user must have allowed this exact package as a listener; on an unavailable
            // service the result is false without asking the system.
            Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
            String packageName = context.getPackageName();
            for (String enabledPackage : packageNames) {
                if (enabledPackage.equals(packageName)) {
                    return true;
                }
            }
        }
		return false;
	}
	
	public static void openNotificationSettings(Context context) {
		try {
            if ( isAvailable() ) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                // Needed so the settings screen can start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
		} catch (Exception e) {
			// A failure, such as no activity handling the action, is only logged, and only when
			// error logging is on.
			Logger.error(TAG, "goNotificationSetting exception " + e.toString());
		}
		
	}	
}
