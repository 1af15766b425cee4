package com.elnenex.ittraining.tablet.access

import android.content.Context
import android.content.Intent

import com.elnenex.ittraining.tablet.api.AirtableApi
import com.elnenex.ittraining.tablet.api.LeaderboardApi
import com.elnenex.ittraining.tablet.api.MemberApi
import com.elnenex.ittraining.tablet.api.MetaDataApi
import com.elnenex.ittraining.tablet.api.PlaylistApi
import com.elnenex.ittraining.tablet.api.SyncApi
import com.elnenex.ittraining.tablet.dao.BatchDao
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.EndpointDao
import com.elnenex.ittraining.tablet.dao.ExpertiseDao
import com.elnenex.ittraining.tablet.dao.HeartbeatBatchDao
import com.elnenex.ittraining.tablet.dao.LeaderboardRecordDao
import com.elnenex.ittraining.tablet.dao.PathDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.RecentlyViewedItemDao
import com.elnenex.ittraining.tablet.dao.StatDao
import com.elnenex.ittraining.tablet.dao.TrainerDao
import com.elnenex.ittraining.tablet.dao.UserCollectionDao
import com.elnenex.ittraining.tablet.dao.UserDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.dao.VendorDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.AirtableFeedback
import com.elnenex.ittraining.tablet.model.AirtableFeedbackDetails
import com.elnenex.ittraining.tablet.model.Batch
import com.elnenex.ittraining.tablet.model.Endpoint
import com.elnenex.ittraining.tablet.model.Feedback
import com.elnenex.ittraining.tablet.model.HeartbeatBatch
import com.elnenex.ittraining.tablet.model.Leaderboard
import com.elnenex.ittraining.tablet.model.LeaderboardRecord
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.PlaylistItem
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.Subscription
import com.elnenex.ittraining.tablet.model.SubscriptionInfo
import com.elnenex.ittraining.tablet.model.UserCollection
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.toShortDate

import io.realm.Realm
import io.realm.RealmList

import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import timber.log.Timber

class SyncManager(val context: Context) {
    /**
     * Gates all three periodic jobs. While it is false they run but do no work.
     */
    @Volatile
    var isSyncable = false

    @Volatile
    private var syncExecutor: ScheduledThreadPoolExecutor? = null
    private var offlineChecks = 0
    var isOffline = false

    companion object {
        private const val SYNC_POLL_DELAY_MILLIS = 30000
        private const val SYNC_PUSH_DELAY_MILLIS = 30000
        private const val SYNC_RESULT_DELAY_MILLIS = 60000
        private const val SYNC_PUSH_OFFSET_DELAY_MILLIS = 15000
        private const val SYNC_POLL_OFFSET_DELAY_MILLIS = 30000
        private const val SYNC_RESULT_OFFSET_DELAY_MILLIS = 30000
    }

    /**
     * Reading this property has a side effect. On the first read it stores the forced-resync
     * preference key and returns true. Every later read returns false while the key stays in the
     * user preferences, so it must be read only once per sync.
     */
    private val isReSyncNeeded: Boolean
        get() {
            val settingsManager = NuggetManager.getInstance(context).settingsManager
            if (settingsManager.userSharedPreferences.contains("pref_last_forced_sync_update_2020_07_15")) {
                return false
            }
            Timber.i("SYNC MANAGER: Reset last sync date.")
            settingsManager.userSharedPreferences
                .edit()
                .putString("pref_last_forced_sync_update_2020_07_15", Date().toString())
                .apply()
            return true
        }

    fun updatePaths(force: Boolean, realm: Realm) {
        val dao = EndpointDao(realm)
        val endpoint = dao.getEndpointByUri("/app-gateway/v1/tag/path")
        // A missing endpoint row means nothing is fetched. The updated date moves to the server
        // fetch time only after every row is stored, so an exception midway leads to a refetch
        // next time.
        if (endpoint != null) {
            if (force || endpoint.isUpdateNeeded()) {
                val response = MetaDataApi().getPaths(endpoint.updated)
                if (response != null && response.isSuccess && response.data != null) {
                    val pathDao = PathDao(realm)
                    for (path in response.data) {
                        pathDao.insertOrUpdate(path)
                    }
                    dao.setUpdatedDate(endpoint, response.timeFetchedDate)
                }
            }
        }
    }

