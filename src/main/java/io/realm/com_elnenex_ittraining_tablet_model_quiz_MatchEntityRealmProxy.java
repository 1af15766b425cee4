/*
 * Binds MatchEntity objects to rows of a Realm table named "MatchEntity", which holds two link
 * lists of Choice and one required boolean. Instance accessors read and write through a ProxyState
 * that carries the Realm and the row, using column indices held in MatchEntityColumnInfo. Static
 * helpers build objects from a JSONObject or a JsonReader, copy unmanaged object graphs into a
 * Realm, insert rows directly, and make detached unmanaged copies. Each helper walks both Choice
 * lists and hands every element to the Choice proxy, passing along an identity cache so that a
 * shared or cyclic reference maps to a single row or copy. Two managed instances are equal when
 * their Realm path, table name and row index all match.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnenex.ittraining.tablet.model.quiz.Choice;
import com.elnenex.ittraining.tablet.model.quiz.MatchEntity;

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
public class com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy extends MatchEntity
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface {

  /**
   * Caches column indices looked up by name in the live schema, so accessors never resolve names
   * per call; maxColumnIndexValue sizes the OsObjectBuilder used in copy.
   */
  static final class MatchEntityColumnInfo extends ColumnInfo {
    long maxColumnIndexValue;
    long mChoicesIndex;
    long mMatchesIndex;
    long mRandomOrderIndex;

    MatchEntityColumnInfo(OsSchemaInfo schemaInfo) {
      // Capacity of three matches the three addColumnDetails calls below; a new persisted field
      // needs both a larger count and its own lookup.
      super(3);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MatchEntity");
      this.mChoicesIndex = addColumnDetails("mChoices", "mChoices", objectSchemaInfo);
      this.mMatchesIndex = addColumnDetails("mMatches", "mMatches", objectSchemaInfo);
      this.mRandomOrderIndex = addColumnDetails("mRandomOrder", "mRandomOrder", objectSchemaInfo);
      // Read only after every column is registered; copy passes it to OsObjectBuilder as the
      // column bound.
      this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    /**
     * The base constructor does not know the subclass fields, so copy(src, this) fills the three
     * indices and maxColumnIndexValue.
     */
    MatchEntityColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new MatchEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final MatchEntityColumnInfo src = (MatchEntityColumnInfo) rawSrc;
      final MatchEntityColumnInfo dst = (MatchEntityColumnInfo) rawDst;
      dst.mChoicesIndex = src.mChoicesIndex;
      dst.mMatchesIndex = src.mMatchesIndex;
      dst.mRandomOrderIndex = src.mRandomOrderIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }

  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
   * every time.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Filled by realm$injectObjectContext, never by the constructor; every accessor dereferences it
   * together with proxyState.
   */
  private MatchEntityColumnInfo columnInfo;
  private ProxyState<MatchEntity> proxyState;
  /**
   * Caches the RealmList wrappers so repeated getter calls on one proxy return the same list
   * object.
   */
  private RealmList<Choice> mChoicesRealmList;
  private RealmList<Choice> mMatchesRealmList;

  /**
   * The body dereferences proxyState, so it must already be set when the constructor runs;
   * newProxyInstance fills the object context beforehand, and marking construction finished
   * switches setters from default-value handling to normal writes.
   */
  com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Makes injection run once; a second call keeps the existing state instead of rebinding to
    // whatever the context holds now.
    if (this.proxyState != null) {
      return;
    }

    // The context supplies the Realm, row, column info, default-value flag and excluded field
    // names that newProxyInstance or createObjectInternal put there just before construction.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (MatchEntityColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<MatchEntity>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  public RealmList<Choice> realmGet$mChoices() {
    // Validity is checked on every call, even when the cached wrapper is returned, so a closed or
    // wrong-thread Realm fails here.
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mChoicesRealmList != null) {
      return mChoicesRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mChoicesIndex);
      mChoicesRealmList = new RealmList<Choice>(Choice.class, osList, proxyState.getRealm$realm());
      return mChoicesRealmList;
    }
  }

  /**
   * During construction the value is ignored unless defaults are accepted and the field is not
   * excluded; an unmanaged list is rebuilt so that managed or null items are kept as they are and
   * unmanaged ones are replaced by copyToRealm results. The managed list is then updated: equal
   * lengths overwrite by position, otherwise it is emptied and refilled. Example: stored list of
   * 3, new list of 3 gives setRow for positions 0 to 2; new list of 2 gives removeAll then two
   * addRow calls; null empties the list.
   */
  public void realmSet$mChoices(RealmList<Choice> mChoices) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mChoices")) {
        return;
      }
      if (mChoices != null && !mChoices.isManaged()) {
        // The cast to Realm means this default-value path needs a typed Realm rather than another
        // BaseRealm subclass.
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Choice> original = mChoices;
        mChoices = new RealmList<Choice>();
        for (Choice item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            mChoices.add(item);
          } else {
            mChoices.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mChoicesIndex);
    if (mChoices != null && mChoices.size() == osList.size()) {
      // Lists of equal length are updated element by element
      int objects = mChoices.size();
      for (int i = 0; i < objects; i++) {
        Choice linkedObject = mChoices.get(i);
        // The cast on the next line needs a managed proxy, so each element is validated before its
        // row index is read.
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      // Runs before the null check, so passing null leaves the stored list empty rather than
      // unchanged.
      osList.removeAll();
      if (mChoices == null) {
        return;
      }
      int objects = mChoices.size();
      for (int i = 0; i < objects; i++) {
        Choice linkedObject = mChoices.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  @SuppressWarnings("cast")
  public RealmList<Choice> realmGet$mMatches() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mMatchesRealmList != null) {
      return mMatchesRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mMatchesIndex);
      mMatchesRealmList = new RealmList<Choice>(Choice.class, osList, proxyState.getRealm$realm());
      return mMatchesRealmList;
    }
  }

  /**
   * Mirrors realmSet$mChoices for the mMatches column: the same construction-time filtering,
   * copyToRealm of unmanaged items, overwrite by position when lengths match, and
   * clear-then-append otherwise.
   */
  public void realmSet$mMatches(RealmList<Choice> mMatches) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mMatches")) {
        return;
      }
      if (mMatches != null && !mMatches.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Choice> original = mMatches;
        mMatches = new RealmList<Choice>();
        for (Choice item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            mMatches.add(item);
          } else {
            mMatches.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mMatchesIndex);
    // Example: stored list of 4 and new list of 4 rewrites each slot; any other length, or null,
    // first clears all 4 entries.
    if (mMatches != null && mMatches.size() == osList.size()) {
      // Lists of equal length are updated element by element
      int objects = mMatches.size();
      for (int i = 0; i < objects; i++) {
        Choice linkedObject = mMatches.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (mMatches == null) {
        return;
      }
      int objects = mMatches.size();
      for (int i = 0; i < objects; i++) {
        Choice linkedObject = mMatches.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  @SuppressWarnings("cast")
  public boolean realmGet$mRandomOrder() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mRandomOrderIndex);
  }

  /**
   * Unlike the list setters this one does not consult the excluded fields; during construction it
   * writes through the table with the final argument true, marking the value as a default, and
   * returns without a validity check.
   */
  public void realmSet$mRandomOrder(boolean mRandomOrder) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.mRandomOrderIndex, row.getIndex(), mRandomOrder, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    // Normal path after construction: validate the Realm, then write to the row at the cached
    // column index.
    proxyState.getRow$realm().setBoolean(columnInfo.mRandomOrderIndex, mRandomOrder);
  }

  /**
   * Declares three persisted properties and no computed ones; both lists link to the Choice class,
   * and mRandomOrder is declared not a primary key, not indexed and required, which is why null
   * input for it is rejected elsewhere.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MatchEntity", 3, 0);
    builder.addPersistedLinkProperty("mChoices", RealmFieldType.LIST, "Choice");
    builder.addPersistedLinkProperty("mMatches", RealmFieldType.LIST, "Choice");
    builder.addPersistedProperty("mRandomOrder", RealmFieldType.BOOLEAN, false, false, true);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static MatchEntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new MatchEntityColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "MatchEntity";
  }

  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "MatchEntity";
  }

  /**
   * Lists named in the JSON go into excludeFields so object creation skips their defaults and they
   * are filled only from the JSON. A key that is present but null sets the list to null, which
   * empties it; a key that is absent leaves the list as created. Example:
   * {"mChoices":[{...},{...}],"mRandomOrder":true} clears mChoices, appends two Choice objects
   * built by the Choice proxy, and sets the flag; a null mRandomOrder throws
   * IllegalArgumentException.
   */
  @SuppressWarnings("cast")
  public static MatchEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    final List<String> excludeFields = new ArrayList<String>(2);
    if (json.has("mChoices")) {
      excludeFields.add("mChoices");
    }
    if (json.has("mMatches")) {
      excludeFields.add("mMatches");
    }
    MatchEntity obj = realm.createObjectInternal(MatchEntity.class, true, excludeFields);

    final com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) obj;
    if (json.has("mChoices")) {
      if (json.isNull("mChoices")) {
        objProxy.realmSet$mChoices(null);
      } else {
        // Clearing first makes the stored list hold exactly the JSON array elements, in array
        // order.
        objProxy.realmGet$mChoices().clear();
        JSONArray array = json.getJSONArray("mChoices");
        for (int i = 0; i < array.length(); i++) {
          // The update flag is forwarded so each nested Choice follows the same create-or-update
          // rule as the parent call.
          Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          objProxy.realmGet$mChoices().add(item);
        }
      }
    }
    if (json.has("mMatches")) {
      if (json.isNull("mMatches")) {
        objProxy.realmSet$mMatches(null);
      } else {
        objProxy.realmGet$mMatches().clear();
        JSONArray array = json.getJSONArray("mMatches");
        for (int i = 0; i < array.length(); i++) {
          Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          objProxy.realmGet$mMatches().add(item);
        }
      }
    }
    if (json.has("mRandomOrder")) {
      if (json.isNull("mRandomOrder")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mRandomOrder' to null.");
      } else {
        objProxy.realmSet$mRandomOrder((boolean) json.getBoolean("mRandomOrder"));
      }
    }
    return obj;
  }

  /**
   * Reads one JSON object field by field into a new unmanaged MatchEntity, skipping names it does
   * not know, and persists the whole result only after endObject. A null list sets the list to
   * null; an array replaces the list with a fresh RealmList filled element by element from the
   * Choice proxy.
   */
  @SuppressWarnings("cast")
  public static MatchEntity createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    MatchEntity obj = new MatchEntity();
    final com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) obj;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("mChoices")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mChoices(null);
        } else {
          // A fresh list is set before reading, so a value that appears twice in the stream keeps
          // only its last array.
          objProxy.realmSet$mChoices(new RealmList<Choice>());
          reader.beginArray();
          while (reader.hasNext()) {
            Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mChoices().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mMatches")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mMatches(null);
        } else {
          objProxy.realmSet$mMatches(new RealmList<Choice>());
          reader.beginArray();
          while (reader.hasNext()) {
            Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mMatches().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mRandomOrder")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          // The null token is consumed before throwing, though the reader is not usable afterward
          // for this object anyway.
          throw new IllegalArgumentException("Trying to set non-nullable field 'mRandomOrder' to null.");
        } else {
          objProxy.realmSet$mRandomOrder((boolean) reader.nextBoolean());
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    // copyToRealm persists this object together with the Choice objects already in its lists, in
    // one call.
    return realm.copyToRealm(obj);
  }

  /**
   * Fills the object context with defaults disabled and no excluded fields, so setters called
   * during construction leave the row untouched; clearing it afterward keeps the values from
   * reaching the next proxy built on this thread.
   */
  private static com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Ignore default values
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(MatchEntity.class), false, Collections.<String>emptyList());
    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy obj = new com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * A managed object from another thread throws IllegalArgumentException; one already in a Realm
   * at the same path is returned unchanged. Otherwise, a copy already recorded in the cache is
   * reused, and only unseen objects go on to copy.
   */
  public static MatchEntity copyOrUpdate(Realm realm, MatchEntityColumnInfo columnInfo, MatchEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        // Matching is by file path, so a managed object from a different Realm file falls through
        // and is copied into this one.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (MatchEntity) cachedRealmObject;
    }

    return copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Writes the boolean through OsObjectBuilder, creates the row, wraps it in a proxy and records
   * it in the cache before touching the lists. Registering first lets a Choice graph that leads
   * back to this object resolve to the new copy instead of recursing without end. Each list
   * element is taken from the cache or copied through the Choice proxy's copyOrUpdate, keeping
   * source order.
   */
  public static MatchEntity copy(Realm realm, MatchEntityColumnInfo columnInfo, MatchEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (MatchEntity) cachedRealmObject;
    }

    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) newObject;

    Table table = realm.getTable(MatchEntity.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

    // Add all non-"object reference" fields
    builder.addBoolean(columnInfo.mRandomOrderIndex, realmObjectSource.realmGet$mRandomOrder());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.createNewObject();
    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    // Finally add all fields that reference other Realm Objects, either directly or through a list
    RealmList<Choice> mChoicesList = realmObjectSource.realmGet$mChoices();
    // A null source list skips this block, so the new object's list stays as createNewObject left
    // it.
    if (mChoicesList != null) {
      RealmList<Choice> mChoicesRealmList = realmObjectCopy.realmGet$mChoices();
      // Cleared before appending so the copy holds exactly the source elements.
      mChoicesRealmList.clear();
      for (int i = 0; i < mChoicesList.size(); i++) {
        Choice _mChoicesItem = mChoicesList.get(i);
        Choice cache_mChoices = (Choice) cache.get(_mChoicesItem);
        if (cache_mChoices != null) {
          mChoicesRealmList.add(cache_mChoices);
        } else {
          mChoicesRealmList.add(com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.ChoiceColumnInfo) realm.getSchema().getColumnInfo(Choice.class), _mChoicesItem, update, cache, flags));
        }
      }
    }

    RealmList<Choice> mMatchesList = realmObjectSource.realmGet$mMatches();
    if (mMatchesList != null) {
      RealmList<Choice> mMatchesRealmList = realmObjectCopy.realmGet$mMatches();
      mMatchesRealmList.clear();
      for (int i = 0; i < mMatchesList.size(); i++) {
        Choice _mMatchesItem = mMatchesList.get(i);
        Choice cache_mMatches = (Choice) cache.get(_mMatchesItem);
        if (cache_mMatches != null) {
          mMatchesRealmList.add(cache_mMatches);
        } else {
          mMatchesRealmList.add(com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.ChoiceColumnInfo) realm.getSchema().getColumnInfo(Choice.class), _mMatchesItem, update, cache, flags));
        }
      }
    }

    return realmObjectCopy;
  }

  /**
   * Writes the object straight into the table without building a proxy and returns its row key. A
   * managed object already in this Realm's file returns its own row index and writes nothing. The
   * key is cached before the lists are walked so cyclic references find it; each Choice key comes
   * from the cache or from the Choice proxy's insert, and the boolean is written last with the
   * default flag false.
   */
  public static long insert(Realm realm, MatchEntity object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(MatchEntity.class);
    long tableNativePtr = table.getNativePtr();
    MatchEntityColumnInfo columnInfo = (MatchEntityColumnInfo) realm.getSchema().getColumnInfo(MatchEntity.class);
    long key = OsObject.createRow(table);
    cache.put(object, key);
    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) object;

    RealmList<Choice> mChoicesList = objectSource.realmGet$mChoices();
    if (mChoicesList != null) {
      OsList mChoicesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mChoicesIndex);
      // Elements are appended in iteration order; a Choice seen before, through either list,
      // reuses its cached key rather than adding a second row.
      for (Choice mChoicesItem : mChoicesList) {
        Long cacheItemIndexmChoices = cache.get(mChoicesItem);
        if (cacheItemIndexmChoices == null) {
          cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, mChoicesItem, cache);
        }
        mChoicesOsList.addRow(cacheItemIndexmChoices);
      }
    }

    RealmList<Choice> mMatchesList = objectSource.realmGet$mMatches();
    if (mMatchesList != null) {
      OsList mMatchesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mMatchesIndex);
      for (Choice mMatchesItem : mMatchesList) {
        Long cacheItemIndexmMatches = cache.get(mMatchesItem);
        if (cacheItemIndexmMatches == null) {
          cacheItemIndexmMatches = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, mMatchesItem, cache);
        }
        mMatchesOsList.addRow(cacheItemIndexmMatches);
      }
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, key, objectSource.realmGet$mRandomOrder(), false);
    return key;
  }

  /**
   * Batch form of insert sharing one table, native pointer and column info across the loop;
   * objects already in the cache are skipped. Managed objects from this Realm's file are only
   * recorded with their row index and get no new row.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(MatchEntity.class);
    long tableNativePtr = table.getNativePtr();
    MatchEntityColumnInfo columnInfo = (MatchEntityColumnInfo) realm.getSchema().getColumnInfo(MatchEntity.class);
    MatchEntity object = null;
    while (objects.hasNext()) {
      object = (MatchEntity) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long key = OsObject.createRow(table);
        cache.put(object, key);
        com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) object;

        RealmList<Choice> mChoicesList = objectSource.realmGet$mChoices();
        if (mChoicesList != null) {
          OsList mChoicesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mChoicesIndex);
          for (Choice mChoicesItem : mChoicesList) {
            Long cacheItemIndexmChoices = cache.get(mChoicesItem);
            if (cacheItemIndexmChoices == null) {
              cacheItemIndexmChoices = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, mChoicesItem, cache);
            }
            mChoicesOsList.addRow(cacheItemIndexmChoices);
          }
        }

        RealmList<Choice> mMatchesList = objectSource.realmGet$mMatches();
        if (mMatchesList != null) {
          OsList mMatchesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mMatchesIndex);
          for (Choice mMatchesItem : mMatchesList) {
            Long cacheItemIndexmMatches = cache.get(mMatchesItem);
            if (cacheItemIndexmMatches == null) {
              cacheItemIndexmMatches = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, mMatchesItem, cache);
            }
            mMatchesOsList.addRow(cacheItemIndexmMatches);
          }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, key, objectSource.realmGet$mRandomOrder(), false);
      }
    }
  }

  /**
   * Same flow as insert, but nested Choice objects go through the Choice proxy's insertOrUpdate,
   * and each list uses the same-length rule. When lengths match, positions are overwritten with
   * setRow; otherwise the list is emptied and refilled in order, and a null source list leaves it
   * empty.
   */
  public static long insertOrUpdate(Realm realm, MatchEntity object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(MatchEntity.class);
    long tableNativePtr = table.getNativePtr();
    MatchEntityColumnInfo columnInfo = (MatchEntityColumnInfo) realm.getSchema().getColumnInfo(MatchEntity.class);
    long key = OsObject.createRow(table);
    cache.put(object, key);
    OsList mChoicesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mChoicesIndex);
    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) object;
    RealmList<Choice> mChoicesList = objectSource.realmGet$mChoices();
    // Example: a source list of 2 against a stored list of 2 sets positions 0 and 1; against a
    // stored list of any other size it clears and appends both.
    if (mChoicesList != null && mChoicesList.size() == mChoicesOsList.size()) {
      // Lists of equal length are updated element by element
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

    OsList mMatchesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mMatchesIndex);
    RealmList<Choice> mMatchesList = objectSource.realmGet$mMatches();
    if (mMatchesList != null && mMatchesList.size() == mMatchesOsList.size()) {
      // Lists of equal length are updated element by element
      int objectCount = mMatchesList.size();
      for (int i = 0; i < objectCount; i++) {
        Choice mMatchesItem = mMatchesList.get(i);
        Long cacheItemIndexmMatches = cache.get(mMatchesItem);
        if (cacheItemIndexmMatches == null) {
          cacheItemIndexmMatches = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mMatchesItem, cache);
        }
        mMatchesOsList.setRow(i, cacheItemIndexmMatches);
      }
    } else {
      mMatchesOsList.removeAll();
      if (mMatchesList != null) {
        for (Choice mMatchesItem : mMatchesList) {
          Long cacheItemIndexmMatches = cache.get(mMatchesItem);
          if (cacheItemIndexmMatches == null) {
            cacheItemIndexmMatches = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mMatchesItem, cache);
          }
          mMatchesOsList.addRow(cacheItemIndexmMatches);
        }
      }
    }

    Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, key, objectSource.realmGet$mRandomOrder(), false);
    return key;
  }

  /**
   * Batch form of insertOrUpdate: objects already in the cache are skipped, managed objects from
   * this Realm's file are cached with their row index, and every other object gets a new row
   * filled as in the single-object version.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(MatchEntity.class);
    long tableNativePtr = table.getNativePtr();
    MatchEntityColumnInfo columnInfo = (MatchEntityColumnInfo) realm.getSchema().getColumnInfo(MatchEntity.class);
    MatchEntity object = null;
    while (objects.hasNext()) {
      object = (MatchEntity) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long key = OsObject.createRow(table);
        cache.put(object, key);
        OsList mChoicesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mChoicesIndex);
        com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) object;
        RealmList<Choice> mChoicesList = objectSource.realmGet$mChoices();
        if (mChoicesList != null && mChoicesList.size() == mChoicesOsList.size()) {
          // Lists of equal length are updated element by element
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

        OsList mMatchesOsList = new OsList(table.getUncheckedRow(key), columnInfo.mMatchesIndex);
        RealmList<Choice> mMatchesList = objectSource.realmGet$mMatches();
        if (mMatchesList != null && mMatchesList.size() == mMatchesOsList.size()) {
          // Lists of equal length are updated element by element
          int objectCount = mMatchesList.size();
          for (int i = 0; i < objectCount; i++) {
            Choice mMatchesItem = mMatchesList.get(i);
            Long cacheItemIndexmMatches = cache.get(mMatchesItem);
            if (cacheItemIndexmMatches == null) {
              cacheItemIndexmMatches = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mMatchesItem, cache);
            }
            mMatchesOsList.setRow(i, cacheItemIndexmMatches);
          }
        } else {
          mMatchesOsList.removeAll();
          if (mMatchesList != null) {
            for (Choice mMatchesItem : mMatchesList) {
              Long cacheItemIndexmMatches = cache.get(mMatchesItem);
              if (cacheItemIndexmMatches == null) {
                cacheItemIndexmMatches = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, mMatchesItem, cache);
              }
              mMatchesOsList.addRow(cacheItemIndexmMatches);
            }
          }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mRandomOrderIndex, key, objectSource.realmGet$mRandomOrder(), false);
      }
    }
  }

  /**
   * Builds an unmanaged copy of a managed object, following links only down to maxDepth. Null
   * input or a depth past the limit returns null. At currentDepth equal to maxDepth both lists are
   * set to null; below it they are rebuilt at currentDepth plus 1. Example: maxDepth 1 and
   * currentDepth 0 copies both lists, and each Choice is copied at depth 1 by the Choice proxy.
   */
  public static MatchEntity createDetachedCopy(MatchEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    MatchEntity unmanagedObject;
    // First visit: the empty copy is cached before its fields are filled, so cycles back to this
    // object return the same instance.
    if (cachedObject == null) {
      unmanagedObject = new MatchEntity();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (MatchEntity) cachedObject.object;
      }
      unmanagedObject = (MatchEntity) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) unmanagedObject;
    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxyInterface) realmObject;
    // Setting null at the limit marks the list as not loaded, rather than leaving an empty list
    // that reads as having no elements.
    if (currentDepth == maxDepth) {
      unmanagedCopy.realmSet$mChoices(null);
    } else {
      RealmList<Choice> managedmChoicesList = realmSource.realmGet$mChoices();
      RealmList<Choice> unmanagedmChoicesList = new RealmList<Choice>();
      unmanagedCopy.realmSet$mChoices(unmanagedmChoicesList);
      int nextDepth = currentDepth + 1;
      int size = managedmChoicesList.size();
      for (int i = 0; i < size; i++) {
        Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createDetachedCopy(managedmChoicesList.get(i), nextDepth, maxDepth, cache);
        unmanagedmChoicesList.add(item);
      }
    }

    if (currentDepth == maxDepth) {
      unmanagedCopy.realmSet$mMatches(null);
    } else {
      RealmList<Choice> managedmMatchesList = realmSource.realmGet$mMatches();
      RealmList<Choice> unmanagedmMatchesList = new RealmList<Choice>();
      unmanagedCopy.realmSet$mMatches(unmanagedmMatchesList);
      int nextDepth = currentDepth + 1;
      int size = managedmMatchesList.size();
      for (int i = 0; i < size; i++) {
        Choice item = com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createDetachedCopy(managedmMatchesList.get(i), nextDepth, maxDepth, cache);
        unmanagedmMatchesList.add(item);
      }
    }

    // The boolean is copied at every depth, including the limit.
    unmanagedCopy.realmSet$mRandomOrder(realmSource.realmGet$mRandomOrder());
    return unmanagedObject;
  }

  /**
   * Lists are shown only by size. Example: two choices, no matches, flag true gives "MatchEntity =
   * proxy[{mChoices:RealmList<Choice>[2]},{mMatches:RealmList<Choice>[0]},{mRandomOrder:true}]";
   * an invalid object gives "Invalid object".
   */
  @Override
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("MatchEntity = proxy[");
    stringBuilder.append("{mChoices:");
    stringBuilder.append("RealmList<Choice>[").append(realmGet$mChoices().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mMatches:");
    stringBuilder.append("RealmList<Choice>[").append(realmGet$mMatches().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mRandomOrder:");
    stringBuilder.append(realmGet$mRandomOrder());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Hashes the same three values that equals compares, starting from 17 and multiplying by 31 each
   * step; the 64-bit row index is folded to 32 bits by XOR of its high and low halves, and a null
   * path or table name adds 0.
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
   * Identity is the row location, not field contents: the same class, Realm path, table name and
   * row index. Two proxies for one row are equal even when they are different Java objects.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy aMatchEntity = (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aMatchEntity.proxyState.getRealm$realm().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aMatchEntity.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.getRow$realm().getIndex() != aMatchEntity.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

}
