/*
 * Reads, bulk-inserts and clears leaderboard records for a user, with each call going straight to
 * the Realm passed in. Queries filter by user id and record type.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.LeaderboardRecord
import io.realm.Realm
import io.realm.exceptions.RealmException
import timber.log.Timber

class LeaderboardRecordDao(private val realm: Realm) {

    fun getAll(userId: Long, recordType: String): List<LeaderboardRecord> {

        return try {

            // Gives live Realm results ordered by ascending rank, or an empty ArrayList on a query
            // error.
            realm.where(LeaderboardRecord::class.java)
                    .equalTo("userId", userId)
                    .equalTo("recordType", recordType)
                    .sort("rank")
                    .findAll()

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all leaderboard records.")
            ArrayList()
        }
    }

    fun insertLeaderboardRecords(leaderboardRecords: List<LeaderboardRecord>): Boolean {
        return try {
            // insert adds the records without an update step, and a RealmException here becomes
            // false.
            realm.executeTransaction { it.insert(leaderboardRecords) }
            true
        } catch (e: RealmException) {
            Timber.e(e, "Error updating leaderboard / nuggetgames")
            false
        }
    }

    fun deleteLeaderboardRecords(userId: Long): Boolean {

        return try {

            val results = realm.where(LeaderboardRecord::class.java)
                    .equalTo("userId", userId)
                    .`in`("recordType", arrayOf("all", "group")).findAll()

            realm.executeTransaction {
                results.deleteAllFromRealm()
            }

            true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error deleting leaderboard records.")
            false
        }
    }
}
