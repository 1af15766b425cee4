/*
 * Holds per-batch results; the list starts empty rather than null.
 */
package com.elnenex.ittraining.tablet.model

import java.util.ArrayList

class SyncResultResponse {
    var batchResults: List<BatchResult> = ArrayList(0)
}
