/*
 * Binds the Quiz model to a Realm table with four properties: this proxy subclass reads and writes
 * the bound row instead of Java fields, and its static helpers import, copy, insert, upsert and
 * detach Quiz objects. QuizColumnInfo resolves each property to a column index in the live schema.
 * ProxyState holds the Realm, the row and the construction flags, taken from the thread-local
 * BaseRealm.objectContext. Every place here that creates a proxy sets that context, calls the
 * no-argument constructor, then clears it. mVideoId is the primary key: lookups find rows by it,
 * insert throws on a duplicate and insertOrUpdate reuses the row. Question links go to the
 * Question proxy's matching helpers, and identity caches are passed down each call tree so one
 * source object maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnenex.ittraining.tablet.model.quiz.Question;
import com.elnenex.ittraining.tablet.model.quiz.Quiz;

import io.realm.exceptions.RealmException;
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

@SuppressWarnings("all")
public class com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy extends Quiz
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface {

    /**
     * Column indexes for the Quiz table, resolved against the schema of the opened Realm so
     * accessors can address cells by index rather than by name; the proxy and the static helpers
     * all read their indexes from such an instance.
     */
    static final class QuizColumnInfo extends ColumnInfo {
        long mVideoIdIndex;
        long mIdIndex;
        long mVersionIndex;
        long mQuestionsIndex;
        /**
         * Highest column index in the table's schema; it is passed to each OsObjectBuilder created
         * in copy and update.
         */
        long maxColumnIndexValue;

        /**
         * Resolves each property's column in the "Quiz" object schema. The 4 given to super
         * matches the four addColumnDetails calls, and each call uses the same Java and internal
         * name because the field names are stored unchanged.
         */
        QuizColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Quiz");
            this.mVideoIdIndex = addColumnDetails("mVideoId", "mVideoId", objectSchemaInfo);
            this.mIdIndex = addColumnDetails("mId", "mId", objectSchemaInfo);
            this.mVersionIndex = addColumnDetails("mVersion", "mVersion", objectSchemaInfo);
            this.mQuestionsIndex = addColumnDetails("mQuestions", "mQuestions", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Used by copy(boolean): super records the mutable flag, and copy(src, this) transfers
         * every index, including maxColumnIndexValue.
         */
        QuizColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new QuizColumnInfo(this, mutable);
        }

        /**
         * Both sides are cast to QuizColumnInfo, so another ColumnInfo subtype fails with
         * ClassCastException. A field left out of this list would read as 0 in every copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final QuizColumnInfo src = (QuizColumnInfo) rawSrc;
            final QuizColumnInfo dst = (QuizColumnInfo) rawDst;
            dst.mVideoIdIndex = src.mVideoIdIndex;
            dst.mIdIndex = src.mIdIndex;
            dst.mVersionIndex = src.mVersionIndex;
            dst.mQuestionsIndex = src.mQuestionsIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo as the layout
     * the Quiz table is expected to have.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * columnInfo and proxyState stay null until realm$injectObjectContext runs, and every accessor
     * dereferences them.
     */
    private QuizColumnInfo columnInfo;
    private ProxyState<Quiz> proxyState;
    /**
     * Lazily built wrapper around the row's mQuestions link list, kept so repeated getter calls
     * return the same RealmList instance.
     */
    private RealmList<Question> mQuestionsRealmList;

    /**
     * proxyState is dereferenced here, so it must already be set when this body runs. Once
     * construction is marked finished, the setters stop taking their construction-time branch.
     */
    com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from the
     * thread-local context. The null check makes any second call a no-op, so a proxy is never
     * rebound to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (QuizColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Quiz>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the owning Realm is still valid, then reads the key string from the bound row; a
     * null cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$mVideoId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mVideoIdIndex);
    }

    /**
     * During construction the call returns without writing, because the key was set when the row
     * was created. After construction every call throws, even with the same value, so a managed
     * Quiz keeps its key for life.
     */
    public void realmSet$mVideoId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // This is a primary key. It can only be changed when it has not been embedded into Realm.
        throw new RealmException("Primary key field 'mVideoId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$mId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mIdIndex);
    }

    /**
     * Two paths. During construction it writes through the table with the default flag set, and
     * only when acceptDefaultValue is true, so proxies built with that flag false skip field
     * initializers. After construction it writes the row directly. A null value becomes a null
     * cell, which the nullable column allows.
     */
    public void realmSet$mId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mVersionIndex);
    }

    /**
     * Same two-phase write as realmSet$mId, aimed at the nullable mVersion column.
     */
    public void realmSet$mVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mVersionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mVersionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mVersionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mVersionIndex, value);
    }

    /**
     * The first call wraps the row's native link list in a RealmList and caches it, and later
     * calls return that cached wrapper. Because the wrapper sits on the OsList, it reflects the
     * row rather than a snapshot.
     */
    public RealmList<Question> realmGet$mQuestions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (mQuestionsRealmList != null) {
            return mQuestionsRealmList;
        } else {
            Class<Question> clazz = Question.class;
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mQuestionsIndex);
            mQuestionsRealmList = new RealmList<Question>(clazz, osList, proxyState.getRealm$realm());
            return mQuestionsRealmList;
        }
    }

    /**
     * During construction it returns early when defaults are refused or mQuestions is excluded.
     * Otherwise an unmanaged input list is rebuilt so each unmanaged element is first copied in
     * with copyToRealm, while null and managed elements pass through. After that the links are
     * rewritten.
     */
    public void realmSet$mQuestions(RealmList<Question> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mQuestions")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Question> original = value;
                value = new RealmList<Question>();
                for (Question item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.mQuestionsIndex);
        // When the lengths match, each slot is overwritten with setRow instead of emptying and
        // refilling the list. Example: links holds 3 rows and value has 3 items, so slots 0 to 2
        // are replaced in place; with 2 items the else branch clears links and adds 2.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths we're able to just update the list in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Question linkedObject = value.get(i);
                // Each element must pass checkValidObject before the cast to RealmObjectProxy
                // reads its row index.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we remove the current list and add the values from the input list
            links.removeAll();
            // A null value leaves the link list empty rather than failing.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Question linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Declares "Quiz" with 4 persisted and 0 computed properties. mVideoId is marked primary key
     * and indexed, and none of the three strings is required, so each can hold null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Quiz", 4, 0);
        builder.addPersistedProperty("mVideoId", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("mId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("mQuestions", RealmFieldType.LIST, "Question");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the opened Realm's schema so the resolved indexes match the file actually in
     * use.
     */
    public static QuizColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new QuizColumnInfo(schemaInfo);
    }

    /**
     * The same name as INTERNAL_CLASS_NAME; it is the table name used in schema lookups.
     */
    public static String getSimpleClassName() {
        return "Quiz";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Quiz";
    }

    /**
     * With update true it first looks for a row whose mVideoId equals the JSON key (a JSON null
     * matches the first null key) and wraps that row. Otherwise it creates a row keyed by the JSON
     * value, throwing IllegalArgumentException when the key is absent. Other fields are then
     * applied only when present, so absent keys leave the row's values untouched.
     */
    @SuppressWarnings("cast")
    public static Quiz createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1, as mQuestions is the only field this method can exclude.
        final List<String> excludeFields = new ArrayList<String>(1);
        Quiz obj = null;
        if (update) {
            Table table = realm.getTable(Quiz.class);
            QuizColumnInfo columnInfo = (QuizColumnInfo) realm.getSchema().getColumnInfo(Quiz.class);
            long pkColumnIndex = columnInfo.mVideoIdIndex;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("mVideoId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("mVideoId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Wraps the found row with acceptDefaultValue false. The finally clears the
                    // thread-local context even if construction throws, so a later creation does
                    // not pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Quiz.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excludes mQuestions from default handling at creation when the JSON carries it,
            // since the code below fills the list itself.
            if (json.has("mQuestions")) {
                excludeFields.add("mQuestions");
            }
            if (json.has("mVideoId")) {
                if (json.isNull("mVideoId")) {
                    // The second argument is the primary key value; true lets the setters accept
                    // default values for the other fields during construction.
                    obj = (io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy) realm.createObjectInternal(Quiz.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy) realm.createObjectInternal(Quiz.class, json.getString("mVideoId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mVideoId'.");
            }
        }
        final com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) obj;
        if (json.has("mId")) {
            if (json.isNull("mId")) {
                objProxy.realmSet$mId(null);
            } else {
                objProxy.realmSet$mId((String) json.getString("mId"));
            }
        }
        if (json.has("mVersion")) {
            if (json.isNull("mVersion")) {
                objProxy.realmSet$mVersion(null);
            } else {
                objProxy.realmSet$mVersion((String) json.getString("mVersion"));
            }
        }
        if (json.has("mQuestions")) {
            // An explicit null empties the stored list through the setter's removeAll branch.
            if (json.isNull("mQuestions")) {
                objProxy.realmSet$mQuestions(null);
            } else {
                // The list is cleared, and then each element is imported through the Question
                // helper with the same update flag and appended, so the array order is kept.
                objProxy.realmGet$mQuestions().clear();
                JSONArray array = json.getJSONArray("mQuestions");
                for (int i = 0; i < array.length(); i++) {
                    Question item = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$mQuestions().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged Quiz, skipping unknown names, and then stores it
     * with a single copyToRealm call that also brings along the nested questions. The key check
     * runs after endObject, so the whole object is consumed before the missing-key error. An
     * explicit null key counts as present.
     */
    @SuppressWarnings("cast")
    public static Quiz createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain Quiz rather than a proxy, so nothing reaches the Realm until copyToRealm at the
        // end.
        final Quiz obj = new Quiz();
        final com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mVideoId")) {
                // A null token is consumed with skipValue before the setter runs; otherwise the
                // reader would still sit on it when the next name is read.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mVideoId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mVideoId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("mId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mId(null);
                }
            } else if (name.equals("mVersion")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mVersion((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mVersion(null);
                }
            } else if (name.equals("mQuestions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mQuestions(null);
                } else {
                    // A fresh list is installed first so that the appends below go into it.
                    objProxy.realmSet$mQuestions(new RealmList<Question>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Question item = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$mQuestions().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mVideoId'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a proxy for an existing row with acceptDefaultValue false, so setters run during
     * construction write nothing and create no objects from list fields.
     */
    private static com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Quiz.class), false, Collections.<String>emptyList());
        io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy obj = new io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned as is, and one from
     * another thread is rejected. Otherwise the cache returns any earlier copy of the same source,
     * so shared references map to one row. With update true and a row holding the same key, update
     * overwrites that row; in every other case copy creates a new one.
     */
    public static Quiz copyOrUpdate(Realm realm, QuizColumnInfo columnInfo, Quiz object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // An object owned by another thread's Realm is refused rather than read here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Cache keys are source objects, and a hit returns the managed copy already made for that
        // source in this call tree.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Quiz) cachedRealmObject;
        }

        Quiz realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Quiz.class);
            long pkColumnIndex = columnInfo.mVideoIdIndex;
            String value = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVideoId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                // No row has this key, so the method falls back to copy and inserts a new row; the
                // update flag is still passed on for nested questions.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy();
                    // Cached before update runs, so nested references to the same source resolve
                    // to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes the three string columns, key included, through OsObjectBuilder and creates the row
     * in one step. It then wraps and caches the row before touching mQuestions. Each question
     * comes from the cache if already copied, otherwise from Question copyOrUpdate with the same
     * update flag. A null source list leaves the new row's list empty.
     */
    public static Quiz copy(Realm realm, QuizColumnInfo columnInfo, Quiz newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Quiz) cachedRealmObject;
        }

        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) newObject;

        Table table = realm.getTable(Quiz.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.mVideoIdIndex, realmObjectSource.realmGet$mVideoId());
        builder.addString(columnInfo.mIdIndex, realmObjectSource.realmGet$mId());
        builder.addString(columnInfo.mVersionIndex, realmObjectSource.realmGet$mVersion());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<Question> mQuestionsList = realmObjectSource.realmGet$mQuestions();
        if (mQuestionsList != null) {
            RealmList<Question> mQuestionsRealmList = realmObjectCopy.realmGet$mQuestions();
            // Cleared before filling, so the copy's list holds only the source's items, in source
            // order.
            mQuestionsRealmList.clear();
            for (int i = 0; i < mQuestionsList.size(); i++) {
                Question mQuestionsItem = mQuestionsList.get(i);
                Question cachemQuestions = (Question) cache.get(mQuestionsItem);
                if (cachemQuestions != null) {
                    mQuestionsRealmList.add(cachemQuestions);
                } else {
                    mQuestionsRealmList.add(com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.QuestionColumnInfo) realm.getSchema().getColumnInfo(Question.class), mQuestionsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns the row index at once when the object is already managed by a Realm at this path.
     * Otherwise it looks up the key: a match throws through throwDuplicatePrimaryKeyException, and
     * no match creates a row with that key. Only non-null strings are written, and each question
     * not yet in the cache is inserted recursively. It returns the new row index.
     */
    public static long insert(Realm realm, Quiz object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(Quiz.class);
        long tableNativePtr = table.getNativePtr();
        QuizColumnInfo columnInfo = (QuizColumnInfo) realm.getSchema().getColumnInfo(Quiz.class);
        long pkColumnIndex = columnInfo.mVideoIdIndex;
        String value = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVideoId();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            // A null key is looked up as the first null cell in the key column.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // Recorded before the list is filled, so any later reference to this object in the same
        // call tree resolves to this row instead of being inserted again.
        cache.put(object, rowIndex);

        String realmGet$mId = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mId();
        if (realmGet$mId != null) {
            // Null values are skipped, since the row was just created here.
            Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
        }
        String realmGet$mVersion = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVersion();
        if (realmGet$mVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mVersionIndex, rowIndex, realmGet$mVersion, false);
        }

        RealmList<Question> mQuestionsList = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mQuestions();
        if (mQuestionsList != null) {
            // Opens the new row's link column; items are appended by row index, so the stored
            // order follows the source list.
            OsList mQuestionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mQuestionsIndex);
            for (Question mQuestionsItem : mQuestionsList) {
                Long cacheItemIndexmQuestions = cache.get(mQuestionsItem);
                if (cacheItemIndexmQuestions == null) {
                    cacheItemIndexmQuestions = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insert(realm, mQuestionsItem, cache);
                }
                mQuestionsOsList.addRow(cacheItemIndexmQuestions);
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insert. The table, its native pointer and the column info are resolved once.
     * Then each object not already in the cache is handled like the single insert, while managed
     * objects from this Realm path only record their row index. A duplicate key still throws at
     * that object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Quiz.class);
        long tableNativePtr = table.getNativePtr();
        QuizColumnInfo columnInfo = (QuizColumnInfo) realm.getSchema().getColumnInfo(Quiz.class);
        long pkColumnIndex = columnInfo.mVideoIdIndex;
        Quiz object = null;
        while (objects.hasNext()) {
            object = (Quiz) objects.next();
            // Objects already in the cache were handled earlier in this call tree, so repeats in
            // the iterator are written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String value = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVideoId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
                } else {
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                cache.put(object, rowIndex);
                String realmGet$mId = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mId();
                if (realmGet$mId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
                }
                String realmGet$mVersion = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVersion();
                if (realmGet$mVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mVersionIndex, rowIndex, realmGet$mVersion, false);
                }

                RealmList<Question> mQuestionsList = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mQuestions();
                if (mQuestionsList != null) {
                    OsList mQuestionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mQuestionsIndex);
                    for (Question mQuestionsItem : mQuestionsList) {
                        Long cacheItemIndexmQuestions = cache.get(mQuestionsItem);
                        if (cacheItemIndexmQuestions == null) {
                            cacheItemIndexmQuestions = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insert(realm, mQuestionsItem, cache);
                        }
                        mQuestionsOsList.addRow(cacheItemIndexmQuestions);
                    }
                }

            }
        }
    }

    /**
     * Uses the same lookup as insert, but an existing key reuses that row instead of throwing.
     * Every scalar column is then written, nulls included, so the row mirrors the object. The
     * question list is always rewritten; a null source list leaves it empty.
     */
    public static long insertOrUpdate(Realm realm, Quiz object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(Quiz.class);
        long tableNativePtr = table.getNativePtr();
        QuizColumnInfo columnInfo = (QuizColumnInfo) realm.getSchema().getColumnInfo(Quiz.class);
        long pkColumnIndex = columnInfo.mVideoIdIndex;
        String value = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVideoId();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        cache.put(object, rowIndex);

        String realmGet$mId = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mId();
        if (realmGet$mId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
        } else {
            // Null is written explicitly because a reused row may still hold an older value.
            Table.nativeSetNull(tableNativePtr, columnInfo.mIdIndex, rowIndex, false);
        }
        String realmGet$mVersion = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVersion();
        if (realmGet$mVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mVersionIndex, rowIndex, realmGet$mVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mVersionIndex, rowIndex, false);
        }

        OsList mQuestionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mQuestionsIndex);
        RealmList<Question> mQuestionsList = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mQuestions();
        // Example: with 2 stored links and 2 source questions, setRow fills slots 0 and 1; with 3
        // source questions, removeAll runs and addRow is called three times.
        if (mQuestionsList != null && mQuestionsList.size() == mQuestionsOsList.size()) {
            // For lists of equal lengths we're able to just update the list in place
            int objectCount = mQuestionsList.size();
            for (int i = 0; i < objectCount; i++) {
                Question mQuestionsItem = mQuestionsList.get(i);
                Long cacheItemIndexmQuestions = cache.get(mQuestionsItem);
                if (cacheItemIndexmQuestions == null) {
                    // Nested questions go through Question insertOrUpdate, so they are upserted
                    // rather than inserted.
                    cacheItemIndexmQuestions = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, mQuestionsItem, cache);
                }
                mQuestionsOsList.setRow(i, cacheItemIndexmQuestions);
            }
        } else {
            // Otherwise we remove the current RealmList and add all items
            mQuestionsOsList.removeAll();
            if (mQuestionsList != null) {
                for (Question mQuestionsItem : mQuestionsList) {
                    Long cacheItemIndexmQuestions = cache.get(mQuestionsItem);
                    if (cacheItemIndexmQuestions == null) {
                        cacheItemIndexmQuestions = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, mQuestionsItem, cache);
                    }
                    mQuestionsOsList.addRow(cacheItemIndexmQuestions);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It shares the table, pointer and column info across all
     * objects, and each object not in the cache follows the single-object upsert, including the
     * null writes and the list rewrite.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Quiz.class);
        long tableNativePtr = table.getNativePtr();
        QuizColumnInfo columnInfo = (QuizColumnInfo) realm.getSchema().getColumnInfo(Quiz.class);
        long pkColumnIndex = columnInfo.mVideoIdIndex;
        Quiz object = null;
        while (objects.hasNext()) {
            object = (Quiz) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String value = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVideoId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
                }
                cache.put(object, rowIndex);
                String realmGet$mId = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mId();
                if (realmGet$mId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mIdIndex, rowIndex, false);
                }
                String realmGet$mVersion = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mVersion();
                if (realmGet$mVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mVersionIndex, rowIndex, realmGet$mVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mVersionIndex, rowIndex, false);
                }

                OsList mQuestionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mQuestionsIndex);
                RealmList<Question> mQuestionsList = ((com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) object).realmGet$mQuestions();
                if (mQuestionsList != null && mQuestionsList.size() == mQuestionsOsList.size()) {
                    // For lists of equal lengths we're able to just update the list in place
                    int objectCount = mQuestionsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Question mQuestionsItem = mQuestionsList.get(i);
                        Long cacheItemIndexmQuestions = cache.get(mQuestionsItem);
                        if (cacheItemIndexmQuestions == null) {
                            cacheItemIndexmQuestions = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, mQuestionsItem, cache);
                        }
                        mQuestionsOsList.setRow(i, cacheItemIndexmQuestions);
                    }
                } else {
                    // Otherwise we remove the current RealmList and add all items
                    mQuestionsOsList.removeAll();
                    if (mQuestionsList != null) {
                        for (Question mQuestionsItem : mQuestionsList) {
                            Long cacheItemIndexmQuestions = cache.get(mQuestionsItem);
                            if (cacheItemIndexmQuestions == null) {
                                cacheItemIndexmQuestions = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, mQuestionsItem, cache);
                            }
                            mQuestionsOsList.addRow(cacheItemIndexmQuestions);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged Quiz, copying linked questions only up to maxDepth; it returns null past
     * the limit or for null input. The cache maps each managed object to its copy and the smallest
     * depth at which it was seen. A later visit at that depth or deeper reuses the copy, while a
     * shallower visit refills it. Example: with maxDepth 1, the call at depth 0 detaches questions
     * at depth 1.
     */
    public static Quiz createDetachedCopy(Quiz realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Quiz unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Quiz();
            // Reference to an existing object that is being used. We put in the cache, so that referenced objects can be realmSet to the same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or a shallower one, so the existing copy holds at least
            // as much and is returned directly.
            if (currentDepth >= cachedObject.minDepth) {
                return (Quiz)cachedObject.object;
            }
            unmanagedObject = (Quiz)cachedObject.object;
            // On a shallower visit the same instance is reused and refilled, so earlier references
            // to it stay valid and gain deeper links.
            cachedObject.minDepth = currentDepth;
        }
        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) unmanagedObject;
        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$mVideoId(realmSource.realmGet$mVideoId());
        unmanagedCopy.realmSet$mId(realmSource.realmGet$mId());
        unmanagedCopy.realmSet$mVersion(realmSource.realmGet$mVersion());

        // Deep copy of mQuestions
        if (currentDepth == maxDepth) {
            // At the depth limit mQuestions becomes null, not an empty list.
            unmanagedCopy.realmSet$mQuestions(null);
        } else {
            RealmList<Question> managedmQuestionsList = realmSource.realmGet$mQuestions();
            RealmList<Question> unmanagedmQuestionsList = new RealmList<Question>();
            // Attached before filling, so a reference back to this object through the cache finds
            // the list already in place.
            unmanagedCopy.realmSet$mQuestions(unmanagedmQuestionsList);
            int nextDepth = currentDepth + 1;
            int size = managedmQuestionsList.size();
            for (int i = 0; i < size; i++) {
                Question item = com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createDetachedCopy(managedmQuestionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedmQuestionsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with the source's values using updateExistingObject,
     * including the key column with its matching value. Each question comes from the cache or from
     * Question copyOrUpdate with update forced to true, and the whole list is replaced; a null
     * source list writes an empty list. It returns the managed target, not the source.
     */
    static Quiz update(Realm realm, QuizColumnInfo columnInfo, Quiz realmObject, Quiz newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface realmObjectTarget = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) realmObject;
        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface) newObject;
        Table table = realm.getTable(Quiz.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.mVideoIdIndex, realmObjectSource.realmGet$mVideoId());
        builder.addString(columnInfo.mIdIndex, realmObjectSource.realmGet$mId());
        builder.addString(columnInfo.mVersionIndex, realmObjectSource.realmGet$mVersion());

        // Add all fields that reference other Realm Objects through a list
        RealmList<Question> mQuestionsList = realmObjectSource.realmGet$mQuestions();
        if (mQuestionsList != null) {
            RealmList<Question> mQuestionsManagedCopy = new RealmList<Question>();
            for (int i = 0; i < mQuestionsList.size(); i++) {
                Question mQuestionsItem = mQuestionsList.get(i);
                Question cachemQuestions = (Question) cache.get(mQuestionsItem);
                if (cachemQuestions != null) {
                    mQuestionsManagedCopy.add(cachemQuestions);
                } else {
                    mQuestionsManagedCopy.add(com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.QuestionColumnInfo) realm.getSchema().getColumnInfo(Question.class), mQuestionsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.mQuestionsIndex, mQuestionsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.mQuestionsIndex, new RealmList<Question>());
        }

        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Returns "Invalid object" for a row that is no longer valid instead of calling the accessors.
     * Otherwise it shows each string, with null as "null", and only the size of the question list.
     * Example: "Quiz =
     * proxy[{mVideoId:v1},{mId:null},{mVersion:2},{mQuestions:RealmList<Question>[3]}]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Quiz = proxy[");
        stringBuilder.append("{mVideoId:");
        stringBuilder.append(realmGet$mVideoId() != null ? realmGet$mVideoId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mId:");
        stringBuilder.append(realmGet$mId() != null ? realmGet$mId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mVersion:");
        stringBuilder.append(realmGet$mVersion() != null ? realmGet$mVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mQuestions:");
        stringBuilder.append("RealmList<Question>[").append(realmGet$mQuestions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash combines the Realm path, table name and row index, matching equals; field values
     * are not used, so editing fields leaves the hash unchanged. The long row index is folded into
     * an int by XOR-ing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only with the same class, Realm path, table name and row index. An
     * unmanaged Quiz is never equal to a proxy, because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy aQuiz = (com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aQuiz.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aQuiz.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.getRow$realm().getIndex() == aQuiz.proxyState.getRow$realm().getIndex();
    }

}
