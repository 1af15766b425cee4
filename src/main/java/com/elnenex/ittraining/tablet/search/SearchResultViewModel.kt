/*
 * Mutable holder for one search result's display data; each property has a default, so an empty
 * instance can be built and filled later.
 */
package com.elnenex.ittraining.tablet.search

import java.util.Date

class SearchResultViewModel(
    var id: String = "",
    var title: String = "",
    var resultLabel: String = "Course",
    var releaseDate: Date = Date(0),
    var courseType: Int = 0,
    var isNew: Boolean = false
) {

    companion object {
        const val RESULT_TYPE_COLLECTION = 0
        const val RESULT_TYPE_PLAYLIST = 1
    }

}
