/*
 * Reads, bulk-inserts and bulk-deletes one user's recently viewed items in Realm. Writes report
 * success as a Boolean, and reads fall back to an empty list when the query fails.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.RecentlyViewedItem
import io.realm.Realm
import io.realm.exceptions.RealmException
import timber.log.Timber

class RecentlyViewedItemDao(private val realm: Realm) {

    fun getAll(userId: Long): List<RecentlyViewedItem> {
        // Starts as an empty list so that a failed query still returns a non-null value. On
        // success it is replaced by Realm's results for that user.
        var items: List<RecentlyViewedItem> = ArrayList()
        try {
            items = realm.where(RecentlyViewedItem::class.java)
                .equalTo("userId", userId)
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all recently viewed items records.")
        }

        return items
    }

    fun insertRecentlyViewedItems(recentlyViewedItems: List<RecentlyViewedItem>): Boolean {
        try {
            realm.executeTransaction {
                // The whole list is written in one transaction. If it throws a RealmException,
                // nothing is committed and the method returns false; other exception types reach
                // the caller.
                it.insert(recentlyViewedItems)
            }
            return true
        } catch (e: RealmException) {
            Timber.e(e, "Error updating recently viewed items")
        }

        return false
    }

    fun deleteRecentlyViewedItems(userId: Long): Boolean {
        try {
            val items = realm.where(RecentlyViewedItem::class.java)
                .equalTo("userId", userId)
                .findAll()
            // Results are found before the transaction and deleted inside it. A user with no items
            // still gets true.
            realm.executeTransaction { items.deleteAllFromRealm() }
            return true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error deleting recently viewed items.")
        }

        return false
    }
}
