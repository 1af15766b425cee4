/*
 * Holds the video URL, caption URL and file size of a downloaded video.
 */
package com.elnenex.ittraining.tablet.model

class DlcVideoUrls {
    var dlcVideoUrl: String? = null
    var captionUrl: String? = null
    var fileSize: Long = 0
}
