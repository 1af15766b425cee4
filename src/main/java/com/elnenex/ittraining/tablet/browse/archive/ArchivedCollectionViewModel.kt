/*
 * Holds the data for one archived collection row; every field is mutable and defaults to empty,
 * zero or null.
 */
package com.elnenex.ittraining.tablet.browse.archive

import java.util.Date

class ArchivedCollectionViewModel(
        var collectionId: String = "",
        var progress: Double = 0.0,
        var trainers: String = "",
        var releaseDate: Date? = null,
        var title: String = "",
        var firstWatchableVideoId: String? = null
)
