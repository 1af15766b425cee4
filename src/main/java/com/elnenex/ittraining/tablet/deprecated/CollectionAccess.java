/*
 * Looks up the collection a given video belongs to by joining the collection table with the
 * collection_video link table in a caller-supplied SQLite database. getInstance hands out one
 * shared instance bound to the first database passed. getByVideo runs the join with the video id
 * as a bound parameter and maps at most one row to a Collection. It returns null when the video
 * has no link row.
 */
package com.elnenex.ittraining.tablet.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenex.ittraining.tablet.model.Collection;

import java.util.Date;

public class CollectionAccess {

    public static final String TABLE = "collection";
    /**
     * Each collection_video row pairs a collection_id with a video_id, which is what getByVideo
     * joins on.
     */
    public static final String TABLE_COLLECTION_VIDEO = "collection_video";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COLLECTION_ID = "collection_id";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TEXT_DESCRIPTION = "text_description";
    public static final String COLUMN_DIFFICULTY = "difficulty";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_RELEASE_DATE = "release_date";
    public static final String COLUMN_RETIRED_AT = "retired_at";
    public static final String COLUMN_PUBLISH = "publish";
    public static final String COLUMN_ARCHIVE = "archive";
    public static final String COLUMN_TOTAL_SECONDS = "total_seconds";
    public static final String COLUMN_COMPLETED_VIDEOS = "completed_videos";
    public static final String COLUMN_COURSE_PNG = "course_png";

    private final SQLiteDatabase mDb;

    private static CollectionAccess sCollectionAccess;

    /**
     * Only the first call's database is kept; every later call returns the same instance whatever
     * it is passed.
     */
    public static CollectionAccess getInstance(SQLiteDatabase db) {
        if (sCollectionAccess == null) {
            sCollectionAccess = new CollectionAccess(db);
        }
        return sCollectionAccess;
    }

    private CollectionAccess(SQLiteDatabase db) {
        mDb = db;
    }

    public Collection getByVideo(String videoId) {

        Collection collection = null;
        StringBuilder builder = new StringBuilder();
        // Joins on c._id = cv.collection_id and filters on cv.video_id. GROUP BY c._id folds
        // duplicate link rows for one collection, and LIMIT 1 keeps a single collection when the
        // video is linked to several, with no ORDER BY deciding which one.
        builder.append("SELECT c.* ")
                .append("FROM ")
                .append(TABLE)
                .append(" c JOIN ")
                .append(TABLE_COLLECTION_VIDEO)
                .append(" cv ON c.")
                .append(COLUMN_ID)
                .append(" = cv.")
                .append(COLUMN_COLLECTION_ID)
                .append(" WHERE cv.")
                .append(COLUMN_VIDEO_ID)
                .append(" = ? ")
                .append("GROUP BY c.")
                .append(COLUMN_ID)
                .append(" LIMIT 1;");

        // The video id goes in as a bind argument for the ? placeholder rather than being spliced
        // into the SQL text.
        Cursor cursor = mDb.rawQuery(builder.toString(), new String[] {
                videoId
        });

        // moveToFirst is false on an empty result, so collection stays null and the caller gets
        // null.
        if (cursor.moveToFirst()) {
            collection = new Collection();
            collection.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            collection.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
            collection.setTextDescription(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT_DESCRIPTION)));
            collection.setDifficulty(cursor.getString(cursor.getColumnIndex(COLUMN_DIFFICULTY)));
            collection.setState(cursor.getString(cursor.getColumnIndex(COLUMN_STATE)));
            // retired_at is passed on as raw milliseconds, while release_date on the next line is
            // wrapped in a Date.
            collection.setRetiredAtDateInMillis(cursor.getLong(cursor.getColumnIndex(COLUMN_RETIRED_AT)));
            collection.setReleaseDate(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_RELEASE_DATE))));
            collection.setTotalSeconds(cursor.getInt(cursor.getColumnIndex(COLUMN_TOTAL_SECONDS)));
            collection.setCompletedVideos(cursor.getInt(cursor.getColumnIndex(COLUMN_COMPLETED_VIDEOS)));
            collection.setCoursePng(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_PNG)));
            // Both flags are stored as integers: any nonzero value, such as 1 or 2, reads as true,
            // and 0 reads as false.
            collection.setArchived(cursor.getInt(cursor.getColumnIndex(COLUMN_ARCHIVE)) != 0);
            collection.setPublished(cursor.getInt(cursor.getColumnIndex(COLUMN_PUBLISH)) != 0);
        }

        cursor.close();

        return collection;
    }
}
