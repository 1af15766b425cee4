/*
 * Membership details whose defaults are a learner with no streaming access but an active streaming
 * subscription.
 */
package com.elnenex.ittraining.tablet.model

class Subscription (
        var type: String = MEMBER_TYPE_LEARNER,
        var streamingAccess: String = ACCESS_NONE,
        var isStreamingSubscriptionActive: Boolean = true) {

    companion object {
        const val MEMBER_TYPE_LEARNER = "learner"
        const val ACCESS_NONE = "none"
        const val STREAMING_ACCESS_ALL = "all"
    }
}
