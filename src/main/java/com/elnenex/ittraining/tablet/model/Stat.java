/*
 * Stat holds one user's learning totals in Realm, keyed by user id, as plain counters read and
 * written through getters and setters. The COLUMN constants name the fields for queries.
 */
package com.elnenex.ittraining.tablet.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Stat extends RealmObject {

    /**
     * The user id is the primary key, so there is at most one Stat per user.
     */
    @PrimaryKey @Index
    private long mUserId;

    private int mCompletedCollections;
    private int mCompletedVideos;
    /**
     * Seconds watched is stored in an int, so it can reach 2,147,483,647 seconds, about 68 years,
     * before it overflows.
     */
    private int mTotalSecondsWatched;
    private int mValidatedMinutes;

    /**
     * Every counter starts at zero, so a new Stat reads 0 for all four totals until they are set.
     */
    public Stat() {
        mCompletedCollections = 0;
        mCompletedVideos = 0;
        mTotalSecondsWatched = 0;
        mValidatedMinutes = 0;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public int getCompletedCollections() {
        return mCompletedCollections;
    }

    public void setCompletedCollections(int completedCollections) {
        mCompletedCollections = completedCollections;
    }

    public int getCompletedVideos() {
        return mCompletedVideos;
    }

    public void setCompletedVideos(int completedVideos) {
        mCompletedVideos = completedVideos;
    }

    public int getTotalSecondsWatched() {
        return mTotalSecondsWatched;
    }

    public void setTotalSecondsWatched(int totalSecondsWatched) {
        mTotalSecondsWatched = totalSecondsWatched;
    }

    public int getValidatedMinutes() {
        return mValidatedMinutes;
    }

    public void setValidatedMinutes(int validatedMinutes) {
        mValidatedMinutes = validatedMinutes;
    }

    /**
     * Each constant must equal its field's name for a Realm query to find that field.
     */
    public static final String COLUMN_USER_ID = "mUserId";
    public static final String COLUMN_COMPLETED_COLLECTIONS = "mCompletedCollections";
    public static final String COLUMN_COMPLETED_VIDEOS = "mCompletedVideos";
    public static final String COLUMN_TOTAL_SECONDS_WATCHED = "mTotalSecondsWatched";
    public static final String COLUMN_VALIDATED_MINUTES = "mValidatedMinutes";
}
