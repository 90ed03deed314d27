/*
 * Runs on the worker's background Looper and does all of the tracker's storage and network work.
 * handleMessage opens EventStorage lazily and prunes expired events, then, by message code, stores
 * people JSON or built event JSON, flushes, or shuts the worker down. After a store it either
 * uploads at once, when the queue reaches the bulk limit and no failure is pending, or schedules a
 * single delayed flush. Uploads wrap stored records into a records payload, delete a batch only
 * after a non-null response, and on failure reschedule with exponential backoff kept in
 * failureCount and backoffMs.
 */
package com.braroto.lumberjack;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.braroto.lumberjack.data.EventStorage;
import com.braroto.lumberjack.data.Table;
import com.braroto.lumberjack.networks.RemoteService;
import com.braroto.lumberjack.session.Session;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message codes: 0 queue people data, 1 queue event, 2 flush queue, 5 kill worker.
 */
class WorkerHandler extends Handler {
    final AnalyticsWorker worker;
    /**
     * A negative value turns off timed flushes, through the check in handleMessage.
     */
    private final long flushInterval;
    private DeviceInfo deviceInfo;
    /**
     * Stays null until the first message, so the storage is created on the looper thread rather
     * than the caller's.
     */
    private EventStorage storage = null;


    public WorkerHandler(AnalyticsWorker worker, Looper looper) {
        super(looper);
        this.worker = worker;
        // Reads tracker.config, so the tracker must have its config assigned before the worker is
        // built.
        this.flushInterval = worker.tracker.config.getFlushInterval();
        this.deviceInfo = new DeviceInfo(worker.tracker.context);
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == storage) {
            storage = worker.tracker.createStorage(worker.tracker.context);
            // Example: with the default expiration of 432,000,000 ms, events older than five days
            // are removed on the first message; only the EVENTS table is pruned.
            storage.removeEventsOlderThan(System.currentTimeMillis() - worker.tracker.config.getDataExpiration(), Table.EVENTS);
        }

