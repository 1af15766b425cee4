/*
 * Maps the Collection model onto one row of a Realm table: each realmGet$ or realmSet$ accessor
 * reads or writes a column of the row held in proxyState, at a position looked up once into
 * CollectionColumnInfo. Static helpers bring data in by parsing JSON
 * (createOrUpdateUsingJsonObject, createUsingJsonStream), by copying unmanaged object graphs
 * (copyOrUpdate, copy, update) or by writing rows straight through the native table (insert,
 * insertOrUpdate). createDetachedCopy goes the other way, building unmanaged objects from managed
 * ones down to a depth limit. Linked models are handled by calling their own proxy classes with
 * one shared cache per call, so an object met twice, or through a cycle, maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnenex.ittraining.tablet.model.Collection;
import com.elnenex.ittraining.tablet.model.Exam;
import com.elnenex.ittraining.tablet.model.Expertise;
import com.elnenex.ittraining.tablet.model.Path;
import com.elnenex.ittraining.tablet.model.Playlist;
import com.elnenex.ittraining.tablet.model.Trainer;
import com.elnenex.ittraining.tablet.model.Vendor;
import com.elnenex.ittraining.tablet.model.Video;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of Collection whose instances are bound to one stored row. The seven list fields
 * cache RealmList wrappers so repeated getter calls return the same list object, and
 * playlistsBacklinks caches the reverse-link query; none of these caches is filled until its
 * getter is first called.
 */
