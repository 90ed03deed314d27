// Stand-in for Realm's RealmProxyMediator: what a module's mediator tells the Realm stand-in about
// the module's model classes and their proxies.
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Map;
import java.util.Set;

public abstract class RealmProxyMediator {
    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    /** Creates the class's table when the file lacks it. */
    public abstract Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm);

    /** Checks the class's table and returns its column indexes. */
    public abstract ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm);

    public abstract String getTableName(Class<? extends RealmModel> clazz);

    /** A proxy of the class, not yet bound to a Realm or a row. */
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo columnInfo);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache);

    public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache);
}
