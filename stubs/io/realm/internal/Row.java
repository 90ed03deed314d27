// Stand-in for Realm's Row: one row of a table, which a managed object reads and writes. It stays
// on its row when other rows move, and is no longer attached once the row is removed.
package io.realm.internal;

public class Row {
    private final Table table;
    final Object[] values;

    Row(Table table, Object[] values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    /** -1 once the row is removed. */
    public long getIndex() {
        return table.indexOf(this);
    }

    public boolean isAttached() {
        return getIndex() != -1;
    }

    public long getLong(long columnIndex) {
        return (Long) table.get(this, columnIndex);
    }

    public String getString(long columnIndex) {
        return (String) table.get(this, columnIndex);
    }

    public float getFloat(long columnIndex) {
        return (Float) table.get(this, columnIndex);
    }

    public void setLong(long columnIndex, long value) {
        table.set(this, columnIndex, value);
    }

    public void setString(long columnIndex, String value) {
        table.set(this, columnIndex, value);
    }

    public void setFloat(long columnIndex, float value) {
        table.set(this, columnIndex, value);
    }

    public void setNull(long columnIndex) {
        table.set(this, columnIndex, null);
    }
}
