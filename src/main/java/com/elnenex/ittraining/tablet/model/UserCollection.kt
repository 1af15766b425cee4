/*
 * Realm record of one user's progress in one collection: completion percentage, last viewed video
 * and last viewed time. Its primary key can only be set from outside through setId, which joins
 * userId and collectionId with ID_SEPARATOR.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

import java.util.Date

open class UserCollection : RealmObject() {

    @PrimaryKey
    @Index
    var id: String = ""
        private set
    @Index
    var collectionId: String = ""
    @Index
    var userId: Long = 0
    var percentComplete: Double = 0.0
    @Index
    var lastViewedVideoId: String? = null
    var lastViewedAt: Date? = null

    init {
        id = ""
        collectionId = ""
    }

    /**
     * Builds only the key and leaves the userId and collectionId fields untouched, so callers set
     * those separately. For example, 42 and "abc" give "42::abc".
     */
    fun setId(userId: Long, collectionId: String) {
        this.id = userId.toString() + ID_SEPARATOR + collectionId
    }

    companion object {

        const val ID_SEPARATOR = "::"

        const val COLUMN_ID = "id"
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_COLLECTION_ID = "collectionId"
        const val COLUMN_PERCENT_COMPLETE = "percentComplete"
        const val COLUMN_LAST_VIEWED_VIDEO_ID = "lastViewedVideoId"
        const val COLUMN_LAST_VIEWED_AT = "lastViewedAt"
    }
}
