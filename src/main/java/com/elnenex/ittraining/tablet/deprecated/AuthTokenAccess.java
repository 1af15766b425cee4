/*
 * Reads and removes the auth tokens kept in the auth_token table of a caller-supplied SQLite
 * database. getInstance creates one shared instance that wraps that database. getAll maps every
 * row to an AuthToken, and dropTable deletes the whole table, so a later getAll fails because the
 * table no longer exists.
 */
package com.elnenex.ittraining.tablet.deprecated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenex.ittraining.tablet.model.AuthToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthTokenAccess {

    public static final String TABLE = "auth_token";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_ACCESS_TOKEN = "access_token";
    public static final String COLUMN_REFRESH_TOKEN = "refresh_token";
    public static final String COLUMN_TOKEN_TYPE = "token_type";
    public static final String COLUMN_EXPIRES = "expires";

    private final SQLiteDatabase mDb;

    private static AuthTokenAccess sAuthTokenAccess;

    /**
     * The first call fixes the database; later calls return that same instance and ignore their
     * argument.
     */
    public static AuthTokenAccess getInstance(SQLiteDatabase db) {
        if (sAuthTokenAccess == null)
        {
            sAuthTokenAccess = new AuthTokenAccess(db);
        }
        return sAuthTokenAccess;
    }

    private AuthTokenAccess(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * IF EXISTS turns a repeat call into a no-op instead of an SQL error once the table is gone.
     */
    public void dropTable() {
        StringBuilder builder = new StringBuilder();

        builder.append("DROP TABLE IF EXISTS ")
                .append(TABLE)
                .append(";");

        mDb.execSQL(builder.toString());
    }

    public List<AuthToken> getAll() {
        List<AuthToken> authTokens = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT at.* ")
                .append("FROM ")
                .append(TABLE)
                .append(" at;");

        Cursor cursor = mDb.rawQuery(builder.toString(), null);

        while (cursor.moveToNext()) {
            AuthToken authToken = new AuthToken();
            authToken.setUserId(cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID)));
            authToken.setAccessToken(cursor.getString(cursor.getColumnIndex(COLUMN_ACCESS_TOKEN)));
            authToken.setRefreshToken(cursor.getString(cursor.getColumnIndex(COLUMN_REFRESH_TOKEN)));
            authToken.setTokenType(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN_TYPE)));
            // expires holds epoch milliseconds and is wrapped in a Date, so a stored 60000 becomes
            // one minute after the epoch.
            authToken.setExpires(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_EXPIRES))));

            authTokens.add(authToken);
        }

        // The cursor is closed only after the loop has copied every row, so the returned list does
        // not depend on it.
        cursor.close();

        return authTokens;
    }
}
