/*
 * Stores one user's access and refresh token strings, token type and expiry as a Realm object
 * keyed by user id, and answers two time questions about them. lastUpdated is stamped at
 * construction, and isPastOfflineThreshold compares it plus 30 days with now. isExpired compares
 * now with the expiry moved 10 seconds earlier.
 */
package com.elnenex.ittraining.tablet.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Calendar;
import java.util.Date;

public class AuthToken extends RealmObject {

  @Ignore public static final String COLUMN_USER_ID = "mUserId";
  @Ignore public static final String COLUMN_ACCESS_TOKEN = "mAccessToken";
  @Ignore public static final String COLUMN_REFRESH_TOKEN = "mRefreshToken";
  @Ignore public static final String COLUMN_TOKEN_TYPE = "mTokenType";
  @Ignore public static final String COLUMN_EXPIRES = "mExpires";
  @Ignore public static final String COLUMN_LAST_UPDATED = "lastUpdated";

  /**
   * Number of calendar days after lastUpdated before isPastOfflineThreshold returns true.
   */
  private static final int OFFLINE_THRESHOLD_IN_DAYS = 30;
  private static final int EXPIRES_WINDOW_MILLIS =
      10 * 1000; // 10 seconds expressed in millis; the token counts as expired this long before its actual expiration

  /**
   * As the primary key, each user id has at most one stored token.
   */
  @PrimaryKey
  @Index
  private long mUserId;

  private String mAccessToken;

  private String mRefreshToken;

  private String mTokenType;

  /**
   * May be null, but isExpired dereferences it, so set it before calling isExpired.
   */
  private Date mExpires;

  @Required private Date lastUpdated;

  public AuthToken() {
    this.lastUpdated = new Date();
  }

  // region getters and setters
  public long getUserId() {
    return this.mUserId;
  }

  public void setUserId(long userId) {
    this.mUserId = userId;
  }

  public String getAccessToken() {
    return this.mAccessToken;
  }

  public void setAccessToken(String accessToken) {
    this.mAccessToken = accessToken;
  }

  public String getRefreshToken() {
    return this.mRefreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.mRefreshToken = refreshToken;
  }

  public String getTokenType() {
    return this.mTokenType;
  }

  public void setTokenType(String tokenType) {
    this.mTokenType = tokenType;
  }

  public Date getExpires() {
    return this.mExpires;
  }

  public void setExpires(Date expires) {
    this.mExpires = expires;
  }

  public Date getLastUpdated() {
    return this.lastUpdated;
  }

  public void setLastUpdated(Date lastUpdated) {
    this.lastUpdated = lastUpdated;
  }
  // endregion

  public Boolean isPastOfflineThreshold() {
    // Calendar.DATE adds calendar days, so a token updated 31 days ago yields true and one updated
    // 29 days ago yields false.
    Calendar lastUpdated = Calendar.getInstance();
    lastUpdated.setTime(this.lastUpdated);
    lastUpdated.add(Calendar.DATE, OFFLINE_THRESHOLD_IN_DAYS);

    Date today = new Date();

    return today.getTime() > lastUpdated.getTimeInMillis();
  }

  public boolean isExpired() {
    // subtract the "expires window" from the expiry date
    Date expires = new Date(this.getExpires().getTime() - EXPIRES_WINDOW_MILLIS);
    // With an expiry at 12:00:00, this turns true just after 11:59:50, because after() is strict.
    return new Date().after(expires);
  }

}
