/*
 * Handles screen-off, screen-on, time-tick and close-system-dialogs broadcasts, passes them to the
 * lock screen view, and then starts the configured service with the action. When shouldLockNow
 * holds, the broadcast is handled only by LockScreenManager.restartApp. The static LockScreenHook
 * must be set through setScreenStateChecker before screen broadcasts arrive. Screen-on either
 * posts ReceiverUnlockTask one second later (delayed start mode) or brings the hidden activity to
 * the front. Screen-off removes that task from this receiver's handler and clears the
 * start-pending flag that blocks restarts.
 */
package com.braroto.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.braroto.lockscreen.constants.LockScreenConstants;
import com.braroto.lockscreen.util.KeyguardHelper;
import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.util.TelephonyHelper;

import java.util.Calendar;

public class NbtLockScreenReceiver extends BroadcastReceiver {
    /**
     * Static and shared by every receiver instance. Screen-off asks it whether locking is
     * available, and screen-on resets it.
     */
    private static LockScreenHook screenStateChecker = null;
    /**
     * new Handler() binds to the looper of the thread that creates the receiver.
     */
    protected Handler handler = new Handler();
    Runnable screenOnRunnable = new ReceiverUnlockTask(this);

    public static void setScreenStateChecker(LockScreenHook checker) {
        screenStateChecker = checker;
    }

    public static boolean hasScreenStateChecker() {
        return screenStateChecker != null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action;
            if (shouldLockNow(context)) {
                // A restart skips the view callbacks and forwards no action to the service.
                LockScreenManager.restartApp(context);
            } else {
                // A null action throws inside the try, so the outer catch starts the service
                // without an action.
                action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Logger.info(LockScreenConstants.TAG, "NbtLockScreenReceiver - ACTION_SCREEN_OFF");
                    // Clearing the flag lets shouldLockNow return true again, so the next
                    // broadcast, including the next screen-on, can trigger a restart.
                    LockScreenManager.setStartPending(false);
                    // setScreenStateChecker must have been called first;
                    // otherwise the exception reaches the outer catch and the service is started
                    // with no forwarded action.
                    if (LockScreenManager.isActive() && TelephonyHelper.getCallState(context) == TelephonyManager.CALL_STATE_IDLE && screenStateChecker.isAvailable(context)) {
                        LockScreenManager.onLockRequested();
                    }
                    if (LockScreenViewManager.hasInstance()) {
                        LockScreenContainer lockScreenView = LockScreenViewManager.getInstance(context).getLockScreenView();
                        if (lockScreenView != null) {
                            lockScreenView.onScreenOff();
                        }
                    }
                    // Removes a delayed screen-on task still pending on this receiver's handler,
                    // as when the screen goes off within a second of turning on.
                    this.handler.removeCallbacks(this.screenOnRunnable);
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    Logger.info(LockScreenConstants.TAG, "NbtLockScreenReceiver - ACTION_SCREEN_ON");
                    // Set before the rest of screen-on handling, which keeps shouldLockNow false
                    // until the next screen-off.
                    LockScreenManager.setStartPending(true);
                    screenStateChecker.reset();
                    int lockFlags = LockScreenManager.getLockType();
                    // Same bit test as elsewhere: true only when every bit of MODE_DELAYED_START
                    // is present in the lock type.
                    if ((LockScreenManager.MODE_DELAYED_START | lockFlags) == lockFlags) {
                        this.handler.postDelayed(this.screenOnRunnable, 1000);
                    } else {
                        NbtLockScreenHiddenActivity.bringToFront(context);
                    }
                    if (LockScreenViewManager.hasInstance()) {
                        LockScreenContainer lockScreenView = LockScreenViewManager.getInstance(context).getLockScreenView();
                        if (lockScreenView != null) {
                            lockScreenView.onScreenOn();
                        }
                    }
                } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                    Logger.info(LockScreenConstants.TAG, "NbtLockScreenReceiver - ACTION_TIME_TICK");
                    if (LockScreenViewManager.hasInstance()) {
                        LockScreenContainer lockScreenView = LockScreenViewManager.getInstance(context).getLockScreenView();
                        if (lockScreenView != null) {
                            lockScreenView.onTimeTick();
                        }
                    }
                } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // The system's "reason" extra; a null value throws in the inner try and is
                    // only logged.
                    String reason = intent.getStringExtra("reason");
                    Logger.info(LockScreenConstants.TAG, "NbtLockScreenReceiver - ACTION_CLOSE_SYSTEM_DIALOGS " + reason);
                    try {
                        if (reason.equals("homekey")) {
                            int lockFlags = LockScreenManager.getLockType();
                            if ((LockScreenManager.MODE_LEGACY | lockFlags) == lockFlags) {
                            }
                            // Unlocks when the keyguard is secure or when the lock type includes
                            // every bit of MODE_HOME_UNLOCK.
                            if (KeyguardHelper.isKeyguardSecure(context) || (LockScreenManager.MODE_HOME_UNLOCK | lockFlags) == lockFlags) {
                                Logger.info(LockScreenConstants.TAG, "NbtLockScreenReceiver - Unlock By HomeButton");
                                LockScreenManager.onUnlock();
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(LockScreenConstants.TAG, "ACTION_CLOSE_SYSTEM_DIALOGS unlock fail" + e.toString());
                    }
                } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                } else {
                    if (action.equals("android.intent.action.QUICKBOOT_POWERON")) {
                    }
                }
                // Each action that reaches here is forwarded, including ones with no branch above.
                Bundle data = new Bundle();
                data.putString("action", action);
                forwardBroadcast(context, data);
            }
        } catch (Exception e) {
            Log.e("Receiver Exception", e.toString() + "!!");
            forwardBroadcast(context, null);
        }
    }

    private void forwardBroadcast(Context context, Bundle data) {
        // The service class is loaded by the name stored in the config, so a wrong name only logs
        // an error.
        String serviceName = LockScreenConfig.getInstance(context).getServiceName();
        try {
            Intent serviceIntent = new Intent(context, Class.forName(serviceName));
            if (data != null) {
                // With a null bundle the service is started plainly, with no action and no extras;
                // the exception path uses this.
                serviceIntent.setAction("com.braroto.FORWARD_BROADCAST");
                serviceIntent.putExtras(data);
            }
            context.startService(serviceIntent);
        } catch (ClassNotFoundException e) {
            Logger.error(LockScreenConstants.TAG, "exception : " + e.toString());
        } catch (Exception e) {
            Logger.error(LockScreenConstants.TAG, "exception : " + e.toString());
        }
    }

    // True once the configured timeout has passed and the current hour lies within the configured range
    private boolean shouldLockNow(Context context) {
        // Never restarts while a screen-on is pending.
        if (LockScreenManager.isStartPending()) {
            return false;
        }
        LockScreenConfig config = LockScreenConfig.getInstance(context);
        // A timeout of -1 turns the check off.
        if (config.getTimeout() != -1) {
            if (System.currentTimeMillis() - config.createdAt >= config.getTimeout()) {
                // HOUR_OF_DAY runs from 0 to 23. Both bounds are inclusive: with 9 and 17,
                // 17:59 qualifies but 18:00 does not. Example: timeout 60000 means 60 s after
                // createdAt.
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (currentHour >= config.getFirstRestartHour() && currentHour <= config.getLastRestartHour()) {
                    return true;
                }
            }
        }
        return false;
    }
}