    private fun updateVendors(force: Boolean, realm: Realm) {
        val dao = EndpointDao(realm)
        val endpoint = dao.getEndpointByUri("/app-gateway/v1/tag/vendor")
        if (endpoint != null) {
            if (force || endpoint.isUpdateNeeded()) {
                val response = MetaDataApi().getVendors(endpoint.updated)
                if (response != null && response.isSuccess && response.data != null) {
                    val vendorDao = VendorDao(realm)
                    for (vendor in response.data) {
                        vendorDao.insertOrUpdate(vendor)
                    }
                    dao.setUpdatedDate(endpoint, response.timeFetchedDate)
                }
            }
        }
    }

    fun updateTrainers(force: Boolean, realm: Realm) {
        val dao = EndpointDao(realm)
        val endpoint = dao.getEndpointByUri("/app-gateway/v1/trainer/mobile")
        if (endpoint != null) {
            if (force || endpoint.isUpdateNeeded()) {
                val response = MetaDataApi().getTrainers(endpoint.updated)
                if (response != null && response.isSuccess && response.data != null) {
                    val trainerDao = TrainerDao(realm)
                    for (trainer in response.data) {
                        trainerDao.insertOrUpdate(trainer)
                    }
                    dao.setUpdatedDate(endpoint, response.timeFetchedDate)
                }
            }
        }
    }

    fun updateExpertises(force: Boolean, realm: Realm) {
        val dao = EndpointDao(realm)
        val endpoint = dao.getEndpointByUri("/app-gateway/v1/tag/expertise")
        if (endpoint != null) {
            if (force || endpoint.isUpdateNeeded()) {
                val response = MetaDataApi().getExpertises(endpoint.updated)
                if (response != null && response.isSuccess && response.data != null) {
                    val expertiseDao = ExpertiseDao(realm)
                    for (expertise in response.data) {
                        expertiseDao.insertOrUpdate(expertise)
                    }
                    dao.setUpdatedDate(endpoint, response.timeFetchedDate)
                }
            }
        }
    }

    fun updateCollections(forceUpdate: Boolean, realm: Realm) {
        val dao = EndpointDao(realm)
        val endpoint = dao.getEndpointByUri("/app-gateway/v1/collection")
        if (endpoint != null) {
            Timber.d("Sync Collection update date %s", endpoint.updated)
            if (forceUpdate || endpoint.isUpdateNeeded()) {
                val response = MetaDataApi().getCollections(endpoint.updated)
                if (response != null && response.isSuccess && response.data != null) {
                    val collectionDao = CollectionDao(realm)
                    Timber.d("Sync Collection Updated %d", response.data!!.size)
                    for (collection in response.data!!) {
                        collectionDao.insertOrUpdateAfterSync(collection)
                    }
                    Timber.d("Sync Collection server date %s", response.getTimeFetchedDate())
                    dao.setUpdatedDate(endpoint, response.getTimeFetchedDate())
                }
            }
        }
    }

    fun updateUserGroupId(realm: Realm) {
        val currentUser = UserProvider.currentUser
        // A groupId below 1 is treated as unknown and is fetched again on every sync. Whatever
        // value the server returns is stored, even if it is still below 1.
        if (currentUser.groupId < 1) {
            val groupId = MemberApi().getGroupIdForUser(currentUser.id)
            currentUser.groupId = groupId
            UserDao(realm).insertOrUpdate(currentUser)
        }
    }

    private fun updateRecentlyViewedHistory(realm: Realm) {
        val items = PlaylistApi().viewingHistoryForUser
        val userId = UserProvider.currentUserId
        val dao = RecentlyViewedItemDao(realm)
        // This is a full replacement: an empty server list leaves the user with no recently viewed
        // items.
        dao.deleteRecentlyViewedItems(userId)
        dao.insertRecentlyViewedItems(items)
        Timber.i("Updating recently viewed items")
    }

