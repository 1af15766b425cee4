package com.elnenex.ittraining.tablet.access

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.dao.BatchDao
import com.elnenex.ittraining.tablet.dao.HeartbeatBatchDao
import com.elnenex.ittraining.tablet.model.Batch
import com.elnenex.ittraining.tablet.model.HeartbeatBatch
import com.elnenex.ittraining.tablet.model.User
import io.realm.Realm
import io.realm.RealmModel
import org.robolectric.Shadows.shadowOf
import java.util.Date

// What the tests of this folder share: the app's sync jobs as its schedule runs them, and a
// connection that can be taken away.

internal val manager: NuggetManager get() = NuggetManager.getInstance(TestApp.context)

internal val syncManager: SyncManager
    get() = NuggetManager::class.java.getDeclaredField("syncManager").run { isAccessible = true; get(manager) as SyncManager }

/** A member signed in and synced the way the sign-in screen leaves them. */
internal fun signInAndSync(): User {
    val user = TestApp.signIn()
    manager.setupSettingsManagerForUser()
    sync()
    return user
}

/** NuggetManager.syncAsynchronous, until the sync has sent its complete broadcast and ended. */
internal fun sync() {
    val done = broadcasts("action_complete")
    manager.syncAsynchronous()
    TestApp.waitUntil { broadcasts("action_complete") > done && !manager.isSyncing() }
}

/** How many broadcasts of com.elnenex.ittraining.tablet.<action> were sent. */
internal fun broadcasts(action: String) =
    shadowOf(TestApp.context).broadcastIntents.toList().count { it.action == "com.elnenex.ittraining.tablet.$action" }

/** The scheduled sync job, run every 30 s while a screen is shown: not forced. */
internal fun scheduledSync() = syncManager.javaClass.getDeclaredMethod("sync", Boolean::class.java).run { isAccessible = true; invoke(syncManager, false) }

/** The scheduled push job, run every 30 s while a screen is shown. */
internal fun push() = syncManager.javaClass.getDeclaredMethod("syncPush").run { isAccessible = true; invoke(syncManager) }

/** The scheduled result job, run every 60 s: each of the member's pushed batches is checked. */
internal fun checkResults() {
    val check = syncManager.javaClass.getDeclaredMethod("syncResult", Batch::class.java).apply { isAccessible = true }
    Realm.getDefaultInstance().use { BatchDao(it).getUnManagedForUser(UserProvider.currentUserId) }.forEach { check.invoke(syncManager, it) }
}

/** Stores a finished heartbeat batch as the video licence manager does at the end of playback. */
internal fun watched(videoId: String, collectionId: String, positions: String) = HeartbeatBatch().apply {
    userId = UserProvider.currentUserId
    nrnId = collectionId
    this.videoId = videoId
    startDate = Date(System.currentTimeMillis() - 60_000)
    endDate = Date()
    this.positions = positions
    Realm.getDefaultInstance().use { HeartbeatBatchDao(it).insertOrUpdate(this) }
}

internal fun <T : RealmModel> rows(type: Class<T>): List<T> = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(type).findAll()) }

private val connectivity get() = TestApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
private var network: NetworkInfo? = null

internal fun goOffline() {
    network = connectivity.activeNetworkInfo
    shadowOf(connectivity).setActiveNetworkInfo(null)
}

internal fun goOnline() = shadowOf(connectivity).setActiveNetworkInfo(network)
