/*
 * Holds one avatar image reference in a single string field, medium.
 */
package com.elnenex.ittraining.tablet.react.dto

data class LeaderboardAvatarDto (
        var medium: String
)
