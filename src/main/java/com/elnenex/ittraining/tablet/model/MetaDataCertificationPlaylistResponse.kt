/*
 * Parsed reply holding the fetch time from JSON time_fetched and a CertItem list, empty by
 * default.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class MetaDataCertificationPlaylistResponse {
    @SerializedName(value = "time_fetched")
    var timeFetched: Long = 0
    var items: List<CertItem> = listOf()
}
