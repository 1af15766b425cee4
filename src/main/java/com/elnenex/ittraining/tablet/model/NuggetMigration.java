/*
 * Upgrades an on-disk Realm database from any older schema version to version 38. It runs, in
 * ascending order, every step whose target version is above the stored one. The single migrate
 * entry point takes the RealmSchema once from the DynamicRealm it is given and passes it to
 * private updateToVersionN methods. Each step creates classes, adds, removes or renames fields,
 * changes keys and indexes, or rewrites values of existing objects through transform. Steps build
 * on earlier results, so a later step may rely on classes and fields an earlier one created, and
 * the block order in migrate must follow version order. Two steps also delete stored objects
 * through the realm itself.
 */
package com.elnenex.ittraining.tablet.model;

import com.elnenex.ittraining.tablet.settings.SettingsManager;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.UUID;

import timber.log.Timber;

import static io.realm.FieldAttribute.INDEXED;
import static io.realm.FieldAttribute.PRIMARY_KEY;
import static io.realm.FieldAttribute.REQUIRED;

public class NuggetMigration implements RealmMigration {
    /**
     * Highest version the steps in migrate reach. The last block tests oldVersion < 38, so a new
     * step needs both a new block with the next threshold and this constant raised to match.
     */
    public static final long SCHEMA_VERSION = 38;

    /**
     * Each block runs when oldVersion is below its threshold, so one call applies every later step
     * in sequence. For oldVersion 27, steps 28 through 38 run. Step 28 creates LeaderboardRecord
     * with score, step 29 copies score into validatedMinutes and drops score, and step 38 drops
     * validatedMinutes again and adds quizPoints.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // One schema object is shared by all steps, so what an earlier step changes is visible to
        // the next one.
        RealmSchema schema = realm.getSchema();

        // Files below version 8 lose all stored objects here, because step 8 begins by clearing
        // the realm.
        if (oldVersion < 8) {
            updateToVersion8(realm, schema);
        }

        // Steps 10 and 11 only create classes; step 12 below needs the DlcVideo class that step 10
        // creates.
        if (oldVersion < 10) {
            updateToVersion10(schema);
        }

        if (oldVersion < 11) {
            updateToVersion11(schema);
        }

        if (oldVersion < 12) {
            RealmObjectSchema dlcSchema = schema.get("DlcVideo");

            // Step 10 creates DlcVideo without a key. The hasPrimaryKey check lets this step run
            // both on files whose DlcVideo has a key and on those whose DlcVideo has none, since
            // removePrimaryKey rejects a class without one.
            if (dlcSchema.hasPrimaryKey()) {
                dlcSchema.removePrimaryKey();
            }
        }

        if (oldVersion < 13) {
            updateToVersion13(schema);
        }

        if (oldVersion < 14) {
            // This step also takes the realm because it deletes stored QuizStat objects, not only
            // schema.
            updateToVersion14(schema, realm);
        }

        if (oldVersion < 15) {
            updateToVersion15(schema);
        }

        if (oldVersion < 16) {
            updateToVersion16(schema);
        }

        if (oldVersion < 17) {
            updateToVersion17(schema);
        }

        if (oldVersion < 18) {
            updateToVersion18(schema);
        }

        if (oldVersion < 19) {
            updateToVersion19(schema);
            // From version 19 on, each completed step writes an info log line, which shows the
            // last version reached if a later step throws.
            Timber.i("NuggetMigration: Updated to version 19");
        }

        if (oldVersion < 20) {
            updateToVersion20(schema);
            Timber.i("NuggetMigration: Updated to version 20");
        }

        if (oldVersion < 21) {
            updateToVersion21(schema);
            Timber.i("NuggetMigration: Updated to version 21");
        }

        if (oldVersion < 22) {
            updateToVersion22(schema);
            Timber.i("NuggetMigration: Updated to version 22");
        }

        if (oldVersion < 23) {
            updateToVersion23(schema);
            Timber.i("NuggetMigration: Updated to version 23");
        }

        if (oldVersion < 24) {
            updateToVersion24(schema);
            Timber.i("NuggetMigration: Updated to version 24");
        }

        if (oldVersion < 25) {
            updateToVersion25(schema);
            Timber.i("NuggetMigration: Updated to version 25");
        }

        if (oldVersion < 26) {
            updateToVersion26(schema);
            Timber.i("NuggetMigration: Updated to version 26");
        }

        if (oldVersion < 27) {
            updateToVersion27(schema);
            Timber.i("NuggetMigration: Updated to version 27");
        }

        if (oldVersion < 28) {
            updateToVersion28(schema);
            Timber.i("NuggetMigration: Updated to version 28");
        }

        if (oldVersion < 29) {
            updateToVersion29(schema);
            Timber.i("NuggetMigration: Updated to version 29");
        }

        if (oldVersion < 30) {
            updateToVersion30(schema);
            Timber.i("NuggetMigration: Updated to version 30");
        }

        if (oldVersion < 31) {
            updateToVersion31(schema);
            Timber.i("NuggetMigration: Updated to version 31");
        }

        if (oldVersion < 32) {
            updateToVersion32(schema);
            Timber.i("NuggetMigration: Updated to version 32");
        }

        if (oldVersion < 33) {
            updateToVersion33(schema);
            Timber.i("NuggetMigration: Updated to version 33");
        }

        if (oldVersion < 34) {
            updateToVersion34(schema);
            Timber.i("NuggetMigration: Updated to version 34");
        }

        if (oldVersion < 35) {
            updateToVersion35(schema);
            Timber.i("NuggetMigration: Updated to version 35");
        }

        if (oldVersion < 36) {
            updateToVersion36(schema);
            Timber.i("NuggetMigration: Updated to version 36");
        }

        if (oldVersion < 37) {
            updateToVersion37(schema);
            Timber.i("NuggetMigration: Updated to version 37");
        }

        // Last step; a new step goes after this block with the next threshold.
        if (oldVersion < 38) {
            updateToVersion38(schema);
            Timber.i("NuggetMigration: Updated to version 38");
        }
    }

    /**
     * Replaces the four activity counters with one quizPoints value. quizPoints is REQUIRED, so
     * existing records get Realm's default for a required long, and no values from the removed
     * fields carry over.
     */
    private void updateToVersion38(RealmSchema schema) {
        schema.get("LeaderboardRecord")
                .addField("quizPoints", long.class, REQUIRED)
                .removeField("validatedMinutes")
                .removeField("examQuestionsCorrect")
                .removeField("totalLearningAggregate")
                .removeField("videoMinutesViewed");
    }

