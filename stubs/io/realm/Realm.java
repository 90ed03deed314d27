// Stand-in for Realm (io.realm.Realm), the object database, whose native core is not served here.
// It works on the in-memory tables of its file (see io.realm.internal.SharedRealm) and reaches the
// model classes' proxies through the configured module's mediator: the schema is made and checked
// by the proxies' initTable and validateTable, and managed objects are proxies over table rows.
package io.realm;

import io.realm.internal.CacheData;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Realm extends BaseRealm {
    final RealmSchema schema = new RealmSchema();

    private Realm(RealmConfiguration configuration, SharedRealm sharedRealm) {
        super(configuration, sharedRealm);
        RealmProxyMediator mediator = configuration.getSchemaMediator();
        sharedRealm.beginTransaction();
        try {
            migrate(configuration, sharedRealm);
            for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                mediator.createTable(clazz, sharedRealm);
                schema.columnInfo.put(clazz, mediator.validateTable(clazz, sharedRealm));
            }
        } finally {
            sharedRealm.commitTransaction();
        }
    }

    /** Opens the file, creating it when it is missing, and migrates it when its schema is older. */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration, SharedRealm.getInstance(configuration));
    }

    public static void migrateRealm(RealmConfiguration configuration) throws FileNotFoundException {
        if (!new File(configuration.getPath()).exists()) {
            throw new FileNotFoundException("Cannot migrate a Realm file which doesn't exist: " + configuration.getPath());
        }
        SharedRealm sharedRealm = SharedRealm.getInstance(configuration);
        sharedRealm.beginTransaction();
        try {
            migrate(configuration, sharedRealm);
        } finally {
            sharedRealm.commitTransaction();
        }
    }

    private static void migrate(RealmConfiguration configuration, SharedRealm sharedRealm) {
        long oldVersion = sharedRealm.getSchemaVersion();
        long newVersion = configuration.getSchemaVersion();
        if (oldVersion > newVersion) {
            throw new IllegalArgumentException("Provided schema version " + newVersion + " is less than last set version " + oldVersion + ".");
        }
        if (oldVersion < newVersion) {
            configuration.getMigration().migrate(new DynamicRealm(configuration, sharedRealm), oldVersion, newVersion);
            sharedRealm.setSchemaVersion(newVersion);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /** Runs the transaction as one write; when it throws, its writes are undone. */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        sharedRealm.beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            sharedRealm.cancelTransaction();
            throw e;
        }
        sharedRealm.commitTransaction();
    }

    /** Runs the transaction on a thread of its own, with its own Realm of this file. */
    public void executeTransactionAsync(final Transaction transaction) {
        checkIfValid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Realm.getInstance(configuration).executeTransaction(transaction);
            }
        }, "Realm async transaction").start();
    }

    /** Saves the object: the row with its primary key is updated, else a row is added. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        return configuration.getSchemaMediator().copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /** An unmanaged copy of a managed object's current values. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!(realmObject instanceof RealmObjectProxy) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return configuration.getSchemaMediator().createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<RealmModel, CacheData<RealmModel>>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        Table table = getTable(clazz);
        return get(clazz, table, table.addEmptyRow());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        Table table = getTable(clazz);
        long primaryKey = table.getPrimaryKey();
        if (table.findFirstString(primaryKey, (String) primaryKeyValue) != Table.NO_MATCH) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        long rowIndex = table.addEmptyRow();
        table.getUncheckedRow(rowIndex).setString(primaryKey, (String) primaryKeyValue);
        return get(clazz, table, rowIndex);
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(configuration.getSchemaMediator().getTableName(clazz));
    }

    /** The managed object over a row of the class's table. */
    <E extends RealmModel> E get(Class<E> clazz, Table table, long rowIndex) {
        E object = configuration.getSchemaMediator().newInstance(clazz, schema.getColumnInfo(clazz));
        ProxyState proxyState = ((RealmObjectProxy) object).realmGet$proxyState();
        proxyState.setRealm$realm(this);
        proxyState.setRow$realm(table.getUncheckedRow(rowIndex));
        return object;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
