/*
 * Path is a Realm-stored learning path whose fields Gson fills from JSON through the
 * SerializedName keys. It finds its owning Collections and Playlists through Realm backlinks
 * instead of storing them. getActiveCollections and getActivePlaylists narrow those backlinks to
 * published, unarchived items in an active state, de-duplicate them by id and sort them newest
 * first. getActiveNonSkillCollections filters the collection result further. equals and hashCode
 * use the id alone.
 */
package com.elnenex.ittraining.tablet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

public class Path extends RealmObject {
    @PrimaryKey @Index
    @SerializedName(value = "_id")
    private String mId;
    @SerializedName(value = "display")
    private String mDisplay;
    @SerializedName(value = "value")
    private String mValue;

    @SerializedName(value = "short_description")
    private String mShortDescription;
    @SerializedName(value = "featured")
    private boolean mIsFeatured;
    @SerializedName(value = "featured_order")
    private int mFeaturedOrder;

    @SerializedName(value = "path_label")
    private String mPathLabel;

    @SerializedName(value = "path_label_small")
    private String mPathLabelSmall;

    @SerializedName(value = "primary_color")
    private String mPrimaryColor;


    // Other fields
    @SerializedName(value = "seoslug")
    private String mSeoSlug;

    /**
     * Realm fills this backlink with every Collection whose mPaths list holds this Path, and does
     * the same for each Playlist whose paths list holds it just below. Both are read-only.
     */
    @LinkingObjects("mPaths")
    private final RealmResults<Collection> collections;

    @LinkingObjects("paths")
    private final RealmResults<Playlist> playlists;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public Path() {
        // Realm requires backlink fields to be final, so they get null here. Realm supplies them
        // only for managed instances, so on an unmanaged Path they stay null and the active-item
        // methods cannot be called.
        collections = null;
        playlists = null;
    }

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

    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String display) {
        mDisplay = display;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    public boolean isFeatured() {
        return mIsFeatured;
    }

    public void setFeatured(boolean isFeatured) {
        mIsFeatured = isFeatured;
    }

    public int getFeaturedOrder() {
        return mFeaturedOrder;
    }

    public void setFeaturedOrder(int featuredOrder) {
        mFeaturedOrder = featuredOrder;
    }

    public String getPathLabel() {
        return mPathLabel;
    }

    public void setPathLabel(String pathLabel) {
        mPathLabel = pathLabel;
    }

    public String getPathLabelSmall() {
        return mPathLabelSmall;
    }

    public void setPathLabelSmall(String pathLabelSmall) {
        mPathLabelSmall = pathLabelSmall;
    }

    public String getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public RealmResults<Collection> getActiveCollections() {
        // A collection counts as active only when its mState exactly equals one of these four
        // strings, since the match is case-sensitive.
        final String[] ACTIVE_COLLECTIONS = {"New-release", "Pre-release", "Release", "Streaming"};
        // distinct on mId keeps one row per Collection even if the same one links here more than
        // once. The sort runs afterwards: release date newest first, then title ascending for
        // equal dates.
        return collections.where()
                .in("mState", ACTIVE_COLLECTIONS)
                .equalTo("mIsArchived", false)
                .equalTo("mIsPublished", true)
                .distinct("mId").findAll()
                .sort("mReleaseDate", Sort.DESCENDING,
                        "mTitle", Sort.ASCENDING);
    }


    /**
     * Runs a further query on the active result, dropping collections whose isSkill flag is true.
     */
    public RealmResults<Collection> getActiveNonSkillCollections() {
        return getActiveCollections().where()
                .equalTo("isSkill", false)
                .findAll();
    }

    public RealmResults<Playlist> getActivePlaylists() {
        // Playlists use a narrower set of two states but the same published, unarchived,
        // distinct-by-id filter, sorted by release date descending and then by name ascending.
        final String[] ACTIVE_PLAYLISTS = {"Pre-release", "Release"};
        return playlists.where()
                .in("state", ACTIVE_PLAYLISTS)
                .equalTo("isArchived", false)
                .equalTo("isPublished", true)
                .distinct("id").findAll()
                .sort("releaseDate", Sort.DESCENDING,
                        "name", Sort.ASCENDING);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // A managed object is an instance of a Realm-generated subclass, so it never equals an
        // unmanaged Path, even when both have the same id.
        if (o == null || getClass() != o.getClass()) return false;
        Path path = (Path) o;
        // Two Paths with null ids compare equal, because Objects.equals treats two nulls as equal,
        // and hashCode gives 0 for both, which keeps the two methods consistent.
        return Objects.equals(getId(), path.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    /**
     * Realm queries refer to fields by name, so these strings must match the field names exactly,
     * and renaming a field means changing its constant too.
     */
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_SEO_SLUG = "mSeoSlug";
    public static final String COLUMN_DISPLAY = "mDisplay";
    public static final String COLUMN_VALUE = "mValue";
    public static final String COLUMN_SHORT_DESCRIPTION = "mShortDescription";
    public static final String COLUMN_FEATURED = "mIsFeatured";
    public static final String COLUMN_FEATURED_ORDER = "mFeaturedOrder";
    public static final String COLUMN_PATH_LABEL = "mPathLabel";
    public static final String COLUMN_PATH_LABEL_SMALL = "mPathLabelSmall";
    public static final String COLUMN_PRIMARY_COLOR = "mPrimaryColor";

}
