/*
 * Stores a vendor record in Realm and fills it from JSON through the Gson @SerializedName keys.
 * Realm fills the two read-only backlink fields with the collections and playlists that list this
 * vendor. The query methods filter those backlinks to published, non-archived entries in chosen
 * release states, sorted newest first, so they need a vendor read from a Realm.
 */
package com.elnenex.ittraining.tablet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class Vendor extends RealmObject {

    /**
     * Field names as strings for Realm queries; each must match the field it names, so renaming a
     * field means changing its constant too.
     */
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_SEO_SLUG = "mSeoSlug";
    public static final String COLUMN_DISPLAY = "mDisplay";
    public static final String COLUMN_VALUE = "mValue";
    public static final String COLUMN_SHORT_DESCRIPTION = "mShortDescription";
    public static final String COLUMN_FEATURED = "mIsFeatured";
    public static final String COLUMN_FEATURED_ORDER = "mFeaturedOrder";

    /**
     * Primary key, so Realm keeps one vendor per id; the JSON key _id fills it.
     */
    @PrimaryKey
    @Index
    @SerializedName("_id")
    private String mId;

    @SerializedName("seoslug")
    private String mSeoSlug;

    @SerializedName("display")
    private String mDisplay;

    @SerializedName("value")
    private String mValue;

    @SerializedName("short_description")
    private String mShortDescription;

    @SerializedName("featured")
    private boolean mIsFeatured;

    @SerializedName("featured_order")
    private int mFeaturedOrder;

    /**
     * Backlinks to every Collection whose mVendors list holds this vendor; Realm supplies them on
     * managed objects, and the constructor's null only satisfies final.
     */
    @LinkingObjects("mVendors")
    private final RealmResults<Collection> collections;

    @LinkingObjects("vendors")
    private final RealmResults<Playlist> playlists;

    public Vendor() {
        collections = null;
        playlists = null;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getSeoSlug() {
        return mSeoSlug;
    }

    public void setSeoSlug(String seoSlug) {
        this.mSeoSlug = seoSlug;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String display) {
        this.mDisplay = display;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.mShortDescription = shortDescription;
    }

    public boolean isFeatured() {
        return mIsFeatured;
    }

    public void setFeatured(boolean featured) {
        this.mIsFeatured = featured;
    }

    public int getFeaturedOrder() {
        return mFeaturedOrder;
    }

    public void setFeaturedOrder(int featuredOrder) {
        this.mFeaturedOrder = featuredOrder;
    }

    /**
     * Keeps collections in the four listed states that are unarchived and published, then sorts by
     * release date newest first and by title A to Z on ties, so two same-day releases titled B and
     * A return as A, B.
     */
    public RealmResults<Collection> getActiveCollections() {
        final String[] states = {"New-release", "Pre-release", "Release", "Streaming"};
        return collections.where()
                .in("mState", states)
                .equalTo("mIsArchived", false)
                .equalTo("mIsPublished", true).findAll()
                .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING);
    }

    /**
     * Runs a second query on the active result, dropping entries whose isSkill is true.
     */
    public RealmResults<Collection> getActiveNonSkillCollections() {
        return getActiveCollections().where().equalTo("isSkill", false).findAll();
    }

    /**
     * Same filter for playlists, but with two states and Playlist's field names, which have no m
     * prefix.
     */
    public RealmResults<Playlist> getActivePlaylists() {
        final String[] states = {"Pre-release", "Release"};
        return playlists.where()
                .in("state", states)
                .equalTo("isArchived", false)
                .equalTo("isPublished", true).findAll()
                .sort("releaseDate", Sort.DESCENDING, "name", Sort.ASCENDING);
    }

}
