/*
 * Generic Gson reply wrapper whose data payload has type T, alongside a success flag, status code,
 * fetch time and reasonText message.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName
import java.util.Date

@Suppress("unused")
class MetaDataResponse<T> {
    @SerializedName(value = "success")
    var isSuccess = false
    var statusCode = 0
    var data: T? = null
    @SerializedName(value = "time_fetched")
    var timeFetched: Long = 0
    @SerializedName(value = "reasonText")
    var message = ""

    /**
     * Builds a new Date from epoch milliseconds on each read.
     */
    val timeFetchedDate: Date
        get() = Date(timeFetched)
}
