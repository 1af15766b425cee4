/*
 * Wraps three sync endpoints: polling for changes since a date, pushing a batch, and fetching a
 * batch's result by id. Every method blocks on execute() and turns any exception into a logged
 * null. syncPoll also copies the server's poll-until header into the response's timeFetched, which
 * records the point up to which changes were returned. syncPush is the only call here that reads
 * the user's access token from UserProvider, and it sends the token as a form field instead of a
 * query parameter.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.SyncPollResponse
import com.elnenex.ittraining.tablet.model.SyncPushResponse
import com.elnenex.ittraining.tablet.model.SyncResultResponse
import com.elnenex.ittraining.tablet.util.Utils
import java.util.Date
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber

class SyncApi {
    companion object {
        const val PROPERTY_SYNC_ID = "id"
        const val PROPERTY_SYNC_BATCH = "batch"
        const val PROPERTY_SYNC_METHOD = "method"
        const val PROPERTY_SYNC_BODY = "body"
        const val PROPERTY_SYNC_RESULT = "result"
        const val PROPERTY_SYNC_RESULT_STATUS = "status"
        const val PROPERTY_SYNC_CODE = "code"

        private const val SYNC_HEADER_POLL_SINCE = "x-cbtn-sync-poll-since"
        private const val SYNC_HEADER_POLL_UNTIL = "x-cbtn-sync-poll-until"
        private const val SYNC_POLL = "/sync/v1/poll"
        private const val SYNC_PUSH = "/sync/v1/push"
        private const val SYNC_RESULT = "/sync/v1/result/{batchId}"
        private const val SYNC_KEY_SINCE = "since"
        private const val SYNC_KEY_FORCE_ALL = "force_all"
        private const val SYNC_KEY_BATCH = "batch"
    }

    private val syncApiService: SyncApiService = BaseApi.retrofit.create(SyncApiService::class.java)

    fun syncPoll(date: Date, isForced: Boolean): SyncPollResponse? {
        //format the since date in the required format
        try {
            // In this pattern the 'Z' is a quoted literal, not a zone pattern letter, so the text
            // always ends in Z whatever zone formatDate uses.
            val formattedDate = Utils.formatDate(date,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

            //get the response call on the basis of the input
            val callResponse = syncApiService.syncPoll("", formattedDate, isForced.toString().toLowerCase(NuggetApplication.DEFAULT_LOCALE))
            var syncPollResponse: SyncPollResponse? = null
            //try to execute the call
            val response = callResponse.execute()
            if (null != response) {
                //get the body and assign the sync date till when we got the results from the headers
                syncPollResponse = response.body()
                val headers = response.headers()
                if (null != headers) {
                    // Each parseable header value overwrites timeFetched, so the last one wins. If
                    // no value parses, timeFetched keeps whatever the body set.
                    for (syncDate in headers.values(SYNC_HEADER_POLL_UNTIL)) {
                        val pollUntilDate = Utils.parseDate(syncDate)
                        if (null != pollUntilDate && null != syncPollResponse) {
                            syncPollResponse.timeFetched = pollUntilDate

                        }
                        Timber.d("Test calling sync time fetched %s", syncPollResponse?.timeFetched)
                    }
                }
            }
            return syncPollResponse
        }catch (t: Exception){
                Timber.e(t)
                t.printStackTrace()
        }

        return null
    }

    /**
     * Any failure, including reading the current token, is caught here and gives null.
     */
    fun syncPush(batch: String): SyncPushResponse? {
        return try {
            val token = UserProvider.currentAuthToken.accessToken
            val call: Call<SyncPushResponse> = syncApiService.syncPush(token, batch)
            call.execute().body()
        }catch (t: Exception){
            Timber.e(t)
            t.printStackTrace()
            null
        }
    }

    /**
     * batchId fills the {batchId} placeholder in the result path. A non-2xx status or an exception
     * gives null.
     */
    fun syncResult(batchId: String): SyncResultResponse? {
        try {
            val resultCall: Call<SyncResultResponse> = syncApiService.syncResult(batchId, "")
            return resultCall.execute().body()
        }catch (t: Exception){
            Timber.e(t)
            t.printStackTrace()
            return null
        }
    }

    interface SyncApiService {
        @GET(SYNC_POLL)
        fun syncPoll(@Query("access_token") auth: String, @Query(SYNC_KEY_SINCE) date: String, @Query(SYNC_KEY_FORCE_ALL) isForced: String): Call<SyncPollResponse>

        /**
         * Both the token and the batch are sent as form-encoded fields in the POST body.
         */
        @FormUrlEncoded
        @POST(SYNC_PUSH)
        fun syncPush(@Field("access_token") auth: String, @Field(SYNC_KEY_BATCH) batch: String): Call<SyncPushResponse>

        @GET(SYNC_RESULT)
        fun syncResult(@Path("batchId") path: String, @Query("access_token") auth: String): Call<SyncResultResponse>
    }
}
