/*
 * Push response carrying an optional batch string, null until assigned.
 */
package com.elnenex.ittraining.tablet.model

class SyncPushResponse {
    var batch: String? = null
}
