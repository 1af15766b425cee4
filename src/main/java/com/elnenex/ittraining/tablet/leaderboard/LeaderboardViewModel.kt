/*
 * Holds one leaderboard row: member identity, avatar, learning scores, rank and whether it is the
 * current user, with defaults for every field.
 */
package com.elnenex.ittraining.tablet.leaderboard

data class LeaderboardViewModel (
    var memberId: String = "",
    var displayName: String = "",
    var avatarLargeUrl: String = "",
    var quizPoints: Long = 0,
    var examQuestionsCorrect: Int = 0,
    var videoMinutesViewed: Long = 0,
    var totalLearningAggregate: Long = 0,
    var nuggetGamesScore: Long = 0,
    var rank: Long = 0,
    var isCurrentUser: Boolean = false
)
