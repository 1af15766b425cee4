/*
 * Holds an expertise record that Gson fills from JSON and Realm stores, and that Realm links back
 * to the Collection and Playlist objects pointing at it. The query methods start from these
 * backlinks, keep only published items in chosen states and sort them newest first, then by title
 * or name. The non-skill variants narrow those results further, and the combined methods join path
 * and vendor results into one list.
 */
package com.elnenex.ittraining.tablet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class Expertise extends RealmObject {

    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_SEO_SLUG = "mSeoSlug";
    public static final String COLUMN_DISPLAY = "mDisplay";
    public static final String COLUMN_VALUE = "mValue";

    public static final String ALL = "All";

    /**
     * The SerializedName values are the JSON keys Gson reads; the m-prefixed field names are what
     * the COLUMN_ constants point at for Realm queries.
     */
    @SerializedName("_id")
    @PrimaryKey
    @Index
    private String mId;

    @SerializedName("seoslug")
    private String mSeoSlug;

    @SerializedName("display")
    @Index
    private String mDisplay;

    @SerializedName("value")
    private String mValue;

    /**
     * Realm fills each backlink with every Collection or Playlist whose named list field contains
     * this object.
     */
    @LinkingObjects("mPathExpertises")
    private final RealmResults<Collection> collectionsForPathExpertise;

    @LinkingObjects("mVendorExpertises")
    private final RealmResults<Collection> collectionsForVendorExpertise;

    @LinkingObjects("categories")
    private final RealmResults<Playlist> playlists;

    /**
     * The backlink fields are final and Realm supplies them only on managed objects, so they are
     * null here; every getActive method reads them and therefore needs a managed Expertise.
     */
    public Expertise() {
        this.collectionsForPathExpertise = null;
        this.collectionsForVendorExpertise = null;
        this.playlists = null;
    }

    public String getId() {
        return this.mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getSeoSlug() {
        return this.mSeoSlug;
    }

    public void setSeoSlug(String seoSlug) {
        this.mSeoSlug = seoSlug;
    }

    public String getDisplay() {
        return this.mDisplay;
    }

    public void setDisplay(String display) {
        this.mDisplay = display;
    }

    public String getValue() {
        return this.mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public RealmResults<Collection> getActivePathExpertiseCollections() {
        // A collection passes only if its mState is one of these four and it is published; ties on
        // mReleaseDate fall back to mTitle ascending, so two same-day collections titled B and A
        // come out A, B.
        String[] collectionStates = { "New-release", "Pre-release", "Release", "Streaming" };

        return this.collectionsForPathExpertise.where()
                .in("mState", collectionStates)
                .equalTo("mIsPublished", true)
                .findAll()
                .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING);
    }

    public RealmResults<Collection> getActiveNonSkillPathExpertiseCollections() {
        return this.getActivePathExpertiseCollections().where().equalTo("isSkill", false).findAll();
    }

    public RealmResults<Collection> getActiveVendorExpertiseCollections() {
        String[] collectionStates = { "New-release", "Pre-release", "Release", "Streaming" };

        return this.collectionsForVendorExpertise.where()
                .in("mState", collectionStates)
                .equalTo("mIsPublished", true)
                .findAll()
                .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING);
    }

    public RealmResults<Collection> getActiveNonSkillVendorExpertiseCollections() {
        return this.getActiveVendorExpertiseCollections().where().equalTo("isSkill", false).findAll();
    }

    /**
     * Builds an unmanaged RealmList with path results first, then vendor results; a Collection
     * linked through both lists appears twice.
     */
    public RealmList<Collection> getActiveCollections() {
        RealmList<Collection> list = new RealmList<>();

        list.addAll(this.getActivePathExpertiseCollections().where().findAll());
        list.addAll(this.getActiveVendorExpertiseCollections().where().findAll());

        return list;
    }

    public RealmList<Collection> getActiveNonSkillCollections() {
        RealmList<Collection> list = new RealmList<>();

        list.addAll(this.getActiveNonSkillPathExpertiseCollections().where().findAll());
        list.addAll(this.getActiveNonSkillVendorExpertiseCollections().where().findAll());

        return list;
    }

    public RealmResults<Playlist> getActivePlaylists() {
        // Playlists use a narrower state set than collections, only Pre-release and Release, and
        // their own field names without the m prefix.
        String[] playlistStates = { "Pre-release", "Release" };
        return this.playlists.where()
                .in("state", playlistStates)
                .equalTo("isPublished", true)
                .findAll()
                .sort("releaseDate", Sort.DESCENDING, "name", Sort.ASCENDING);
    }
}
