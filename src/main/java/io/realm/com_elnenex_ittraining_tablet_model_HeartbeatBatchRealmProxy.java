/*
 * Binds the HeartbeatBatch model to a Realm table with eight columns, keyed by the nullable string
 * mId. Each managed instance holds a ProxyState, filled from the thread-local
 * BaseRealm.objectContext, and a HeartbeatBatchColumnInfo, and its realmGet$/realmSet$ accessors
 * read and write that row directly. Static helpers move data into the table by several routes:
 * JSON objects and streams, copy or copyOrUpdate through OsObjectBuilder, and insert or
 * insertOrUpdate through native table calls. createDetachedCopy goes the other way and copies a
 * row back into a plain HeartbeatBatch. Every path that builds a proxy over a row first sets
 * objectContext to that row and clears it once the instance exists.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnenex.ittraining.tablet.model.HeartbeatBatch;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of HeartbeatBatch whose state lives in a database row rather than in Java fields.
 * Identity, equality and hashing all come from the realm path, table name and row index, never
 * from field values.
 */
public class com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy extends HeartbeatBatch
        implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface {

    /**
     * Records the column index of each of the eight HeartbeatBatch properties, resolved by name
     * against the live schema. Every accessor and bulk writer in this class addresses cells
     * through these indices, so the values must come from the schema the Realm actually opened.
     */
    static final class HeartbeatBatchColumnInfo extends ColumnInfo{
        long mIdIndex;
        long mUserIdIndex;
        long nrnIdIndex;
        long mVideoIdIndex;
        long mStartDateIndex;
        long mEndDateIndex;
        long mPositionsIndex;
        long mIsSyncedIndex;
        /**
         * Highest column index in the object schema, passed to OsObjectBuilder so it can size its
         * value buffer.
         */
        long maxColumnIndexValue;

        /**
         * Resolves each property name through addColumnDetails against the "HeartbeatBatch" object
         * schema. The returned index is stored in the matching field.
         */
        HeartbeatBatchColumnInfo(OsSchemaInfo schemaInfo) {
            // The 8 matches the eight addColumnDetails calls below and the eight persisted
            // properties declared in createExpectedObjectSchemaInfo.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HeartbeatBatch");
            this.mIdIndex = this.addColumnDetails("mId", "mId", objectSchemaInfo);
            this.mUserIdIndex = this.addColumnDetails("mUserId", "mUserId", objectSchemaInfo);
            this.nrnIdIndex = this.addColumnDetails("nrnId", "nrnId", objectSchemaInfo);
            this.mVideoIdIndex = this.addColumnDetails("mVideoId", "mVideoId", objectSchemaInfo);
            this.mStartDateIndex = this.addColumnDetails("mStartDate", "mStartDate", objectSchemaInfo);
            this.mEndDateIndex = this.addColumnDetails("mEndDate", "mEndDate", objectSchemaInfo);
            this.mPositionsIndex = this.addColumnDetails("mPositions", "mPositions", objectSchemaInfo);
            this.mIsSyncedIndex = this.addColumnDetails("mIsSynced", "mIsSynced", objectSchemaInfo);
            // Read after all columns are registered, so it reflects the full object schema.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor that takes over all indices from another info of this type; the mutable
         * flag goes to ColumnInfo unchanged. The cast fails with ClassCastException if other is a
         * different ColumnInfo subclass.
         */
        HeartbeatBatchColumnInfo(ColumnInfo other, boolean mutable) {
            super(other, mutable);
            HeartbeatBatchColumnInfo heartbeatBatchColumnInfo = (HeartbeatBatchColumnInfo)other;
            this.mIdIndex = heartbeatBatchColumnInfo.mIdIndex;
            this.mUserIdIndex = heartbeatBatchColumnInfo.mUserIdIndex;
            this.nrnIdIndex = heartbeatBatchColumnInfo.nrnIdIndex;
            this.mVideoIdIndex = heartbeatBatchColumnInfo.mVideoIdIndex;
            this.mStartDateIndex = heartbeatBatchColumnInfo.mStartDateIndex;
            this.mEndDateIndex = heartbeatBatchColumnInfo.mEndDateIndex;
            this.mPositionsIndex = heartbeatBatchColumnInfo.mPositionsIndex;
            this.mIsSyncedIndex = heartbeatBatchColumnInfo.mIsSyncedIndex;
            this.maxColumnIndexValue = heartbeatBatchColumnInfo.maxColumnIndexValue;
        }

        /**
         * Returns a new info carrying the same indices, with the requested mutability.
         */
        protected final ColumnInfo copy(boolean mutable){
            return new HeartbeatBatchColumnInfo(this, mutable);
        }

        /**
         * Overwrites every index in dstInfo with the one in srcInfo, in place, so holders of
         * dstInfo see the new column layout without swapping objects.
         */
        protected final void copy(ColumnInfo rawSrcColumnInfo, ColumnInfo rawDstColumnInfo){
            HeartbeatBatchColumnInfo srcInfo = (HeartbeatBatchColumnInfo)rawSrcColumnInfo;
            HeartbeatBatchColumnInfo dstInfo = (HeartbeatBatchColumnInfo)rawDstColumnInfo;
            dstInfo.mIdIndex = srcInfo.mIdIndex;
            dstInfo.mUserIdIndex = srcInfo.mUserIdIndex;
            dstInfo.nrnIdIndex = srcInfo.nrnIdIndex;
            dstInfo.mVideoIdIndex = srcInfo.mVideoIdIndex;
            dstInfo.mStartDateIndex = srcInfo.mStartDateIndex;
            dstInfo.mEndDateIndex = srcInfo.mEndDateIndex;
            dstInfo.mPositionsIndex = srcInfo.mPositionsIndex;
            dstInfo.mIsSyncedIndex = srcInfo.mIsSyncedIndex;
            dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor below
     * dereferences them without a null check.
     */
    private HeartbeatBatchColumnInfo columnInfo;
    private ProxyState<HeartbeatBatch> proxyState;

    /**
     * Calls setConstructionFinished on proxyState, so proxyState must already be set from the
     * thread-local context. Every construction site in this class sets BaseRealm.objectContext
     * first. Until this call, isUnderConstruction is true and the setters treat writes as
     * defaults; after it they write normally.
     */
    com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the thread-local BaseRealm.objectContext, which the
     * caller must have set to the target realm, row and column info.
     */
    public void realm$injectObjectContext() {
        // Returns at once if a state already exists, so a second call cannot rebind the proxy to
        // another row.
        if (this.proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (HeartbeatBatchColumnInfo)context.getColumnInfo();
        this.proxyState = new ProxyState<HeartbeatBatch>((RealmModel)this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        // The acceptDefaultValue flag set here decides whether values assigned during construction
        // reach the row. The construction sites in this class all pass false.
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the owning Realm is still usable, then reads the primary key string straight
     * from the row; it may be null because the column is nullable.
     */
    @Override
    public String realmGet$mId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.mIdIndex);
    }

    /**
     * The primary key is fixed once the row exists. During construction a value is silently
     * dropped, and afterwards any call throws, even one that passes the current value.
     */
    @Override
    public void realmSet$mId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs first, so on a closed Realm the caller gets that error rather
        // than the primary-key message.
        this.proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'mId' cannot be changed after object was created.");
    }

    @Override
    public long realmGet$mUserId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.mUserIdIndex);
    }

    /**
     * Writes the required integer user id. During construction the value is stored as a default
     * only when acceptDefaultValue is set.
     */
    @Override
    public void realmSet$mUserId(long value) {
        if (this.proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, values assigned while the object is being built are
            // dropped, so the row keeps what is already stored.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            // Writes through the Table with the default flag set to true, marking the value as a
            // default rather than an explicit change.
            row.getTable().setLong(this.columnInfo.mUserIdIndex, row.getIndex(), value, true);
            return;
        }

        // After construction the Realm must be valid, and the write goes through the row, so the
        // usual Realm rule of being inside a write transaction applies.
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.mUserIdIndex, value);
    }

    @Override
    public String realmGet$nrnId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.nrnIdIndex);
    }

    /**
     * Nullable string setter: null clears the cell with setNull, any other value stores the
     * string. During construction the same default-value gate used by realmSet$mUserId applies.
     */
    @Override
    public void realmSet$nrnId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            // Null is routed to setNull because the string setter is never given a null here; the
            // same split is repeated after construction.
            if (value == null) {
                row.getTable().setNull(this.columnInfo.nrnIdIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(this.columnInfo.nrnIdIndex, row.getIndex(), (String)value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.nrnIdIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(this.columnInfo.nrnIdIndex, (String)value);
    }

    @Override
    public String realmGet$mVideoId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.mVideoIdIndex);
    }

    /**
     * Same construction gate and null handling as realmSet$nrnId, applied to the mVideoId column.
     */
    @Override
    public void realmSet$mVideoId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.mVideoIdIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(this.columnInfo.mVideoIdIndex, row.getIndex(), (String)value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.mVideoIdIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(this.columnInfo.mVideoIdIndex, (String)value);
    }

    /**
     * Returns null for an empty cell and otherwise the stored timestamp as a Date.
     */
    @Override
    public Date realmGet$mStartDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The null test runs before getDate, so an empty date column yields null rather than a
        // value built from an unset cell.
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.mStartDateIndex)) {
            return null;
        }

        return this.proxyState.getRow$realm().getDate(this.columnInfo.mStartDateIndex);
    }

    /**
     * Nullable date setter. Null clears the cell; a non-null Date is written with setDate.
     * Construction-time writes follow the acceptDefaultValue gate.
     */
    @Override
    public void realmSet$mStartDate(Date value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.mStartDateIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setDate(this.columnInfo.mStartDateIndex, row.getIndex(), (Date)value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.mStartDateIndex);
            return;
        }

        this.proxyState.getRow$realm().setDate(this.columnInfo.mStartDateIndex, value);
    }

    @Override
    public Date realmGet$mEndDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.mEndDateIndex)) {
            return null;
        }

        return this.proxyState.getRow$realm().getDate(this.columnInfo.mEndDateIndex);
    }

    /**
     * Same null, default and validity handling as realmSet$mStartDate, applied to the mEndDate
     * column.
     */
    @Override
    public void realmSet$mEndDate(Date value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.mEndDateIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setDate(this.columnInfo.mEndDateIndex, row.getIndex(), (Date)value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.mEndDateIndex);
            return;
        }

        this.proxyState.getRow$realm().setDate(this.columnInfo.mEndDateIndex, value);
    }

    /**
     * Reads the nullable positions string unchanged; this class never parses or checks its
     * content.
     */
    @Override
    public String realmGet$mPositions() {
        this.proxyState.getRealm$realm().checkIfValid();

        return this.proxyState.getRow$realm().getString(this.columnInfo.mPositionsIndex);
    }

    /**
     * Stores the positions string as it is given, with null clearing the cell; construction-time
     * writes follow the default-value gate.
     */
    @Override
    public void realmSet$mPositions(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.mPositionsIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(this.columnInfo.mPositionsIndex, row.getIndex(), (String)value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.mPositionsIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(this.columnInfo.mPositionsIndex, (String)value);
    }

    /**
     * Reads the required boolean; the column is declared required, so it always holds true or
     * false, never null.
     */
    @Override
    public boolean realmGet$mIsSynced() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.mIsSyncedIndex);
    }

    /**
     * Writes the required sync flag. There is no null branch because the parameter is a primitive
     * boolean.
     */
    @Override
    public void realmSet$mIsSynced(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.mIsSyncedIndex, row.getIndex(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.mIsSyncedIndex, value);
    }

    /**
     * Declares the schema this class expects, in the same eight properties, names and types that
     * HeartbeatBatchColumnInfo resolves.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 8 equals the number of addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HeartbeatBatch", 8, 0);
        // arguments: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("mId", RealmFieldType.STRING, true, true, false);
        // mUserId and mIsSynced are the only required properties, which is why the JSON loaders
        // reject null for exactly these two keys.
        builder.addPersistedProperty("mUserId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("nrnId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mVideoId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mStartDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("mEndDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("mPositions", RealmFieldType.STRING, false, false, false);
        // The last two properties are set required and unindexed, matching the primitive getter
        // types of mUserId and mIsSynced.
        builder.addPersistedProperty("mIsSynced", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared schema built when the class loaded, without building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indices against the schema given; call it with the schema of the Realm being
     * opened so the indices match that file.
     */
    public static HeartbeatBatchColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new HeartbeatBatchColumnInfo(osSchemaInfo);
    }

    /**
     * Returns the table name "HeartbeatBatch", the same name used by ClassNameHelper and the
     * schema builder.
     */
    public static String getSimpleClassName(){
        return "HeartbeatBatch";
    }

    public static final class ClassNameHelper{
        public static final String INTERNAL_CLASS_NAME = "HeartbeatBatch";
    }

    /**
     * Creates or updates one managed HeartbeatBatch from a JSONObject. With update true, an
     * existing row with the same mId is reused; otherwise a new row is created with mId as its
     * key. Only keys present in the JSON are written, so absent keys keep the stored value on
     * update and the default on create. Must run inside a write transaction on realm.
     */
    public static HeartbeatBatch createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        List<String> excludeFields = Collections.emptyList();
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy row = null;
        // Looks up the existing row by primary key. A null or missing mId is matched with
        // findFirstNull, since org.json's isNull is also true for an absent key.
        if (update) {
            Table table = realm.getTable(HeartbeatBatch.class);
            long pkColumnIndex = ((HeartbeatBatchColumnInfo)realm.getSchema().getColumnInfo(HeartbeatBatch.class)).mIdIndex;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("mId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("mId"));
            }
            // On a match, a proxy is built over that row with acceptDefaultValue false. The
            // finally block clears the thread-local context even if construction throws.
            if (rowIndex != Table.NO_MATCH) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(HeartbeatBatch.class), false, Collections.<String> emptyList());
                    row = new com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched, so a new row is created.
        if (row == null) {
            if (json.has("mId")) {
                if (json.isNull("mId")) {
                    // A JSON null becomes a null primary key in the new row; createObjectInternal
                    // receives the excludeFields list, which is empty here.
                    row = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy)realm.createObjectInternal(HeartbeatBatch.class, null, true, excludeFields);
                } else {
                    row = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy)realm.createObjectInternal(HeartbeatBatch.class, json.getString("mId"), true, excludeFields);
                }
            } else {
                // A missing mId key always fails, because a row cannot be created without its key.
                // With update true, an absent key was looked up as null first and only ends here
                // when no null-keyed row exists.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mId'.");
            }
        }
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface heartbeatBatchRealmProxy = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)row;
        // Each remaining field follows the same pattern: skip when the key is absent, null when
        // JSON null, else the typed value. The required fields throw on null instead.
        if (json.has("mUserId")) {
            if (json.isNull("mUserId")) {
                // Throws before any later field is written, but the row created or found above
                // stays in the transaction with the fields set so far.
                throw new IllegalArgumentException("Trying to set non-nullable field 'mUserId' to null.");
            } else {
                heartbeatBatchRealmProxy.realmSet$mUserId(json.getLong("mUserId"));
            }
        }
        if (json.has("nrnId")) {
            if (json.isNull("nrnId")) {
                heartbeatBatchRealmProxy.realmSet$nrnId(null);
            } else {
                heartbeatBatchRealmProxy.realmSet$nrnId(json.getString("nrnId"));
            }
        }
        if (json.has("mVideoId")) {
            if (json.isNull("mVideoId")) {
                heartbeatBatchRealmProxy.realmSet$mVideoId(null);
            } else {
                heartbeatBatchRealmProxy.realmSet$mVideoId(json.getString("mVideoId"));
            }
        }
        if (json.has("mStartDate")) {
            if (json.isNull("mStartDate")) {
                heartbeatBatchRealmProxy.realmSet$mStartDate(null);
            } else {
                // Dates accept two JSON forms: a string converted by JsonUtils.stringToDate, or a
                // number taken as milliseconds since the epoch, so 0 becomes 1970-01-01T00:00:00Z.
                Object timestamp = json.get("mStartDate");
                if (timestamp instanceof String) {
                    heartbeatBatchRealmProxy.realmSet$mStartDate(JsonUtils.stringToDate((String)timestamp));
                } else {
                    heartbeatBatchRealmProxy.realmSet$mStartDate(new Date(json.getLong("mStartDate")));
                }
            }
        }
        if (json.has("mEndDate")) {
            if (json.isNull("mEndDate")) {
                heartbeatBatchRealmProxy.realmSet$mEndDate(null);
            } else {
                Object timestamp = json.get("mEndDate");
                if (timestamp instanceof String) {
                    heartbeatBatchRealmProxy.realmSet$mEndDate(JsonUtils.stringToDate((String)timestamp));
                } else {
                    heartbeatBatchRealmProxy.realmSet$mEndDate(new Date(json.getLong("mEndDate")));
                }
            }
        }
        if (json.has("mPositions")) {
            if (json.isNull("mPositions")) {
                heartbeatBatchRealmProxy.realmSet$mPositions(null);
            } else {
                heartbeatBatchRealmProxy.realmSet$mPositions(json.getString("mPositions"));
            }
        }
        if (json.has("mIsSynced")) {
            if (json.isNull("mIsSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mIsSynced' to null.");
            } else {
                heartbeatBatchRealmProxy.realmSet$mIsSynced(json.getBoolean("mIsSynced"));
            }
        }

        // The proxy is returned as its HeartbeatBatch base type, still managed and bound to the
        // row.
        return (HeartbeatBatch)row;
    }

    /**
     * Reads one JSON object from a streaming reader into a plain HeartbeatBatch, then copies it
     * into realm with copyToRealm. Unlike the JSONObject path this never updates, so an mId that
     * already exists fails at copy time.
     */
    public static HeartbeatBatch createUsingJsonStream(Realm realm, JsonReader gson) throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The values gathered below sit on an unmanaged object until the final copyToRealm, so
        // nothing touches the database while the stream is parsed.
        HeartbeatBatch obj = new HeartbeatBatch();
        final com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) obj;

        gson.beginObject();
        while (gson.hasNext()) {
            String name = gson.nextName();
            if (name.equals("mId")) {
                // Reads the key when present. A JSON null is consumed with skipValue and then
                // stored as a null key, which the nullable primary key column allows.
                if (gson.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mId(gson.nextString());
                } else {
                    gson.skipValue();
                    objProxy.realmSet$mId(null);
                }
                // Set for both null and non-null mId, so only a missing key triggers the error
                // after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("mUserId")) {
                // The null token is consumed before throwing, leaving the reader past the value.
                if (gson.peek() == JsonToken.NULL) {
                    gson.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mUserId' to null.");
                } else {
                    objProxy.realmSet$mUserId(gson.nextLong());
                }
            } else if (name.equals("nrnId")) {
                if (gson.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nrnId(gson.nextString());
                } else {
                    gson.skipValue();
                    objProxy.realmSet$nrnId(null);
                }
            } else if (name.equals("mVideoId")) {
                if (gson.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mVideoId(gson.nextString());
                } else {
                    gson.skipValue();
                    objProxy.realmSet$mVideoId(null);
                }
            } else if (name.equals("mStartDate")) {
                if (gson.peek() == JsonToken.NULL) {
                    gson.skipValue();
                    objProxy.realmSet$mStartDate(null);
                } else if (gson.peek() == JsonToken.NUMBER) {
                    long timestamp = gson.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$mStartDate(new Date(timestamp));
                    }
                } else {
                    // Any token that is neither NULL nor NUMBER is read as a string and handed to
                    // JsonUtils.stringToDate, so a boolean or nested value makes nextString throw.
                    objProxy.realmSet$mStartDate((JsonUtils.stringToDate(gson.nextString())));
                }
            } else if (name.equals("mEndDate")) {
                if (gson.peek() == JsonToken.NULL) {
                    gson.skipValue();
                    objProxy.realmSet$mEndDate(null);
                } else if (gson.peek() == JsonToken.NUMBER) {
                    long timestamp = gson.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$mEndDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$mEndDate((JsonUtils.stringToDate(gson.nextString())));
                }
            } else if (name.equals("mPositions")) {
                if (gson.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mPositions(gson.nextString());
                } else {
                    gson.skipValue();
                    objProxy.realmSet$mPositions(null);
                }
            } else if (name.equals("mIsSynced")) {
                if (gson.peek() == JsonToken.NULL) {
                    gson.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mIsSynced' to null.");
                } else {
                    objProxy.realmSet$mIsSynced(gson.nextBoolean());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // fields in the input do no harm.
                gson.skipValue();
            }
        }
        gson.endObject();
        // Checked only after endObject, so the entire object is consumed even when the key is
        // missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mId'.");
        }
        // copyToRealm decides between inserting and failing on a duplicate key; the unmanaged obj
        // is not itself attached to the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy by loading the thread-local context, constructing, and
     * then clearing the context so a later construction cannot pick up this row.
     */
    private static com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // Passes false for acceptDefaultValue, so values assigned while the model is built do not
        // overwrite the row the builder just filled.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(HeartbeatBatch.class), false, Collections.emptyList());
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy obj = new com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Adds object to realm or, when update is true and a row with its mId exists, overwrites that
     * row. Results are memoised in cache, keyed by the source object, so one source maps to one
     * managed object per call tree.
     */
    public static HeartbeatBatch copyOrUpdate(Realm realm, HeartbeatBatchColumnInfo columnInfo, HeartbeatBatch object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already managed by some Realm is checked first; one with no Realm is treated as
        // unmanaged.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Managed objects are bound to their thread, so a source from another thread's Realm
            // is refused before any of its fields are read.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
            // A source already managed by a Realm with the same file path is returned unchanged,
            // with no copy and no cache entry.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source copied earlier in this call tree returns its earlier result, so repeated
        // references in one graph do not create duplicate rows.
        HeartbeatBatch realmObject = (HeartbeatBatch) cache.get(object);
        if (realmObject != null) {
            return realmObject;
        }
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy heartbeatBatchRealmProxy = null;
        // Searches the primary key column for the source's mId, using findFirstNull when the key
        // is null.
        if (update) {
            Table table = realm.getTable(HeartbeatBatch.class);
            long pkColumnIndex = columnInfo.mIdIndex;
            String value = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) object).realmGet$mId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // Binds a proxy to the matched row with this class's column info; the finally
                    // block clears the context even if construction fails.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    heartbeatBatchRealmProxy = new com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy();
                    // Cached before update runs, so later references to the same source resolve to
                    // this row.
                    cache.put(object, (RealmObjectProxy) heartbeatBatchRealmProxy);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No matching key, so the call goes on as a plain copy that creates a new row.
                update = false;
            }
        }

        // update reaches here true only when a row matched, so heartbeatBatchRealmProxy is never
        // null on that branch.
        if (update) {
            return update(realm, columnInfo, heartbeatBatchRealmProxy, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from the source's eight values and returns a proxy over it. Unlike
     * copyOrUpdate it does no key lookup, so a duplicate mId is left to the builder to reject.
     */
    public static HeartbeatBatch copy(Realm realm, HeartbeatBatchColumnInfo mIdColumnInfo, HeartbeatBatch realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the earlier copy when the same source was already copied in this call tree.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (HeartbeatBatch) cachedRealmObject;
        }

        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) realmObject;

        Table table = realm.getTable(HeartbeatBatch.class);
        // The builder collects values by column index and writes them in one step.
        // maxColumnIndexValue sizes its buffer, and flags are passed through as given.
        OsObjectBuilder builder = new OsObjectBuilder(table, mIdColumnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(mIdColumnInfo.mIdIndex, realmObjectSource.realmGet$mId());
        builder.addInteger(mIdColumnInfo.mUserIdIndex, realmObjectSource.realmGet$mUserId());
        builder.addString(mIdColumnInfo.nrnIdIndex, realmObjectSource.realmGet$nrnId());
        builder.addString(mIdColumnInfo.mVideoIdIndex, realmObjectSource.realmGet$mVideoId());
        builder.addDate(mIdColumnInfo.mStartDateIndex, realmObjectSource.realmGet$mStartDate());
        builder.addDate(mIdColumnInfo.mEndDateIndex, realmObjectSource.realmGet$mEndDate());
        builder.addString(mIdColumnInfo.mPositionsIndex, realmObjectSource.realmGet$mPositions());
        builder.addBoolean(mIdColumnInfo.mIsSyncedIndex, realmObjectSource.realmGet$mIsSynced());

        // createNewObject inserts the row, including the primary key added above, and
        // newProxyInstance wraps it in a managed proxy.
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached so that later copies of the same source within this call tree return this proxy.
        cache.put(realmObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object to the table without creating a proxy and returns its row index. An object
     * already managed by this Realm's file returns its own row index. A fresh key gets a new row;
     * an existing key throws a duplicate-key exception.
     */
    public static long insert(Realm realm, HeartbeatBatch object, Map<RealmModel, Long> cache) {
        // Objects already in this file are not written again; only their row index is reported.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HeartbeatBatch.class);
        long tableNativePtr = table.getNativePtr();
        HeartbeatBatchColumnInfo columnInfo = (HeartbeatBatchColumnInfo)realm.getSchema().getColumnInfo(HeartbeatBatch.class);
        long pkColumnIndex = columnInfo.mIdIndex;
        long rowIndex = Table.NO_MATCH;
        // The primary key is read first because it locates the row; null keys are looked up with
        // nativeFindFirstNull.
        String value = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mId();
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // Creates the row with its key already set, so the later native setters only fill the
        // other columns.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
            // Reaching this branch means the key is already taken, so the call throws and the
            // object is neither cached nor written.
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // Cached before the other columns are written, which maps the source object to its row
        // index for callers that reuse cache.
        cache.put(object, rowIndex);
        // Native setters write straight into the table through its native pointer, and each passes
        // false for the default flag.
        Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mUserId(), false);
        String realmGet$nrnId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$nrnId();
        // Null optional values are skipped rather than written as null, so the new row keeps its
        // initial empty cell for that column.
        if (realmGet$nrnId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nrnIdIndex, rowIndex, realmGet$nrnId, false);
        }
        String realmGet$mVideoId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mVideoId();
        if (realmGet$mVideoId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mVideoIdIndex, rowIndex, realmGet$mVideoId, false);
        }
        Date realmGet$mStartDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mStartDate();
        if (realmGet$mStartDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mStartDateIndex, rowIndex, realmGet$mStartDate.getTime(), false);
        }
        Date realmGet$mEndDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mEndDate();
        if (realmGet$mEndDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mEndDateIndex, rowIndex, realmGet$mEndDate.getTime(), false);
        }
        String realmGet$mPositions = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mPositions();
        if (realmGet$mPositions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mPositionsIndex, rowIndex, realmGet$mPositions, false);
        }
        // The required boolean is always written, even when it is false.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsSyncedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mIsSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. Objects already in cache are skipped, objects managed by this Realm's
     * file only record their row index, and each remaining one must have a key not yet in the
     * table.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long rowIndex;
        Table table = realm.getTable(HeartbeatBatch.class);
        long tableNativePtr = table.getNativePtr();
        HeartbeatBatchColumnInfo columnInfo = (HeartbeatBatchColumnInfo)realm.getSchema().getColumnInfo(HeartbeatBatch.class);
        long pkColumnIndex = columnInfo.mIdIndex;
        while (objects.hasNext()) {
            HeartbeatBatch object = (HeartbeatBatch) objects.next();
            // Skipping cached objects means an object that appears twice in the iterator is
            // written once.
            if (cache.containsKey(object)) {
                continue;
            }
            // Same-file managed objects are recorded in cache but not rewritten, and no
            // duplicate-key check is made for them.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // Reset for each object so a row index from the previous iteration cannot leak into
            // this one.
            rowIndex = Table.NO_MATCH;
            String value = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mId();
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            // As in single insert, an existing key throws and stops the loop, so earlier objects
            // in the iterator stay written.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            } else {
                Table.throwDuplicatePrimaryKeyException(value);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mUserId(), false);
            String realmGet$nrnId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$nrnId();
            if (realmGet$nrnId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nrnIdIndex, rowIndex, realmGet$nrnId, false);
            }
            String realmGet$mVideoId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mVideoId();
            if (realmGet$mVideoId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mVideoIdIndex, rowIndex, realmGet$mVideoId, false);
            }
            Date realmGet$mStartDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mStartDate();
            if (realmGet$mStartDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.mStartDateIndex, rowIndex, realmGet$mStartDate.getTime(), false);
            }
            Date realmGet$mEndDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mEndDate();
            if (realmGet$mEndDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.mEndDateIndex, rowIndex, realmGet$mEndDate.getTime(), false);
            }
            String realmGet$mPositions = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mPositions();
            if (realmGet$mPositions != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mPositionsIndex, rowIndex, realmGet$mPositions, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsSyncedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mIsSynced(), false);
        }
    }

    /**
     * Like insert, but an existing key reuses its row instead of throwing, and every column is
     * rewritten. Optional values that are null clear the stored cell, so the row ends up matching
     * the object exactly.
     */
    public static long insertOrUpdate(Realm realm, HeartbeatBatch object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HeartbeatBatch.class);
        long tableNativePtr = table.getNativePtr();
        HeartbeatBatchColumnInfo columnInfo = (HeartbeatBatchColumnInfo)realm.getSchema().getColumnInfo(HeartbeatBatch.class);
        long pkColumnIndex = columnInfo.mIdIndex;
        long rowIndex = Table.NO_MATCH;
        String value = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mId();
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // No duplicate check here: a found row index is reused as the target for the writes below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        // Cached before the fields are written, so the mapping exists even if a later setter
        // fails.
        cache.put(object, rowIndex);

        Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mUserId(), false);
        String realmGet$nrnId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$nrnId();
        // Unlike insert, a null value here explicitly clears the cell, because a reused row may
        // still hold an older non-null value.
        if (realmGet$nrnId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nrnIdIndex, rowIndex, realmGet$nrnId, false);
        } else {
            // Without this setNull, updating a row whose nrnId was set to an object with a null
            // nrnId would keep the old string.
            Table.nativeSetNull(tableNativePtr, columnInfo.nrnIdIndex, rowIndex, false);
        }
        String realmGet$mVideoId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mVideoId();
        if (realmGet$mVideoId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mVideoIdIndex, rowIndex, realmGet$mVideoId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mVideoIdIndex, rowIndex, false);
        }
        Date realmGet$mStartDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mStartDate();
        if (realmGet$mStartDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mStartDateIndex, rowIndex, realmGet$mStartDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mStartDateIndex, rowIndex, false);
        }
        Date realmGet$mEndDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mEndDate();
        if (realmGet$mEndDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mEndDateIndex, rowIndex, realmGet$mEndDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mEndDateIndex, rowIndex, false);
        }
        String realmGet$mPositions = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mPositions();

        if (realmGet$mPositions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mPositionsIndex, rowIndex, realmGet$mPositions, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mPositionsIndex, rowIndex, false);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsSyncedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mIsSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. Cached objects are skipped, same-file managed objects only
     * record their index, and every other object either updates the row with its key or creates
     * one, with nulls clearing cells.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeartbeatBatch.class);
        long tableNativePtr = table.getNativePtr();
        HeartbeatBatchColumnInfo columnInfo = (HeartbeatBatchColumnInfo)realm.getSchema().getColumnInfo(HeartbeatBatch.class);
        long pkColumnIndex = columnInfo.mIdIndex;
        while (objects.hasNext()) {
            HeartbeatBatch object = (HeartbeatBatch) objects.next();
            // Lets an object repeated in the iterator be written only the first time it appears.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            String value = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mId();
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            // An existing key is updated in place, so two different objects with the same mId both
            // land on one row and the later one's values win.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            }
            cache.put(object, rowIndex);

            // Every column is rewritten in the same order and with the same null rules as single
            // insertOrUpdate.
            Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mUserId(), false);
            String realmGet$nrnId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$nrnId();
            if (realmGet$nrnId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nrnIdIndex, rowIndex, realmGet$nrnId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nrnIdIndex, rowIndex, false);
            }
            String realmGet$mVideoId = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mVideoId();
            if (realmGet$mVideoId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mVideoIdIndex, rowIndex, realmGet$mVideoId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mVideoIdIndex, rowIndex, false);
            }
            Date realmGet$mStartDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mStartDate();
            if (realmGet$mStartDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.mStartDateIndex, rowIndex, realmGet$mStartDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mStartDateIndex, rowIndex, false);
            }
            Date realmGet$mEndDate = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mEndDate();
            if (realmGet$mEndDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.mEndDateIndex, rowIndex, realmGet$mEndDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mEndDateIndex, rowIndex, false);
            }
            String realmGet$mPositions = ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mPositions();
            if (realmGet$mPositions != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mPositionsIndex, rowIndex, realmGet$mPositions, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mPositionsIndex, rowIndex, false);
            }

            Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsSyncedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface)object).realmGet$mIsSynced(), false);
        }
    }

    /**
     * Copies a managed object into a new plain HeartbeatBatch, up to maxDepth levels of nesting.
     * cache maps each source to its copy and the shallowest depth it was reached at, so shared
     * references yield one copy.
     */
    public static HeartbeatBatch createDetachedCopy(HeartbeatBatch realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, null is returned. For example, with maxDepth
        // 0 only the top object at depth 0 is copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        HeartbeatBatch standaloneObject;
        // The first visit creates the plain object and records it with the current depth before
        // any fields are copied.
        if (cachedObject == null) {
            standaloneObject = new HeartbeatBatch();
            cache.put(realmObject, new CacheData(currentDepth, standaloneObject));
        } else {
            // A copy already made at the same or a shallower depth is reused as it is. For
            // example, minDepth 1 with currentDepth 2 returns the cached object.
            if (currentDepth >= cachedObject.minDepth) {
                return (HeartbeatBatch) cachedObject.object;
            }
            // Reached from a shallower depth than before: the same plain object is refilled and
            // minDepth lowered, so deeper nesting limits are measured from the new depth.
            standaloneObject = (HeartbeatBatch) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface standaloneObjectProxy = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) standaloneObject;
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) realmObject;
        // Each value is read from the managed source with its getter, so the source's Realm must
        // still be open.
        standaloneObjectProxy.realmSet$mId(realmObjectSource.realmGet$mId());
        standaloneObjectProxy.realmSet$mUserId(realmObjectSource.realmGet$mUserId());
        standaloneObjectProxy.realmSet$nrnId(realmObjectSource.realmGet$nrnId());
        standaloneObjectProxy.realmSet$mVideoId(realmObjectSource.realmGet$mVideoId());
        standaloneObjectProxy.realmSet$mStartDate(realmObjectSource.realmGet$mStartDate());
        standaloneObjectProxy.realmSet$mEndDate(realmObjectSource.realmGet$mEndDate());
        standaloneObjectProxy.realmSet$mPositions((realmObjectSource.realmGet$mPositions()));
        standaloneObjectProxy.realmSet$mIsSynced(realmObjectSource.realmGet$mIsSynced());

        return standaloneObject;
    }

    /**
     * Overwrites the row behind realmObject with every value from newObject and returns the
     * managed realmObject, not newObject.
     */
    static HeartbeatBatch update(Realm realm, HeartbeatBatchColumnInfo columnInfo, HeartbeatBatch realmObject, HeartbeatBatch newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface realmObjectTarget = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) realmObject;
        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxyInterface) newObject;
        Table table = realm.getTable(HeartbeatBatch.class);
        // Builds a value set for all eight columns, using the same column indices as copy.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The primary key is part of the set; copyOrUpdate found this row by that key, so the
        // stored key matches.
        builder.addString(columnInfo.mIdIndex, realmObjectSource.realmGet$mId());
        builder.addInteger(columnInfo.mUserIdIndex, realmObjectSource.realmGet$mUserId());
        builder.addString(columnInfo.nrnIdIndex, realmObjectSource.realmGet$nrnId());
        builder.addString(columnInfo.mVideoIdIndex, realmObjectSource.realmGet$mVideoId());
        builder.addDate(columnInfo.mStartDateIndex, realmObjectSource.realmGet$mStartDate());
        builder.addDate(columnInfo.mEndDateIndex, realmObjectSource.realmGet$mEndDate());
        builder.addString(columnInfo.mPositionsIndex, realmObjectSource.realmGet$mPositions());
        builder.addBoolean(columnInfo.mIsSyncedIndex, realmObjectSource.realmGet$mIsSynced());

        // Writes the collected values onto the existing row that matches the key rather than
        // inserting a new one.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Lists all eight fields in schema order, such as "HeartbeatBatch =
     * proxy[{mId:a1},{mUserId:3},...,{mIsSynced:false}]". Null values print as the text "null".
     */
    public String toString() {
        // Checked first so that an object whose row or Realm is no longer valid prints a fixed
        // string and does not call getters that would throw.
        if (!RealmObject.isValid((RealmModel)this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("HeartbeatBatch");
        stringBuilder.append(" = proxy[");

        stringBuilder.append("{");
        stringBuilder.append("mId:");
        stringBuilder.append(realmGet$mId() != null ? realmGet$mId() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("mUserId:");
        stringBuilder.append(realmGet$mUserId());
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("nrnId:");
        stringBuilder.append(realmGet$nrnId() != null ? realmGet$nrnId() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("mVideoId:");
        stringBuilder.append(realmGet$mVideoId() != null ? realmGet$mVideoId() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("mStartDate:");
        stringBuilder.append(realmGet$mStartDate() != null ? realmGet$mStartDate() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("mEndDate:");
        stringBuilder.append(realmGet$mEndDate() != null ? realmGet$mEndDate() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("mPositions:");
        stringBuilder.append(realmGet$mPositions() != null ? realmGet$mPositions() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{");
        stringBuilder.append("mIsSynced:");
        stringBuilder.append(realmGet$mIsSynced());
        stringBuilder.append("}");

        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, the same three values equals compares, so
     * equal proxies hash the same. It reads proxyState without a null check, so the proxy must be
     * bound to a row.
     */
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its two halves. For example, an index
        // of 4294967301 (2^32 + 5) gives (2^32 + 5) ^ 1, which is 4 once cast to int.
        result = 31 * result + (int)(rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of this exact class and point at the same row index
     * of the same table in a Realm file with the same path. Field values are never compared.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy obj = (com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy) o;
        String path = this.proxyState.getRealm$realm().getPath();
        String otherPath = obj.proxyState.getRealm$realm().getPath();
        // Compares the two paths so that two null paths count as equal and a null path never
        // equals a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null)
            return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = obj.proxyState.getRow$realm().getTable().getName();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;
        // With path and table already equal, the row index alone decides identity.
        return this.proxyState.getRow$realm().getIndex() == obj.proxyState.getRow$realm().getIndex();
    }
}
