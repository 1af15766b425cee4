/*
 * Holds one feedback message as a Realm record with the user id, device model, OS and app
 * versions, a creation time and a sync flag. The constructor sets the random id, the unsynced
 * state and the timestamp, and since id and timestamp have no setters here they keep those first
 * values. getDeviceDetails joins the version and device fields into one line.
 */
package com.elnenex.ittraining.tablet.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class Feedback extends RealmObject {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FEEDBACK = "mFeedback";
    public static final String COLUMN_USER_ID = "mUserId";
    public static final String COLUMN_DEVICE_MODEL = "mDeviceModel";
    public static final String COLUMN_OS_VERSION = "mOsVersion";
    public static final String COLUMN_APP_VERSION = "mAppVersion";
    public static final String COLUMN_CREATED_AT = "mCreatedAt";
    public static final String COLUMN_IS_SYNCED = "isSynced";

    @PrimaryKey
    private String id;

    private String mFeedback;

    private long mUserId;

    private String mDeviceModel;

    private String mOsVersion;

    private String mAppVersion;

    private Date mCreatedAt;

    private boolean isSynced;

    /**
     * The UUID gives each record a distinct primary key without a database lookup; the Date holds
     * the current instant, since a Date carries no time zone.
     */
    public Feedback() {
        this.id = UUID.randomUUID().toString();
        this.isSynced = false;
        this.mCreatedAt = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
    }

    public String getId() { return this.id; }

    public String getFeedback() {
        return this.mFeedback;
    }

    public void setFeedback(String feedback) {
        this.mFeedback = feedback;
    }

    public long getUserId() {
        return this.mUserId;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public String getDeviceModel() {
        return this.mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
    }

    public String getOsVersion() {
        return this.mOsVersion;
    }

    public void setOsVersion(String osVersion) {
        this.mOsVersion = osVersion;
    }

    public String getAppVersion() {
        return this.mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public Date getCreatedAt() {
        return this.mCreatedAt;
    }

    public boolean isSynced() {
        return this.isSynced;
    }

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }

    /**
     * Joins app, model and OS in that order with ", "; values "a", "m", "o" give "a, m, o", and
     * any unset field appears as the text null.
     */
    public String getDeviceDetails() {
        return this.getAppVersion() + ", " + this.getDeviceModel() + ", " + this.getOsVersion();
    }
}
