/*
 * Lock screen hook that holds no state: it reports the lock screen as available for every context
 * and only logs on reset.
 */
package com.braroto.videolockscreen.lockscreen;

import android.content.Context;

import com.braroto.lockscreen.LockScreenHook;
import com.braroto.lockscreen.util.Logger;

public class LockScreenCallbacks implements LockScreenHook {
    private static final String LOG_TAG = LockScreenCallbacks.class.getSimpleName();

    public LockScreenCallbacks() {
    }

    @Override
    public boolean isAvailable(Context context) {
        Logger.info(LOG_TAG, "shouldPopupLockScreen()");
        // Returning true unconditionally means this hook never suppresses the lock screen.
        return true;
    }

    @Override
    public void reset() {
        Logger.info(LOG_TAG, "onScreenOn()");
    }
}
