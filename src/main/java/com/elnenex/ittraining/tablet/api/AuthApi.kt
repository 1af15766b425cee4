package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.ClientSignature
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.User
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

object AuthApi : RetrofitApi(NuggetConfig.uriAuth) {
    //  Keys required to communicate with API
    const val AUTH_KEY_USERNAME = "username"
    const val AUTH_KEY_PASSWORD = "password"
    const val AUTH_KEY_EMAIL = "email"
    const val AUTH_KEY_ACCESS_TOKEN = "access_token"
    const val AUTH_KEY_REFRESH_TOKEN = "refresh_token"
    const val AUTH_KEY_CLIENT_ID = "client_id"
    const val AUTH_KEY_CLIENT_SECRET = "client_secret"
    const val AUTH_KEY_GRANT_TYPE = "grant_type"
    const val AUTH_KEY_FIRST_NAME = "first_name"
    const val AUTH_KEY_LAST_NAME = "last_name"

    //  Values required to communicate with API
    private const val AUTH_VALUE_PASSWORD = "password"
    /**
     * Used as the query parameter name for the Google auth code.
     */
    private const val AUTH_VALUE_GOOGLE_TOKEN = "code"
    private const val AUTH_VALUE_REFRESH_TOKEN = "refresh_token"
    /**
     * Read once, when AuthApi is first initialised. Later changes in NuggetConfig are not seen by
     * this object.
     */
    private val AUTH_VALUE_CLIENT_ID = NuggetConfig.getAuthValueClientId()
    private val AUTH_VALUE_CLIENT_SECRET = NuggetConfig.getAuthValueClientSecret()

    //  Auth API Base Plus Suffixes
    const val AUTH_CREATE_USER = "/oauth2/user/create/apps"
    const val AUTH_GET_AUTH_TOKEN = "/oauth2/auth/email"
    const val AUTH_ERROR_GOOGLE_USER_NOT_FOUND = "GOOGLE_USER_NOT_FOUND"
    const val AUTH_GET_AUTH_TOKEN_FROM_GOOGLE_TOKEN = "/google/auth/apps"
    const val AUTH_GET_AUTH_TOKEN_REFRESH = "/oauth2/token/refresh"
    const val AUTH_GET_USER = "/oauth2/user"
    const val AUTH_RESET_PASSWORD = "/password/reset"

    //  Various Headers
    private const val AUTH_KEY_SIGNATURE_VALUE = "X-CBTN-AUTH-SIGNATURE-VALUE"

    /**
     * Created once per process from the Retrofit instance that RetrofitApi builds for
     * NuggetConfig.uriAuth. Every path below resolves against that auth URL.
     */
    private var mAuthApiService: AuthApiService = retrofit.create(AuthApiService::class.java)

    /**
     * Get auth API auth token using basic auth
     *
     * @param username         Username
     * @param password         Password
     * @return The response
     */
    @Synchronized
    fun getAuthToken(username: String, password: String): Response<AuthToken>? {
        // The methods marked @Synchronized share the AuthApi object lock, so only one of them runs
        // at a time. getUser has no such mark and can run alongside them.
        val call = mAuthApiService.getAuthToken(
                AUTH_VALUE_CLIENT_ID,
                AUTH_VALUE_CLIENT_SECRET,
                username,
                password,
                AUTH_VALUE_PASSWORD)

        // Logs the built request at debug level before it is sent.
        Timber.d("Request auth token %s", call.request())
        return try {
            // Null means the request threw, and that is logged. An HTTP error status still returns
            // a Response whose body is null.
            call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e("getAuthToken failed: $e")
            null
        }
    }

