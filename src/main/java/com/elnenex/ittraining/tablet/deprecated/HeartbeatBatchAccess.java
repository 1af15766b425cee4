/*
 * Reads and deletes heartbeat batch records from the heartbeat_batch table of a caller-supplied
 * SQLite database. Each record is a per-video span with start and end dates, a positions string
 * and a synced flag. One shared instance comes from getInstance and keeps the first database
 * given. Rows can be removed one at a time by id, all at once, or by dropping the table. Each
 * delete method logs through Timber only when rows were actually removed.
 */
package com.elnenex.ittraining.tablet.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenex.ittraining.tablet.model.HeartbeatBatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class HeartbeatBatchAccess {

    public static final String TABLE = "heartbeat_batch";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COLLECTION_ID = "collection_id";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_POSITIONS = "positions";
    public static final String COLUMN_SYNCED = "synced";

    private final SQLiteDatabase mDb;

    private static HeartbeatBatchAccess sHeartbeatBatchAccess;

    /**
     * Later calls return the instance built on the first call and ignore their own database
     * argument.
     */
    public static HeartbeatBatchAccess getInstance(SQLiteDatabase db) {
        if (sHeartbeatBatchAccess == null)
        {
            sHeartbeatBatchAccess = new HeartbeatBatchAccess(db);
        }
        return sHeartbeatBatchAccess;
    }

    private HeartbeatBatchAccess(SQLiteDatabase db) {
        mDb = db;
    }

    public void dropTable() {
        StringBuilder builder = new StringBuilder();

        builder.append("DROP TABLE IF EXISTS ")
                .append(TABLE)
                .append(";");

        mDb.execSQL(builder.toString());
    }

    /**
     * Matches _id against the batch's getId. count is the number of rows removed, 0 when no row
     * had that id, and nothing is logged in that case.
     */
    public void delete(HeartbeatBatch heartbeatBatch) {
        int count = mDb.delete(TABLE, COLUMN_ID + " = ?", new String[] {
                heartbeatBatch.getId()
        });

        if (count > 0) {
            Timber.i("Deleted heartbeat batch %s", heartbeatBatch.getId());
        }
    }

    /**
     * The WHERE clause "1" is true for every row, so all rows go while the table itself stays. The
     * count only decides whether the log line is written.
     */
    public void delete() {
        int count = mDb.delete(TABLE, "1", null);

        if (count > 0) {
            Timber.i("Deleted all heartbeat batches");
        }
    }

    /**
     * The query has no WHERE clause, so every stored batch is returned regardless of user, and an
     * empty table gives an empty list.
     */
    public List<HeartbeatBatch> getAllForUser() {
        List<HeartbeatBatch> heartbeatBatches = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT hb.* ")
                .append("FROM ")
                .append(TABLE)
                .append(" hb ");

        Cursor cursor = mDb.rawQuery(builder.toString(), null);

        while (cursor.moveToNext()) {
            HeartbeatBatch heartbeatBatch = new HeartbeatBatch();
            heartbeatBatch.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            heartbeatBatch.setUserId(cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID)));
            // The collection_id column is stored through setNrnId.
            heartbeatBatch.setNrnId(cursor.getString(cursor.getColumnIndex(COLUMN_COLLECTION_ID)));
            heartbeatBatch.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
            // Start and end dates are kept as epoch milliseconds and wrapped in Date objects, so a
            // stored 1000 becomes one second after the epoch.
            heartbeatBatch.setStartDate(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_START_DATE))));
            heartbeatBatch.setEndDate(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_END_DATE))));
            heartbeatBatch.setPositions(cursor.getString(cursor.getColumnIndex(COLUMN_POSITIONS)));
            // synced is an integer flag: nonzero reads as true, 0 as false.
            heartbeatBatch.setSynced(cursor.getInt(cursor.getColumnIndex(COLUMN_SYNCED)) != 0);

            heartbeatBatches.add(heartbeatBatch);
        }

        cursor.close();

        return heartbeatBatches;
    }
}