    private fun updateLeaderBoardData(force: Boolean, realm: Realm) {
        val endpointDao = EndpointDao(realm)
        val endpoint = endpointDao.getEndpointByUri("/leaderboard/v1/leaderboard/for/{metricId}")
        // A missing endpoint becomes an unmanaged one dated at the epoch. It is saved only after
        // the leaderboard has been updated.
        var foundEndpoint = endpoint ?: Endpoint("/leaderboard/v1/leaderboard/for/{metricId}")
        if (endpoint == null) {
            Timber.i("LEADERBOARD: New endpoint")
            foundEndpoint.updated = Date(0)
        }
        if (force || foundEndpoint.isUpdateNeeded()) {
            updateOverallLeaderboard(realm)
            if (foundEndpoint.isManaged) {
                endpointDao.setUpdatedDate(foundEndpoint, Date())
            } else {
                realm.executeTransaction {
                    foundEndpoint.updated = Date()
                    it.insert(foundEndpoint)
                }
            }
            Timber.i("LEADERBOARD: updating leaderboard endpoint")
        }
    }

    private fun updateCertificationPlaylists(force: Boolean, realm: Realm) {
        val endpointDao = EndpointDao(realm)
        val endpoint =
            endpointDao.getEndpointByUri("/app-gateway/v1/api/v2/playlists/certification")
        val foundEndpoint = endpoint ?: Endpoint("/app-gateway/v1/api/v2/playlists/certification")
        if (endpoint == null) {
            Timber.i("NEW ENDPOINT: Certification Playlists")
            foundEndpoint.updated = Date(0)
        }

        if (force || foundEndpoint.isUpdateNeeded()) {
            val metaDataApi = MetaDataApi()
            Timber.d(
                "Sync certification playlists update date %s",
                foundEndpoint.updated
            )
            val response = metaDataApi.getCertificationPlaylists(foundEndpoint.updated)

            if (response != null && response.isSuccessful) {
                val playlistDao = PlaylistDao(realm)
                val items = response.body()?.items ?: emptyList()
                // With no timeFetched nothing is written and the endpoint date is not advanced, so
                // the next sync fetches again. A null items list counts as empty.
                val timeFetched = response.body()?.timeFetched ?: return

                val playlists = playlistDao.parseCertificationPlaylists(items)
                playlistDao.insertOrUpdateCertificationPlaylists(playlists)
                if (foundEndpoint.isManaged) {
                    endpointDao.setUpdatedDate(foundEndpoint, Date(timeFetched))
                } else {
                    realm.executeTransaction {
                        foundEndpoint.updated = Date()
                        it.insert(foundEndpoint)
                    }
                }
                Timber.i("Certification Playlists: Updated %s", playlists.size)
            }
        }
    }

    /*
     * Replaces the user's stored leaderboard records with the overall leaderboard and,
     * if the user has a group id, the group leaderboard.
     */
    private fun updateOverallLeaderboard(realm: Realm) {
        val currentUser = UserProvider.currentUser
        val leaderboardRecordDao = LeaderboardRecordDao(realm)
        val leaderboards = ArrayList<LeaderboardRecord>()
        leaderboards.addAll(LeaderboardApi().getLeaderBoard())
        if (currentUser.groupId > 0) {
            leaderboards.addAll(LeaderboardApi().getLeaderBoard(currentUser.groupId.toString()))
        }
        // Both leaderboards are fetched before the old records are deleted, so an exception during
        // a fetch leaves the stored records untouched.
        leaderboardRecordDao.deleteLeaderboardRecords(currentUser.id)
        leaderboardRecordDao.insertLeaderboardRecords(leaderboards)
    }

    fun syncAsynchronous() {
        // We want to make sure we execute this on a different thread so we don't block
        // the main UI thread
        Thread {
            // A forced sync fetches every endpoint regardless of isUpdateNeeded.
            sync(true)
            // The periodic jobs start only after the first forced sync finishes. Repeat calls are
            // ignored while an executor is running.
            startSyncSchedule()
        }.start()
    }

