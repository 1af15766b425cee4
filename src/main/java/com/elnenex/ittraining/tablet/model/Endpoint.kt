/*
 * Stores one endpoint URI in Realm with the time it was last updated. isUpdateNeeded tells callers
 * whether more than fifteen minutes have passed since then.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

open class Endpoint : RealmObject {
    companion object {
        const val COLUMN_ID = "id"
        const val COLUMN_UPDATED = "updated"
        const val COLUMN_URI = "uri"
        /**
         * 15 minutes in milliseconds, 900000.
         */
        const val UPDATED_WINDOW_MILLIS = 15 * 60 * 1000
    }

    @PrimaryKey
    @Index
    var id: String = ""
    var updated: Date = Date(0)
    var uri: String = ""

    /**
     * Realm needs this no-argument constructor; each instance gets a fresh random UUID as its key.
     */
    constructor() {
        id = UUID.randomUUID().toString()
        uri = ""
        updated = Date(0)
    }

    /**
     * Starts at the epoch, so a new endpoint needs an update at once.
     */
    constructor(uri: String) {
        id = UUID.randomUUID().toString()
        this.uri = uri
        updated = Date(0)
    }

    /**
     * Returns true when now is after updated plus the window; an update at 10:00 gives false until
     * 10:15 and true after it.
     */
    fun isUpdateNeeded(): Boolean {
        val updatePastDue = Date(updated.time + UPDATED_WINDOW_MILLIS)
        return Date().after(updatePastDue)
    }
}
