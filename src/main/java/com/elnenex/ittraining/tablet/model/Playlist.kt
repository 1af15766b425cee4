/*
 * Playlist record stored in Realm and also filled from JSON by Gson, whose `items` key maps onto
 * `playlistItems`. The companion holds three kinds of constants: integer download-status codes,
 * type and release-state strings, and column names for Realm queries. The fields are plain
 * persisted values plus Realm lists linking to items, collections, paths, categories, exams,
 * vendors and trainers. `isNew` is the one derived value, computed from `releaseDate` at each
 * read.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.concurrent.TimeUnit

open class Playlist() : RealmObject() {

    companion object {
        /**
         * Download-status codes rise from not downloaded (0) through downloading (1) to downloaded
         * (2).
         */
        const val PLAYLIST_DOWNLOADED = 2
        const val PLAYLIST_DOWNLOADING = 1
        const val PLAYLIST_NOT_DOWNLOADED = 0
        /**
         * Type and state values are case-sensitive as written ("lms-release" is lowercase while
         * "Release" is capitalised), so comparisons must use these constants rather than retyped
         * text.
         */
        const val PLAYLIST_TYPE_CERTIFICATION = "certification"
        const val PLAYLIST_TYPE_USER = "user"
        const val STATE_LMS_RELEASE = "lms-release"
        const val STATE_PRE_RELEASE = "Pre-release"
        const val STATE_RELEASE = "Release"
        const val STATE_RETIRED = "Retired"

        /**
         * Each column name equals the spelling of its property, so renaming a property means
         * updating its constant too or queries using it will fail.
         */
        const val COLUMN_ID = "id"
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_NAME = "name"
        const val COLUMN_VENDOR = "vendor"
        const val COLUMN_LEVEL = "level"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_DURATION = "duration"
        const val COLUMN_TYPE = "type"
        const val COLUMN_VISIBILITY = "visibility"
        const val COLUMN_UPDATED_AT = "updatedAt"
        const val COLUMN_DELETED_AT = "deletedAt"
        const val COLUMN_IS_DELETED = "isDeleted"
        const val COLUMN_COMPLETION = "completion"
        const val COLUMN_IS_PUBLISHED = "isPublished"
        const val COLUMN_STATE = "state"
        const val COLUMN_RELEASE_DATE = "releaseDate"
        const val COLUMN_CREATED_AT = "createdAt"
        const val COLUMN_PLAYLIST_ITEMS = "playlistItems"
        const val COLUMN_COLLECTIONS = "collections"
        const val COLUMN_PATHS = "paths"
        const val COLUMN_CATEGORIES = "categories"
        const val COLUMN_EXAMS = "exams"
        const val COLUMN_VENDORS = "vendors"
        const val COLUMN_TRAINERS = "trainers"
        const val COLUMN_LAST_PLAYED_VIDEO_ID = "lastPlayedVideoId"
        const val COLUMN_IS_ARCHIVED = "isArchived"
        const val COLUMN_ITEM_COUNT = "itemCount"
    }

    /**
     * Primary key, so Realm refuses a plain insert of a second playlist with the same id.
     */
    @PrimaryKey
    var id = ""

    /**
     * Indexed so queries filtering playlists by user can use the index.
     */
    @Index
    var userId: Long = 0

    var name = ""

    var vendor: String? = ""

    var level: String? = ""

    var description: String? = ""

    var duration: Long = 0

    var type = ""

    var visibility = ""

    var updatedAt: Date? = null

    var deletedAt: Date? = null

    var isDeleted = false

    var completion: Double = 0.0

    var isPublished = false

    var state: String? = null

    var releaseDate: Date? = null

    var createdAt: Date? = null

    var itemCount = 0

    var lastPlayedVideoId: String? = null

    /**
     * Gson fills this list from the JSON key "items" rather than "playlistItems".
     */
    @SerializedName("items")
    var playlistItems = RealmList<PlaylistItem>()

    var collections = RealmList<Collection>()

    var paths = RealmList<Path>()

    var categories = RealmList<Expertise>()

    var exams = RealmList<Exam>()

    var vendors = RealmList<Vendor>()

    var trainers = RealmList<Trainer>()

    var isArchived = false

    /**
     * False when there is no release date; otherwise the elapsed time is truncated to whole days
     * and must be at most 90, so 90 days 23 hours counts as new while 91 days does not, and a
     * future date gives a negative difference and also counts as new.
     */
    val isNew: Boolean
        get() = if (releaseDate == null) false else {
            val diffInMillis = System.currentTimeMillis() - releaseDate!!.time
            TimeUnit.MILLISECONDS.toDays(diffInMillis).toInt() <= 90
        }
}