    private fun sync(isForceSync: Boolean) {
        // A sync already in progress makes this call a no-op. The start and complete broadcasts
        // bracket the whole run.
        synchronized(this) {
            if (isSyncing) {
                return
            }
            isSyncing = true
        }
        try {
            val startIntent = Intent("com.elnenex.ittraining.tablet.action_start")
            context.sendBroadcast(startIntent)
            Realm.getDefaultInstance().use { realm ->
                //check if the main database needs updating
                updatePaths(isForceSync, realm)
                updateVendors(isForceSync, realm)
                updateTrainers(isForceSync, realm)
                updateExpertises(isForceSync, realm)
                updateCollections(isForceSync, realm)
                // Must run before the leaderboard update, which fetches the group leaderboard only
                // when groupId is positive.
                updateUserGroupId(realm)
                updateLeaderBoardData(isForceSync, realm)
                updateCertificationPlaylists(isForceSync, realm)
                val nuggetManager = NuggetManager.getInstance(context)
                // Date(-1) asks the poll for everything since before the epoch. This happens once per
                // preference set, when the forced-resync key was not yet present.
                val lastSyncDate = if (isReSyncNeeded) {
                    Date(-1)
                } else {
                    Date(nuggetManager.settingsManager.lastSync)
                }
                val serverDate = syncPoll(isForceSync, realm, lastSyncDate)
                // syncPoll returns the start date unchanged when there is no user or no response.
                // After a forced resync that stored value is -1, so the next poll still starts from
                // the beginning.
                nuggetManager.settingsManager.lastSync = serverDate

                updateRecentlyViewedHistory(realm)

            }
            val completeIntent = Intent("com.elnenex.ittraining.tablet.action_complete")
            context.sendBroadcast(completeIntent)
        } finally {
            isSyncing = false
        }
    }

    @Volatile
    var isSyncing = false
        private set

    private fun syncPush() {
        // PUSH the changes that we have made locally; the status of the push is
        // checked later in syncResult.
        checkForOfflineStatus()
        val user = UserProvider.currentUser
        // An id of 0 means no signed-in user. Returning here avoids opening a Realm instance.
        if (user.id == 0L) {
            // We don't have a user (possibly a signOut) so we will just return and
            // wait for the user to sync.  We do this here so we try to avoid creating new
            // realm instances
            return
        }
        Realm.getDefaultInstance().use { realm ->
            realm.refresh()
            // dao for the Batches
            val batchDao = BatchDao(realm)
            // dao for the HeartbeatBatches that make up the batches
            val heartbeatBatchDao = HeartbeatBatchDao(realm)

            // create a new Batch
            val batch = Batch()
            val heartbeatBatchList = heartbeatBatchDao.getUnsyncedForUser(user.id)
            batch.heartbeatBatches = heartbeatBatchList
            if (!batch.isEmpty) {
                try {
                    // We want to take our Batch and get the json representation of it so we can
                    // send it in the SyncPush
                    val json = batch.toJsonString()
                    Timber.d("Batch pushing batch %s", json)
                    // We are going to create the API
                    val syncApi = SyncApi()
                    // we are going to make our API call using our json
                    val syncPushResponse = syncApi.syncPush(json)
                    // we will assume null is bad we didn't work

                    if (syncPushResponse?.batch != null) {
                        // We got a response and we need to save the batch id for future
                        // checking, then mark the related HeartbeatBatches as synced
                        batch.serverId = syncPushResponse.batch
                        Timber.d("Batch pushing batch got id %s", batch.serverId)
                        //associate with user
                        batch.userId = user.id
                        batchDao.insertOrUpdate(batch)
                        for (hb in heartbeatBatchList) {
                            heartbeatBatchDao.updateHeartbeatBatch(hb, true)
                        }
                    }
                } catch (e: UnsupportedEncodingException) {
                    Timber.tag("crashlytics_tag").e(e)
                }
            }
            // Feedback is pushed on every run, even when there were no heartbeat batches to send.
            pushUnSyncedFeedback(realm)
        }
    }

