/*
 * Mutable state for one video row, filled in by callers and read when binding. The row treats a
 * progress of 100 as complete. It compares downloadProgress against the download-complete marker.
 */
package com.elnenex.ittraining.tablet.vlp.list.collection

class VideoViewModel(var videoId: String) {
    var videoTitle: String = ""
    // videoSequence is the 1-N sequence of videos for a video list
    var videoSequence: Int = 1
    var playlistVideoSequence: Int = 1
    var duration: Int = 0
    var isFree: Boolean = false
    var progress: Double = 0.0
    var collectionId: String = ""
    var formattedSubtitle: String = ""
    var playlistId: String? = null
    var isForPlaylist : Boolean = false
    var isDownloaded: Boolean = false
    var downloadProgress: Int = 0
    var isDlcVideo = false

}