    /**
     * Playlist gains lists of Exam, Path, Expertise (as categories), Vendor and Trainer. These
     * classes come from steps 17 and 23, which run earlier in migrate.
     */
    private void updateToVersion37(RealmSchema schema) {
        schema.get("Playlist")
                .addRealmListField("exams", schema.get("Exam"))
                .addRealmListField("paths", schema.get("Path"))
                .addRealmListField("categories", schema.get("Expertise"))
                .addRealmListField("vendors", schema.get("Vendor"))
                .addRealmListField("trainers", schema.get("Trainer"));

        // Sets updated on every stored Endpoint to new Date(0), the instant 0 ms after the Unix
        // epoch, so any real timestamp compares later than it.
        schema.get("Endpoint")
                .transform(obj -> obj.set("updated", new Date(0)));
    }

    /**
     * Existing collections get a non-null isFree flag holding Realm's default for a required
     * boolean.
     */
    private void updateToVersion36(RealmSchema schema) {
        schema.get("Collection")
                .addField("isFree", boolean.class, REQUIRED);
    }

    /**
     * userId is the key, so at most one SubscriptionInfo object exists per user.
     */
    private void updateToVersion35(RealmSchema schema) {
        schema.create("SubscriptionInfo")
                .addField("userId", long.class, PRIMARY_KEY)
                .addField("provider", String.class, REQUIRED);
    }

    /**
     * On existing rows, Playlist's new required booleans and itemCount take Realm defaults, while
     * the Date and state fields may stay null. The collections list links Playlist to the
     * Collection class from step 17.
     */
    private void updateToVersion34(RealmSchema schema) {
        schema.get("Playlist")
                .addField("isPublished", boolean.class, REQUIRED)
                .addField("releaseDate", Date.class)
                .addField("createdAt", Date.class)
                .addField("isArchived", boolean.class, REQUIRED)
                .addField("state", String.class)
                .addField("itemCount", int.class, REQUIRED)
                .addRealmListField("collections", schema.get("Collection"));

        schema.get("Collection")
                .addField("isSkill", boolean.class, REQUIRED);

        schema.get("RecentSearchTerm")
                .addField("playlistId", String.class, REQUIRED);

        // PlaylistItem.duration, added in step 18, is dropped along with its stored values.
        schema.get("PlaylistItem")
                .removeField("duration");
    }

