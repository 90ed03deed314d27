/*
 * Sends app analytics from static calls to several back ends: Lumberjack gets page and event
 * tracks with a language pair added, AppsFlyerHelper and the Crashlytics log get the same events
 * as a key/value map, and Analytics gets screens and events by their bare names. init must run
 * first, because track reads the stored application and locale and the Lumberjack calls go through
 * its instance. Most public methods are synchronized on the class. Failures inside their
 * Lumberjack, AppsFlyerHelper and Crashlytics steps are logged instead of thrown.
 */
package com.braroto.videolockscreen.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.lumberjack.Lumberjack;
import com.braroto.lumberjack.TrackType;
import com.braroto.videolockscreen.data.AppSettings;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker {

    private static final String tag = AnalyticsTracker.class.getSimpleName();

    private static Application application;
    private static Locale locale;

    public static synchronized void init(Application application) {
        try {
            // The application and locale are stored first, so track can use them even if a later
            // step here fails. One failing step skips every step after it.
            AnalyticsTracker.application = application;
            locale = AppSettings.getLocale(application);

            Lumberjack.init(application.getApplicationContext(), application.getPackageName());
            // Runs after Lumberjack.init because it goes through Lumberjack.getInstance.
            setUserInfo(application.getApplicationContext());
            AppsFlyerHelper.init(application);
            Analytics.initTracker(application.getApplicationContext());

        } catch (Exception e) {
            Logger.error(tag, "Lumberjack init error=%s", e.getMessage());
        }
    }

    public static synchronized void initAppsFlyer(Activity activity) {
        try {
            AppsFlyerHelper.trackLaunch(activity);
        } catch (Exception e) {
            Logger.error(tag, "initAppsFlyer error=%s", e.getMessage());
            // Unlike the other methods, this one also reports the exception to Crashlytics.
            Crashlytics.logException(e);
        }
    }

    public static void setLocale(Locale locale) {
        AnalyticsTracker.locale = locale;
    }

    public static synchronized void setUserInfo(Context context) {
        try {
            // The device's ANDROID_ID from secure settings becomes the Lumberjack user id.
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Lumberjack.getInstance().setUserId(deviceId);
        } catch (Exception e) {
            Logger.error(tag, "Lumberjack set user info error=%s", e.getMessage());
        }
    }

    public static synchronized void startSession(Activity activity) {
        try {
            Lumberjack.getInstance().startSession(activity);
        } catch (Exception e) {
            Logger.error(tag, "Lumberjack start session error=%s", e.getMessage());
        }
    }

    public static synchronized void endSession(Activity activity) {
        try {
            Lumberjack.getInstance().endSession(activity);
        } catch (Exception e) {
            Logger.error(tag, "Lumberjack end session error=%s", e.getMessage());
        }
    }

    public static synchronized void trackPage(String pageName, Object... params) {
        // The event id is the page name plus "::page", with no parent, so pageName "home" gives
        // "home::page". The map for Analytics is built outside track's try, so an odd params count
        // throws to the caller.
        track(TrackType.PAGE, pageName + "::page", null, params);
        Analytics.trackScreen(pageName, toParamMap(params));
    }

    public static synchronized void trackEvent(String eventName, String screenName, Object... params) {
        // For eventName "tap" on screenName "home" the id is "home::tap::event" and the parent is
        // "home::page", which ties the event to the page id that trackPage uses.
        track(TrackType.EVENT, screenName + "::" + eventName + "::event", screenName + "::page", params);
        Analytics.trackEvent(eventName, toParamMap(params));
    }

    public static synchronized void track(TrackType eventType, String eventId, String parentId, Object... params) {
        try {
            // locale is set by init and changed by setLocale when another language is applied.
            Lumberjack.getInstance().track(eventType, eventId, parentId, concatArrays(params, "lang", locale.getLanguage()));
            // The map is built from params alone, so the "lang" pair reaches only Lumberjack. For
            // example, ("id", 7) goes to Lumberjack as ("id", 7, "lang", "en").
            Map<String, Object> paramMap = toParamMap(params);
            AppsFlyerHelper.trackEvent(application.getApplicationContext(), eventId, paramMap);
            logToCrashlytics(eventId, paramMap);
        } catch (Exception e) {
            Logger.error(tag, "Lumberjack track error=%s", e.getMessage());
        }
    }

    private static void logToCrashlytics(String eventId, Map<String, Object> paramMap) {
        try {
            // Writes a line such as "home::page: {id=7}" to the Crashlytics log, not as an
            // exception.
            Crashlytics.log(String.format("%s: %s", eventId, paramMap));
        } catch (Exception e) {
            Logger.error(tag, "error=%s", e.getMessage());
        }
    }

    // Builds a map from alternating key/value arguments
    private static Map<String, Object> toParamMap(Object... params) {

        Map<String, Object> map = new HashMap<>();

        // Null params gives an empty map, and an odd count throws IllegalArgumentException before
        // any element is read.
        if (params != null) {

            if (params.length % 2 != 0) {
                throw new IllegalArgumentException("params must be pair");
            }
            if (params.length > 0) {
                String key = null;

                // key is null while a key is awaited, so even positions become keys and odd
                // positions values. Each value is stored as its string, so 7 becomes "7", and a
                // null value is stored as "". A repeated key keeps its last value.
                for (Object param : params) {
                    if (key == null) {
                        key = param.toString();
                    } else {
                        map.put(key, param == null ? "" : param.toString());
                        key = null;
                    }
                }
            }
        }
        return map;
    }

    /**
     * The result takes first's runtime component type. A first of length 2 and a second of length 2
     * give length 4.
     */
    private static <T> T[] concatArrays(final T[] first, T... second) {

        final int firstLength = first.length;
        final int secondLength = second.length;

        // Array.newInstance is used because a generic T[] can't be created directly. The element
        // type comes from first, so second's elements must fit that type.
        final T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), firstLength + secondLength);
        System.arraycopy(first, 0, result, 0, firstLength);
        System.arraycopy(second, 0, result, firstLength, secondLength);

        return result;
    }

    public static String buildScreenName(String prefix, Object o, String... filters) {
        if (o != null) {
            try {
                // A non-empty prefix gets an underscore, so prefix "home" with a
                // LockScreenActivity and filter "Activity" gives "home_lock_screen". A null o
                // returns the prefix unchanged.
                prefix += (prefix.isEmpty()) ? "" : "_";
                String simpleName = o.getClass().getSimpleName();

                // Every occurrence of each filter is removed, not just a suffix.
                for (String filter : filters) {
                    simpleName = simpleName.replace(filter, "");
                }
                prefix += toSnakeCase(simpleName);
            } catch (Exception e) {
                Logger.error(tag, "Lumberjack parse error=%s", e.getMessage());
            }
        }
        return prefix;
    }

    public static String getPageName(Activity activity) {
        String name = "";
        try {
            // The empty prefix and the "Activity" filter turn MainActivity into "main".
            name = AnalyticsTracker.buildScreenName("", activity, "Activity");
        } catch (Exception e) {
            Logger.error(tag, "Lumberjack make page name error=%s", e.getMessage());
        }
        return name;
    }

    private static String toSnakeCase(String str) {
        final String ESCAPER = "$1_$2";
        // A lowercase letter followed by a run of capitals gets an underscore between them, then
        // the whole string is lowercased: "VideoHDPlayer" becomes "Video_HDPlayer", then
        // "video_hdplayer".
        return str.replaceAll("([a-z])([A-Z]+)", ESCAPER).toLowerCase();
    }
}
