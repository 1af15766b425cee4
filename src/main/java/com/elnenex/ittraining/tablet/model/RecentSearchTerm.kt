/*
 * Realm record of one search string per user, tagged with collection and playlist ids and a
 * creation time.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject
import io.realm.annotations.Index
import java.util.Date

open class RecentSearchTerm : RealmObject() {
    @Index
    var userId: Long = 0
    @Index
    var term: String = ""
    var collectionId: String = ""
    var playlistId: String = ""
    var createdAt: Date = Date()

    /**
     * These strings must match the property names exactly, since queries name fields by these
     * values.
     */
    companion object {
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_TERM = "term"
        const val COLUMN_COLLECTION_ID = "collectionId"
        const val COLUMN_PLAYLIST_ID = "playlistId"
        const val COLUMN_CREATED_AT = "createdAt"
    }
}
