package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.DlcVideo
import io.realm.Realm
import io.realm.RealmResults
import timber.log.Timber

class DlcDao(private val realm: Realm) {

    /**
     * This function either updates or inserts DlcVideo cache objects based on the users update request.
     */
    fun insertOrUpdate(dlcVideo: DlcVideo) : Boolean {
        // Rows are keyed by both id and user, so the same video cached for two users is two
        // separate rows. The lookup runs outside the write transaction.
        val cachedDlc = realm.where(DlcVideo::class.java).equalTo("mId",dlcVideo.id).equalTo("mUserId", dlcVideo.userId).findFirst()
        try {
            when {
                // if dlc not already cached, insert it in to Realm
                cachedDlc == null -> realm.executeTransaction {
                    it.insert(dlcVideo)
                }
                // if dlc already cached, update it in Realm
                else -> realm.executeTransaction {
                    // If the row was deleted between the lookup and this transaction, nothing is
                    // written and the method still returns true.
                    if(cachedDlc.isValid) {
                        cachedDlc.id = dlcVideo.id
                        cachedDlc.collectionId = dlcVideo.collectionId
                        cachedDlc.isDownloaded = dlcVideo.isDownloaded
                        cachedDlc.filename = dlcVideo.filename
                        cachedDlc.referenceId = dlcVideo.referenceId
                        cachedDlc.speed = dlcVideo.speed
                        cachedDlc.license = dlcVideo.license
                        cachedDlc.userId = dlcVideo.userId
                    }
                }
            }
        }
        catch(e: IllegalArgumentException) {
            // Only IllegalArgumentException becomes false; any other exception reaches the caller.
            Timber.e(e, "Error inserting Dlc %s", dlcVideo)
            return false
        }
        return true
    }

    /**
     * This function deletes a DlcVideo object from the Realm Database.
     */
    fun delete(dlcVideo: DlcVideo) : Boolean {
        try {
            // The object must belong to this Realm; the transaction is opened here, so the caller
            // must not already be in one.
            realm.executeTransaction { dlcVideo.deleteFromRealm() }
        }
        catch (e: IllegalArgumentException) {
            Timber.tag("crashlytics_tag")
            Timber.e(e, "Error deleting Dlc %s", dlcVideo)
            return false
        }
        return true
    }

    /**
     * This function returns a DlcVideo object with the given id and userId parameters.
     * Returns a null object if not found.
     */
    fun getDlcVideoByIdForUser(id: String, userId: Long): DlcVideo? {
        try {
            return realm.where(DlcVideo::class.java).equalTo("mId", id).equalTo("mUserId", userId).findFirst()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting dlc video for user by Id: %s ", userId)
        }
        return null
    }

    /**
     * This function gets a list of the DLCVideos matching the user id.
     */
    fun getDlcVideosForUser(userId: Long): List<DlcVideo> {
        val dlcVideos = mutableListOf<DlcVideo>()
        try {
            // Returns the live Realm results as a List; a failed query yields an empty list
            // instead.
            return realm.where(DlcVideo::class.java).equalTo("mUserId", userId).findAll()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting dlcvideos for video for user")
            return dlcVideos
        }
    }

    /**
     * This function gets list of the DLCVideos matching the reference id.
     * Returns null if the query fails.
     */
    fun getDlcVideosWithReferenceId(referenceId: Long): RealmResults<DlcVideo>? {
        try {
            // Null means the query failed; no match gives empty results, not null.
            return realm.where(DlcVideo::class.java).equalTo("mReferenceId", referenceId).findAll()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting dlcvideos for referenceID: %s", referenceId)
        }
        return null
    }

    /**
     * This function gets the first DlcVideo that matches the reference id.
     */
    fun getDlcVideoWithReferenceId(referenceId: Long): DlcVideo? {
        try {
            return realm.where(DlcVideo::class.java).equalTo("mReferenceId", referenceId).findFirst()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting dlcvideo for referenceID: %s", referenceId)
        }
        return null
    }

    /**
     * This function returns the DlcVideo that match the user ID and collection ID parameters.
     */
    fun getDlcVideosForUserCollection(userId: Long, collectionId: String): List<DlcVideo>{
        val dlcVideos = mutableListOf<DlcVideo>()
        try {
            return realm.where(DlcVideo::class.java).equalTo("mUserId", userId).equalTo("mCollectionId", collectionId).findAll()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting dlcvideos for user collection")
            return dlcVideos
        }
    }

    /**
     * This function returns a list of the DlcVideos that match the user ID and DlcVideo id parameters.
     */
    fun getDlcVideosByIds(dlcVideoIds: List<String>, userId: Long): RealmResults<DlcVideo>? {
        var dlcVideos: RealmResults<DlcVideo>? = null
        try {
            // The query runs inside a write transaction. An empty id list leaves the result null
            // rather than an empty collection.
            realm.executeTransaction { realm ->
                // No query for an empty id list; the result stays null
                if (dlcVideoIds.isNotEmpty()) {
                    dlcVideos = realm.where(DlcVideo::class.java).equalTo("mUserId", userId).`in`("mId", dlcVideoIds.toTypedArray()).findAll()
                }
            }
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting dlcVideos by id for user: %s", userId)
            return dlcVideos
        }
        return dlcVideos
    }

    /**
     * This function checks to see if all the DLCVideo objects have finished downloading for all the users.
     */
    fun allDlcVideosFinishedDownloadingForAllUsers(): Boolean {
        try {
            // Looks across every user. An empty table, or a failed query, also reports true.
            val notDownloadedDlcVideos = realm.where(DlcVideo::class.java).equalTo("mIsDownloaded", false).findAll()
            if (notDownloadedDlcVideos.size > 0) {
                return false
            }
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting checking all finished downloading for all users")
        }
        return true
    }

}
