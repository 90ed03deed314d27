/*
 * Drops the overlay when a call rings and locks again when the line goes idle. It does both only
 * when that call was the reason the overlay was dropped. It keeps its own flag, and it shares the
 * previous state through TelephonyHelper.lastCallState, which it updates after every callback.
 */
package com.braroto.lockscreen.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.braroto.lockscreen.LockScreenManager;

final class CallStateListener extends PhoneStateListener {
    /**
     * True only from a ringing that found the overlay shown until the next idle.
     */
    private boolean pausedByCall;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Relocks only on a change into idle from another state, and only if ringing hid
                // the overlay. E.g. idle, ringing with overlay shown, off-hook, then idle relocks;
                // ringing with no overlay, then idle does not.
                if (TelephonyHelper.lastCallState != TelephonyManager.CALL_STATE_IDLE) {
                    if ( pausedByCall ) {
                        LockScreenManager.requestLockIfSystemView();
                    }
                }
                pausedByCall = false;
                Logger.info("TelephonyHelper", "onCallStateChanged CALL_STATE_IDLE");
                break;
            // Leaves pausedByCall alone, so an answered call still relocks when it ends.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.info("TelephonyHelper", "onCallStateChanged CALL_STATE_OFFHOOK");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if ( LockScreenManager.isOverlayShown()) {
                    LockScreenManager.unlockIfSystemView();
                    pausedByCall = true;
                }

                Logger.info("TelephonyHelper", "onCallStateChanged CALL_STATE_RINGING");
                break;
        }
        // Written after the switch, so the idle branch above compares against the previous state,
        // not the current one.
        TelephonyHelper.lastCallState = state;
    }
}
