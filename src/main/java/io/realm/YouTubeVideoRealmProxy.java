/*
 * Maps the YouTubeVideo model onto a Realm table named class_YouTubeVideo, which has eleven
 * columns and youtubeId as its primary key. Instance accessors read and write one bound row. The
 * static methods create or check that table, build rows from JSON or from plain objects, and copy
 * rows back out into unmanaged objects. Each instance holds a column-position map and a
 * ProxyState, and the static methods attach the realm and row to that state after construction.
 * FIELD_NAMES, the column order in initTable and the checks in validateTable describe the same
 * eleven columns and must be kept in step. Cache maps passed in by callers let a source object met
 * twice in one call resolve to the same row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.CacheData;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the model's realmGet$/realmSet$ accessors so that reads and writes go to a table row
 * instead of Java fields, and it can still be used wherever a YouTubeVideo is expected.
 */
public class YouTubeVideoRealmProxy extends com.braroto.videolockscreen.data.YouTubeVideo
    implements RealmObjectProxy, YouTubeVideoRealmProxyInterface {

    /**
     * Column positions for this model; the accessors pass them to the row, so a wrong map would
     * read or write the wrong columns.
     */
    private final YouTubeVideoColumnInfo columnInfo;
    /**
     * Holds the realm and the row this proxy works on; copyOrUpdate and
     * createOrUpdateUsingJsonObject fill both through setRealm$realm and setRow$realm right after
     * constructing a proxy.
     */
    private final ProxyState<com.braroto.videolockscreen.data.YouTubeVideo> proxyState;
    /**
     * Model field names in the same order initTable adds the columns; getFieldNames returns this
     * one shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("youtubeId");
        fieldNames.add("title");
        fieldNames.add("channelTitle");
        fieldNames.add("thumbnailUrl");
        fieldNames.add("coverImageUrl");
        fieldNames.add("coverImagePath");
        fieldNames.add("url");
        fieldNames.add("aspectRatio");
        fieldNames.add("playType");
        fieldNames.add("qualityIndex");
        // The unmodifiable wrapper makes add or remove on the returned list throw
        // UnsupportedOperationException, and the backing ArrayList is reachable only inside this
        // block.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private; the static methods here build proxies with the column info from
     * realm.schema.getColumnInfo for this model class.
     */
    YouTubeVideoRealmProxy(ColumnInfo columnInfo) {
        // The downcast throws ClassCastException at construction if the ColumnInfo belongs to
        // another model.
        this.columnInfo = (YouTubeVideoColumnInfo) columnInfo;
        // Only the model class and this instance are given here; the realm and the row are
        // attached later through the state's setters.
        this.proxyState = new ProxyState<com.braroto.videolockscreen.data.YouTubeVideo>(com.braroto.videolockscreen.data.YouTubeVideo.class, this);
    }


    /**
     * Every accessor calls proxyState.getRealm$realm().checkIfValid() before it touches the row. New accessors should keep
     * that order.
     */
    @Override
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // id sits in an INTEGER column that initTable makes non-nullable, so getLong returns the
        // raw 64-bit value with no null case.
        return proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * No range or uniqueness check; any long is stored as given, and uniqueness in this table
     * rests on youtubeId, not id.
     */
    @Override
    public void realmSet$id(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }


    /**
     * A null result means the key column holds null, which this setter, insertOrUpdate and a JSON
     * null can all write.
     */
    @Override
    public String realmGet$youtubeId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.youtubeIdIndex);
    }

    /**
     * A null value goes through the separate setNull(...) call instead of setString(..., value). Only the String
     * columns take this branch, and initTable creates exactly those columns with the last argument
     * set to true.
     */
    @Override
    public void realmSet$youtubeId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.youtubeIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.youtubeIdIndex, value);
        }
    }


    /**
     * Null here means the column holds null, either written explicitly or left unwritten by
     * insert, which skips null Strings.
     */
    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Same null branch as realmSet$youtubeId; the other String setters below follow it unchanged.
     */
    @Override
    public void realmSet$title(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
        }
    }


    /**
     * Like the other String getters, returns whatever getString gives for the column, null
     * included.
     */
    @Override
    public String realmGet$channelTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelTitleIndex);
    }

    @Override
    public void realmSet$channelTitle(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelTitleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.channelTitleIndex, value);
        }
    }


    @Override
    public String realmGet$thumbnailUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thumbnailUrlIndex);
    }

    @Override
    public void realmSet$thumbnailUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thumbnailUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.thumbnailUrlIndex, value);
        }
    }


    @Override
    public String realmGet$coverImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.coverImageUrlIndex);
    }

    @Override
    public void realmSet$coverImageUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coverImageUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.coverImageUrlIndex, value);
        }
    }


    @Override
    public String realmGet$coverImagePath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.coverImagePathIndex);
    }

    @Override
    public void realmSet$coverImagePath(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coverImagePathIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.coverImagePathIndex, value);
        }
    }


    @Override
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
        }
    }


    /**
     * FLOAT column, non-nullable per initTable, so a 32-bit float comes back; values read from
     * JSON as double were narrowed to float before storage.
     */
    @Override
    public float realmGet$aspectRatio() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.aspectRatioIndex);
    }

    /**
     * Stores the float as given; no range check, and NaN or infinity pass through.
     */
    @Override
    public void realmSet$aspectRatio(float value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.aspectRatioIndex, value);
    }


    /**
     * The 64-bit INTEGER column is narrowed with an int cast, so a stored value outside int range
     * keeps only its low 32 bits: 4294967297 reads back as 1.
     */
    @Override
    public int realmGet$playType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.playTypeIndex);
    }

    /**
     * The int widens to long for setLong, so a value written here reads back unchanged through
     * realmGet$playType.
     */
    @Override
    public void realmSet$playType(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.playTypeIndex, value);
    }


    /**
     * Same narrowing as realmGet$playType: only the low 32 bits of the stored long are returned.
     */
    @Override
    public int realmGet$qualityIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.qualityIndexIndex);
    }

    /**
     * Widened to long on write, like realmSet$playType, so the round trip is exact.
     */
    @Override
    public void realmSet$qualityIndex(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.qualityIndexIndex, value);
    }


    /**
     * Creates the table with its eleven columns when it is missing and otherwise returns the
     * existing table unchanged; it runs no checks on a table that already exists, which is the job
     * of validateTable.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        // getTable on a missing name yields a table that the branch then fills with columns, so
        // hasTable must be asked first to tell a new table from an existing one.
        if (!sharedRealm.hasTable("class_YouTubeVideo")) {
            Table table = sharedRealm.getTable("class_YouTubeVideo");
            // The third argument is nullability: true for the seven STRING columns and false for
            // the INTEGER and FLOAT ones, and validateTable demands exactly these flags.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "youtubeId", true);
            table.addColumn(RealmFieldType.STRING, "title", true);
            table.addColumn(RealmFieldType.STRING, "channelTitle", true);
            table.addColumn(RealmFieldType.STRING, "thumbnailUrl", true);
            table.addColumn(RealmFieldType.STRING, "coverImageUrl", true);
            table.addColumn(RealmFieldType.STRING, "coverImagePath", true);
            table.addColumn(RealmFieldType.STRING, "url", true);
            table.addColumn(RealmFieldType.FLOAT, "aspectRatio", false);
            table.addColumn(RealmFieldType.INTEGER, "playType", false);
            table.addColumn(RealmFieldType.INTEGER, "qualityIndex", false);
            // The search index goes on youtubeId and then the primary key is set to it;
            // validateTable rejects a table that lacks either.
            table.addSearchIndex(table.getColumnIndex("youtubeId"));
            table.setPrimaryKey("youtubeId");
            return table;
        }
        // An existing table is returned as found, even if its columns differ from the list above.
        return sharedRealm.getTable("class_YouTubeVideo");
    }

    /**
     * Checks an existing table against this model and returns its column positions, changing
     * nothing. On the first mismatch it throws RealmMigrationNeededException carrying the realm
     * path. The checks run field by field in FIELD_NAMES order: presence, type and nullability,
     * plus primary key and search index for youtubeId.
     */
    public static YouTubeVideoColumnInfo validateTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_YouTubeVideo")) {
            // A missing table is reported at once, before any column is read.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The YouTubeVideo class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_YouTubeVideo");
        // The count must be exactly 11, so a table with an extra column fails here even when every
        // model field exists: 12 columns gives "expected 11 but was 12".
        final long columnCount = table.getColumnCount();
        if (columnCount != 11) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count does not match - expected 11 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type so the checks below can find fields by name, whatever
        // their position.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests read each column
        // position from it; the same object is the return value.
        final YouTubeVideoColumnInfo columnInfo = new YouTubeVideoColumnInfo(sharedRealm.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Types are compared as RealmFieldType values; a long field is stored as INTEGER, as are
        // the int fields playType and qualityIndex.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // Primitive fields need a non-nullable column, so a nullable id column throws here; the
        // String fields below need the reverse.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("youtubeId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'youtubeId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("youtubeId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'youtubeId' in existing Realm file.");
        }
        // The key column has to be nullable, matching the true flag initTable sets; a non-nullable
        // youtubeId column throws.
        if (!table.isColumnNullable(columnInfo.youtubeIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'youtubeId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Compares the index of the table's primary-key column with the index of youtubeId, so a
        // table keyed on any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("youtubeId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'youtubeId' in existing Realm file. Add @PrimaryKey.");
        }
        // The search index is required too, mirroring addSearchIndex in initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("youtubeId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'youtubeId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // title and the five String fields after it follow one pattern: the column must be
        // present, be STRING and be nullable.
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("channelTitle")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'channelTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("channelTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'channelTitle' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.channelTitleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'channelTitle' is required. Either set @Required to field 'channelTitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("thumbnailUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'thumbnailUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumbnailUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'thumbnailUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.thumbnailUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'thumbnailUrl' is required. Either set @Required to field 'thumbnailUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coverImageUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coverImageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverImageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'coverImageUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coverImageUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coverImageUrl' is required. Either set @Required to field 'coverImageUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coverImagePath")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coverImagePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverImagePath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'coverImagePath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.coverImagePathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coverImagePath' is required. Either set @Required to field 'coverImagePath' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }
        // The type must be exactly FLOAT; a DOUBLE column fails this check even though it could
        // hold the same numbers.
        if (!columnTypes.containsKey("aspectRatio")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'aspectRatio' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("aspectRatio") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'aspectRatio' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.aspectRatioIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'aspectRatio' does support null values in the existing Realm file. Use corresponding boxed type for field 'aspectRatio' or migrate using RealmObjectSchema.setNullable().");
        }
        // playType and qualityIndex are int fields, but the stored type checked for them is
        // INTEGER, the same as for id.
        if (!columnTypes.containsKey("playType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'playType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("playType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'playType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.playTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'playType' does support null values in the existing Realm file. Use corresponding boxed type for field 'playType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("qualityIndex")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'qualityIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("qualityIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'qualityIndex' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.qualityIndexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'qualityIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'qualityIndex' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check above passed.
        return columnInfo;
    }

    /**
     * Same literal as in initTable and validateTable; a rename has to change all three places.
     */
    public static String getTableName() {
        return "class_YouTubeVideo";
    }

    /**
     * Returns the shared unmodifiable list, not a copy, so every caller sees the same instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates one row from a JSONObject. With update true it first looks for a row whose
     * youtubeId matches the JSON and binds a new proxy to it. Otherwise, or when no row matches,
     * it creates a row keyed by the JSON value. Each field present in the JSON is then written,
     * and fields the JSON lacks keep the row's current values.
     */
    @SuppressWarnings("cast")
    public static com.braroto.videolockscreen.data.YouTubeVideo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.braroto.videolockscreen.data.YouTubeVideo obj = null;
        if (update) {
            // The table and primary-key lookup happen only in update mode; plain creation never
            // searches.
            Table table = realm.getTable(com.braroto.videolockscreen.data.YouTubeVideo.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // JSONObject.isNull is also true when the key is missing, so with update true and no
            // youtubeId in the JSON this searches for the row whose key is null; for example
            // {"title":"x"} updates that row if one exists.
            if (json.isNull("youtubeId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // getString returns the text form of a non-string JSON value, so the number 42
                // looks up the key "42".
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("youtubeId"));
            }
            // -1 means no match; obj then stays null and the creation branch below runs, so update
            // mode still inserts when the key is new.
            if (rowIndex != -1L) {
                // Setting the realm and then the row by hand gives a proxy over the found row
                // without creating anything.
                obj = new io.realm.YouTubeVideoRealmProxy(realm.schema.getColumnInfo(com.braroto.videolockscreen.data.YouTubeVideo.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        if (obj == null) {
            // has() tells a missing key from an explicit null, unlike isNull above: a missing key
            // calls the keyless createObject, and a null passes null as the key.
            if (json.has("youtubeId")) {
                if (json.isNull("youtubeId")) {
                    obj = (io.realm.YouTubeVideoRealmProxy) realm.createObject(com.braroto.videolockscreen.data.YouTubeVideo.class, null);
                } else {
                    obj = (io.realm.YouTubeVideoRealmProxy) realm.createObject(com.braroto.videolockscreen.data.YouTubeVideo.class, json.getString("youtubeId"));
                }
            } else {
                obj = (io.realm.YouTubeVideoRealmProxy) realm.createObject(com.braroto.videolockscreen.data.YouTubeVideo.class);
            }
        }
        // Fields are written in FIELD_NAMES order, and each is touched only when its key is
        // present in the JSON.
        if (json.has("id")) {
            if (json.isNull("id")) {
                // The row created or bound above is not removed when this throws, and any fields
                // already written stay written.
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$id(json.getLong("id"));
            }
        }
        // youtubeId is written again although the row was created or found with that same value,
        // so the stored key does not change.
        if (json.has("youtubeId")) {
            if (json.isNull("youtubeId")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$youtubeId(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$youtubeId(json.getString("youtubeId"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$title(json.getString("title"));
            }
        }
        if (json.has("channelTitle")) {
            if (json.isNull("channelTitle")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$channelTitle(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$channelTitle(json.getString("channelTitle"));
            }
        }
        if (json.has("thumbnailUrl")) {
            if (json.isNull("thumbnailUrl")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$thumbnailUrl(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$thumbnailUrl(json.getString("thumbnailUrl"));
            }
        }
        if (json.has("coverImageUrl")) {
            if (json.isNull("coverImageUrl")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImageUrl(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImageUrl(json.getString("coverImageUrl"));
            }
        }
        if (json.has("coverImagePath")) {
            if (json.isNull("coverImagePath")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImagePath(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImagePath(json.getString("coverImagePath"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$url(null);
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$url(json.getString("url"));
            }
        }
        // getDouble followed by a float cast, so 1.7777777777777777 is stored as 1.7777778f and
        // may not read back exactly as in the JSON.
        if (json.has("aspectRatio")) {
            if (json.isNull("aspectRatio")) {
                throw new IllegalArgumentException("Trying to set non-nullable field aspectRatio to null.");
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$aspectRatio((float) json.getDouble("aspectRatio"));
            }
        }
        // Like id and aspectRatio, an explicit JSON null on an int field throws instead of writing
        // a default.
        if (json.has("playType")) {
            if (json.isNull("playType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field playType to null.");
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$playType(json.getInt("playType"));
            }
        }
        if (json.has("qualityIndex")) {
            if (json.isNull("qualityIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field qualityIndex to null.");
            } else {
                ((YouTubeVideoRealmProxyInterface) obj).realmSet$qualityIndex(json.getInt("qualityIndex"));
            }
        }
        // In both branches the returned object is managed by realm.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a row made with the keyless createObject, without
     * first looking for an existing row by youtubeId. Names may arrive in any order. A repeated
     * name is applied again, so its last value wins. Unknown names are skipped together with their
     * values.
     */
    @SuppressWarnings("cast")
    public static com.braroto.videolockscreen.data.YouTubeVideo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row exists before any token is read, so a stream that fails partway leaves a row
        // holding only the fields read up to that point.
        final com.braroto.videolockscreen.data.YouTubeVideo obj = realm.createObject(com.braroto.videolockscreen.data.YouTubeVideo.class);
        // beginObject requires the reader to sit at the start of an object, and the loop then runs
        // until that object's end.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek looks at the next token without consuming it; skipValue then consumes the
                // null so the reader stays in step before the exception is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$id(reader.nextLong());
                }
            } else if (name.equals("youtubeId")) {
                // A null on a String field is consumed with skipValue and written as a null
                // column, since nextString does not accept a NULL token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$youtubeId(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$youtubeId(reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$title(reader.nextString());
                }
            } else if (name.equals("channelTitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$channelTitle(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$channelTitle(reader.nextString());
                }
            } else if (name.equals("thumbnailUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$thumbnailUrl(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$thumbnailUrl(reader.nextString());
                }
            } else if (name.equals("coverImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImageUrl(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImageUrl(reader.nextString());
                }
            } else if (name.equals("coverImagePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImagePath(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$coverImagePath(reader.nextString());
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$url(null);
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$url(reader.nextString());
                }
            } else if (name.equals("aspectRatio")) {
                // nextDouble followed by a float cast, narrowing the value as
                // createOrUpdateUsingJsonObject does.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field aspectRatio to null.");
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$aspectRatio((float) reader.nextDouble());
                }
            } else if (name.equals("playType")) {
                // nextInt throws NumberFormatException for a number with a fraction, such as 2.5,
                // or one outside int range.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field playType to null.");
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$playType(reader.nextInt());
                }
            } else if (name.equals("qualityIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field qualityIndex to null.");
                } else {
                    ((YouTubeVideoRealmProxyInterface) obj).realmSet$qualityIndex(reader.nextInt());
                }
            } else {
                // Names matched with equals are case-sensitive, so differently cased known names
                // land here and are skipped along with their whole value.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace, so the caller can keep reading after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Turns a model object into one managed by realm. An object already managed by a realm with
     * the same path comes back as is, and a source met earlier comes back from cache. Otherwise,
     * with update true and a row already holding the object's youtubeId, that row is overwritten
     * through update. In all other cases copy creates a new row.
     */
    public static com.braroto.videolockscreen.data.YouTubeVideo copyOrUpdate(Realm realm, com.braroto.videolockscreen.data.YouTubeVideo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only managed proxies carry a realm, so an unmanaged YouTubeVideo skips both this check
        // and the path check below.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Rejects a managed object whose realm differs from this one in the threadId field. The
            // message reports this as an object from another thread.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        // An object already managed by a realm with the same getPath() value (the value equals() treats
        // as the path) is returned as is. No fields are rewritten, even when update is true.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to the managed proxies made for them, so a source passed
        // again gets the proxy made the first time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.braroto.videolockscreen.data.YouTubeVideo) cachedRealmObject;
        } else {
            com.braroto.videolockscreen.data.YouTubeVideo realmObject = null;
            // canUpdate starts as update and drops to false when no row has the key, which turns
            // an update into a plain copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.braroto.videolockscreen.data.YouTubeVideo.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The key is read from the source, which may be an unmanaged object or a proxy
                // from a realm with another path.
                String value = ((YouTubeVideoRealmProxyInterface) object).realmGet$youtubeId();
                long rowIndex;
                // A null youtubeId is looked up through the separate findFirstNull(...) call, not the string
                // search.
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                // -1 is the not-found result of both find calls.
                if (rowIndex != -1L) {
                    realmObject = new io.realm.YouTubeVideoRealmProxy(realm.schema.getColumnInfo(com.braroto.videolockscreen.data.YouTubeVideo.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // Cached before update runs, so the source maps to this proxy from this point
                    // on.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // update leaves youtubeId alone because the found row already holds that key.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's youtubeId and copies all eleven fields into it. The
     * cache is checked first and filled right after the row is created.
     */
    public static com.braroto.videolockscreen.data.YouTubeVideo copy(Realm realm,YouTubeVideo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (YouTubeVideo) cachedRealmObject;
        } else {
            // The key is passed in at creation instead of being set afterwards with the other
            // fields.
            com.braroto.videolockscreen.data.YouTubeVideo realmObject = realm.createObject(com.braroto.videolockscreen.data.YouTubeVideo.class, ((YouTubeVideoRealmProxyInterface) newObject).realmGet$youtubeId());
            // Cached before the fields are copied, so the mapping exists even if a later setter
            // throws.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$id(((YouTubeVideoRealmProxyInterface) newObject).realmGet$id());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$youtubeId(((YouTubeVideoRealmProxyInterface) newObject).realmGet$youtubeId());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$title(((YouTubeVideoRealmProxyInterface) newObject).realmGet$title());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$channelTitle(((YouTubeVideoRealmProxyInterface) newObject).realmGet$channelTitle());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$thumbnailUrl(((YouTubeVideoRealmProxyInterface) newObject).realmGet$thumbnailUrl());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$coverImageUrl(((YouTubeVideoRealmProxyInterface) newObject).realmGet$coverImageUrl());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$coverImagePath(((YouTubeVideoRealmProxyInterface) newObject).realmGet$coverImagePath());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$url(((YouTubeVideoRealmProxyInterface) newObject).realmGet$url());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$aspectRatio(((YouTubeVideoRealmProxyInterface) newObject).realmGet$aspectRatio());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$playType(((YouTubeVideoRealmProxyInterface) newObject).realmGet$playType());
            ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$qualityIndex(((YouTubeVideoRealmProxyInterface) newObject).realmGet$qualityIndex());
            return realmObject;
        }
    }

    /**
     * Appends one row for object and returns its index, with no primary-key lookup and no check of
     * cache. Fields are written straight through the native table pointer rather than through a
     * proxy.
     */
    public static long insert(Realm realm, com.braroto.videolockscreen.data.YouTubeVideo object, Map<RealmModel, Long> cache) {
        // The native pointer lets the static Table.native* calls below write without creating a
        // proxy.
        long tableNativePtr = realm.getTable(com.braroto.videolockscreen.data.YouTubeVideo.class).getNativeTablePointer();
        YouTubeVideoColumnInfo columnInfo = (YouTubeVideoColumnInfo) realm.schema.getColumnInfo(com.braroto.videolockscreen.data.YouTubeVideo.class);
        // The argument 1 adds a single row, and the returned value is used as that row's index.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
        // Recorded before the fields are written, so the caller's cache names the row even if a
        // later write fails.
        cache.put(object, Long.valueOf(rowIndex));
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$id());
        String realmGet$youtubeId = ((YouTubeVideoRealmProxyInterface)object).realmGet$youtubeId();
        // A null String is left unwritten here; insertOrUpdate instead writes nulls explicitly,
        // because it may be reusing an old row.
        if (realmGet$youtubeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.youtubeIdIndex, rowIndex, realmGet$youtubeId);
        }
        String realmGet$title = ((YouTubeVideoRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        }
        String realmGet$channelTitle = ((YouTubeVideoRealmProxyInterface)object).realmGet$channelTitle();
        if (realmGet$channelTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.channelTitleIndex, rowIndex, realmGet$channelTitle);
        }
        String realmGet$thumbnailUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$thumbnailUrl();
        if (realmGet$thumbnailUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlIndex, rowIndex, realmGet$thumbnailUrl);
        }
        String realmGet$coverImageUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImageUrl();
        if (realmGet$coverImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverImageUrlIndex, rowIndex, realmGet$coverImageUrl);
        }
        String realmGet$coverImagePath = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImagePath();
        if (realmGet$coverImagePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverImagePathIndex, rowIndex, realmGet$coverImagePath);
        }
        String realmGet$url = ((YouTubeVideoRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url);
        }
        // Primitive fields have no null case and are written every time.
        Table.nativeSetFloat(tableNativePtr, columnInfo.aspectRatioIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$aspectRatio());
        Table.nativeSetLong(tableNativePtr, columnInfo.playTypeIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$playType());
        Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndexIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$qualityIndex());
        return rowIndex;
    }

    /**
     * Batch form of insert. The table pointer and column info are resolved once, then one row is
     * appended for each object not already in cache. An object that appears twice in the iterator,
     * or was inserted earlier with the same cache, gets no second row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(com.braroto.videolockscreen.data.YouTubeVideo.class).getNativeTablePointer();
        YouTubeVideoColumnInfo columnInfo = (YouTubeVideoColumnInfo) realm.schema.getColumnInfo(com.braroto.videolockscreen.data.YouTubeVideo.class);
        com.braroto.videolockscreen.data.YouTubeVideo object = null;
        while (objects.hasNext()) {
            // The cast expects only YouTubeVideo objects from the iterator; anything else throws
            // ClassCastException here.
            object = (com.braroto.videolockscreen.data.YouTubeVideo) objects.next();
            // This containsKey test is what keeps duplicates out; the single-object insert has no
            // such test.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$id());
                String realmGet$youtubeId = ((YouTubeVideoRealmProxyInterface)object).realmGet$youtubeId();
                if (realmGet$youtubeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.youtubeIdIndex, rowIndex, realmGet$youtubeId);
                }
                String realmGet$title = ((YouTubeVideoRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                }
                String realmGet$channelTitle = ((YouTubeVideoRealmProxyInterface)object).realmGet$channelTitle();
                if (realmGet$channelTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.channelTitleIndex, rowIndex, realmGet$channelTitle);
                }
                String realmGet$thumbnailUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$thumbnailUrl();
                if (realmGet$thumbnailUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlIndex, rowIndex, realmGet$thumbnailUrl);
                }
                String realmGet$coverImageUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImageUrl();
                if (realmGet$coverImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coverImageUrlIndex, rowIndex, realmGet$coverImageUrl);
                }
                String realmGet$coverImagePath = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImagePath();
                if (realmGet$coverImagePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coverImagePathIndex, rowIndex, realmGet$coverImagePath);
                }
                String realmGet$url = ((YouTubeVideoRealmProxyInterface)object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.aspectRatioIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$aspectRatio());
                Table.nativeSetLong(tableNativePtr, columnInfo.playTypeIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$playType());
                Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndexIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$qualityIndex());
            }
        }
    }

    /**
     * Writes object into the row keyed by its youtubeId, creating that row if none exists, and
     * returns the row index. Unlike insert, every column is written, nulls included, so a found
     * row ends up matching object field for field.
     */
    public static long insertOrUpdate(Realm realm, com.braroto.videolockscreen.data.YouTubeVideo object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.braroto.videolockscreen.data.YouTubeVideo.class);
        long tableNativePtr = table.getNativeTablePointer();
        YouTubeVideoColumnInfo columnInfo = (YouTubeVideoColumnInfo) realm.schema.getColumnInfo(com.braroto.videolockscreen.data.YouTubeVideo.class);
        // The primary-key column is the one initTable marked with setPrimaryKey, youtubeId.
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex;
        String primaryKeyValue = ((YouTubeVideoRealmProxyInterface) object).realmGet$youtubeId();
        // A null key uses the same findFirstNull(...) lookup as copyOrUpdate, not the native string search.
        if (primaryKeyValue == null) {
            rowIndex = table.findFirstNull(pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No row has the key, so a new empty row gets the key first. A null key is not written at
        // this point; the youtubeId write below sets it with nativeSetNull.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        // This single-object form fills cache without checking it first, so an object already
        // cached is written again.
        cache.put(object, Long.valueOf(rowIndex));
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$id());
        String realmGet$youtubeId = ((YouTubeVideoRealmProxyInterface)object).realmGet$youtubeId();
        if (realmGet$youtubeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.youtubeIdIndex, rowIndex, realmGet$youtubeId);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.youtubeIdIndex, rowIndex);
        }
        String realmGet$title = ((YouTubeVideoRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
        }
        String realmGet$channelTitle = ((YouTubeVideoRealmProxyInterface)object).realmGet$channelTitle();
        if (realmGet$channelTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.channelTitleIndex, rowIndex, realmGet$channelTitle);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.channelTitleIndex, rowIndex);
        }
        String realmGet$thumbnailUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$thumbnailUrl();
        if (realmGet$thumbnailUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlIndex, rowIndex, realmGet$thumbnailUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailUrlIndex, rowIndex);
        }
        String realmGet$coverImageUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImageUrl();
        if (realmGet$coverImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverImageUrlIndex, rowIndex, realmGet$coverImageUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coverImageUrlIndex, rowIndex);
        }
        String realmGet$coverImagePath = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImagePath();
        if (realmGet$coverImagePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverImagePathIndex, rowIndex, realmGet$coverImagePath);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coverImagePathIndex, rowIndex);
        }
        String realmGet$url = ((YouTubeVideoRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex);
        }
        // Primitive fields are overwritten unconditionally, as in insert.
        Table.nativeSetFloat(tableNativePtr, columnInfo.aspectRatioIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$aspectRatio());
        Table.nativeSetLong(tableNativePtr, columnInfo.playTypeIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$playType());
        Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndexIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$qualityIndex());
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table and key column looked up once. Objects already
     * in cache are skipped. Two different objects with the same youtubeId both run, and the later
     * one overwrites the row the first one wrote, because its lookup finds that row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.braroto.videolockscreen.data.YouTubeVideo.class);
        long tableNativePtr = table.getNativeTablePointer();
        YouTubeVideoColumnInfo columnInfo = (YouTubeVideoColumnInfo) realm.schema.getColumnInfo(com.braroto.videolockscreen.data.YouTubeVideo.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.braroto.videolockscreen.data.YouTubeVideo object = null;
        while (objects.hasNext()) {
            object = (com.braroto.videolockscreen.data.YouTubeVideo) objects.next();
            // Skips a source already handled under this cache, so a repeat in the iterator costs
            // no second lookup.
            if(!cache.containsKey(object)) {
                long rowIndex;
                String primaryKeyValue = ((YouTubeVideoRealmProxyInterface) object).realmGet$youtubeId();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        // Reads youtubeId again rather than reusing primaryKeyValue; both come
                        // from the same getter a few lines above.
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$youtubeId());
                    }
                }
                // Cached whether the row was found or added, so later duplicates of this object in
                // the iterator are skipped.
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$id());
                String realmGet$youtubeId = ((YouTubeVideoRealmProxyInterface)object).realmGet$youtubeId();
                if (realmGet$youtubeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.youtubeIdIndex, rowIndex, realmGet$youtubeId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.youtubeIdIndex, rowIndex);
                }
                String realmGet$title = ((YouTubeVideoRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
                }
                String realmGet$channelTitle = ((YouTubeVideoRealmProxyInterface)object).realmGet$channelTitle();
                if (realmGet$channelTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.channelTitleIndex, rowIndex, realmGet$channelTitle);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.channelTitleIndex, rowIndex);
                }
                String realmGet$thumbnailUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$thumbnailUrl();
                if (realmGet$thumbnailUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlIndex, rowIndex, realmGet$thumbnailUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailUrlIndex, rowIndex);
                }
                String realmGet$coverImageUrl = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImageUrl();
                if (realmGet$coverImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coverImageUrlIndex, rowIndex, realmGet$coverImageUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coverImageUrlIndex, rowIndex);
                }
                String realmGet$coverImagePath = ((YouTubeVideoRealmProxyInterface)object).realmGet$coverImagePath();
                if (realmGet$coverImagePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coverImagePathIndex, rowIndex, realmGet$coverImagePath);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coverImagePathIndex, rowIndex);
                }
                String realmGet$url = ((YouTubeVideoRealmProxyInterface)object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.aspectRatioIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$aspectRatio());
                Table.nativeSetLong(tableNativePtr, columnInfo.playTypeIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$playType());
                Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndexIndex, rowIndex, ((YouTubeVideoRealmProxyInterface) object).realmGet$qualityIndex());
            }
        }
    }

    /**
     * Copies a managed row's fields into a new unmanaged YouTubeVideo, or refills a copy made
     * earlier in the same pass. Returns null when realmObject is null or currentDepth exceeds
     * maxDepth: with maxDepth 0 it still copies at depth 0 but returns null at depth 1. The cache
     * maps each managed object to its copy and the shallowest depth it was copied at.
     */
    public static com.braroto.videolockscreen.data.YouTubeVideo createDetachedCopy(com.braroto.videolockscreen.data.YouTubeVideo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.braroto.videolockscreen.data.YouTubeVideo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.braroto.videolockscreen.data.YouTubeVideo();
            // Cached before the fields are copied, so a later visit in the same pass finds this
            // copy.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.braroto.videolockscreen.data.YouTubeVideo)cachedObject.object;
            }
            unmanagedObject = (com.braroto.videolockscreen.data.YouTubeVideo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$id(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$id());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$youtubeId(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$youtubeId());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$title(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$title());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$channelTitle(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$channelTitle());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$thumbnailUrl(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$thumbnailUrl());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$coverImageUrl(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$coverImageUrl());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$coverImagePath(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$coverImagePath());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$url(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$url());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$aspectRatio(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$aspectRatio());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$playType(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$playType());
        ((YouTubeVideoRealmProxyInterface) unmanagedObject).realmSet$qualityIndex(((YouTubeVideoRealmProxyInterface) realmObject).realmGet$qualityIndex());
        // A refilled copy is the same instance handed out earlier, so earlier holders see the new
        // field values.
        return unmanagedObject;
    }

    /**
     * Copies every field except youtubeId from newObject into the managed realmObject and returns
     * realmObject. The key is not rewritten because copyOrUpdate found realmObject by that very
     * key.
     */
    static com.braroto.videolockscreen.data.YouTubeVideo update(Realm realm, com.braroto.videolockscreen.data.YouTubeVideo realmObject, com.braroto.videolockscreen.data.YouTubeVideo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$id(((YouTubeVideoRealmProxyInterface) newObject).realmGet$id());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$title(((YouTubeVideoRealmProxyInterface) newObject).realmGet$title());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$channelTitle(((YouTubeVideoRealmProxyInterface) newObject).realmGet$channelTitle());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$thumbnailUrl(((YouTubeVideoRealmProxyInterface) newObject).realmGet$thumbnailUrl());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$coverImageUrl(((YouTubeVideoRealmProxyInterface) newObject).realmGet$coverImageUrl());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$coverImagePath(((YouTubeVideoRealmProxyInterface) newObject).realmGet$coverImagePath());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$url(((YouTubeVideoRealmProxyInterface) newObject).realmGet$url());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$aspectRatio(((YouTubeVideoRealmProxyInterface) newObject).realmGet$aspectRatio());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$playType(((YouTubeVideoRealmProxyInterface) newObject).realmGet$playType());
        ((YouTubeVideoRealmProxyInterface) realmObject).realmSet$qualityIndex(((YouTubeVideoRealmProxyInterface) newObject).realmGet$qualityIndex());
        return realmObject;
    }

    /**
     * Renders the fields in FIELD_NAMES order, as YouTubeVideo =
     * [{id:5},{youtubeId:...},...,{qualityIndex:0}]. A proxy that fails RealmObject.isValid yields
     * only the invalid-object text and reads no columns.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("YouTubeVideo = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{youtubeId:");
        // Null Strings print as the word null; each String getter runs twice here, once for the
        // test and once for the value.
        stringBuilder.append(realmGet$youtubeId() != null ? realmGet$youtubeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{channelTitle:");
        stringBuilder.append(realmGet$channelTitle() != null ? realmGet$channelTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbnailUrl:");
        stringBuilder.append(realmGet$thumbnailUrl() != null ? realmGet$thumbnailUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImageUrl:");
        stringBuilder.append(realmGet$coverImageUrl() != null ? realmGet$coverImageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImagePath:");
        stringBuilder.append(realmGet$coverImagePath() != null ? realmGet$coverImagePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aspectRatio:");
        stringBuilder.append(realmGet$aspectRatio());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{playType:");
        stringBuilder.append(realmGet$playType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qualityIndex:");
        stringBuilder.append(realmGet$qualityIndex());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state field itself; the static methods use it to attach a realm and a row to a
     * new proxy.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values equals compares, namely realm path, table name and row index,
     * so equal proxies get equal hashes. Because the row index is part of it, the hash follows the
     * row's position and not its contents.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 mixing: each part multiplies the running result by 31 and adds its own
        // hash, with 0 for a null part.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR with its upper half: index 4294967301 (2^32 +
        // 5) gives 5 ^ 1 = 4, while any index below 2^32 contributes itself unchanged.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the getPath() value, the table name and the row index. Field
     * values play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a plain YouTubeVideo or any other subclass never
        // equals a proxy, even when the field values match.
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.YouTubeVideoRealmProxy aYouTubeVideo = (io.realm.YouTubeVideoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aYouTubeVideo.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, but a null and a non-null path
        // do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aYouTubeVideo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path and table already equal, the same index means the same row.
        if (proxyState.getRow$realm().getIndex() != aYouTubeVideo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
