/*
 * Runs once at process start and sets up, in order, the saved locale, analytics and video info,
 * the lock screen, and the scheduled recommendation update.
 */
package com.braroto.videolockscreen;

import android.app.Application;

import com.braroto.lockscreen.LockScreenConfig;
import com.braroto.lockscreen.LockScreenManager;
import com.braroto.lockscreen.LockScreenType;
import com.braroto.lockscreen.platform.SettingsPreferences;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.lockscreen.LockScreenCallbacks;
import com.braroto.videolockscreen.service.TaskService;
import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.LocaleHelper;
import com.braroto.videolockscreen.util.YouTubeInfo;

/**
 * Starts the app's parts: the chosen locale, analytics and the lock screen, whose container
 * (VideoContainer) the manifest names; then the update of the recommended videos, as its setting
 * allows.
 */
public class VideoLockScreenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        LocaleHelper.setLocale(AppSettings.getLocale(this));
        // The locale is set before the configuration is updated and before any later part here
        // reads resources.
        LocaleHelper.updateConfiguration(this, getResources().getConfiguration());
        AnalyticsTracker.init(this);
        YouTubeInfo.init(this);

        LockScreenConfig config = LockScreenConfig.getInstance(this);
        // The mode is set on the config before init receives it; lock type and active state come
        // from saved settings and are applied only after init.
        config.setMode(LockScreenType.SYSTEM_VIEW);
        LockScreenManager.init(this, config);
        LockScreenManager.setLockType(SettingsPreferences.getLockType(this));
        LockScreenManager.setActive(SettingsPreferences.isLockscreenEnabled(this));
        LockScreenManager.addCallback(new LockScreenCallbacks());
        // The callback is added before startLockScreen, so it is in place when the lock screen
        // starts.
        LockScreenManager.startLockScreen();
        TaskService.scheduleRecommendUpdate(this);
    }
}