    private void updateToVersion33(RealmSchema schema) {
        // Settings is keyed by userId, giving one settings object per user. defaultVideoSpeed uses
        // the boxed Float with REQUIRED, which makes it non-null in Realm.
        schema.create("Settings")
                .addField("userId", long.class, REQUIRED, PRIMARY_KEY)
                .addField("lastSyncDate", Date.class)
                .addField("defaultVideoSpeed", Float.class, REQUIRED)
                .addField("defaultVideoQuality", String.class, REQUIRED)
                .addField("downloadOnWifiOnly", boolean.class, REQUIRED)
                .addField("downloadToExternalStorage", boolean.class, REQUIRED)
                .addField("autoplayNextVideo", boolean.class, REQUIRED)
                .addField("areCaptionsEnabled", boolean.class, REQUIRED)
                .addField("enableQuizPrompt", boolean.class, REQUIRED)
                .addField("lastUsedCollectionFilter", String.class, REQUIRED)
                .addField("feedbackStartVideoCount", int.class, REQUIRED)
                .addField("feedbackSubmitted", boolean.class, REQUIRED);
    }

    /**
     * Moves Feedback from the mUserId key of step 13 to a string id, and the order matters. id is
     * first added as nullable, then the transform gives each existing row its own random UUID
     * string. The old key is removed, and only then does id become the key, so no two rows share a
     * key value when it is set.
     */
    private void updateToVersion32(RealmSchema schema) {
        schema
                .get("Feedback")
                .addField("isSynced", boolean.class, REQUIRED)
                .addField("id", String.class)
                .transform(obj -> obj.set("id", UUID.randomUUID().toString()))
                .removePrimaryKey()
                .removeField("mUsername")
                .addPrimaryKey("id");
    }

    /**
     * No field is a primary key, so several items with the same userId and videoId can be stored.
     */
    private void updateToVersion31(RealmSchema schema) {
        schema.create("RecentlyViewedItem")
                .addField("userId", long.class, REQUIRED)
                .addField("nrnId", String.class, REQUIRED)
                .addField("videoId", String.class, REQUIRED)
                .addField("itemType", String.class, REQUIRED)
                .addField("sequenceNumber", int.class, REQUIRED);
    }

    /**
     * The new required flag would start at false on existing users; the transform sets it to true
     * for each of them.
     */
    private void updateToVersion30(RealmSchema schema) {
        schema
                .get("User")
                .addField("streamingSubscriptionActive", boolean.class, REQUIRED)
                .transform(obj -> obj.set("streamingSubscriptionActive", true));
    }

    /**
     * The transform copies score into validatedMinutes for each record before score is removed;
     * with these two calls swapped, the old values would be gone. The other three counters take
     * the default of their required types.
     */
    private void updateToVersion29(RealmSchema schema) {
        schema
                .get("LeaderboardRecord")
                .addField("validatedMinutes", long.class, REQUIRED)
                .addField("examQuestionsCorrect", int.class, REQUIRED)
                .addField("videoMinutesViewed", long.class, REQUIRED)
                .addField("totalLearningAggregate", long.class, REQUIRED)
                .transform(obj -> obj.set("validatedMinutes", obj.get("score")))
                .removeField("score");
    }

    /**
     * No primary key is set, so records are told apart only by field values such as userId and
     * recordType.
     */
    private void updateToVersion28(RealmSchema schema) {
        schema.create("LeaderboardRecord")
                .addField("userId", long.class, REQUIRED)
                .addField("memberId", String.class, REQUIRED)
                .addField("displayName", String.class, REQUIRED)
                .addField("avatarSmallUrl", String.class, REQUIRED)
                .addField("avatarMediumUrl", String.class, REQUIRED)
                .addField("avatarLargeUrl", String.class, REQUIRED)
                .addField("score", long.class, REQUIRED)
                .addField("rank", long.class, REQUIRED)
                .addField("recordType", String.class, REQUIRED);
    }

