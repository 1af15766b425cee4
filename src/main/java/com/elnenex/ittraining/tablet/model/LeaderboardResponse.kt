/*
 * Holds the rankings list, empty by default, and an optional current member.
 */
package com.elnenex.ittraining.tablet.model

@Suppress("unused")
class LeaderboardResponse {
    /**
     * Rankings
     */
    var rankings: List<Ranking> = listOf()

    /**
     * Current Member
     */
    var member: Member? = null
}
