/*
 * Holds the lock screen settings as one shared instance per process. getInstance builds it once
 * under a lock through readConfig, which reads the application's manifest meta-data and hands it
 * to the constructor. Each value missing from the meta-data falls back to a built-in class name,
 * action list, number or string resource. After creation the setters change that shared instance
 * in place, so every later caller of getInstance sees the changes.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class LockScreenConfig {

    /**
     * Wall-clock milliseconds at construction, which marks when the shared instance was first
     * read.
     */
    public final long createdAt;

    /**
     * Cached instance, assigned only inside the synchronized block of getInstance.
     */
    private static LockScreenConfig instance;

    private final static Object lock = new Object();

	/**
	 * Stays null until setMode is called, because the constructor never sets it.
	 */
	private LockScreenType mode = null;

	private String containerName;

    private String serviceName;

    private String receiverName;

    private int notificationColor;

	private List<String> receiverActions;

	private String activityName;

	private String notificationTitle;

    private String notificationMessage;

    private Bitmap iconBitmap;

	private int notifyId;

	/**
	 * Defaults to -1 until setTimeout stores a value.
	 */
	private long timeout = -1L;

	private boolean active;

	/**
	 * The restart hours default to 2 and 5, and their setters store any int as given.
	 */
	private int firstRestartHour = 2;

	private int lastRestartHour = 5;

	private int lockScreenOptions = 0;

	private int notificationIcon;

    /**
     * The first call creates the instance from the application context, and later calls ignore
     * their context argument and return the cached object. The shared lock makes concurrent first
     * calls build the instance only once.
     */
    public static LockScreenConfig getInstance(Context context) {

        synchronized (lock) {

            if (instance != null) {

                return instance;
            }

            instance = readConfig(context.getApplicationContext());

            return instance;
        }
    }

	/**
	 * Every lookup uses a fixed meta-data key. metaData must not be null, and readConfig ensures
	 * this by substituting an empty Bundle.
	 */
	LockScreenConfig(Bundle metaData, Context context) {

        createdAt = System.currentTimeMillis();

        containerName = metaData.getString("com.braroto.lockscreen.NbtLockScreenConfig.Container");

        if (containerName == null) { // Set default class container
            containerName = "com.braroto.lockscreen.view.NBTLockScreenContainer";
        }

		serviceName = metaData.getString("com.braroto.lockscreen.NbtLockScreenConfig.Service");

		if (serviceName == null) {
			serviceName = "com.braroto.lockscreen.NbtLockScreenService";
		}

        receiverName = metaData.getString("com.braroto.lockscreen.NbtLockScreenConfig.Receiver");

        if (receiverName == null) {
            receiverName = "com.braroto.lockscreen.NbtLockScreenReceiver";
        }

        // When the key is absent, Arrays.asList supplies a fixed-size list of the five system
        // broadcasts, so callers cannot add to or remove from that default list.
        receiverActions = metaData.getStringArrayList("com.braroto.lockscreen.NbtLockScreenConfig.ReceiverActions");

        if (receiverActions == null) {
            receiverActions = Arrays.asList(
                    Intent.ACTION_SCREEN_ON,
                    Intent.ACTION_SCREEN_OFF,
                    Intent.ACTION_BATTERY_CHANGED,
                    Intent.ACTION_TIME_TICK,
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS
            );
        }

		// A missing NotifyId key yields 415.
		notifyId = metaData.getInt("com.braroto.lockscreen.NbtLockScreenConfig.NotifyId", 415);

        notificationTitle = metaData.getString("com.braroto.lockscreen.NbtLockScreenConfig.NotificationTitle");

        if (notificationTitle == null) {

            // Title and message fall back to the library's string resources, resolved through the
            // context passed in.
            notificationTitle = context.getResources().getString(R.string.nbt_lock_screen_foreground_title);
        }

        notificationMessage = metaData.getString("com.braroto.lockscreen.NbtLockScreenConfig.NotificationMessage");

        if (notificationMessage == null) {
            notificationMessage = context.getResources().getString(R.string.nbt_lock_screen_foreground_message);
        }

        // The icon always starts as the bundled drawable. No meta-data key overrides it; only
        // setNotificationIcon does.
        notificationIcon = R.drawable.ic_notification;

		// A missing flag yields LockScreenManager.DEFAULT_OPTION_FLAG. There is no setter, so the
		// options are fixed once constructed.
		lockScreenOptions = metaData.getInt("com.braroto.lockscreen.NbtLockScreenConfig.LockScreenOptionFlag", LockScreenManager.DEFAULT_OPTION_FLAG);

	}

    /**
     * Missing meta-data becomes an empty Bundle, so every default applies. A NameNotFoundException
     * is rethrown unchecked, which makes getInstance fail instead of returning null.
     */
    static LockScreenConfig readConfig(Context context) {

        String packageName = context.getPackageName();

        try {

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();

            return new LockScreenConfig(metaData, context);

        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Can't configure Lock Screen with package name " + packageName, e);
        }
    }

	public void setMode(LockScreenType mode) {
		this.mode = mode;
	}

	public LockScreenType getMode() {
		return mode;
	}

	/**
	 * Stores the fully qualified class name, replacing the meta-data value or the default.
	 */
	public void setContainerName(Class<?> containerClass) {
		this.containerName = containerClass.getName();
	}

	public String getContainerName() {
		return this.containerName;
	}

    public int getNotifyId() {
        return notifyId;
    }

	public void setActivityName(Class<?> activityClass) {
		this.activityName = activityClass.getName();
	}

	public String getActivityName() {
		return this.activityName;
	}

	public void setServiceName(Class<?> serviceClass) {
		this.serviceName = serviceClass.getName();
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public String getReceiverName() {
		return this.receiverName;
	}

	public List<String> getReceiverActions() {
		return this.receiverActions;
	}

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getFirstRestartHour() {
        return firstRestartHour;
    }

    public void setFirstRestartHour(int hour) {
        firstRestartHour = hour;
    }

    public int getLastRestartHour() {
        return lastRestartHour;
    }

    public void setLastRestartHour(int lastRestartHour) {
        this.lastRestartHour = lastRestartHour;
    }

    /**
     * The active flag is false until set, and nothing in this class reads it besides isActive.
     */
    public void setActive(boolean active) {
        this.active =  active;
    }

    public boolean isActive() {
        return active;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationMessage(String message) {
        this.notificationMessage = message;
    }

    public String getNotificationMessage() {
        return this.notificationMessage;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setNotificationIcon (int icon) {
        notificationIcon = icon;
    }

    public int getNotificationIcon() {
        return this.notificationIcon;
    }

    public void setNotificationColor(int notificationColor) {
        this.notificationColor = notificationColor;
    }

    public int getNotificationColor() {
        return this.notificationColor;
    }

    public int getLockScreenOptions() {
        return lockScreenOptions;
    }
}
