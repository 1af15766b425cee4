/*
 * Stores, lists and removes Batch objects for each user through a Realm the caller supplies. Each
 * method catches only IllegalArgumentException and logs it.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.Batch
import io.realm.Realm
import timber.log.Timber

class BatchDao(private val realm: Realm) {

    fun insertOrUpdate(batch: Batch): Boolean {
        var insertOrUpdate: Boolean = false

        try {
            realm.executeTransaction {
                it.insertOrUpdate(batch)
            }
            insertOrUpdate = true
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error inserting Batch")
        }

        return insertOrUpdate
    }

    fun getUnManagedForUser(userId: Long): List<Batch>  {
        // refresh runs outside the try, so anything it throws reaches the caller.
        realm.refresh()
        val batchs = mutableListOf<Batch>()

        try {
            realm.where(Batch::class.java).equalTo("mUserId", userId).findAll().forEach {
                Timber.d("Test calling Batch added: %s", it)
                // Each match is copied out of Realm, so the returned batches stay readable after
                // the Realm closes or on another thread.
                batchs.add(realm.copyFromRealm(it))
            }
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error getting batches for user: %s", userId)
        }

        return batchs
    }

    fun deleteBatch(batch: Batch): Boolean {
        var deleted: Boolean = false

        try {
            // A batch is matched on its internal id and its user id, through the stored field
            // names mInternalId and mUserId.
            val batchToDelete = realm.where(Batch::class.java).equalTo("mInternalId", batch.internalId).equalTo("mUserId", batch.userId).findFirst()

            if(batchToDelete != null) {
                realm.executeTransaction {
                    batchToDelete.deleteFromRealm()
                }
            }

            // This line is also reached when no stored batch matched, so true means that no
            // exception occurred, not that a row was removed.
            deleted = true
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error deleting batch")
        }

        return deleted
    }
}
