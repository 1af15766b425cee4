/*
 * Stores and queries per-user video progress rows, keyed by user id and video id, in the
 * constructor's Realm. List lookups return live results sorted with the most recent view first, or
 * null when the query fails. updateUserVideo reuses getByIdForUser inside its own transaction to
 * find or create the row before setting position and view time. getPlaylistProgressForUser
 * averages percentComplete over a playlist's items.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import timber.log.Timber
import java.util.ArrayList
import java.util.Date

class UserVideoDao(private val realm: Realm) {

    fun getAll(): List<UserVideo> {
        var videos: List<UserVideo> = ArrayList()
        try {
            videos = realm.where(UserVideo::class.java).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all User Videos from Realm")
        }

        return videos
    }

    fun insertOrUpdate(userVideo: UserVideo): Boolean {
        var successful = true
        try {
            realm.executeTransaction { transaction ->
                transaction.insertOrUpdate(userVideo)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting userVideo userId: %s, videoId: %s", userVideo.userId, userVideo.videoId)
            successful = false
        }

        return successful
    }

    /**
     * Returns the first row matching both ids, or null when none matches or the query throws.
     */
    fun getByIdForUser(videoId: String, userId: Long?): UserVideo? {
        var userVideo: UserVideo? = null
        try {
            userVideo = realm.where(UserVideo::class.java)
                .equalTo("videoId", videoId)
                .equalTo("userId", userId)
                .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting UserVideo from Realm, id: %s", videoId)
        }

        return userVideo
    }

    /**
     * Only rows whose videoId is in the given list are returned, most recently viewed first.
     */
    fun getByIdsForUser(videos: List<String>, userId: Long): RealmResults<UserVideo>? {
        var userVideos: RealmResults<UserVideo>? = null
        try {
            userVideos = realm.where(UserVideo::class.java)
                .equalTo("userId", userId)
                .`in`("videoId", videos.toTypedArray())
                .sort("lastViewedAt", Sort.DESCENDING)
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all User Videos from Realm")
        }

        return userVideos
    }

    fun getAllForUser(userId: Long): RealmResults<UserVideo>? {
        var userVideos: RealmResults<UserVideo>? = null
        try {
            userVideos = realm.where(UserVideo::class.java)
                .equalTo("userId", userId)
                .sort("lastViewedAt", Sort.DESCENDING)
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all User Videos from Realm")
        }

        return userVideos
    }

    /**
     * Averages over every playlist item, so videos without a row count as zero: 4 items with rows
     * at 100, 50 and 0 give 150 / 4 = 37.5. An empty playlist divides 0.0 by 0.0 and yields NaN.
     * 0.0 is returned only when the query throws.
     */
    fun getPlaylistProgressForUser(playlist: Playlist, userId: Long): Double {
        val videos: Array<String?> = playlist.playlistItems.map { it.videoIdLegacy }.toTypedArray()
        try {
            return realm.where(UserVideo::class.java)
                .equalTo("userId", userId)
                .`in`("videoId", videos)
                .sum("percentComplete").toDouble() / playlist.playlistItems.size.toDouble()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all User Videos from Realm")
        }

        return 0.0
    }

    fun updateUserVideo(videoId: String, userId: Long, position: Int) {
        realm.executeTransaction { transaction ->
            val userVideo = getByIdForUser(videoId, userId)
                ?: transaction.copyToRealm(UserVideo(userId, videoId))
            userVideo.position = position
            userVideo.lastViewedAt = Utils.getDateUtc(Date())
        }
    }
}
