/*
 * Holds a single count, validatedMinutesInSeconds, which starts at zero.
 */
package com.elnenex.ittraining.tablet.model

@Suppress("UNUSED_VARIABLE")
class Leaderboard {
    var validatedMinutesInSeconds = 0
}
