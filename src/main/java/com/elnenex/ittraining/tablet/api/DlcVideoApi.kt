/*
 * Fetches download licenses and download URLs for DLC videos through the shared BaseApi Retrofit
 * client. getDlcVideoLicense sends the current user's access token and a video ID. getDlcVideoUrl
 * takes a license ID, a speed and a quality and returns the file URL, the caption URL and the
 * size. Both calls run synchronously and log any exception instead of throwing it. The license
 * call then yields null, and the URL call yields a DlcVideoUrls with its default fields.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.DlcVideoLicense
import com.elnenex.ittraining.tablet.model.DlcVideoLicenseResponse
import com.elnenex.ittraining.tablet.model.DlcVideoUrls
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber

class DlcVideoApi {
    /**
     * The service is created from the shared BaseApi client, so it uses the main API base URL and
     * that client's converters.
     */
    private val dlcVideoApiService: DlcVideoApiService = BaseApi.retrofit.create(DlcVideoApiService::class.java)

    fun getDlcVideoLicense(videoId: String): Response<DlcVideoLicense>? {
        val dlcVideoLicense = dlcVideoApiService
              .getDlcVideoLicense(UserProvider.currentAuthToken.accessToken, videoId)
        // This stays null only when execute throws. An HTTP error status still yields a non-null
        // response, and its code is logged.
        var response: Response<DlcVideoLicense>? = null
        try {
            response = dlcVideoLicense.execute()
            Timber.d("Adding Dlc video License response code %s", response.code())
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e, "Adding Error Dlc video license:")
            e.printStackTrace()
        }
        return response
    }

    fun getDlcVideoUrl(licenseId: String, videoId: String, speed: String, quality: String): DlcVideoUrls {
        val dlcVideoUrls = dlcVideoApiService.getDlcVideoUrl(videoId, speed, "", licenseId, quality)

        // This is returned in every case, never null. Its fields are filled only when a body
        // arrives, so after an exception or an empty body the caller gets the defaults.
        val dlcVideoUrlsObj = DlcVideoUrls()
        try {
            // Retrofit's body() is null for non-2xx responses, so such replies fall through and
            // leave the object unfilled.
            val response = dlcVideoUrls.execute().body()
            if (response != null) {
                dlcVideoUrlsObj.dlcVideoUrl = response.dlcVideoUrl
                // Captions are optional. Only the VTT URL is copied, and only when the reply has a
                // captionUrls object.
                if (response.captionUrls != null) {
                    dlcVideoUrlsObj.captionUrl = response.captionUrls!!.vtt
                }
                dlcVideoUrlsObj.fileSize = response.fileSize
            }
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e, "Error Dlc video license:")
            e.printStackTrace()
        }
        return dlcVideoUrlsObj
    }

    interface DlcVideoApiService {
        @FormUrlEncoded
        @POST(LICENSE_CREATE_DLC)
        fun getDlcVideoLicense(
              @Field("access_token") accessToken: String,
              @Field("video_id") videoId: String
        ): Call<DlcVideoLicense>

        /**
         * The two path values are joined into one segment. For example, videoId "abc" with speed
         * "2" requests /media/v3/video/dlconeoff/abc_2.
         */
        @GET("$MEDIA_GET_ONEOFF_DLC/{videoId}_{speed}")
        fun getDlcVideoUrl(
              @Path("videoId") videoId: String,
              @Path("speed") speed: String,
              @Query("access_token") accessToken: String,
              @Query(MEDIA_KEY_LICENSE_ID) licenseId: String,
              @Query(MEDIA_KEY_QUALITY_LEVEL) quality: String
        ): Call<DlcVideoLicenseResponse>
    }

    /**
     * Every path begins with a slash, so Retrofit resolves it from the host root of the BaseApi
     * base URL and drops any path that URL carries.
     */
    companion object {
        //  Dlc video license API base plus suffixes
        private const val LICENSE_CREATE_DLC = "/license/v2/download/unlimited"
        private const val LICENSE_RELEASE_DLCS = "/license/v2/downloads"
        private const val LICENSE_RELEASE_ALL_DLCS = "/license/v2/downloads/all"
        private const val LICENSE_KEY_VIDEO_ID = "video_id"
        //  Dlc media API base plus suffixes
        private const val MEDIA_GET_ONEOFF_DLC = "/media/v3/video/dlconeoff"
        private const val MEDIA_KEY_LICENSE_ID = "license_id"
        private const val MEDIA_KEY_QUALITY_LEVEL = "qualityLevel"

        //  Response keys
        const val PROPERTY_VIDEO_LICENSE_LICENSE = "license"
        const val PROPERTY_VIDEO_LICENSE_FILE_SIZE = "size"
        const val PROPERTY_VIDEO_LICENSE_CAPTIONS = "caption"
        const val PROPERTY_VIDEO_LICENSE_URL = "url"
    }
}
