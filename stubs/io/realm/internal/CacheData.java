// Stand-in for Realm's CacheData: an object copied out of a Realm, with the depth at which the copy
// first reached it.
package io.realm.internal;

import io.realm.RealmModel;

public class CacheData<E extends RealmModel> {
    public int minDepth;
    public final E object;

    public CacheData(int minDepth, E object) {
        this.minDepth = minDepth;
        this.object = object;
    }
}