    /**
     * Each removal sits in its own try, so a failure in one is logged and does not stop the other
     * or the rest of the migration.
     */
    private void updateToVersion27(RealmSchema schema) {
        try {
            // The Bookmark list is removed from Batch before the Bookmark class itself, so Batch
            // no longer links to that class when it is removed.
            schema
                    .get("Batch")
                    .removeField("mBookmarks");
        } catch (IllegalArgumentException e) {
            Timber.e("Error removing bookmarks field from Batch.");
        }

        try {
            // Only the two exception types caught below are absorbed; any other exception from
            // remove still ends the migration.
            schema.remove("Bookmark");
        } catch (UnsupportedOperationException e) {
            Timber.e("Error removing bookmarks field from Batch - UnsupportedOperationException:  %s", e.toString());
        } catch (IllegalStateException e) {
            Timber.e("Error removing bookmarks field from Batch - IllegalStateException: %s", e.toString());
        }
    }

    /**
     * Renaming keeps the stored values under the new name nrnId.
     */
    private void updateToVersion26(RealmSchema schema) {
        schema
                .get("HeartbeatBatch")
                .renameField("mCollectionId", "nrnId");
    }

    /**
     * isDeleted is declared with the boxed Boolean but REQUIRED, so it holds no null; the two Date
     * fields are left nullable.
     */
    private void updateToVersion25(RealmSchema schema) {
        schema
                .get("Playlist")
                .addField("deletedAt", Date.class)
                .addField("isDeleted", Boolean.class, REQUIRED)
                .addField("updatedAt", Date.class)
                .addField("visibility", String.class, REQUIRED);
    }

    /**
     * The required Date field needs a non-null value, so each existing token gets the time of the
     * migration as lastUpdated.
     */
    private void updateToVersion24(RealmSchema schema) {
        schema
                .get("AuthToken")
                .addField("lastUpdated", Date.class, REQUIRED)
                .transform(obj -> obj.set("lastUpdated", new Date()));
    }

    /**
     * Exam must exist before Collection can hold a list of it, which is why it is created first in
     * this step.
     */
    private void updateToVersion23(RealmSchema schema) {
        schema.create("Exam")
                .addField("id", String.class, PRIMARY_KEY, REQUIRED)
                .addField("name", String.class, REQUIRED)
                .addField("provider", String.class, REQUIRED)
                .addField("vendor", String.class, REQUIRED);

        schema
                .get("Collection")
                .addRealmListField("exams", schema.get("Exam"));
    }

    /**
     * userId and term are both indexed, but neither is a key, so the same term may be stored more
     * than once for a user.
     */
    private void updateToVersion22(RealmSchema schema) {
        schema.create("RecentSearchTerm")
                .addField("userId", Long.class, INDEXED, REQUIRED)
                .addField("term", String.class, REQUIRED, INDEXED)
                .addField("collectionId", String.class, REQUIRED)
                .addField("createdAt", Date.class, REQUIRED);
    }

    /**
     * lastViewedVideoId is nullable and indexed; existing rows keep null.
     */
    private void updateToVersion21(RealmSchema schema) {
        schema.get("UserCollection")
                .addField("lastViewedVideoId", String.class, INDEXED);
    }

    /**
     * Existing users get the new flag set to false.
     */
    private void updateToVersion20(RealmSchema schema) {
        schema.get("User")
                .addField("hasIncompleteSignUp", boolean.class, REQUIRED)
                .transform(obj -> obj.set("hasIncompleteSignUp", false));
    }

    /**
     * Each transform runs right after its field is added, so the field exists when written.
     * Existing downloads get fileSize 0 and mDownloadLocation set to the value of
     * SettingsManager.DownloadLocation.INTERNAL_STORAGE, while the nullable mFilePath stays null.
     */
    private void updateToVersion19(RealmSchema schema) {
        schema.get("DlcVideo")
                .addField("fileSize", long.class, REQUIRED)
                .transform(obj -> obj.set("fileSize", 0))
                .addField("mFilePath", String.class)
                .addField("mDownloadLocation", String.class, REQUIRED)
                .transform(
                        obj -> obj.set("mDownloadLocation", SettingsManager.DownloadLocation.INTERNAL_STORAGE.getValue()));
    }

