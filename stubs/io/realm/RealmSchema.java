// Stand-in for Realm's RealmSchema: the column indexes of each model class in an open Realm.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    final Map<Class<? extends RealmModel>, ColumnInfo> columnInfo = new HashMap<Class<? extends RealmModel>, ColumnInfo>();

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return columnInfo.get(clazz);
    }
}
