/*
 * Holds the TelephonyManager and the call-state listener for the lock screen. listenCallState
 * registers a CallStateListener, which reads and writes lastCallState as states arrive.
 * getCallState asks the system for the current state directly and returns -1 if the service is
 * missing.
 */
package com.braroto.lockscreen.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyHelper {
    private static TelephonyManager telephonyManager;
    private static PhoneStateListener phoneStateListener;
    /**
     * Shared with CallStateListener, which compares each new state with this one; it starts idle,
     * so the first idle callback does not relock.
     */
    static int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Each call creates and registers a new listener and keeps only the newest in the field.
     */
    public static void listenCallState(Context context) {
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new CallStateListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static int getCallState(Context context) {
        // Fetched lazily when listenCallState has not run yet.
        if ( null == telephonyManager ) {
            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if ( null == telephonyManager ) {
            Logger.error("TelephonyHelper", "Cannot get TELEPHONY SERVICE");
            // -1 cannot be confused with a call state, since the TelephonyManager CALL_STATE
            // values are 0, 1 and 2.
            return -1;
        }
        return telephonyManager.getCallState();
    }
}
