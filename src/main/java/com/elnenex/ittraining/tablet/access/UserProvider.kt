/*
 * Holds the signed-in user and auth token as process-wide state, restores them from the local
 * Realm database at startup, and replaces them after a sign-in round trip. signIn fetches a token,
 * then validateAuthToken fetches the user and subscription, stores the user, a Stat row if none
 * exists and the token, then reports the user id to analytics and refreshes the home-screen
 * widgets. The cipher properties derive an AES/CTR key and IV from the current user's id at the
 * moment they are read, so ciphers built after currentUser changes use different keys. The
 * subscription-provider checks query the stored SubscriptionInfo for the current user on every
 * read.
 */
package com.elnenex.ittraining.tablet.access

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.elnenex.ittraining.tablet.androidwidget.WidgetProvider
import com.elnenex.ittraining.tablet.api.AuthApi
import com.elnenex.ittraining.tablet.api.MemberApi
import com.elnenex.ittraining.tablet.dao.AuthTokenDao
import com.elnenex.ittraining.tablet.dao.StatDao
import com.elnenex.ittraining.tablet.dao.UserDao
import com.elnenex.ittraining.tablet.exception.LoginException
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.SubscriptionInfo
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.exoplayer.DlcCipher
import com.google.firebase.analytics.FirebaseAnalytics

import io.realm.Realm

import java.security.MessageDigest
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import retrofit2.Response

import timber.log.Timber

object UserProvider {

    /**
     * MD5 yields 16 bytes, which matches an AES-128 key and the 16-byte CTR counter block; the
     * digest is recomputed from currentUser on every call.
     */
    private fun initCipher(mode: Int): DlcCipher {
        val secretKey = SecretKeySpec(keyAndIv, "AES")
        val ivSpec = IvParameterSpec(keyAndIv)
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(mode, secretKey, ivSpec)
        return DlcCipher(cipher, secretKey, ivSpec)
    }

    /**
     * A getter, so each read returns a newly initialized cipher. An encryption and a decryption
     * cipher built for the same user share key and IV, so one reverses the other.
     */
    val dlcEncryptionCipher get() = initCipher(Cipher.ENCRYPT_MODE)

    val dlcDecryptionCipher get() = initCipher(Cipher.DECRYPT_MODE)

    /**
     * Set only at the end of initialize; signIn and validateAuthToken leave it unchanged.
     */
    var isInitialized = false

    /**
     * Volatile so that threads other than the writer, such as the downloader's IO coroutine, see
     * the latest instance; the object is replaced whole here.
     */
    @Volatile
    var currentUser = User()

    @Volatile
    var currentAuthToken = AuthToken()

    val currentUserId
        get() = currentUser.id

    /**
     * Each read opens a Realm instance through subscriptionProvider.
     */
    val isAmazonIap
        get() = subscriptionProvider == "amazon"

    val isCbtPurchase
        get() = subscriptionProvider == "cbt"

    val isCbtNugget
        get() = currentUser.username.endsWith("@vendor.example")

    /**
     * With no stored token, currentUser and currentAuthToken keep their current values.
     * copyFromRealm yields an unmanaged copy that stays usable after the Realm closes. A token
     * whose user row is missing yields a blank User().
     */
    fun initialize() {
        Realm.getDefaultInstance().use {
            val token = AuthTokenDao(it).getCurrentAuthToken()
            token?.let { authToken ->
                currentAuthToken = it.copyFromRealm(authToken)
                currentUser = UserDao.getByIdUnManaged(currentAuthToken.userId) ?: User()
            }
        }
        isInitialized = true
    }

    /**
     * A null response from getAuthToken yields false without touching the current state.
     */
    fun signIn(username: String, password: String, context: Context): Boolean {
        val authTokenResponse = AuthApi.getAuthToken(username, password)
        return authTokenResponse?.let { validateAuthToken(it, context) }
            ?: false
    }

    /**
     * Returns true only when the token response, the user response and its body all succeed.
     * currentAuthToken is assigned before AuthApi.getUser runs. If the user fetch fails, that new
     * token stays in memory but nothing is persisted and currentUser is unchanged.
     */
    fun validateAuthToken(authTokenResponse: Response<AuthToken>, context: Context): Boolean {
        val authToken = authTokenResponse.body()
        return if (authTokenResponse.isSuccessful && authToken != null) {
            currentAuthToken = authToken
            AuthApi.getUser()?.let { userResponse ->
                if (userResponse.isSuccessful) {
                    userResponse.body()?.let { user ->
                        MemberApi().getSubscription()?.let {
                            user.streamingAccess = it.streamingAccess
                            user.userType = it.type
                            user.isStreamingSubscriptionActive = it.isStreamingSubscriptionActive
                        }
                        Realm.getDefaultInstance().use {
                            val userDao = UserDao(it)
                            val tokenDao = AuthTokenDao(it)
                            userDao.insertOrUpdate(user)

                            val currentStat = StatDao(it).getForUser(user.id)
                            // A Stat is created only when none exists, so stats already stored for
                            // this user survive repeated sign-ins.
                            if (currentStat == null) {
                                val stat = Stat().apply { userId = user.id }
                                StatDao(it).insertOrUpdate(stat)
                            }

                            currentUser = user
                            // The token is stamped before it is persisted, so the stored row
                            // carries the time of this sign-in.
                            authToken.lastUpdated = Date()
                            tokenDao.insertOrUpdate(authToken)
                        }
                        currentAuthToken = authToken

                        FirebaseAnalytics.getInstance(context).setUserId(user.id.toString())

                        // An explicit broadcast to WidgetProvider carrying every one of its widget
                        // ids, so all placed instances refresh.
                        val intent = Intent(context, WidgetProvider::class.java)
                        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        val ids = AppWidgetManager.getInstance(context)
                            .getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                        context.sendBroadcast(intent)
                        true
                    } ?: false
                } else false
            } ?: false
        } else {
            //A 403 is only reported when the device is connected to the net
            if (authTokenResponse.code() == 403 && Utils.isConnected(context)) {
                // The exception is only logged, not thrown; the method still returns false. Other
                // error codes, and a 403 while offline, return false silently.
                val exception = LoginException("Login response " + authTokenResponse.code())
                Timber.tag("crashlytics_tag").e(exception)
            }
            false
        }
    }

    private val subscriptionProvider: String
        get() {
            val subscriptionInfo = Realm.getDefaultInstance().use {
                it.where(SubscriptionInfo::class.java)
                    .equalTo("userId", currentUserId)
                    .findFirst()
            }
            // Falls back to "cbt" when the current user has no SubscriptionInfo row or its
            // provider is null.
            return subscriptionInfo?.provider ?: "cbt"
        }

    private val saltedUserId: String
        get() = "${currentUser.id}SALT_PLACEHOLDER"

    // MD5 of the user id plus salt; used as both the AES key and the IV
    private val keyAndIv: ByteArray
        get() {
            // The string is encoded as UTF-8 by toByteArray, so the same user id always produces
            // the same 16-byte result.
            val md = MessageDigest.getInstance("MD5")
            md.update(saltedUserId.toByteArray())
            return md.digest()
        }

}
