/*
 * Gson model for a collection metadata reply: a success flag, status code, reasonText message,
 * optional collection list and fetch time.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName
import java.util.Date

@Suppress("unused")
class MetaDataCollectionResponse {
    @SerializedName(value = "success")
    var isSuccess = false
    var statusCode = 0
    @SerializedName(value = "reasonText")
    var message: String? = null
    var data: List<Collection>? = null
    @SerializedName(value = "time_fetched")
    var timeFetched: Long = 0

    /**
     * Treats timeFetched as epoch milliseconds, so a value of 0 gives the epoch start.
     */
    fun getTimeFetchedDate(): Date {
        return Date(timeFetched)
    }
}
