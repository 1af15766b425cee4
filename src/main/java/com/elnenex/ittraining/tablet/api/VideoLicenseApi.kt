/*
 * Wraps the license and media endpoints of the shared BaseApi Retrofit client in blocking calls
 * that return a Response or null instead of throwing on network failure. Playback code can fetch a
 * per-speed manifest, create a license for a video, keep it alive with heartbeats that carry the
 * playback position, and release it with the final position. Each call uses execute, so it blocks
 * the calling thread until the response or failure arrives.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.VideoLicense
import com.elnenex.ittraining.tablet.model.VideoManifest
import com.google.gson.JsonObject
import java.io.IOException
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

class VideoLicenseApi {
    /**
     * Created once per instance from BaseApi.retrofit, so every request uses that client's base
     * URL and configuration.
     */
    private val mVideoLicenseApiService: VideoLicenseApiService

    init {
        mVideoLicenseApiService = BaseApi.retrofit.create(VideoLicenseApiService::class.java)
    }

    /**
     * Any exception is logged and becomes a null result, including the one from the !! when a
     * non-success response has no body.
     */
    fun getVideoManifest(licenseId: String): VideoManifest? {
        var manifest: VideoManifest? = null
        try {
            val response = mVideoLicenseApiService.getVideoManifest("", licenseId).execute()
            val result = response.body()!!
            val speedManifestMap = result as Map<String, VideoManifest.SpeedManifest>
            manifest = VideoManifest(speedManifestMap)
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
        }

        return manifest
    }

    /**
     * Returns the raw Response so callers can check the status code, and null only when the first
     * request fails with an IOException. If the takeover or the retry throws an IOException, the
     * original 409 response is returned. Other exceptions, such as a parse error in the 409 body,
     * reach the caller.
     */
    fun getVideoLicense(nrnContext: String, videoId: String): Response<VideoLicense>? {
        var response: Response<VideoLicense>? = null
        try {
            response = mVideoLicenseApiService.getCreateLicense("", nrnContext, videoId).execute()

            // handle conflict error
            if (response?.code() == 409) {
                // The error body can be read only once, so it is parsed here straight into a
                // JsonObject. Its data field is sent back as the license field of the takeover
                // request.
                val errorBody = BaseApi.gson.fromJson(response.errorBody()?.string(), JsonObject::class.java)
                val takeOverURL = errorBody.get(RESPONSE_DATA)?.asString
                takeOverURL?.let {
                    val takeOverResponse = mVideoLicenseApiService.getTakeOverLicense("", it).execute()
                    // Creation is retried once, and only after a successful takeover. Otherwise
                    // the caller gets the 409 response.
                    if (takeOverResponse.isSuccessful) {
                        //repeat call
                        response = mVideoLicenseApiService.getCreateLicense("", nrnContext, videoId).execute()
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Timber.tag("crashlytics_tag").e("getVideoLicense error: $e")
        }

        return response
    }

    /**
     * HTTP error statuses come back as a Response, not an exception. Null means the request itself
     * failed with an IOException.
     */
    fun postHeartbeat(licenseId: String, position: Int): Response<JsonObject>? {
        var response: Response<JsonObject>? = null
        try {
            response = mVideoLicenseApiService.postHeartbeat("", licenseId, position).execute()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return response
    }

    /**
     * Follows the same contract as postHeartbeat. The Void body means only the status matters.
     */
    fun postReleaseLicense(licenseId: String, position: Int): Response<Void>? {

        var response: Response<Void>? = null
        try {
            response = mVideoLicenseApiService.postReleaseLicense("", licenseId, position).execute()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return response
    }

    private interface VideoLicenseApiService {

        /**
         * The leading slash makes each path resolve from the host root of the base URL rather than
         * below its path.
         */
        @GET(MEDIA_GET_ONE_OFF)
        fun getVideoManifest(
                @Query("access_token") authToken: String?,
                @Query(LICENSE_ID) licenseId: String?): Call<Map<String, VideoManifest.SpeedManifest>>

        @POST(LICENSE_CREATE)
        @FormUrlEncoded
        fun getCreateLicense(
                @Query("access_token") authToken: String?,
                @Field(LICENSE_KEY_CONTEXT) nrnContext: String?,
                @Field(LICENSE_KEY_VIDEO_ID) videoId: String?): Call<VideoLicense>

        @POST(LICENSE_HEARTBEAT)
        @FormUrlEncoded
        fun postHeartbeat(
                @Query("access_token") authToken: String?,
                @Field(LICENSE_KEY_LICENSE) licenseToken: String?,
                @Field(LICENSE_KEY_POSITION) position: Int): Call<JsonObject>

        @POST(LICENSE_RELEASE)
        @FormUrlEncoded
        fun postReleaseLicense(
                @Query("access_token") authToken: String?,
                @Field(LICENSE_KEY_LICENSE) licenseToken: String?,
                @Field(LICENSE_KEY_POSITION) position: Int): Call<Void>

        @POST(LICENSE_TAKEOVER)
        @FormUrlEncoded
        fun getTakeOverLicense(
                @Query("access_token") authToken: String?,
                @Field(LICENSE_KEY_LICENSE) takeoverLicense: String?
        ): Call<JsonObject>
    }

    companion object {
        private const val MEDIA_GET_ONE_OFF = "/media/v3/oneoff"
        private const val LICENSE_CREATE = "/license/v2/create"
        private const val LICENSE_HEARTBEAT = "/license/v2/heartbeat"
        private const val LICENSE_RELEASE = "/license/v2/release"
        private const val LICENSE_TAKEOVER = "/license/v2/takeover"

        private const val LICENSE_KEY_POSITION = "position"
        private const val LICENSE_KEY_LICENSE = "license"
        private const val LICENSE_KEY_VIDEO_ID = "video_id"
        private const val LICENSE_KEY_CONTEXT = "context"

        private const val LICENSE_ID = "license_id"

        private const val RESPONSE_DATA = "data"
    }
}
