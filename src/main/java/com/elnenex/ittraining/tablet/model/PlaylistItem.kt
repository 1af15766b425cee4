/*
 * One entry in a playlist's `playlistItems` list, naming a video and its collection with both
 * current and legacy ids plus title and completion. All four ids are indexed, so lookups by either
 * form can use an index.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject
import io.realm.annotations.Index

open class PlaylistItem : RealmObject() {

    companion object {
        const val COLUMN_COLLECTION_ID = "collectionId"
        const val COLUMN_COLLECTION_ID_LEGACY = "collectionIdLegacy"
        const val COLUMN_COMPLETION = "completion"
        const val COLUMN_TITLE = "title"
        const val COLUMN_VIDEO_ID = "videoId"
        const val COLUMN_VIDEO_ID_LEGACY = "videoIdLegacy"
    }

    @Index
    var videoId: String = ""

    @Index
    var videoIdLegacy: String = ""

    @Index
    var collectionId: String = ""

    @Index
    var collectionIdLegacy: String = ""

    var title: String = ""

    var completion: Double = 0.0

}
