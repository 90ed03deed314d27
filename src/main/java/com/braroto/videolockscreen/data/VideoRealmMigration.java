/*
 * Supplies the schema version and migration hook for the video Realm; at version 0 the hook
 * performs no steps.
 */
package com.braroto.videolockscreen.data;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

class VideoRealmMigration implements RealmMigration {
    public static int schemaVersion = 0;

    private Context context;

    public VideoRealmMigration(Context context) {
        this.context = context;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldSchemaVersion, long newSchemaVersion) {
    }
}
