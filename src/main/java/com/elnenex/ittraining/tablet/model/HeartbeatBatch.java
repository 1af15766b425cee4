/*
 * Keeps a batch of integer positions for a user and video id, with start and end dates and a sync
 * flag, as a Realm record. The constructor assigns a random UUID primary key, and addPosition
 * grows the positions string one value per call.
 */
package com.elnenex.ittraining.tablet.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

public class HeartbeatBatch extends RealmObject {

    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_USER_ID = "mUserId";
    public static final String COLUMN_NRN_ID = "nrnId";
    public static final String COLUMN_VIDEO_ID = "mVideoId";
    public static final String COLUMN_COLLECTION_ID = "mCollectionId";
    public static final String COLUMN_START_DATE = "mStartDate";
    public static final String COLUMN_END_DATE = "mEndDate";
    public static final String COLUMN_POSITIONS = "mPositions";
    public static final String COLUMN_SYNCED = "mIsSynced";

    private static final String COMMA_SEPARATOR = ",";

    @PrimaryKey
    private String mId;

    private long mUserId;

    private String nrnId;

    private String mVideoId;

    private Date mStartDate;

    private Date mEndDate;

    private String mPositions;

    /**
     * Java leaves this false until setSynced is called, so a new batch starts unsynced.
     */
    private boolean mIsSynced;

    public HeartbeatBatch() {
        this.mId = UUID.randomUUID().toString();
    }

    public String getId() { return this.mId; }

    /**
     * Replacing the id changes the primary key; two batches given the same id cannot be stored as
     * separate Realm records.
     */
    public void setId(String id) { this.mId = id; }

    public long getUserId() { return this.mUserId; }

    public void setUserId(long userId) { this.mUserId = userId; }

    public String getNrnId() { return this.nrnId; }

    public void setNrnId(String nrnId) { this.nrnId = nrnId; }

    public String getVideoId() {
        return this.mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public Date getStartDate() {
        return this.mStartDate;
    }

    public void setStartDate(Date startDate) {
        this.mStartDate = startDate;
    }

    public Date getEndDate() {
        return this.mEndDate;
    }

    public void setEndDate(Date endDate) {
        this.mEndDate = endDate;
    }

    public String getPositions() {
        return this.mPositions;
    }

    public void setPositions(String positions) {
        this.mPositions = positions;
    }

    public boolean isSynced() {
        return this.mIsSynced;
    }

    public void setSynced(boolean synced) {
        this.mIsSynced = synced;
    }

    // Positions are stored as a comma-separated list
    public void addPosition(int position) {
        // Null and empty both start the list with the bare number; otherwise a comma and the
        // number are appended. Calls with 5, then 12, then 12 give "5", "5,12", "5,12,12": order
        // is kept and repeats stay.
        this.mPositions = this.getPositions() == null || this.getPositions().length() == 0 ? String.valueOf(position) :
                new StringBuilder(this.getPositions()).append(COMMA_SEPARATOR).append(position).toString();
    }
}
