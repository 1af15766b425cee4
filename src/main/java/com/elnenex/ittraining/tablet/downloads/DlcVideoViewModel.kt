/*
 * Mutable record of one video's metadata, watch progress and download state, with defaults for
 * every field.
 */
package com.elnenex.ittraining.tablet.downloads

class DlcVideoViewModel(
    var collectionId: String = "",
    var videoId: String = "",
    var title: String = "",
    var sequence: Int = 0,
    var seconds: Int = 0,
    var progress: Double = 0.0,
    var isDownloaded: Boolean = false,
    var downloadProgress: Int = 0,
    var fileSizeInBytes: Long = 0L
) : Comparable<DlcVideoViewModel> {

    /**
     * Compares by sequence alone, so videos with equal sequence numbers count as equal.
     */
    override public fun compareTo(other: DlcVideoViewModel): Int {
        return if (sequence < other.sequence) -1 else if (sequence > other.sequence) 1 else 0
    }
}
