/*
 * Maps a list entry: JSON _id to nrnId, type to itemType, plus a nested video defaulting to an
 * empty VideoItem.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

@Suppress("UNUSED_VARIABLE")
class ListItem {
    @SerializedName(value = "_id")
    var nrnId = ""
    @SerializedName(value = "type")
    var itemType = ""
    var video: VideoItem = VideoItem()
}
