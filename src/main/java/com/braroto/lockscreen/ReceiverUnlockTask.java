/*
 * Runnable that treats the lock as released by another activity when the hidden activity is
 * missing or not visible. Only when an instance exists does it dismiss that activity and call
 * LockScreenManager.onUnlock; otherwise it only logs.
 */
package com.braroto.lockscreen;

import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.constants.LockScreenConstants;

class ReceiverUnlockTask implements Runnable {

    final NbtLockScreenReceiver receiver;

    ReceiverUnlockTask(NbtLockScreenReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {

        if (NbtLockScreenHiddenActivity.getInstance() == null || !NbtLockScreenHiddenActivity.getInstance().isVisible()) {

            Logger.info(LockScreenConstants.TAG, "## NbtLockScreenReceiver - Unlock By Other Activity");

            if (NbtLockScreenHiddenActivity.getInstance() != null) {

                NbtLockScreenHiddenActivity.getInstance().dismiss();

                LockScreenManager.onUnlock();

            }
        }
    }
}
