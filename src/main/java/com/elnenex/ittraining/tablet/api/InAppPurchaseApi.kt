/*
 * Talks to the app gateway for Amazon in-app purchases. It can send a purchase receipt for
 * validation, and it can ask about compatibility for an app version. Both methods build a call on
 * the shared BaseApi client and run it synchronously. If the call throws, they log and print the
 * exception and return null; otherwise they return the raw Response. validateReceiptForAmazon
 * takes the member ID from UserProvider, and the SKU, receipt ID and Amazon user ID from the
 * IapManager it is given.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.iap.IapManager
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

/**
 * API class to make request for in app purchases and compatibility checks.
 */
class InAppPurchaseApi {
    /**
     * The service is created from the shared BaseApi client, so both endpoints resolve against the
     * main API base URL.
     */
    private val iapApiService = BaseApi.retrofit.create(IapApiService::class.java)

    /**
     * Make call to validate receipt for amazon purchases.
     * @param iapManager - IAPManager object.
     */
    fun validateReceiptForAmazon(iapManager: IapManager): Response<Void>? {
        // Safe calls read parentSubscription and receipt, so a missing subscription or receipt
        // passes null into the call instead of throwing here.
        val call = iapApiService.validateReceiptForAmazon(
                UserProvider.currentUserId.toString(),
                iapManager.parentSubscription?.sku,
                iapManager.receipt?.receiptId,
                iapManager.amazonUserId,
                "amazon",
                ""
        )
        // The response type is Void because only the status is checked and no body is parsed. A
        // failing HTTP status still comes back as a response.
        var response: Response<Void>? = null
        try {
            response = call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e, "Error validating amazon receipt.")

            e.printStackTrace()
        }
        return response
    }


    /**
     * Make call to get compatibility for in app purchases.
     * @param version - Version of the application.
     */
    fun checkCompatibility(version: String): Response<CompatibilityResponse>? {
        // The given version travels as a query parameter next to the platform. For example,
        // version "3.1" produces platform=amazon&version=3.1 in the GET URL.
        val call = iapApiService.checkCompatibility(
                "amazon",
                version,
                ""
        )

        var response: Response<CompatibilityResponse>? = null
        try {
            response = call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e, "Error getting amazon compatibility check.")

            e.printStackTrace()
        }
        return response
    }

    /**
     * IAP API service
     */
    interface IapApiService {
        /**
         * The four Field values go in a form-encoded body, while the access token goes in the URL
         * query. Retrofit leaves out any field whose value is null, so a missing SKU or receipt ID
         * is simply absent from the form.
         */
        @FormUrlEncoded
        @POST(IAP_VALIDATE_RECEIPT_AMAZON_URI)
        fun validateReceiptForAmazon(
              @Field(IAP_KEY_MEMBER_ID) memberId: String,
              @Field(IAP_KEY_SKU) sku: String?,
              @Field(IAP_KEY_RECEIPT_ID) receiptId: String?,
              @Field(IAP_KEY_AMAZON_USER_ID) amazonUserId: String?,
              @Field(IAP_KEY_PROVIDER) provider: String,
              @Query(AuthApi.AUTH_KEY_ACCESS_TOKEN) accessToken: String
        ): Call<Void>

        /**
         * This is a plain GET with no body, so every input is sent as a query parameter.
         */
        @GET(COMPATIBILITY_URI)
        fun checkCompatibility(
              @Query(COMPATIBILITY_KEY_PLATFORM) platform: String,
              @Query(COMPATIBILITY_KEY_VERSION) version: String,
              @Query(AuthApi.AUTH_KEY_ACCESS_TOKEN) accessToken: String
        ): Call<CompatibilityResponse>
    }

    /**
     * Compatibility check response for in app purchases.
     */
    inner class CompatibilityResponse {
        /**
         * Each flag holds the matching field of the compatibility reply as Gson converts it.
         */
        var registration = true
        var login = true
    }

    companion object {
        //  Default plus suffixes
        private const val COMPATIBILITY_URI = "/app-gateway/v1/compatibility"
        /**
         * Both paths begin with a slash, so Retrofit resolves them from the host root of the
         * BaseApi base URL and drops any path that URL carries.
         */
        private const val IAP_VALIDATE_RECEIPT_AMAZON_URI = "/app-gateway/v1/payment/receipt"

        //  Keys
        private const val IAP_KEY_MEMBER_ID = "member_id"
        private const val IAP_KEY_SKU = "sku"
        private const val IAP_KEY_RECEIPT_ID = "receipt_id"
        private const val IAP_KEY_AMAZON_USER_ID = "amazon_user_id"
        private const val IAP_KEY_PROVIDER = "provider"

        //  Parameters
        private const val COMPATIBILITY_KEY_PLATFORM = "platform"
        private const val COMPATIBILITY_KEY_VERSION = "version"

        //  Services
        private const val IAP_VALUE_PROVIDER_AMAZON = "amazon"

        //  Values
        private const val COMPATIBILITY_VALUE_PLATFORM = "amazon"
    }
}
