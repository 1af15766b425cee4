package com.elnenex.ittraining.tablet.api

import android.content.Context
import android.content.Intent
import android.os.Build
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.AuthTokenDao
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Process-wide client. initialize must run before okHttpClient or context is read; an unset
 * lateinit property throws UninitializedPropertyAccessException.
 */
object NuggetOkHttpClient {
    /**
     * Both values are milliseconds: 60 * 1000 = 60000 ms, one minute. The write timeout reuses the
     * connect value.
     */
    private const val TIMEOUT_CONNECT = 60 * 1000
    private const val TIMEOUT_READ = 60 * 1000

    lateinit var okHttpClient: OkHttpClient
        private set
    const val KEY_ACCESS_TOKEN = "access_token"

    internal lateinit var context: Context
    var userAgent: String = ""

    /**
     * Initialize an Interceptor with the user agent.

     * @param context   Application context
     * *
     * @param userAgent The user agent that identifies the application
     */
    fun initialize(context: Context, userAgent: String) {
        this.context = context
        this.userAgent = userAgent
        // Built only after context and userAgent are assigned, since the interceptor reads both on
        // every request.
        okHttpClient = initOkHttpClient()
    }

    private fun initOkHttpClient(): OkHttpClient {
        /**
         * Allows for easy logging.
         */
        val logInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.tag("Api").d(message)
            }
        })
        // BODY logs the request line, headers and full bodies of every call.
        logInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val userAgentInterceptor = object : Interceptor {

            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                var response: Response? = null

                // Only hit the network when connected, otherwise answer with a "Not connected" response.
                if (Utils.isConnected(context)) {
                    val builder = originalRequest.newBuilder()
                            .header("User-Agent", userAgent)
                            .header("Accept", "application/vnd.api.elnenex.com.v1.full+json")
                            .method(originalRequest.method, originalRequest.body)

                    var hasToken = false
                    // The parameter's presence, not its value, marks a request as needing a token;
                    // its value is then overwritten with the current access token.
                    if (originalRequest.url.queryParameter(KEY_ACCESS_TOKEN) != null) { // This request requires a token.
                        val authToken = UserProvider.currentAuthToken
                        builder.url(originalRequest.url.newBuilder()
                                .setQueryParameter(KEY_ACCESS_TOKEN, authToken.accessToken)
                                .build())
                        hasToken = true
                    }
                    val authenticatedRequest = builder.build()
                    response = chain.proceed(authenticatedRequest)

                    // We should handle 401s.
                    if (response?.code == 401 && hasToken) { // Token has expired.
                        /**
                         * We use the refresh token to make a network call and get a new access token. Once we
                         * get a new one, we update our auth token, put the auth token in realm and retry the request.
                         *
                         * We synchronize the block since we don't want the refresh token to change on us or
                         * we don't want different values in the auth token.
                         */
                        synchronized(this@NuggetOkHttpClient) {
                            // With no refresh token the 401 is passed back to the caller
                            // unchanged.
                            if (UserProvider.currentAuthToken.refreshToken != null) {
                                refreshAuthToken()?.apply { // If a new token exists.
                                    val newUrl = authenticatedRequest.url.newBuilder().setQueryParameter(KEY_ACCESS_TOKEN, this).build()
                                    val newRequest = authenticatedRequest.newBuilder().url(newUrl).build()
                                    // The discarded 401 must be closed before proceed is called
                                    // again; OkHttp refuses a new request while the previous
                                    // response is still open.
                                    response?.close()
                                    response = chain.proceed(newRequest)
                                } ?: run {  // Unable to refresh, send user back to SplashActivity
                                    // refreshAuthToken has already signed the user out here.
                                    // NEW_TASK is needed to start an activity from a non-activity
                                    // context, and CLEAR_TASK drops the existing back stack. The
                                    // 401 is still returned.
                                    val intent = Intent(context, SplashActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }
                // This won't kill the app.
                if (response == null) {
                    // Reached only when offline. Callers get a synthetic 404 with an empty body
                    // instead of an IOException.
                    return Response.Builder().request(originalRequest)
                            .protocol(Protocol.HTTP_2)
                            .code(404)
                            .message("Not connected")
                            .body("".toResponseBody(null))
                            .build()
                }
                return response as Response
            }
        }

        val builder = OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(TIMEOUT_CONNECT.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_CONNECT.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_READ.toLong(), TimeUnit.MILLISECONDS)

        return enableTls12OnPreLollipop(builder).build()
    }

    /**
     * Returns the new access token, or null after signing the user out. The Realm instance is
     * opened and closed here because instances are thread-confined; refresh() makes it see writes
     * from other threads.
     */
    internal fun refreshAuthToken(): String? {
        var newToken: AuthToken? = null
        Realm.getDefaultInstance().use { realm ->
            realm.refresh()
            val authTokenDao = AuthTokenDao(realm)
            val authToken = AuthApi.getAuthToken(UserProvider.currentAuthToken.refreshToken)
            if (authToken != null && authToken.isSuccessful) {
                newToken = authToken.body()
                // A failed call and a successful one with no body both leave newToken null and
                // lead to sign-out.
                if (newToken != null) {
                    newToken?.lastUpdated = Date()
                    Timber.d("new authtoken access received")
                    // The in-memory token is replaced before it is persisted, so the retry uses it
                    // regardless of the Realm write.
                    UserProvider.currentAuthToken = newToken!!
                    Timber.d("new authtoken refresh received")
                    authTokenDao.insertOrUpdate(newToken!!) // Update our auth token,
                }
            }
        }
        // We weren't able to refresh, return null, so we can log out.
        if (newToken == null) {
            // Log an exception so we can spot this in crash reports
            Timber.d("Refreshing failed")
            Timber.tag("crashlytics_tag").e(IllegalAccessException("Logging user out failed to refresh token"))
            NuggetManager.getInstance(context).signOut()
            return null
        }
        return UserProvider.currentAuthToken.accessToken
    }

    /**
     * Enables TLS 1.2 on devices below API 22.
     */
    private fun enableTls12OnPreLollipop(client: OkHttpClient.Builder): OkHttpClient.Builder {
        // Only below API 22. Any failure is logged and the builder is returned with default TLS
        // settings.
        if (Build.VERSION.SDK_INT < 22) {
            try {
                val socketFactory = TlsSocketFactory()
                client.sslSocketFactory(socketFactory, systemDefaultTrustManager())
                val cs = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build()

                // OkHttp tries connection specs in this order: TLS 1.2 only first, then the
                // broader TLS set, then CLEARTEXT for plain http URLs.
                val specs = java.util.ArrayList<ConnectionSpec>()
                specs.add(cs)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                specs.add(ConnectionSpec.CLEARTEXT)

                client.connectionSpecs(specs)
            } catch (exc: Exception) {
                Timber.e(exc, "OkHttpTLSCompat Error while setting TLS 1.2")
            }

        }

        return client
    }

    private fun systemDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // OkHttp's sslSocketFactory overload needs a single X509TrustManager; any other setup
            // is rejected here.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // The system has no TLS. Just give up.
            throw AssertionError()
        }

    }
}