    fun syncPoll(isForceSync: Boolean, realm: Realm, lastSync: Date): Long {
        // POLL the server and get anything that has been updated and then update our database
        // with anything that we have been given by the server
        checkForOfflineStatus()
        val currentUser = UserProvider.currentUser
        if (currentUser.id == 0L) {
            // We don't have a user (possibly a signOut) so we will just return and
            // wait for the user to sync.  We do this here so we try to avoid creating new
            // realm instances
            return lastSync.time
        }
        // Without a response the start date is returned, so the stored last-sync time does not
        // advance.
        val response = SyncApi().syncPoll(lastSync, isForceSync)
            ?: return lastSync.time
        val collectionDao = UserCollectionDao(realm)
        val userVideoDao = UserVideoDao(realm)
        val videoDao = VideoDao(realm)
        for (item in response.objects) {
            if (item is UserCollection) {
                // Get the last watched video, this is used to determine where to play a Course
                val video =
                    collectionDao.getLastWatchedVideo(item.collectionId, currentUser.id)
                // The id combines user and collection, so each user gets a separate row per
                // collection. The last watched video is read before this row is overwritten.
                item.setId(currentUser.id, item.collectionId)
                item.userId = currentUser.id
                item.lastViewedVideoId = video?.videoId
                collectionDao.insertOrUpdate(item)
            }
            if (item is UserVideo) {
                item.setId(currentUser.id, item.videoId)
                item.userId = currentUser.id
                userVideoDao.insertOrUpdate(item)
            }
            if (item is Stat) {
                // Stats with no watched seconds are ignored. validatedMinutes is carried over from
                // the stored stat, which Leaderboard items set.
                if (item.totalSecondsWatched > 0) {
                    val statDao = StatDao(realm)
                    val previousStat = statDao.getForUser(currentUser.id)
                    if (previousStat != null) {
                        item.validatedMinutes = previousStat.validatedMinutes
                    }
                    item.userId = currentUser.id
                    statDao.insertOrUpdate(item)
                }
            }
            if (item is Leaderboard) {
                if (item.validatedMinutesInSeconds > 0) {
                    val statDao = StatDao(realm)
                    val stat = statDao.getForUser(currentUser.id)
                    if (stat != null) {
                        // Integer division: 150 seconds gives 2 minutes.
                        val newValidatedMinutes = item.validatedMinutesInSeconds / 60
                        realm.executeTransaction { stat.validatedMinutes = newValidatedMinutes }
                    } else {
                        val newStat = Stat()
                        newStat.validatedMinutes = item.validatedMinutesInSeconds / 60
                        newStat.userId = currentUser.id
                        statDao.insertOrUpdate(newStat)
                    }
                }
            }
            if (item is Subscription) {
                // User type
                currentUser.userType = item.type
                currentUser.streamingAccess = item.streamingAccess
                currentUser.isStreamingSubscriptionActive = item.isStreamingSubscriptionActive
                val userDao = UserDao(realm)
                userDao.insertOrUpdate(currentUser)
            }
            if (item is SubscriptionInfo) {
                realm.executeTransaction { it.insertOrUpdate(item) }
            }
            if (item is Playlist) {
                // This will hydrate the playlist items titles
                val playlistDao = PlaylistDao(realm)
                val playlistItems = RealmList<PlaylistItem>()
                item.userId = currentUser.id
                // isDeleted is taken from the server's deletedAt before a certification playlist
                // copies deletedAt from the stored copy.
                item.isDeleted = item.deletedAt != null

                // Update previous playlist values
                val previousPlaylist = playlistDao.getById(item.id)
                previousPlaylist?.let { prevPlaylist ->
                    // The server copy has no last played video; the stored one is kept.
                    item.lastPlayedVideoId = prevPlaylist.lastPlayedVideoId
                    // Remove all the previous items
                    realm.executeTransaction {
                        // Old items are deleted from the database first so that items missing from
                        // the new list do not linger.
                        prevPlaylist.playlistItems.deleteAllFromRealm()
                    }

                    // Certification playlists keep these fields from the stored copy. state is
                    // kept only when the stored value is non-null.
                    if (item.type == "certification") {
                        item.isPublished = prevPlaylist.isPublished
                        item.isArchived = prevPlaylist.isArchived
                        item.releaseDate = prevPlaylist.releaseDate
                        item.createdAt = prevPlaylist.createdAt
                        item.deletedAt = prevPlaylist.deletedAt
                        prevPlaylist.state?.let { item.state = it }
                    }
                }

                for (playlistItem in item.playlistItems) {
                    val video = videoDao.getById(playlistItem.videoIdLegacy)
                    // Items whose video is not in the local database are dropped. The rest take
                    // their title from the local video.
                    if (video != null) {
                        playlistItem?.title = video.title
                        playlistItems.add(playlistItem)
                    }
                }
                item.playlistItems = playlistItems
                playlistDao.insertOrUpdate(item)
            }
        }
        return response.timeFetched.time
    }

