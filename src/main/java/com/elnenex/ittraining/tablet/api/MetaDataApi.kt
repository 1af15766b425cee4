/*
 * Downloads catalogue metadata changed since a given time: paths, trainers, vendors, expertise
 * areas, collections and certification playlists. Each public method builds one call from
 * MetaDataApiService, with mobile set to the text "true" and the Date converted to epoch
 * milliseconds. It then runs that call synchronously on the calling thread. Five methods return
 * only the parsed body, while the certification playlist method returns the whole Response. Every
 * method logs and returns null when execute throws.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.MetaDataCertificationPlaylistResponse
import com.elnenex.ittraining.tablet.model.MetaDataCollectionResponse
import com.elnenex.ittraining.tablet.model.MetaDataResponse
import com.elnenex.ittraining.tablet.model.Path
import com.elnenex.ittraining.tablet.model.Trainer
import com.elnenex.ittraining.tablet.model.Vendor
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import timber.log.Timber
import java.util.Date

class MetaDataApi {

    companion object {
        const val METADATA_GET_PATHS = "/app-gateway/v1/tag/path"
        const val METADATA_GET_TRAINERS = "/app-gateway/v1/trainer/mobile"
        const val METADATA_GET_VENDORS = "/app-gateway/v1/tag/vendor"
        const val METADATA_GET_EXPERTISES = "/app-gateway/v1/tag/expertise"
        const val METADATA_GET_COLLECTIONS = "/app-gateway/v1/collection"
        const val METADATA_GET_CERTIFICATION_PLAYLISTS = "/app-gateway/v1/api/v2/playlists/certification"

        const val METADATA_KEY_MOBILE = "mobile"
        const val METADATA_KEY_ACCESS_TOKEN = "access_token"
        /**
         * Sent by the five catalogue endpoints; the certification playlist endpoint filters by
         * updated_after instead.
         */
        const val METADATA_KEY_UPDATED = "updated"
        const val METADATA_KEY_UPDATED_AFTER = "updated_after"
    }

    /**
     * Retrofit reads the full generic return type, such as MetaDataResponse<List<Path>>, from
     * these signatures, so the element type reaches the JSON converter intact.
     */
    interface MetaDataApiService {

        /**
         * Path in these signatures is the model type imported above, not Retrofit's annotation,
         * which this file does not import.
         */
        @GET(METADATA_GET_PATHS)
        fun getPaths(
            @Query(METADATA_KEY_MOBILE) mobile: String,
            @Query(METADATA_KEY_ACCESS_TOKEN) accessToken: String,
            @Query(METADATA_KEY_UPDATED) updated: Long
        ): Call<MetaDataResponse<List<Path>>>

        @GET(METADATA_GET_TRAINERS)
        fun getTrainers(
            @Query(METADATA_KEY_MOBILE) mobile: String,
            @Query(METADATA_KEY_ACCESS_TOKEN) accessToken: String,
            @Query(METADATA_KEY_UPDATED) updated: Long
        ): Call<MetaDataResponse<List<Trainer>>>

        @GET(METADATA_GET_VENDORS)
        fun getVendors(
            @Query(METADATA_KEY_MOBILE) mobile: String,
            @Query(METADATA_KEY_ACCESS_TOKEN) accessToken: String,
            @Query(METADATA_KEY_UPDATED) updated: Long
        ): Call<MetaDataResponse<List<Vendor>>>

        @GET(METADATA_GET_EXPERTISES)
        fun getExpertises(
            @Query(METADATA_KEY_MOBILE) mobile: String,
            @Query(METADATA_KEY_ACCESS_TOKEN) accessToken: String,
            @Query(METADATA_KEY_UPDATED) updated: Long
        ): Call<MetaDataResponse<List<Expertise>>>

        @GET(METADATA_GET_COLLECTIONS)
        fun getCollections(
            @Query(METADATA_KEY_MOBILE) mobile: String,
            @Query(METADATA_KEY_ACCESS_TOKEN) accessToken: String,
            @Query(METADATA_KEY_UPDATED) updated: Long
        ): Call<MetaDataCollectionResponse>

        @GET(METADATA_GET_CERTIFICATION_PLAYLISTS)
        fun getCertificationPlaylists(
            @Query(METADATA_KEY_MOBILE) mobile: String,
            @Query(METADATA_KEY_ACCESS_TOKEN) accessToken: String,
            @Query(METADATA_KEY_UPDATED_AFTER) updatedAfter: Long
        ): Call<MetaDataCertificationPlaylistResponse>
    }

    private var metaDataApiService = BaseApi.retrofit.create(
        MetaDataApiService::class.java
    )

    /**
     * updated.time is milliseconds since the epoch, so new Date(0) sends updated=0. body() is null
     * for a non-2xx status, so a null result can mean either a server error or a thrown exception.
     */
    fun getPaths(updated: Date): MetaDataResponse<List<Path>>? {

        val call = metaDataApiService.getPaths(true.toString(), "", updated.time)

        return try {
            call.execute().body()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching meta data for paths.")
            exception.printStackTrace()
            null
        }
    }

    fun getTrainers(updated: Date): MetaDataResponse<List<Trainer>>? {

        val call = metaDataApiService.getTrainers(true.toString(), "", updated.time)

        return try {
            call.execute().body()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching meta data for trainers.")
            exception.printStackTrace()
            null
        }
    }

    fun getVendors(updated: Date): MetaDataResponse<List<Vendor>>? {

        val call = metaDataApiService.getVendors(true.toString(), "", updated.time)

        return try {
            call.execute().body()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching meta data for vendors.")
            exception.printStackTrace()
            null
        }
    }

    fun getExpertises(updated: Date): MetaDataResponse<List<Expertise>>? {

        val call = metaDataApiService.getExpertises(true.toString(), "", updated.time)

        return try {
            call.execute().body()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching meta data for expertise.")
            exception.printStackTrace()
            null
        }
    }

    /**
     * Collections decode through MetaDataCollectionResponse, for which NuggetGson registers a
     * dedicated type adapter rather than relying on reflection.
     */
    fun getCollections(updated: Date): MetaDataCollectionResponse? {

        val call = metaDataApiService.getCollections(true.toString(), "", updated.time)

        return try {
            call.execute().body()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception, "Error fetching meta data for collections.")
            exception.printStackTrace()
            null
        }
    }

    /**
     * Returns the whole Response rather than the body so the caller can check the status code
     * itself; a thrown exception still gives null, and updatedAfter is sent as updated_after in
     * epoch milliseconds.
     */
    fun getCertificationPlaylists(updatedAfter: Date): Response<MetaDataCertificationPlaylistResponse>? {

        val call = metaDataApiService.getCertificationPlaylists(
            true.toString(),
            "",
            updatedAfter.time
        )

        return try {
            call.execute()
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(
                exception,
                "Error fetching meta data for certification playlists."
            )
            exception.printStackTrace()
            null
        }
    }
}
