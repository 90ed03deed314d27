// Stand-in for Realm's RealmMigration: brings a file's tables from an older schema version up to
// the configured one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
