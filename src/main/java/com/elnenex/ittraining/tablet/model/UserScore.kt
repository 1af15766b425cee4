/*
 * Data class of one member's score totals; every field defaults to zero.
 */
package com.elnenex.ittraining.tablet.model

data class UserScore(
        var memberId: Long = 0,
        var validatedMinutes: Long = 0,
        var examQuestionsCorrect: Int = 0,
        var videoMinutesViewed: Long = 0
)
