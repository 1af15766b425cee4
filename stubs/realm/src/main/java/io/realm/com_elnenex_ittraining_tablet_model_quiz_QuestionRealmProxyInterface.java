// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import com.elnenex.ittraining.tablet.model.quiz.Entity;

/** The accessors Question implements, in the shape Realm's code generator gives them. */
public interface com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxyInterface {
    String realmGet$mId();
    void realmSet$mId(String value);
    int realmGet$mIndex();
    void realmSet$mIndex(int value);
    String realmGet$mText();
    void realmSet$mText(String value);
    String realmGet$mVersion();
    void realmSet$mVersion(String value);
    Entity realmGet$mEntity();
    void realmSet$mEntity(Entity value);
    long realmGet$mPresentPosition();
    void realmSet$mPresentPosition(long value);
    long realmGet$mContentPosition();
    void realmSet$mContentPosition(long value);
}
