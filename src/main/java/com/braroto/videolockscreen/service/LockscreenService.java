/*
 * Extends the base lock screen service, keeping its creation behavior and making the
 * foreground-start hook do nothing.
 */
package com.braroto.videolockscreen.service;

import com.braroto.lockscreen.NbtLockScreenService;

public class LockscreenService extends NbtLockScreenService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void startForegroundService() {
    }
}
