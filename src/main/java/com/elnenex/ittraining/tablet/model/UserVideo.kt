/*
 * Realm record of one user's playback state for one video: position, completion percentage and
 * last viewed time. The two-argument constructor fills userId and videoId and derives the key. The
 * no-argument constructor leaves both ids empty.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

import java.util.Date

open class UserVideo : RealmObject {

    @PrimaryKey
    @Index
    var id: String = ""
        private set
    var lastViewedAt: Date? = null
    var percentComplete: Double = 0.0
    var position: Int = 0
    @Index
    var userId: Long = 0
    @Index
    var videoId: String = ""

    constructor() {
        id = ""
        videoId = ""
    }

    /**
     * Runs the no-argument constructor first, then overwrites its empty defaults before deriving
     * the key.
     */
    constructor(userId: Long, videoId: String) : this() {
        this.userId = userId
        this.videoId = videoId

        setId(userId, videoId)
    }

    fun setId(userId: Long, videoId: String) {
        // The key is userId, "::" and videoId; for example, 7 and "v1" give "7::v1".
        this.id = userId.toString() + "::" + videoId
    }

    fun completed(): Boolean {
        // Uses exact equality, so 99.9 counts as not completed; only exactly 100.0 does.
        return percentComplete == WATCHED_COMPLETE_PERCENT
    }

    companion object {

        const val COLUMN_ID = "id"
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_VIDEO_ID = "videoId"
        const val COLUMN_LAST_VIEWED_AT = "lastViewedAt"
        const val COLUMN_PERCENT_COMPLETE = "percentComplete"
        const val COLUMN_POSITION = "position"

        const val WATCHED_COMPLETE_PERCENT = 100.0
    }
}
