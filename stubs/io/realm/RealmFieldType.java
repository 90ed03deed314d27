// Stand-in for Realm's RealmFieldType: the type of a table column (the ones the model uses).
package io.realm;

public enum RealmFieldType {
    INTEGER,
    FLOAT,
    STRING
}