    /**
     * Get auth API auth token using a refresh token
     *
     * @param refreshToken     Refresh token
     * @return The response
     */
    @Synchronized
    fun getAuthToken(refreshToken: String): Response<AuthToken>? {
        // The two getAuthToken overloads differ only in argument count (five strings against
        // four). This four-argument call goes to the refresh endpoint, and the grant type comes
        // before the refresh token.
        val call = mAuthApiService.getAuthToken(
                AUTH_VALUE_CLIENT_ID,
                AUTH_VALUE_CLIENT_SECRET,
                AUTH_VALUE_REFRESH_TOKEN,
                refreshToken)

        // Exceptions are swallowed without logging here. A null result gives no cause.
        return try {
            call.execute()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reset password using Authorization API.
     *
     * @param email            Email
     * @return The response
     */
    @Synchronized
    fun resetPassword(email: String): Response<JsonObject>? {
        val call = mAuthApiService.resetPassword(
                AUTH_VALUE_CLIENT_ID,
                AUTH_VALUE_CLIENT_SECRET,
                email)

        return try {
            call.execute()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Get user.
     *
     * @return The response
     */
    fun getUser(): Response<User>? {
        val call = mAuthApiService.getUser(
                ""
        )

        return try {
            call.execute()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Create new user
     * @param firstName The user's first name.
     * @param lastName  The user's last name
     * @param email     The user's email address
     * @param password  The selected password
     * @return The response
     */
    @Synchronized
    fun createUser(firstName: String, lastName: String, email: String, password: String): Response<JsonObject>? {
        // The signature covers the same four values that are sent as form fields. Any value
        // changed after hashing would no longer match the X-CBTN-AUTH-SIGNATURE-VALUE header.
        val clientSignature = ClientSignature(AUTH_VALUE_CLIENT_ID)
        val hash = clientSignature.generate(firstName, lastName, email, password)

        // The service method also adds a fixed X-CBTN-AUTH-SIGNATURE-VERSION 1.0 header. Only the
        // client id is sent here, not the client secret.
        val call: Call<JsonObject> = mAuthApiService.createUser(
                hash,
                AUTH_VALUE_CLIENT_ID,
                firstName,
                lastName,
                email,
                password
        )

        return try {
            call.execute()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Get auth API auth token from Google server auth code
     *
     * @param googleAuthCode the auth code returned from google upon successful authentication
     * @return The response.
     */
    @Synchronized
    fun getAuthTokenFromGoogleServerAuthCode(googleAuthCode: String?): Response<AuthToken>? {
        // Return null if server auth token was null
        if (googleAuthCode == null) {
            // A missing code returns null without any request, which is the same result as a
            // failed call, so callers cannot tell the two apart.
            return null
        }
        // The code travels as the "code" query parameter alongside the client id. No client secret
        // is sent on this path.
        val call = mAuthApiService.getAuthTokenFromGoogleServerAuthCode(googleAuthCode, AUTH_VALUE_CLIENT_ID)
        return try {
            call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e("getAuthToken failed: $e")
            null
        }
    }

    /**
     * Auth API service
     */
    interface AuthApiService {
        /**
         * Get cbtn auth auth token
         *
         * @param clientId      Client ID
         * @param clientSecret  Client secret
         * @param username      Username
         * @param password      Password
         * @param grantType     Password grant type
         * @return Auth token
         */
        @FormUrlEncoded
        @POST(AUTH_GET_AUTH_TOKEN)
        fun getAuthToken(
                @Field(AUTH_KEY_CLIENT_ID) clientId: String,
                @Field(AUTH_KEY_CLIENT_SECRET) clientSecret: String,
                @Field(AUTH_KEY_USERNAME) username: String,
                @Field(AUTH_KEY_PASSWORD) password: String,
                @Field(AUTH_KEY_GRANT_TYPE) grantType: String
        ): Call<AuthToken>

        /**
         * Get cbtn auth auth token
         *
         * @param clientId      Client ID
         * @param clientSecret  Client secret
         * @param grantType     Refresh token grant type
         * @param refreshToken  Refresh token
         * @return Auth token
         */
        @FormUrlEncoded
        @POST(AUTH_GET_AUTH_TOKEN_REFRESH)
        fun getAuthToken(
                @Field(AUTH_KEY_CLIENT_ID) clientId: String,
                @Field(AUTH_KEY_CLIENT_SECRET) clientSecret: String,
                @Field(AUTH_KEY_GRANT_TYPE) grantType: String,
                @Field(AUTH_KEY_REFRESH_TOKEN) refreshToken: String
        ): Call<AuthToken>


        /**
         * Get user
         * @param accessToken The access token
         * @return The user returned from the request
         */
        @GET(AUTH_GET_USER)
        fun getUser(@Query(AUTH_KEY_ACCESS_TOKEN) accessToken: String): Call<User>

        /**
         * Reset password with Authorization API.
         * @param clientId      Client ID
         * @param clientSecret  Client secret
         * @param email         Email
         * @return json object response
         */
        @FormUrlEncoded
        @POST(AUTH_RESET_PASSWORD)
        fun resetPassword(
                @Field(AUTH_KEY_CLIENT_ID) clientId: String,
                @Field(AUTH_KEY_CLIENT_SECRET) clientSecret: String,
                @Field(AUTH_KEY_EMAIL) email: String
        ): Call<JsonObject>

        /**
         * Create new user
         *
         * @param signatureValue Hash value for creating user on Authorization API.
         * @param clientId Client ID
         * @param firstName The first name of user
         * @param lastName  The last name of user
         * @param email     The email of user
         * @param password  The password of user
         * @return Create user response
         */
        @Headers("X-CBTN-AUTH-SIGNATURE-VERSION: 1.0")
        @FormUrlEncoded
        @POST(AUTH_CREATE_USER)
        fun createUser(@Header(AUTH_KEY_SIGNATURE_VALUE) signatureValue: String,
                       @Field(AUTH_KEY_CLIENT_ID) clientId: String,
                       @Field(AUTH_KEY_FIRST_NAME) firstName: String,
                       @Field(AUTH_KEY_LAST_NAME) lastName: String,
                       @Field(AUTH_KEY_EMAIL) email: String,
                       @Field(AUTH_KEY_PASSWORD) password: String): Call<JsonObject>

        /**
         * Returns an auth token from a google auth code.
         * @param googleAuthCode - the auth code returned by Google upon successful authentication.
         * @return Auth token
         */
        @GET(AUTH_GET_AUTH_TOKEN_FROM_GOOGLE_TOKEN)
        fun getAuthTokenFromGoogleServerAuthCode(@Query(AUTH_VALUE_GOOGLE_TOKEN) googleAuthCode: String,
                                                 @Query(AUTH_KEY_CLIENT_ID) clientId: String): Call<AuthToken>
    }
}
