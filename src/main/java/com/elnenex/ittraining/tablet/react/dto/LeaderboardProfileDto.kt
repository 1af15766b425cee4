/*
 * Groups a leaderboard member's id, display name and nested avatar.
 */
package com.elnenex.ittraining.tablet.react.dto

data class LeaderboardProfileDto (
        var member_id: String,
        var display_name: String,
        var avatar: LeaderboardAvatarDto
)