    /**
     * PlaylistItem is created first because Playlist's playlistItems list needs its schema.
     */
    private void updateToVersion18(RealmSchema schema) {
        schema.create("PlaylistItem")
                .addField("videoId", String.class, INDEXED, REQUIRED)
                .addField("videoIdLegacy", String.class, INDEXED, REQUIRED)
                .addField("collectionId", String.class, INDEXED, REQUIRED)
                .addField("collectionIdLegacy", String.class, INDEXED, REQUIRED)
                .addField("title", String.class, REQUIRED)
                .addField("duration", long.class)
                .addField("completion", double.class);

        schema.create("Playlist")
                .addField("id", String.class, INDEXED, PRIMARY_KEY, REQUIRED)
                .addField("userId", long.class, INDEXED)
                .addField("name", String.class, REQUIRED)
                .addField("level", String.class)
                .addField("description", String.class)
                .addField("vendor", String.class)
                .addField("duration", long.class)
                .addField("type", String.class, REQUIRED)
                .addField("completion", double.class)
                .addField("lastPlayedVideoId", String.class)
                .addRealmListField("playlistItems", schema.get("PlaylistItem"));

        // Adds an index on the mIsDownloaded field of the existing DlcVideo class.
        schema.get("DlcVideo").addIndex("mIsDownloaded");
    }

    /**
     * Endpoint is keyed by a required string id, and its required updated date is later reset in
     * step 37.
     */
    private void updateToVersion17(RealmSchema schema) {
        schema.create("Endpoint")
                .addField("id", String.class, PRIMARY_KEY, INDEXED, REQUIRED)
                .addField("uri", String.class, REQUIRED)
                .addField("updated", Date.class, REQUIRED);

        // Path, Vendor, Trainer, Expertise and Video are created before Collection because its
        // list fields take their schemas.
        schema.create("Path")
                .addField("mId", String.class, INDEXED, PRIMARY_KEY)
                .addField("mSeoSlug", String.class)
                .addField("mDisplay", String.class)
                .addField("mValue", String.class)
                .addField("mShortDescription", String.class)
                .addField("mIsFeatured", boolean.class)
                .addField("mFeaturedOrder", int.class)
                .addField("mPathLabel", String.class)
                .addField("mPathLabelSmall", String.class)
                .addField("mPrimaryColor", String.class);

        schema.create("Vendor")
                .addField("mId", String.class, INDEXED, PRIMARY_KEY)
                .addField("mSeoSlug", String.class)
                .addField("mDisplay", String.class)
                .addField("mValue", String.class)
                .addField("mShortDescription", String.class)
                .addField("mIsFeatured", boolean.class)
                .addField("mFeaturedOrder", int.class);

        schema.create("Trainer")
                .addField("mId", String.class, INDEXED, PRIMARY_KEY)
                .addField("mSeoSlug", String.class)
                .addField("mName", String.class)
                .addField("mLastName", String.class)
                .addField("mTextDisplay", String.class)
                .addField("mTrainerSince", Date.class)
                .addField("mIsPublished", boolean.class);

        schema.create("Expertise")
                .addField("mId", String.class, INDEXED, PRIMARY_KEY)
                .addField("mSeoSlug", String.class)
                .addField("mDisplay", String.class, INDEXED)
                .addField("mValue", String.class);

        schema.create("Video")
                .addField("mId", String.class, INDEXED, PRIMARY_KEY)
                .addField("activityTitle", String.class)
                .addField("mDescription", String.class)
                .addField("mSeconds", int.class)
                .addField("mSequence", int.class)
                .addField("mStatus", String.class);

        // mPathExpertises and mVendorExpertises are two separate lists that both point at the
        // Expertise class.
        schema.create("Collection")
                .addField("mId", String.class, INDEXED, PRIMARY_KEY)
                .addField("mTitle", String.class)
                .addField("mTextDescription", String.class)
                .addField("mDifficulty", String.class)
                .addField("mState", String.class)
                .addField("mReleaseDate", Date.class)
                .addField("mRetiredAtDate", Date.class)
                .addField("mTotalSeconds", int.class)
                .addField("mCompletedVideos", int.class)
                .addField("mCoursePng", String.class)
                .addField("mIsArchived", boolean.class)
                .addField("mIsPublished", boolean.class)
                .addRealmListField("mPaths", schema.get("Path"))
                .addRealmListField("mVendors", schema.get("Vendor"))
                .addRealmListField("mTrainers", schema.get("Trainer"))
                .addRealmListField("mPathExpertises", schema.get("Expertise"))
                .addRealmListField("mVendorExpertises", schema.get("Expertise"))
                .addRealmListField("mVideos", schema.get("Video"));

        // UserCollection and UserVideo are keyed by a required string id and indexed by userId and
        // by the related collection or video id, each holding a percentComplete value.
        schema.create("UserCollection")
                .addField("id", String.class, INDEXED, PRIMARY_KEY, REQUIRED)
                .addField("userId", long.class, INDEXED)
                .addField("collectionId", String.class, INDEXED, REQUIRED)
                .addField("percentComplete", double.class)
                .transform(obj -> obj.set("percentComplete", 0D))
                .addField("lastViewedAt", Date.class);

        schema.create("UserVideo")
                .addField("id", String.class, INDEXED, PRIMARY_KEY, REQUIRED)
                .addField("userId", long.class, INDEXED)
                .addField("videoId", String.class, INDEXED, REQUIRED)
                .addField("percentComplete", double.class)
                .transform(obj -> obj.set("percentComplete", 0D))
                .addField("lastViewedAt", Date.class)
                .addField("position", int.class);

        // DlcVideo, created in step 10 without indexes, gains indexes on four existing fields plus
        // two caption fields, one of them indexed.
        schema.get("DlcVideo")
                .addIndex("mId")
                .addIndex("mUserId")
                .addIndex("mReferenceId")
                .addIndex("mCollectionId")
                .addField("mCaptionFilename", String.class)
                .addField("mCaptionReferenceId", long.class, INDEXED);
    }

