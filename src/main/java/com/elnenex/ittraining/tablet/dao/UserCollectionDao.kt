/*
 * Handles per-user collection records in Realm and finds the video a user last watched within a
 * collection. getLastWatchedVideo joins two tables by hand. It loads the collection through
 * CollectionDao on the same Realm, collects its video ids, and then queries that user's UserVideo
 * rows for those ids, newest lastViewedAt first. The other methods log query or write errors and
 * return an empty list, false or null.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.UserCollection
import com.elnenex.ittraining.tablet.model.UserVideo
import io.realm.Realm
import io.realm.Sort
import timber.log.Timber

class UserCollectionDao(private val realm: Realm) {

    fun getAll(): List<UserCollection> {
        try {
            return realm.where(UserCollection::class.java).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all User Collections from Realm")
        }
        return ArrayList()
    }

    fun insertOrUpdate(userCollection: UserCollection): Boolean {
        return try {
            realm.executeTransaction {
                it.insertOrUpdate(userCollection)
            }
            true
        } catch (e: IllegalArgumentException) {
            Timber.e(
                    e,
                    "Error inserting userCollection userId: %s, collectionId: %s",
                    userCollection.userId,
                    userCollection.collectionId
            )
            false
        }
    }

    fun getByCollectionIdForUser(collectionId: String?, userId: Long): UserCollection? {
        return try {
            // Matches on both collectionId and userId, so the same collection has a separate
            // record for each user.
            realm.where(UserCollection::class.java)
                .equalTo("collectionId", collectionId)
                .equalTo("userId", userId)
                .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting UserCollection from Realm, collectionId: %s", collectionId)
            null
        }
    }

    fun getLastWatchedVideo(collectionId: String, userId: Long): UserVideo? {
        // Refreshes the Realm to its latest version so the queries below see writes committed
        // since the instance last advanced.
        realm.refresh()

        val collection = CollectionDao(realm).getById(collectionId)
        // An unknown collectionId returns null before any UserVideo query runs.
        collection ?: return null

        val videoIds =
                collection.videos.map { it.id }.toTypedArray()
        var userVideos: List<UserVideo> = ArrayList()
        try {
            userVideos = realm.where(UserVideo::class.java)
                    .`in`("videoId", videoIds)
                    .equalTo("userId", userId)
                    .sort("lastViewedAt", Sort.DESCENDING)
                    .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting last watched video for collection")
        }

        // The results are sorted by lastViewedAt descending, so the first element is the most
        // recently viewed video. No rows, or a failed query, gives null.
        return if (userVideos.size > 0) userVideos.first() else null
    }

}
