// Stand-in for Realm's Table: a table of one Realm file, held in memory (see SharedRealm). The
// static native* members write rows by the table's pointer, as Realm's generated code does; here
// the pointer is a number that this process gives each table.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps a table's columns, optional search indexes, primary key and rows in memory, with each row
 * an Object array whose slots follow the column order. Each table registers itself in a static map
 * under a counter value, so the static native* methods find it by that number and write through a
 * row view. A row view is built on the row's own array and stays usable only while that same array
 * is still in the list, compared by identity. Changes to rows require a transaction in the owning
 * SharedRealm. saveRows and restoreRows undo a cancelled write by copying the old values back into
 * the original arrays, so existing row views stay attached.
 */
public class Table {
    public static final long NO_MATCH = -1;
    public static final long NO_PRIMARY_KEY = -2;

    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);
    private static final Map<Long, Table> TABLES = new ConcurrentHashMap<Long, Table>();

    private final SharedRealm sharedRealm;
    private final String name;
    private final long nativePtr = NEXT_POINTER.getAndIncrement();
    private final List<String> columnNames = new ArrayList<String>();
    private final List<RealmFieldType> columnTypes = new ArrayList<RealmFieldType>();
    private final List<Boolean> columnNullable = new ArrayList<Boolean>();
    private final Set<Long> searchIndexes = new HashSet<Long>();
    private long primaryKey = NO_PRIMARY_KEY;
    private final List<Object[]> rows = new ArrayList<Object[]>();

    Table(SharedRealm sharedRealm, String name) {
        this.sharedRealm = sharedRealm;
        this.name = name;
        TABLES.put(nativePtr, this);
    }

    public String getName() {
        return name;
    }

    public long getNativeTablePointer() {
        return nativePtr;
    }

    public synchronized long addColumn(RealmFieldType type, String name, boolean isNullable) {
        columnNames.add(name);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        return columnNames.size() - 1;
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public synchronized long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public synchronized RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public synchronized boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    public synchronized void addSearchIndex(long columnIndex) {
        searchIndexes.add(columnIndex);
    }

    public synchronized boolean hasSearchIndex(long columnIndex) {
        return searchIndexes.contains(columnIndex);
    }

    public synchronized void setPrimaryKey(String columnName) {
        primaryKey = getColumnIndex(columnName);
    }

    public synchronized long getPrimaryKey() {
        return primaryKey;
    }

    public synchronized long size() {
        return rows.size();
    }

    /** Adds a row holding each column's default (0, or null in a nullable column) and returns its index. */
    public synchronized long addEmptyRow() {
        sharedRealm.checkInTransaction();
        Object[] values = new Object[columnTypes.size()];
        for (int i = 0; i < values.length; i++) {
            if (columnTypes.get(i) == RealmFieldType.INTEGER) {
                values[i] = 0L;
            } else if (columnTypes.get(i) == RealmFieldType.FLOAT) {
                values[i] = 0f;
            } else if (!columnNullable.get(i)) {
                values[i] = "";
            }
        }
        rows.add(values);
        return rows.size() - 1;
    }

    /** Removes the row; the last row takes its place. */
    public synchronized void moveLastOver(long rowIndex) {
        sharedRealm.checkInTransaction();
        Object[] last = rows.remove(rows.size() - 1);
        if (rowIndex < rows.size()) {
            rows.set((int) rowIndex, last);
        }
    }

    public synchronized Row getUncheckedRow(long rowIndex) {
        return new Row(this, rows.get((int) rowIndex));
    }

    public synchronized long findFirstString(long columnIndex, String value) {
        for (int i = 0; i < rows.size(); i++) {
            Object found = rows.get(i)[(int) columnIndex];
            if (value == null ? found == null : value.equals(found)) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public long findFirstNull(long columnIndex) {
        return findFirstString(columnIndex, null);
    }

    synchronized long indexOf(Row row) {
        return rows.indexOf(row.values);
    }

    synchronized Object get(Row row, long columnIndex) {
        checkAttached(row);
        return row.values[(int) columnIndex];
    }

    synchronized void set(Row row, long columnIndex, Object value) {
        sharedRealm.checkInTransaction();
        checkAttached(row);
        row.values[(int) columnIndex] = value;
    }

    private void checkAttached(Row row) {
        if (indexOf(row) == NO_MATCH) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
    }

    /** Each row with a copy of its values, so that a cancelled write can put both back. */
    synchronized List<Object[][]> saveRows() {
        List<Object[][]> saved = new ArrayList<Object[][]>();
        for (Object[] values : rows) {
            saved.add(new Object[][] {values, values.clone()});
        }
        return saved;
    }

    synchronized void restoreRows(List<Object[][]> saved) {
        rows.clear();
        for (Object[][] row : saved) {
            System.arraycopy(row[1], 0, row[0], 0, row[1].length);
            rows.add(row[0]);
        }
    }

    public static long nativeAddEmptyRow(long nativeTablePtr, long rows) {
        Table table = TABLES.get(nativeTablePtr);
        long first = table.size();
        for (long i = 0; i < rows; i++) {
            table.addEmptyRow();
        }
        return first;
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return TABLES.get(nativeTablePtr).findFirstString(columnIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
        TABLES.get(nativeTablePtr).getUncheckedRow(rowIndex).setLong(columnIndex, value);
    }

    public static void nativeSetFloat(long nativeTablePtr, long columnIndex, long rowIndex, float value) {
        TABLES.get(nativeTablePtr).getUncheckedRow(rowIndex).setFloat(columnIndex, value);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value) {
        TABLES.get(nativeTablePtr).getUncheckedRow(rowIndex).setString(columnIndex, value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex) {
        TABLES.get(nativeTablePtr).getUncheckedRow(rowIndex).setNull(columnIndex);
    }
}
