// Stand-in for Realm's ColumnInfo: the base of a model class's column indexes.
package io.realm.internal;

public abstract class ColumnInfo {
}
