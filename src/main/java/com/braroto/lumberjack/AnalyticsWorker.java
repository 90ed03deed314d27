package com.braroto.lumberjack;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Internal class for managing the interaction of the worker thread with the event queue.
 */
class AnalyticsWorker {

    final LumberjackTracker tracker;
    /**
     * Guards handler, which the worker thread sets to null when it shuts down.
     */
    final Object lock;
    Handler handler;

    private long flushCount;
    private long averageFlushIntervalMs;
    private long lastFlushTime;

    public AnalyticsWorker(LumberjackTracker tracker) {
        this.tracker = tracker;
        this.lock = new Object();
        this.flushCount = 0;
        this.averageFlushIntervalMs = 0;
        this.lastFlushTime = -1;
        this.handler = createHandler();
    }

    protected Handler createHandler() {
        // A single low-priority thread, so messages are handled one at a time in the order they
        // were sent.
        HandlerThread thread = new HandlerThread("com.braroto.lumberjack.AnalyticsWorker", Thread.MIN_PRIORITY);
        thread.start();
        return new WorkerHandler(this, thread.getLooper());
    }

    public void send(Message m) {
        synchronized (lock) {
            // After shutdown, messages are dropped without notice.
            if (null == handler) {
                return;
            }
            handler.sendMessage(m);
        }
    }

    final void recordFlush() {
        long now = System.currentTimeMillis();
        long flushesPlusOne = flushCount + 1;

        // The first call has no earlier timestamp, so only the time and count are updated.
        if (lastFlushTime > 0) {
            long newInterval = now - lastFlushTime;
            // Running mean of gaps between flushes, one fewer than the flushes: average 2000 over 3
            // gaps plus a new gap of 6000 gives (6000 + 2000*3)/4 = 3000.
            averageFlushIntervalMs = (newInterval + (averageFlushIntervalMs * (flushCount - 1))) / flushCount;
        }
        lastFlushTime = now;
        flushCount = flushesPlusOne;
    }
}
