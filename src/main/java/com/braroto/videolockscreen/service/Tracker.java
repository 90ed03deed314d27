/*
 * Receives the install-referrer broadcast, stores the referrer both raw and URL-decoded in private
 * preferences, sends its parameters as an analytics event, and, when it carries a video parameter,
 * asks TaskService to download that video. Later reads go through getReferrerParam, which parses
 * the stored decoded string as a query. buildRecommendUrl separately fills a string resource with
 * the device's Android ID and an optional video id.
 */
package com.braroto.videolockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.YouTubeInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class Tracker extends BroadcastReceiver {
    private static final String TAG = Tracker.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG, "onReceive: %s", intent);
        try {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only the install-referrer action is handled; a null action throws here and is caught
            // below, so it is only logged.
            if (action.equals("com.android.vending.INSTALL_REFERRER")) {
                String referrer = intent.getStringExtra("referrer");

                // The raw string is stored before decoding, so it is kept even if decoding fails.
                getReferrerPrefs(context).edit().putString("raw", referrer).apply();

                referrer = URLDecoder.decode(referrer, "UTF-8");

                // Save referrer
                getReferrerPrefs(context).edit().putString("referrer", referrer).apply();
                Logger.info(TAG, "ReferrerReceiver: raw referrer=%s, referrer=%s", intent.getStringExtra("referrer"), referrer);

                // Track referrer
                trackReferrer(referrer);

                // This reads back the decoded referrer saved just above; apply() updates the
                // in-memory preferences at once, so the read sees the new value.
                String videoUrl = getReferrerParam(context, "video");
                if (!TextUtils.isEmpty(videoUrl)) {
                    TaskService.requestDownload(context, videoUrl);
                }

            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }


    public static String buildRecommendUrl(Context context) {
        return buildRecommendUrl(context, null);
    }

    /**
     * Build recommend url for push recommendations
     */
    public static String buildRecommendUrl(Context context, String currentVideoId) {
        String url = null;
        try {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            StringBuilder params = new StringBuilder();
            // Each value is URL-encoded so it can sit in a query string; for example, an id "a b"
            // becomes "a+b".
            params.append("android_id").append("=").append(URLEncoder.encode(deviceId, "UTF-8"));

            if (currentVideoId != null) {
                params.append("&").append("video").append("=").append(URLEncoder.encode(currentVideoId, "UTF-8"));
            }

            // The parameters fill the format argument of the recommend_url resource; any error
            // above yields null.
            url = context.getResources().getString(R.string.recommend_url, params.toString());
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            url = null;
        }

        return url;
    }


    /**
     * Returns a referrer param, sent during this app installation
     * @return the param value, or null if it is missing or on error
     */
    public static String getReferrerParam(Context context, String param) {
        try {
            // The "localhost?" prefix makes the stored referrer the query part so
            // getQueryParameter can read it; with nothing stored, the query is empty and the
            // result is null.
            Uri uri = Uri.parse("localhost?" + getReferrerPrefs(context).getString("referrer", ""));
            return uri.getQueryParameter(param);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
        return null;
    }

    private static SharedPreferences getReferrerPrefs(Context context) {
        return context.getSharedPreferences("videolockscreen.referrer", Context.MODE_PRIVATE);
    }


    /**
     * Tracks referrer params
     */
    private void trackReferrer(String referrer) {
        try {
            Map<String, String> parsedReferrer = YouTubeInfo.parseQueryString(referrer);
            Object[] keys = parsedReferrer.keySet().toArray();
            Object[] values = parsedReferrer.values().toArray();

            // Keys and values are interleaved as pairs; for example, {a=1, b=2} gives [a, 1, b,
            // 2], matched by index because keySet and values iterate the same unchanged map in the
            // same order.
            Object[] args = new Object[keys.length * 2];
            for (int i = 0; i < keys.length; i++) {
                args[(i * 2)] = keys[i];
                args[(i * 2) + 1] = values[i];
            }
            AnalyticsTracker.trackEvent("referrer", null, args);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }


}
