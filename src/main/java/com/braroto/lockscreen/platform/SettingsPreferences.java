package com.braroto.lockscreen.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.braroto.lockscreen.LockScreenManager;

public class SettingsPreferences {
    private static final String TAG = SettingsPreferences.class.getSimpleName();

    /**
     * The "| 0" adds nothing. The field is public and not final, so other code can reassign it.
     */
    public static int defaultFlags = LockScreenManager.MODE_LEGACY | 0 | LockScreenManager.MODE_B;

    private static SharedPreferences getPreferences(Context context) {
        // File and key names must stay fixed, or stored settings read back as defaults.
        return context.getSharedPreferences("lockscreen.platform.settings", Context.MODE_PRIVATE);
    }

    public static void setLockscreenEnabled(Context context, boolean enabled) {
        // apply writes to disk later, but the new value is readable at once.
        getPreferences(context).edit().putBoolean("lockscreen_enable", enabled).apply();
        LockScreenManager.setActive(enabled);
    }

    public static boolean isLockscreenEnabled(Context context) {
        // The lock screen counts as off until it has been enabled once.
        return getPreferences(context).getBoolean("lockscreen_enable", false);
    }

    /**
     * Keeps one lock-screen option under its key and sets or clears its flag in the lock type at
     * once, leaving the other flags as they are.
     */
    public static void setLockscreenOption(Context context, String key, int flag, boolean enabled) {
        int lockType = LockScreenManager.getLockType();
        lockType = enabled ? lockType | flag : lockType & ~flag;
        getPreferences(context).edit().putBoolean(key, enabled).putInt("lock_type", lockType).apply();
        LockScreenManager.setLockType(lockType);
    }

    /**
     * The lock type the options last made, or defaultFlags before any option was changed.
     */
    public static int getLockType(Context context) {
        return getPreferences(context).getInt("lock_type", defaultFlags);
    }

    /**
     * An option never kept shows whether its flag is set in the current lock type.
     */
    public static boolean isLockscreenOptionEnabled(Context context, String key, int flag) {
        return getPreferences(context).getBoolean(key, (LockScreenManager.getLockType() & flag) != 0);
    }
}
