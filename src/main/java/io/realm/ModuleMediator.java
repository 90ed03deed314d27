/*
 * Routes Realm's schema operations for the one model class to YouTubeVideoRealmProxy's static
 * helpers. Table creation, validation, naming and new instances pass through checkClass first, so
 * any other class throws IllegalArgumentException before the proxy is reached. copyOrUpdate and
 * createDetachedCopy instead cast the object straight to YouTubeVideo.
 */
package io.realm;

import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.internal.CacheData;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Joins the model classes of com.braroto.videolockscreen.data.Module to their proxies, as Realm's
 * annotation processor does for each module; RealmConfiguration finds it by the module's name.
 */
class ModuleMediator extends RealmProxyMediator {
    /**
     * An immutable one-element set, so the schema holds exactly this class and getModelClasses
     * hands every caller the same set.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES =
            Collections.<Class<? extends RealmModel>>singleton(YouTubeVideo.class);

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        checkClass(clazz);
        return YouTubeVideoRealmProxy.initTable(sharedRealm);
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        checkClass(clazz);
        return YouTubeVideoRealmProxy.validateTable(sharedRealm);
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        return YouTubeVideoRealmProxy.getTableName();
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo columnInfo) {
        checkClass(clazz);
        return clazz.cast(new YouTubeVideoRealmProxy(columnInfo));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The update flag and cache pass to the proxy unchanged. With no checkClass call here, the
        // cast is what stops an object of another type, with ClassCastException.
        return (E) YouTubeVideoRealmProxy.copyOrUpdate(realm, (YouTubeVideo) object, update, cache);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // The copy starts at depth 0, so maxDepth counts levels down from this object.
        return (E) YouTubeVideoRealmProxy.createDetachedCopy((YouTubeVideo) realmObject, 0, maxDepth, cache);
    }

    /**
     * Class.equals is identity, so a subclass of YouTubeVideo is rejected as well as an unrelated
     * class.
     */
    private static void checkClass(Class<? extends RealmModel> clazz) {
        if (!clazz.equals(YouTubeVideo.class)) {
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }
    }
}
