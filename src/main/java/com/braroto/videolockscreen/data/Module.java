/*
 * Declares the Realm module that RealmHelper passes to its configuration.
 */
package com.braroto.videolockscreen.data;

import io.realm.annotations.RealmModule;

@RealmModule
class Module {
}
