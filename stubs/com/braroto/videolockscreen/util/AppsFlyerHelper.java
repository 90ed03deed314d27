// Stand-in for the app's wrapper of an ad-attribution SDK that is not part of this build:
// it writes what the app reports to the Android log instead of sending it.
package com.braroto.videolockscreen.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerHelper {
    private static final String TAG = "AppsFlyerHelper";

    private AppsFlyerHelper() {
    }

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public static void trackLaunch(Activity activity) {
        Log.i(TAG, "launch " + activity.getClass().getSimpleName());
    }

    public static void trackEvent(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, eventId + ": " + params);
    }
}