    /**
     * User is keyed by mId; steps 20 and 30 later add required flags to it.
     */
    private void updateToVersion16(RealmSchema schema) {
        schema.create("User")
                .addField("mId", long.class, PRIMARY_KEY, INDEXED)
                .addField("mGroupId", long.class)
                .addField("mFirstName", String.class)
                .addField("mLastName", String.class)
                .addField("mUsername", String.class)
                .addField("mStreamingAccess", String.class)
                .addField("mUserType", String.class);
    }

    /**
     * Keyed by mUserId, so at most one token is stored per user.
     */
    private void updateToVersion15(RealmSchema schema) {
        schema.create("AuthToken")
                .addField("mUserId", long.class, PRIMARY_KEY)
                .addField("mAccessToken", String.class)
                .addField("mRefreshToken", String.class)
                .addField("mTokenType", String.class)
                .addField("mExpires", Date.class);
    }

    /**
     * Stat is keyed by mUserId. Then every stored QuizStat object is deleted, while the QuizStat
     * class itself stays in the schema.
     */
    private void updateToVersion14(RealmSchema schema, DynamicRealm realm) {
        schema.create("Stat")
                .addField("mUserId", long.class, PRIMARY_KEY)
                .addField("mCompletedCollections", int.class)
                .addField("mCompletedVideos", int.class)
                .addField("mTotalSecondsWatched", int.class)
                .addField("mValidatedMinutes", int.class);

        realm.delete("QuizStat");
    }

    /**
     * Feedback starts keyed by mUserId, allowing one entry per user; step 32 later changes the key
     * to a generated id.
     */
    private void updateToVersion13(RealmSchema schema) {
        schema.create("Feedback")
                .addField("mUserId", long.class, PRIMARY_KEY)
                .addField("mUsername", String.class)
                .addField("mFeedback", String.class)
                .addField("mDeviceModel", String.class)
                .addField("mOsVersion", String.class)
                .addField("mAppVersion", String.class)
                .addField("mCreatedAt", Date.class);
    }

