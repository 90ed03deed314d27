/*
 * Holds one process-wide instance that turns track calls into TrackedEvent objects and passes them
 * to the LumberjackTracker. Each event carries the current Session, which startSession replaces,
 * endSession clears and track creates on demand when none exists. getInstance returns nothing
 * until init has run.
 */
package com.braroto.lumberjack;

import android.app.Activity;
import android.content.Context;

import com.braroto.lumberjack.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Entry point of the library: builds events and hands them to the LumberjackTracker of the
 * application.
 */
public class Lumberjack {

    private static Lumberjack instance;

    private final Context context;
    private final LumberjackTracker tracker;
    private Session session;

    private Lumberjack(Context context) {
        this.context = context.getApplicationContext();
        this.tracker = LumberjackTracker.getInstance(context);
    }

    public static synchronized void init(Context context, String packageName) {
        // Each call replaces any previous instance.
        instance = new Lumberjack(context);
    }

    /**
     * Null until init has been called.
     */
    public static synchronized Lumberjack getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        DeviceInfo.setUserId(context, userId);
    }

    public synchronized void startSession(Activity activity) {
        session = new Session();
    }

    public synchronized void endSession(Activity activity) {
        // The next tracked event then starts a new session.
        session = null;
    }

    /**
     * Pairs of arguments become the event's properties: ("k", 1) gives {"k": 1}.
     */
    public void track(TrackType type, String name, String parent, Object... keyValuePairs) throws JSONException {
        JSONObject properties = new JSONObject();
        // A trailing key without a value is dropped: ("a", 1, "b") gives {"a": 1}.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            // Keys go through String.valueOf, so a null key becomes the text null.
            properties.put(String.valueOf(keyValuePairs[i]), keyValuePairs[i + 1]);
        }
        // Lowercasing with Locale.US keeps the event type the same in every device locale.
        tracker.track(new TrackedEvent(type.name().toLowerCase(Locale.US), name, parent, properties, getSession()));
    }

    private synchronized Session getSession() {
        if (null == session) {
            session = new Session();
        }
        return session;
    }
}
