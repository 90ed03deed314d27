// Stand-in for Realm's RealmModel: the mark of a model class.
package io.realm;

public interface RealmModel {
}
