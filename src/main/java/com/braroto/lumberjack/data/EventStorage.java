/*
 * Queues JSON records in SQLite, one table per Table value, each row holding the JSON text and its
 * insert time in ms. fetchData reads the oldest rows up to the bulk upload limit and returns the
 * highest _id read, which the caller passes to removeEventsUpTo to drop exactly that batch once it
 * is sent.
 */
package com.braroto.lumberjack.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.braroto.lumberjack.LumberjackConfig;

import org.json.JSONObject;

import java.io.File;

/**
 * SQLite queue of the events and people updates waiting for upload, one table each, oldest first.
 */
public class EventStorage {

    /**
     * Also the file name Helper looks up with getDatabasePath for the size check.
     */
    private static final String DATABASE_NAME = "lumberjack";
    private static final String TAG = "Lumberjack.Storage";

    private final Helper helper;
    private final LumberjackConfig config;

    public EventStorage(Context context) {
        this.helper = new Helper(context);
        this.config = LumberjackConfig.getInstance(context);
    }

    /**
     * Returns the number of rows in the table after the insert, -1 on a database error and -2
     * without storing when the database file is past its size limit.
     */
    public int addJson(JSONObject json, Table table) {
        // File.length is 0 while the database file does not exist yet; the check runs before the
        // insert, so the file can end up past the limit by the last row written.
        if (helper.databaseFile.length() > config.getMinimumDatabaseLimit()) {
            Log.e(TAG, "Database is past its size limit, " + json + " is not queued");
            return -2;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", json.toString());
            values.put("created_at", System.currentTimeMillis());
            db.insert(table.getName(), null, values);
            // Counts the whole table after the insert; two rows already waiting give 3.
            return (int) DatabaseUtils.queryNumEntries(db, table.getName());
        } catch (SQLException e) {
            Log.e(TAG, "Could not queue " + json, e);
            return -1;
        }
    }

    public void removeEventsOlderThan(long time, Table table) {
        // Inclusive: a row created exactly at time is removed too.
        delete(table, "created_at <= ?", String.valueOf(time));
    }

    public void removeEventsUpTo(String lastId, Table table) {
        // Inclusive, so the first element of fetchData's result removes the whole batch just read;
        // _id is AUTOINCREMENT, so rows added later get larger ids and stay.
        delete(table, "_id <= ?", lastId);
    }

    public void deleteAll() {
        for (Table table : Table.values()) {
            // A null where clause deletes every row of the table.
            delete(table, null);
        }
    }

    private void delete(Table table, String where, String... args) {
        try {
            helper.getWritableDatabase().delete(table.getName(), where, args);
        } catch (SQLException e) {
            Log.e(TAG, "Could not clear " + table.getName(), e);
        }
    }

    public String[] fetchPending() {
        return fetchData(Table.EVENTS);
    }

    /**
     * The oldest batch of at most the bulk upload limit: {last id, JSON array of the batch,
     * count}, or null when the table is empty.
     */
    public String[] fetchData(Table table) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(table.getName(), new String[]{"_id", "data"},
                    null, null, null, null, "_id ASC", String.valueOf(config.getBulkUploadLimit()));
            StringBuilder batch = new StringBuilder("[");
            String lastId = null;
            while (cursor.moveToNext()) {
                // The data column already holds JSON text, so rows are joined with commas into one
                // array literal without parsing; rows {"a":1} and {"b":2} with ids 7 and 8 give
                // {"8", "[{"a":1},{"b":2}]", "2"}.
                batch.append(null == lastId ? "" : ",").append(cursor.getString(1));
                lastId = cursor.getString(0);
            }
            if (null == lastId) {
                return null;
            }
            return new String[]{lastId, batch.append("]").toString(), String.valueOf(cursor.getCount())};
        } catch (SQLException e) {
            Log.e(TAG, "Could not read " + table.getName(), e);
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        final File databaseFile;

        Helper(Context context) {
            // Version 1 with an empty onUpgrade, so the tables are only made by onCreate on a new
            // database.
            super(context, DATABASE_NAME, null, 1);
            this.databaseFile = context.getDatabasePath(DATABASE_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Table table : Table.values()) {
                db.execSQL("CREATE TABLE " + table.getName()
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, created_at INTEGER NOT NULL)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
