/*
 * Reads and drops the user table of a caller-supplied SQLite database. getInstance creates one
 * shared instance tied to the first database given. get returns every user row mapped to a User,
 * and dropTable deletes the table.
 */
package com.elnenex.ittraining.tablet.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenex.ittraining.tablet.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserAccess {

    public static final String TABLE = "user";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DLC_SECONDS_AVAILABLE = "dlc_seconds_available";
    public static final String COLUMN_DLC_SECONDS_USED = "dlc_seconds_used";
    public static final String COLUMN_STREAMING_ACCESS = "streaming_access";
    public static final String COLUMN_OFFLINE_ACCESS = "offline_access";

    private final SQLiteDatabase mDb;

    private static UserAccess sUserAccess;

    /**
     * The database from the first call is kept for good; later calls return that instance and
     * ignore their argument.
     */
    public static UserAccess getInstance(SQLiteDatabase db) {
        if (sUserAccess == null)
        {
            sUserAccess = new UserAccess(db);
        }
        return sUserAccess;
    }

    private UserAccess(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * IF EXISTS makes a repeat call a no-op rather than an error once the table is already gone.
     */
    public void dropTable() {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE IF EXISTS ")
                .append(TABLE)
                .append(";");

        mDb.execSQL(builder.toString());
    }

    /**
     * Returns every row with no filter; an empty table gives an empty list, never null.
     */
    public List<User> get() {
        List<User> users = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT u.* ")
                .append("FROM ")
                .append(TABLE)
                .append(" u;");

        Cursor cursor = mDb.rawQuery(builder.toString(), null);

        while (cursor.moveToNext()) {
            User user = new User();
            user.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
            user.setGroupId(cursor.getLong(cursor.getColumnIndex(COLUMN_GROUP_ID)));
            user.setFirstName(cursor.getString(cursor.getColumnIndex(COLUMN_FIRST_NAME)));
            user.setLastName(cursor.getString(cursor.getColumnIndex(COLUMN_LAST_NAME)));
            user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
            // The type column fills setUserType.
            user.setUserType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
            // streaming_access is read as a string and handed on unchanged, not turned into a
            // boolean like the integer flags in the other tables.
            user.setStreamingAccess(cursor.getString(cursor.getColumnIndex(COLUMN_STREAMING_ACCESS)));

            users.add(user);
        }

        // The cursor is closed once every row has been copied into the list.
        cursor.close();

        return users;
    }
}