public class com_elnenex_ittraining_tablet_model_CollectionRealmProxy extends Collection
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface {

  /**
   * Holds the column position of every Collection property in the current schema, so accessors
   * index columns by number instead of looking names up on each call. It is filled from the
   * OsSchemaInfo once and can be duplicated, with a mutable flag, through the two copy methods.
   */
  static final class CollectionColumnInfo extends ColumnInfo {
    /**
     * One index per persisted property, named after it. Adding a property means adding an index
     * here, registering it in the schema constructor and copying it in copy(ColumnInfo,
     * ColumnInfo), or copies made through copy() hold 0 for it.
     */
    long mIdIndex;
    long mTitleIndex;
    long mTextDescriptionIndex;
    long mDifficultyIndex;
    long mStateIndex;
    long mReleaseDateIndex;
    long mRetiredAtDateIndex;
    long mTotalSecondsIndex;
    long mCompletedVideosIndex;
    long mCoursePngIndex;
    long mIsArchivedIndex;
    long mIsPublishedIndex;
    long isSkillIndex;
    long isFreeIndex;
    long mPathsIndex;
    long mVendorsIndex;
    long mTrainersIndex;
    long mPathExpertisesIndex;
    long mVendorExpertisesIndex;
    long mVideosIndex;
    long examsIndex;
    /**
     * Highest column index reported by the Collection schema; copy and update hand it to
     * OsObjectBuilder together with the table.
     */
    long maxColumnIndexValue;

    CollectionColumnInfo(OsSchemaInfo schemaInfo) {
      // 21 is the count of persisted columns registered below, from mId through exams; the
      // computed playlists backlink is registered separately and is not part of that count.
      super(21);
      // Positions are resolved against the schema entry named Collection, the same name used by
      // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Collection");
      // addColumnDetails takes the Java field name and the stored column name; both are the same
      // string for every property of this model, and the returned position is kept in the matching
      // index field.
      this.mIdIndex = addColumnDetails("mId", "mId", objectSchemaInfo);
      this.mTitleIndex = addColumnDetails("mTitle", "mTitle", objectSchemaInfo);
      this.mTextDescriptionIndex = addColumnDetails("mTextDescription", "mTextDescription", objectSchemaInfo);
      this.mDifficultyIndex = addColumnDetails("mDifficulty", "mDifficulty", objectSchemaInfo);
      this.mStateIndex = addColumnDetails("mState", "mState", objectSchemaInfo);
      this.mReleaseDateIndex = addColumnDetails("mReleaseDate", "mReleaseDate", objectSchemaInfo);
      this.mRetiredAtDateIndex = addColumnDetails("mRetiredAtDate", "mRetiredAtDate", objectSchemaInfo);
      this.mTotalSecondsIndex = addColumnDetails("mTotalSeconds", "mTotalSeconds", objectSchemaInfo);
      this.mCompletedVideosIndex = addColumnDetails("mCompletedVideos", "mCompletedVideos", objectSchemaInfo);
      this.mCoursePngIndex = addColumnDetails("mCoursePng", "mCoursePng", objectSchemaInfo);
      this.mIsArchivedIndex = addColumnDetails("mIsArchived", "mIsArchived", objectSchemaInfo);
      this.mIsPublishedIndex = addColumnDetails("mIsPublished", "mIsPublished", objectSchemaInfo);
      this.isSkillIndex = addColumnDetails("isSkill", "isSkill", objectSchemaInfo);
      this.isFreeIndex = addColumnDetails("isFree", "isFree", objectSchemaInfo);
      // The seven list properties get column positions like the scalar ones; the position is where
      // the row keeps its link list, read later through getModelList or new OsList.
      this.mPathsIndex = addColumnDetails("mPaths", "mPaths", objectSchemaInfo);
      this.mVendorsIndex = addColumnDetails("mVendors", "mVendors", objectSchemaInfo);
      this.mTrainersIndex = addColumnDetails("mTrainers", "mTrainers", objectSchemaInfo);
      this.mPathExpertisesIndex = addColumnDetails("mPathExpertises", "mPathExpertises", objectSchemaInfo);
      this.mVendorExpertisesIndex = addColumnDetails("mVendorExpertises", "mVendorExpertises", objectSchemaInfo);
      this.mVideosIndex = addColumnDetails("mVideos", "mVideos", objectSchemaInfo);
      this.examsIndex = addColumnDetails("exams", "exams", objectSchemaInfo);
      // Registers the computed playlists property as the Playlist objects whose collections list
      // points at this row; it has no column of its own, which is why no index field exists for
      // it.
      addBacklinkDetails(schemaInfo, "playlists", "Playlist", "collections");
      // Stored for OsObjectBuilder; copy(ColumnInfo, ColumnInfo) carries it over together with the
      // indexes.
      maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    /**
     * Copy constructor used by copy(boolean): the base class records the mutable flag, and
     * copy(src, this) then transfers every index field and maxColumnIndexValue.
     */
    CollectionColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new CollectionColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final CollectionColumnInfo src = (CollectionColumnInfo) rawSrc;
      final CollectionColumnInfo dst = (CollectionColumnInfo) rawDst;
      dst.mIdIndex = src.mIdIndex;
      dst.mTitleIndex = src.mTitleIndex;
      dst.mTextDescriptionIndex = src.mTextDescriptionIndex;
      dst.mDifficultyIndex = src.mDifficultyIndex;
      dst.mStateIndex = src.mStateIndex;
      dst.mReleaseDateIndex = src.mReleaseDateIndex;
      dst.mRetiredAtDateIndex = src.mRetiredAtDateIndex;
      dst.mTotalSecondsIndex = src.mTotalSecondsIndex;
      dst.mCompletedVideosIndex = src.mCompletedVideosIndex;
      dst.mCoursePngIndex = src.mCoursePngIndex;
      dst.mIsArchivedIndex = src.mIsArchivedIndex;
      dst.mIsPublishedIndex = src.mIsPublishedIndex;
      dst.isSkillIndex = src.isSkillIndex;
      dst.isFreeIndex = src.isFreeIndex;
      dst.mPathsIndex = src.mPathsIndex;
      dst.mVendorsIndex = src.mVendorsIndex;
      dst.mTrainersIndex = src.mTrainersIndex;
      dst.mPathExpertisesIndex = src.mPathExpertisesIndex;
      dst.mVendorExpertisesIndex = src.mVendorExpertisesIndex;
      dst.mVideosIndex = src.mVideosIndex;
      dst.examsIndex = src.examsIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }

  /**
   * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
   * every caller sees the same schema description object.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Filled by realm$injectObjectContext from the thread-local context rather than by the
   * constructor; every accessor reads column positions through it.
   */
  private CollectionColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs; holds the owning Realm, the bound row, the
   * acceptDefaultValue flag, the excluded list names and the construction-phase flag that the
   * setters consult.
   */
  private ProxyState<Collection> proxyState;
  /**
   * Filled by the first realmGet$mPaths call and reused afterwards, so every caller shares one
   * RealmList over the same native list; the other six list caches below follow the same rule for
   * their own columns.
   */
  private RealmList<Path> mPathsRealmList;
  private RealmList<Vendor> mVendorsRealmList;
  private RealmList<Trainer> mTrainersRealmList;
  private RealmList<Expertise> mPathExpertisesRealmList;
  private RealmList<Expertise> mVendorExpertisesRealmList;
  private RealmList<Video> mVideosRealmList;
  private RealmList<Exam> examsRealmList;
  /**
   * Created by the first realmGet$playlists call; it is a query result over Playlist rows, not a
   * stored column of this row.
   */
  private RealmResults<Playlist> playlistsBacklinks;

  /**
   * Package-private, so only code in io.realm can build a proxy, and only after
   * BaseRealm.objectContext has been set on this thread; the call below relies on proxyState
   * having already been filled by realm$injectObjectContext, as it would throw
   * NullPointerException on a null proxyState.
   */
  com_elnenex_ittraining_tablet_model_CollectionRealmProxy() {
    // Ends the construction phase: from here on the setters skip the under-construction branch and
    // write through the row after a validity check.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Makes the call idempotent: a second call returns at once and leaves the proxy bound to its
    // first row.
    if (this.proxyState != null) {
      return;
    }
    // The context is per thread, so the proxy has to be constructed on the thread that set it; on
    // another thread this would read that thread's context instead.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (CollectionColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Collection>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // acceptDefaultValue decides whether field initializers run during construction may write to
    // the row; excludeFields names list fields whose construction-time assignment is dropped even
    // when that is allowed.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  public String realmGet$mId() {
    // Fails if the Realm behind this object can no longer be used, before any column is read;
    // every getter and every setter outside construction starts with this check.
    proxyState.getRealm$realm().checkIfValid();
    // Reads the cell at the column index cached in columnInfo; a null cell comes back as null, as
    // mId is not marked required.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mIdIndex);
  }

  public void realmSet$mId(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key is always ignored.
      return;
    }

    // Outside construction the only outcome is an exception, but the validity check runs first so
    // a closed or unusable Realm is reported as such rather than as an attempt to change the key.
    proxyState.getRealm$realm().checkIfValid();
    // Primary Key
    throw new RealmException("Primary key field 'mId' cannot be changed after object was created.");
  }

  @SuppressWarnings("cast")
  public String realmGet$mTitle() {
    // Same read as realmGet$mId, against the mTitle column.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mTitleIndex);
  }

  /**
   * Setter pattern shared by every scalar field below: during construction a value is written only
   * when acceptDefaultValue is set, through the table with the trailing flag true; afterwards the
   * Realm is checked and the Row setter is used. A null is stored as an explicit null, which the
   * schema allows because mTitle is not required.
   */
  public void realmSet$mTitle(String value) {
    if (proxyState.isUnderConstruction()) {
      // acceptDefaultValue is false when an existing or freshly built row is wrapped, as in
      // newProxyInstance, copyOrUpdate and the JSON update path, so initializer values are
      // discarded instead of overwriting stored data.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        // Writes through the Table with row.getIndex() and the trailing flag true, unlike the
        // plain Row.setNull used once construction is over.
        row.getTable().setNull(columnInfo.mTitleIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.mTitleIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    // Post-construction writes go straight to the bound row; a null value clears the cell rather
    // than being rejected.
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mTitleIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.mTitleIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$mTextDescription() {
    // Reads the mTextDescription column; null is returned as stored, since the column is nullable.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mTextDescriptionIndex);
  }

  /**
   * Same construction and null handling as realmSet$mTitle, applied to the mTextDescription
   * column.
   */
  public void realmSet$mTextDescription(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mTextDescriptionIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.mTextDescriptionIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mTextDescriptionIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.mTextDescriptionIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$mDifficulty() {
    // Reads the mDifficulty string as stored; no check on its contents is made here.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mDifficultyIndex);
  }

  /**
   * Same two-phase write as realmSet$mTitle for mDifficulty: initializer values only with
   * acceptDefaultValue, otherwise a checked Row write, null stored as null.
   */
  public void realmSet$mDifficulty(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mDifficultyIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.mDifficultyIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mDifficultyIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.mDifficultyIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$mState() {
    // Reads the mState string at its cached column index, null included.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mStateIndex);
  }

  /**
   * Same two-phase write as realmSet$mTitle, targeting the mState column.
   */
  public void realmSet$mState(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mStateIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.mStateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mStateIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.mStateIndex, value);
  }

  @SuppressWarnings("cast")
  public java.util.Date realmGet$mReleaseDate() {
    // Validity check first, then a null test, so a missing date reaches the caller as null instead
    // of going through getDate.
    proxyState.getRealm$realm().checkIfValid();
    // Only a non-null cell is passed to getDate; the null branch is what makes an unset release
    // date readable.
    if (proxyState.getRow$realm().isNull(columnInfo.mReleaseDateIndex)) {
      return null;
    }
    return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.mReleaseDateIndex);
  }

  /**
   * Same pattern as the String setters, but the value is stored with setDate; null clears the
   * column, as mReleaseDate is not required.
   */
  public void realmSet$mReleaseDate(java.util.Date value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mReleaseDateIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setDate(columnInfo.mReleaseDateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mReleaseDateIndex);
      return;
    }
    proxyState.getRow$realm().setDate(columnInfo.mReleaseDateIndex, value);
  }

  @SuppressWarnings("cast")
  public java.util.Date realmGet$mRetiredAtDate() {
    // Null-aware read identical to realmGet$mReleaseDate, against the mRetiredAtDate column.
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.mRetiredAtDateIndex)) {
      return null;
    }
    return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.mRetiredAtDateIndex);
  }

  /**
   * Same two-phase Date write as realmSet$mReleaseDate, targeting mRetiredAtDate; null clears the
   * cell.
   */
  public void realmSet$mRetiredAtDate(java.util.Date value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mRetiredAtDateIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setDate(columnInfo.mRetiredAtDateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mRetiredAtDateIndex);
      return;
    }
    proxyState.getRow$realm().setDate(columnInfo.mRetiredAtDateIndex, value);
  }

  @SuppressWarnings("cast")
  public int realmGet$mTotalSeconds() {
    proxyState.getRealm$realm().checkIfValid();
    // The column holds 64-bit values and the cast keeps the low 32 bits, so a stored 4294967301
    // would come back as 5; values written through the int setter come back unchanged.
    return (int) proxyState.getRow$realm().getLong(columnInfo.mTotalSecondsIndex);
  }

  /**
   * No null branch: the int parameter cannot be null and the schema marks mTotalSeconds as
   * required; the value widens to long for the column.
   */
  public void realmSet$mTotalSeconds(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      // During construction the int is stored through the table with the trailing flag true, like
      // the String setters, when acceptDefaultValue allows it.
      row.getTable().setLong(columnInfo.mTotalSecondsIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.mTotalSecondsIndex, value);
  }

  @SuppressWarnings("cast")
  public int realmGet$mCompletedVideos() {
    proxyState.getRealm$realm().checkIfValid();
    // Same long-to-int narrowing as realmGet$mTotalSeconds, applied to mCompletedVideos.
    return (int) proxyState.getRow$realm().getLong(columnInfo.mCompletedVideosIndex);
  }

  /**
   * Required int column: same construction gate as the other setters, then setLong on the row;
   * there is no null case to handle.
   */
  public void realmSet$mCompletedVideos(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.mCompletedVideosIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.mCompletedVideosIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$mCoursePng() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the nullable mCoursePng string at its cached index.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mCoursePngIndex);
  }

  /**
   * Same two-phase String write as realmSet$mTitle, for the mCoursePng column.
   */
  public void realmSet$mCoursePng(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.mCoursePngIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.mCoursePngIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.mCoursePngIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.mCoursePngIndex, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$mIsArchived() {
    proxyState.getRealm$realm().checkIfValid();
    // Boolean columns are required, so the read has no null branch.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mIsArchivedIndex);
  }

  /**
   * Boolean setter with the same construction gate as the others; the primitive parameter rules
   * out null, matching the required column.
   */
  public void realmSet$mIsArchived(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.mIsArchivedIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.mIsArchivedIndex, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$mIsPublished() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the required mIsPublished boolean directly from the row.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mIsPublishedIndex);
  }

  /**
   * Same construction gate and checked Row write as realmSet$mIsArchived, for mIsPublished.
   */
  public void realmSet$mIsPublished(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.mIsPublishedIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.mIsPublishedIndex, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$isSkill() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the required isSkill boolean; unlike most fields its name has no m prefix, and the
    // column is registered under that exact name.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSkillIndex);
  }

  /**
   * Same boolean setter pattern, writing the isSkill column.
   */
  public void realmSet$isSkill(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.isSkillIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.isSkillIndex, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$isFree() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the required isFree boolean, also registered without the m prefix.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isFreeIndex);
  }

  /**
   * Same boolean setter pattern, writing the isFree column.
   */
  public void realmSet$isFree(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.isFreeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.isFreeIndex, value);
  }

  /**
   * Returns a RealmList over the row's link list for mPaths; the wrapper is created once and later
   * calls return the same object, with the Realm checked on every call.
   */
  public RealmList<Path> realmGet$mPaths() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mPathsRealmList != null) {
      return mPathsRealmList;
    } else {
      // getModelList gives the native list stored in the mPaths column; the RealmList wraps it
      // together with the Path class and this object's Realm.
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mPathsIndex);
      mPathsRealmList = new RealmList<Path>(Path.class, osList, proxyState.getRealm$realm());
      return mPathsRealmList;
    }
  }

  /**
   * During construction, honours acceptDefaultValue and excludeFields and turns an unmanaged list
   * into managed objects; then, in every case that reaches the write, replaces the stored link
   * list with the given objects in order. A null value empties the stored list.
   */
  public void realmSet$mPaths(RealmList<Path> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // The name is listed when JSON import is about to fill this list itself, so the model's
      // initial list is not written before the JSON values.
      if (proxyState.getExcludeFields$realm().contains("mPaths")) {
        return;
      }
      // Only an unmanaged list needs converting; a managed RealmList already holds objects stored
      // in a Realm.
      if (value != null && !value.isManaged()) {
        // The cast to Realm is needed because copyToRealm is called on the typed Realm, not on
        // BaseRealm.
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Path> original = value;
        value = new RealmList<Path>();
        for (Path item : original) {
          // Null entries and objects that are already managed are kept as they are; only unmanaged
          // objects are copied.
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            // copyToRealm stores the item with its links and returns the managed copy, which takes
            // the item's place in the new list.
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    // Reached after construction and also when the construction branch above falls through with a
    // converted list.
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mPathsIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Path linkedObject = value.get(i);
        // Rejects an element that is not a valid managed object of this Realm before its row index
        // is read.
        proxyState.checkValidObject(linkedObject);
        // Overwrites position i in place: stored [A,B,C] and value [C,A,B] give three overwrites
        // and no removal.
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      // Sizes differ or value is null: the stored list is emptied first, so stored [A,B,C] set to
      // [D] ends as [D], and set to null ends empty.
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Path linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        // Appends the linked object's row index; the order of value is the order the stored list
        // ends up with.
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Cached wrapper over the mVendors link list, built on the first call like realmGet$mPaths.
   */
  public RealmList<Vendor> realmGet$mVendors() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mVendorsRealmList != null) {
      return mVendorsRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mVendorsIndex);
      mVendorsRealmList = new RealmList<Vendor>(Vendor.class, osList, proxyState.getRealm$realm());
      return mVendorsRealmList;
    }
  }

  /**
   * Same construction handling and replace-in-place-or-rebuild logic as realmSet$mPaths, for
   * Vendor links in the mVendors column.
   */
  public void realmSet$mVendors(RealmList<Vendor> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mVendors")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Vendor> original = value;
        value = new RealmList<Vendor>();
        for (Vendor item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            // Unmanaged Vendor items are stored through copyToRealm and the managed copy is linked
            // instead.
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mVendorsIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Vendor linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Vendor linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Cached wrapper over the mTrainers link list, created on first use and reused afterwards.
   */
  public RealmList<Trainer> realmGet$mTrainers() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mTrainersRealmList != null) {
      return mTrainersRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mTrainersIndex);
      mTrainersRealmList = new RealmList<Trainer>(Trainer.class, osList, proxyState.getRealm$realm());
      return mTrainersRealmList;
    }
  }

  /**
   * Same construction handling and replace-in-place-or-rebuild logic as realmSet$mPaths, for
   * Trainer links in the mTrainers column.
   */
  public void realmSet$mTrainers(RealmList<Trainer> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mTrainers")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Trainer> original = value;
        value = new RealmList<Trainer>();
        for (Trainer item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mTrainersIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Trainer linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Trainer linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Cached wrapper over mPathExpertises; it wraps Expertise objects, as mVendorExpertises does,
   * but each field has its own column and cache.
   */
  public RealmList<Expertise> realmGet$mPathExpertises() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mPathExpertisesRealmList != null) {
      return mPathExpertisesRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mPathExpertisesIndex);
      mPathExpertisesRealmList = new RealmList<Expertise>(Expertise.class, osList, proxyState.getRealm$realm());
      return mPathExpertisesRealmList;
    }
  }

  /**
   * Same logic as realmSet$mPaths for the mPathExpertises column; its Expertise links are
   * independent of mVendorExpertises even when both contain the same object.
   */
  public void realmSet$mPathExpertises(RealmList<Expertise> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mPathExpertises")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Expertise> original = value;
        value = new RealmList<Expertise>();
        for (Expertise item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mPathExpertisesIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Expertise linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Expertise linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Cached wrapper over the mVendorExpertises link list, separate from mPathExpertisesRealmList.
   */
  public RealmList<Expertise> realmGet$mVendorExpertises() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mVendorExpertisesRealmList != null) {
      return mVendorExpertisesRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mVendorExpertisesIndex);
      mVendorExpertisesRealmList = new RealmList<Expertise>(Expertise.class, osList, proxyState.getRealm$realm());
      return mVendorExpertisesRealmList;
    }
  }

  /**
   * Same logic as realmSet$mPaths for the mVendorExpertises column, excluded during construction
   * under its own name.
   */
  public void realmSet$mVendorExpertises(RealmList<Expertise> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mVendorExpertises")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Expertise> original = value;
        value = new RealmList<Expertise>();
        for (Expertise item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mVendorExpertisesIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Expertise linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Expertise linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Cached wrapper over the mVideos link list.
   */
  public RealmList<Video> realmGet$mVideos() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (mVideosRealmList != null) {
      return mVideosRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mVideosIndex);
      mVideosRealmList = new RealmList<Video>(Video.class, osList, proxyState.getRealm$realm());
      return mVideosRealmList;
    }
  }

  /**
   * Same construction handling and replace-in-place-or-rebuild logic as realmSet$mPaths, for Video
   * links.
   */
  public void realmSet$mVideos(RealmList<Video> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mVideos")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Video> original = value;
        value = new RealmList<Video>();
        for (Video item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mVideosIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Video linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Video linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Cached wrapper over the exams link list; the field name has no m prefix and the same name is
   * used in excludeFields.
   */
  public RealmList<Exam> realmGet$exams() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (examsRealmList != null) {
      return examsRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.examsIndex);
      examsRealmList = new RealmList<Exam>(Exam.class, osList, proxyState.getRealm$realm());
      return examsRealmList;
    }
  }

  /**
   * Same logic as realmSet$mPaths for Exam links; the exclusion check uses the name exams.
   */
  public void realmSet$exams(RealmList<Exam> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("exams")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Exam> original = value;
        value = new RealmList<Exam>();
        for (Exam item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.examsIndex);
    // Lists of equal length are updated in place; otherwise the list is rebuilt.
    if (value != null && (value.size() == osList.size())) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Exam linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Exam linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Checks the Realm and that the row is still attached before building the backlink result;
   * playlistsBacklinks is created on the first call and reused afterwards.
   */
  public RealmResults<Playlist> realmGet$playlists() {
    final BaseRealm realm = proxyState.getRealm$realm();
    realm.checkIfValid();
    proxyState.getRow$realm().checkIfAttached();
    if (playlistsBacklinks == null) {
      // Query for every Playlist whose collections list contains this row; the field name here
      // matches the one given to addBacklinkDetails and addComputedLinkProperty.
      playlistsBacklinks = RealmResults.createBacklinkResults(realm, proxyState.getRow$realm(), Playlist.class, "collections");
    }
    return playlistsBacklinks;
  }

  /**
   * Declares the schema this class expects for Collection: 21 persisted properties and 1 computed
   * one, matching the second and third builder arguments.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Collection", 21, 1);
    // mId is the primary key, indexed and not required, so a null key is allowed; that is why
    // every lookup by key below has a findFirstNull branch.
    builder.addPersistedProperty("mId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
    // Strings are nullable (not required), as are the two dates below, while the integers and
    // booleans are required; the JSON readers reject null only for the required ones.
    builder.addPersistedProperty("mTitle", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("mTextDescription", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("mDifficulty", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("mState", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("mReleaseDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("mRetiredAtDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    // Required integer columns cannot hold null, which is why the getters cast directly and the
    // JSON readers throw on null.
    builder.addPersistedProperty("mTotalSeconds", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    builder.addPersistedProperty("mCompletedVideos", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    builder.addPersistedProperty("mCoursePng", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("mIsArchived", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    builder.addPersistedProperty("mIsPublished", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    builder.addPersistedProperty("isSkill", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    builder.addPersistedProperty("isFree", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    // Each list links to rows of the named class; mPathExpertises and mVendorExpertises both
    // target Expertise but are separate columns.
    builder.addPersistedLinkProperty("mPaths", RealmFieldType.LIST, "Path");
    builder.addPersistedLinkProperty("mVendors", RealmFieldType.LIST, "Vendor");
    builder.addPersistedLinkProperty("mTrainers", RealmFieldType.LIST, "Trainer");
    builder.addPersistedLinkProperty("mPathExpertises", RealmFieldType.LIST, "Expertise");
    builder.addPersistedLinkProperty("mVendorExpertises", RealmFieldType.LIST, "Expertise");
    builder.addPersistedLinkProperty("mVideos", RealmFieldType.LIST, "Video");
    builder.addPersistedLinkProperty("exams", RealmFieldType.LIST, "Exam");
    // Computed from Playlist.collections; it occupies no column and has no setter.
    builder.addComputedLinkProperty("playlists", "Playlist", "collections");
    return builder.build();
  }

  /**
   * Returns the schema built at class load; no new builder runs per call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves the column positions of Collection in the given schema; the result is what the static
   * helpers later fetch through realm.getSchema().getColumnInfo.
   */
  public static CollectionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new CollectionColumnInfo(schemaInfo);
  }

  /**
   * Creates or updates a Collection from a JSONObject. With update true, an existing row with the
   * same mId is wrapped; otherwise a new row is created with the given key. Each property present
   * in the JSON is then written through the setters, and absent ones keep their stored or initial
   * values. Nested list entries are built by the linked models' own JSON readers with the same
   * update flag.
   */
  public static Collection createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 7 matches the number of list properties that can be excluded below.
    final List<String> excludeFields = new ArrayList<String>(7);
    com_elnenex_ittraining_tablet_model_CollectionRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(Collection.class);
      final CollectionColumnInfo columnInfo = (CollectionColumnInfo) realm.getSchema().getColumnInfo(Collection.class);
      // The key column decides identity: the lookup uses findFirstNull for a JSON null and
      // findFirstString otherwise.
      long pkColumnIndex = columnInfo.mIdIndex;
      long rowIndex = Table.NO_MATCH;
      // isNull is true for an absent key as well as an explicit null, so a JSON object without mId
      // is looked up here as a null key; if a null-keyed row exists, that row is updated and the
      // missing-key check below is not reached.
      if (json.isNull("mId")) {
        rowIndex = table.findFirstNull(pkColumnIndex);
      } else {
        rowIndex = table.findFirstString(pkColumnIndex, json.getString("mId"));
      }
      // A matching row is wrapped in a proxy; with no match obj stays null and a new row is made
      // below.
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // acceptDefaultValue false keeps the proxy's construction from writing initializer
          // values over the stored row; the empty exclude list has no effect then.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Collection.class), false, Collections.<String> emptyList());
          // The constructor reads its realm and row from the context set just above.
          obj = new io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy();
        } finally {
          // Clearing in finally keeps a failed construction from leaving this row in the thread's
          // context for the next proxy.
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or no row has this key.
    if (obj == null) {
      // A list named in the JSON is excluded from the construction-time write, since the list
      // branches below set it from the JSON.
      if (json.has("mPaths")) {
        excludeFields.add("mPaths");
      }
      if (json.has("mVendors")) {
        excludeFields.add("mVendors");
      }
      if (json.has("mTrainers")) {
        excludeFields.add("mTrainers");
      }
      if (json.has("mPathExpertises")) {
        excludeFields.add("mPathExpertises");
      }
      if (json.has("mVendorExpertises")) {
        excludeFields.add("mVendorExpertises");
      }
      if (json.has("mVideos")) {
        excludeFields.add("mVideos");
      }
      if (json.has("exams")) {
        excludeFields.add("exams");
      }
      // Creation needs the key up front because it is fixed when the row is made; has() is false
      // only when the name is absent, while an explicit null passes and creates a null-keyed row.
      if (!json.has("mId")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mId'.");
      }
      if (json.isNull("mId")) {
        // createObjectInternal is called with acceptDefaultValue true, so initializer values reach
        // the new row, except for the excluded lists.
        obj = (io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy) realm.createObjectInternal(Collection.class, null, true, excludeFields);
      } else {
        obj = (io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy) realm.createObjectInternal(Collection.class, json.getString("mId"), true, excludeFields);
      }
    }

    // From here the same writes apply to a wrapped or a new row; each field is touched only if its
    // name is present, and an explicit JSON null becomes a stored null.
    if (json.has("mTitle")) {
      if (json.isNull("mTitle")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mTitle(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mTitle((String) json.getString("mTitle"));
      }
    }
    // Same presence-then-null check as mTitle, for mTextDescription.
    if (json.has("mTextDescription")) {
      if (json.isNull("mTextDescription")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mTextDescription(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mTextDescription((String) json.getString("mTextDescription"));
      }
    }
    // Same presence-then-null check as mTitle, for mDifficulty.
    if (json.has("mDifficulty")) {
      if (json.isNull("mDifficulty")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mDifficulty(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mDifficulty((String) json.getString("mDifficulty"));
      }
    }
    // Same presence-then-null check as mTitle, for mState.
    if (json.has("mState")) {
      if (json.isNull("mState")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mState(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mState((String) json.getString("mState"));
      }
    }
    // Dates accept JSON null, a string or a number; the value type decides the conversion below.
    if (json.has("mReleaseDate")) {
      if (json.isNull("mReleaseDate")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mReleaseDate(null);
      } else {
        // A string is parsed by JsonUtils.stringToDate; any other value is read with getLong as
        // milliseconds since the epoch, so 0 gives the epoch start and 86400000 one day later.
        Object timestamp = json.get("mReleaseDate");
        if (timestamp instanceof String) {
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mReleaseDate(JsonUtils.stringToDate((String) timestamp));
        } else {
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mReleaseDate(new Date(json.getLong("mReleaseDate")));
        }
      }
    }
    // Same null, string or number handling as mReleaseDate, for mRetiredAtDate.
    if (json.has("mRetiredAtDate")) {
      if (json.isNull("mRetiredAtDate")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mRetiredAtDate(null);
      } else {
        Object timestamp = json.get("mRetiredAtDate");
        if (timestamp instanceof String) {
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mRetiredAtDate(JsonUtils.stringToDate((String) timestamp));
        } else {
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mRetiredAtDate(new Date(json.getLong("mRetiredAtDate")));
        }
      }
    }
    // Required numbers reject a JSON null with IllegalArgumentException instead of storing 0;
    // getInt also accepts numeric strings, as org.json converts them.
    if (json.has("mTotalSeconds")) {
      if (json.isNull("mTotalSeconds")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mTotalSeconds' to null.");
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mTotalSeconds((int) json.getInt("mTotalSeconds"));
      }
    }
    // Same null rejection as mTotalSeconds, for mCompletedVideos.
    if (json.has("mCompletedVideos")) {
      if (json.isNull("mCompletedVideos")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mCompletedVideos' to null.");
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mCompletedVideos((int) json.getInt("mCompletedVideos"));
      }
    }
    // mCoursePng is nullable, so a JSON null is stored as null rather than rejected.
    if (json.has("mCoursePng")) {
      if (json.isNull("mCoursePng")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mCoursePng(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mCoursePng((String) json.getString("mCoursePng"));
      }
    }
    // The four booleans follow the same rule as the required integers: a null throws, anything
    // else goes through getBoolean.
    if (json.has("mIsArchived")) {
      if (json.isNull("mIsArchived")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mIsArchived' to null.");
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mIsArchived((boolean) json.getBoolean("mIsArchived"));
      }
    }
    // Same null rejection as mIsArchived, for mIsPublished.
    if (json.has("mIsPublished")) {
      if (json.isNull("mIsPublished")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mIsPublished' to null.");
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mIsPublished((boolean) json.getBoolean("mIsPublished"));
      }
    }
    // Same null rejection for isSkill, read under its unprefixed JSON name.
    if (json.has("isSkill")) {
      if (json.isNull("isSkill")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSkill' to null.");
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$isSkill((boolean) json.getBoolean("isSkill"));
      }
    }
    // Same null rejection for isFree, read under its unprefixed JSON name.
    if (json.has("isFree")) {
      if (json.isNull("isFree")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isFree' to null.");
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$isFree((boolean) json.getBoolean("isFree"));
      }
    }
    // A null list empties the stored list through the setter; otherwise the stored list is cleared
    // and refilled in JSON order, so an array of two paths replaces whatever was linked before.
    if (json.has("mPaths")) {
      if (json.isNull("mPaths")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mPaths(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mPaths().clear();
        // getJSONArray throws JSONException if mPaths holds something other than an array.
        JSONArray array = json.getJSONArray("mPaths");
        for (int i = 0; i < array.length(); i++) {
          // Each element is created or updated through the Path proxy with the same update flag,
          // then appended to this object's list.
          Path item = com_elnenex_ittraining_tablet_model_PathRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mPaths().add(item);
        }
      }
    }
    // Same replace-and-refill handling for mVendors, with each element built by the Vendor proxy.
    if (json.has("mVendors")) {
      if (json.isNull("mVendors")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mVendors(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mVendors().clear();
        JSONArray array = json.getJSONArray("mVendors");
        for (int i = 0; i < array.length(); i++) {
          Vendor item = com_elnenex_ittraining_tablet_model_VendorRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mVendors().add(item);
        }
      }
    }
    // Same replace-and-refill handling for mTrainers, with each element built by the Trainer
    // proxy.
    if (json.has("mTrainers")) {
      if (json.isNull("mTrainers")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mTrainers(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mTrainers().clear();
        JSONArray array = json.getJSONArray("mTrainers");
        for (int i = 0; i < array.length(); i++) {
          Trainer item = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mTrainers().add(item);
        }
      }
    }
    // Same replace-and-refill handling for mPathExpertises, elements built by the Expertise proxy.
    if (json.has("mPathExpertises")) {
      if (json.isNull("mPathExpertises")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mPathExpertises(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mPathExpertises().clear();
        JSONArray array = json.getJSONArray("mPathExpertises");
        for (int i = 0; i < array.length(); i++) {
          Expertise item = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mPathExpertises().add(item);
        }
      }
    }
    // Same handling for mVendorExpertises; elements also go through the Expertise proxy, so with
    // update true an Expertise listed in both arrays can resolve to one row.
    if (json.has("mVendorExpertises")) {
      if (json.isNull("mVendorExpertises")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mVendorExpertises(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mVendorExpertises().clear();
        JSONArray array = json.getJSONArray("mVendorExpertises");
        for (int i = 0; i < array.length(); i++) {
          Expertise item = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mVendorExpertises().add(item);
        }
      }
    }
    // Same replace-and-refill handling for mVideos, elements built by the Video proxy.
    if (json.has("mVideos")) {
      if (json.isNull("mVideos")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$mVideos(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mVideos().clear();
        JSONArray array = json.getJSONArray("mVideos");
        for (int i = 0; i < array.length(); i++) {
          Video item = com_elnenex_ittraining_tablet_model_VideoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$mVideos().add(item);
        }
      }
    }
    // Same replace-and-refill handling for exams, elements built by the Exam proxy.
    if (json.has("exams")) {
      if (json.isNull("exams")) {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmSet$exams(null);
      } else {
        ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$exams().clear();
        JSONArray array = json.getJSONArray("exams");
        for (int i = 0; i < array.length(); i++) {
          Exam item = com_elnenex_ittraining_tablet_model_ExamRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj).realmGet$exams().add(item);
        }
      }
    }
    return obj;
  }

  /**
   * Builds an unmanaged Collection while streaming one JSON object, then copies it into the Realm
   * in a single step at the end. Fields are matched by name in any order, unknown names are
   * skipped, and a missing mId is rejected only after the whole object has been read.
   */
  public static Collection createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    // Nothing reaches the Realm until copyToRealm at the end; an exception before then leaves the
    // Realm unchanged by this object.
    Collection obj = new Collection();
    final com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) obj;
    reader.beginObject();
    // Tracks whether mId appeared at all, since its value alone cannot show that.
    boolean jsonHasPrimaryKey = false;
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("mId")) {
        // peek decides between a value and JSON null; a null still has to be consumed with
        // skipValue so the reader moves on to the next name.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mId((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mId(null);
        }
        // Set for a null key too, so an mId given as JSON null still counts as present.
        jsonHasPrimaryKey = true;
      } else if (name.equals("mTitle")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mTitle((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mTitle(null);
        }
      } else if (name.equals("mTextDescription")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mTextDescription((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mTextDescription(null);
        }
      } else if (name.equals("mDifficulty")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mDifficulty((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mDifficulty(null);
        }
      } else if (name.equals("mState")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mState((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mState(null);
        }
      } else if (name.equals("mReleaseDate")) {
        // Date fields accept three token kinds: NULL, NUMBER and anything else, which is handed to
        // the string parser.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mReleaseDate(null);
        } else if (reader.peek() == JsonToken.NUMBER) {
          // Only timestamps of 0 or more are stored: 1000 becomes one second after the epoch,
          // while -1 or below leaves the date at the object's initial value.
          long timestamp = reader.nextLong();
          if (timestamp > -1) {
            objProxy.realmSet$mReleaseDate(new Date(timestamp));
          }
        } else {
          // Any other token goes through JsonUtils.stringToDate; nextString throws if the token is
          // not a string or number.
          objProxy.realmSet$mReleaseDate(JsonUtils.stringToDate(reader.nextString()));
        }
      } else if (name.equals("mRetiredAtDate")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mRetiredAtDate(null);
        } else if (reader.peek() == JsonToken.NUMBER) {
          // Same rule as mReleaseDate: negative numbers leave mRetiredAtDate untouched.
          long timestamp = reader.nextLong();
          if (timestamp > -1) {
            objProxy.realmSet$mRetiredAtDate(new Date(timestamp));
          }
        } else {
          objProxy.realmSet$mRetiredAtDate(JsonUtils.stringToDate(reader.nextString()));
        }
      } else if (name.equals("mTotalSeconds")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null is consumed before the exception is thrown; the partly built object is
          // dropped, as copyToRealm is not reached.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'mTotalSeconds' to null.");
        } else {
          // nextInt throws if the number does not fit an int or has a fraction, so 2147483648 is
          // rejected.
          objProxy.realmSet$mTotalSeconds((int) reader.nextInt());
        }
      } else if (name.equals("mCompletedVideos")) {
        if (reader.peek() == JsonToken.NULL) {
          // Same null rejection as mTotalSeconds, for mCompletedVideos.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'mCompletedVideos' to null.");
        } else {
          objProxy.realmSet$mCompletedVideos((int) reader.nextInt());
        }
      } else if (name.equals("mCoursePng")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$mCoursePng((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$mCoursePng(null);
        }
      } else if (name.equals("mIsArchived")) {
        if (reader.peek() == JsonToken.NULL) {
          // Required boolean: a null throws after being skipped, like the required integers.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'mIsArchived' to null.");
        } else {
          objProxy.realmSet$mIsArchived((boolean) reader.nextBoolean());
        }
      } else if (name.equals("mIsPublished")) {
        if (reader.peek() == JsonToken.NULL) {
          // Same null rejection for mIsPublished.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'mIsPublished' to null.");
        } else {
          objProxy.realmSet$mIsPublished((boolean) reader.nextBoolean());
        }
      } else if (name.equals("isSkill")) {
        if (reader.peek() == JsonToken.NULL) {
          // Same null rejection for isSkill.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSkill' to null.");
        } else {
          objProxy.realmSet$isSkill((boolean) reader.nextBoolean());
        }
      } else if (name.equals("isFree")) {
        if (reader.peek() == JsonToken.NULL) {
          // Same null rejection for isFree.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isFree' to null.");
        } else {
          objProxy.realmSet$isFree((boolean) reader.nextBoolean());
        }
      } else if (name.equals("mPaths")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mPaths(null);
        } else {
          // A fresh unmanaged list is set first so the loop can append to it; each element is read
          // from the same stream by the Path proxy's createUsingJsonStream, which consumes that
          // element's whole object.
          objProxy.realmSet$mPaths(new RealmList<Path>());
          // beginArray and endArray bracket the elements, leaving the reader positioned at the
          // next name.
          reader.beginArray();
          while (reader.hasNext()) {
            Path item = com_elnenex_ittraining_tablet_model_PathRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mPaths().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mVendors")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mVendors(null);
        } else {
          // Same array handling as mPaths, with elements read by the Vendor proxy.
          objProxy.realmSet$mVendors(new RealmList<Vendor>());
          reader.beginArray();
          while (reader.hasNext()) {
            Vendor item = com_elnenex_ittraining_tablet_model_VendorRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mVendors().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mTrainers")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mTrainers(null);
        } else {
          // Same array handling as mPaths, with elements read by the Trainer proxy.
          objProxy.realmSet$mTrainers(new RealmList<Trainer>());
          reader.beginArray();
          while (reader.hasNext()) {
            Trainer item = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mTrainers().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mPathExpertises")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mPathExpertises(null);
        } else {
          // Same array handling, with Expertise elements for mPathExpertises.
          objProxy.realmSet$mPathExpertises(new RealmList<Expertise>());
          reader.beginArray();
          while (reader.hasNext()) {
            Expertise item = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mPathExpertises().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mVendorExpertises")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mVendorExpertises(null);
        } else {
          // Same array handling, with Expertise elements for mVendorExpertises; the two lists are
          // filled independently.
          objProxy.realmSet$mVendorExpertises(new RealmList<Expertise>());
          reader.beginArray();
          while (reader.hasNext()) {
            Expertise item = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mVendorExpertises().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("mVideos")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$mVideos(null);
        } else {
          // Same array handling, with elements read by the Video proxy.
          objProxy.realmSet$mVideos(new RealmList<Video>());
          reader.beginArray();
          while (reader.hasNext()) {
            Video item = com_elnenex_ittraining_tablet_model_VideoRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$mVideos().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("exams")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$exams(null);
        } else {
          // Same array handling, with elements read by the Exam proxy.
          objProxy.realmSet$exams(new RealmList<Exam>());
          reader.beginArray();
          while (reader.hasNext()) {
            Exam item = com_elnenex_ittraining_tablet_model_ExamRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$exams().add(item);
          }
          reader.endArray();
        }
      } else {
        // Unrecognized names are skipped together with their whole value, nested objects and
        // arrays included.
        reader.skipValue();
      }
    }
    reader.endObject();
    // The key check waits until the object has ended, because mId may appear after other fields.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mId'.");
    }
    // copyToRealm stores the object with its lists and returns the managed proxy; obj itself stays
    // unmanaged.
    return realm.copyToRealm(obj);
  }

  /**
   * Builds a proxy bound to row with acceptDefaultValue false, so the constructor's initializers
   * do not touch the row; copy calls it right after createNewObject.
   */
  private static com_elnenex_ittraining_tablet_model_CollectionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Column info comes from the realm's schema, not from a parameter, so it matches the schema
    // the row belongs to.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Collection.class), false, Collections.<String>emptyList());
    io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy obj = new io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy();
    // Clears the context right after construction so a later proxy on this thread cannot pick up
    // this row.
    objectContext.clear();
    return obj;
  }

  /**
   * Returns a managed Collection for object: the object itself if it already belongs to this Realm
   * file, a proxy already made for it in this call tree, the existing row updated from it when
   * update is true and mId matches, or a new row made by copy otherwise.
   */
  public static Collection copyOrUpdate(Realm realm, CollectionColumnInfo columnInfo, Collection object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      // Only objects bound to some Realm are checked here; unmanaged objects skip straight to the
      // cache lookup.
      if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
        // Objects managed on another thread are refused outright.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same file path means the object is already stored here and is returned unchanged; a
        // managed object from a different file on this thread falls through and is copied like an
        // unmanaged one.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to the managed proxies made for them, so a graph that reaches
    // this object twice links both places to one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Collection) cachedRealmObject;
    }
    Collection realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(Collection.class);
      long pkColumnIndex = columnInfo.mIdIndex;
      // Lookup uses the source's key; a null key matches the first row whose key is null.
      String value = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mId();
      long rowIndex = Table.NO_MATCH;
      if (value == null) {
        rowIndex = table.findFirstNull(pkColumnIndex);
      } else {
        rowIndex = table.findFirstString(pkColumnIndex, value);
      }
      if (rowIndex == Table.NO_MATCH) {
        // No row has this key, so the code falls back to creating one even though update was
        // requested.
        canUpdate = false;
      } else {
        try {
          // acceptDefaultValue false so constructing the proxy does not write initializer values
          // over the found row.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy();
          // Cached before update runs, so if a linked object leads back to this one the recursion
          // finds this proxy instead of looping.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          // Cleared in finally, as in the JSON path, so an exception does not leave the context
          // set.
          objectContext.clear();
        }
      }
    }
    // update overwrites the found row; copy creates a new row and hands the original update flag
    // down to linked objects.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row holding the source's scalar fields, binds a proxy to it, caches it, and then
   * fills the seven link lists by recursing through each linked model's copyOrUpdate.
   */
  public static Collection copy(Realm realm, CollectionColumnInfo columnInfo, Collection newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A source already copied in this call returns its earlier copy instead of making a second
    // row.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Collection) cachedRealmObject;
    }
    com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) newObject;
    Table table = realm.getTable(Collection.class);
    // The builder collects column values by index; nothing is written until createNewObject.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

    // Add all non-"object reference" fields
    builder.addString(columnInfo.mIdIndex, realmObjectSource.realmGet$mId());
    builder.addString(columnInfo.mTitleIndex, realmObjectSource.realmGet$mTitle());
    builder.addString(columnInfo.mTextDescriptionIndex, realmObjectSource.realmGet$mTextDescription());
    builder.addString(columnInfo.mDifficultyIndex, realmObjectSource.realmGet$mDifficulty());
    builder.addString(columnInfo.mStateIndex, realmObjectSource.realmGet$mState());
    builder.addDate(columnInfo.mReleaseDateIndex, realmObjectSource.realmGet$mReleaseDate());
    builder.addDate(columnInfo.mRetiredAtDateIndex, realmObjectSource.realmGet$mRetiredAtDate());
    builder.addInteger(columnInfo.mTotalSecondsIndex, realmObjectSource.realmGet$mTotalSeconds());
    builder.addInteger(columnInfo.mCompletedVideosIndex, realmObjectSource.realmGet$mCompletedVideos());
    builder.addString(columnInfo.mCoursePngIndex, realmObjectSource.realmGet$mCoursePng());
    builder.addBoolean(columnInfo.mIsArchivedIndex, realmObjectSource.realmGet$mIsArchived());
    builder.addBoolean(columnInfo.mIsPublishedIndex, realmObjectSource.realmGet$mIsPublished());
    builder.addBoolean(columnInfo.isSkillIndex, realmObjectSource.realmGet$isSkill());
    builder.addBoolean(columnInfo.isFreeIndex, realmObjectSource.realmGet$isFree());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.createNewObject();
    com_elnenex_ittraining_tablet_model_CollectionRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    // Finally add all fields that reference other Realm Objects, either directly or through a list
    RealmList<Path> mPathsList = realmObjectSource.realmGet$mPaths();
    // A null source list leaves the new row's list untouched; otherwise it is cleared and refilled
    // in source order.
    if (mPathsList != null) {
      RealmList<Path> mPathsRealmList = realmObjectCopy.realmGet$mPaths();
      // The list of a freshly created row is cleared before filling, so only the source elements
      // end up in it.
      mPathsRealmList.clear();
      for (int i = 0; i < mPathsList.size(); i++) {
        Path mPathsItem = mPathsList.get(i);
        // An element already copied in this call is linked directly; otherwise it is copied or
        // updated now, with the same update flag as this object.
        Path cachemPaths = (Path) cache.get(mPathsItem);
        if (cachemPaths != null) {
          mPathsRealmList.add(cachemPaths);
        } else {
          mPathsRealmList.add(com_elnenex_ittraining_tablet_model_PathRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_PathRealmProxy.PathColumnInfo) realm.getSchema().getColumnInfo(Path.class), mPathsItem, update, cache, flags));
        }
      }
    }

    // Same fill-from-cache-or-recurse loop for mVendors, through the Vendor proxy and its column
    // info.
    RealmList<Vendor> mVendorsList = realmObjectSource.realmGet$mVendors();
    if (mVendorsList != null) {
      RealmList<Vendor> mVendorsRealmList = realmObjectCopy.realmGet$mVendors();
      mVendorsRealmList.clear();
      for (int i = 0; i < mVendorsList.size(); i++) {
        Vendor mVendorsItem = mVendorsList.get(i);
        Vendor cachemVendors = (Vendor) cache.get(mVendorsItem);
        if (cachemVendors != null) {
          mVendorsRealmList.add(cachemVendors);
        } else {
          mVendorsRealmList.add(com_elnenex_ittraining_tablet_model_VendorRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_VendorRealmProxy.VendorColumnInfo) realm.getSchema().getColumnInfo(Vendor.class), mVendorsItem, update, cache, flags));
        }
      }
    }

    // Same loop for mTrainers, through the Trainer proxy.
    RealmList<Trainer> mTrainersList = realmObjectSource.realmGet$mTrainers();
    if (mTrainersList != null) {
      RealmList<Trainer> mTrainersRealmList = realmObjectCopy.realmGet$mTrainers();
      mTrainersRealmList.clear();
      for (int i = 0; i < mTrainersList.size(); i++) {
        Trainer mTrainersItem = mTrainersList.get(i);
        Trainer cachemTrainers = (Trainer) cache.get(mTrainersItem);
        if (cachemTrainers != null) {
          mTrainersRealmList.add(cachemTrainers);
        } else {
          mTrainersRealmList.add(com_elnenex_ittraining_tablet_model_TrainerRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_TrainerRealmProxy.TrainerColumnInfo) realm.getSchema().getColumnInfo(Trainer.class), mTrainersItem, update, cache, flags));
        }
      }
    }

    // Same loop for mPathExpertises; because the cache is shared, an Expertise already copied for
    // another list is linked, not copied again.
    RealmList<Expertise> mPathExpertisesList = realmObjectSource.realmGet$mPathExpertises();
    if (mPathExpertisesList != null) {
      RealmList<Expertise> mPathExpertisesRealmList = realmObjectCopy.realmGet$mPathExpertises();
      mPathExpertisesRealmList.clear();
      for (int i = 0; i < mPathExpertisesList.size(); i++) {
        Expertise mPathExpertisesItem = mPathExpertisesList.get(i);
        Expertise cachemPathExpertises = (Expertise) cache.get(mPathExpertisesItem);
        if (cachemPathExpertises != null) {
          mPathExpertisesRealmList.add(cachemPathExpertises);
        } else {
          mPathExpertisesRealmList.add(com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.ExpertiseColumnInfo) realm.getSchema().getColumnInfo(Expertise.class), mPathExpertisesItem, update, cache, flags));
        }
      }
    }

    // Same loop for mVendorExpertises, through the Expertise proxy with the shared cache.
    RealmList<Expertise> mVendorExpertisesList = realmObjectSource.realmGet$mVendorExpertises();
    if (mVendorExpertisesList != null) {
      RealmList<Expertise> mVendorExpertisesRealmList = realmObjectCopy.realmGet$mVendorExpertises();
      mVendorExpertisesRealmList.clear();
      for (int i = 0; i < mVendorExpertisesList.size(); i++) {
        Expertise mVendorExpertisesItem = mVendorExpertisesList.get(i);
        Expertise cachemVendorExpertises = (Expertise) cache.get(mVendorExpertisesItem);
        if (cachemVendorExpertises != null) {
          mVendorExpertisesRealmList.add(cachemVendorExpertises);
        } else {
          mVendorExpertisesRealmList.add(com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.ExpertiseColumnInfo) realm.getSchema().getColumnInfo(Expertise.class), mVendorExpertisesItem, update, cache, flags));
        }
      }
    }

    // Same loop for mVideos, through the Video proxy.
    RealmList<Video> mVideosList = realmObjectSource.realmGet$mVideos();
    if (mVideosList != null) {
      RealmList<Video> mVideosRealmList = realmObjectCopy.realmGet$mVideos();
      mVideosRealmList.clear();
      for (int i = 0; i < mVideosList.size(); i++) {
        Video mVideosItem = mVideosList.get(i);
        Video cachemVideos = (Video) cache.get(mVideosItem);
        if (cachemVideos != null) {
          mVideosRealmList.add(cachemVideos);
        } else {
          mVideosRealmList.add(com_elnenex_ittraining_tablet_model_VideoRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_VideoRealmProxy.VideoColumnInfo) realm.getSchema().getColumnInfo(Video.class), mVideosItem, update, cache, flags));
        }
      }
    }

    // Same loop for exams, through the Exam proxy.
    RealmList<Exam> examsList = realmObjectSource.realmGet$exams();
    if (examsList != null) {
      RealmList<Exam> examsRealmList = realmObjectCopy.realmGet$exams();
      examsRealmList.clear();
      for (int i = 0; i < examsList.size(); i++) {
        Exam examsItem = examsList.get(i);
        Exam cacheexams = (Exam) cache.get(examsItem);
        if (cacheexams != null) {
          examsRealmList.add(cacheexams);
        } else {
          examsRealmList.add(com_elnenex_ittraining_tablet_model_ExamRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_ExamRealmProxy.ExamColumnInfo) realm.getSchema().getColumnInfo(Exam.class), examsItem, update, cache, flags));
        }
      }
    }

    // Returns the new proxy, which is also what the cache now holds for the source.
    return realmObjectCopy;
  }

  /**
   * Writes the object as a new row straight through the native table, without building a proxy,
   * and returns its row index. The cache records each written object's row index so repeated or
   * cyclic references reuse it; an existing row with the same key raises a duplicate-key exception
   * instead of being overwritten.
   */
  public static long insert(Realm realm, Collection object, Map<RealmModel,Long> cache) {
    // An object already managed by this Realm file is not written again; its own row index is
    // returned and it is not added to the cache.
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(Collection.class);
    long tableNativePtr = table.getNativePtr();
    CollectionColumnInfo columnInfo = (CollectionColumnInfo) realm.getSchema().getColumnInfo(Collection.class);
    long pkColumnIndex = columnInfo.mIdIndex;
    String primaryKeyValue = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mId();
    long rowIndex = Table.NO_MATCH;
    // A null key is looked up with nativeFindFirstNull, any other key with nativeFindFirstString.
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    if (rowIndex == Table.NO_MATCH) {
      // createRowWithPrimaryKey makes the row with its key set, so the key is not written again
      // below.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    } else {
      // Any existing row with the same key, null included, counts as a duplicate for insert.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Cached before the lists are written so a linked object that points back here resolves to
    // this row rather than being inserted again.
    cache.put(object, rowIndex);
    String realmGet$mTitle = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTitle();
    // Null strings and dates are not written, leaving the new row's column as it was created.
    if (realmGet$mTitle != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mTitleIndex, rowIndex, realmGet$mTitle, false);
    }
    String realmGet$mTextDescription = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTextDescription();
    if (realmGet$mTextDescription != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mTextDescriptionIndex, rowIndex, realmGet$mTextDescription, false);
    }
    String realmGet$mDifficulty = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mDifficulty();
    if (realmGet$mDifficulty != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mDifficultyIndex, rowIndex, realmGet$mDifficulty, false);
    }
    String realmGet$mState = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mState();
    if (realmGet$mState != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mStateIndex, rowIndex, realmGet$mState, false);
    }
    java.util.Date realmGet$mReleaseDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mReleaseDate();
    if (realmGet$mReleaseDate != null) {
      // Dates are stored as millisecond timestamps taken from getTime.
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.mReleaseDateIndex, rowIndex, realmGet$mReleaseDate.getTime(), false);
    }
    java.util.Date realmGet$mRetiredAtDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mRetiredAtDate();
    if (realmGet$mRetiredAtDate != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.mRetiredAtDateIndex, rowIndex, realmGet$mRetiredAtDate.getTime(), false);
    }
    // Required integers and booleans are written unconditionally, since they cannot be null.
    Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTotalSeconds(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
    String realmGet$mCoursePng = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCoursePng();
    if (realmGet$mCoursePng != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mCoursePngIndex, rowIndex, realmGet$mCoursePng, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsArchivedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsArchived(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsPublishedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsPublished(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSkillIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isSkill(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isFreeIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isFree(), false);

    // For each list, elements already in the cache reuse their row index; the others are inserted
    // recursively by the linked model and then appended in source order. A null list writes
    // nothing.
    RealmList<Path> mPathsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPaths();
    if (mPathsList != null) {
      // The OsList is opened on the new row's mPaths column; appending here links that row to the
      // Path rows.
      OsList mPathsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathsIndex);
      for (Path mPathsItem : mPathsList) {
        Long cacheItemIndexmPaths = cache.get(mPathsItem);
        if (cacheItemIndexmPaths == null) {
          // PathRealmProxy.insert returns the new row index and records it in the shared cache.
          cacheItemIndexmPaths = com_elnenex_ittraining_tablet_model_PathRealmProxy.insert(realm, mPathsItem, cache);
        }
        mPathsOsList.addRow(cacheItemIndexmPaths);
      }
    }

    // Same cache-or-insert loop for mVendors.
    RealmList<Vendor> mVendorsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendors();
    if (mVendorsList != null) {
      OsList mVendorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorsIndex);
      for (Vendor mVendorsItem : mVendorsList) {
        Long cacheItemIndexmVendors = cache.get(mVendorsItem);
        if (cacheItemIndexmVendors == null) {
          cacheItemIndexmVendors = com_elnenex_ittraining_tablet_model_VendorRealmProxy.insert(realm, mVendorsItem, cache);
        }
        mVendorsOsList.addRow(cacheItemIndexmVendors);
      }
    }

    // Same cache-or-insert loop for mTrainers.
    RealmList<Trainer> mTrainersList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTrainers();
    if (mTrainersList != null) {
      OsList mTrainersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mTrainersIndex);
      for (Trainer mTrainersItem : mTrainersList) {
        Long cacheItemIndexmTrainers = cache.get(mTrainersItem);
        if (cacheItemIndexmTrainers == null) {
          cacheItemIndexmTrainers = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insert(realm, mTrainersItem, cache);
        }
        mTrainersOsList.addRow(cacheItemIndexmTrainers);
      }
    }

    // Same cache-or-insert loop for mPathExpertises, inserting Expertise rows as needed.
    RealmList<Expertise> mPathExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPathExpertises();
    if (mPathExpertisesList != null) {
      OsList mPathExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathExpertisesIndex);
      for (Expertise mPathExpertisesItem : mPathExpertisesList) {
        Long cacheItemIndexmPathExpertises = cache.get(mPathExpertisesItem);
        if (cacheItemIndexmPathExpertises == null) {
          cacheItemIndexmPathExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, mPathExpertisesItem, cache);
        }
        mPathExpertisesOsList.addRow(cacheItemIndexmPathExpertises);
      }
    }

    // Same cache-or-insert loop for mVendorExpertises; an Expertise inserted for mPathExpertises
    // is found in the cache here.
    RealmList<Expertise> mVendorExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendorExpertises();
    if (mVendorExpertisesList != null) {
      OsList mVendorExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorExpertisesIndex);
      for (Expertise mVendorExpertisesItem : mVendorExpertisesList) {
        Long cacheItemIndexmVendorExpertises = cache.get(mVendorExpertisesItem);
        if (cacheItemIndexmVendorExpertises == null) {
          cacheItemIndexmVendorExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, mVendorExpertisesItem, cache);
        }
        mVendorExpertisesOsList.addRow(cacheItemIndexmVendorExpertises);
      }
    }

    // Same cache-or-insert loop for mVideos.
    RealmList<Video> mVideosList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVideos();
    if (mVideosList != null) {
      OsList mVideosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVideosIndex);
      for (Video mVideosItem : mVideosList) {
        Long cacheItemIndexmVideos = cache.get(mVideosItem);
        if (cacheItemIndexmVideos == null) {
          cacheItemIndexmVideos = com_elnenex_ittraining_tablet_model_VideoRealmProxy.insert(realm, mVideosItem, cache);
        }
        mVideosOsList.addRow(cacheItemIndexmVideos);
      }
    }

    // Same cache-or-insert loop for exams.
    RealmList<Exam> examsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$exams();
    if (examsList != null) {
      OsList examsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.examsIndex);
      for (Exam examsItem : examsList) {
        Long cacheItemIndexexams = cache.get(examsItem);
        if (cacheItemIndexexams == null) {
          cacheItemIndexexams = com_elnenex_ittraining_tablet_model_ExamRealmProxy.insert(realm, examsItem, cache);
        }
        examsOsList.addRow(cacheItemIndexexams);
      }
    }
    return rowIndex;
  }

  /**
   * Bulk form of insert over an iterator: the table, native pointer and column info are fetched
   * once, and each object goes through the same steps as the single-object insert.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(Collection.class);
    long tableNativePtr = table.getNativePtr();
    CollectionColumnInfo columnInfo = (CollectionColumnInfo) realm.getSchema().getColumnInfo(Collection.class);
    long pkColumnIndex = columnInfo.mIdIndex;
    Collection object = null;
    while (objects.hasNext()) {
      // Each element must be a Collection, as the cast throws ClassCastException otherwise.
      object = (Collection) objects.next();
      // Objects already written in this call, such as the same instance appearing twice in the
      // iterator or one reached earlier through a link, are skipped.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          // A managed object of this Realm is only recorded in the cache with its own row index.
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        String primaryKeyValue = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
          // As in the single-object insert, a key already present raises the duplicate-key
          // exception and stops the remaining objects.
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before its lists are written, so cycles through linked objects resolve to this
        // row.
        cache.put(object, rowIndex);
        String realmGet$mTitle = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTitle();
        if (realmGet$mTitle != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mTitleIndex, rowIndex, realmGet$mTitle, false);
        }
        String realmGet$mTextDescription = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTextDescription();
        if (realmGet$mTextDescription != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mTextDescriptionIndex, rowIndex, realmGet$mTextDescription, false);
        }
        String realmGet$mDifficulty = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mDifficulty();
        if (realmGet$mDifficulty != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mDifficultyIndex, rowIndex, realmGet$mDifficulty, false);
        }
        String realmGet$mState = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mState();
        if (realmGet$mState != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mStateIndex, rowIndex, realmGet$mState, false);
        }
        java.util.Date realmGet$mReleaseDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mReleaseDate();
        if (realmGet$mReleaseDate != null) {
          Table.nativeSetTimestamp(tableNativePtr, columnInfo.mReleaseDateIndex, rowIndex, realmGet$mReleaseDate.getTime(), false);
        }
        java.util.Date realmGet$mRetiredAtDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mRetiredAtDate();
        if (realmGet$mRetiredAtDate != null) {
          Table.nativeSetTimestamp(tableNativePtr, columnInfo.mRetiredAtDateIndex, rowIndex, realmGet$mRetiredAtDate.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTotalSeconds(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
        String realmGet$mCoursePng = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCoursePng();
        if (realmGet$mCoursePng != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mCoursePngIndex, rowIndex, realmGet$mCoursePng, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsArchivedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsArchived(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsPublishedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsPublished(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSkillIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isSkill(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFreeIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isFree(), false);

        // List handling matches the single-object insert: cache hit reuses a row index, miss
        // inserts through the linked proxy.
        RealmList<Path> mPathsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPaths();
        if (mPathsList != null) {
          OsList mPathsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathsIndex);
          for (Path mPathsItem : mPathsList) {
            Long cacheItemIndexmPaths = cache.get(mPathsItem);
            if (cacheItemIndexmPaths == null) {
              cacheItemIndexmPaths = com_elnenex_ittraining_tablet_model_PathRealmProxy.insert(realm, mPathsItem, cache);
            }
            mPathsOsList.addRow(cacheItemIndexmPaths);
          }
        }

        RealmList<Vendor> mVendorsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendors();
        if (mVendorsList != null) {
          OsList mVendorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorsIndex);
          for (Vendor mVendorsItem : mVendorsList) {
            Long cacheItemIndexmVendors = cache.get(mVendorsItem);
            if (cacheItemIndexmVendors == null) {
              cacheItemIndexmVendors = com_elnenex_ittraining_tablet_model_VendorRealmProxy.insert(realm, mVendorsItem, cache);
            }
            mVendorsOsList.addRow(cacheItemIndexmVendors);
          }
        }

        RealmList<Trainer> mTrainersList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTrainers();
        if (mTrainersList != null) {
          OsList mTrainersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mTrainersIndex);
          for (Trainer mTrainersItem : mTrainersList) {
            Long cacheItemIndexmTrainers = cache.get(mTrainersItem);
            if (cacheItemIndexmTrainers == null) {
              cacheItemIndexmTrainers = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insert(realm, mTrainersItem, cache);
            }
            mTrainersOsList.addRow(cacheItemIndexmTrainers);
          }
        }

        RealmList<Expertise> mPathExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPathExpertises();
        if (mPathExpertisesList != null) {
          OsList mPathExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathExpertisesIndex);
          for (Expertise mPathExpertisesItem : mPathExpertisesList) {
            Long cacheItemIndexmPathExpertises = cache.get(mPathExpertisesItem);
            if (cacheItemIndexmPathExpertises == null) {
              cacheItemIndexmPathExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, mPathExpertisesItem, cache);
            }
            mPathExpertisesOsList.addRow(cacheItemIndexmPathExpertises);
          }
        }

        RealmList<Expertise> mVendorExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendorExpertises();
        if (mVendorExpertisesList != null) {
          OsList mVendorExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorExpertisesIndex);
          for (Expertise mVendorExpertisesItem : mVendorExpertisesList) {
            Long cacheItemIndexmVendorExpertises = cache.get(mVendorExpertisesItem);
            if (cacheItemIndexmVendorExpertises == null) {
              cacheItemIndexmVendorExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, mVendorExpertisesItem, cache);
            }
            mVendorExpertisesOsList.addRow(cacheItemIndexmVendorExpertises);
          }
        }

        RealmList<Video> mVideosList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVideos();
        if (mVideosList != null) {
          OsList mVideosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVideosIndex);
          for (Video mVideosItem : mVideosList) {
            Long cacheItemIndexmVideos = cache.get(mVideosItem);
            if (cacheItemIndexmVideos == null) {
              cacheItemIndexmVideos = com_elnenex_ittraining_tablet_model_VideoRealmProxy.insert(realm, mVideosItem, cache);
            }
            mVideosOsList.addRow(cacheItemIndexmVideos);
          }
        }

        RealmList<Exam> examsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$exams();
        if (examsList != null) {
          OsList examsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.examsIndex);
          for (Exam examsItem : examsList) {
            Long cacheItemIndexexams = cache.get(examsItem);
            if (cacheItemIndexexams == null) {
              cacheItemIndexexams = com_elnenex_ittraining_tablet_model_ExamRealmProxy.insert(realm, examsItem, cache);
            }
            examsOsList.addRow(cacheItemIndexexams);
          }
        }
      }
    }
  }

  /**
   * Like insert, but a row with the same key is reused and overwritten instead of raising an
   * error, and every non-key column is written, nulls included, so no old value remains from the
   * row's previous contents.
   */
  public static long insertOrUpdate(Realm realm, Collection object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(Collection.class);
    long tableNativePtr = table.getNativePtr();
    CollectionColumnInfo columnInfo = (CollectionColumnInfo) realm.getSchema().getColumnInfo(Collection.class);
    long pkColumnIndex = columnInfo.mIdIndex;
    String primaryKeyValue = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mId();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // Only a missing key creates a row; a found row is updated in place.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    }
    // Cached before any list is written so cyclic links resolve to this row.
    cache.put(object, rowIndex);
    String realmGet$mTitle = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTitle();
    if (realmGet$mTitle != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mTitleIndex, rowIndex, realmGet$mTitle, false);
    } else {
      // An explicit null is written because an existing row may still hold an older value.
      Table.nativeSetNull(tableNativePtr, columnInfo.mTitleIndex, rowIndex, false);
    }
    String realmGet$mTextDescription = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTextDescription();
    if (realmGet$mTextDescription != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mTextDescriptionIndex, rowIndex, realmGet$mTextDescription, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mTextDescriptionIndex, rowIndex, false);
    }
    String realmGet$mDifficulty = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mDifficulty();
    if (realmGet$mDifficulty != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mDifficultyIndex, rowIndex, realmGet$mDifficulty, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mDifficultyIndex, rowIndex, false);
    }
    String realmGet$mState = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mState();
    if (realmGet$mState != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mStateIndex, rowIndex, realmGet$mState, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mStateIndex, rowIndex, false);
    }
    java.util.Date realmGet$mReleaseDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mReleaseDate();
    if (realmGet$mReleaseDate != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.mReleaseDateIndex, rowIndex, realmGet$mReleaseDate.getTime(), false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mReleaseDateIndex, rowIndex, false);
    }
    java.util.Date realmGet$mRetiredAtDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mRetiredAtDate();
    if (realmGet$mRetiredAtDate != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.mRetiredAtDateIndex, rowIndex, realmGet$mRetiredAtDate.getTime(), false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mRetiredAtDateIndex, rowIndex, false);
    }
    // Required integers and booleans overwrite the stored values directly.
    Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTotalSeconds(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
    String realmGet$mCoursePng = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCoursePng();
    if (realmGet$mCoursePng != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.mCoursePngIndex, rowIndex, realmGet$mCoursePng, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.mCoursePngIndex, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsArchivedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsArchived(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsPublishedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsPublished(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSkillIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isSkill(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isFreeIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isFree(), false);

    // The row's list is compared with the source: equal sizes are overwritten position by
    // position, otherwise the stored list is emptied and refilled, and a null source list empties
    // it. Elements resolve through the cache or are inserted or updated recursively.
    OsList mPathsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathsIndex);
    RealmList<Path> mPathsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPaths();
    // Example: stored [A,B] and source [B,C] become [B,C] through two setRow calls with no
    // removal; source [C] clears the list and adds one entry.
    if (mPathsList != null && mPathsList.size() == mPathsOsList.size()) {
      int objectCount = mPathsList.size();
      for (int i = 0; i < objectCount; i++) {
        Path mPathsItem = mPathsList.get(i);
        Long cacheItemIndexmPaths = cache.get(mPathsItem);
        if (cacheItemIndexmPaths == null) {
          // Recursion uses insertOrUpdate, so linked Path rows with matching keys are overwritten,
          // not rejected.
          cacheItemIndexmPaths = com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, mPathsItem, cache);
        }
        mPathsOsList.setRow(i, cacheItemIndexmPaths);
      }
    } else {
      // Reached for a null source or a size change; removeAll unlinks the entries without deleting
      // the linked rows.
      mPathsOsList.removeAll();
      if (mPathsList != null) {
        for (Path mPathsItem : mPathsList) {
          Long cacheItemIndexmPaths = cache.get(mPathsItem);
          if (cacheItemIndexmPaths == null) {
            cacheItemIndexmPaths = com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, mPathsItem, cache);
          }
          mPathsOsList.addRow(cacheItemIndexmPaths);
        }
      }
    }

    // Same size-compare update for mVendors, recursing through the Vendor proxy's insertOrUpdate.
    OsList mVendorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorsIndex);
    RealmList<Vendor> mVendorsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendors();
    if (mVendorsList != null && mVendorsList.size() == mVendorsOsList.size()) {
      int objectCount = mVendorsList.size();
      for (int i = 0; i < objectCount; i++) {
        Vendor mVendorsItem = mVendorsList.get(i);
        Long cacheItemIndexmVendors = cache.get(mVendorsItem);
        if (cacheItemIndexmVendors == null) {
          cacheItemIndexmVendors = com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, mVendorsItem, cache);
        }
        mVendorsOsList.setRow(i, cacheItemIndexmVendors);
      }
    } else {
      mVendorsOsList.removeAll();
      if (mVendorsList != null) {
        for (Vendor mVendorsItem : mVendorsList) {
          Long cacheItemIndexmVendors = cache.get(mVendorsItem);
          if (cacheItemIndexmVendors == null) {
            cacheItemIndexmVendors = com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, mVendorsItem, cache);
          }
          mVendorsOsList.addRow(cacheItemIndexmVendors);
        }
      }
    }

    // Same size-compare update for mTrainers.
    OsList mTrainersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mTrainersIndex);
    RealmList<Trainer> mTrainersList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTrainers();
    if (mTrainersList != null && mTrainersList.size() == mTrainersOsList.size()) {
      int objectCount = mTrainersList.size();
      for (int i = 0; i < objectCount; i++) {
        Trainer mTrainersItem = mTrainersList.get(i);
        Long cacheItemIndexmTrainers = cache.get(mTrainersItem);
        if (cacheItemIndexmTrainers == null) {
          cacheItemIndexmTrainers = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, mTrainersItem, cache);
        }
        mTrainersOsList.setRow(i, cacheItemIndexmTrainers);
      }
    } else {
      mTrainersOsList.removeAll();
      if (mTrainersList != null) {
        for (Trainer mTrainersItem : mTrainersList) {
          Long cacheItemIndexmTrainers = cache.get(mTrainersItem);
          if (cacheItemIndexmTrainers == null) {
            cacheItemIndexmTrainers = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, mTrainersItem, cache);
          }
          mTrainersOsList.addRow(cacheItemIndexmTrainers);
        }
      }
    }

    // Same size-compare update for mPathExpertises, recursing through the Expertise proxy.
    OsList mPathExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathExpertisesIndex);
    RealmList<Expertise> mPathExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPathExpertises();
    if (mPathExpertisesList != null && mPathExpertisesList.size() == mPathExpertisesOsList.size()) {
      int objectCount = mPathExpertisesList.size();
      for (int i = 0; i < objectCount; i++) {
        Expertise mPathExpertisesItem = mPathExpertisesList.get(i);
        Long cacheItemIndexmPathExpertises = cache.get(mPathExpertisesItem);
        if (cacheItemIndexmPathExpertises == null) {
          cacheItemIndexmPathExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mPathExpertisesItem, cache);
        }
        mPathExpertisesOsList.setRow(i, cacheItemIndexmPathExpertises);
      }
    } else {
      mPathExpertisesOsList.removeAll();
      if (mPathExpertisesList != null) {
        for (Expertise mPathExpertisesItem : mPathExpertisesList) {
          Long cacheItemIndexmPathExpertises = cache.get(mPathExpertisesItem);
          if (cacheItemIndexmPathExpertises == null) {
            cacheItemIndexmPathExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mPathExpertisesItem, cache);
          }
          mPathExpertisesOsList.addRow(cacheItemIndexmPathExpertises);
        }
      }
    }

    // Same size-compare update for mVendorExpertises; the cache shares Expertise rows already
    // written for mPathExpertises.
    OsList mVendorExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorExpertisesIndex);
    RealmList<Expertise> mVendorExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendorExpertises();
    if (mVendorExpertisesList != null && mVendorExpertisesList.size() == mVendorExpertisesOsList.size()) {
      int objectCount = mVendorExpertisesList.size();
      for (int i = 0; i < objectCount; i++) {
        Expertise mVendorExpertisesItem = mVendorExpertisesList.get(i);
        Long cacheItemIndexmVendorExpertises = cache.get(mVendorExpertisesItem);
        if (cacheItemIndexmVendorExpertises == null) {
          cacheItemIndexmVendorExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mVendorExpertisesItem, cache);
        }
        mVendorExpertisesOsList.setRow(i, cacheItemIndexmVendorExpertises);
      }
    } else {
      mVendorExpertisesOsList.removeAll();
      if (mVendorExpertisesList != null) {
        for (Expertise mVendorExpertisesItem : mVendorExpertisesList) {
          Long cacheItemIndexmVendorExpertises = cache.get(mVendorExpertisesItem);
          if (cacheItemIndexmVendorExpertises == null) {
            cacheItemIndexmVendorExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mVendorExpertisesItem, cache);
          }
          mVendorExpertisesOsList.addRow(cacheItemIndexmVendorExpertises);
        }
      }
    }

    // Same size-compare update for mVideos.
    OsList mVideosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVideosIndex);
    RealmList<Video> mVideosList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVideos();
    if (mVideosList != null && mVideosList.size() == mVideosOsList.size()) {
      int objectCount = mVideosList.size();
      for (int i = 0; i < objectCount; i++) {
        Video mVideosItem = mVideosList.get(i);
        Long cacheItemIndexmVideos = cache.get(mVideosItem);
        if (cacheItemIndexmVideos == null) {
          cacheItemIndexmVideos = com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, mVideosItem, cache);
        }
        mVideosOsList.setRow(i, cacheItemIndexmVideos);
      }
    } else {
      mVideosOsList.removeAll();
      if (mVideosList != null) {
        for (Video mVideosItem : mVideosList) {
          Long cacheItemIndexmVideos = cache.get(mVideosItem);
          if (cacheItemIndexmVideos == null) {
            cacheItemIndexmVideos = com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, mVideosItem, cache);
          }
          mVideosOsList.addRow(cacheItemIndexmVideos);
        }
      }
    }

    // Same size-compare update for exams.
    OsList examsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.examsIndex);
    RealmList<Exam> examsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$exams();
    if (examsList != null && examsList.size() == examsOsList.size()) {
      int objectCount = examsList.size();
      for (int i = 0; i < objectCount; i++) {
        Exam examsItem = examsList.get(i);
        Long cacheItemIndexexams = cache.get(examsItem);
        if (cacheItemIndexexams == null) {
          cacheItemIndexexams = com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, examsItem, cache);
        }
        examsOsList.setRow(i, cacheItemIndexexams);
      }
    } else {
      examsOsList.removeAll();
      if (examsList != null) {
        for (Exam examsItem : examsList) {
          Long cacheItemIndexexams = cache.get(examsItem);
          if (cacheItemIndexexams == null) {
            cacheItemIndexexams = com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, examsItem, cache);
          }
          examsOsList.addRow(cacheItemIndexexams);
        }
      }
    }
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate: shared lookups are fetched once, objects already in the cache are
   * skipped, and each remaining object is written as in the single-object version.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(Collection.class);
    long tableNativePtr = table.getNativePtr();
    CollectionColumnInfo columnInfo = (CollectionColumnInfo) realm.getSchema().getColumnInfo(Collection.class);
    long pkColumnIndex = columnInfo.mIdIndex;
    Collection object = null;
    while (objects.hasNext()) {
      object = (Collection) objects.next();
      // Skipping cached objects keeps one instance from being written twice in the same call.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          // Managed objects of this Realm are only recorded in the cache, not rewritten.
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        String primaryKeyValue = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          // A found row is reused, so two different objects with the same key in one call end with
          // the values of the later one.
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$mTitle = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTitle();
        if (realmGet$mTitle != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mTitleIndex, rowIndex, realmGet$mTitle, false);
        } else {
          // Nulls are written explicitly, as in the single-object version, to clear values left
          // from earlier contents.
          Table.nativeSetNull(tableNativePtr, columnInfo.mTitleIndex, rowIndex, false);
        }
        String realmGet$mTextDescription = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTextDescription();
        if (realmGet$mTextDescription != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mTextDescriptionIndex, rowIndex, realmGet$mTextDescription, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.mTextDescriptionIndex, rowIndex, false);
        }
        String realmGet$mDifficulty = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mDifficulty();
        if (realmGet$mDifficulty != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mDifficultyIndex, rowIndex, realmGet$mDifficulty, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.mDifficultyIndex, rowIndex, false);
        }
        String realmGet$mState = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mState();
        if (realmGet$mState != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mStateIndex, rowIndex, realmGet$mState, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.mStateIndex, rowIndex, false);
        }
        java.util.Date realmGet$mReleaseDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mReleaseDate();
        if (realmGet$mReleaseDate != null) {
          Table.nativeSetTimestamp(tableNativePtr, columnInfo.mReleaseDateIndex, rowIndex, realmGet$mReleaseDate.getTime(), false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.mReleaseDateIndex, rowIndex, false);
        }
        java.util.Date realmGet$mRetiredAtDate = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mRetiredAtDate();
        if (realmGet$mRetiredAtDate != null) {
          Table.nativeSetTimestamp(tableNativePtr, columnInfo.mRetiredAtDateIndex, rowIndex, realmGet$mRetiredAtDate.getTime(), false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.mRetiredAtDateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mTotalSecondsIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTotalSeconds(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCompletedVideosIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCompletedVideos(), false);
        String realmGet$mCoursePng = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mCoursePng();
        if (realmGet$mCoursePng != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.mCoursePngIndex, rowIndex, realmGet$mCoursePng, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.mCoursePngIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsArchivedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsArchived(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsPublishedIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mIsPublished(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSkillIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isSkill(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFreeIndex, rowIndex, ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$isFree(), false);

        // Lists use the same rule as the single-object insertOrUpdate: overwrite slots when sizes
        // match, otherwise clear and rebuild.
        OsList mPathsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathsIndex);
        RealmList<Path> mPathsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPaths();
        if (mPathsList != null && mPathsList.size() == mPathsOsList.size()) {
          int objectCount = mPathsList.size();
          for (int i = 0; i < objectCount; i++) {
            Path mPathsItem = mPathsList.get(i);
            Long cacheItemIndexmPaths = cache.get(mPathsItem);
            if (cacheItemIndexmPaths == null) {
              cacheItemIndexmPaths = com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, mPathsItem, cache);
            }
            mPathsOsList.setRow(i, cacheItemIndexmPaths);
          }
        } else {
          mPathsOsList.removeAll();
          if (mPathsList != null) {
            for (Path mPathsItem : mPathsList) {
              Long cacheItemIndexmPaths = cache.get(mPathsItem);
              if (cacheItemIndexmPaths == null) {
                cacheItemIndexmPaths = com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, mPathsItem, cache);
              }
              mPathsOsList.addRow(cacheItemIndexmPaths);
            }
          }
        }

        OsList mVendorsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorsIndex);
        RealmList<Vendor> mVendorsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendors();
        if (mVendorsList != null && mVendorsList.size() == mVendorsOsList.size()) {
          int objectCount = mVendorsList.size();
          for (int i = 0; i < objectCount; i++) {
            Vendor mVendorsItem = mVendorsList.get(i);
            Long cacheItemIndexmVendors = cache.get(mVendorsItem);
            if (cacheItemIndexmVendors == null) {
              cacheItemIndexmVendors = com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, mVendorsItem, cache);
            }
            mVendorsOsList.setRow(i, cacheItemIndexmVendors);
          }
        } else {
          mVendorsOsList.removeAll();
          if (mVendorsList != null) {
            for (Vendor mVendorsItem : mVendorsList) {
              Long cacheItemIndexmVendors = cache.get(mVendorsItem);
              if (cacheItemIndexmVendors == null) {
                cacheItemIndexmVendors = com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, mVendorsItem, cache);
              }
              mVendorsOsList.addRow(cacheItemIndexmVendors);
            }
          }
        }

        OsList mTrainersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mTrainersIndex);
        RealmList<Trainer> mTrainersList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mTrainers();
        if (mTrainersList != null && mTrainersList.size() == mTrainersOsList.size()) {
          int objectCount = mTrainersList.size();
          for (int i = 0; i < objectCount; i++) {
            Trainer mTrainersItem = mTrainersList.get(i);
            Long cacheItemIndexmTrainers = cache.get(mTrainersItem);
            if (cacheItemIndexmTrainers == null) {
              cacheItemIndexmTrainers = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, mTrainersItem, cache);
            }
            mTrainersOsList.setRow(i, cacheItemIndexmTrainers);
          }
        } else {
          mTrainersOsList.removeAll();
          if (mTrainersList != null) {
            for (Trainer mTrainersItem : mTrainersList) {
              Long cacheItemIndexmTrainers = cache.get(mTrainersItem);
              if (cacheItemIndexmTrainers == null) {
                cacheItemIndexmTrainers = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, mTrainersItem, cache);
              }
              mTrainersOsList.addRow(cacheItemIndexmTrainers);
            }
          }
        }

        OsList mPathExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mPathExpertisesIndex);
        RealmList<Expertise> mPathExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mPathExpertises();
        if (mPathExpertisesList != null && mPathExpertisesList.size() == mPathExpertisesOsList.size()) {
          int objectCount = mPathExpertisesList.size();
          for (int i = 0; i < objectCount; i++) {
            Expertise mPathExpertisesItem = mPathExpertisesList.get(i);
            Long cacheItemIndexmPathExpertises = cache.get(mPathExpertisesItem);
            if (cacheItemIndexmPathExpertises == null) {
              cacheItemIndexmPathExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mPathExpertisesItem, cache);
            }
            mPathExpertisesOsList.setRow(i, cacheItemIndexmPathExpertises);
          }
        } else {
          mPathExpertisesOsList.removeAll();
          if (mPathExpertisesList != null) {
            for (Expertise mPathExpertisesItem : mPathExpertisesList) {
              Long cacheItemIndexmPathExpertises = cache.get(mPathExpertisesItem);
              if (cacheItemIndexmPathExpertises == null) {
                cacheItemIndexmPathExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mPathExpertisesItem, cache);
              }
              mPathExpertisesOsList.addRow(cacheItemIndexmPathExpertises);
            }
          }
        }

        OsList mVendorExpertisesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVendorExpertisesIndex);
        RealmList<Expertise> mVendorExpertisesList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVendorExpertises();
        if (mVendorExpertisesList != null && mVendorExpertisesList.size() == mVendorExpertisesOsList.size()) {
          int objectCount = mVendorExpertisesList.size();
          for (int i = 0; i < objectCount; i++) {
            Expertise mVendorExpertisesItem = mVendorExpertisesList.get(i);
            Long cacheItemIndexmVendorExpertises = cache.get(mVendorExpertisesItem);
            if (cacheItemIndexmVendorExpertises == null) {
              cacheItemIndexmVendorExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mVendorExpertisesItem, cache);
            }
            mVendorExpertisesOsList.setRow(i, cacheItemIndexmVendorExpertises);
          }
        } else {
          mVendorExpertisesOsList.removeAll();
          if (mVendorExpertisesList != null) {
            for (Expertise mVendorExpertisesItem : mVendorExpertisesList) {
              Long cacheItemIndexmVendorExpertises = cache.get(mVendorExpertisesItem);
              if (cacheItemIndexmVendorExpertises == null) {
                cacheItemIndexmVendorExpertises = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, mVendorExpertisesItem, cache);
              }
              mVendorExpertisesOsList.addRow(cacheItemIndexmVendorExpertises);
            }
          }
        }

        OsList mVideosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.mVideosIndex);
        RealmList<Video> mVideosList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$mVideos();
        if (mVideosList != null && mVideosList.size() == mVideosOsList.size()) {
          int objectCount = mVideosList.size();
          for (int i = 0; i < objectCount; i++) {
            Video mVideosItem = mVideosList.get(i);
            Long cacheItemIndexmVideos = cache.get(mVideosItem);
            if (cacheItemIndexmVideos == null) {
              cacheItemIndexmVideos = com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, mVideosItem, cache);
            }
            mVideosOsList.setRow(i, cacheItemIndexmVideos);
          }
        } else {
          mVideosOsList.removeAll();
          if (mVideosList != null) {
            for (Video mVideosItem : mVideosList) {
              Long cacheItemIndexmVideos = cache.get(mVideosItem);
              if (cacheItemIndexmVideos == null) {
                cacheItemIndexmVideos = com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, mVideosItem, cache);
              }
              mVideosOsList.addRow(cacheItemIndexmVideos);
            }
          }
        }

        OsList examsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.examsIndex);
        RealmList<Exam> examsList = ((com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) object).realmGet$exams();
        if (examsList != null && examsList.size() == examsOsList.size()) {
          int objectCount = examsList.size();
          for (int i = 0; i < objectCount; i++) {
            Exam examsItem = examsList.get(i);
            Long cacheItemIndexexams = cache.get(examsItem);
            if (cacheItemIndexexams == null) {
              cacheItemIndexexams = com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, examsItem, cache);
            }
            examsOsList.setRow(i, cacheItemIndexexams);
          }
        } else {
          examsOsList.removeAll();
          if (examsList != null) {
            for (Exam examsItem : examsList) {
              Long cacheItemIndexexams = cache.get(examsItem);
              if (cacheItemIndexexams == null) {
                cacheItemIndexexams = com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, examsItem, cache);
              }
              examsOsList.addRow(cacheItemIndexexams);
            }
          }
        }
      }
    }
  }

  /**
   * Builds an unmanaged copy of a managed Collection and, through the linked proxies, of its
   * lists, stopping at maxDepth. The cache maps each managed object to its copy and the shallowest
   * depth it was copied at, so shared or cyclic links produce one copy per object.
   */
  public static Collection createDetachedCopy(Collection realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Past the depth limit, or for a null source, no copy is made and the caller stores null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Collection unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Collection();
      // A new copy is cached before its fields are filled, so a cycle back to this object finds it
      // instead of recursing forever.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // A copy made at the same or a shallower depth already reaches at least as deep, so it is
        // returned as it is.
        return (Collection) cachedObject.object;
      }
      // Met again closer to the root: the same copy is refilled below and its lists can now go
      // deeper; first reached at depth 2 with maxDepth 2 its lists were null, reached later at
      // depth 1 they are copied with children at depth 2.
      unmanagedObject = (Collection) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) unmanagedObject;
    com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) realmObject;
    // Scalar fields are copied at every depth, maxDepth included; only lists depend on the depth.
    unmanagedCopy.realmSet$mId(realmSource.realmGet$mId());
    unmanagedCopy.realmSet$mTitle(realmSource.realmGet$mTitle());
    unmanagedCopy.realmSet$mTextDescription(realmSource.realmGet$mTextDescription());
    unmanagedCopy.realmSet$mDifficulty(realmSource.realmGet$mDifficulty());
    unmanagedCopy.realmSet$mState(realmSource.realmGet$mState());
    unmanagedCopy.realmSet$mReleaseDate(realmSource.realmGet$mReleaseDate());
    unmanagedCopy.realmSet$mRetiredAtDate(realmSource.realmGet$mRetiredAtDate());
    unmanagedCopy.realmSet$mTotalSeconds(realmSource.realmGet$mTotalSeconds());
    unmanagedCopy.realmSet$mCompletedVideos(realmSource.realmGet$mCompletedVideos());
    unmanagedCopy.realmSet$mCoursePng(realmSource.realmGet$mCoursePng());
    unmanagedCopy.realmSet$mIsArchived(realmSource.realmGet$mIsArchived());
    unmanagedCopy.realmSet$mIsPublished(realmSource.realmGet$mIsPublished());
    unmanagedCopy.realmSet$isSkill(realmSource.realmGet$isSkill());
    unmanagedCopy.realmSet$isFree(realmSource.realmGet$isFree());

    // Deep copy of mPaths
    if (currentDepth == maxDepth) {
      // At maxDepth the list is set to null, not to an empty list.
      unmanagedCopy.realmSet$mPaths(null);
    } else {
      RealmList<Path> managedmPathsList = realmSource.realmGet$mPaths();
      RealmList<Path> unmanagedmPathsList = new RealmList<Path>();
      unmanagedCopy.realmSet$mPaths(unmanagedmPathsList);
      int nextDepth = currentDepth + 1;
      // The size is read once from the managed list before the loop.
      int size = managedmPathsList.size();
      for (int i = 0; i < size; i++) {
        // Children are copied at currentDepth + 1 through the Path proxy, sharing the cache; with
        // maxDepth 1 a root at depth 0 gets children at depth 1 whose own lists stay null.
        Path item = com_elnenex_ittraining_tablet_model_PathRealmProxy.createDetachedCopy(managedmPathsList.get(i), nextDepth, maxDepth, cache);
        unmanagedmPathsList.add(item);
      }
    }

    // Deep copy of mVendors
    if (currentDepth == maxDepth) {
      // Same depth cut-off as mPaths, for mVendors.
      unmanagedCopy.realmSet$mVendors(null);
    } else {
      RealmList<Vendor> managedmVendorsList = realmSource.realmGet$mVendors();
      RealmList<Vendor> unmanagedmVendorsList = new RealmList<Vendor>();
      unmanagedCopy.realmSet$mVendors(unmanagedmVendorsList);
      int nextDepth = currentDepth + 1;
      int size = managedmVendorsList.size();
      for (int i = 0; i < size; i++) {
        // Vendor children are copied one level down with the shared cache.
        Vendor item = com_elnenex_ittraining_tablet_model_VendorRealmProxy.createDetachedCopy(managedmVendorsList.get(i), nextDepth, maxDepth, cache);
        unmanagedmVendorsList.add(item);
      }
    }

    // Deep copy of mTrainers
    if (currentDepth == maxDepth) {
      // Same depth cut-off for mTrainers.
      unmanagedCopy.realmSet$mTrainers(null);
    } else {
      RealmList<Trainer> managedmTrainersList = realmSource.realmGet$mTrainers();
      RealmList<Trainer> unmanagedmTrainersList = new RealmList<Trainer>();
      unmanagedCopy.realmSet$mTrainers(unmanagedmTrainersList);
      int nextDepth = currentDepth + 1;
      int size = managedmTrainersList.size();
      for (int i = 0; i < size; i++) {
        // Trainer children are copied one level down with the shared cache.
        Trainer item = com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createDetachedCopy(managedmTrainersList.get(i), nextDepth, maxDepth, cache);
        unmanagedmTrainersList.add(item);
      }
    }

    // Deep copy of mPathExpertises
    if (currentDepth == maxDepth) {
      // Same depth cut-off for mPathExpertises.
      unmanagedCopy.realmSet$mPathExpertises(null);
    } else {
      RealmList<Expertise> managedmPathExpertisesList = realmSource.realmGet$mPathExpertises();
      RealmList<Expertise> unmanagedmPathExpertisesList = new RealmList<Expertise>();
      unmanagedCopy.realmSet$mPathExpertises(unmanagedmPathExpertisesList);
      int nextDepth = currentDepth + 1;
      int size = managedmPathExpertisesList.size();
      for (int i = 0; i < size; i++) {
        // Expertise children go through the shared cache, so one Expertise in both expertise lists
        // yields one unmanaged object.
        Expertise item = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createDetachedCopy(managedmPathExpertisesList.get(i), nextDepth, maxDepth, cache);
        unmanagedmPathExpertisesList.add(item);
      }
    }

    // Deep copy of mVendorExpertises
    if (currentDepth == maxDepth) {
      // Same depth cut-off for mVendorExpertises.
      unmanagedCopy.realmSet$mVendorExpertises(null);
    } else {
      RealmList<Expertise> managedmVendorExpertisesList = realmSource.realmGet$mVendorExpertises();
      RealmList<Expertise> unmanagedmVendorExpertisesList = new RealmList<Expertise>();
      unmanagedCopy.realmSet$mVendorExpertises(unmanagedmVendorExpertisesList);
      int nextDepth = currentDepth + 1;
      int size = managedmVendorExpertisesList.size();
      for (int i = 0; i < size; i++) {
        Expertise item = com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createDetachedCopy(managedmVendorExpertisesList.get(i), nextDepth, maxDepth, cache);
        unmanagedmVendorExpertisesList.add(item);
      }
    }

    // Deep copy of mVideos
    if (currentDepth == maxDepth) {
      // Same depth cut-off for mVideos.
      unmanagedCopy.realmSet$mVideos(null);
    } else {
      RealmList<Video> managedmVideosList = realmSource.realmGet$mVideos();
      RealmList<Video> unmanagedmVideosList = new RealmList<Video>();
      unmanagedCopy.realmSet$mVideos(unmanagedmVideosList);
      int nextDepth = currentDepth + 1;
      int size = managedmVideosList.size();
      for (int i = 0; i < size; i++) {
        // Video children are copied one level down with the shared cache.
        Video item = com_elnenex_ittraining_tablet_model_VideoRealmProxy.createDetachedCopy(managedmVideosList.get(i), nextDepth, maxDepth, cache);
        unmanagedmVideosList.add(item);
      }
    }

    // Deep copy of exams
    if (currentDepth == maxDepth) {
      // Same depth cut-off for exams.
      unmanagedCopy.realmSet$exams(null);
    } else {
      RealmList<Exam> managedexamsList = realmSource.realmGet$exams();
      RealmList<Exam> unmanagedexamsList = new RealmList<Exam>();
      unmanagedCopy.realmSet$exams(unmanagedexamsList);
      int nextDepth = currentDepth + 1;
      int size = managedexamsList.size();
      for (int i = 0; i < size; i++) {
        // Exam children are copied one level down with the shared cache.
        Exam item = com_elnenex_ittraining_tablet_model_ExamRealmProxy.createDetachedCopy(managedexamsList.get(i), nextDepth, maxDepth, cache);
        unmanagedexamsList.add(item);
      }
    }

    // Returns the copy registered in the cache, which may be an earlier copy that was refilled at
    // a shallower depth.
    return unmanagedObject;
  }

  /**
   * Overwrites the stored object realmObject with every field of newObject. Scalars go into a
   * builder; each list is rebuilt as a list of managed objects, taking cached copies or running
   * copyOrUpdate with update true, and a null source list becomes an empty list.
   * updateExistingObject then applies everything at once.
   */
  static Collection update(Realm realm, CollectionColumnInfo columnInfo, Collection realmObject, Collection newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface realmObjectTarget = (com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) realmObject;
    com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_CollectionRealmProxyInterface) newObject;
    Table table = realm.getTable(Collection.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    // The key is part of the written values, with the same mId that copyOrUpdate used to find
    // realmObject.
    builder.addString(columnInfo.mIdIndex, realmObjectSource.realmGet$mId());
    builder.addString(columnInfo.mTitleIndex, realmObjectSource.realmGet$mTitle());
    builder.addString(columnInfo.mTextDescriptionIndex, realmObjectSource.realmGet$mTextDescription());
    builder.addString(columnInfo.mDifficultyIndex, realmObjectSource.realmGet$mDifficulty());
    builder.addString(columnInfo.mStateIndex, realmObjectSource.realmGet$mState());
    builder.addDate(columnInfo.mReleaseDateIndex, realmObjectSource.realmGet$mReleaseDate());
    builder.addDate(columnInfo.mRetiredAtDateIndex, realmObjectSource.realmGet$mRetiredAtDate());
    builder.addInteger(columnInfo.mTotalSecondsIndex, realmObjectSource.realmGet$mTotalSeconds());
    builder.addInteger(columnInfo.mCompletedVideosIndex, realmObjectSource.realmGet$mCompletedVideos());
    builder.addString(columnInfo.mCoursePngIndex, realmObjectSource.realmGet$mCoursePng());
    builder.addBoolean(columnInfo.mIsArchivedIndex, realmObjectSource.realmGet$mIsArchived());
    builder.addBoolean(columnInfo.mIsPublishedIndex, realmObjectSource.realmGet$mIsPublished());
    builder.addBoolean(columnInfo.isSkillIndex, realmObjectSource.realmGet$isSkill());
    builder.addBoolean(columnInfo.isFreeIndex, realmObjectSource.realmGet$isFree());

    RealmList<Path> mPathsList = realmObjectSource.realmGet$mPaths();
    if (mPathsList != null) {
      // A standalone list of managed counterparts, handed to the builder in place of the source
      // list.
      RealmList<Path> mPathsManagedCopy = new RealmList<Path>();
      for (int i = 0; i < mPathsList.size(); i++) {
        Path mPathsItem = mPathsList.get(i);
        Path cachemPaths = (Path) cache.get(mPathsItem);
        if (cachemPaths != null) {
          mPathsManagedCopy.add(cachemPaths);
        } else {
          // Every linked-object call in this method passes true, whatever the caller's flag, so a
          // linked Path whose key already exists is overwritten.
          mPathsManagedCopy.add(com_elnenex_ittraining_tablet_model_PathRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_PathRealmProxy.PathColumnInfo) realm.getSchema().getColumnInfo(Path.class), mPathsItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.mPathsIndex, mPathsManagedCopy);
    } else {
      // A null source list is stored as empty, which clears any links the row had.
      builder.addObjectList(columnInfo.mPathsIndex, new RealmList<Path>());
    }

    RealmList<Vendor> mVendorsList = realmObjectSource.realmGet$mVendors();
    if (mVendorsList != null) {
      RealmList<Vendor> mVendorsManagedCopy = new RealmList<Vendor>();
      for (int i = 0; i < mVendorsList.size(); i++) {
        Vendor mVendorsItem = mVendorsList.get(i);
        Vendor cachemVendors = (Vendor) cache.get(mVendorsItem);
        if (cachemVendors != null) {
          mVendorsManagedCopy.add(cachemVendors);
        } else {
          mVendorsManagedCopy.add(com_elnenex_ittraining_tablet_model_VendorRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_VendorRealmProxy.VendorColumnInfo) realm.getSchema().getColumnInfo(Vendor.class), mVendorsItem, true, cache, flags));
        }
      }
      // Managed Vendor list handed to the builder for the mVendors column.
      builder.addObjectList(columnInfo.mVendorsIndex, mVendorsManagedCopy);
    } else {
      // Null mVendors clears the Vendor links, as for mPaths.
      builder.addObjectList(columnInfo.mVendorsIndex, new RealmList<Vendor>());
    }

    RealmList<Trainer> mTrainersList = realmObjectSource.realmGet$mTrainers();
    if (mTrainersList != null) {
      RealmList<Trainer> mTrainersManagedCopy = new RealmList<Trainer>();
      for (int i = 0; i < mTrainersList.size(); i++) {
        Trainer mTrainersItem = mTrainersList.get(i);
        Trainer cachemTrainers = (Trainer) cache.get(mTrainersItem);
        if (cachemTrainers != null) {
          mTrainersManagedCopy.add(cachemTrainers);
        } else {
          // Trainer items are copied or updated with update true, sharing the cache.
          mTrainersManagedCopy.add(com_elnenex_ittraining_tablet_model_TrainerRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_TrainerRealmProxy.TrainerColumnInfo) realm.getSchema().getColumnInfo(Trainer.class), mTrainersItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.mTrainersIndex, mTrainersManagedCopy);
    } else {
      builder.addObjectList(columnInfo.mTrainersIndex, new RealmList<Trainer>());
    }

    RealmList<Expertise> mPathExpertisesList = realmObjectSource.realmGet$mPathExpertises();
    if (mPathExpertisesList != null) {
      RealmList<Expertise> mPathExpertisesManagedCopy = new RealmList<Expertise>();
      for (int i = 0; i < mPathExpertisesList.size(); i++) {
        Expertise mPathExpertisesItem = mPathExpertisesList.get(i);
        Expertise cachemPathExpertises = (Expertise) cache.get(mPathExpertisesItem);
        if (cachemPathExpertises != null) {
          mPathExpertisesManagedCopy.add(cachemPathExpertises);
        } else {
          // Expertise items for mPathExpertises are copied or updated with update true.
          mPathExpertisesManagedCopy.add(com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.ExpertiseColumnInfo) realm.getSchema().getColumnInfo(Expertise.class), mPathExpertisesItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.mPathExpertisesIndex, mPathExpertisesManagedCopy);
    } else {
      builder.addObjectList(columnInfo.mPathExpertisesIndex, new RealmList<Expertise>());
    }

    RealmList<Expertise> mVendorExpertisesList = realmObjectSource.realmGet$mVendorExpertises();
    if (mVendorExpertisesList != null) {
      RealmList<Expertise> mVendorExpertisesManagedCopy = new RealmList<Expertise>();
      for (int i = 0; i < mVendorExpertisesList.size(); i++) {
        Expertise mVendorExpertisesItem = mVendorExpertisesList.get(i);
        Expertise cachemVendorExpertises = (Expertise) cache.get(mVendorExpertisesItem);
        if (cachemVendorExpertises != null) {
          mVendorExpertisesManagedCopy.add(cachemVendorExpertises);
        } else {
          // The shared cache makes an Expertise already handled for mPathExpertises reuse the same
          // managed object here.
          mVendorExpertisesManagedCopy.add(com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.ExpertiseColumnInfo) realm.getSchema().getColumnInfo(Expertise.class), mVendorExpertisesItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.mVendorExpertisesIndex, mVendorExpertisesManagedCopy);
    } else {
      builder.addObjectList(columnInfo.mVendorExpertisesIndex, new RealmList<Expertise>());
    }

    RealmList<Video> mVideosList = realmObjectSource.realmGet$mVideos();
    if (mVideosList != null) {
      RealmList<Video> mVideosManagedCopy = new RealmList<Video>();
      for (int i = 0; i < mVideosList.size(); i++) {
        Video mVideosItem = mVideosList.get(i);
        Video cachemVideos = (Video) cache.get(mVideosItem);
        if (cachemVideos != null) {
          mVideosManagedCopy.add(cachemVideos);
        } else {
          // Video items are copied or updated with update true.
          mVideosManagedCopy.add(com_elnenex_ittraining_tablet_model_VideoRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_VideoRealmProxy.VideoColumnInfo) realm.getSchema().getColumnInfo(Video.class), mVideosItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.mVideosIndex, mVideosManagedCopy);
    } else {
      builder.addObjectList(columnInfo.mVideosIndex, new RealmList<Video>());
    }

    RealmList<Exam> examsList = realmObjectSource.realmGet$exams();
    if (examsList != null) {
      RealmList<Exam> examsManagedCopy = new RealmList<Exam>();
      for (int i = 0; i < examsList.size(); i++) {
        Exam examsItem = examsList.get(i);
        Exam cacheexams = (Exam) cache.get(examsItem);
        if (cacheexams != null) {
          examsManagedCopy.add(cacheexams);
        } else {
          // Exam items are copied or updated with update true.
          examsManagedCopy.add(com_elnenex_ittraining_tablet_model_ExamRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_ExamRealmProxy.ExamColumnInfo) realm.getSchema().getColumnInfo(Exam.class), examsItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.examsIndex, examsManagedCopy);
    } else {
      builder.addObjectList(columnInfo.examsIndex, new RealmList<Exam>());
    }

    // Writes all collected values onto the existing object in one step; realmObject, the proxy
    // made by copyOrUpdate, is returned.
    builder.updateExistingObject();
    return realmObject;
  }

  @Override
  public String toString() {
    // A deleted or closed object prints as Invalid object instead of failing in the getters.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Output lists each field in braces, for example Collection =
    // proxy[{mId:c1},{mTitle:null},...], with lists shown only by size, as in RealmList<Path>[3].
    StringBuilder stringBuilder = new StringBuilder("Collection = proxy[");
    stringBuilder.append("{mId:");
    stringBuilder.append(realmGet$mId() != null ? realmGet$mId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mTitle:");
    stringBuilder.append(realmGet$mTitle() != null ? realmGet$mTitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mTextDescription:");
    stringBuilder.append(realmGet$mTextDescription() != null ? realmGet$mTextDescription() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mDifficulty:");
    stringBuilder.append(realmGet$mDifficulty() != null ? realmGet$mDifficulty() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mState:");
    stringBuilder.append(realmGet$mState() != null ? realmGet$mState() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mReleaseDate:");
    // A Date is appended through its toString, so the text depends on the default time zone.
    stringBuilder.append(realmGet$mReleaseDate() != null ? realmGet$mReleaseDate() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mRetiredAtDate:");
    stringBuilder.append(realmGet$mRetiredAtDate() != null ? realmGet$mRetiredAtDate() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mTotalSeconds:");
    stringBuilder.append(realmGet$mTotalSeconds());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mCompletedVideos:");
    stringBuilder.append(realmGet$mCompletedVideos());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mCoursePng:");
    stringBuilder.append(realmGet$mCoursePng() != null ? realmGet$mCoursePng() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mIsArchived:");
    stringBuilder.append(realmGet$mIsArchived());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mIsPublished:");
    stringBuilder.append(realmGet$mIsPublished());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSkill:");
    stringBuilder.append(realmGet$isSkill());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isFree:");
    stringBuilder.append(realmGet$isFree());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mPaths:");
    // Lists show only their element count, so printing does not walk linked objects.
    stringBuilder.append("RealmList<Path>[").append(realmGet$mPaths().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mVendors:");
    stringBuilder.append("RealmList<Vendor>[").append(realmGet$mVendors().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mTrainers:");
    stringBuilder.append("RealmList<Trainer>[").append(realmGet$mTrainers().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mPathExpertises:");
    stringBuilder.append("RealmList<Expertise>[").append(realmGet$mPathExpertises().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mVendorExpertises:");
    stringBuilder.append("RealmList<Expertise>[").append(realmGet$mVendorExpertises().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mVideos:");
    stringBuilder.append("RealmList<Video>[").append(realmGet$mVideos().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{exams:");
    stringBuilder.append("RealmList<Exam>[").append(realmGet$exams().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    // Gives static helpers such as copyOrUpdate and insert access to this object's realm and row.
    return proxyState;
  }

  /**
   * Returns the schema class name, the same string used in CollectionColumnInfo and
   * createExpectedObjectSchemaInfo.
   */
  public static String getSimpleClassName() {
    return "Collection";
  }

  public static final class ClassNameHelper {
    /**
     * Same name as getSimpleClassName, available as a compile-time constant.
     */
    public static final String INTERNAL_CLASS_NAME = "Collection";
  }
}
