/*
 * Pairs a score with its profile; rank defaults to zero when omitted.
 */
package com.elnenex.ittraining.tablet.react.dto

data class LeaderboardRecordDto (
        var rank: Long = 0,
        var score: Long,
        var profile: LeaderboardProfileDto
)