    private fun checkForOfflineStatus() {
        if (Utils.isConnected(context)) {
            offlineChecks = 0
            val intent = Intent("com.elnenex.ittraining.tablet.action_online")
            context.sendBroadcast(intent)
        } else {
            // A single failed check is not treated as offline. The offline broadcast and isOffline
            // begin on the second consecutive failure, and any success resets the count. Both push
            // and poll add to this count.
            offlineChecks++
            if (offlineChecks > 1) {
                // user is possibly offline
                val intent = Intent("com.elnenex.ittraining.tablet.action_offline")
                context.sendBroadcast(intent)
            }
        }
        isOffline = offlineChecks > 1
    }

    /**
     * This function scans the local Realm database for unsynced feedback entries and then
     * pushes them up into Airtable. If the operation succeeds, the variable 'isSynced' is set to true.
     */
    private fun pushUnSyncedFeedback(realm: Realm) {
        val feedbackAll = realm.where(
            Feedback::class.java
        ).equalTo("isSynced", false).findAll()
        for (individualFeedback in feedbackAll) {
            val feedbackDetails = AirtableFeedbackDetails()
            feedbackDetails.feedback = individualFeedback.feedback
            // For example: "MemberId: 42 - <device details> - Submitted: <short date>".
            feedbackDetails.otherDetails = "MemberId: " + individualFeedback.userId + " - " +
                    individualFeedback.deviceDetails + " - Submitted: " +
                    individualFeedback.createdAt.toShortDate()

            val airtableFeedback = AirtableFeedback()
            airtableFeedback.fields = (feedbackDetails)
            val feedbackResponse = AirtableApi().postFeedback(airtableFeedback)
            // Only a successful response marks the feedback as synced. Failed entries are retried
            // on the next push.
            if (feedbackResponse != null) {
                if (feedbackResponse.isSuccessful) {
                    realm.executeTransaction { individualFeedback.isSynced = (true) }
                }
            }
            Timber.i("AIRTABLE: " + feedbackResponse?.code())
        }
    }

    private fun syncResult(batch: Batch) {
        // Based on the Batch that is passed in we will be calling SyncResult so we can get a list
        // of HeartBeats that were received by the server so we know what to delete
        val syncApi = SyncApi()
        val response = syncApi.syncResult(batch.serverId!!)
        Timber.d("Batch check result batch got id %s", batch.serverId)
        Realm.getDefaultInstance().use { realm ->
            realm.refresh()
            // get our dao for the HeartbeatBatches
            val dao = HeartbeatBatchDao(realm)
            // A null or empty result leaves every heartbeat batch in place, and the check still
            // counts as one retry below.
            if (response != null && response.batchResults.isNotEmpty()) {
                // We got a response from the server so we are going to process it and remove the
                // HeartbeatBatches that have been accounted for
                // loop through our HeartbeatBatches to process them
                var i = 0
                // Create a list of Heartbeats that still need to be processed because
                // either they failed or were not given results at this time
                val heartbeatBatchList = batch.heartbeatBatches
                val heartbeatBatches = RealmList<HeartbeatBatch>()
                for (heartbeatBatch in heartbeatBatchList) {
                    // Results are matched to heartbeat batches by position: result i belongs to
                    // the i-th heartbeat batch. Heartbeat batches without a result are kept for a
                    // later check.
                    val batchResult = response.batchResults.getOrNull(i)
                    if (batchResult != null && batchResult.statusCode in 200..299) {
                        // if the status code is >= 200 AND < 300 we had a positive result
                        // so delete the HeartbeatBatch
                        dao.delete(heartbeatBatch)
                    } else {
                        // the HeartbeatBatch had a bad result so let's add it to the list
                        // so we can process it again
                        heartbeatBatches.add(heartbeatBatch)
                    }
                    i++
                }
                // set the remaining HeartbeatBatches
                batch.heartbeatBatches = heartbeatBatches
            }
            //check if we need to retry or if we are good
            val batchDao = BatchDao(realm)
            // A batch is given up on when nothing is left or at the first check that finds
            // retryCount above 3. Starting from 0, that is the fifth unresolved check, about four
            // minutes after the first at the 60-second interval. Its leftover heartbeat batches
            // are marked unsynced so a later push re-sends them in a new batch.
            if (batch.isEmpty || batch.retryCount > Batch.MAX_RETRY_COUNT) {
                for (hb in batch.heartbeatBatches) {
                    dao.updateHeartbeatBatch(hb, false)
                }
                batchDao.deleteBatch(batch)
            } else {
                // increase retry count and save
                batch.retryCount = batch.retryCount + 1
                batchDao.insertOrUpdate(batch)
            }
        }
    }

