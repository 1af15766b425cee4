/*
 * Provides a process-wide singleton that starts the app's core services and answers
 * authentication, sync and playback-position questions from the Realm store. The first getInstance
 * call runs the init block, which installs the security provider, plants a Crashlytics logging
 * tree, sets up remote config, the HTTP client, the database, the shared UserProvider and a
 * SyncManager, then seeds Realm in the background when needed. isAuthenticated and signOut both
 * change the shared UserProvider state and start or stop the sync schedule. The remaining public
 * methods delegate to SyncManager or read Realm.
 */
package com.elnenex.ittraining.tablet.access

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.os.Build
import android.webkit.CookieManager
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.AuthApi
import com.elnenex.ittraining.tablet.api.NuggetOkHttpClient
import com.elnenex.ittraining.tablet.dao.AuthTokenDao
import com.elnenex.ittraining.tablet.dao.UserDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.model.InitialNuggetTransaction
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.realm.Realm
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class NuggetManager private constructor(private val context: Context) : CoroutineScope {
    /**
     * Coroutines launched from this scope run on the IO dispatcher under a SupervisorJob, so one
     * failing child does not cancel the scope or its other children.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    private val job = SupervisorJob()
    /**
     * UserProvider is a shared object, so the currentUser and currentAuthToken assigned here are
     * the same values any other code reads from it.
     */
    private val userProvider: UserProvider = UserProvider
    /**
     * Declared nullable but assigned in the init block; the delegating methods use safe calls and
     * fall back to false or do nothing.
     */
    private val syncManager: SyncManager?
    lateinit var settingsManager: SettingsManager

    /**
     * Passes on only log calls tagged "crashlytics_tag", attaching the tag and message as custom
     * keys. A call without a throwable is recorded as a new Exception built from the message.
     */
    private class FirebaseCrashlyticsTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (tag == null || tag != "crashlytics_tag") return
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey(CRASHLYTICS_KEY_PRIORITY, 6)
                setCustomKey(CRASHLYTICS_KEY_TAG, tag)
                setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)
                if (t == null) {
                    recordException(Exception(message))
                } else {
                    recordException(t)
                }
            }
        }

        companion object {
            private const val CRASHLYTICS_KEY_PRIORITY = "priority"
            private const val CRASHLYTICS_KEY_TAG = "tag"
            private const val CRASHLYTICS_KEY_MESSAGE = "message"
        }
    }

    fun isSyncing(): Boolean {
        return syncManager?.isSyncing ?: false
    }

    /**
     * Returns false when no token is stored. Otherwise it works on an unmanaged copy of the token,
     * which stays usable after the use block closes this Realm instance.
     */
    fun isAuthenticated(): Boolean {
        Realm.getDefaultInstance().use { realm ->
            val authTokenDao = AuthTokenDao(realm)
            val authTokenFromRealm = authTokenDao.getCurrentAuthToken() ?: return false
            var authToken = realm.copyFromRealm(authTokenFromRealm)
            var authenticated = true
            // Without a stable connection, a stored token keeps the user signed in even if it has
            // expired. Past the offline threshold, downloaded videos are removed in the
            // background, but the result stays true.
            if (!Utils.isStableConnection(context)) {
                if (authToken.isPastOfflineThreshold()) {
                    val videoRemover = VideoRemover(userProvider.currentUser, context)
                    videoRemover.removeAllDlcVideosAsync() // remove videos asynchronously
                }
            } else {
                if (authToken.isExpired) {
                    val refreshToken = authToken.refreshToken ?: return false
                    // Locking on the singleton lets only one caller at a time reach the refresh
                    // request.
                    synchronized(this) {
                        // Another caller may have refreshed the token while this one waited.
                        realm.refresh()
                        val latest = authTokenDao.getCurrentAuthToken()?.let { realm.copyFromRealm(it) }
                        // The refresh API is called only when no valid token is stored. It prefers
                        // the latest stored refresh token over the one read before the lock.
                        val response = if (latest != null && !latest.isExpired) null else AuthApi.getAuthToken(latest?.refreshToken ?: refreshToken)
                        if (latest != null && !latest.isExpired) {
                            authToken = latest
                        } else if (response != null && response.isSuccessful) {
                            authToken = response.body()!!
                            // Stamps the refreshed token with the current time before it is
                            // stored.
                            authToken.lastUpdated = Date()
                            authTokenDao.insertOrUpdate(authToken)
                        } else {
                            authenticated = false
                        }
                    }
                }
            }
            if (authenticated) {
                // On success the shared UserProvider receives the user and token, and the sync
                // schedule is started.
                userProvider.currentUser = UserDao.getByIdUnManaged(authToken.userId)!!
                userProvider.currentAuthToken = authToken
                syncManager?.startSyncSchedule()
            }
            return authenticated
        }
    }

    fun isOffline(): Boolean {
        return syncManager?.isOffline ?: false
    }

    fun setupSettingsManagerForUser() {
        settingsManager = SettingsManager(context)
    }

    private fun reSeedFromJsonFilesIfNeeded() {
        // Runs on the IO scope. Seeding happens, inside a single Realm transaction, only while the
        // preferences file lacks the forced-seed key.
        launch {
            if (!context.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE).contains(PREF_LAST_FORCED_SEED_UPDATE)) {
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction { InitialNuggetTransaction.seedDatabase(it, context) }
                }
            }
        }
    }

    private fun googlePlayServicesNeededCheck() {
        try { // update the security provider through Play Services
            ProviderInstaller.installIfNeeded(context)
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e)
        }
    }

    /**
     * Cast counts as available only when Play services reports SUCCESS; any other status, such as
     * missing or outdated services, turns it off.
     */
    private fun initApp() {
        Timber.plant(FirebaseCrashlyticsTree())
        val apiAvailability = GoogleApiAvailability.getInstance()
        NuggetApplication.isCastAvailable = (apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
        setupRemoteConfig()
    }

    private fun buildUserAgent(): String {
        val userAgent = StringBuilder()
        // Gives "ElneNex.Android/<versionName>; <http.agent>". If the package lookup fails, the
        // result stops after "ElneNex.Android/".
        try {
            userAgent.append("ElneNex.Android")
            userAgent.append("/").append(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            userAgent.append("; ").append(System.getProperty("http.agent"))
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.tag("crashlytics_tag")
            Timber.e(e)
        }
        return userAgent.toString()
    }

    private fun setupRemoteConfig() {
        // Production allows a fetch at most every RC_CACHE_LENGTH seconds (3600, one hour); other
        // builds allow one every 30 seconds.
        val minimumFetchInterval = if (NuggetConfig.isProduction) RC_CACHE_LENGTH else 30L
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchInterval)
                .build()
        remoteConfig.apply {
            // Settings and defaults are applied asynchronously. fetchAndActivate then fetches
            // within the minimum interval and activates what it gets.
            setConfigSettingsAsync(configSettings)
            setDefaultsAsync(R.xml.remote_config_defaults)
            fetchAndActivate()
        }
    }

    fun setSyncable(isSyncable: Boolean) {
        syncManager?.isSyncable = isSyncable
    }

    /**
     * Deletes every stored auth token, resets the shared user to an empty User and stops the sync
     * schedule. It then turns off credential auto sign-in and signs out of Google.
     */
    fun signOut() {
        Realm.getDefaultInstance().use { realm ->
            val authTokenDao = AuthTokenDao(realm)
            authTokenDao.deleteAll()
        }
        userProvider.currentUser = User()
        syncManager?.stopSyncSchedule()
        Credentials.getClient(context).disableAutoSignIn()
        val signInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(context.getString(R.string.google_server_client_id)).build()
        GoogleSignIn.getClient(context, signInOptions).signOut()
        // Launcher shortcuts exist from API 25 (N_MR1). The three are disabled, and the given
        // message is shown if the user taps a pinned one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            shortcutManager!!.disableShortcuts(listOf("scDownloads", "scPlaylists", "scRecentVideo"), context.getString(R.string.shortcut_disabled))
        }
        if (NuggetConfig.isQa) { // clear all cookies and the SSO domain for QA
            CookieManager.getInstance().removeAllCookies { }
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE)
            val sharedPreferencesEditor: SharedPreferences.Editor = sharedPreferences.edit()
            sharedPreferencesEditor.remove("pref_sso_domain")
            sharedPreferencesEditor.apply()
        }
    }

    /**
     * Returns the saved playback position for the current user, or 0 when that user has no record
     * for the video.
     */
    fun getStartPositionForVideo(videoId: String): Int {
        Realm.getDefaultInstance().use { realm ->
            val userVideoDao = UserVideoDao(realm)
            val userVideo = userVideoDao.getByIdForUser(videoId, userProvider.currentUserId) ?: return 0
            return userVideo.position
        }
    }

    fun syncAsynchronous() {
        syncManager?.syncAsynchronous()
    }

    fun startSyncSchedule() {
        syncManager?.startSyncSchedule()
    }

    companion object {
        /**
         * In seconds; used as the remote config minimum fetch interval in production.
         */
        const val RC_CACHE_LENGTH = 3600L
        const val RC_RN_LEADERBOARD_ENABLED = "rn_leaderboard_enabled_droid"
        const val RC_GOOGLE_SIGN_IN_ENABLED = "google_sign_in_enabled"
        const val PREF_LAST_FORCED_SEED_UPDATE = "pref_last_forced_seed_update_2020_07_03"
        const val PREF_LAST_FORCED_SYNC_UPDATE = "pref_last_forced_sync_update_2020_07_15"
        @Volatile
        private var instance: NuggetManager? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from both constructing one. Storing
         * the application context keeps the singleton from holding a caller's activity.
         */
        fun getInstance(context: Context): NuggetManager {
            if (instance != null) {
                return instance as NuggetManager
            }
            synchronized(NuggetManager::class.java) {
                if (instance == null) {
                    instance = NuggetManager(context.applicationContext)
                }
            }
            return instance as NuggetManager
        }
    }

    /**
     * Runs once per process, on the first getInstance call. settingsManager is assigned here only
     * when UserProvider reports a user id above 0, and reading it before
     * setupSettingsManagerForUser runs throws UninitializedPropertyAccessException. Seeding is
     * launched last and runs in the background, so construction can return before it finishes.
     */
    init {
        googlePlayServicesNeededCheck()
        initApp()
        NuggetOkHttpClient.initialize(context, buildUserAgent())
        NuggetDb(context) // initialize the database
        userProvider.initialize()
        syncManager = SyncManager(context)
        if (userProvider.currentUserId > 0) {
            setupSettingsManagerForUser()
        }
        reSeedFromJsonFilesIfNeeded()
    }
}
