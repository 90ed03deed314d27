// Stand-in for Realm's RealmObjectProxy: a managed object, which reads and writes a table row.
package io.realm.internal;

import io.realm.ProxyState;

public interface RealmObjectProxy {
    ProxyState realmGet$proxyState();
}
