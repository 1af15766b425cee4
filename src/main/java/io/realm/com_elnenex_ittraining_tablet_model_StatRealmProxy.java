/*
 * Connects the Stat model to Realm storage by subclassing it as a proxy whose getters and setters
 * read and write a database row, not Java fields. StatColumnInfo resolves the column index of each
 * of the five integer properties once per schema, and every accessor, copy and insert routine
 * looks columns up through it. Managed proxies are never built with plain arguments: callers first
 * load the thread's BaseRealm.objectContext with realm, row and column info, construct the proxy
 * (which pulls that context in through realm$injectObjectContext), then clear the context. Objects
 * enter the database by JSON import, by copy or copyOrUpdate through an OsObjectBuilder, or by the
 * faster insert and insertOrUpdate paths that write native columns directly. mUserId is the
 * primary key, so lookups, duplicate checks and the update paths all go through that column.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of Stat that stands in for a stored object; its state is the ProxyState (realm
 * plus row) rather than the inherited fields, so every accessor first checks that the realm is
 * still valid.
 */
@SuppressWarnings("all")
public class com_elnenex_ittraining_tablet_model_StatRealmProxy extends com.elnenex.ittraining.tablet.model.Stat
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_StatRealmProxyInterface {

    /**
     * Caches the column index of each Stat property for one schema so accessors avoid name lookups
     * on every read or write.
     */
    static final class StatColumnInfo extends ColumnInfo {
        long mUserIdIndex;
        long mCompletedCollectionsIndex;
        long mCompletedVideosIndex;
        long mTotalSecondsWatchedIndex;
        long mValidatedMinutesIndex;
        /**
         * Highest column index in the Stat table, used to size the OsObjectBuilder in copy and
         * update.
         */
        long maxColumnIndexValue;

        StatColumnInfo(OsSchemaInfo schemaInfo) {
            // Five is the number of column details registered below; keep it in step if a property
            // is added or removed.
            super(5);
            // Each addColumnDetails call maps a Java field name to its stored column name
            // (identical here) and returns the index held in the matching field.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Stat");
            this.mUserIdIndex = addColumnDetails("mUserId", "mUserId", objectSchemaInfo);
            this.mCompletedCollectionsIndex = addColumnDetails("mCompletedCollections", "mCompletedCollections", objectSchemaInfo);
            this.mCompletedVideosIndex = addColumnDetails("mCompletedVideos", "mCompletedVideos", objectSchemaInfo);
            this.mTotalSecondsWatchedIndex = addColumnDetails("mTotalSecondsWatched", "mTotalSecondsWatched", objectSchemaInfo);
            this.mValidatedMinutesIndex = addColumnDetails("mValidatedMinutes", "mValidatedMinutes", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean); the base constructor takes the shared details
         * and the copy(src, dst) call then fills in the Stat-specific indices.
         */
        StatColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new StatColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final StatColumnInfo src = (StatColumnInfo) rawSrc;
            final StatColumnInfo dst = (StatColumnInfo) rawDst;
            dst.mUserIdIndex = src.mUserIdIndex;
            dst.mCompletedCollectionsIndex = src.mCompletedCollectionsIndex;
            dst.mCompletedVideosIndex = src.mCompletedVideosIndex;
            dst.mTotalSecondsWatchedIndex = src.mTotalSecondsWatchedIndex;
            dst.mValidatedMinutesIndex = src.mValidatedMinutesIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Column indices for the schema of the realm this proxy belongs to; set only in
     * realm$injectObjectContext.
     */
    private StatColumnInfo columnInfo;
    /**
     * Holds the realm, row and construction flags for this proxy; it stays null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<com.elnenex.ittraining.tablet.model.Stat> proxyState;

    /**
     * proxyState has to be non-null by this line, and the only place that assigns it is
     * realm$injectObjectContext from the thread's object context, so every caller sets that
     * context before new and clears it afterwards.
     */
    com_elnenex_ittraining_tablet_model_StatRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early keeps a second call from replacing the state of a proxy that is already
        // bound to a row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (StatColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.elnenex.ittraining.tablet.model.Stat>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public long realmGet$mUserId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mUserIdIndex);
    }

    @Override
    public void realmSet$mUserId(long value) {
        // While the proxy is being built, an assignment such as a field initializer in Stat is
        // dropped silently, since the key was already set when the row was created.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field
            return;
        }

        // After construction, any attempt to change the key fails: validity is checked first, then
        // a RealmException is thrown whatever the value.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'mUserId' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$mCompletedCollections() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long; the cast keeps only its low 32 bits as the int the model
        // exposes.
        return (int) proxyState.getRow$realm().getLong(columnInfo.mCompletedCollectionsIndex);
    }

    @Override
    public void realmSet$mCompletedCollections(int value) {
        // Assignments made during construction only reach the row when the context allows default
        // values; newProxyInstance and the update lookups turn that off so the stored values win.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Goes through the row's table with the row index, the route used for values written
            // while the object is still under construction.
            row.getTable().setLong(columnInfo.mCompletedCollectionsIndex, row.getIndex(), value, true);
            return;
        }

        // A normal assignment after construction checks the realm first and then writes the value
        // straight to the row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mCompletedCollectionsIndex, value);
    }

    @Override
    public int realmGet$mCompletedVideos() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mCompletedVideosIndex);
    }

    @Override
    public void realmSet$mCompletedVideos(int value) {
        // Same construction-time rule as realmSet$mCompletedCollections, applied to the
        // mCompletedVideos column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mCompletedVideosIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mCompletedVideosIndex, value);
    }

    @Override
    public int realmGet$mTotalSecondsWatched() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mTotalSecondsWatchedIndex);
    }

    @Override
    public void realmSet$mTotalSecondsWatched(int value) {
        // Same construction-time rule as the other int setters; outside construction the value
        // goes straight to the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mTotalSecondsWatchedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mTotalSecondsWatchedIndex, value);
    }

    @Override
    public int realmGet$mValidatedMinutes() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mValidatedMinutesIndex);
    }

    @Override
    public void realmSet$mValidatedMinutes(int value) {
        // Same construction-time rule as the other int setters, for the mValidatedMinutes column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mValidatedMinutesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mValidatedMinutesIndex, value);
    }

    /**
     * Describes the Stat table that the code expects to find in the schema: five persisted integer
     * properties and nothing else, matching the 5 passed to the builder.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Stat", 5, 0);
        // The three flags make mUserId the primary key, indexed and required; the four counters
        // below are plain required integers.
        builder.addPersistedProperty("mUserId", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("mCompletedCollections", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mCompletedVideos", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mTotalSecondsWatched", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mValidatedMinutes", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against the given schema; this is the only constructor that
     * reads indices from a schema rather than copying another StatColumnInfo.
     */
    public static StatColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StatColumnInfo(schemaInfo);
    }

    public static final class ClassNameHelper {
        /**
         * Name of the stored table; it matches the name passed to getObjectSchemaInfo and to the
         * schema builder.
         */
        public static final String INTERNAL_CLASS_NAME = "Stat";
    }

    public static String getSimpleClassName() {
        return ClassNameHelper.INTERNAL_CLASS_NAME;
    }

    /**
     * With update set, an existing row that has the same mUserId is changed in place; otherwise a
     * new row is created. Only keys present in the JSON are written, so
     * {"mUserId":7,"mCompletedVideos":3} against an existing row 7 changes mCompletedVideos alone
     * and keeps the other counters.
     */
    public static com.elnenex.ittraining.tablet.model.Stat createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        com.elnenex.ittraining.tablet.model.Stat obj = null;
        if (update) {
            Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
            long pkColumnIndex = ((StatColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class)).mUserIdIndex;
            long rowIndex = Table.NO_MATCH;
            // A null mUserId skips the lookup, leaving rowIndex at NO_MATCH so the creation branch
            // below is taken.
            if (!json.isNull("mUserId")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("mUserId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is cleared in finally so that a failure in the constructor does not
                // leave this thread's context pointing at the row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creation requires the key to be present; a key present but null passes null as the
            // primary key to createObjectInternal.
            if (!json.has("mUserId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mUserId'.");
            }
            obj = json.isNull("mUserId") ? realm.createObjectInternal(com.elnenex.ittraining.tablet.model.Stat.class, null, true, excludeFields) : realm.createObjectInternal(com.elnenex.ittraining.tablet.model.Stat.class, json.getLong("mUserId"), true, excludeFields);
        }

        // From here obj is always a managed proxy, so the setters below write straight to the row.
        final com_elnenex_ittraining_tablet_model_StatRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) obj;
        // An absent key leaves the column unchanged; a key present with null is rejected because
        // the column is required.
        if (json.has("mCompletedCollections")) {
            if (json.isNull("mCompletedCollections")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCompletedCollections' to null.");
            } else {
                objProxy.realmSet$mCompletedCollections((int) json.getInt("mCompletedCollections"));
            }
        }
        if (json.has("mCompletedVideos")) {
            if (json.isNull("mCompletedVideos")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCompletedVideos' to null.");
            } else {
                objProxy.realmSet$mCompletedVideos((int) json.getInt("mCompletedVideos"));
            }
        }
        if (json.has("mTotalSecondsWatched")) {
            if (json.isNull("mTotalSecondsWatched")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mTotalSecondsWatched' to null.");
            } else {
                objProxy.realmSet$mTotalSecondsWatched((int) json.getInt("mTotalSecondsWatched"));
            }
        }
        if (json.has("mValidatedMinutes")) {
            if (json.isNull("mValidatedMinutes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mValidatedMinutes' to null.");
            } else {
                objProxy.realmSet$mValidatedMinutes((int) json.getInt("mValidatedMinutes"));
            }
        }
        return obj;
    }

    /**
     * Values are put on a plain Stat through the interface setters while the stream is read, and
     * the object reaches the database only in the final copyToRealm call.
     */
    public static com.elnenex.ittraining.tablet.model.Stat createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final com.elnenex.ittraining.tablet.model.Stat obj = new com.elnenex.ittraining.tablet.model.Stat();
        final com_elnenex_ittraining_tablet_model_StatRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) obj;
        reader.beginObject();
        boolean foundPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mUserId")) {
                // The null value is consumed before throwing so that the reader is past it; the
                // same pattern is used for each field below.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mUserId' to null.");
                } else {
                    objProxy.realmSet$mUserId((long) reader.nextLong());
                }
                // Noted so that a stream with no mUserId key can be rejected after the object has
                // been read.
                foundPrimaryKey = true;
            } else if (name.equals("mCompletedCollections")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCompletedCollections' to null.");
                } else {
                    objProxy.realmSet$mCompletedCollections((int) reader.nextInt());
                }
            } else if (name.equals("mCompletedVideos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCompletedVideos' to null.");
                } else {
                    objProxy.realmSet$mCompletedVideos((int) reader.nextInt());
                }
            } else if (name.equals("mTotalSecondsWatched")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mTotalSecondsWatched' to null.");
                } else {
                    objProxy.realmSet$mTotalSecondsWatched((int) reader.nextInt());
                }
            } else if (name.equals("mValidatedMinutes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mValidatedMinutes' to null.");
                } else {
                    objProxy.realmSet$mValidatedMinutes((int) reader.nextInt());
                }
            } else {
                // Names that are not Stat properties are skipped along with their whole value, so
                // extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mUserId'.");
        }
        // Returns the managed copy, not the plain object filled above.
        return realm.copyToRealm(obj);
    }

    /**
     * Binds a new proxy to an existing row; the context is cleared right after construction so it
     * cannot leak into a later proxy on this thread.
     */
    private static com_elnenex_ittraining_tablet_model_StatRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class), false, Collections.<String>emptyList());
        com_elnenex_ittraining_tablet_model_StatRealmProxy obj = new io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for copyToRealm and copyToRealmOrUpdate. An object already managed by a realm at
     * the same path is returned unchanged, one from another thread is rejected, and otherwise the
     * cache, a primary key lookup (only when update is set) and then update or copy decide the
     * result.
     */
    public static com.elnenex.ittraining.tablet.model.Stat copyOrUpdate(Realm realm, StatColumnInfo columnInfo, com.elnenex.ittraining.tablet.model.Stat object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Checked before the path comparison, so even an object from the same file is
                // refused if its realm is on another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy already made for it during this call, so
        // a source that appears twice yields one stored object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.elnenex.ittraining.tablet.model.Stat) cachedRealmObject;
        } else {
            com.elnenex.ittraining.tablet.model.Stat realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
                long pkColumnIndex = columnInfo.mUserIdIndex;
                // Looks up the existing row by the source's mUserId; NO_MATCH turns the call into
                // a plain copy.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy();
                        // Cached before update runs, so later encounters of the same source during
                        // this call reuse this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Writes all five values into a new row with one OsObjectBuilder and wraps it in a proxy; if a
     * row with the same mUserId already exists, the outcome is left to createNewObject.
     */
    public static com.elnenex.ittraining.tablet.model.Stat copy(Realm realm, StatColumnInfo columnInfo, com.elnenex.ittraining.tablet.model.Stat newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.elnenex.ittraining.tablet.model.Stat) cachedRealmObject;
        } else {
            com_elnenex_ittraining_tablet_model_StatRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) newObject;

            Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
            // Sized by maxColumnIndexValue so that every column index set below fits in the
            // builder.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

            builder.addInteger(columnInfo.mUserIdIndex, realmObjectSource.realmGet$mUserId());
            builder.addInteger(columnInfo.mCompletedCollectionsIndex, realmObjectSource.realmGet$mCompletedCollections());
            builder.addInteger(columnInfo.mCompletedVideosIndex, realmObjectSource.realmGet$mCompletedVideos());
            builder.addInteger(columnInfo.mTotalSecondsWatchedIndex, realmObjectSource.realmGet$mTotalSecondsWatched());
            builder.addInteger(columnInfo.mValidatedMinutesIndex, realmObjectSource.realmGet$mValidatedMinutes());

            com_elnenex_ittraining_tablet_model_StatRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            // Maps the source to its copy so repeated encounters in the same import return this
            // proxy.
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Writes one Stat through native table calls without building a proxy and returns the row
     * index. An object already managed at the same realm path is not written again; its row index
     * is returned instead.
     */
    public static long insert(Realm realm, com.elnenex.ittraining.tablet.model.Stat object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy row = (RealmObjectProxy) object;
            if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return row.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
        long tableNativePtr = table.getNativePtr();
        StatColumnInfo columnInfo = (StatColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class);
        long pkColumnIndex = columnInfo.mUserIdIndex;
        Number value = ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId();
        long rowIndex = Table.NO_MATCH;
        if (value != null) {
            // Looks for a row that already holds this mUserId.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
        }
        if (rowIndex == Table.NO_MATCH) {
            // A new row is created with the key set at creation; if the key is already in the
            // table, throwDuplicatePrimaryKeyException is called instead.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // The cache records the row index for this object before the counter columns are written.
        cache.put(object, rowIndex);
        // The trailing false is passed to each nativeSetLong write of this object's counters; the
        // primary key itself was written when the row was created.
        Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedCollectionsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedCollections(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsWatchedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mTotalSecondsWatched(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mValidatedMinutesIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mValidatedMinutes(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, pointer and column info are fetched once and reused for
     * every object in the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
        long tableNativePtr = table.getNativePtr();
        StatColumnInfo columnInfo = (StatColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class);
        long pkColumnIndex = columnInfo.mUserIdIndex;
        com.elnenex.ittraining.tablet.model.Stat object = null;
        while (objects.hasNext()) {
            object = (com.elnenex.ittraining.tablet.model.Stat) objects.next();
            // Objects already in the cache are skipped, so a repeated object in the iterator is
            // written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy row = (RealmObjectProxy) object;
                    if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object from the same realm path is only recorded with its
                        // existing row index, not written again.
                        cache.put(object, row.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                Number value = ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId();
                long rowIndex = Table.NO_MATCH;
                if (value != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
                } else {
                    // A key already present in the table goes to
                    // throwDuplicatePrimaryKeyException; insertOrUpdate reuses that row instead.
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedCollectionsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedCollections(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsWatchedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mTotalSecondsWatched(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mValidatedMinutesIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mValidatedMinutes(), false);
            }
        }
    }

    /**
     * Like insert, but a row found with the same mUserId is reused and its four counters
     * overwritten, so a repeated key updates rather than fails. Example: a stored row 7 holding
     * mCompletedVideos 2, given an object 7 with 5, ends with 5 and keeps its row index.
     */
    public static long insertOrUpdate(Realm realm, com.elnenex.ittraining.tablet.model.Stat object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy row = (RealmObjectProxy) object;
            if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return row.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
        long tableNativePtr = table.getNativePtr();
        StatColumnInfo columnInfo = (StatColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class);
        long pkColumnIndex = columnInfo.mUserIdIndex;
        long rowIndex = Table.NO_MATCH;
        if (Long.valueOf(((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
        }
        if (rowIndex == Table.NO_MATCH) {
            // Reached only when no row has this key; a new row is created holding it.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
        }
        // Recorded before the writes below; the four counter columns are always overwritten, even
        // when the row already existed.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedCollectionsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedCollections(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsWatchedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mTotalSecondsWatched(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mValidatedMinutesIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mValidatedMinutes(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object steps; table data is looked up once
     * and cached objects are skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
        long tableNativePtr = table.getNativePtr();
        StatColumnInfo columnInfo = (StatColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class);
        long pkColumnIndex = columnInfo.mUserIdIndex;
        com.elnenex.ittraining.tablet.model.Stat object = null;
        while (objects.hasNext()) {
            object = (com.elnenex.ittraining.tablet.model.Stat) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy row = (RealmObjectProxy) object;
                    if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, row.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                if (Long.valueOf(((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // Only keys with no existing row create one; otherwise the found row index is
                    // kept and its counters are overwritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mUserId());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedCollectionsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedCollections(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsWatchedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mTotalSecondsWatched(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mValidatedMinutesIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) object).realmGet$mValidatedMinutes(), false);
            }
        }
    }

    /**
     * Copies a managed Stat into a plain object that is not backed by a row. Beyond maxDepth or
     * for null it returns null, e.g. currentDepth 2 with maxDepth 1 gives null.
     */
    public static com.elnenex.ittraining.tablet.model.Stat createDetachedCopy(com.elnenex.ittraining.tablet.model.Stat realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.elnenex.ittraining.tablet.model.Stat unmanagedObject;
        // First visit: a new plain Stat is cached together with the depth it was reached at.
        if (cachedObject == null) {
            unmanagedObject = new com.elnenex.ittraining.tablet.model.Stat();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at the same or a shallower depth, so the earlier copy is returned
                // as it is.
                return (com.elnenex.ittraining.tablet.model.Stat) cachedObject.object;
            }
            // Seen before only at a greater depth; the cached copy is reused, its minimum depth
            // lowered and its fields filled again below.
            unmanagedObject = (com.elnenex.ittraining.tablet.model.Stat) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_elnenex_ittraining_tablet_model_StatRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) unmanagedObject;
        com_elnenex_ittraining_tablet_model_StatRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) realmObject;
        // Setters run on the plain Stat, so the primary key can be assigned here, unlike on a
        // managed proxy.
        unmanagedCopy.realmSet$mUserId(realmSource.realmGet$mUserId());
        unmanagedCopy.realmSet$mCompletedCollections(realmSource.realmGet$mCompletedCollections());
        unmanagedCopy.realmSet$mCompletedVideos(realmSource.realmGet$mCompletedVideos());
        unmanagedCopy.realmSet$mTotalSecondsWatched(realmSource.realmGet$mTotalSecondsWatched());
        unmanagedCopy.realmSet$mValidatedMinutes(realmSource.realmGet$mValidatedMinutes());

        return unmanagedObject;
    }

    /**
     * Overwrites every column of the row behind realmObject with the values of newObject, then
     * returns the same managed proxy, not a new one.
     */
    static com.elnenex.ittraining.tablet.model.Stat update(Realm realm, StatColumnInfo columnInfo, com.elnenex.ittraining.tablet.model.Stat realmObject, com.elnenex.ittraining.tablet.model.Stat newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elnenex_ittraining_tablet_model_StatRealmProxyInterface realmObjectTarget = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) realmObject;
        com_elnenex_ittraining_tablet_model_StatRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_StatRealmProxyInterface) newObject;
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.Stat.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.mUserIdIndex, realmObjectSource.realmGet$mUserId());
        builder.addInteger(columnInfo.mCompletedCollectionsIndex, realmObjectSource.realmGet$mCompletedCollections());
        builder.addInteger(columnInfo.mCompletedVideosIndex, realmObjectSource.realmGet$mCompletedVideos());
        builder.addInteger(columnInfo.mTotalSecondsWatchedIndex, realmObjectSource.realmGet$mTotalSecondsWatched());
        builder.addInteger(columnInfo.mValidatedMinutesIndex, realmObjectSource.realmGet$mValidatedMinutes());

        // Applies all five values to the existing row in one step.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy, for example after its row was deleted or its realm closed, reports
        // that instead of reading the columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output shape: Stat =
        // proxy[{mUserId:7},{mCompletedCollections:0},{mCompletedVideos:3},{mTotalSecondsWatched:0},{mValidatedMinutes:0}].
        StringBuilder stringBuilder = new StringBuilder("Stat = proxy[");
        stringBuilder.append("{mUserId:");
        stringBuilder.append(realmGet$mUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCompletedCollections:");
        stringBuilder.append(realmGet$mCompletedCollections());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCompletedVideos:");
        stringBuilder.append(realmGet$mCompletedVideos());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTotalSecondsWatched:");
        stringBuilder.append(realmGet$mTotalSecondsWatched());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mValidatedMinutes:");
        stringBuilder.append(realmGet$mValidatedMinutes());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index to 32 bits by XOR of its high and low halves; for a row index
        // of 5 the high half is 0, so this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly means a plain Stat is never equal to a proxy, even with the
        // same values.
        if (o == null || getClass() != o.getClass()) return false;
        com_elnenex_ittraining_tablet_model_StatRealmProxy aStat = (com_elnenex_ittraining_tablet_model_StatRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aStat.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as the same, one null path as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStat.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With realm and table matched, the row index settles it.
        if (proxyState.getRow$realm().getIndex() != aStat.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
