/*
 * Holds a downloadable video reply: file URL, byte size and caption URLs, with JSON keys remapped.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

class DlcVideoLicenseResponse {
    @SerializedName("url")
    var dlcVideoUrl: String? = null

    @SerializedName("size")
    var fileSize: Long = 0

    @SerializedName("caption")
    var captionUrls: CaptionUrls? = null
}
