/*
 * Routes storage operations for 34 model classes to the proxy class that serves each of them. Most
 * methods first settle on one model Class, either from an argument or from an object's runtime
 * class or its superclass, then walk a chain of exact Class equality tests in a fixed order and
 * call the matching proxy's static method or constructor. The class set and the expected-schema
 * map list the same 34 classes. An unlisted class ends in the exception from
 * getMissingProxyClassException. Outside its arguments, the class touches only that set and the
 * object context that newInstance fills and clears.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a Realm module and extending RealmProxyMediator, so it supplies the per-class
 * operations the base mediator declares. It has no instance fields; the one static set is shared
 * by every instance, so any two instances answer identically. Each routing method repeats the same
 * 34 branches, so a model added to MODEL_CLASSES and getExpectedObjectSchemaInfoMap but left out
 * of one chain reaches that chain's final else and fails only when that particular operation is
 * first used for it.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed list of model classes this mediator handles, returned as-is by getModelClasses. It is
     * assigned once, in the static block below, and only after the temporary set is fully filled,
     * so no caller can see a partly built set. Being final and wrapped unmodifiable, it stays the
     * same object with the same members for as long as the class is loaded.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 34 matches the number of add calls below. A HashSet rounds 34 up to a
        // 64-bucket table whose resize threshold at the default 0.75 load factor is 48, so all 34
        // insertions fit without rehashing. If the model list ever grows past 48 entries the set
        // still works but resizes once during class initialisation; raising the number keeps it in
        // step with the list.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(34);
        // Entries are added in the same order the dispatch chains test them, which makes the lists
        // easy to compare by eye. The HashSet itself keeps no order, so iterating the result of
        // getModelClasses may yield another sequence; nothing in this class depends on iteration
        // order. A class added twice would be ignored by the set, leaving the count unchanged.
        modelClasses.add(com.elnenex.ittraining.tablet.model.UserVideo.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Exam.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.PlaylistItem.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.UserCollection.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Endpoint.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Playlist.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Settings.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Feedback.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.DlcVideo.class);
        // The model Collection class has to stay fully qualified everywhere in this file, because
        // the simple name Collection already refers to the imported java.util.Collection used in
        // the bulk insert and insertOrUpdate signatures. Shortening either one would make it
        // resolve to the other type and the file would no longer compile.
        modelClasses.add(com.elnenex.ittraining.tablet.model.Collection.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Video.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.AuthToken.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Batch.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Stat.class);
        // From here through BooleanEntity the classes come from the quiz subpackage, ten in all.
        // They sit in one flat set with the top-level model classes; the mediator draws no line
        // between the packages, and getSimpleClassNameImpl drops the package part entirely, so
        // their simple names must not collide with any top-level model name.
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.Choice.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.Quiz.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.Question.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.Entity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.User.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Trainer.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Expertise.class);
        modelClasses.add(com.elnenex.ittraining.tablet.model.Vendor.class);
        // Path is the last of the 34 entries and the last test in each chain, so routing a Path
        // costs the full 34 comparisons before its branch is taken. A new model class has to be
        // added here, in getExpectedObjectSchemaInfoMap, and in every dispatch chain below, or it
        // will be accepted by some operations and rejected by others.
        modelClasses.add(com.elnenex.ittraining.tablet.model.Path.class);
        // Wrapping the local set means callers of getModelClasses cannot add or remove classes;
        // any attempt throws UnsupportedOperationException. The local modelClasses variable goes
        // out of scope when the static block ends, so no other reference remains through which the
        // wrapped contents could still be changed.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map from each model class to the schema its proxy expects. A new HashMap is
     * created on every call and nothing is cached, so the caller owns the result and may modify it
     * without affecting later calls; the price is 34 static calls each time. The key set equals
     * MODEL_CLASSES, which lets a caller cross-check the two collections.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Same sizing as the class set: capacity 34 becomes a 64-bucket table with threshold 48,
        // so the 34 puts below never trigger a resize.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(34);
        // Each key is paired with the proxy named after that same class. Nothing checks the
        // pairing, so a key given another class's proxy would make one class's expected schema
        // describe another class's columns. A repeated key would silently replace the earlier
        // value and leave the map with fewer than 34 entries.
        infoMap.put(com.elnenex.ittraining.tablet.model.UserVideo.class, io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class, io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Exam.class, io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.PlaylistItem.class, io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.UserCollection.class, io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class, io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class, io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Endpoint.class, io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class, io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Playlist.class, io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Settings.class, io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Feedback.class, io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.DlcVideo.class, io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Collection.class, io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Video.class, io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.AuthToken.class, io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Batch.class, io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Stat.class, io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.Choice.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.getExpectedObjectSchemaInfo());
        // Quiz is keyed by its class from the quiz subpackage; the quiz proxies carry an extra
        // quiz_ segment in their names, which is how each of them stays distinct from any
        // top-level proxy.
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.Quiz.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.Question.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.Entity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class, io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.User.class, io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Trainer.class, io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class, io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Expertise.class, io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Vendor.class, io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elnenex.ittraining.tablet.model.Path.class, io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.getExpectedObjectSchemaInfo());
        // The map returned holds exactly 34 entries, one for each member of MODEL_CLASSES. Its
        // iteration order comes from hashing, not from the order of the puts above.
        return infoMap;
    }

    /**
     * Returns the column lookup information for one model class, built by that class's proxy from
     * the supplied schemaInfo. The class arrives as an argument rather than being read from an
     * object, so a proxy class passed in here is not mapped to its model and matches no branch.
     * copyOrUpdate later narrows column info taken from the realm schema to each proxy's own
     * ColumnInfo subtype, so the type built here and that cast have to agree.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so whatever argument checks the base class
        // performs happen first; the chain below is reached only if it returns normally.
        checkClass(clazz);

        // Matching uses Class.equals, which for Class objects is identity, so only the exact model
        // class selects a branch; subclasses and proxy classes do not. Because the 34 classes are
        // distinct, at most one test can succeed, and the order of the tests changes only how many
        // comparisons run, not the result: UserVideo is found after one test, Path after 34.
        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            // schemaInfo is handed to the proxy unchanged and this method keeps no reference to it
            // or to the result, so two calls with the same arguments each get whatever the proxy
            // builds for that call.
            return io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            // The test here is against the fully qualified model Collection; a
            // java.util.Collection class object can never match it, since the two are different
            // Class objects.
            return io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            // BlankEntity, the first of the ten quiz-subpackage branches, is the 19th test; the
            // proxy alone decides which columns it looks up in schemaInfo.
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            return io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached when clazz is none of the 34 listed classes. The exception is built by the
            // inherited getMissingProxyClassException and thrown here, so callers get a failure
            // instead of a null ColumnInfo.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to a plain string name by returning a literal per branch rather than
     * calling Class.getSimpleName. Each literal matches its class's simple name today, but they
     * are separate text, so renaming a model class without editing its literal here would leave
     * this method reporting the old name.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // As in createColumnInfo, the inherited checkClass runs before the name lookup and before
        // any literal can be returned.
        checkClass(clazz);

        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            return "UserVideo";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            return "LeaderboardRecord";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            return "Exam";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            return "PlaylistItem";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            return "UserCollection";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            return "RecentSearchTerm";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            return "RecentlyViewedItem";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            return "Endpoint";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            return "SubscriptionInfo";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            return "Playlist";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            return "Settings";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            return "Feedback";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            return "DlcVideo";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            // The model Collection yields just Collection, with no package, so nothing in the
            // returned text tells it apart from java.util.Collection; here it stands for the model
            // class only.
            return "Collection";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            return "Video";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            return "AuthToken";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            return "Batch";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            return "Stat";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            // Quiz-subpackage classes lose their package too: BlankEntity is returned, not a
            // qualified form. All 34 returned names are different, which matters because nothing
            // else in this method keeps two classes with the same simple name apart.
            return "BlankEntity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            return "ChoiceEntity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            return "CheckEntity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            return "Choice";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            return "MatchEntity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            return "Quiz";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            return "Question";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            return "OrderEntity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            // Entity is returned only for the quiz class of that name; no top-level model in the
            // list uses the same simple name, so the returned names stay unique.
            return "Entity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            return "BooleanEntity";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            return "User";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            return "Trainer";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            return "HeartbeatBatch";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            return "Expertise";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            return "Vendor";
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            // Path is the last name in the chain; reaching it costs 34 comparisons.
            return "Path";
        } else {
            // An unknown class throws rather than falling back to Class.getSimpleName, so the
            // method never returns a name for a class outside the list.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy instance of the requested model class bound to an existing row. The proxy
     * constructors take no arguments, so the realm, row, column info, default-value flag and
     * excluded field list are handed over by storing them in the object context just before
     * construction. The context is cleared in the finally block whatever happens, so values from
     * one call cannot carry over into a later construction.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is taken from BaseRealm.objectContext rather than created here, and this
        // method is responsible for emptying it again before it returns or throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm is declared as Object and cast to BaseRealm here; any other type fails
            // with ClassCastException, and because the call is inside the try the finally block
            // still runs. The five values must be in place before a proxy constructor runs below;
            // setting them afterwards would leave that construction without them.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try and after the context is filled, so a rejected class
            // still leads to objectContext.clear() instead of leaving the context populated.
            checkClass(clazz);

            // The proxy is created with no arguments, so which row it reflects is decided entirely
            // by the context set above. Selection is by exact class: asking for UserVideo builds
            // the UserVideo proxy and nothing else.
            if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
                // clazz.cast converts the new proxy to the caller's type parameter E with a
                // runtime check; if the proxy were not assignable to UserVideo it would throw
                // ClassCastException rather than return a mistyped object.
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
                // Only the model Collection class reaches this branch; the constructed proxy is
                // then cast back to that class, not to java.util.Collection.
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
                // Entity is the 27th test. Because matching is exact, a request for Entity is
                // never answered by another quiz class's proxy, whatever the relation between
                // those classes, and a request for another class never reaches this branch.
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy());
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
                // Last branch: a request for Path runs all 34 equality tests, each inside the try,
                // before its proxy is constructed.
                return clazz.cast(new io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy());
            } else {
                // Thrown from within the try, so the finally block clears the context before the
                // exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit: a normal return, the unknown-class throw, or any exception from
            // the cast, checkClass or a proxy constructor. Without it, a later proxy construction
            // reading the same context could pick up this call's row and column info.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built once in the static block; no copy is made, so
     * every call returns the very same object, and comparing two results with == gives true.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into the realm, or updates the stored copy when update is true, by handing it to
     * the proxy of its model class together with that class's column info from the realm schema.
     * The model class comes from obj itself, and there is no checkClass call here, so an unknown
     * class is only caught when the chain runs out. A null obj fails with NullPointerException at
     * getClass before any branch is tried.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Worked case: a Video obtained as its proxy type is a RealmObjectProxy, so getSuperclass
        // gives Video and the 15th test matches; a Video built with new is not a proxy, so
        // getClass gives Video directly and the same branch is taken. Both kinds of input end up
        // in one proxy method.
        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            // The schema's column info is looked up on each call and narrowed to the proxy's own
            // UserVideoColumnInfo type; if the schema held another ColumnInfo subtype for
            // UserVideo the cast would throw ClassCastException. update, cache and flags pass
            // through untouched, so the cache map the proxy receives is the caller's own and any
            // entries it adds stay in the caller's map.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.UserVideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.UserVideo.class), (com.elnenex.ittraining.tablet.model.UserVideo) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.LeaderboardRecordColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class), (com.elnenex.ittraining.tablet.model.LeaderboardRecord) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.ExamColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Exam.class), (com.elnenex.ittraining.tablet.model.Exam) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.PlaylistItemColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.PlaylistItem.class), (com.elnenex.ittraining.tablet.model.PlaylistItem) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.UserCollectionColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.UserCollection.class), (com.elnenex.ittraining.tablet.model.UserCollection) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.RecentSearchTermColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class), (com.elnenex.ittraining.tablet.model.RecentSearchTerm) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.RecentlyViewedItemColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class), (com.elnenex.ittraining.tablet.model.RecentlyViewedItem) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.EndpointColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Endpoint.class), (com.elnenex.ittraining.tablet.model.Endpoint) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.SubscriptionInfoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class), (com.elnenex.ittraining.tablet.model.SubscriptionInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.PlaylistColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Playlist.class), (com.elnenex.ittraining.tablet.model.Playlist) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.SettingsColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Settings.class), (com.elnenex.ittraining.tablet.model.Settings) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.FeedbackColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Feedback.class), (com.elnenex.ittraining.tablet.model.Feedback) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.DlcVideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.DlcVideo.class), (com.elnenex.ittraining.tablet.model.DlcVideo) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            // The obj cast names the model Collection in full; an unqualified Collection here
            // would mean java.util.Collection, which a model object is not, and the cast to it
            // would fail.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.CollectionColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Collection.class), (com.elnenex.ittraining.tablet.model.Collection) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.VideoColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Video.class), (com.elnenex.ittraining.tablet.model.Video) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.AuthTokenColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.AuthToken.class), (com.elnenex.ittraining.tablet.model.AuthToken) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.BatchColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Batch.class), (com.elnenex.ittraining.tablet.model.Batch) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.StatColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Stat.class), (com.elnenex.ittraining.tablet.model.Stat) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.BlankEntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class), (com.elnenex.ittraining.tablet.model.quiz.BlankEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.ChoiceEntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class), (com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.CheckEntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class), (com.elnenex.ittraining.tablet.model.quiz.CheckEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.ChoiceColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.Choice.class), (com.elnenex.ittraining.tablet.model.quiz.Choice) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.MatchEntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class), (com.elnenex.ittraining.tablet.model.quiz.MatchEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.QuizColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.Quiz.class), (com.elnenex.ittraining.tablet.model.quiz.Quiz) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.QuestionColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.Question.class), (com.elnenex.ittraining.tablet.model.quiz.Question) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.OrderEntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class), (com.elnenex.ittraining.tablet.model.quiz.OrderEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            // The cast of obj to Entity cannot fail at this point: clazz was taken from obj's own
            // class or its direct superclass and has just been found equal to Entity, so obj is an
            // Entity either way.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.EntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.Entity.class), (com.elnenex.ittraining.tablet.model.quiz.Entity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.BooleanEntityColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class), (com.elnenex.ittraining.tablet.model.quiz.BooleanEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.User.class), (com.elnenex.ittraining.tablet.model.User) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.TrainerColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Trainer.class), (com.elnenex.ittraining.tablet.model.Trainer) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.HeartbeatBatchColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class), (com.elnenex.ittraining.tablet.model.HeartbeatBatch) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.ExpertiseColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Expertise.class), (com.elnenex.ittraining.tablet.model.Expertise) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.VendorColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Vendor.class), (com.elnenex.ittraining.tablet.model.Vendor) obj, update, cache, flags));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            // Like every branch in this method, the Path branch looks up column info from
            // realm.getSchema() at call time rather than holding it, so the column info always
            // comes from the realm passed in.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.copyOrUpdate(realm, (io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.PathColumnInfo) realm.getSchema().getColumnInfo(com.elnenex.ittraining.tablet.model.Path.class), (com.elnenex.ittraining.tablet.model.Path) obj, update, cache, flags));
        } else {
            // Reached for any object whose resolved class is not listed, for example an instance
            // of a subclass of a model class, which is not a RealmObjectProxy and so resolves to
            // the subclass itself. The exception is built from the resolved class, not necessarily
            // obj's own runtime class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes a single object into the realm through its proxy's static insert and returns nothing.
     * The caller's cache map, keyed by model object with Long values, is passed on unchanged; here
     * the caller decides whether several calls share one map, while the bulk insert below creates
     * its own.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // Resolution works as in copyOrUpdate: a proxy instance is routed by its superclass and a
        // plain instance by its own class. There is no checkClass call, so this chain is the only
        // class check the method makes.
        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            // The cast to UserVideo always succeeds here for the same reason as in copyOrUpdate:
            // the class just tested was taken from object itself or from its immediate superclass.
            io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.UserVideo) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.LeaderboardRecord) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Exam) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.PlaylistItem) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.UserCollection) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.RecentSearchTerm) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.RecentlyViewedItem) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Endpoint) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.SubscriptionInfo) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Playlist) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Settings) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Feedback) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.DlcVideo) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            // The model Collection branch passes the object on as the model type; the
            // java.util.Collection in the bulk overload's signature is unrelated to this class.
            io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Collection) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Video) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.AuthToken) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Batch) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Stat) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.BlankEntity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.CheckEntity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Choice) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.MatchEntity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Quiz) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Question) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.OrderEntity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Entity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.BooleanEntity) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.User) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Trainer) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.HeartbeatBatch) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Expertise) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Vendor) object, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            // Path is tested last, so inserting a single Path runs all 34 equality tests before
            // the proxy insert is called.
            io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Path) object, cache);
        } else {
            // Unknown classes end here, and nothing has been handed to any proxy by then, because
            // every proxy call sits inside a matched branch.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using one class decision for all of it. The first element picks
     * the branch and is inserted on its own; the same proxy's iterator-based insert then receives
     * the iterator, already moved past that first element, and takes the rest. The class is
     * therefore read from the first element only. One cache map spans both stages. An empty
     * collection does nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // A single iterator serves both stages; calling objects.iterator() a second time would
        // restart at the first element and hand it to the proxy twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized from the collection: 100 objects give a 128-bucket table with threshold 96, so the
        // map only grows after 96 entries. The same map goes to the first-element insert and to
        // the iterator insert, so both stages share one map for the whole call.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // With an empty collection this test fails, no class is resolved, and the method returns
        // without touching the realm or the cache; object stays null and is never read.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Dispatch cost does not depend on collection size: the chain runs once here and once
            // more to pick the remainder's proxy, so a list of a thousand Path objects costs 34
            // comparisons for the first element plus 34 for the rest, 68 in all.
            if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.UserVideo) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.LeaderboardRecord) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Exam) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.PlaylistItem) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.UserCollection) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.RecentSearchTerm) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.RecentlyViewedItem) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Endpoint) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.SubscriptionInfo) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Playlist) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Settings) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Feedback) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.DlcVideo) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
                // As in the single-object insert, this branch takes the model Collection class;
                // the collection being iterated is the unrelated java.util.Collection from the
                // signature.
                io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Collection) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Video) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.AuthToken) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Batch) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Stat) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.BlankEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.CheckEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Choice) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.MatchEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Quiz) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Question) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.OrderEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.Entity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.quiz.BooleanEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.User) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Trainer) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.HeartbeatBatch) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Expertise) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Vendor) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.insert(realm, (com.elnenex.ittraining.tablet.model.Path) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }

            // A one-element collection stops after the first insert because hasNext is false. With
            // three elements, this branch hands over the iterator positioned at the second, and
            // the proxy takes the remaining two.
            if (iterator.hasNext()) {
                if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
                    // The proxy receives the iterator itself, not a list or the collection, so it
                    // continues from exactly where this method stopped reading.
                    io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.insert(realm, iterator, cache);
                } else {
                    // The same clazz already matched a branch in the first chain, so this throw
                    // can only be reached if the two chains list different classes; keeping them
                    // in step avoids a failure after the first element has already been inserted.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Inserts obj or updates the stored object it corresponds to, through the proxy's static
     * insertOrUpdate. Routing, casts and the handling of the caller's cache follow the
     * single-object insert; only the proxy method called differs.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // Example: a Settings built with new resolves to Settings itself and matches the 11th
        // test; a Settings proxy resolves to Settings through getSuperclass and takes the same
        // branch.
        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.UserVideo) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.LeaderboardRecord) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Exam) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.PlaylistItem) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.UserCollection) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.RecentSearchTerm) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.RecentlyViewedItem) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Endpoint) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.SubscriptionInfo) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Playlist) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Settings) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Feedback) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.DlcVideo) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Collection) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Video) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.AuthToken) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Batch) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Stat) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.BlankEntity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.CheckEntity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Choice) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.MatchEntity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Quiz) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Question) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.OrderEntity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Entity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.BooleanEntity) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.User) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Trainer) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.HeartbeatBatch) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Expertise) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Vendor) obj, cache);
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            // Last branch; an object whose resolved class is Path reaches it after 33 failed
            // tests.
            io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Path) obj, cache);
        } else {
            // As in insert, nothing has been passed to a proxy when this throw happens.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk counterpart of insertOrUpdate, laid out like the bulk insert: the first element fixes
     * the class and is handled alone, then the proxy's iterator-based insertOrUpdate takes the
     * rest from the same iterator, with one cache map for the whole call. An empty collection
     * changes nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Created per call, so separate bulk calls never share cache entries, while the first
        // element and the remainder of one call do.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // All the work sits inside this branch; with no elements there is no first element to read
        // a class from, so there is nothing to route.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element is passed to the proxy on its own here, so if the later
            // iterator-based call fails, this element has already been handed over.
            if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.UserVideo) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.LeaderboardRecord) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Exam) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.PlaylistItem) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.UserCollection) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.RecentSearchTerm) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.RecentlyViewedItem) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Endpoint) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.SubscriptionInfo) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Playlist) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Settings) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Feedback) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.DlcVideo) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Collection) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Video) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.AuthToken) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Batch) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Stat) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.BlankEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.CheckEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Choice) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.MatchEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Quiz) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Question) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.OrderEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.Entity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.quiz.BooleanEntity) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.User) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Trainer) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.HeartbeatBatch) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Expertise) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Vendor) object, cache);
            } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
                io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, (com.elnenex.ittraining.tablet.model.Path) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }

            // Skipped when the collection held a single element. Otherwise the iterator now points
            // at the second element; this method does not look at the iterator again, so reading
            // to the end is left to the proxy.
            if (iterator.hasNext()) {
                if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
                    // The remainder branch for Collection passes the same iterator and cache as
                    // the first-element call, so the proxy sees one continuous sequence split
                    // across two calls.
                    io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
                    io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates an object of the given class from a JSONObject, with the work done by
     * that class's proxy. The class is given explicitly rather than read from an object, so
     * checkClass runs first; update is passed straight through, and how it is applied is left to
     * the proxy. A JSONException raised by the proxy propagates unchanged to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // checkClass runs before any proxy call, so a rejected class fails before the JSON object
        // is read at all.
        checkClass(clazz);

        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            // The proxy returns the new or updated object, which clazz.cast checks against the
            // requested type before it is returned as E.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            // The proxy chosen depends only on clazz, never on the JSON content, so a JSON object
            // is always parsed with the proxy of the class the caller named.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unlisted class is rejected here, before any proxy has read the JSON object.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of the given class from an android.util.JsonReader through the proxy's
     * createUsingJsonStream. Unlike the JSONObject variant there is no update flag to pass. An
     * IOException raised while reading propagates to the caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException {
        // checkClass has no access to the reader, so an unacceptable class fails here without any
        // input being consumed from the stream.
        checkClass(clazz);

        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            // As with the other factory methods, the returned object is checked by clazz.cast
            // before being handed back as E.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            // Only the model Collection reaches this branch; its proxy reads the stream and
            // returns the object, which is then cast to the model class.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // As with createOrUpdateUsingJsonObject, an unlisted class throws here before the
            // reader has been advanced by any proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a detached copy of an object by delegating to the proxy of its model class, together
     * with maxDepth and the caller's cache. The class is always taken as the superclass of the
     * runtime class, with no instanceof test as in the copy and insert methods, so the argument
     * has to be a proxy instance: for any other object the superclass is the model's own parent
     * class, which matches a branch only if that parent is itself one of the 34 classes.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is a proxy generated by RealmProxy,
        // whose superclass is the model type
        @SuppressWarnings("unchecked") final Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // There is no checkClass call here; a null realmObject fails with NullPointerException at
        // getClass before any test runs.
        if (clazz.equals(com.elnenex.ittraining.tablet.model.UserVideo.class)) {
            // The literal 0 is passed ahead of maxDepth, so each copy started here begins at depth
            // 0, with the caller's maxDepth and cache map passed on unchanged.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserVideoRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.UserVideo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.LeaderboardRecord.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_LeaderboardRecordRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.LeaderboardRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Exam.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExamRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Exam) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.PlaylistItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistItemRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.PlaylistItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.UserCollection.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserCollectionRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.UserCollection) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentSearchTerm.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentSearchTermRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.RecentSearchTerm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.RecentlyViewedItem.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_RecentlyViewedItemRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.RecentlyViewedItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Endpoint.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_EndpointRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Endpoint) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.SubscriptionInfo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SubscriptionInfoRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.SubscriptionInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Playlist.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PlaylistRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Playlist) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Settings.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_SettingsRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Settings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Feedback.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_FeedbackRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Feedback) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.DlcVideo.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_DlcVideoRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.DlcVideo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Collection.class)) {
            // Example: a Collection proxy has Collection as its superclass, so it matches here,
            // the 14th test, and is cast to the model Collection before being handed to its proxy.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_CollectionRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Collection) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Video.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VideoRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Video) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.AuthToken.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_AuthTokenRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.AuthToken) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Batch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_BatchRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Batch) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Stat.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_StatRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Stat) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BlankEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.BlankEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.CheckEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.CheckEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Choice.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_ChoiceRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.Choice) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.MatchEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.MatchEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Quiz.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuizRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.Quiz) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Question.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_QuestionRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.Question) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.OrderEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.OrderEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.Entity.class)) {
            // The cast of realmObject to Entity cannot fail here: its runtime class's direct
            // superclass has just been found equal to Entity, so realmObject is an Entity.
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.Entity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.quiz.BooleanEntity.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.quiz.BooleanEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.User.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_UserRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Trainer.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_TrainerRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Trainer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.HeartbeatBatch.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_HeartbeatBatchRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.HeartbeatBatch) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Expertise.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_ExpertiseRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Expertise) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Vendor.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_VendorRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Vendor) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.elnenex.ittraining.tablet.model.Path.class)) {
            return clazz.cast(io.realm.com_elnenex_ittraining_tablet_model_PathRealmProxy.createDetachedCopy((com.elnenex.ittraining.tablet.model.Path) realmObject, 0, maxDepth, cache));
        } else {
            // The exception is built from the superclass that was tested, which for an argument
            // that is not a proxy is the parent of its actual class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed true. It reads no state and takes no input, so every call on every instance
     * gives the same answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
