/*
 * Gson model mapping JSON "_id" to id and "index" to sequenceNumber.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

class VideoItem {

    @SerializedName("_id")
    var id: String = ""
    @SerializedName("index")
    var sequenceNumber: Int = 0
}
