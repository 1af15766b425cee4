/*
 * Queries and saves Video rows in the constructor's Realm, looking them up by the mId field one at
 * a time or in batches. Each method logs an IllegalArgumentException and falls back to an empty
 * list, null or false instead of throwing.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.Video
import io.realm.Realm
import io.realm.RealmResults
import timber.log.Timber
import java.util.ArrayList

class VideoDao(private val realm: Realm) {

    fun getAll(): List<Video> {
        var videos: List<Video> = ArrayList()
        try {
            videos = realm.where(Video::class.java).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all videos from Realm")
        }

        return videos
    }

    /**
     * Only IllegalArgumentException turns into false; other errors propagate.
     */
    fun insertOrUpdate(video: Video): Boolean {
        var successful = true
        try {
            realm.executeTransaction { transaction ->
                transaction.insertOrUpdate(video)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting video: %s - %s", video.id, video.title)
            successful = false
        }

        return successful
    }

    fun getById(videoId: String?): Video? {
        var video: Video? = null
        // A null id skips the query and returns null.
        if (videoId != null) {
            try {
                video = realm.where(Video::class.java).equalTo("mId", videoId).findFirst()
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Error getting video for %s from Realm", videoId)
            }
        }

        return video
    }

    /**
     * Returns live results for the ids that exist; unknown ids are simply absent, and null comes
     * back only if the query throws.
     */
    fun getByIds(videoIds: List<String>): RealmResults<Video>? {
        var videos: RealmResults<Video>? = null
        try {
            videos = realm.where(Video::class.java)
                .`in`("mId", videoIds.toTypedArray())
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all videos from Realm")
        }

        return videos
    }
}
