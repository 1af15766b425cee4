package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.PlaylistResponse
import com.elnenex.ittraining.tablet.model.RecentlyViewedItem
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import timber.log.Timber

/**
 * This handles API calls for playlist API requests.
 * Currently, this returns Nuggets that the user is watching.
 */
class PlaylistApi {
    private val playlistApiService: PlaylistApiService

    init {
        playlistApiService = BaseApi.retrofit.create(PlaylistApiService::class.java)
    }

    /**
     * Get watch history for the user
     *
     * @return the history of the user.
     */
    val viewingHistoryForUser: List<RecentlyViewedItem>
        get() {
            // The access_token parameter only marks the request for the interceptor, which
            // replaces its value. At most PLAYLIST_RESULT_COUNT (5) items are requested.
            val responseCall = playlistApiService.getViewingHistoryForUser(PLAYLIST_RESULT_COUNT,"")
            val recentlyViewedList = mutableListOf<RecentlyViewedItem>()
            // Any failure, including a network IOException, is logged and yields an empty list.
            try {
                recentlyViewedList.addAll(responseCall.parseWatchHistory())
            } catch (ex: Exception) {
                Timber.tag("crashlytics_tag").e(ex, "Error fetching history data for all.")
                ex.printStackTrace()
            }

            return recentlyViewedList
        }

    /**
     * Parse a watch history response.
     *
     * @receiver The API call.
     * @return  recently viewed list of items.
     * @throws IOException If the network request failed somewhere.
     */
    private fun Call<PlaylistResponse>.parseWatchHistory(): List<RecentlyViewedItem> {
        val recentlyViewedList = mutableListOf<RecentlyViewedItem>()
        // Read once, so every item gets the same user id.
        val userId = UserProvider.currentUserId
        // execute() is synchronous, so this must not run on the main thread.
        val response: Response<PlaylistResponse?> = execute()
        // A non-2xx response, including the interceptor's offline 404, yields an empty list.
        if (response.isSuccessful) { // Contains content.
            val playlistResponse = response.body()
            // Map to recently viewed items
            playlistResponse?.items?.apply {
                for (playlistItem in this) {
                    val recentlyViewedItem = RecentlyViewedItem().apply {
                        nrnId = playlistItem.nrnId
                        itemType = playlistItem.itemType
                        videoId = playlistItem.video.id
                        sequenceNumber = playlistItem.video.sequenceNumber
                        // this.userId is needed because the receiver's property would otherwise
                        // shadow the local userId.
                        this.userId = userId
                    }
                    recentlyViewedList.add(recentlyViewedItem)
                }
            }
        }
        return recentlyViewedList
    }

    /**
     * This interface handles getting requests.
     */
    internal interface PlaylistApiService {

        @GET(PLAYLIST_USER_HISTORY_URL)
        fun getViewingHistoryForUser(@Query(PLAYLIST_KEY_RECENT) recent: Int,
                                     @Query(PLAYLIST_KEY_ACCESS_TOKEN) accessToken: String): retrofit2.Call<PlaylistResponse>
    }

    companion object {
        const val PLAYLIST_USER_HISTORY_URL = "/app-gateway/v1/api/v2/playlist/user/history"
        const val PLAYLIST_RESULT_COUNT = 5
        const val PLAYLIST_KEY_RECENT = "limit"
        const val PLAYLIST_KEY_ACCESS_TOKEN = "access_token"
    }
}