    /**
     * HeartbeatBatch is created first and its schema kept in a local variable, so Batch's
     * mHeartbeatBatches list can refer to it.
     */
    private void updateToVersion11(RealmSchema schema) {
        RealmObjectSchema heartbeatBatchSchema = schema.create("HeartbeatBatch")
                .addField("mId", String.class, PRIMARY_KEY)
                .addField("mUserId", long.class)
                .addField("mVideoId", String.class)
                .addField("mCollectionId", String.class)
                .addField("mStartDate", Date.class)
                .addField("mEndDate", Date.class)
                .addField("mPositions", String.class)
                .addField("mIsSynced", boolean.class);

        schema.create("Batch")
                .addField("mInternalId", String.class, PRIMARY_KEY)
                .addField("mServerId", String.class)
                .addField("mUserId", long.class)
                .addField("mRetryCount", int.class)
                .addRealmListField("mHeartbeatBatches", heartbeatBatchSchema);
    }

    /**
     * DlcVideo is created with no primary key, which is why step 12 checks hasPrimaryKey before
     * removing one.
     */
    private void updateToVersion10(RealmSchema schema) {
        schema.create("DlcVideo")
                .addField("mId", String.class)
                .addField("mUserId", long.class)
                .addField("mCollectionId", String.class)
                .addField("mReferenceId", long.class)
                .addField("mLicense", String.class)
                .addField("mFilename", String.class)
                .addField("mIsDownloaded", boolean.class)
                .addField("mSpeed", float.class);
    }

    /**
     * Builds the quiz model bottom-up. It creates Choice, then six entity variants that list
     * choices or hold an image URL, then Entity with one link to each variant and a mType string.
     * Question links an Entity, and Quiz lists Questions. Each schema is kept in a local so the
     * next class can reference it.
     */
    private void updateToVersion8(DynamicRealm realm, RealmSchema schema) {
        // Clears all existing data before the quiz schema is built
        realm.deleteAll();

        RealmObjectSchema choiceSchema = schema.create("Choice")
                .addField("mId", String.class)
                .addField("mText", String.class);

        RealmObjectSchema choiceEntitySchema = schema.create("ChoiceEntity")
                .addRealmListField("mChoices", choiceSchema)
                .addField("mCorrect", int.class)
                .addField("mRandomOrder", boolean.class)
                .addField("mImageUrl", String.class);

        RealmObjectSchema blankEntitySchema = schema.create("BlankEntity")
                .addField("mImageUrl", String.class);

        RealmObjectSchema booleanEntitySchema = schema.create("BooleanEntity")
                .addField("mImageUrl", String.class)
                .addField("mType", String.class);

        RealmObjectSchema orderEntitySchema = schema.create("OrderEntity")
                .addRealmListField("mChoices", choiceSchema)
                .addField("mRandomOrder", boolean.class);

        // MatchEntity uses Choice for both of its lists, mChoices and mMatches.
        RealmObjectSchema matchEntitySchema = schema.create("MatchEntity")
                .addRealmListField("mChoices", choiceSchema)
                .addRealmListField("mMatches", choiceSchema);

        RealmObjectSchema checkEntitySchema = schema.create("CheckEntity")
                .addRealmListField("mChoices", choiceSchema)
                .addField("mRandomOrder", boolean.class)
                .addField("mImageUrl", String.class);

        // Entity has one single-object link per variant rather than a list.
        RealmObjectSchema entitySchema = schema.create("Entity")
                .addRealmObjectField("mChoiceEntity", choiceEntitySchema)
                .addRealmObjectField("mBlankEntity", blankEntitySchema)
                .addRealmObjectField("mBooleanEntity", booleanEntitySchema)
                .addRealmObjectField("mOrderEntity", orderEntitySchema)
                .addRealmObjectField("mMatchEntity", matchEntitySchema)
                .addRealmObjectField("mCheckEntity", checkEntitySchema)
                .addField("mType", String.class);

        RealmObjectSchema questionSchema = schema.create("Question")
                .addField("mId", String.class)
                .addField("mVersion", String.class)
                .addField("mText", String.class)
                .addField("mPresentPosition", long.class)
                .addField("mContentPosition", long.class)
                .addField("mIndex", String.class)
                .addRealmObjectField("mEntity", entitySchema);

        schema.create("Quiz")
                .addField("mId", String.class)
                .addField("mVersion", String.class)
                .addField("mVideoId", String.class)
                .addRealmListField("mQuestions", questionSchema);
    }
}
