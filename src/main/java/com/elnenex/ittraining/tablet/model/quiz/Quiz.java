/*
 * Persists one quiz as a Realm object: an id, a version string and an ordered list of Question
 * objects, keyed by the video it belongs to. The COLUMN_ constants give queries the exact field
 * names. The accessor pairs implement the proxy interface over the plain public fields.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Quiz extends RealmObject implements com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface {

    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_VERSION = "mVersion";
    public static final String COLUMN_QUESTIONS = "mQuestions";
    public static final String COLUMN_VIDEO_ID = "mVideoId";

    public String mId;

    public String mVersion;

    /**
     * In a managed Quiz this RealmList links to stored Question rows. List order is the order the
     * questions are kept in.
     */
    public RealmList<Question> mQuestions;

    /**
     * The key is mVideoId, not mId. Each video therefore has at most one stored Quiz, and lookups
     * by video use COLUMN_VIDEO_ID.
     */
    @PrimaryKey
    public String mVideoId;

    public Quiz() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$mId() {
        return mId;
    }

    @Override
    public RealmList realmGet$mQuestions() {
        return mQuestions;
    }

    @Override
    public String realmGet$mVersion() {
        return mVersion;
    }

    @Override
    public String realmGet$mVideoId() {
        return mVideoId;
    }

    @Override
    public void realmSet$mId(String mId) {
        this.mId = mId;
    }

    @Override
    public void realmSet$mQuestions(RealmList mQuestions) {
        this.mQuestions = mQuestions;
    }

    @Override
    public void realmSet$mVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    @Override
    public void realmSet$mVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

}
