// Stand-in for Realm's SharedRealm, the handle on one Realm file. Realm's native core is not served,
// so a file's tables live in this process's memory, one set per file path, for the life of the
// process. The file on disk is only an empty marker: once it is deleted, the next open starts
// with no tables, and a marker left by an earlier process opens empty too.
package io.realm.internal;

import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class SharedRealm {
    private static final Map<String, SharedRealm> FILES = new HashMap<String, SharedRealm>();

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final ReentrantLock writeLock = new ReentrantLock();
    // The rows as they were when the write transaction began, to put back on cancel.
    private final Map<Table, List<Object[][]>> savedRows = new HashMap<Table, List<Object[][]>>();
    private long schemaVersion;

    private SharedRealm(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    public static synchronized SharedRealm getInstance(RealmConfiguration configuration) {
        String path = configuration.getPath();
        File file = new File(path);
        SharedRealm sharedRealm = FILES.get(path);
        if (sharedRealm == null || !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot create the Realm file " + path, e);
            }
            sharedRealm = new SharedRealm(path, configuration.getSchemaVersion());
            FILES.put(path, sharedRealm);
        }
        return sharedRealm;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** Creates the table when it is missing. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(long schemaVersion) {
        checkInTransaction();
        this.schemaVersion = schemaVersion;
    }

    /** Waits until no other thread writes. */
    public void beginTransaction() {
        writeLock.lock();
        for (Table table : new ArrayList<Table>(tables.values())) {
            savedRows.put(table, table.saveRows());
        }
    }

    public void commitTransaction() {
        savedRows.clear();
        writeLock.unlock();
    }

    public void cancelTransaction() {
        for (Map.Entry<Table, List<Object[][]>> saved : savedRows.entrySet()) {
            saved.getKey().restoreRows(saved.getValue());
        }
        commitTransaction();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
