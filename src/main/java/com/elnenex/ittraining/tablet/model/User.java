/*
 * User is the Realm record for an account, keyed by a numeric id, with defaults that treat a new
 * user as having no streaming access. getFullName and the last-name and username getters supply
 * fallbacks for missing values. getSubscriptionStatus combines the streaming flags with
 * UserProvider's purchase check to pick one of the STATUS strings.
 */
package com.elnenex.ittraining.tablet.model;

import com.elnenex.ittraining.tablet.access.UserProvider;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {
    /**
     * STATUS_INACTIVE, STATUS_INACTIVE_IAP and STATUS_NON_VIEWER all hold "Free", so only the two
     * active cases produce different text.
     */
    public static final String STATUS_ACTIVE = "Premium";
    public static final String STATUS_ACTIVE_IAP = "Premium In-App Purchase";
    public static final String STATUS_INACTIVE = "Free";
    public static final String STATUS_INACTIVE_IAP = "Free";

    public static final String STATUS_NON_VIEWER = "Free";

    public static final String ACCESS_NONE = "none";

    @PrimaryKey @Index
    private long mId;

    private String mStreamingAccess;
    private String mUserType;
    private long mGroupId;
    private String mFirstName;
    private String mLastName;
    private String mUsername;
    private boolean streamingSubscriptionActive;
    private boolean hasIncompleteSignUp;

    public User() {
        // A new User has access "none" and type "none", so hasActiveSubscription is false until an
        // access value is set, while streamingSubscriptionActive starts out true.
        mStreamingAccess = ACCESS_NONE;
        mUserType = ACCESS_NONE;
        streamingSubscriptionActive = true;
        hasIncompleteSignUp = false;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getStreamingAccess() {
        return mStreamingAccess;
    }

    public void setStreamingAccess(String streamingAccess) {
        mStreamingAccess = streamingAccess;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        mUserType = userType;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        // Null becomes an empty string here, but getFullName reads the field directly and does not
        // get this fallback.
        return mLastName != null ? mLastName : "";
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getUsername() {
        return mUsername != null ? mUsername : "";
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getFullName() {
        // Both names are needed: a first name with a null last name gives "Learner", not the first
        // name alone.
        if (mFirstName != null && mLastName != null)
            return mFirstName + " " + mLastName;
        else
            return "Learner";
    }

    public boolean isStreamingSubscriptionActive() {
        return streamingSubscriptionActive;
    }

    public void setStreamingSubscriptionActive(boolean streamingSubscriptionActive) {
        this.streamingSubscriptionActive = streamingSubscriptionActive;
    }

    public boolean hasActiveSubscription() {
        // Any access other than "none" counts as active. A null access set through the setter
        // makes this call throw NullPointerException.
        return !mStreamingAccess.equals(ACCESS_NONE);
    }

    public String getSubscriptionStatus() {
        String status;
        boolean isCbtPurchase = UserProvider.INSTANCE.isCbtPurchase();
        // For example, an active flag with access "none" gives "Free". An active flag with any
        // other access gives "Premium" when isCbtPurchase is true, and "Premium In-App Purchase"
        // otherwise. An inactive flag gives "Free" either way.
        if (this.isStreamingSubscriptionActive()) {
            if (this.getStreamingAccess().equals(ACCESS_NONE)) {
                status = STATUS_NON_VIEWER;
            } else {
                if (isCbtPurchase) {
                    status = STATUS_ACTIVE;
                } else {
                    status = STATUS_ACTIVE_IAP;
                }
            }
        } else if (isCbtPurchase) {
            status = STATUS_INACTIVE;
        } else {
            status = STATUS_INACTIVE_IAP;
        }
        return status;
    }

    public boolean getHasIncompleteSignUp() {
        return hasIncompleteSignUp;
    }

    public void setHasIncompleteSignUp(boolean hasIncompleteSignUp) {
        this.hasIncompleteSignUp = hasIncompleteSignUp;
    }

    /**
     * These must equal the field names, including the two that have no m prefix.
     */
    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_STREAMING_ACCESS = "mStreamingAccess";
    public static final String COLUMN_USER_TYPE = "mUserType";
    public static final String COLUMN_GROUP_ID = "mGroupId";
    public static final String COLUMN_FIRST_NAME = "mFirstName";
    public static final String COLUMN_LAST_NAME = "mLastName";
    public static final String COLUMN_USERNAME = "mUsername";
    public static final String COLUMN_STREAMING_SUBSCRIPTION_ACTIVE = "streamingSubscriptionActive";
    public static final String COLUMN_HAS_INCOMPLETE_SIGN_UP = "hasIncompleteSignUp";
}
