/*
 * Poll result holding the fetch time, which defaults to construction time, and the fetched
 * objects.
 */
package com.elnenex.ittraining.tablet.model

import java.util.ArrayList
import java.util.Date

class SyncPollResponse {

    var timeFetched: Date = Date()
    var objects: List<Any> = ArrayList(0)

}
