/*
 * Delayed check against a hidden activity. It logs both pending flags, and when the activity
 * awaits a restart while LockScreenManager also reports a pending start, it calls
 * LockScreenManager.onUnlock unless the activity is already dismissed.
 */
package com.braroto.lockscreen;

import com.braroto.lockscreen.util.Logger;

class HiddenActivityInterrupter implements Runnable {

    final NbtLockScreenHiddenActivity activity;

    HiddenActivityInterrupter(NbtLockScreenHiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Logger.error("NbtLockScreenHiddenActivity", "## run setDelayedInterrupt %b, %b !!", activity.restartPending,
                LockScreenManager.isStartPending());

        if (activity.restartPending && LockScreenManager.isStartPending()) {
            Logger.error("NbtLockScreenHiddenActivity", "## run Interrupt!!!!!!!!!!");
            // A dismissed activity is skipped, so onUnlock is not called for it a second time.
            if (!activity.isDismissed()) {
                Logger.error("NbtLockScreenHiddenActivity", "## run Interrupt!!!!!!!!!! 101");
                LockScreenManager.onUnlock();
            }
        }
    }
}
