/*
 * Realm record of an item a user viewed, with its ids, its type and a sequence number.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject

open class RecentlyViewedItem : RealmObject() {
    var nrnId: String = ""
    var videoId: String = ""
    /**
     * Holds "collection" when no type is assigned.
     */
    var itemType: String = "collection"
    var userId: Long = 0
    var sequenceNumber: Int = 0

    companion object {
        const val COLUMN_NRN_ID = "nrnId"
        const val COLUMN_VIDEO_ID = "videoId"
        const val COLUMN_ITEM_TYPE = "itemType"
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_SEQUENCE_NUMBER = "sequenceNumber"
    }
}
