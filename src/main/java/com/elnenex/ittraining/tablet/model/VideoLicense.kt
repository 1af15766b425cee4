/*
 * Gson model reading the license string from a JSON "license" property; it stays null when that
 * property is absent.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

class VideoLicense {

    @SerializedName(PROPERTY_VIDEO_LICENSE_LICENSE)
    var license: String? = null

    companion object {
        private const val PROPERTY_RESPONSE_DATA = "data"
        private const val PROPERTY_VIDEO_LICENSE_LICENSE = "license"
    }
}
