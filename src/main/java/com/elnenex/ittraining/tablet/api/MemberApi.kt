/*
 * Wraps two member endpoints, the caller's subscription and the group of a given user, as blocking
 * Retrofit calls that turn exceptions into fallback values.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.Subscription
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber

class MemberApi {

    companion object {

        const val MEMBER_SUBSCRIPTION = "/member/v1/subscription"
        const val MEMBER_GROUP = "/member/v1/group/for/member/{user_id}"
    }

    interface MemberApiService {

        @GET(MEMBER_SUBSCRIPTION)
        fun getSubscription(@Query("access_token") accessToken: String): Call<Subscription>

        @GET(MEMBER_GROUP)
        fun getGroupId(@Path("user_id") userId: Long, @Query("access_token") accessToken: String): Call<JsonObject>
    }

    private val memberApiService: MemberApiService = BaseApi.retrofit.create(
        MemberApiService::class.java
    )

    /**
     * Reads the "group" field from the JSON reply. A number gives that id, e.g. {"group": 42}
     * gives 42. JSON null, a missing field or an empty body gives 0. Any exception, including a
     * network error or a non-numeric group, gives -1.
     */
    fun getGroupIdForUser(userId: Long): Long {
        return try {
            val call = memberApiService.getGroupId(userId, "")
            val groupId = call.execute().body()?.get("group")
            // The JsonNull check is needed because asLong on JsonNull throws instead of returning
            // a value.
            val groupIdPrimitive = if (groupId !is JsonNull) groupId?.asLong else 0L

            groupIdPrimitive ?: 0

        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
            -1
        }
    }

    fun getSubscription(): Subscription? {
        return try {
            val call = memberApiService.getSubscription("")
            call.execute().body()
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
            null
        }
    }
}
