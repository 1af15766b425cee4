/*
 * Realm record storing one subscription provider per user, keyed by userId, with column-name
 * constants for queries.
 */
package com.elnenex.ittraining.tablet.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SubscriptionInfo : RealmObject() {

    var provider: String = SUBSCRIPTION_PROVIDER_CBT

    @PrimaryKey
    var userId: Long = 0

    /**
     * Reassigns the default after construction, so a new object starts with
     * SUBSCRIPTION_PROVIDER_CBT.
     */
    init {
        provider = SUBSCRIPTION_PROVIDER_CBT
    }

    companion object {

        const val SUBSCRIPTION_PROVIDER_CBT = "cbt"
        const val SUBSCRIPTION_PROVIDER_AMAZON = "amazon"

        const val COLUMN_USER_ID = "userId"
        const val COLUMN_PROVIDER = "provider"
    }
}
