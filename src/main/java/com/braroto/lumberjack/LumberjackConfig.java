/*
 * Loads the analytics settings once per process from the application's manifest meta-data and
 * exposes them read-only. getInstance builds the single instance on its first call, under a static
 * lock, through createFromManifest, which substitutes an empty Bundle when there is no meta-data
 * so that every setting takes its default. The constructor also prepares a TLS socket factory,
 * which WorkerHandler passes to the remote service on each upload.
 */
package com.braroto.lumberjack;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Process-wide settings read from the application's manifest meta-data. Each can be overridden by
 * a key that starts with "com.braroto.lumberjack.LbjkConfig.".
 */
public class LumberjackConfig {

    /**
     * Assigned in the static block at the end of the class, which runs during class initialization
     * and so before any getInstance call.
     */
    private static final Object lock;
    private static LumberjackConfig instance;

    private final String packageName;
    private final String endpoint;
    private final int dataExpiration;
    private final int bulkUploadLimit;
    private final int flushInterval;
    private final int minimumDatabaseLimit;
    private final boolean trackDeviceId;
    private final boolean trackMacAddress;

    private static final int DEFAULT_BULK_UPLOAD_LIMIT = 50;
    private static final int DEFAULT_FLUSH_INTERVAL= 60 * 1000; // one minute
    /**
     * 1000*60*60*24*5 = 432,000,000 ms, which still fits in an int.
     */
    private static final int DEFAULT_DATA_EXPIRATION = 1000 * 60 * 60 * 24 * 5; // 5 days in ms
    private static final int DEFAULT_MINIMUM_DATABASE_LIMIT = 20 * 1024 * 1024; // 20 Megabytes
    private static final boolean DEFAULT_TRACK_DEVICE_ID = false;
    private static final boolean DEFAULT_TRACK_MAC_ADDRESS = false;

    public static boolean enabled = true;

    private SSLSocketFactory sslSocketFactory;


    public static LumberjackConfig getInstance(Context context) {
        synchronized (lock) {
            if (null == instance) {
                // The application context is used, so the instance cached for the life of the
                // process refers to no Activity.
                instance = createFromManifest(context.getApplicationContext());
            }
        }
        return instance;
    }

    LumberjackConfig(Bundle metaData, Context context) {
        // The prefix is fixed and does not depend on the host app's package, so keys look like
        // com.braroto.lumberjack.LbjkConfig.FlushInterval.
        this.packageName = "com.braroto.lumberjack";

        SSLSocketFactory factory = null;
        try {
            SSLContext socketContext = SSLContext.getInstance("TLS");
            // Passing nulls makes the context use the platform's default key managers, trust
            // managers and random source.
            socketContext.init(null, null, null);
            factory = socketContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            Log.i("Lumberjack.Config", "System has no SSL support. Built-in events editor will not be available", e);
        }


        this.sslSocketFactory = factory;

        String analyticsEndpoint = metaData.getString(this.packageName + ".LbjkConfig.Endpoint");
        // getString gives null when the key is absent or holds another type, and either case falls
        // back to the built-in endpoint.
        if (null == analyticsEndpoint) {
            analyticsEndpoint = "https://analytics.example:8082/topics/events";
        }

        this.endpoint = analyticsEndpoint;
        // getInt returns the default when the key is absent or stored as another type.
        // WorkerHandler treats dataExpiration and flushInterval as milliseconds.
        this.dataExpiration = metaData.getInt(packageName + ".LbjkConfig.DataExpiration", DEFAULT_DATA_EXPIRATION);
        this.bulkUploadLimit = metaData.getInt(packageName + ".LbjkConfig.BulkUploadLimit", DEFAULT_BULK_UPLOAD_LIMIT);
        this.flushInterval  = metaData.getInt(packageName + ".LbjkConfig.FlushInterval", DEFAULT_FLUSH_INTERVAL);
        this.minimumDatabaseLimit  = metaData.getInt(packageName + ".LbjkConfig.MinimumDatabaseLimit", DEFAULT_MINIMUM_DATABASE_LIMIT);
        // Keys are case-sensitive, and these two end in lower-case trackDeviceId and
        // trackMacAddress, unlike the others.
        this.trackDeviceId = metaData.getBoolean(packageName + ".LbjkConfig.trackDeviceId", DEFAULT_TRACK_DEVICE_ID);
        this.trackMacAddress = metaData.getBoolean(packageName + ".LbjkConfig.trackMacAddress", DEFAULT_TRACK_MAC_ADDRESS);
    }

    static LumberjackConfig createFromManifest(Context appContext) {
        String packageName = appContext.getPackageName();
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // GET_META_DATA is required, or appInfo.metaData is not filled in.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle configBundle = appInfo.metaData;
            if (configBundle == null) {
                configBundle = new Bundle();
            }

            return new LumberjackConfig(configBundle, appContext);
        }
        catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown unchecked, so getInstance throws rather than
            // returning null.
            throw new RuntimeException("Can't configure Lumberjack with package name " + packageName, e);
        }
    }

    public int getBulkUploadLimit() {
        return bulkUploadLimit;
    }

    public int getFlushInterval() {
        return flushInterval;
    }

    public int getDataExpiration() {
        return dataExpiration;
    }

    public int getMinimumDatabaseLimit() {
        return minimumDatabaseLimit;
    }

    public boolean isTrackDeviceId() { return trackDeviceId; }

    public boolean isTrackMacAddress() { return trackMacAddress; }

    public String getEndpoint() { return endpoint; }

    public synchronized SSLSocketFactory getSslSocketFactory() {
        return this.sslSocketFactory;
    }

    static {
        lock = new Object();
    }
}
