/*
 * Reads and drops the stat table of a caller-supplied SQLite database. Each row holds one user's
 * counts of completed collections and videos and total seconds watched. getInstance keeps one
 * shared instance bound to the first database passed, getAll maps each row to a Stat, and
 * dropTable deletes the table.
 */
package com.elnenex.ittraining.tablet.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenex.ittraining.tablet.model.Stat;

import java.util.ArrayList;
import java.util.List;

public class StatAccess {

    public static final String TABLE = "stat";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COMPLETED_COLLECTIONS = "completed_collections";
    public static final String COLUMN_COMPLETED_VIDEOS = "completed_videos";
    public static final String COLUMN_TOTAL_SECONDS_WATCHED = "total_seconds_watched";

    private final SQLiteDatabase mDb;

    private static StatAccess sStatAccess;

    /**
     * Once created, the instance keeps its first database; later arguments have no effect.
     */
    public static StatAccess getInstance(SQLiteDatabase db) {
        if (sStatAccess == null)
        {
            sStatAccess = new StatAccess(db);
        }
        return sStatAccess;
    }

    private StatAccess(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * IF EXISTS keeps a second call from raising an SQL error once the table is gone.
     */
    public void dropTable() {
        StringBuilder builder = new StringBuilder();

        builder.append("DROP TABLE IF EXISTS ")
                .append(TABLE)
                .append(";");

        mDb.execSQL(builder.toString());
    }

    public List<Stat> getAll() {
        List<Stat> stats = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT s.* ")
                .append("FROM ")
                .append(TABLE)
                .append(" s;");

        Cursor cursor = mDb.rawQuery(builder.toString(), null);

        // Each row becomes one Stat; an empty table yields an empty list rather than null.
        while (cursor.moveToNext()) {
            Stat stat = new Stat();
            stat.setUserId(cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID)));
            stat.setCompletedCollections(cursor.getInt(cursor.getColumnIndex(COLUMN_COMPLETED_COLLECTIONS)));
            stat.setCompletedVideos(cursor.getInt(cursor.getColumnIndex(COLUMN_COMPLETED_VIDEOS)));
            // total_seconds_watched is read with getInt, so it is held as an int like the two
            // counts above it.
            stat.setTotalSecondsWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_TOTAL_SECONDS_WATCHED)));

            stats.add(stat);
        }

        cursor.close();

        return stats;
    }
}
