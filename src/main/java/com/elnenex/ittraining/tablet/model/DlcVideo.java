/*
 * Persists one video download as a Realm record: ids linking it to a user, a collection and two
 * download references (video and caption), plus its license, completion flag, speed, file and
 * caption names, path, size and storage location. The class only holds and returns these values,
 * except that the constructor fills defaults and getFileSize substitutes an estimate when no size
 * is stored.
 */
package com.elnenex.ittraining.tablet.model;

import com.elnenex.ittraining.tablet.settings.SettingsManager;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.Required;

public class DlcVideo extends RealmObject {

    public static final String URL_SCHEME = "content://downloads/my_downloads";

    public static final int DOWNLOAD_COMPLETE = 200;
    public static final int DOWNLOAD_IN_PROGRESS = 300;

    /**
     * Each COLUMN_ constant is the exact field name Realm queries by, so renaming a field means
     * changing its constant too; COLUMN_FILE_SIZE is "fileSize" with no m prefix because its field
     * has none.
     */
    @Ignore
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_USER_ID = "mUserId";
    public static final String COLUMN_COLLECTION_ID = "mCollectionId";
    public static final String COLUMN_REFERENCE_ID = "mReferenceId";
    public static final String COLUMN_CAPTION_REFERENCE_ID = "mCaptionReferenceId";
    public static final String COLUMN_LICENSE = "mLicense";
    public static final String COLUMN_DOWNLOADED = "mIsDownloaded";
    public static final String COLUMN_SPEED = "mSpeed";
    public static final String COLUMN_FILENAME = "mFilename";
    public static final String COLUMN_CAPTION_FILENAME = "mCaptionFilename";
    public static final String COLUMN_FILE_SIZE = "fileSize";
    public static final String COLUMN_FILE_PATH = "mFilePath";
    public static final String COLUMN_STORAGE_LOCATION = "mDownloadLocation";

    /**
     * mId is indexed but not a primary key, so Realm does not force ids to be unique across
     * records.
     */
    @Index
    private String mId;

    @Index
    private String mCollectionId;

    @Index
    private long mUserId;

    @Index
    private long mReferenceId;

    @Index
    private long mCaptionReferenceId;

    private String mLicense;

    @Index
    private boolean mIsDownloaded;

    private float mSpeed;

    private long fileSize;

    private String mFilename;

    private String mCaptionFilename;

    private String mFilePath;

    @Required
    private String mDownloadLocation;

    /**
     * A new record starts with a zero size, which getFileSize reports as the estimate, and with
     * the internal-storage location value taken from SettingsManager.
     */
    public DlcVideo() {
        this.setFileSize(0L);
        this.setDownloadLocation(SettingsManager.DownloadLocation.INTERNAL_STORAGE.getValue());
    }

    public String getId() {
        return this.mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public long getUserId() { return this.mUserId; }

    public void setUserId(long userId) { this.mUserId = userId; }

    public String getCollectionId() {
        return this.mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        this.mCollectionId = collectionId;
    }

    public long getReferenceId() {
        return this.mReferenceId;
    }

    public void setReferenceId(long referenceId) { this.mReferenceId = referenceId; }

    public long getCaptionReferenceId() {
        return this.mCaptionReferenceId;
    }

    public void setCaptionReferenceId(long captionReferenceId) { this.mCaptionReferenceId = captionReferenceId; }

    public String getLicense() { return mLicense; }

    public void setLicense(String license) { this.mLicense = license; }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) { this.mFilename = filename; }

    public String getCaptionFilename() { return this.mCaptionFilename; }

    public void setCaptionFilename(String captionFilename) { this.mCaptionFilename = captionFilename; }

    public boolean isDownloaded() {
        return this.mIsDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.mIsDownloaded = downloaded;
    }

    public float getSpeed() {
        return this.mSpeed;
    }

    public void setSpeed(float speed){
        this.mSpeed = speed;
    }

    // An unknown size falls back to a fixed estimate
    public long getFileSize() {
        // Only exactly zero triggers the estimate: a stored 0 returns 4000000, a stored 1500
        // returns 1500, and a negative size is returned unchanged.
        return this.fileSize == 0 ? 4000000 : this.fileSize;
    }

    /**
     * Storing 0 here does not make readers see zero; getFileSize will report the estimate again.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public String getDownloadLocation() {
        return mDownloadLocation;
    }

    public void setDownloadLocation(String saveLocation) {
        this.mDownloadLocation = saveLocation;
    }
}
