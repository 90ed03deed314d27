// Stand-in for the app's wrapper of a hosted analytics service that is not part of this build:
// it writes the screens and events it is given to the Android log instead of sending them.
package com.braroto.videolockscreen.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void initTracker(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void trackScreen(String screenName, Map<String, Object> params) {
        Log.i(TAG, "screen " + screenName + ": " + params);
    }

    public static void trackEvent(String eventName, Map<String, Object> params) {
        Log.i(TAG, "event " + eventName + ": " + params);
    }
}
