/*
 * Builds the list of playlist cards for one category and id, and publishes it through
 * collectionsLiveData. Once initialize runs, an async Realm query on Collection serves only as a
 * change signal. Each time it fires, updateCollectionLiveData cancels the previous background job
 * and starts a new one on the IO dispatcher. That job reads playlists through its own Realm, maps
 * them with buildCertPlaylistViewModel, sorts them newest first and posts the result. onCleared
 * cancels the jobs, removes the listener and closes the UI-side Realm.
 */
package com.elnenex.ittraining.tablet.browse.collections

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragmentViewModel
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.util.toSpanned

import io.realm.Realm
import io.realm.RealmResults

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

class CollectionsFragmentViewModel : ViewModel(), CoroutineScope {
    /**
     * Parent of every coroutine launched here, so cancelling it in onCleared stops them all.
     */
    private val viewModelJob: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    /**
     * Assigned only in initialize; the results are never read, only listened to.
     */
    private lateinit var collections: RealmResults<Collection>
    /**
     * Realm opened when the view model is built; it owns the async query and is closed in
     * onCleared.
     */
    private val realm = Realm.getDefaultInstance()
    /**
     * Guards against a second listener on repeated calls; the category and id from the first call
     * stay captured, and later values are ignored.
     */
    private var initialized = false
    private var collectionsViewModelJob: Job? = null
    val collectionsLiveData = MutableLiveData<MutableList<ContentCollectionViewModel>>()

    var constraint: CharSequence? = null

    fun initialize(category: Int?, id: String?) {
        if (!initialized) {
            collections = realm.where(Collection::class.java).findAllAsync()
            collections.addChangeListener { _ ->
                updateCollectionLiveData(category, id)
            }

            initialized = true
        }
    }

    private fun updateCollectionLiveData(category: Int?, id: String?) {
        // If either argument is null nothing is posted, and the LiveData keeps its previous value.
        if (category != null && id != null) {
            // Only the most recent job is kept here. The previous one is cancelled so it cannot post.
            collectionsViewModelJob?.cancel()
            collectionsViewModelJob = launch {
                val contentItemList = mutableListOf<ContentCollectionViewModel>()
                try {
                    // Realm instances are tied to their thread, so the IO coroutine opens its own,
                    // and use closes it.
                    Realm.getDefaultInstance().use { backgroundRealm ->
                        val playlists =
                            PlaylistDao(backgroundRealm).getPlaylistsForCategory(category, id)

                        // A null playlist result posts nothing.
                        playlists?.let {
                            contentItemList.addAll(buildCertPlaylistViewModel(it, backgroundRealm))
                            // Cancellation is cooperative, so a superseded job could still reach
                            // this line; the check stops it posting a stale list. For example,
                            // release dates from 2020 and 2022 are posted with 2022 first.
                            if (isActive) collectionsLiveData.postValue(contentItemList.sortedByDescending { it.releaseDate }
                                .toMutableList())
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only logged, and the LiveData is left unchanged.
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Maps each non-empty playlist to a playlist-type card, using the given background Realm for
     * progress lookups.
     */
    private fun buildCertPlaylistViewModel(
        playlists: List<Playlist>,
        backgroundRealm: Realm
    ): List<ContentCollectionViewModel> {
        val userVideoDao = UserVideoDao(backgroundRealm)
        val currentUserId = UserProvider.currentUserId

        val contentItemList = mutableListOf<ContentCollectionViewModel>()
        playlists.forEach { playlist ->
            if (playlist.playlistItems.size > 0) {
                contentItemList.add(
                    ContentCollectionViewModel().apply {
                        contentId = playlist.id
                        contentType = ContentCollectionViewModel.CONTENT_TYPE_PLAYLIST
                        title = playlist.name
                        state = playlist.state ?: ""
                        description =
                            playlist.description?.take(400)?.toSpanned()?.toString() ?: ""
                        // A missing date becomes the current time, so such playlists sort at or
                        // near the top.
                        releaseDate = playlist.releaseDate ?: Date()
                        isNew = playlist.isNew
                        difficulty = playlist.level ?: ""
                        totalSeconds = playlist.duration

                        // Trainers from all of the playlist's collections are merged and
                        // deduplicated before formatting.
                        trainers = TrainersFragmentViewModel.formatTrainers(playlist.collections
                            .map { it.trainers.map { t -> t } }
                            .flatten()
                            .distinct())
                        vendors = playlist.collections.map { it.vendors.map { v -> v.display } }
                            .flatten()
                            .distinct()
                            .toMutableList()

                        progress =
                            userVideoDao.getPlaylistProgressForUser(playlist, currentUserId)
                        totalNumVideos = playlist.playlistItems.size
                    }
                )
            }
        }

        return contentItemList
    }

    override fun onCleared() {
        collectionsViewModelJob?.also {
            if (it.isActive) it.cancel()
        }

        collections.let {
            // Listeners are removed only while the results are still valid.
            if (it.isValid) it.removeAllChangeListeners()
        }

        realm.let {
            if (!it.isClosed) it.close()
        }

        viewModelJob.cancel()

        super.onCleared()
    }
}
