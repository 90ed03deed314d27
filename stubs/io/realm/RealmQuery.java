// Stand-in for Realm's RealmQuery: picks the rows of a model class's table whose fields hold the
// given values.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches rows by exact string equality, where a null value matches only null cells.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<String> values = new ArrayList<String>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        long column = table.getColumnIndex(fieldName);
        if (column == Table.NO_MATCH) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        columns.add(column);
        values.add(value);
        return this;
    }

    /**
     * Returns a snapshot list, whereas Realm's RealmResults update as the table changes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (long rowIndex : findRows()) {
            found.add(realm.get(clazz, table, rowIndex));
        }
        return new RealmResults<E>(found);
    }

    public E findFirst() {
        List<Long> rows = findRows();
        return rows.isEmpty() ? null : realm.get(clazz, table, rows.get(0));
    }

    public long count() {
        return findRows().size();
    }

    private List<Long> findRows() {
        realm.checkIfValid();
        List<Long> rows = new ArrayList<Long>();
        synchronized (table) {
            for (long rowIndex = 0; rowIndex < table.size(); rowIndex++) {
                boolean matches = true;
                for (int i = 0; i < columns.size() && matches; i++) {
                    String found = table.getUncheckedRow(rowIndex).getString(columns.get(i));
                    matches = values.get(i) == null ? found == null : values.get(i).equals(found);
                }
                if (matches) {
                    rows.add(rowIndex);
                }
            }
        }
        return rows;
    }
}