    fun startSyncSchedule() {
        // True only when an executor exists and is not shut down. A null executor gives null,
        // which is not false, so a new one is created.
        if (syncExecutor?.isShutdown == false) {
            return
        }
        // Three threads, one per periodic job, so a slow push, poll or result check does not hold
        // up the other two.
        syncExecutor = ScheduledThreadPoolExecutor(3)
        syncExecutor?.run {
            // Set up a runnable so we can manage our different sync functions, we use
            // offset delays so we don't try to do them all at the same time
            val syncPushRunnable = {
                Timber.d(
                    "Test calling SyncPush %s --  %s",
                    System.currentTimeMillis(),
                    isSyncable
                )
                if (isSyncable) {
                    try {
                        syncPush()
                    } catch (e: Exception) {
                        Timber.tag("crashlytics_tag")
                            .e(
                                e,
                                "Test calling SyncPush failed %s --  %s",
                                System.currentTimeMillis(),
                                e
                            )
                    }
                }
            }
            val syncPollRunnable = {
                Timber.d(
                    "Test calling SyncPoll %s -- %s",
                    System.currentTimeMillis(),
                    isSyncable
                )

                // Start with Sync'n data
                if (isSyncable) {
                    // Periodic syncs are not forced, so endpoints are fetched only when
                    // isUpdateNeeded says so.
                    try {
                        sync(false)
                    } catch (e: Exception) {
                        Timber.tag("crashlytics_tag")
                            .e(
                                e,
                                "Test calling SyncPoll failed %s --  %s",
                                System.currentTimeMillis(),
                                e
                            )
                    }
                }
            }
            val syncResultRunnable: Runnable = object : Runnable {
                override fun run() {
                    // Check to see if this service is being allowed to run so we don't try to process
                    // calls on a user that is no longer valid
                    Timber.d(
                        "Test calling SyncResult %s -- %s",
                        System.currentTimeMillis(),
                        isSyncable
                    )
                    if (isSyncable) {
                        try {
                            Realm.getDefaultInstance().use { realm ->
                                // See if we have batches to check with the server, if not
                                // we will allow our new thread to say alive until the next
                                // time the runnable is called
                                val batchDao = BatchDao(realm)
                                // Unmanaged copies let syncResult change heartbeatBatches and
                                // retryCount outside a transaction before saving them back with
                                // insertOrUpdate.
                                val batchList =
                                    batchDao.getUnManagedForUser(UserProvider.currentUserId)
                                Timber.d(
                                    "Test calling batches size: %s",
                                    batchList.size
                                )
                                for (batch in batchList) {
                                    syncResult(batch)
                                }
                            }
                        } catch (e: Exception) {
                            Timber.tag("crashlytics_tag")
                                .e(
                                    e,
                                    "Test calling SyncResult failed %s --  %s",
                                    System.currentTimeMillis(),
                                    e
                                )
                        }
                    }
                }
            }
            // With fixed delay, each wait starts when the previous run ends. If a run throws, the
            // executor cancels all later runs of that task, which is why push, poll and result
            // catch every exception. Push first runs at 15 s and then every 30 s, poll at 30 s then
            // every 30 s, and result at 30 s then every 60 s.
            scheduleWithFixedDelay(
                Runnable(syncPushRunnable), SYNC_PUSH_OFFSET_DELAY_MILLIS.toLong(),
                SYNC_PUSH_DELAY_MILLIS.toLong(), TimeUnit.MILLISECONDS
            )
            scheduleWithFixedDelay(
                Runnable(syncPollRunnable), SYNC_POLL_OFFSET_DELAY_MILLIS.toLong(),
                SYNC_POLL_DELAY_MILLIS.toLong(), TimeUnit.MILLISECONDS
            )
            scheduleWithFixedDelay(
                syncResultRunnable, SYNC_RESULT_OFFSET_DELAY_MILLIS.toLong(),
                SYNC_RESULT_DELAY_MILLIS.toLong(), TimeUnit.MILLISECONDS
            )
        }
    }

    fun stopSyncSchedule() {
        // shutdownNow interrupts running jobs and drops pending ones. Clearing the field lets
        // startSyncSchedule build a fresh executor.
        syncExecutor?.shutdownNow()
        syncExecutor = null
    }
}
