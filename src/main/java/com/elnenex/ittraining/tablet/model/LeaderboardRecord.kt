/*
 * Stores one leaderboard row with identity, display name, three avatar sizes, rank, record type
 * and quiz points. It also builds the nested avatar, profile and record DTO chain.
 */
package com.elnenex.ittraining.tablet.model

import com.elnenex.ittraining.tablet.react.dto.LeaderboardAvatarDto
import com.elnenex.ittraining.tablet.react.dto.LeaderboardProfileDto
import com.elnenex.ittraining.tablet.react.dto.LeaderboardRecordDto
import io.realm.RealmObject

// Leaderboard record stored in Realm; toReactDto converts it for React Native
@Suppress("unused")
open class LeaderboardRecord : RealmObject() {
    companion object{
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_MEMBER_ID = "memberId"
        const val COLUMN_DISPLAY_NAME = "displayName"
        const val COLUMN_AVATAR_SMALL_URL = "avatarSmallUrl"
        const val COLUMN_AVATAR_MEDIUM_URL = "avatarMediumUrl"
        const val COLUMN_AVATAR_LARGE_URL = "avatarLargeUrl"
        const val COLUMN_RANK = "rank"
        const val COLUMN_RECORD_TYPE = "recordType"
        const val COLUMN_QUIZ_POINTS = "quizPoints"
        const val COLUMN_SCORE = "score"
        const val COLUMN_EXAM_QUESTIONS_CORRECT = "examQuestionsCorrect"
        const val COLUMN_VALIDATED_MINUTES = "validatedMinutes"
        const val COLUMN_VIDEO_MINUTES_VIEWED = "videoMinutesViewed"
        const val COLUMN_TOTAL_LEARNING_AGGREGATE = "totalLearningAggregate"
        const val RECORD_TYPE_ALL = "all"
        const val RECORD_TYPE_GROUP = "group"
    }
    var userId: Long = 0
    var memberId: String = ""
    var displayName: String = ""
    var avatarSmallUrl: String = ""
    var avatarMediumUrl: String = ""
    var avatarLargeUrl: String = ""
    var rank: Long = 0
    /**
     * New records default to RECORD_TYPE_ALL; RECORD_TYPE_GROUP is the only other value defined
     * here.
     */
    var recordType: String = RECORD_TYPE_ALL
    var quizPoints: Long = 0

    /**
     * Only memberId, displayName, the medium avatar URL, rank and quizPoints reach the DTO;
     * userId, the small and large URLs and recordType are dropped. For example, rank 3 with 120
     * quiz points yields a record DTO with rank 3 and 120.
     */
    fun toReactDto(): LeaderboardRecordDto {
        val avatar = LeaderboardAvatarDto(avatarMediumUrl)
        val profile = LeaderboardProfileDto(memberId, displayName, avatar)
        return LeaderboardRecordDto(rank, quizPoints, profile)
    }
}
