/*
 * Serves as the public entry point, with one tracker per application context, each holding the
 * shared config and its own AnalyticsWorker. track and flush only post coded messages to the
 * worker's background thread. WorkerHandler calls createStorage once and createRemoteService on
 * each upload from that thread.
 */
package com.braroto.lumberjack;

import android.content.Context;
import android.os.Message;

import com.braroto.lumberjack.data.EventStorage;
import com.braroto.lumberjack.networks.HttpService;
import com.braroto.lumberjack.networks.RemoteService;

import java.util.HashMap;
import java.util.Map;

public class LumberjackTracker {

    private static final Map<Context, LumberjackTracker> instances = new HashMap<Context, LumberjackTracker>();

    protected final Context context;
    protected final LumberjackConfig config;
    private final AnalyticsWorker worker;


    LumberjackTracker(Context context) {
        this.context = context;
        // config must be assigned before createWorker, because the worker's handler reads
        // tracker.config while it is being built.
        this.config = createConfig(context);
        this.worker = createWorker();
    }

    protected AnalyticsWorker createWorker() {
        return new AnalyticsWorker(this);
    }

    public static LumberjackTracker getInstance(Context context) {
        synchronized (instances) {
            // Keyed by application context, so calls from different activities of one app share
            // one tracker and one worker thread.
            Context appContext = context.getApplicationContext();
            LumberjackTracker instance;

            if (!instances.containsKey(appContext)) {
                instance = new LumberjackTracker(appContext);
                instances.put(appContext, instance);
            } else {
                instance = instances.get(appContext);
            }

            return instance;
        }
    }

    public void track(TrackedEvent event) {
        Message m = Message.obtain();
        // queue an event
        m.what = 1;
        m.obj = event;
        // send drops the message once a kill message or a worker exception has set the worker's
        // handler to null.
        worker.send(m);
    }

    public void flush() {
        Message m = Message.obtain();
        // flush the queue
        m.what = 2;
        worker.send(m);
    }


    protected EventStorage createStorage(Context context) {
        return new EventStorage(context);
    }


    protected LumberjackConfig createConfig(Context context) {
        return LumberjackConfig.getInstance(context);
    }

    protected RemoteService createRemoteService() {
        return new HttpService();
    }
}
