/*
 * Trainer is a Realm-stored instructor record filled from JSON by Gson and linked back, through
 * Realm backlinks, to the Collections and Playlists that list it. Its active-item methods filter
 * those backlinks to published, unarchived items in an active state and sort them newest first.
 * The COLUMN constants name its fields for queries.
 */
package com.elnenex.ittraining.tablet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Trainer extends RealmObject {
    @PrimaryKey @Index
    @SerializedName("_id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("trainer_since")
    private Date mTrainerSince;
    @SerializedName("text_display")
    private String mTextDisplay;
    @SerializedName("published")
    private boolean mIsPublished;

    // Other fields
    @SerializedName("seoslug")
    private String mSeoSlug;

    /**
     * Realm fills this with each Collection whose mTrainers list contains this Trainer, and fills
     * the next field with each Playlist whose trainers list does. Both are read-only.
     */
    @LinkingObjects("mTrainers")
    private final RealmResults<Collection> collections;

    @LinkingObjects("trainers")
    private final RealmResults<Playlist> playlists;

    public Trainer() {
        // Final backlinks must be initialised here, and Realm replaces them only on managed
        // objects. On an unmanaged Trainer they stay null, so the active-item methods cannot be
        // used.
        collections = null;
        playlists = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTER AND SETTERS
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getSeoSlug() {
        return mSeoSlug;
    }

    public void setSeoSlug(String seoSlug) {
        mSeoSlug = seoSlug;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getTextDisplay() {
        return mTextDisplay;
    }

    public void setTextDisplay(String textDisplay) {
        mTextDisplay = textDisplay;
    }

    public Date getTrainerSince() {
        return mTrainerSince;
    }

    public void setTrainerSince(Date trainerSince) {
        mTrainerSince = trainerSince;
    }

    public boolean isPublished() {
        return mIsPublished;
    }

    public void setPublished(boolean published) {
        mIsPublished = published;
    }

    public RealmResults<Collection> getActiveCollections() {
        // A collection counts as active only when its mState exactly equals one of these four
        // strings.
        final String[] ACTIVE_COLLECTIONS = {"New-release", "Pre-release", "Release", "Streaming"};
        // Unlike Path's version, this query has no distinct step, so a Collection linking this
        // Trainer more than once appears more than once. Results are ordered by release date
        // descending, then by title ascending.
        return collections.where()
                .in("mState", ACTIVE_COLLECTIONS)
                .equalTo("mIsPublished", true)
                .equalTo("mIsArchived", false)
                .findAll()
                .sort("mReleaseDate", Sort.DESCENDING,
                        "mTitle", Sort.ASCENDING);
    }


    public RealmResults<Collection> getActiveNonSkillCollections() {
        // Narrows the active collections to those whose isSkill is false.
        return getActiveCollections().where()
                .equalTo("isSkill", false)
                .findAll();
    }

    public RealmResults<Playlist> getActivePlaylists() {
        final String[] ACTIVE_PLAYLISTS = {"Pre-release", "Release"};
        // Only two states count for playlists, and ties on release date are broken by name in
        // ascending order.
        return playlists.where()
                .in("state", ACTIVE_PLAYLISTS)
                .equalTo("isPublished", true)
                .equalTo("isArchived", false)
                .findAll()
                .sort("releaseDate", Sort.DESCENDING,
                        "name", Sort.ASCENDING);
    }

    /**
     * These must match the field names exactly, because Realm queries refer to fields by name.
     */
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_SEO_SLUG = "mSeoSlug";
    public static final String COLUMN_NAME = "mName";
    public static final String COLUMN_LAST_NAME = "mLastName";
    public static final String COLUMN_TEXT_DISPLAY = "mTextDisplay";
    public static final String COLUMN_TRAINER_SINCE = "mTrainerSince";
    public static final String COLUMN_PUBLISHED = "mIsPublished";
}
