/*
 * A long-running foreground service that keeps the lock screen armed. On creation it posts an
 * ongoing notification, registers a configured broadcast receiver for the configured actions and
 * listens to the proximity sensor. Each start command with an action dispatches its extras. A
 * screen-off action launches the lock screen if it is active, no call is in progress, and a
 * voicemail app is not both running and held near the ear. Every registered handler then gets the
 * bundle, and a separate thread runs ServiceIntentTask on the intent.
 */
package com.braroto.lockscreen;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.braroto.lockscreen.constants.LockScreenConstants;
import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.util.TelephonyHelper;

import java.util.ArrayList;
import java.util.List;

public class NbtLockScreenService extends Service implements SensorEventListener {
    /**
     * Static list shared across the process. Each handler gets every dispatched bundle whose
     * "action" extra is non-null, in the order the handlers were added.
     */
    public static List<BundleHandler> actionListeners = new ArrayList<BundleHandler>();
    /**
     * Stays true until the first start that carries isForeground=false, so onStartCommand leaves
     * foreground mode at most once.
     */
    private boolean foregroundPending = true;
    private boolean proximityNear = false;
    private NbtLockScreenReceiver actionReceiver;
    /**
     * isVoiceMailActive matches these package names against running process names by substring.
     */
    private static String[] voicemailPackages = { "com.tmobile.vvm.application", "com.att.um.androidvmv","com.metropcs.service.vvm", "com.motorola.vvm","com.htc.vvm", "com.samsung.vvm", "com.vzw.vvm.androidclient" };
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        startForegroundService();
        registerActionReceiver();
        // The proximity sensor tells onSensorChanged when the phone is at the ear.
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	if(intent != null)
    	{
            if(intent.hasExtra("isForeground")){
                // A missing value defaults to true, so only an explicit false stops foreground
                // mode.
                if(!intent.getBooleanExtra("isForeground", true) && this.foregroundPending){
                    stopForegroundService();
                    this.foregroundPending = false;
                }
            }
    	}
    	// The gate tests the intent's own action, but dispatchAction reads the "action" string
    	// from the extras. If there is no extras bundle, that call ends in its exception handler.
    	if (intent != null && intent.getAction() != null) {
            dispatchAction(intent.getExtras());
            new Thread(new ServiceIntentTask(this, intent)).start();
        }
        // START_STICKY asks the system to restart the service after it is killed, delivering a
        // null intent, which the null checks above handle.
        return START_STICKY;
    }

    public void startForegroundService() {
        startForeground(getConfig(this).getNotifyId(), createNotification());
    }
    
    public void stopForegroundService() {
        try {
            stopForeground(true);
        } catch (Exception ignored) {
        }
    }

	/**
	 * Below API 18 a bare notification with icon 0 and empty text is used. From 18 up, the config
	 * supplies the title, text, small icon, an optional large icon and the colour. Tapping the
	 * notification opens the configured activity.
	 */
	protected Notification createNotification() {
    	String activityName = getConfig(this).getActivityName();
    	Class<?> mainClass = null;
		try {
			mainClass = Class.forName(activityName);
		} catch (ClassNotFoundException e) {
			mainClass = null;
		}
        Intent notificationIntent = new Intent(getApplicationContext(), mainClass);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);                   
        Notification notification;
        String title;
        int iconId;
        Bitmap bigIcon;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notification = new Notification(0, "", System.currentTimeMillis());
        } else {
            Resources resources = getResources();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            LockScreenConfig config = LockScreenConfig.getInstance(this);
            title = config.getNotificationTitle();
            String detailText = config.getNotificationMessage();
            iconId = config.getNotificationIcon();
            bigIcon = config.getIconBitmap();
            int color = config.getNotificationColor();
            builder.setContentTitle(title)
                    .setContentText(detailText)
                    .setSmallIcon(iconId)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentIntent(contentIntent)
                    .setWhen(0);
            // A configured colour of 0 means unset and is replaced by the library's colour
            // resource.
            if (color == 0 ) {
            	color = resources.getColor(ResourceColors.ic_background);
            }
            builder.setColor(color);
            if (bigIcon != null) {
            	builder.setLargeIcon(bigIcon);
            }
            notification = builder.build();

        }
        // These flags make the notification ongoing and keep clear-all from removing it.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
    
    protected LockScreenConfig getConfig(Context context) {
        return LockScreenConfig.getInstance(context);
    }
    
    protected void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : getConfig(this).getReceiverActions()) {
            intentFilter.addAction(action);
        }
        // The highest priority places this receiver first among the receivers of ordered
        // broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
		// The receiver class must extend NbtLockScreenReceiver and have a public no-argument
		// constructor. Any failure leaves actionReceiver null, so nothing is registered and
		// onDestroy skips unregistering.
		String className = getConfig(this).getReceiverName();
		if (className != null) {
			try {
				Class<?> receiverClass = Class.forName(className);
				Object receiver = receiverClass.newInstance();
				actionReceiver = (NbtLockScreenReceiver) receiver;
				registerReceiver(actionReceiver, intentFilter);
			} catch (Exception ex) {
			}
		}
    }
    
    @Override
    public void onDestroy() {
        stopForegroundService();
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        super.onDestroy();
    }

    protected void dispatchAction(Bundle bundle) {
        try {

            String action = bundle.getString("action");
            if (action != null) {
                Context appContext = getApplicationContext();
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Logger.debug(LockScreenConstants.TAG, "NbtLockScreenService - ACTION_SCREEN_OFF");
                    // The pending-start flag is cleared before the launch decision, whatever that
                    // decision turns out to be.
                    LockScreenManager.setStartPending(false);
                    boolean voiceMailActive = isVoiceMailActive();

                    // The launch is blocked only when a voicemail app is running and the sensor
                    // also reads near; either condition alone does not block it.
                    if ((LockScreenManager.isActive()) && 
                    		(TelephonyHelper.getCallState(appContext) == TelephonyManager.CALL_STATE_IDLE) && 
                    		(!voiceMailActive || !proximityNear))
                    	LockScreenManager.launchActivity();
                }

                for (BundleHandler actionListener : actionListeners) {
                    actionListener.handleExtras(bundle);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void handleBundle(Bundle bundle) {

    }
    
    /**
     * Returns true as soon as any listed package matches a running process.
     */
    protected boolean isVoiceMailActive(){
		boolean result = false;

		for(String pkg : voicemailPackages)
		{
			if(isProcessRunning(this, pkg))
			{
				result = true;
				break;
			}
		}
		Logger.info(LockScreenConstants.TAG, "VoiceMail package: " + (result) + ", " + "bProximity: " + this.proximityNear);
		return result;
    }
	
	protected boolean isProcessRunning(Context context, String packageName) {
		boolean running = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			// This is a substring match, so a process named after a listed package with a suffix
			// such as ":remote" also counts.
			if (processInfo.processName.contains(packageName)) {
				running = true;
				break;
			}
		}
		return running;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading below 1 counts as near, and any reading of 1 or more counts as far.
            if (event.values[0] < 1) {
            	proximityNear = true;
            } else {
            	proximityNear = false;
            }
            Logger.info(LockScreenConstants.TAG, "bProximity changed: " + proximityNear);
		}
	}
}
