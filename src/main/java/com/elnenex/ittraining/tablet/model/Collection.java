/*
 * A Realm model of a course collection, filled from JSON through Gson @SerializedName mappings,
 * with links to trainers, paths, vendors, expertise levels, videos and exams. Beyond plain
 * accessors it derives display and status values: the title via Utils.fromHtml, days until
 * retirement, whether the release is within 90 days, the count of finished videos and the first
 * watchable one. Playlists that point at it come through a Realm backlink and are filtered when
 * read. Equality and hashing use only the id.
 */
package com.elnenex.ittraining.tablet.model;

import com.elnenex.ittraining.tablet.util.Utils;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Collection extends RealmObject {

  @Ignore public static final String COLUMN_PATHS = "mPaths";
  @Ignore public static final String COLUMN_VENDORS = "mVendors";
  @Ignore public static final String COLUMN_TRAINERS = "mTrainers";
  @Ignore public static final String COLUMN_ID = "mId";
  @Ignore public static final String COLUMN_TITLE = "mTitle";
  @Ignore public static final String COLUMN_TEXT_DESCRIPTION = "mTextDescription";
  @Ignore public static final String COLUMN_DIFFICULTY = "mDifficulty";
  @Ignore public static final String COLUMN_STATE = "mState";
  @Ignore public static final String COLUMN_RELEASE_DATE = "mReleaseDate";
  @Ignore public static final String COLUMN_RETIRED_AT_DATE = "mRetiredAtDate";
  @Ignore public static final String COLUMN_TOTAL_SECONDS = "mTotalSeconds";
  @Ignore public static final String COLUMN_VIDEOS = "mVideos";
  @Ignore public static final String COLUMN_COMPLETED_VIDEOS = "mCompletedVideos";
  @Ignore public static final String COLUMN_COURSE_PNG = "mCoursePng";
  @Ignore public static final String COLUMN_IS_ARCHIVED = "mIsArchived";
  @Ignore public static final String COLUMN_IS_PUBLISHED = "mIsPublished";
  @Ignore public static final String COLUMN_IS_SKILL = "isSkill";
  @Ignore public static final String COLUMN_IS_FREE = "isFree";
  @Ignore public static final String COLUMN_PATH_EXPERTISES = "mPathExpertises";
  @Ignore public static final String COLUMN_VENDOR_EXPERTISES = "mVendorExpertises";
  @Ignore public static final String COLUMN_EXAMS = "exams";

  /**
   * Known values of mState. isRetiredOrDead checks the last two, and getPlaylists filters on the
   * Pre-release and Release literals.
   */
  @Ignore public static final String STATE_NEW_RELEASE = "New-release";
  @Ignore public static final String STATE_PRE_RELEASE = "Pre-release";
  @Ignore public static final String STATE_RELEASE = "Release";
  @Ignore public static final String STATE_STREAMING = "Streaming";
  @Ignore public static final String STATE_RETIRED = "Retired";
  @Ignore public static final String STATE_DEAD = "Dead";

  /**
   * The JSON "_id" becomes the primary key, and equals and hashCode depend on it.
   */
  @SerializedName("_id")
  @Index
  @PrimaryKey
  private String mId;

  @SerializedName("title")
  private String mTitle;

  @SerializedName("text_description")
  private String mTextDescription;

  @SerializedName("difficulty")
  private String mDifficulty;

  @SerializedName("state")
  private String mState;

  @SerializedName("release_date")
  private Date mReleaseDate;

  @SerializedName("retired_at")
  private Date mRetiredAtDate;

  @SerializedName("total_seconds")
  private int mTotalSeconds;

  @SerializedName("trainers")
  private RealmList<Trainer> mTrainers;

  @SerializedName("paths")
  private RealmList<Path> mPaths;

  @SerializedName("vendors")
  private RealmList<Vendor> mVendors;

  @SerializedName("pathExpertises")
  private RealmList<Expertise> mPathExpertises;

  @SerializedName("vendorExpertises")
  private RealmList<Expertise> mVendorExpertises;

  @SerializedName("videos")
  private RealmList<Video> mVideos;

  /**
   * Stored from JSON, but getCompletedVideos never reads it and recounts from mVideos instead.
   */
  @SerializedName("completed_videos")
  private int mCompletedVideos;

  @SerializedName("course_png")
  private String mCoursePng;

  @SerializedName("publish")
  private boolean mIsPublished;

  @SerializedName("archive")
  private boolean mIsArchived;

  @SerializedName("is_skill")
  private boolean isSkill;

  private boolean isFree;

  /**
   * Realm fills this backlink with each Playlist whose collections list holds this object. It must
   * be final and null here because Realm supplies it only on managed objects.
   */
  @LinkingObjects("collections")
  private final RealmResults<Playlist> playlists;

  private RealmList<Exam> exams;

  /**
   * Text fields start as empty strings rather than null, so calls such as getState().equals do not
   * throw on a fresh object. The release date defaults to now, which makes isNew true.
   */
  public Collection() {
    this.playlists = null;
    this.mTitle = "";
    this.mTextDescription = "";
    this.mDifficulty = "";
    this.mState = "";
    this.mReleaseDate = new Date();
    this.mRetiredAtDate = null;
    this.mCoursePng = null;
    this.isFree = false;
  }

  // region getters and setters
  public String getId() {
    return this.mId;
  }

  public void setId(String id) {
    this.mId = id;
  }

  public String getTitle() {
    // A null title becomes an empty string; otherwise the text goes through Utils.fromHtml and is
    // flattened with toString.
    return this.mTitle == null ? "" : Utils.fromHtml(this.mTitle).toString();
  }

  public void setTitle(String title) {
    this.mTitle = title;
  }

  public String getTextDescription() {
    return this.mTextDescription;
  }

  public void setTextDescription(String textDescription) {
    this.mTextDescription = textDescription;
  }

  public String getDifficulty() {
    return this.mDifficulty;
  }

  public void setDifficulty(String difficulty) {
    this.mDifficulty = difficulty;
  }

  public String getState() {
    return this.mState;
  }

  public void setState(String state) {
    this.mState = state;
  }

  public Date getReleaseDate() {
    return this.mReleaseDate;
  }

  public void setReleaseDate(Date releaseDate) {
    this.mReleaseDate = releaseDate;
  }

  public Date getRetiredAtDate() {
    return this.mRetiredAtDate;
  }

  public void setRetiredAtDateInMillis(long retiredAtDate) {
    // Maps a numeric timestamp to the nullable date, which getDaysUntilRetired then reports as -1.
    if (retiredAtDate == 0) { // 0 means no retirement date
      this.mRetiredAtDate = null;
    } else {
      this.mRetiredAtDate = new Date(retiredAtDate);
    }
  }

  public void setRetiredAtDate(Date retiredAtDate) {
    this.mRetiredAtDate = retiredAtDate;
  }

  public int getDaysUntilRetired() {
    if (this.mRetiredAtDate == null) {
      return -1;
    }

    // The remaining time is truncated toward zero to whole days, and then 1 is added. So 36 hours
    // left gives 1+1=2, 12 hours past gives 0+1=1, and 30 hours past gives -1+1=0. A date 2 to 3
    // days past also gives -1.
    long msDiff = mRetiredAtDate.getTime() - System.currentTimeMillis();
    return (int) (TimeUnit.MILLISECONDS.toDays(msDiff) + 1);
  }

  public boolean isNew() {
    if (this.mReleaseDate == null) {
      return false;
    }

    // Whole days since release, truncated: 90 days 23 hours counts as 90 and passes, while 91
    // fails. A future release date gives a negative count, which also passes.
    long daysSinceReleaseDiff = System.currentTimeMillis() - this.mReleaseDate.getTime();

    int daysSinceRelease = (int) TimeUnit.MILLISECONDS.toDays(daysSinceReleaseDiff);

    return daysSinceRelease <= 90; // released within the last 90 days
  }

  public int getTotalSeconds() {
    return this.mTotalSeconds;
  }

  public void setTotalSeconds(int totalSeconds) {
    this.mTotalSeconds = totalSeconds;
  }

  public int getCompletedVideos() {
    int completedVideos = 0;
    // Counts videos whose status is "final" on each call. It throws if mVideos or any video's
    // status is null.
    for (Video video : this.mVideos) {
      if (video.getStatus().equals("final")) {
        completedVideos++;
      }
    }
    return completedVideos;
  }

  public void setCompletedVideos(int completedVideos) {
    this.mCompletedVideos = completedVideos;
  }

  public String getCoursePng() {
    return this.mCoursePng;
  }

  public void setCoursePng(String coursePng) {
    this.mCoursePng = coursePng;
  }

  public boolean isRetiredOrDead() {
    // Throws if the state was set to null.
    return getState().equals(STATE_RETIRED) || getState().equals(STATE_DEAD);
  }

  public boolean isArchived() {
    return mIsArchived;
  }

  public void setArchived(boolean archived) {
    mIsArchived = archived;
  }

  public boolean isPublished() {
    return mIsPublished;
  }

  public void setPublished(boolean published) {
    mIsPublished = published;
  }

  public boolean isSkill() {
    return isSkill;
  }

  public void setSkill(boolean skill) {
    isSkill = skill;
  }

  public boolean isFree() { return isFree; }

  public void setFree(boolean free) { isFree = free; }

  public RealmList<Path> getPaths() {
    return mPaths;
  }

  public void setPaths(RealmList<Path> paths) {
    this.mPaths = paths;
  }

  public RealmList<Vendor> getVendors() {
    return this.mVendors;
  }

  public void setVendors(RealmList<Vendor> vendors) {
    this.mVendors = vendors;
  }

  public RealmList<Trainer> getTrainers() {
    return mTrainers;
  }

  public void setTrainers(RealmList<Trainer> trainers) {
    mTrainers = trainers;
  }

  public RealmResults<Expertise> getPathExpertises() {
    // Returns a live, managed query sorted by mValue. RealmList.where() works only on managed
    // lists, so use getPathExpertisesUnManaged for detached copies.
    return this.mPathExpertises.where().findAll().sort("mValue");
  }

  public RealmList<Expertise> getPathExpertisesUnManaged() {
    return this.mPathExpertises;
  }

  public void setPathExpertises(RealmList<Expertise> pathExpertises) {
    mPathExpertises = pathExpertises;
  }

  public RealmResults<Expertise> getVendorExpertises() {
    // Same sorted live query as getPathExpertises, run over the vendor expertise list.
    return this.mVendorExpertises.where().findAll().sort("mValue");
  }

  public RealmList<Expertise> getVendorExpertisesUnManaged() {
    return this.mVendorExpertises;
  }

  public void setVendorExpertises(RealmList<Expertise> vendorExpertises) {
    mVendorExpertises = vendorExpertises;
  }

  public RealmList<Video> getVideos() {
    return mVideos;
  }

  public void setVideos(RealmList<Video> videos) {
    mVideos = videos;
  }

  public RealmList<Exam> getExams() {
    return this.exams;
  }

  public void setExams(RealmList<Exam> exams) {
    this.exams = exams;
  }

  public String getNrnId() {
    // Wraps the id with the "collection" type, the same form Batch uses for bare context ids.
    return NuggetResourceName.craftNrnId(this.mId, "collection");
  }

  // inverse relationship with the playlists
  public RealmResults<Playlist> getPlaylists() {
    // Keeps only playlists in Pre-release or Release state that are published, not archived and of
    // type certification. On an unmanaged instance the backlink is null and this throws.
    return this.playlists
        .where()
        .in("state", new String[] {"Pre-release", "Release"})
        .equalTo("isArchived", false)
        .equalTo("isPublished", true)
        .equalTo("type", "certification")
        .findAll();
  }

  // endregion

  public Video getFirstWatchableVideo() {
    // Returns the first video in list order whose status is "final", or null if none has it. The
    // null rules of getCompletedVideos apply here too.
    for (Video video : this.mVideos) {
      if (video.getStatus().equals("final")) {
        return video;
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object obj) {
    // instanceof also rejects null.
    if (!(obj instanceof Collection)) {
      return false;
    }
    Collection chCollection = (Collection) obj;
    // Only the ids are compared, so two copies of the same collection are equal; throws if this id
    // is null.
    return this.getId().equals(chCollection.getId());
  }

    @Override
  public int hashCode() {
    // Hashes the id alone, to stay consistent with equals.
    return this.getId().hashCode();
  }
}
