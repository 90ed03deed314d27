package com.braroto.videolockscreen.data;

import android.content.Context;

import io.realm.ai;
import io.realm.f;

class VideoRealmMigration implements ai {
    /**
     * Read only when RealmHelper first builds its cached configuration; later changes are ignored.
     */
    public static int schemaVersion = 0;

    private Context context;

    public VideoRealmMigration(Context context) {
        this.context = context;
    }

    @Override
    public void a(f realm, long oldSchemaVersion, long newSchemaVersion) {
    }
}
