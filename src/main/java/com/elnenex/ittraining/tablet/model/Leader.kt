/*
 * One leaderboard entry: rank, score and an optional profile; open so Member extends it.
 */
package com.elnenex.ittraining.tablet.model

@Suppress("UNUSED_VARIABLE")
open class Leader {
    var rank = 0L
    var score = 0L
    var profile: Profile? = null
}
