/*
 * Mutable stream details: type, URI, captions, license, response code, speed and start position.
 */
package com.elnenex.ittraining.tablet.model

import android.net.Uri

class StreamVideoLicenseInfo : VideoLicenseInfo {
    /**
     * -1 matches neither license type constant until a type is set.
     */
    var type = -1
    var uri: Uri? = null
    var captionsUrl: String? = null
    var videoLicense: String? = null
    var responseCode: Int = 404
    var currentSpeed: Float = 1f
    var startPosition: Int = 0

    companion object {
        const val HLS_VIDEO_LICENSE = 0
        const val MP4_VIDEO_LICENSE = 1
    }
}
