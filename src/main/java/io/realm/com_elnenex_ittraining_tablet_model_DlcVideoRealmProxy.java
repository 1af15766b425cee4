/*
 * Maps the DlcVideo model onto a Realm table of thirteen columns. A static schema description
 * declares the columns, DlcVideoColumnInfo resolves each one to a column key in the open file, and
 * paired realmGet$/realmSet$ methods read and write the bound row through a ProxyState. A proxy
 * becomes usable only after realm$injectObjectContext copies the realm, row and flags out of the
 * thread-local object context, which newProxyInstance fills just before construction and clears
 * just after. Data comes in through several static factories: a JSONObject, a JsonReader, an
 * OsObjectBuilder copy of an unmanaged object, or direct native writes in the insert and
 * insertOrUpdate paths. createDetachedCopy carries data back out into a plain DlcVideo, and equals
 * and hashCode identify a proxy by realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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
 * Managed proxy for DlcVideo. This class is also a factory for the proxy objects themselves.
 */
public class com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy extends com.elnenex.ittraining.tablet.model.DlcVideo
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface {

    /**
     * Built once when the class is initialised, by calling createExpectedObjectSchemaInfo from
     * this static initializer. The same instance is then handed out on every call to
     * getExpectedObjectSchemaInfo and is never rebuilt.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the table name that getSimpleClassName returns. It must stay equal to the "DlcVideo"
     * literals passed to the schema builder and to getObjectSchemaInfo in DlcVideoColumnInfo. If
     * it differed, those lookups would name a different class or one that does not exist.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "DlcVideo";
    }

    // Arguments: isPrimaryKey, isIndexed, isRequired
    @SuppressWarnings("all")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is told to expect 13 persisted properties and 0 computed ones, which matches
        // the thirteen calls below. That count has to change together with the property list.
        // Every property passes false as its first flag, so the table has no primary key. Seven
        // columns are marked required: mUserId, mReferenceId, mCaptionReferenceId, fileSize,
        // mIsDownloaded, mSpeed and mDownloadLocation. The remaining six, all strings, accept
        // null.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DlcVideo", 13, 0);
        // Six columns pass true as the second flag and are therefore indexed: mId, mUserId,
        // mCollectionId, mReferenceId, mCaptionReferenceId and mIsDownloaded. An index speeds
        // equality lookups on those columns, but every write to them also has to update the index.
        builder.addPersistedProperty("mId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("mUserId", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("mCollectionId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("mReferenceId", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("mCaptionReferenceId", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("mLicense", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mFilename", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mCaptionFilename", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fileSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mIsDownloaded", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("mSpeed", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("mFilePath", RealmFieldType.STRING, false, false, false);
        // mDownloadLocation is the only string column marked required. That is why its setter and
        // toString handle null differently from the other five string fields.
        builder.addPersistedProperty("mDownloadLocation", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared instance created in the static initializer. No copy is made, so every
     * caller sees the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Column keys for the table behind this proxy, taken from the object context. Every getter and
     * setter indexes the row through these fields, so they must come from the same schema as the
     * row held in proxyState.
     */
    private DlcVideoColumnInfo columnInfo;
    /**
     * Holds the owning realm, the bound row, the default-value flag and the excluded fields. It
     * stays null until realm$injectObjectContext runs, and every accessor dereferences it without
     * checking.
     */
    private ProxyState<com.elnenex.ittraining.tablet.model.DlcVideo> proxyState;

    /**
     * The constructor only marks construction as finished. proxyState must therefore already
     * exist, set by realm$injectObjectContext, before this body runs, or this line throws
     * NullPointerException. Any setter that runs before this point takes its under-construction
     * branch.
     */
    com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Once proxyState exists the proxy is already bound, so a repeated call returns here.
        // Without this check, a second call would rebind the proxy to whatever row the
        // thread-local context currently holds.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, and newProxyInstance fills it immediately before
        // construction. Realm, row, column info, the accept-default flag and the excluded fields
        // are all copied out here. This lets the proxy keep them after the context is cleared.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DlcVideoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.elnenex.ittraining.tablet.model.DlcVideo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mIdIndex);
    }

    /**
     * Setters follow a two-phase rule. During construction, the value is dropped unless the
     * context accepted default values; newProxyInstance passes false, so construction-time
     * assignments cannot overwrite an existing row. When defaults are accepted, the value goes
     * through the Table with the trailing true, which marks it as a default. After construction,
     * the realm is checked and the row is written directly.
     */
    public void realmSet$mId(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Because mId is nullable, a null value is stored as a real null in the column rather
            // than being rejected.
            if (value == null) {
                Row row = proxyState.getRow$realm();
                row.getTable().setNull(columnInfo.mIdIndex, row.getIndex(), true);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mIdIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction, the validity check comes before the write. A write through a proxy
        // whose realm can no longer be used fails here, before the row is modified.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mIdIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$mUserId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mUserIdIndex);
    }

    /**
     * The setter takes a primitive long, and the column is required, so unlike the string setters
     * it has no null branch. Both phases write the value as given.
     */
    public void realmSet$mUserId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mUserIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mUserIdIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mCollectionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mCollectionIdIndex);
    }

    /**
     * Follows the same rules as realmSet$mId. Null clears the column, and a value assigned during
     * construction is kept only when defaults are accepted.
     */
    public void realmSet$mCollectionId(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                Row row = proxyState.getRow$realm();
                row.getTable().setNull(columnInfo.mCollectionIdIndex, row.getIndex(), true);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mCollectionIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mCollectionIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mCollectionIdIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$mReferenceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mReferenceIdIndex);
    }

    /**
     * Writes a primitive long with no null case. The indexed column is updated together with its
     * index.
     */
    public void realmSet$mReferenceId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mReferenceIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mReferenceIdIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$mCaptionReferenceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mCaptionReferenceIdIndex);
    }

    /**
     * This follows the same path as the other required integer setters: it drops the value during
     * construction when defaults are not accepted, and otherwise writes it straight to the column.
     */
    public void realmSet$mCaptionReferenceId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mCaptionReferenceIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mCaptionReferenceIdIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mLicense() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mLicenseIndex);
    }

    /**
     * Null is stored as a real null. Writes to this column touch no index, because mLicense is not
     * indexed.
     */
    public void realmSet$mLicense(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                Row row = proxyState.getRow$realm();
                row.getTable().setNull(columnInfo.mLicenseIndex, row.getIndex(), true);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mLicenseIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mLicenseIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mLicenseIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mFilename() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFilenameIndex);
    }

    /**
     * This uses the standard nullable-string rule: setNull for null and setString otherwise, with
     * the under-construction branch writing through the Table.
     */
    public void realmSet$mFilename(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                Row row = proxyState.getRow$realm();
                row.getTable().setNull(columnInfo.mFilenameIndex, row.getIndex(), true);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mFilenameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFilenameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFilenameIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mCaptionFilename() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mCaptionFilenameIndex);
    }

    /**
     * Null and non-null values take separate branches in both phases. This is because Row and
     * Table expose setNull separately from setString.
     */
    public void realmSet$mCaptionFilename(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                Row row = proxyState.getRow$realm();
                row.getTable().setNull(columnInfo.mCaptionFilenameIndex, row.getIndex(), true);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mCaptionFilenameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mCaptionFilenameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mCaptionFilenameIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$fileSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.fileSizeIndex);
    }

    /**
     * Accepts any long, including negative values. The code applies no range check before writing.
     */
    public void realmSet$fileSize(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.fileSizeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.fileSizeIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$mIsDownloaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mIsDownloadedIndex);
    }

    /**
     * Writes a primitive boolean. The required column has no null branch.
     */
    public void realmSet$mIsDownloaded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.mIsDownloadedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.mIsDownloadedIndex, value);
    }

    @SuppressWarnings("cast")
    public float realmGet$mSpeed() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.mSpeedIndex);
    }

    /**
     * Writes the float as given. NaN or infinite values pass through because nothing checks them
     * here.
     */
    public void realmSet$mSpeed(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.mSpeedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.mSpeedIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mFilePath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFilePathIndex);
    }

    /**
     * This follows the nullable-string setter rule: null clears the column, other values are
     * written, and construction-time values depend on the accept-default flag.
     */
    public void realmSet$mFilePath(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                Row row = proxyState.getRow$realm();
                row.getTable().setNull(columnInfo.mFilePathIndex, row.getIndex(), true);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mFilePathIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFilePathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFilePathIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$mDownloadLocation() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mDownloadLocationIndex);
    }

    /**
     * Null is rejected with IllegalArgumentException in both phases. However, the accept-default
     * check runs first: during construction with defaults not accepted, a null returns silently
     * instead of throwing.
     */
    public void realmSet$mDownloadLocation(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mDownloadLocation' to null.");
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setString(columnInfo.mDownloadLocationIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'mDownloadLocation' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.mDownloadLocationIndex, value);
    }

    /**
     * Resolves the column keys of the DlcVideo class in the given schema. The schema must contain
     * that class, because the DlcVideoColumnInfo constructor looks it up by name.
     */
    public static DlcVideoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DlcVideoColumnInfo(schemaInfo);
    }

    /**
     * Returns the table name kept in ClassNameHelper, which is the same name used by the schema
     * builder.
     */
    public static String getSimpleClassName() {
        return ClassNameHelper.INTERNAL_CLASS_NAME;
    }

    /**
     * Creates a new managed object first, then applies each key that the JSON object contains.
     * Absent keys leave the column at its default, and keys not listed here are ignored. A null on
     * a required field throws after the object already exists. For example,
     * {"mId":"a","mSpeed":1.5} sets only mId and mSpeed. Creating the object needs an open write
     * transaction on the realm.
     */
    public static com.elnenex.ittraining.tablet.model.DlcVideo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // An empty exclusion list means no field is excluded when the object is created. The true
        // argument lets values assigned during the new proxy's construction be stored as defaults.
        com.elnenex.ittraining.tablet.model.DlcVideo obj = realm.createObjectInternal(com.elnenex.ittraining.tablet.model.DlcVideo.class, true, excludeFields);
        final com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) obj;
        // has and isNull together separate three cases. A missing key is skipped, an explicit JSON
        // null clears the nullable column, and any other value is read as a string.
        if (json.has("mId")) {
            if (json.isNull("mId")) {
                objProxy.realmSet$mId(null);
            } else {
                objProxy.realmSet$mId((String) json.getString("mId"));
            }
        }
        if (json.has("mUserId")) {
            if (json.isNull("mUserId")) {
                // A JSON null cannot be stored in the required mUserId column, so it raises
                // IllegalArgumentException. Any fields already applied stay on the new object.
                throw new IllegalArgumentException("Trying to set non-nullable field 'mUserId' to null.");
            } else {
                objProxy.realmSet$mUserId((long) json.getLong("mUserId"));
            }
        }
        if (json.has("mCollectionId")) {
            if (json.isNull("mCollectionId")) {
                objProxy.realmSet$mCollectionId(null);
            } else {
                objProxy.realmSet$mCollectionId((String) json.getString("mCollectionId"));
            }
        }
        if (json.has("mReferenceId")) {
            if (json.isNull("mReferenceId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mReferenceId' to null.");
            } else {
                objProxy.realmSet$mReferenceId((long) json.getLong("mReferenceId"));
            }
        }
        if (json.has("mCaptionReferenceId")) {
            if (json.isNull("mCaptionReferenceId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCaptionReferenceId' to null.");
            } else {
                objProxy.realmSet$mCaptionReferenceId((long) json.getLong("mCaptionReferenceId"));
            }
        }
        if (json.has("mLicense")) {
            if (json.isNull("mLicense")) {
                objProxy.realmSet$mLicense(null);
            } else {
                objProxy.realmSet$mLicense((String) json.getString("mLicense"));
            }
        }
        if (json.has("mFilename")) {
            if (json.isNull("mFilename")) {
                objProxy.realmSet$mFilename(null);
            } else {
                objProxy.realmSet$mFilename((String) json.getString("mFilename"));
            }
        }
        if (json.has("mCaptionFilename")) {
            if (json.isNull("mCaptionFilename")) {
                objProxy.realmSet$mCaptionFilename(null);
            } else {
                objProxy.realmSet$mCaptionFilename((String) json.getString("mCaptionFilename"));
            }
        }
        if (json.has("fileSize")) {
            if (json.isNull("fileSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fileSize' to null.");
            } else {
                objProxy.realmSet$fileSize((long) json.getLong("fileSize"));
            }
        }
        if (json.has("mIsDownloaded")) {
            if (json.isNull("mIsDownloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mIsDownloaded' to null.");
            } else {
                objProxy.realmSet$mIsDownloaded((boolean) json.getBoolean("mIsDownloaded"));
            }
        }
        if (json.has("mSpeed")) {
            if (json.isNull("mSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mSpeed' to null.");
            } else {
                // The JSON number is read as a double and narrowed to float. For example, 0.1 is
                // stored as the nearest float, about 0.100000001, and values beyond the float
                // range become infinity.
                objProxy.realmSet$mSpeed((float) json.getDouble("mSpeed"));
            }
        }
        if (json.has("mFilePath")) {
            if (json.isNull("mFilePath")) {
                objProxy.realmSet$mFilePath(null);
            } else {
                objProxy.realmSet$mFilePath((String) json.getString("mFilePath"));
            }
        }
        if (json.has("mDownloadLocation")) {
            if (json.isNull("mDownloadLocation")) {
                // Passes the null on to realmSet$mDownloadLocation, which throws
                // IllegalArgumentException because the column is required. A JSON null here
                // therefore fails too, but inside the setter.
                objProxy.realmSet$mDownloadLocation(null);
            } else {
                objProxy.realmSet$mDownloadLocation((String) json.getString("mDownloadLocation"));
            }
        }
        return obj;
    }

    /**
     * Parses a single JSON object token by token into a new unmanaged DlcVideo. It copies the
     * object into the realm only after endObject succeeds. A malformed stream, or a null on a
     * required field, throws before copyToRealm, so nothing is written to the realm. Names are
     * matched exactly and in any order, and a repeated name overwrites the earlier value.
     */
    public static com.elnenex.ittraining.tablet.model.DlcVideo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.elnenex.ittraining.tablet.model.DlcVideo obj = new com.elnenex.ittraining.tablet.model.DlcVideo();
        final com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mId")) {
                // peek detects a null token without consuming it. skipValue then consumes it, so
                // the reader is positioned at the next name before the field is cleared.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mId(null);
                } else {
                    objProxy.realmSet$mId((String) reader.nextString());
                }
            } else if (name.equals("mUserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the exception is thrown. This keeps the
                    // reader's position consistent for any caller that catches the exception.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mUserId' to null.");
                } else {
                    objProxy.realmSet$mUserId((long) reader.nextLong());
                }
            } else if (name.equals("mCollectionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mCollectionId(null);
                } else {
                    objProxy.realmSet$mCollectionId((String) reader.nextString());
                }
            } else if (name.equals("mReferenceId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mReferenceId' to null.");
                } else {
                    objProxy.realmSet$mReferenceId((long) reader.nextLong());
                }
            } else if (name.equals("mCaptionReferenceId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCaptionReferenceId' to null.");
                } else {
                    objProxy.realmSet$mCaptionReferenceId((long) reader.nextLong());
                }
            } else if (name.equals("mLicense")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mLicense(null);
                } else {
                    objProxy.realmSet$mLicense((String) reader.nextString());
                }
            } else if (name.equals("mFilename")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mFilename(null);
                } else {
                    objProxy.realmSet$mFilename((String) reader.nextString());
                }
            } else if (name.equals("mCaptionFilename")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mCaptionFilename(null);
                } else {
                    objProxy.realmSet$mCaptionFilename((String) reader.nextString());
                }
            } else if (name.equals("fileSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'fileSize' to null.");
                } else {
                    objProxy.realmSet$fileSize((long) reader.nextLong());
                }
            } else if (name.equals("mIsDownloaded")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mIsDownloaded' to null.");
                } else {
                    objProxy.realmSet$mIsDownloaded((boolean) reader.nextBoolean());
                }
            } else if (name.equals("mSpeed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mSpeed' to null.");
                } else {
                    // Reads a JSON number as a double and narrows it to float, the same way as the
                    // JSONObject path.
                    objProxy.realmSet$mSpeed((float) reader.nextDouble());
                }
            } else if (name.equals("mFilePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mFilePath(null);
                } else {
                    objProxy.realmSet$mFilePath((String) reader.nextString());
                }
            } else if (name.equals("mDownloadLocation")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mDownloadLocation(null);
                } else {
                    objProxy.realmSet$mDownloadLocation((String) reader.nextString());
                }
            } else {
                // Names this model does not know are skipped with skipValue, which consumes the
                // whole value, including nested objects or arrays. Extra fields in the input
                // therefore do not stop the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Copying the finished unmanaged object is the only step that touches the realm. The
        // returned object is the managed copy, not the local obj.
        return realm.copyToRealm(obj);
    }

    private static com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted while the proxy is constructed
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Stores the realm, the row, the column info for the model class, accept-default set to
        // false and an empty exclusion list in the thread-local context. The constructor then
        // picks these up through realm$injectObjectContext.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.DlcVideo.class), false, Collections.<String> emptyList());
        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy obj = new com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy();
        // Clearing right after construction keeps a later proxy built on the same thread from
        // binding to this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Decides, in order, whether to reuse the object or copy it. An object managed on another
     * thread throws. An object managed by a realm with the same path is returned as it is. An
     * object already in the cache returns its existing copy. Anything else, including an object
     * managed by a different realm file on this thread, is copied.
     */
    public static com.elnenex.ittraining.tablet.model.DlcVideo copyOrUpdate(Realm realm, DlcVideoColumnInfo columnInfo, com.elnenex.ittraining.tablet.model.DlcVideo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Crossing threads is rejected before the path check. An object from another
                // thread is never returned, even when both realms share the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies already made during the current operation. An
        // object reached twice therefore yields the same managed copy rather than two new rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.elnenex.ittraining.tablet.model.DlcVideo) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads all thirteen values through the model's accessors, so the source can be unmanaged or
     * managed by another realm. It creates the row in one step with OsObjectBuilder, wraps the row
     * in a new proxy, and records it in the cache. The cache is checked again here because copy
     * can be called without going through copyOrUpdate.
     */
    public static com.elnenex.ittraining.tablet.model.DlcVideo copy(Realm realm, DlcVideoColumnInfo columnInfo, com.elnenex.ittraining.tablet.model.DlcVideo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.elnenex.ittraining.tablet.model.DlcVideo) cachedRealmObject;
        }

        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) newObject;

        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        // The builder receives the highest column index of the table, so every key held in
        // columnInfo falls within its range. The flags are passed through unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.mIdIndex, realmObjectSource.realmGet$mId());
        builder.addInteger(columnInfo.mUserIdIndex, realmObjectSource.realmGet$mUserId());
        builder.addString(columnInfo.mCollectionIdIndex, realmObjectSource.realmGet$mCollectionId());
        builder.addInteger(columnInfo.mReferenceIdIndex, realmObjectSource.realmGet$mReferenceId());
        builder.addInteger(columnInfo.mCaptionReferenceIdIndex, realmObjectSource.realmGet$mCaptionReferenceId());
        builder.addString(columnInfo.mLicenseIndex, realmObjectSource.realmGet$mLicense());
        builder.addString(columnInfo.mFilenameIndex, realmObjectSource.realmGet$mFilename());
        builder.addString(columnInfo.mCaptionFilenameIndex, realmObjectSource.realmGet$mCaptionFilename());
        builder.addInteger(columnInfo.fileSizeIndex, realmObjectSource.realmGet$fileSize());
        builder.addBoolean(columnInfo.mIsDownloadedIndex, realmObjectSource.realmGet$mIsDownloaded());
        builder.addFloat(columnInfo.mSpeedIndex, realmObjectSource.realmGet$mSpeed());
        builder.addString(columnInfo.mFilePathIndex, realmObjectSource.realmGet$mFilePath());
        builder.addString(columnInfo.mDownloadLocationIndex, realmObjectSource.realmGet$mDownloadLocation());

        // Create the underlying object and cache its proxy
        Row row = builder.createNewObject();
        // The proxy is built with defaults off, so its construction cannot change the values just
        // written by the builder.
        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object straight into a new native row and returns the row index. An object
     * already managed by a realm with the same path is not written again; its existing row index
     * is returned instead. Null strings are skipped, so those columns keep whatever the new row
     * starts with.
     */
    public static long insert(Realm realm, com.elnenex.ittraining.tablet.model.DlcVideo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // The row index of the existing managed object is returned as is, and nothing is added
            // to the cache on this path.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        long tableNativePtr = table.getNativePtr();
        DlcVideoColumnInfo columnInfo = (DlcVideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        // The row is created before any field is written. The cache entry lets callers map the
        // source object to this new row index.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) object;
        String realmGet$mId = objectSource.realmGet$mId();
        if (realmGet$mId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, objectSource.realmGet$mUserId(), false);
        String realmGet$mCollectionId = objectSource.realmGet$mCollectionId();
        if (realmGet$mCollectionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mCollectionIdIndex, rowIndex, realmGet$mCollectionId, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mReferenceIdIndex, rowIndex, objectSource.realmGet$mReferenceId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCaptionReferenceIdIndex, rowIndex, objectSource.realmGet$mCaptionReferenceId(), false);
        String realmGet$mLicense = objectSource.realmGet$mLicense();
        if (realmGet$mLicense != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mLicenseIndex, rowIndex, realmGet$mLicense, false);
        }
        String realmGet$mFilename = objectSource.realmGet$mFilename();
        if (realmGet$mFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFilenameIndex, rowIndex, realmGet$mFilename, false);
        }
        String realmGet$mCaptionFilename = objectSource.realmGet$mCaptionFilename();
        if (realmGet$mCaptionFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mCaptionFilenameIndex, rowIndex, realmGet$mCaptionFilename, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, objectSource.realmGet$fileSize(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsDownloadedIndex, rowIndex, objectSource.realmGet$mIsDownloaded(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.mSpeedIndex, rowIndex, objectSource.realmGet$mSpeed(), false);
        String realmGet$mFilePath = objectSource.realmGet$mFilePath();
        if (realmGet$mFilePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFilePathIndex, rowIndex, realmGet$mFilePath, false);
        }
        String realmGet$mDownloadLocation = objectSource.realmGet$mDownloadLocation();
        if (realmGet$mDownloadLocation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mDownloadLocationIndex, rowIndex, realmGet$mDownloadLocation, false);
        }
        return rowIndex;
    }

    /**
     * The batch form of insert. It looks up the table and column info once, then writes each
     * object that is not yet in the cache. An object that appears twice in the iterator is written
     * only once. Managed objects from the same realm are recorded with their existing row index
     * and skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        long tableNativePtr = table.getNativePtr();
        DlcVideoColumnInfo columnInfo = (DlcVideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        com.elnenex.ittraining.tablet.model.DlcVideo object = null;
        while (objects.hasNext()) {
            object = (com.elnenex.ittraining.tablet.model.DlcVideo) objects.next();
            // Only objects missing from the cache are handled, so objects inserted earlier with
            // the same cache are left alone.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) object;
                String realmGet$mId = objectSource.realmGet$mId();
                if (realmGet$mId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, objectSource.realmGet$mUserId(), false);
                String realmGet$mCollectionId = objectSource.realmGet$mCollectionId();
                if (realmGet$mCollectionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mCollectionIdIndex, rowIndex, realmGet$mCollectionId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mReferenceIdIndex, rowIndex, objectSource.realmGet$mReferenceId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCaptionReferenceIdIndex, rowIndex, objectSource.realmGet$mCaptionReferenceId(), false);
                String realmGet$mLicense = objectSource.realmGet$mLicense();
                if (realmGet$mLicense != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mLicenseIndex, rowIndex, realmGet$mLicense, false);
                }
                String realmGet$mFilename = objectSource.realmGet$mFilename();
                if (realmGet$mFilename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFilenameIndex, rowIndex, realmGet$mFilename, false);
                }
                String realmGet$mCaptionFilename = objectSource.realmGet$mCaptionFilename();
                if (realmGet$mCaptionFilename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mCaptionFilenameIndex, rowIndex, realmGet$mCaptionFilename, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, objectSource.realmGet$fileSize(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsDownloadedIndex, rowIndex, objectSource.realmGet$mIsDownloaded(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.mSpeedIndex, rowIndex, objectSource.realmGet$mSpeed(), false);
                String realmGet$mFilePath = objectSource.realmGet$mFilePath();
                if (realmGet$mFilePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFilePathIndex, rowIndex, realmGet$mFilePath, false);
                }
                String realmGet$mDownloadLocation = objectSource.realmGet$mDownloadLocation();
                if (realmGet$mDownloadLocation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mDownloadLocationIndex, rowIndex, realmGet$mDownloadLocation, false);
                }
            }
        }
    }

    /**
     * Behaves like insert, except that a null string is written as an explicit null instead of
     * being skipped. Because the table has no primary key, no existing row is looked up. Every
     * object that is not already managed in this realm gets a new row.
     */
    public static long insertOrUpdate(Realm realm, com.elnenex.ittraining.tablet.model.DlcVideo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        long tableNativePtr = table.getNativePtr();
        DlcVideoColumnInfo columnInfo = (DlcVideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) object;
        String realmGet$mId = objectSource.realmGet$mId();
        if (realmGet$mId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
        } else {
            // Writing null explicitly means the new row records the source's null, rather than
            // leaving the column untouched as insert does.
            Table.nativeSetNull(tableNativePtr, columnInfo.mIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, objectSource.realmGet$mUserId(), false);
        String realmGet$mCollectionId = objectSource.realmGet$mCollectionId();
        if (realmGet$mCollectionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mCollectionIdIndex, rowIndex, realmGet$mCollectionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mCollectionIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mReferenceIdIndex, rowIndex, objectSource.realmGet$mReferenceId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCaptionReferenceIdIndex, rowIndex, objectSource.realmGet$mCaptionReferenceId(), false);
        String realmGet$mLicense = objectSource.realmGet$mLicense();
        if (realmGet$mLicense != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mLicenseIndex, rowIndex, realmGet$mLicense, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mLicenseIndex, rowIndex, false);
        }
        String realmGet$mFilename = objectSource.realmGet$mFilename();
        if (realmGet$mFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFilenameIndex, rowIndex, realmGet$mFilename, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFilenameIndex, rowIndex, false);
        }
        String realmGet$mCaptionFilename = objectSource.realmGet$mCaptionFilename();
        if (realmGet$mCaptionFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mCaptionFilenameIndex, rowIndex, realmGet$mCaptionFilename, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mCaptionFilenameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, objectSource.realmGet$fileSize(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsDownloadedIndex, rowIndex, objectSource.realmGet$mIsDownloaded(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.mSpeedIndex, rowIndex, objectSource.realmGet$mSpeed(), false);
        String realmGet$mFilePath = objectSource.realmGet$mFilePath();
        if (realmGet$mFilePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFilePathIndex, rowIndex, realmGet$mFilePath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFilePathIndex, rowIndex, false);
        }
        String realmGet$mDownloadLocation = objectSource.realmGet$mDownloadLocation();
        if (realmGet$mDownloadLocation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mDownloadLocationIndex, rowIndex, realmGet$mDownloadLocation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mDownloadLocationIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The batch form of insertOrUpdate. It uses the same cache-based skipping as the batch insert
     * and the same explicit-null writes as the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        long tableNativePtr = table.getNativePtr();
        DlcVideoColumnInfo columnInfo = (DlcVideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        com.elnenex.ittraining.tablet.model.DlcVideo object = null;
        while (objects.hasNext()) {
            object = (com.elnenex.ittraining.tablet.model.DlcVideo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface objectSource = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) object;
                String realmGet$mId = objectSource.realmGet$mId();
                if (realmGet$mId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mIdIndex, rowIndex, realmGet$mId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mUserIdIndex, rowIndex, objectSource.realmGet$mUserId(), false);
                String realmGet$mCollectionId = objectSource.realmGet$mCollectionId();
                if (realmGet$mCollectionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mCollectionIdIndex, rowIndex, realmGet$mCollectionId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mCollectionIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mReferenceIdIndex, rowIndex, objectSource.realmGet$mReferenceId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCaptionReferenceIdIndex, rowIndex, objectSource.realmGet$mCaptionReferenceId(), false);
                String realmGet$mLicense = objectSource.realmGet$mLicense();
                if (realmGet$mLicense != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mLicenseIndex, rowIndex, realmGet$mLicense, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mLicenseIndex, rowIndex, false);
                }
                String realmGet$mFilename = objectSource.realmGet$mFilename();
                if (realmGet$mFilename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFilenameIndex, rowIndex, realmGet$mFilename, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFilenameIndex, rowIndex, false);
                }
                String realmGet$mCaptionFilename = objectSource.realmGet$mCaptionFilename();
                if (realmGet$mCaptionFilename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mCaptionFilenameIndex, rowIndex, realmGet$mCaptionFilename, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mCaptionFilenameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, objectSource.realmGet$fileSize(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mIsDownloadedIndex, rowIndex, objectSource.realmGet$mIsDownloaded(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.mSpeedIndex, rowIndex, objectSource.realmGet$mSpeed(), false);
                String realmGet$mFilePath = objectSource.realmGet$mFilePath();
                if (realmGet$mFilePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFilePathIndex, rowIndex, realmGet$mFilePath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFilePathIndex, rowIndex, false);
                }
                String realmGet$mDownloadLocation = objectSource.realmGet$mDownloadLocation();
                if (realmGet$mDownloadLocation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mDownloadLocationIndex, rowIndex, realmGet$mDownloadLocation, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mDownloadLocationIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a plain DlcVideo, tracking how deep in the object graph each
     * copy was made. A depth beyond maxDepth returns null. A cached copy made at the same or a
     * shallower depth is reused. For example, an object cached at depth 2 and reached again at
     * depth 1 is filled again, and its minDepth becomes 1.
     */
    public static com.elnenex.ittraining.tablet.model.DlcVideo createDetachedCopy(com.elnenex.ittraining.tablet.model.DlcVideo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source, or currentDepth above maxDepth, returns null. With maxDepth 0, only the
        // top-level call at depth 0 produces a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.elnenex.ittraining.tablet.model.DlcVideo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.elnenex.ittraining.tablet.model.DlcVideo();
            // The copy is cached before its fields are filled, so any later visit to the same
            // source during this copy gets the same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.elnenex.ittraining.tablet.model.DlcVideo) cachedObject.object;
            }
            unmanagedObject = (com.elnenex.ittraining.tablet.model.DlcVideo) cachedObject.object;
            // Lowering minDepth records that the copy now reflects the shallowest visit. Deeper
            // visits that come later will then return it unchanged.
            cachedObject.minDepth = currentDepth;
        }
        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) unmanagedObject;
        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxyInterface) realmObject;
        // Every field is read from the managed source and set on the plain object, so the result
        // no longer depends on the realm or its row.
        unmanagedCopy.realmSet$mId(realmSource.realmGet$mId());
        unmanagedCopy.realmSet$mUserId(realmSource.realmGet$mUserId());
        unmanagedCopy.realmSet$mCollectionId(realmSource.realmGet$mCollectionId());
        unmanagedCopy.realmSet$mReferenceId(realmSource.realmGet$mReferenceId());
        unmanagedCopy.realmSet$mCaptionReferenceId(realmSource.realmGet$mCaptionReferenceId());
        unmanagedCopy.realmSet$mLicense(realmSource.realmGet$mLicense());
        unmanagedCopy.realmSet$mFilename(realmSource.realmGet$mFilename());
        unmanagedCopy.realmSet$mCaptionFilename(realmSource.realmGet$mCaptionFilename());
        unmanagedCopy.realmSet$fileSize(realmSource.realmGet$fileSize());
        unmanagedCopy.realmSet$mIsDownloaded(realmSource.realmGet$mIsDownloaded());
        unmanagedCopy.realmSet$mSpeed(realmSource.realmGet$mSpeed());
        unmanagedCopy.realmSet$mFilePath(realmSource.realmGet$mFilePath());
        unmanagedCopy.realmSet$mDownloadLocation(realmSource.realmGet$mDownloadLocation());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy returns a fixed marker instead of reading the row. A deleted or closed
        // object can therefore still be printed.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output has the form DlcVideo = proxy[{mId:a},{mUserId:7},...,{mDownloadLocation:x}].
        // Nullable strings are printed as null, and each nullable getter reads the row twice.
        StringBuilder stringBuilder = new StringBuilder("DlcVideo = proxy[");
        stringBuilder.append("{mId:");
        stringBuilder.append(realmGet$mId() != null ? realmGet$mId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mUserId:");
        stringBuilder.append(realmGet$mUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCollectionId:");
        stringBuilder.append(realmGet$mCollectionId() != null ? realmGet$mCollectionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mReferenceId:");
        stringBuilder.append(realmGet$mReferenceId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCaptionReferenceId:");
        stringBuilder.append(realmGet$mCaptionReferenceId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mLicense:");
        stringBuilder.append(realmGet$mLicense() != null ? realmGet$mLicense() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mFilename:");
        stringBuilder.append(realmGet$mFilename() != null ? realmGet$mFilename() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCaptionFilename:");
        stringBuilder.append(realmGet$mCaptionFilename() != null ? realmGet$mCaptionFilename() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileSize:");
        stringBuilder.append(realmGet$fileSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mIsDownloaded:");
        stringBuilder.append(realmGet$mIsDownloaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSpeed:");
        stringBuilder.append(realmGet$mSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mFilePath:");
        stringBuilder.append(realmGet$mFilePath() != null ? realmGet$mFilePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mDownloadLocation:");
        stringBuilder.append(realmGet$mDownloadLocation());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns the shared state object itself. The static helpers read the owning realm and row
        // through this method.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash combines realm path, table name and row index, so it changes if the object
        // moves to a different row. Field values play no part.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. For example, row 5 gives 5, and row 4294967299
        // (2^32 + 3) gives (2^32 + 3) XOR 1, which is 2^32 + 2, and the cast to int keeps 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy aDlcVideo = (com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDlcVideo.proxyState.getRealm$realm().getPath();
        // Null-aware comparison of the realm paths. Two null paths count as equal, and a null path
        // never matches a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDlcVideo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aDlcVideo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Holds the resolved column key of each persisted field plus the table's highest column index.
     * The accessors and the insert, copy and builder paths all look up columns through these
     * fields.
     */
    static final class DlcVideoColumnInfo extends ColumnInfo {
        /**
         * The highest column index reported by the schema. It is passed to OsObjectBuilder in copy
         * and copied along with the keys.
         */
        long maxColumnIndexValue;
        long mIdIndex;
        long mUserIdIndex;
        long mCollectionIdIndex;
        long mReferenceIdIndex;
        long mCaptionReferenceIdIndex;
        long mLicenseIndex;
        long mFilenameIndex;
        long mCaptionFilenameIndex;
        long fileSizeIndex;
        long mIsDownloadedIndex;
        long mSpeedIndex;
        long mFilePathIndex;
        long mDownloadLocationIndex;

        /**
         * super(13) sizes the base class for thirteen columns. Each addColumnDetails call maps a
         * field name to its column name, here identical, and returns that column's key in the open
         * schema. Keys are resolved at runtime, so they match the actual file rather than any
         * assumed order.
         */
        DlcVideoColumnInfo(OsSchemaInfo schemaInfo) {
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DlcVideo");
            this.mIdIndex = addColumnDetails("mId", "mId", objectSchemaInfo);
            this.mUserIdIndex = addColumnDetails("mUserId", "mUserId", objectSchemaInfo);
            this.mCollectionIdIndex = addColumnDetails("mCollectionId", "mCollectionId", objectSchemaInfo);
            this.mReferenceIdIndex = addColumnDetails("mReferenceId", "mReferenceId", objectSchemaInfo);
            this.mCaptionReferenceIdIndex = addColumnDetails("mCaptionReferenceId", "mCaptionReferenceId", objectSchemaInfo);
            this.mLicenseIndex = addColumnDetails("mLicense", "mLicense", objectSchemaInfo);
            this.mFilenameIndex = addColumnDetails("mFilename", "mFilename", objectSchemaInfo);
            this.mCaptionFilenameIndex = addColumnDetails("mCaptionFilename", "mCaptionFilename", objectSchemaInfo);
            this.fileSizeIndex = addColumnDetails("fileSize", "fileSize", objectSchemaInfo);
            this.mIsDownloadedIndex = addColumnDetails("mIsDownloaded", "mIsDownloaded", objectSchemaInfo);
            this.mSpeedIndex = addColumnDetails("mSpeed", "mSpeed", objectSchemaInfo);
            this.mFilePathIndex = addColumnDetails("mFilePath", "mFilePath", objectSchemaInfo);
            this.mDownloadLocationIndex = addColumnDetails("mDownloadLocation", "mDownloadLocation", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor: the base class copies its own state, and copy then transfers every key
         * from src.
         */
        DlcVideoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new DlcVideoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DlcVideoColumnInfo src = (DlcVideoColumnInfo) rawSrc;
            final DlcVideoColumnInfo dst = (DlcVideoColumnInfo) rawDst;
            dst.mIdIndex = src.mIdIndex;
            dst.mUserIdIndex = src.mUserIdIndex;
            dst.mCollectionIdIndex = src.mCollectionIdIndex;
            dst.mReferenceIdIndex = src.mReferenceIdIndex;
            dst.mCaptionReferenceIdIndex = src.mCaptionReferenceIdIndex;
            dst.mLicenseIndex = src.mLicenseIndex;
            dst.mFilenameIndex = src.mFilenameIndex;
            dst.mCaptionFilenameIndex = src.mCaptionFilenameIndex;
            dst.fileSizeIndex = src.fileSizeIndex;
            dst.mIsDownloadedIndex = src.mIsDownloadedIndex;
            dst.mSpeedIndex = src.mSpeedIndex;
            dst.mFilePathIndex = src.mFilePathIndex;
            dst.mDownloadLocationIndex = src.mDownloadLocationIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }
}
