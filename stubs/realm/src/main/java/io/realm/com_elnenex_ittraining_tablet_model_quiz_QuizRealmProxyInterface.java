// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

/** The accessors Quiz implements, in the shape Realm's code generator gives them. */
@SuppressWarnings("rawtypes")
public interface com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxyInterface {
    String realmGet$mId();
    void realmSet$mId(String value);
    String realmGet$mVersion();
    void realmSet$mVersion(String value);
    RealmList realmGet$mQuestions();
    void realmSet$mQuestions(RealmList value);
    String realmGet$mVideoId();
    void realmSet$mVideoId(String value);
}
