/*
 * Holds one collection's display data and orders collections by title, ascending.
 */
package com.elnenex.ittraining.tablet.downloads

class DlcCollectionViewModel (
        var collectionId: String = "",
        var collectionTitle: String = "",
        var dlcVideos: MutableList<DlcVideoViewModel> = arrayListOf(),
        var isCollectionWatched: Boolean = false,
        var fileSizeInBytes: Long = 0,
        var lengthInSeconds: Long = 0,
        var firstWatchableVideoId: String? = null,
        var isCollectionDownloaded: Boolean = false
) : Comparable<DlcCollectionViewModel> {

    /**
     * Uses case-sensitive String ordering: "Alpha" against "Beta" gives -1. Equal titles give 0
     * even when collectionId differs.
     */
    override fun compareTo(other: DlcCollectionViewModel): Int {
        return if (other.collectionTitle.compareTo(collectionTitle) > 0) -1
        else if (other.collectionTitle == collectionTitle) 0
        else 1 // sorts in ascending order by title
    }
}
