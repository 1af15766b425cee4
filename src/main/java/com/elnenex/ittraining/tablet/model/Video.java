/*
 * Stores a training video in Realm with a title, a description, a length in seconds, a sequence
 * number and a status string, and sorts videos by sequence number. Realm fills the read-only
 * backlink to the collections that list this video, and getCollection picks one of them. The
 * DlcVideo link is marked @Ignore, so it lives only on this Java object and is absent after a
 * reload from Realm.
 */
package com.elnenex.ittraining.tablet.model;

import com.elnenex.ittraining.tablet.util.Utils;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class Video extends RealmObject implements Comparable<Video> {

    /**
     * Field names as strings for Realm queries; they must stay in step with the fields below.
     */
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_DESCRIPTION = "mDescription";
    public static final String COLUMN_TITLE = "mTitle";
    public static final String COLUMN_SECONDS = "mSeconds";
    public static final String COLUMN_SEQUENCE = "mSequence";
    public static final String COLUMN_STATUS = "mStatus";
    public static final String COLUMN_DLC_VIDEO = "mDlcVideo";
    /**
     * Known values for mStatus; the class only stores the string and checks none of them.
     */
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_TRAINER_EDIT = "traineredit";
    public static final String STATUS_ENCODING = "encoding";
    public static final String STATUS_FINAL = "final";
    public static final String STATUS_NOT_STARTED = "notstarted";


    @PrimaryKey
    @Index
    private String mId;

    private String mDescription;

    private String mTitle;

    private int mSeconds;

    private int mSequence;

    private String mStatus;

    /**
     * Not persisted by Realm, so isDLcVideo is true only on the instance where setDlcVideo was
     * called.
     */
    @Ignore
    private DlcVideo mDlcVideo;

    /**
     * Backlinks to every Collection whose mVideos list holds this video, filled by Realm on
     * managed objects.
     */
    @LinkingObjects("mVideos")
    private final RealmResults<Collection> collections;

    /**
     * Text fields start empty, so a new video returns empty strings until a setter runs.
     */
    public Video() {
        collections = null;
        mDescription = "";
        mTitle = "";
        mStatus = "";
    }

    public boolean isDLcVideo() {
        return mDlcVideo != null;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * A null title gives an empty string; otherwise the stored HTML goes through Utils.fromHtml
     * and comes back as plain text.
     */
    public String getTitle() {
        return mTitle == null ? "" : Utils.fromHtml(mTitle).toString();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public void setSeconds(int seconds) {
        this.mSeconds = seconds;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int sequence) {
        this.mSequence = sequence;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    // Returns the first published, non-retired collection from the collections list
    public Collection getCollection() {
        // With no backlinks, or on an unmanaged video, the result is null.
        if (collections != null && collections.size() > 0) {
            for (Collection collection : collections) {
                // Walks the results in Realm's order, and the first match wins.
                if (collection.isPublished() && !collection.isRetiredOrDead()) {
                    return collection;
                }
            }
            // No published collections found, return the oldest
            return collections.sort("mReleaseDate").first();
        } else {
            return null;
        }
    }

    public DlcVideo getDlcVideo() {
        return mDlcVideo;
    }

    public void setDlcVideo(DlcVideo mDlcVideo) {
        this.mDlcVideo = mDlcVideo;
    }

    @Override
    public int compareTo(Video another) {
        // Orders by sequence ascending: this video at 2 against another at 5 gives -1, so it sorts
        // first; equal sequences give 0.
        if (another.getSequence() > getSequence()) {
            return -1;
        } else if (another.getSequence() == getSequence()) {
            return 0;
        } else {
            return 1;
        }
    }
}
