/*
 * Keeps heartbeat batches in one Realm, where each batch is matched by both its id and its user
 * id. Writes run in their own executeTransaction blocks. IllegalArgumentException is logged and
 * becomes false or an empty list, while other exceptions reach the caller. A sync pass can fetch a
 * user's unsynced batches with getUnsyncedForUser and then mark each one with
 * updateHeartbeatBatch.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.HeartbeatBatch
import io.realm.Realm
import io.realm.RealmList
import timber.log.Timber

class HeartbeatBatchDao(private val realm: Realm) {

    fun insertOrUpdate(heartbeatBatch: HeartbeatBatch): Boolean {
        return try {
            // executeTransaction commits if the block finishes and cancels the write if it throws.
            realm.executeTransaction { it.insertOrUpdate(heartbeatBatch) }
            true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting Heartbeat %s", heartbeatBatch)
            false
        }
    }

    fun delete(heartbeatBatch: HeartbeatBatch): Boolean {
        return try {
            // Both the id and the user id must match; when nothing matches, nothing is deleted and
            // the method still returns true.
            realm.where(HeartbeatBatch::class.java)
                    .equalTo("mId", heartbeatBatch.id)
                    .equalTo("mUserId", heartbeatBatch.userId)
                    .findFirst()
                    ?.also { res -> realm.executeTransaction { res.deleteFromRealm() } }
            true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error deleting heartbeat batch %s", heartbeatBatch.id)
            false
        }
    }

    fun getUnsyncedForUser(userId: Long): RealmList<HeartbeatBatch> {

        // The result is collected into a new list, so an error still yields an empty list rather
        // than null.
        val heartbeatBatches = RealmList<HeartbeatBatch>()

        try {
            val res = realm.where(HeartbeatBatch::class.java)
                    .equalTo("mUserId", userId)
                    .equalTo("mIsSynced", false)
                    .findAll()

            // Membership is fixed when this runs, so later query changes do not add or drop
            // entries.
            heartbeatBatches.addAll(res)

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting heartbeat batches for user.")
        }

        return heartbeatBatches
    }

    fun updateHeartbeatBatch(heartbeatBatch: HeartbeatBatch, isSynced: Boolean): Boolean {
        return try {
            val res = realm.where(HeartbeatBatch::class.java)
                    .equalTo("mId", heartbeatBatch.id)
                    .equalTo("mUserId", heartbeatBatch.userId)
                    .findFirst()
            // Gives false when no stored batch matches both keys, and nothing is written.
            if (res != null) {
                realm.executeTransaction {
                    // The flag is set on the caller's object, which is then written over the
                    // stored row.
                    heartbeatBatch.isSynced = isSynced
                    it.insertOrUpdate(heartbeatBatch)
                }
                true
            } else false

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting Dlc %s", heartbeatBatch)
            false
        }
    }
}
