/*
 * Holds the license string from a downloadable video license reply.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

class DlcVideoLicense {
    @SerializedName("license")
    var license: String? = null
}
