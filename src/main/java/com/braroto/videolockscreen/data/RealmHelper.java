/*
 * Opens the app's Realm database named video.realm, building one shared configuration lazily and
 * running migration when that configuration is first built. If opening fails, the database file is
 * deleted, and a fresh configuration is built and opened, giving up stored data to get a working
 * database.
 */
package com.braroto.videolockscreen.data;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class RealmHelper {
    /**
     * Cached across calls; setting it to null forces a rebuild and a new migration pass.
     */
    private static RealmConfiguration configuration = null;

    public synchronized static Realm getRealm(Context context) {
        RealmConfiguration config = getRealmConfiguration(context);
        Realm r;
        try {
            r = Realm.getInstance(config);
        } catch (Throwable ex) {
            Log.e("RealmHelper", "Migration failed! " + ex.getMessage());
            // start over with a fresh database file
            deleteRealmFile(context);
            configuration = null;
            config = getRealmConfiguration(context);
            r = Realm.getInstance(config);
        }
        return r;
    }

    public synchronized static RealmConfiguration getRealmConfiguration(Context context) {
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder(context)
                    .name("video.realm")
                    .schemaVersion(VideoRealmMigration.schemaVersion)
                    .modules(new Module())
                    .migration(new VideoRealmMigration(context))
                    .build();
            // Errors here are logged and reported, not thrown, so a broken migration surfaces
            // later in getInstance, where getRealm recovers.
            migrateRealm(configuration);
        }
        return configuration;
    }

    private static void migrateRealm(RealmConfiguration configuration) {
        try {
            Realm.migrateRealm(configuration);
        } catch (Exception ex) {
            Logger.error("RealmHelper", "error=%s", ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

    private static void deleteRealmFile(Context context) {
        try {
            // Assumes the default Realm directory, the app files folder, and the same file name as
            // the configuration.
            File realmFile = new File(context.getFilesDir().getAbsolutePath(), "video.realm");
            if (realmFile.exists()) {
                Log.w("RealmHelper", "Delete database file video.realm");
                realmFile.delete();
            }
        } catch (Exception ex) {
            Log.e("RealmHelper", "error=" + ex.getMessage());
        }
    }
}
