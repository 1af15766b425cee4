/*
 * Groups one user's HeartbeatBatch records under a random UUID primary key, with a retry counter
 * and an optional server id. toJsonString serializes them to a JSON array string. Each
 * HeartbeatBatch becomes an object whose method is license.createAndView. Its args hold the video
 * id, a context resource name, UTC start and end times, and the positions.
 */
package com.elnenex.ittraining.tablet.model;

import com.elnenex.ittraining.tablet.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import timber.log.Timber;

public class Batch extends RealmObject {

    private static final String METHOD = "method";
    private static final String HEARTBEAT_BATCH_CREATE = "license.createAndView";

    private static final String ARGS = "args";

    private static final String HEARTBEAT_BATCH_VIDEO_ID = "video_id";
    private static final String HEARTBEAT_BATCH_NRN_ID = "context";
    private static final String HEARTBEAT_BATCH_STARTED_AT = "started_at";
    private static final String HEARTBEAT_BATCH_ENDED_AT = "ended_at";
    private static final String HEARTBEAT_BATCH_POSITIONS = "positions";

    public static final String COLUMN_INTERNAL_ID = "mInternalId";
    public static final String COLUMN_USER_ID = "mUserId";
    public static final String COLUMN_HEARTBEATS = "mHeartbeatBatches";
    public static final String COLUMN_RETRY_COUNT = "mRetryCount";
    public static final String COLUMN_SERVER_ID = "mServerId";

    /**
     * Not checked in this class; setRetryCount accepts any value.
     */
    public static final int MAX_RETRY_COUNT = 3;

    @PrimaryKey
    private String mInternalId;

    private long mUserId;

    private RealmList<HeartbeatBatch> mHeartbeatBatches;

    private int mRetryCount;

    private String mServerId;

    public Batch() {
      // A fresh UUID for each instance gives each new batch a unique primary key without any
      // counter.
      this.mInternalId = UUID.randomUUID().toString();
      // Starting with an empty list keeps isEmpty and toJsonString off null, unless
      // setHeartbeatBatches later passes null.
      this.mHeartbeatBatches = new RealmList<>();
    }

    // region getters and setters
    public String getInternalId() {
      return this.mInternalId;
    }

    public long getUserId() {
      return this.mUserId;
    }

    public void setUserId(long userId) {
      this.mUserId = userId;
    }

    public int getRetryCount() {
      return this.mRetryCount;
    }

    public void setRetryCount(int retryCount) {
      this.mRetryCount = retryCount;
    }

    public void setHeartbeatBatches(RealmList<HeartbeatBatch> heartbeatBatches) {
      this.mHeartbeatBatches = heartbeatBatches;
    }

    public RealmList<HeartbeatBatch> getHeartbeatBatches() {
      return this.mHeartbeatBatches;
    }

    public String getServerId() {
      return this.mServerId;
    }

    public void setServerId(String serverId) {
      this.mServerId = serverId;
    }
    // endregion

    public boolean isEmpty() {
      // Throws if the list was replaced with null.
      return mHeartbeatBatches.size() == 0;
    }

    public String toJsonString() {

      JsonArray heartbeat = new JsonArray(); // to contain all the batches

      // An exception while building an entry is logged and ends the loop. The result then holds
      // only the entries converted before the failure, and the error never reaches the caller.
      try {
        for (HeartbeatBatch batch : mHeartbeatBatches) {
          JsonObject singleHeartbeatBatch = new JsonObject();
          singleHeartbeatBatch.addProperty(METHOD, HEARTBEAT_BATCH_CREATE);

          String context = batch.getNrnId();
          // A context that is not already a resource name is treated as a bare collection id and
          // wrapped with the "collection" type, the same way Collection.getNrnId builds its own.
          if (!NuggetResourceName.isNrn(context)) {
            context = NuggetResourceName.craftNrnId(context, "collection");
          }

          JsonObject argsObject = new JsonObject();
          argsObject.addProperty(HEARTBEAT_BATCH_VIDEO_ID, batch.getVideoId());
          argsObject.addProperty(HEARTBEAT_BATCH_NRN_ID, context);
          argsObject.addProperty(HEARTBEAT_BATCH_STARTED_AT, Utils.formatDateUtc(batch.getStartDate()));
          argsObject.addProperty(HEARTBEAT_BATCH_ENDED_AT, Utils.formatDateUtc(batch.getEndDate()));
          argsObject.addProperty(HEARTBEAT_BATCH_POSITIONS, batch.getPositions());

          singleHeartbeatBatch.add(ARGS, argsObject);
          heartbeat.add(singleHeartbeatBatch);
        }
      } catch (Exception e) {
        // Timber.tag applies only to the next log call, so the error below is logged under this
        // tag.
        Timber.tag("crashlytics_tag");
        Timber.e(e);
      }

      // Gson writes compact JSON here, and an empty list gives "[]".
      return heartbeat.toString(); // convert to string
    }
}
