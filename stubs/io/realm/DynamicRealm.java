// Stand-in for Realm's DynamicRealm: the file as a migration sees it.
package io.realm;

import io.realm.internal.SharedRealm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration, SharedRealm sharedRealm) {
        super(configuration, sharedRealm);
    }
}
