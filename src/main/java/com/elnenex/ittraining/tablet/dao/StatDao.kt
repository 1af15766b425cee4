/*
 * Stores and fetches Stat records in Realm and looks up one record per user through the mUserId
 * field. Query or write errors become an empty list, false or null, and are logged with the user
 * id where one is known.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.Stat
import io.realm.Realm
import timber.log.Timber

class StatDao(private val realm: Realm) {

    fun getAll(): List<Stat> {
        try {
            // On success this is Realm's live RealmResults tied to this Realm instance. On a query
            // error, an unrelated empty ArrayList is returned instead.
            return realm.where(Stat::class.java).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all stats from Realm")
        }
        return ArrayList()
    }

    fun insertOrUpdate(stat: Stat): Boolean {
        return try {
            realm.executeTransaction {
                it.insertOrUpdate(stat)
            }
            true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting stat %s", stat.userId)
            false
        }
    }

    fun getForUser(userId: Long): Stat? {
        return try {
            realm.where(Stat::class.java)
                .equalTo("mUserId", userId)
                .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting Stat for user %s from Realm", userId)
            null
        }
    }
}
