/*
 * Stores the app's user settings as key-value pairs in one private SharedPreferences file, with a
 * static setter and getter per key so callers pass only a Context. Each getter supplies its own
 * default for keys never written. Most setters use apply, which updates memory at once and writes
 * to disk in the background.
 */
package com.braroto.videolockscreen.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class AppSettings {
    private static final String logTag = AppSettings.class.getSimpleName();

    /**
     * Every accessor reopens the same named file through this method, so all keys share one store;
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("videolockscreen.settings", Context.MODE_PRIVATE);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("notification_enabled", enabled).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        return getPreferences(context).getBoolean("notification_enabled", false);
    }

    public static void setRecommendVideoEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("recommend_video_enabled", enabled).apply();
    }

    public static boolean isRecommendVideoEnabled(Context context) {
        // Unlike most other flags here, this defaults to true when never written.
        return getPreferences(context).getBoolean("recommend_video_enabled", true);
    }

    public static void setStart(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("start", enabled).apply();
    }

    public static boolean isStart(Context context) {
        return getPreferences(context).getBoolean("start", false);
    }

    public static void setMute(Context context, boolean mute) {
        getPreferences(context).edit().putBoolean("mute", mute).apply();
    }

    public static boolean isMute(Context context) {
        // Defaults to true, so sound stays muted until a caller turns mute off.
        return getPreferences(context).getBoolean("mute", true);
    }

    public static void setLocale(Context context, Locale locale) {
        // Only the language code is saved, so country and variant are dropped: a Locale for en_US
        // is stored as "en". commit writes synchronously before returning, unlike the apply calls
        // elsewhere.
        getPreferences(context).edit().putString("locale", locale.getLanguage()).commit();
    }

    public static Locale getLocale(Context context) {
        String lang = getPreferences(context).getString("locale", null);
        // With nothing stored, falls back to the current locale of the device configuration rather
        // than building one.
        if (lang != null) {
            return new Locale(lang);
        }
        Configuration conf = context.getResources().getConfiguration();
        return conf.locale;
    }

    public static void setTutorialLongTab(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("tutorial_long_tab", show).apply();
    }

    public static boolean isTutorialLongTab(Context context) {
        return getPreferences(context).getBoolean("tutorial_long_tab", false);
    }

    public static void setTutorialMenu(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("tutorial_menu", show).apply();
    }

    public static boolean isTutorialMenu(Context context) {
        return getPreferences(context).getBoolean("tutorial_menu", false);
    }

    public static void setLastUpdateRecommendTime(Context context, long time) {
        getPreferences(context).edit().putLong("last_update_recommend_time", time).apply();
    }

    public static long getLastUpdateRecommendTime(Context context) {
        // Zero means no time was ever recorded.
        return getPreferences(context).getLong("last_update_recommend_time", 0);
    }

    public static void setPreferredVideo(Context context, String videoUrl) {
        getPreferences(context).edit().putString("preferred_video", videoUrl).apply();
    }

    public static String getPreferredVideo(Context context) {
        // Returns an empty string, not null, when no video was chosen, so callers can test with
        // isEmpty.
        return getPreferences(context).getString("preferred_video", "");
    }
}
