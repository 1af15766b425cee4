/*
 * Sends user feedback to Airtable through a Retrofit client that each AirtableApi instance builds
 * for itself. postFeedback gets an AirtableFeedback, and the Gson converter turns it into the JSON
 * body of a POST. The call runs synchronously and returns the raw Response, or null if the call
 * throws.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.AirtableFeedback
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import timber.log.Timber

class AirtableApi {
    /**
     * Retrofit asks converter factories in the order they were added, so
     * NullOnEmptyConverterFactory gets the first chance at each body and Gson comes after it.
     */
    var retrofit: Retrofit = Retrofit.Builder()
          .baseUrl(NuggetConfig.uriAirtable)
          .addConverterFactory(NullOnEmptyConverterFactory())
          .addConverterFactory(GsonConverterFactory.create())
          .build()

    private val airtableApiService: AirtableApiService = retrofit.create(AirtableApiService::class.java)

    /**
     * Make call to post user feedback to Airtable.
     * @param feedback - The feedback object.
     */
    fun postFeedback(feedback: AirtableFeedback): Response<JsonObject>? {
        val call = airtableApiService.postFeedback(feedback)
        return try {
            // execute() blocks the calling thread until the reply arrives. A non-2xx status still
            // comes back as a Response, and null here means only that the call itself threw.
            call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e, "Error posting feedback to airtable.")
            e.printStackTrace()
            null
        }
    }

    interface AirtableApiService {
        @Headers(HEADER_AUTHORIZATION, HEADER_CONTENT_TYPE)
        @POST(AIRTABLE_FEEDBACK_URL)
        fun postFeedback(
              @Body fields: AirtableFeedback
        ): Call<JsonObject>
    }

    companion object {
        private const val AIRTABLE_FEEDBACK_URL = "/v0/AIRTABLE_BASE_ID/Feedback"
        private const val HEADER_AUTHORIZATION = "Authorization: Bearer AIRTABLE_API_KEY"
        private const val HEADER_CONTENT_TYPE = "Content-Type: application/json"
    }
}