        try {

            // -3 marks that this message stored nothing; it is not above 0, so on its own it
            // schedules no flush.
            int queueCount = -3;
            if (0 == msg.what) {
                JSONObject message = (JSONObject) msg.obj;
                queueCount = storage.addJson(message, Table.PEOPLE);
            } else if (1 == msg.what) {
                TrackedEvent message = (TrackedEvent) msg.obj;
                try {
                    JSONObject event = buildEventJson(message);
                    queueCount = storage.addJson(event, Table.EVENTS);
                } catch (JSONException e) {
                    Log.e("Lumberjack.Messages", "Exception tracking event " + message.getName(), e);
                    queueCount = -3;
                }
            } else if (2 == msg.what) {
                sendPending(storage);
            } else if (5 == msg.what) {
                Log.w("Lumberjack.Messages", "Worker received a hard kill. Dumping all events and force-killing. Thread id " + Thread.currentThread().getId());
                // Done under worker.lock, so a concurrent send either posts before the handler is
                // cleared or sees null and drops its message.
                synchronized (worker.lock) {
                    storage.deleteAll();
                    worker.handler = null;
                    Looper.myLooper().quit();
                }
            } else {
                Log.e("Lumberjack.Messages", "Unexpected message received by Lumberjack worker: " + msg);
            }

            // Example: with the default limit of 50, the store that brings the queue to 50 uploads
            // at once, while a count of 49 only schedules the delayed flush. Once failureCount is
            // above 0, immediate uploads stop and the backoff flush takes over.
            if ((queueCount >= worker.tracker.config.getBulkUploadLimit() || queueCount == -2) && failureCount <= 0) {

                worker.recordFlush();
                sendPending(storage);

            } else if (queueCount > 0) {

                // hasMessages(2) keeps at most one delayed flush pending, so a burst of stores
                // does not keep pushing it back.
                if (!hasMessages(2) && flushInterval >= 0) {
                    sendEmptyMessageDelayed(2, flushInterval);
                }
            }

        } catch (final RuntimeException e) {
            // Any unchecked exception above stops the worker for good: the handler is nulled under
            // the lock so send drops later messages, and stored data is kept.
            Log.e("Lumberjack.Messages", "Worker threw an unhandled exception", e);
            synchronized (worker.lock) {
                worker.handler = null;
                try {
                    Looper.myLooper().quit();
                    Log.e("Lumberjack.Messages", "Lumberjack will not process any more analytics messages", e);
                } catch (Exception tooLate) {
                    Log.e("Lumberjack.Messages", "Could not halt looper", tooLate);
                }
            }//synchronized
        }// runtime exception
    }

    private void sendPending(EventStorage storage) {
        // Only the configured endpoint is tried.
        String[] endpointUrls = { worker.tracker.config.getEndpoint() };
        postToEndpoints(storage, endpointUrls);
    }

    private void postToEndpoints(EventStorage storage, String[] endpointUrls) {
        RemoteService poster = worker.tracker.createRemoteService();
        // The result is read as [0] a token for removeEventsUpTo, [1] the JSON array text of the
        // batch, and [2] its record count.
        String[] eventsQueue = storage.fetchPending();
        Integer queueCount = 0;

        if (null != eventsQueue) {
            queueCount = Integer.valueOf(eventsQueue[2]);
        }

        while (null != eventsQueue && queueCount > 0) {
            String token = eventsQueue[0];
            String rawMessage = eventsQueue[1];
            JSONObject legacyMessage = new JSONObject();
            try {
                JSONArray legacyData = new JSONArray(rawMessage);
                JSONArray jsonRecords = new JSONArray();
                for (int i = 0; i < legacyData.length(); ++i ) {
                    JSONObject singleLegacyObj = legacyData.getJSONObject(i);
                    JSONObject singleEventObj = new JSONObject();
                    // Example: [{"session_id":"s1",...}] becomes
                    // {"records":[{"key":"s1","value":{"session_id":"s1",...}}]}.
                    singleEventObj.put("key", singleLegacyObj.get("session_id"));
                    singleEventObj.put("value", singleLegacyObj);
                    jsonRecords.put(singleEventObj);
                }

                legacyMessage.put("records", jsonRecords);
            } catch (JSONException e) {
                // Unparseable text or a record without session_id makes get throw, leaving an
                // empty object, which is still posted.
                legacyMessage = new JSONObject();
            }


            boolean deleteEvents = true;
            byte[] response;
            // Endpoints are tried in order, and the first one that returns without an exception
            // ends the loop.
            for (String endpointUrl : endpointUrls) {
                try {
                    response = poster.performRequest(endpointUrl, legacyMessage, worker.tracker.config.getSslSocketFactory());
                    deleteEvents = true;
                    if (null != response) {
                        String parsedResponse;
                        try {
                            parsedResponse = new String(response, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException("UTF not supported on this platform?", e);
                        }

                        // The first success after failures resets the count and cancels the
                        // pending backoff flush.
                        if (failureCount > 0) {
                            failureCount = 0;
                            removeMessages(2);
                        }
                    } else {
                        // A null response keeps the batch and leads to the backoff branch below.
                        deleteEvents = false;
                    }
                    break;
                } catch (final RemoteService.ServiceUnavailableException e) {
                    deleteEvents = false;
                    // Retry-After seconds become milliseconds and act as a floor for the backoff
                    // computed below.
                    this.backoffMs = e.getRetryAfter() * 1000;
                } catch (final SocketTimeoutException e) {
                    deleteEvents = false;
                } catch (final MalformedURLException e) {
                    Log.e("Lumberjack.Messages", "Cannot interpret " + endpointUrl + " as a URL.", e);
                    break;
                } catch (final IOException e) {
                    deleteEvents = false;
                } catch (final OutOfMemoryError e) {
                    Log.e("Lumberjack.Messages", "Out of memory when posting to " + endpointUrl + ".", e);
                    break;
                }
            }//for each url


            if (deleteEvents) {
                // The sent batch is removed up to its token, then the next batch is loaded; the
                // loop continues while one is returned with a count above 0.
                storage.removeEventsUpTo(token, Table.EVENTS);
                eventsQueue = storage.fetchData(Table.EVENTS);
                if (null != eventsQueue) {
                    queueCount = Integer.valueOf(eventsQueue[2]);
                }
            } else {
                removeMessages(2);
                // Example: failureCount 0 gives 60,000 ms, 2 gives 240,000 ms, and 4 gives 960,000
                // ms, capped on the next line to 600,000 ms. A larger Retry-After value wins up to
                // that cap.
                this.backoffMs = Math.max(((long) Math.pow(2.0, this.failureCount)) * 60000, this.backoffMs);
                this.backoffMs = Math.min(this.backoffMs, 10 * 60 * 1000);
                sendEmptyMessageDelayed(2, this.backoffMs);
                // Incremented after the delay is computed, so the first failure waits one minute.
                failureCount++;
                // Returns with the remaining batches left in storage for the delayed flush to
                // retry.
                return;
            }
        }
    }


    private long backoffMs;
    /**
     * Above 0 while uploads are failing; handleMessage uses it to block immediate bulk uploads.
     */
    private int failureCount;

    /**
     * Each string field that comes back null is sent as "UNKNOWN", so it is always present in the
     * payload.
     */
    private JSONObject buildDeviceProperties() throws JSONException {
        JSONObject deviceProperties = new JSONObject();
        deviceProperties.put("os", "Android");
        deviceProperties.put("os_version", deviceInfo.getOsVersion() == null ? "UNKNOWN" : deviceInfo.getOsVersion());
        deviceProperties.put("manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        deviceProperties.put("brand", deviceInfo.getBrand() == null ? "UNKNOWN" : deviceInfo.getBrand());
        deviceProperties.put("model", deviceInfo.getModel() == null ? "UNKNOWN" : deviceInfo.getModel());

        deviceProperties.put("type", deviceInfo.getDeviceType() == null ? "UNKNOWN" : deviceInfo.getDeviceType());
        deviceProperties.put("carrier", deviceInfo.getCarrier() == null ? "UNKNOWN" : deviceInfo.getCarrier());

        deviceProperties.put("device_id", deviceInfo.getDeviceId() == null ? "UNKNOWN" : deviceInfo.getDeviceId());
        deviceProperties.put("google_aid", deviceInfo.getGoogleAdvertisingId() == null ? "UNKNOWN" : deviceInfo.getGoogleAdvertisingId());
        // These values are put as returned, without the "UNKNOWN" fallback.
        deviceProperties.put("google_ad_tracking", deviceInfo.getGoogleAdTracking());
        deviceProperties.put("mac_address", deviceInfo.getMacAddress() == null ? "UNKNOWN" : deviceInfo.getMacAddress());
        deviceProperties.put("android_id", deviceInfo.getAndroidId() == null ? "UNKNOWN" : deviceInfo.getAndroidId());

        deviceProperties.put("user_agent", deviceInfo.getUserAgent());
        deviceProperties.put("density", deviceInfo.getScreenDensity());
        deviceProperties.put("width", deviceInfo.getScreenWidth());
        deviceProperties.put("height", deviceInfo.getScreenHeight());
        return deviceProperties;
    }

    private JSONObject buildAppProperties() throws JSONException {
        JSONObject appProperties = new JSONObject();
        appProperties.put("sdk_platform", "Android");
        appProperties.put("sdk_version_name", "0.0.2");
        appProperties.put("sdk_version_code", 2);

        appProperties.put("package_name", deviceInfo.getPackageName() == null ? "UNKNOWN" : deviceInfo.getPackageName());
        appProperties.put("app_name", deviceInfo.getAppName() == null ? "UNKNOWN" : deviceInfo.getAppName());
        appProperties.put("install_date", deviceInfo.getInstallDate());
        appProperties.put("version_code", deviceInfo.getVersionCode());
        appProperties.put("version_name", deviceInfo.getVersionName() == null ? "UNKNOWN" : deviceInfo.getVersionName());
        appProperties.put("installer", deviceInfo.getInstallerPackage() == null ? "UNKNOWN" : deviceInfo.getInstallerPackage());
        return appProperties;
    }

    private JSONObject buildUserProperties() throws JSONException {
        JSONObject userProperties = new JSONObject();
        userProperties.put("user_id", deviceInfo.getUserId() == null ? "UNKNOWN" : deviceInfo.getUserId());
        userProperties.put("nickname", deviceInfo.getNickname() == null ? "UNKNOWN" : deviceInfo.getNickname());
        userProperties.put("age", deviceInfo.getAge());
        userProperties.put("gender", deviceInfo.getGender());
        userProperties.put("email", deviceInfo.getEmail() == null ? "UNKNOWN" : deviceInfo.getEmail());
        return userProperties;
    }



    /**
     * A null session throws a RuntimeException, not a JSONException, so the outer catch in
     * handleMessage stops the worker.
     */
    private JSONObject buildEventJson(TrackedEvent trackedEvent) throws JSONException {
        JSONObject eventJson = new JSONObject();
        JSONObject eventInfo = trackedEvent.getProperties();
        JSONObject deviceProperties = buildDeviceProperties();
        JSONObject appProperties = buildAppProperties();
        JSONObject userProperties = buildUserProperties();
        Session eventSession = trackedEvent.getSession();

        eventJson.put("session_id", eventSession.getId());
        eventJson.put("session_created_at", eventSession.getCreatedAt());

        eventJson.put("type", trackedEvent.getType());
        eventJson.put("name", trackedEvent.getName());
        eventJson.put("parent", trackedEvent.getParent());

        // Property keys are copied after session_id, type, name and parent, so a property with one
        // of those names replaces it.
        if (null != eventInfo) {
            Iterator<?> keys = eventInfo.keys();
            while (keys.hasNext()) {
                String k = (String) keys.next();
                Object v = eventInfo.get(k);
                eventJson.put(k, v);
            }
        }

        // device, app and user are put last, so they replace any event property with the same
        // name.
        eventJson.put("device", deviceProperties);
        eventJson.put("app", appProperties);
        eventJson.put("user", userProperties);

        return eventJson;
    }
}
