/*
 * Holds the mutable display data for one content card, which is either a collection or a playlist,
 * as chosen by contentType.
 */
package com.elnenex.ittraining.tablet.browse.collections

import java.util.Date

class ContentCollectionViewModel(
    var contentId: String = "",
    var title: String = "",
    var state: String = "",
    var description: String = "",
    var releaseDate: Date = Date(),
    var isNew: Boolean = false,
    var difficulty: String = "",
    var coursePng: String? = null,
    var trainers: String = "",
    var paths: MutableList<CollectionPathViewModel> = mutableListOf(),
    var progress: Double = 0.0,
    var totalNumVideos: Int = 0,
    var totalSeconds: Long = 0,
    var firstWatchableVideoId: String? = null,
    var vendors: MutableList<String> = mutableListOf(),
    var isSkill: Boolean = false,
    var contentType: Int = CONTENT_TYPE_COLLECTION
) {
    /**
     * Values for contentType; cards default to collection, and CollectionsFragmentViewModel sets
     * playlist.
     */
    companion object {
        const val CONTENT_TYPE_COLLECTION = 0
        const val CONTENT_TYPE_PLAYLIST = 1
    }
}
