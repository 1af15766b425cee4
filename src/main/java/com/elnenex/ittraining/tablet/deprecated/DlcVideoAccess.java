/*
 * Reads and drops the dlc_video table of a caller-supplied SQLite database. Each row holds a
 * downloadable video's user, collection, license, file name, download flag and playback speed.
 * getInstance keeps one shared instance tied to the first database it receives. getAllDlcVideos
 * turns every row into a DlcVideo, and dropTable removes the table.
 */
package com.elnenex.ittraining.tablet.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenex.ittraining.tablet.model.DlcVideo;

import java.util.ArrayList;
import java.util.List;

public class DlcVideoAccess {

    public static final String TABLE = "dlc_video";

    /**
     * These column names are private, unlike the other table classes, so only the table name is
     * visible outside this class.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_COLLECTION_ID = "collection_id";
    private static final String COLUMN_REFERENCE_ID = "reference_id";
    private static final String COLUMN_LICENSE = "license";
    private static final String COLUMN_FILENAME = "filename";
    private static final String COLUMN_DOWNLOADED = "downloaded";
    private static final String COLUMN_SPEED = "speed";

    private final SQLiteDatabase mDb;

    private static DlcVideoAccess sDlcVideoAccess;

    /**
     * The first database passed is the only one ever used; later arguments are ignored once the
     * instance exists.
     */
    public static DlcVideoAccess getInstance(SQLiteDatabase db) {
        if (sDlcVideoAccess == null)
        {
            sDlcVideoAccess = new DlcVideoAccess(db);
        }
        return sDlcVideoAccess;
    }

    private DlcVideoAccess(SQLiteDatabase db) {
        mDb = db;
    }

    public List<DlcVideo> getAllDlcVideos(){

        List<DlcVideo> dlcVideos = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT c.* ")
                .append("FROM ")
                .append(TABLE)
                .append(" c ;");

        Cursor cursor = mDb.rawQuery(builder.toString(), null);

        // A fresh cursor sits before the first row, so moveToNext visits each row once and the
        // loop is skipped entirely on an empty table, which returns an empty list.
        while (cursor.moveToNext()) {
            DlcVideo dlcVideo = new DlcVideo();
            dlcVideo.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            dlcVideo.setUserId(cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID)));
            dlcVideo.setCollectionId(cursor.getString(cursor.getColumnIndex(COLUMN_COLLECTION_ID)));
            dlcVideo.setReferenceId(cursor.getLong(cursor.getColumnIndex(COLUMN_REFERENCE_ID)));
            dlcVideo.setLicense(cursor.getString(cursor.getColumnIndex(COLUMN_LICENSE)));
            dlcVideo.setFilename(cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME)));
            // downloaded is an integer flag: 0 gives false and any other value gives true.
            dlcVideo.setDownloaded(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOADED)) != 0);
            dlcVideo.setSpeed(cursor.getFloat(cursor.getColumnIndex(COLUMN_SPEED)));

            dlcVideos.add(dlcVideo);
        }

        cursor.close();

        return dlcVideos;
    }

    public void dropTable(){
        StringBuilder builder = new StringBuilder();

        builder.append("DROP TABLE IF EXISTS ")
                .append(TABLE)
                .append(";");

        // IF EXISTS lets this run again without error after the table has already been dropped.
        mDb.execSQL(builder.toString());
    }
}
