/*
 * Persists one quiz question as a Realm object with a string primary key, an int ordering index,
 * text, a version string, a link to an Entity and two long positions. The COLUMN_ constants hold
 * the exact field names as strings so that queries can name fields, and each string must match its
 * field. The realmGet$ and realmSet$ pairs implement the proxy interface by reading and writing
 * the plain public fields. Instances Realm creates are RealmObjectProxy subclasses, which the
 * constructor detects.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Question extends RealmObject
        implements com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxyInterface {

    /**
     * Queries use this string rather than the Java field, so renaming mId without changing it
     * breaks lookups by id.
     */
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_INDEX = "mIndex";
    public static final String COLUMN_TEXT = "mText";
    public static final String COLUMN_VERSION = "mVersion";
    public static final String COLUMN_ENTITY = "mEntity";
    /**
     * The constant's name is plural, but its value is the singular field name mPresentPosition,
     * and that value is what queries use.
     */
    public static final String COLUMN_PRESENT_POSITIONS = "mPresentPosition";
    public static final String COLUMN_CONTENT_POSITIONS = "mContentPosition";

    /**
     * Realm keeps this unique among stored Questions. copyToRealm rejects a duplicate id, and
     * copyToRealmOrUpdate overwrites the existing row.
     */
    @PrimaryKey
    public String mId;

    public int mIndex;

    public String mText;

    public String mVersion;

    /**
     * A link to another Realm object; null means the question has no linked Entity.
     */
    public Entity mEntity;

    public long mPresentPosition;

    public long mContentPosition;

    public Question() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$mContentPosition() {
        return mContentPosition;
    }

    @Override
    public Entity realmGet$mEntity() {
        return mEntity;
    }

    @Override
    public String realmGet$mId() {
        return mId;
    }

    @Override
    public int realmGet$mIndex() {
        return mIndex;
    }

    @Override
    public long realmGet$mPresentPosition() {
        return mPresentPosition;
    }

    @Override
    public String realmGet$mText() {
        return mText;
    }

    @Override
    public String realmGet$mVersion() {
        return mVersion;
    }

    @Override
    public void realmSet$mContentPosition(long mContentPosition) {
        this.mContentPosition = mContentPosition;
    }

    @Override
    public void realmSet$mEntity(Entity mEntity) {
        this.mEntity = mEntity;
    }

    @Override
    public void realmSet$mId(String mId) {
        this.mId = mId;
    }

    @Override
    public void realmSet$mIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    @Override
    public void realmSet$mPresentPosition(long mPresentPosition) {
        this.mPresentPosition = mPresentPosition;
    }

    @Override
    public void realmSet$mText(String mText) {
        this.mText = mText;
    }

    @Override
    public void realmSet$mVersion(String mVersion) {
        this.mVersion = mVersion;
    }
}
