/*
 * Fetches the first page of the quiz-points leaderboard, either across all users or within one
 * group, and turns the reply into LeaderboardRecord objects. getLeaderBoard is the only public
 * entry point. It picks one of two private fetchers, and each fetcher builds a Retrofit call from
 * LeaderboardApiService and runs it synchronously on the calling thread. The rankings and the
 * caller's own member entry from the response are then handed to buildLeaderBoardData. Failures of
 * any kind end as an empty list rather than an exception.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.Leader
import com.elnenex.ittraining.tablet.model.LeaderboardRecord
import com.elnenex.ittraining.tablet.model.LeaderboardResponse
import com.elnenex.ittraining.tablet.model.Member
import com.elnenex.ittraining.tablet.model.Ranking
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber

class LeaderboardApi {

    companion object {

        const val LEADERBOARD_FOR_METRIC_URL = "/leaderboard/v1/leaderboard/for/{metricId}"

        const val LEADERBOARD_KEY_PAGE = "page"
        const val LEADERBOARD_KEY_PER_PAGE = "per_page"
        const val LEADERBOARD_KEY_GROUP_ID = "group_id"

        const val LEADERBOARD_PATH_QUIZ_POINTS = "quiz_points"

        const val LEADERBOARD_KEY_ACCESS_TOKEN = "access_token"

        /**
         * Page size for every request; only page 1 is ever asked for, so no entry ranked beyond
         * this count is fetched.
         */
        const val RESULTS_PER_PAGE = 25

    }

    private var leaderboardApiService = BaseApi.retrofit.create(
        LeaderboardApiService::class.java
    )

    interface LeaderboardApiService {
        @GET(LEADERBOARD_FOR_METRIC_URL)
        fun getLeaderboardForGroup(
            @Path("metricId") metricId: String,
            @Query(LEADERBOARD_KEY_PAGE) page: Int,
            @Query(LEADERBOARD_KEY_PER_PAGE) perPage: Int,
            @Query(LEADERBOARD_KEY_GROUP_ID) groupId: String,
            @Query(LEADERBOARD_KEY_ACCESS_TOKEN) accessToken: String
        ): Call<LeaderboardResponse>

        @GET(LEADERBOARD_FOR_METRIC_URL)
        fun getLeaderboardForAll(
            @Path("metricId") metricId: String,
            @Query(LEADERBOARD_KEY_PAGE) page: Int,
            @Query(LEADERBOARD_KEY_PER_PAGE) perPage: Int,
            @Query(LEADERBOARD_KEY_ACCESS_TOKEN) accessToken: String
        ): Call<LeaderboardResponse>
    }

    private fun getLeaderBoardForGroup(groupId: String): Response<LeaderboardResponse>? {

        val call = leaderboardApiService.getLeaderboardForGroup(
            LEADERBOARD_PATH_QUIZ_POINTS,
            1,
            RESULTS_PER_PAGE,
            groupId,
            ""
        )

        // execute blocks until the reply arrives; network or parsing exceptions are logged and
        // turned into null so the caller treats them like an unsuccessful response.
        return try {
            call.execute()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching leaderboard data for group.")
            exception.printStackTrace()
            null
        }
    }

    private fun getLeaderboardForAll(): Response<LeaderboardResponse>? {

        val call = leaderboardApiService.getLeaderboardForAll(
            LEADERBOARD_PATH_QUIZ_POINTS,
            1,
            RESULTS_PER_PAGE,
            ""
        )

        // Same failure handling as the group fetch: the exception is logged and null is returned.
        return try {
            call.execute()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching leaderboard data for all.")
            exception.printStackTrace()
            null
        }
    }

    /**
     * A null groupId selects the global board and tags every record "all"; any non-null id selects
     * the group board and tags them "group".
     */
    fun getLeaderBoard(groupId: String? = null): List<LeaderboardRecord> {
        val iLeaderboardRecords = mutableListOf<LeaderboardRecord>()

        var iResponse: Response<LeaderboardResponse>? = null
        var iRecordType: String = ""

        if (groupId == null) {
            iResponse = getLeaderboardForAll()
            iRecordType = "all"
        } else {
            iResponse = getLeaderBoardForGroup(groupId)
            iRecordType = "group"
        }

        // A null response from a thrown exception and a non-2xx status both yield an empty list,
        // so callers cannot tell a failure from an empty board.
        if (iResponse == null || !iResponse.isSuccessful) {
            Timber.tag("crashlytics_tag").e("getLeaderBoard unsuccessful request - response: $iResponse")
            return iLeaderboardRecords
        }

        iLeaderboardRecords.addAll(
            buildLeaderBoardData(
                iResponse.body()?.rankings, iResponse.body()?.member, iRecordType
            )
        )

        return iLeaderboardRecords
    }

    /**
     * Keeps the server's ranking order and appends the member's entry last only when no ranked
     * record already has the same member id. Example: rankings A, B, C with member B gives three
     * records; with member D it gives A, B, C, D, where D carries its own rank from the response.
     */
    private fun buildLeaderBoardData(
        rankings: List<@JvmSuppressWildcards Ranking>?,
        member: Member?,
        recordType: String
    ): List<LeaderboardRecord> {
        val leaderboardRecords = mutableListOf<LeaderboardRecord>()

        if (rankings != null) {
            for (ranking in rankings) {
                leaderboardRecords.add(buildLeaderBoardRecord(ranking, recordType))
            }
        }

        if (member != null) {
            var memberAlreadyAdded = false

            for (record in leaderboardRecords) {
                if (record.memberId == member.profile?.memberId) {
                    memberAlreadyAdded = true
                    break;
                }
            }

            if (!memberAlreadyAdded) {
                leaderboardRecords.add(buildLeaderBoardRecord(member, recordType))
            }
        }

        return leaderboardRecords
    }

    /**
     * Accepts both Ranking and Member as a Leader. Missing profile data falls back to "Empty" for
     * the name and blanks for avatars and member id. userId is the same current-user id on every
     * record, not the id of the ranked person.
     */
    private fun buildLeaderBoardRecord(item: Leader, recordType: String): LeaderboardRecord {
        val record = LeaderboardRecord()

        record.rank = item.rank
        record.displayName = item.profile?.displayName ?: "Empty"
        record.avatarSmallUrl = item.profile?.avatar?.small ?: ""
        record.avatarMediumUrl = item.profile?.avatar?.medium ?: ""
        record.avatarLargeUrl = item.profile?.avatar?.large ?: ""
        record.userId = UserProvider.currentUserId
        record.memberId = item.profile?.memberId ?: ""
        record.recordType = recordType
        record.quizPoints = item.score

        return record
    }
}
