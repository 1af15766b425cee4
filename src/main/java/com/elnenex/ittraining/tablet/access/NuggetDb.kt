package com.elnenex.ittraining.tablet.access

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.elnenex.ittraining.tablet.deprecated.AuthTokenAccess
import com.elnenex.ittraining.tablet.deprecated.DlcVideoAccess
import com.elnenex.ittraining.tablet.deprecated.HeartbeatBatchAccess
import com.elnenex.ittraining.tablet.deprecated.StatAccess
import com.elnenex.ittraining.tablet.deprecated.UserAccess

/**
 * The legacy SQLite database, which Realm has replaced. Opening it drops the legacy tables that the
 * deprecated *Access classes read, so an upgraded install keeps no stale rows.
 */
class NuggetDb(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    init {
        writableDatabase
    }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    override fun onOpen(db: SQLiteDatabase) {
        AuthTokenAccess.getInstance(db).dropTable()
        UserAccess.getInstance(db).dropTable()
        StatAccess.getInstance(db).dropTable()
        DlcVideoAccess.getInstance(db).dropTable()
        HeartbeatBatchAccess.getInstance(db).dropTable()
    }

    companion object {
        private const val DATABASE_NAME = "nugget.db"
        private const val DATABASE_VERSION = 1
    }
}
