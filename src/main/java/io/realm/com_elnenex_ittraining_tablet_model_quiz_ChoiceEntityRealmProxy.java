/*
 * Backs ChoiceEntity objects with rows of the Realm table "ChoiceEntity". The proxy subclass reads
 * and writes its four columns through a Row: a link list of Choice, an int, a boolean and a
 * nullable string. Static helpers create, copy and export such rows. Column positions are resolved
 * once from the schema into ChoiceEntityColumnInfo and shared by every accessor. A proxy takes its
 * realm, row and column info from the thread's BaseRealm.objectContext, so newProxyInstance sets
 * that context, constructs the proxy, then clears it. Data comes in through JSON, through
 * copyOrUpdate/copy, or through insert/insertOrUpdate, which write native cells directly;
 * createDetachedCopy goes the other way, building unmanaged objects.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnenex.ittraining.tablet.model.quiz.Choice;
import com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity;

import io.realm.ImportFlag;
import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of a ChoiceEntity: every accessor goes through proxyState's row instead of the
 * inherited fields, so reads and writes go straight to the database, and each non-construction
 * access first calls checkIfValid on the realm.
 */
@SuppressWarnings("all")
public class com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy extends ChoiceEntity
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface {

    /**
     * Holds the column indices of the four persisted fields plus the schema's highest column
     * index; the first constructor looks them up by name in the schema, the second clones another
     * instance so all five values move together.
     */
    static final class ChoiceEntityColumnInfo extends ColumnInfo {
        long mChoicesIndex;
        long mCorrectIndex;
        long mRandomOrderIndex;
        long mImageUrlIndex;
        long maxColumnIndexValue;

        ChoiceEntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity matches the four persisted fields registered below; each
            // addColumnDetails call maps a Java field name to the column of the same name and
            // returns that column's index.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ChoiceEntity");
            this.mChoicesIndex = addColumnDetails("mChoices", "mChoices", objectSchemaInfo);
            this.mCorrectIndex = addColumnDetails("mCorrect", "mCorrect", objectSchemaInfo);
            this.mRandomOrderIndex = addColumnDetails("mRandomOrder", "mRandomOrder", objectSchemaInfo);
            this.mImageUrlIndex = addColumnDetails("mImageUrl", "mImageUrl", objectSchemaInfo);
            // copy passes this value to OsObjectBuilder when sizing the column values for a new
            // row.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        ChoiceEntityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // The base constructor cannot see this subclass's fields, so the five index values are
            // copied explicitly from src.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ChoiceEntityColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be ChoiceEntityColumnInfo instances; any other ColumnInfo
            // subtype fails here with ClassCastException.
            final ChoiceEntityColumnInfo src = (ChoiceEntityColumnInfo) rawSrc;
            final ChoiceEntityColumnInfo dst = (ChoiceEntityColumnInfo) rawDst;
            dst.mChoicesIndex = src.mChoicesIndex;
            dst.mCorrectIndex = src.mCorrectIndex;
            dst.mRandomOrderIndex = src.mRandomOrderIndex;
            dst.mImageUrlIndex = src.mImageUrlIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo; it
     * describes the table layout this proxy expects.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for this proxy's realm, taken from the object context during
     * realm$injectObjectContext.
     */
    private ChoiceEntityColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; holds the realm, the row, the default-value flag
     * and the excluded field names that every accessor consults.
     */
    private ProxyState<ChoiceEntity> proxyState;
    /**
     * Lazily created wrapper around the row's link list, returned again by later realmGet$mChoices
     * calls.
     */
    private RealmList<Choice> mChoicesRealmList;

    com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy() {
        // This dereferences proxyState, so realm$injectObjectContext must already have set it by
        // the time this body runs; marking construction finished switches the setters from the
        // default-value path to normal writes.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Idempotent: a second call keeps the first state, so a proxy stays bound to the row it
        // was first given.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local and must have been filled just before construction, as
        // newProxyInstance does; reading it here ties this proxy to that realm, row and column
        // info.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ChoiceEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ChoiceEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public RealmList<Choice> realmGet$mChoices() {
        // Throws if the realm is closed or used from the wrong thread, before any row access.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (mChoicesRealmList != null) {
            return mChoicesRealmList;
        } else {
            // The OsList is a live view of the link column, so the cached RealmList reflects later
            // changes without being rebuilt.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mChoicesIndex);
            mChoicesRealmList = new RealmList<Choice>(Choice.class, osList, proxyState.getRealm$realm());
            return mChoicesRealmList;
        }
    }

    public void realmSet$mChoices(RealmList<Choice> value) {
        // While the object is still being built, a call here comes from a field initializer. That
        // default is applied only when defaults are accepted and mChoices is not excluded; the
        // JSON object import, for example, excludes mChoices whenever it supplies the list itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mChoices")) {
                return;
            }
            // Each unmanaged Choice item is copied into the realm first, because only row indices
            // can be stored in the link list; null and already managed items are kept as they are.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Choice> original = value;
                value = new RealmList<Choice>();
                for (Choice item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.mChoicesIndex);
        // With equal sizes, the existing slots are overwritten in place; otherwise the list is
        // emptied and rebuilt. Passing null only empties it, so setting a three-item list to null
        // leaves zero links.
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != modelList.size()) {
            modelList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Choice linkedObject = value.get(i);
                // Throws for an item that has no row in this realm, since only its row index is
                // stored.
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Overwriting in place still gives the right result when value is backed by this same
            // link list, which removeAll would have emptied before it was read.
            for (int i = 0; i < objects; i++) {
                Choice linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$mCorrect() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit integer, and the cast keeps only the low 32 bits; a stored
        // 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.mCorrectIndex);
    }

    public void realmSet$mCorrect(int value) {
        // During construction the value is written through the table with the default flag set
        // (last argument true), and the checkIfValid step below is skipped.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mCorrectIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mCorrectIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$mRandomOrder() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mRandomOrderIndex);
    }

    public void realmSet$mRandomOrder(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.mRandomOrderIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.mRandomOrderIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mImageUrlIndex);
    }

    public void realmSet$mImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null is stored as a null cell, not as an empty string, both here and in the normal
            // path below.
            if (value == null) {
                row.getTable().setNull(columnInfo.mImageUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.mImageUrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mImageUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.mImageUrlIndex, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares four persisted properties and no computed ones; the boolean arguments make
        // mCorrect and mRandomOrder required (non-null) and mImageUrl nullable, with no primary
        // key or index on any of them.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ChoiceEntity", 4, 0);
        // mChoices is declared as a list of links into the Choice table.
        builder.addPersistedLinkProperty("mChoices", RealmFieldType.LIST, "Choice");
        builder.addPersistedProperty("mCorrect", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mRandomOrder", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("mImageUrl", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The indices are looked up in the schema passed in, which is the realm's actual one, not in
     * expectedObjectSchemaInfo.
     */
    public static ChoiceEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChoiceEntityColumnInfo(schemaInfo);
    }

    /**
     * This is the table and class name the realm schema uses for this model, the same value as
     * INTERNAL_CLASS_NAME below.
     */
    public static String getSimpleClassName() {
        return "ChoiceEntity";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ChoiceEntity";
    }

    /**
     * Creates a new managed object, and since there is no primary key, each call adds a row. Only
     * keys present in json are copied; absent keys keep their defaults. The update flag is passed
     * on only to nested Choice items.
     */
    public static ChoiceEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // mChoices is excluded from default initialisation when the JSON supplies it, so a default
        // list is not written only to be replaced.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("mChoices")) {
            excludeFields.add("mChoices");
        }
        // The second argument lets field initialisers write their defaults for every field not in
        // excludeFields.
        ChoiceEntity obj = realm.createObjectInternal(ChoiceEntity.class, true, excludeFields);

        final com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) obj;
        if (json.has("mChoices")) {
            if (json.isNull("mChoices")) {
                objProxy.realmSet$mChoices(null);
            } else {
                // Any list already on the row is cleared, and the array's items are then appended
                // in array order.
                objProxy.realmGet$mChoices().clear();
                JSONArray array = json.getJSONArray("mChoices");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object; getJSONObject throws JSONException
                    // otherwise, and the Choice proxy turns the element into a managed Choice.
                    Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$mChoices().add(item);
                }
            }
        }
        if (json.has("mCorrect")) {
            if (json.isNull("mCorrect")) {
                // mCorrect is a required int column, so an explicit null is rejected rather than
                // stored, while a missing key is simply skipped.
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCorrect' to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as an int.
                objProxy.realmSet$mCorrect((int) json.getInt("mCorrect"));
            }
        }
        if (json.has("mRandomOrder")) {
            if (json.isNull("mRandomOrder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mRandomOrder' to null.");
            } else {
                objProxy.realmSet$mRandomOrder((boolean) json.getBoolean("mRandomOrder"));
            }
        }
        if (json.has("mImageUrl")) {
            if (json.isNull("mImageUrl")) {
                objProxy.realmSet$mImageUrl(null);
            } else {
                objProxy.realmSet$mImageUrl((java.lang.String) json.getString("mImageUrl"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged ChoiceEntity, and creates the ChoiceEntity row only
     * after the whole object has been read. Unknown keys are ignored.
     */
    public static ChoiceEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ChoiceEntity obj = new ChoiceEntity();
        final com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Keys are matched exactly and in any order; if a key repeats, the later value wins.
            if (name.equals("mChoices")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mChoices(null);
                } else {
                    // A fresh unmanaged list is set first, and each Choice the Choice proxy parses
                    // is then appended to it.
                    objProxy.realmSet$mChoices(new RealmList<Choice>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$mChoices().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("mCorrect")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCorrect' to null.");
                } else {
                    objProxy.realmSet$mCorrect((int) reader.nextInt());
                }
            } else if (name.equals("mRandomOrder")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mRandomOrder' to null.");
                } else {
                    objProxy.realmSet$mRandomOrder((boolean) reader.nextBoolean());
                }
            } else if (name.equals("mImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mImageUrl(null);
                } else {
                    objProxy.realmSet$mImageUrl((java.lang.String) reader.nextString());
                }
            } else {
                // skipValue drops the whole value of an unknown key, even a nested object or
                // array.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm turns the unmanaged object and its collected Choice list into a managed row
        // and returns the managed proxy, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy without running this class's own column writes.
     */
    private static com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before construction, because realm$injectObjectContext reads it.
        // The false flag and empty exclusion list make field initialisers write nothing to a row
        // that already has data.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ChoiceEntity.class), false, Collections.<String> emptyList());
        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy obj = new com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy();
        // Clearing afterwards keeps a later construction on this thread from picking up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the argument itself if a realm at the same path already manages it, and rejects a
     * managed object from another thread. Otherwise it returns a copy from the cache or makes a
     * new one. For this class's own row, update only flows through to nested Choice items.
     */
    public static ChoiceEntity copyOrUpdate(Realm realm, ChoiceEntityColumnInfo columnInfo, ChoiceEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Objects are bound to their realm's thread, so crossing threads fails here before
                // anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already copied in this operation to their managed copies,
        // so repeated references reuse one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChoiceEntity) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes the scalar columns in one builder step, creates the row, wraps and caches it, and
     * only then fills the Choice links. A source already in the cache returns its earlier copy.
     */
    public static ChoiceEntity copy(Realm realm, ChoiceEntityColumnInfo columnInfo, ChoiceEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChoiceEntity) cachedRealmObject;
        }

        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) newObject;

        Table table = realm.getTable(ChoiceEntity.class);
        // flags are passed through unchanged to the builder's native write.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.mCorrectIndex, realmObjectSource.realmGet$mCorrect());
        builder.addBoolean(columnInfo.mRandomOrderIndex, realmObjectSource.realmGet$mRandomOrder());
        builder.addString(columnInfo.mImageUrlIndex, realmObjectSource.realmGet$mImageUrl());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<Choice> mChoicesList = realmObjectSource.realmGet$mChoices();
        // A null source list leaves the new row's list untouched; otherwise that list is cleared
        // and then filled in source order.
        if (mChoicesList != null) {
            RealmList<Choice> mChoicesRealmList = realmObjectCopy.realmGet$mChoices();
            mChoicesRealmList.clear();

            for (int i = 0; i < mChoicesList.size(); i++) {
                Choice _mChoicesItem = mChoicesList.get(i);
                // A Choice already copied in this operation is reused, so a Choice that appears in
                // several lists becomes one row.
                Choice cache_mChoices = (Choice) cache.get(_mChoicesItem);
                if (cache_mChoices != null) {
                    mChoicesRealmList.add(cache_mChoices);
                } else {
                    mChoicesRealmList.add(com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.ChoiceColumnInfo) realm.getSchema().getColumnInfo(Choice.class), _mChoicesItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes the object straight into native table cells without creating a proxy, and returns the
     * new row's key. An object already managed by a realm at the same path returns its existing
     * key, and nothing is written.
     */
    public static long insert(Realm realm, ChoiceEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy)object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ChoiceEntity.class);
        long tableNativePtr = table.getNativePtr();
        ChoiceEntityColumnInfo columnInfo = (ChoiceEntityColumnInfo) realm.getSchema().getColumnInfo(ChoiceEntity.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before links are written, so a later reference to the same object in
        // this insert reuses this row instead of creating a second one.
        cache.put(object, objKey);
        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object;

        RealmList<Choice> mChoicesList = objProxy.realmGet$mChoices();
        // A null list writes no links; each item is inserted through the Choice proxy unless the
        // cache already holds its key.
        if (mChoicesList != null) {
            OsList mChoicesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.mChoicesIndex);
            for (Choice mChoicesItem : mChoicesList) {
                Long cacheItemIndexmChoices = cache.get(mChoicesItem);
                if (cacheItemIndexmChoices == null) {
                    cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, mChoicesItem, cache);
                }
                mChoicesOsList.addRow(cacheItemIndexmChoices);
            }
        }

        // The final false is the default flag; the construction-time setters pass true instead.
        Table.nativeSetLong(tableNativePtr, columnInfo.mCorrectIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mCorrect(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mRandomOrder(), false);
        String realmGet$mImageUrl = ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mImageUrl();
        // A null URL writes nothing here, leaving the new row's cell as created.
        if (realmGet$mImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, objKey, realmGet$mImageUrl, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insert: the table and column info are looked up once for all objects, and any
     * object already in the cache is skipped, so an object repeated in the iterator yields one
     * row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ChoiceEntity.class);
        long tableNativePtr = table.getNativePtr();
        ChoiceEntityColumnInfo columnInfo = (ChoiceEntityColumnInfo) realm.getSchema().getColumnInfo(ChoiceEntity.class);
        ChoiceEntity object = null;
        while (objects.hasNext()) {
            object = (ChoiceEntity) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy)object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object from a realm at the same path is recorded under its
                        // existing key and left unwritten.
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object;

                RealmList<Choice> mChoicesList = objProxy.realmGet$mChoices();
                if (mChoicesList != null) {
                    OsList mChoicesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.mChoicesIndex);
                    for (Choice mChoicesItem : mChoicesList) {
                        Long cacheItemIndexmChoices = cache.get(mChoicesItem);
                        if (cacheItemIndexmChoices == null) {
                            cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, mChoicesItem, cache);
                        }
                        mChoicesOsList.addRow(cacheItemIndexmChoices);
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.mCorrectIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mCorrect(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mRandomOrder(), false);
                String realmGet$mImageUrl = ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mImageUrl();
                if (realmGet$mImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, objKey, realmGet$mImageUrl, false);
                }
            }
        }
    }

    /**
     * Follows the same flow as insert, except that the link list is made to match the source
     * exactly and a null URL is written as an explicit null. Any object not managed by a realm at
     * this path still gets a new row from createRow.
     */
    public static long insertOrUpdate(Realm realm, ChoiceEntity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy)object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ChoiceEntity.class);
        long tableNativePtr = table.getNativePtr();
        ChoiceEntityColumnInfo columnInfo = (ChoiceEntityColumnInfo) realm.getSchema().getColumnInfo(ChoiceEntity.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        // The list wrapper is made before the source is read so that its current size can choose
        // between in-place update and rebuild. On a newly created row it is empty, so an empty
        // source takes the in-place branch and writes nothing, while a three-item source takes the
        // rebuild branch.
        OsList mChoicesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.mChoicesIndex);
        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object;

        RealmList<Choice> mChoicesList = objProxy.realmGet$mChoices();
        if (mChoicesList != null && mChoicesList.size() == mChoicesOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = mChoicesList.size();
            for (int i = 0; i < objects; i++) {
                Choice mChoicesItem = mChoicesList.get(i);
                Long cacheItemIndexmChoices = cache.get(mChoicesItem);
                if (cacheItemIndexmChoices == null) {
                    // Nested items go through the Choice proxy's insertOrUpdate, so its update
                    // handling applies to them.
                    cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mChoicesItem, cache);
                }
                mChoicesOsList.setRow(i, cacheItemIndexmChoices);
            }
        } else {
            // Otherwise, clear the list and populate it with the elements from the new list.
            mChoicesOsList.removeAll();
            if (mChoicesList != null) {
                for (Choice mChoicesItem : mChoicesList) {
                    Long cacheItemIndexmChoices = cache.get(mChoicesItem);
                    if (cacheItemIndexmChoices == null) {
                        cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mChoicesItem, cache);
                    }
                    mChoicesOsList.addRow(cacheItemIndexmChoices);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.mCorrectIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mCorrect(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mRandomOrder(), false);
        String realmGet$mImageUrl = ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mImageUrl();
        if (realmGet$mImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, objKey, realmGet$mImageUrl, false);
        } else {
            // The explicit null keeps the cell matching a null source value.
            Table.nativeSetNull(tableNativePtr, columnInfo.mImageUrlIndex, objKey, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate that uses the same per-object steps; objects already in the
     * cache are skipped entirely, and same-realm managed objects are only recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ChoiceEntity.class);
        long tableNativePtr = table.getNativePtr();
        ChoiceEntityColumnInfo columnInfo = (ChoiceEntityColumnInfo) realm.getSchema().getColumnInfo(ChoiceEntity.class);
        ChoiceEntity object = null;
        while (objects.hasNext()) {
            object = (ChoiceEntity) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy)object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                OsList mChoicesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.mChoicesIndex);
                com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object;

                RealmList<Choice> mChoicesList = objProxy.realmGet$mChoices();
                if (mChoicesList != null && mChoicesList.size() == mChoicesOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectCount = mChoicesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Choice mChoicesItem = mChoicesList.get(i);
                        Long cacheItemIndexmChoices = cache.get(mChoicesItem);
                        if (cacheItemIndexmChoices == null) {
                            cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mChoicesItem, cache);
                        }
                        mChoicesOsList.setRow(i, cacheItemIndexmChoices);
                    }
                } else {
                    // Otherwise, clear the list and populate it with the elements from the new list.
                    mChoicesOsList.removeAll();
                    if (mChoicesList != null) {
                        for (Choice mChoicesItem : mChoicesList) {
                            Long cacheItemIndexmChoices = cache.get(mChoicesItem);
                            if (cacheItemIndexmChoices == null) {
                                cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mChoicesItem, cache);
                            }
                            mChoicesOsList.addRow(cacheItemIndexmChoices);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.mCorrectIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mCorrect(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, objKey, ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mRandomOrder(), false);
                String realmGet$mImageUrl = ((com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) object).realmGet$mImageUrl();
                if (realmGet$mImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, objKey, realmGet$mImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mImageUrlIndex, objKey, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy that follows links down to maxDepth; a null object, or a depth past
     * maxDepth, gives null. The cache records each copy with the smallest depth at which it was
     * reached, so an object met first deep and later shallower is filled again to reach further
     * links.
     */
    public static ChoiceEntity createDetachedCopy(ChoiceEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ChoiceEntity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ChoiceEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (ChoiceEntity) cachedObject.object;
        } else {
            // Reached at a shallower depth than before: the same copy is filled again, and its
            // recorded depth is lowered.
            unmanagedObject = (ChoiceEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) unmanagedObject;
        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxyInterface) realmObject;
        // At the depth limit, links are cut off by setting the list to null rather than to an
        // empty list; with maxDepth 0, a top-level copy has mChoices null.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$mChoices(null);
        } else {
            RealmList<Choice> managedmChoicesList = realmSource.realmGet$mChoices();
            RealmList<Choice> unmanagedmChoicesList = new RealmList<Choice>();
            unmanagedCopy.realmSet$mChoices(unmanagedmChoicesList);
            // Each Choice is copied one level deeper; with maxDepth 1, the Choices are copied at
            // depth 1, which is also their limit.
            int nextDepth = currentDepth + 1;
            int size = managedmChoicesList.size();
            for (int i = 0; i < size; i++) {
                Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createDetachedCopy(managedmChoicesList.get(i), nextDepth, maxDepth, cache);
                unmanagedmChoicesList.add(item);
            }
        }
        // Scalar fields are copied at every depth, including the limit.
        unmanagedCopy.realmSet$mCorrect(realmSource.realmGet$mCorrect());
        unmanagedCopy.realmSet$mRandomOrder(realmSource.realmGet$mRandomOrder());
        unmanagedCopy.realmSet$mImageUrl(realmSource.realmGet$mImageUrl());
        return unmanagedObject;
    }

    /**
     * An invalid object gives fixed text instead of letting the getters throw. Otherwise the
     * fields are listed in schema order, and the link list appears only by its size, for example
     * RealmList<Choice>[3].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ChoiceEntity = proxy[");
        stringBuilder.append("{mChoices:");
        stringBuilder.append("RealmList<Choice>[").append(realmGet$mChoices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCorrect:");
        stringBuilder.append(realmGet$mCorrect());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mRandomOrder:");
        stringBuilder.append(realmGet$mRandomOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mImageUrl:");
        stringBuilder.append(realmGet$mImageUrl() != null ? realmGet$mImageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity comes from the realm path, the table name and the row index, matching equals; field
     * values play no part, so two rows with equal content usually hash differently.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XORing its two halves; index 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a realm at
     * the same path. The exact-class check means a proxy is never equal to an unmanaged
     * ChoiceEntity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy aChoiceEntity = (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aChoiceEntity.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aChoiceEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aChoiceEntity.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
