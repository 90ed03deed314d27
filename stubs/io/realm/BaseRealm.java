// Stand-in for Realm's BaseRealm: one thread's view of a Realm file.
package io.realm;

import io.realm.internal.SharedRealm;

public abstract class BaseRealm {
    final long threadId;
    final RealmConfiguration configuration;
    final SharedRealm sharedRealm;

    BaseRealm(RealmConfiguration configuration, SharedRealm sharedRealm) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.sharedRealm = sharedRealm;
    }

    /** An instance, and the objects read through it, belong to the thread that opened it. */
    void checkIfValid() {
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public String getPath() {
        return configuration.getPath();
    }
}
