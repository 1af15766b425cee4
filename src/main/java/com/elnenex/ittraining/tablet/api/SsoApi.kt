/*
 * Calls the auth server at NuggetConfig.uriAuth for SSO login. getSamlUrl posts the client id,
 * client secret, domain and a signature, and getTokenForAuthIntent trades an intent string for an
 * AuthToken, sending the signature again. The signature is generated once per instance, so both
 * calls carry the same value only when they go through the same SsoApi object. Both methods block
 * and return the raw Response, leaving the HTTP status check to the caller.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.SsoLoginSamlResponse
import java.util.UUID
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

class SsoApi: RetrofitApi(NuggetConfig.uriAuth) {
    companion object {
        const val SSO_KEY_CLIENT_ID = "client_id"
        const val SSO_KEY_CLIENT_SECRET = "client_secret"
        const val SSO_KEY_DOMAIN = "domain"
        const val SSO_KEY_SIGNATURE = "signature"
        const val SSO_KEY_INTENT = "intent"
        const val SSO_INTENT_TOKEN_URL = "/intent/token"
        const val SSO_LOGIN_SAML_URL = "/saml/login"
    }

    private val signature: String
    /**
     * Kotlin runs the superclass constructor first, so retrofit is already built when this
     * initializer runs.
     */
    private var ssoApiService: SsoApiService = retrofit.create(SsoApiService::class.java)

    init {
        // Two random UUIDs joined by "-", fixed for the lifetime of this instance.
        signature = UUID.randomUUID().toString() + "-" + UUID.randomUUID()
    }

    /**
     * Returns null only when execute() throws, for example on a network error. An HTTP error
     * status still comes back as a Response whose body is null.
     */
    fun getSamlUrl(domain: String): Response<SsoLoginSamlResponse>? {
        val call: Call<SsoLoginSamlResponse> = ssoApiService.getSamlUrl(NuggetConfig.authValueClientId, NuggetConfig.authValueClientSecret, domain, signature)
        val result: Response<SsoLoginSamlResponse>?
        try {
            result = call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e,"Error fetching SAML URL.")
            e.printStackTrace()
            return null
        }

        return result
    }

    /**
     * Uses the same signature that getSamlUrl sent from this instance, so the token request can be
     * matched with the earlier SAML request.
     */
    fun getTokenForAuthIntent(intent: String): Response<AuthToken>? {
        val call: Call<AuthToken> = ssoApiService.getTokenForAuthIntent(intent, signature)
        val result: Response<AuthToken>?
        try {
            result = call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e,"Error fetching getTokenForAuthIntent")
            e.printStackTrace()
            return null
        }

        return result
    }

    interface SsoApiService {
        @FormUrlEncoded
        @POST(SSO_LOGIN_SAML_URL)
        fun getSamlUrl(
                @Field(SSO_KEY_CLIENT_ID) clientId: String,
                @Field(SSO_KEY_CLIENT_SECRET) clientSecret: String,
                @Field(SSO_KEY_DOMAIN) domain: String,
                @Field(SSO_KEY_SIGNATURE) signature: String): Call<SsoLoginSamlResponse>

        @GET(SSO_INTENT_TOKEN_URL)
        fun getTokenForAuthIntent(
                @Query(SSO_KEY_INTENT) intent: String,
                @Query(SSO_KEY_SIGNATURE) signature: String): Call<AuthToken>
    }

}
