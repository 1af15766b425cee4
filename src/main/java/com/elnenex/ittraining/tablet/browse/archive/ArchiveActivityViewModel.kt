/*
 * Builds the archived-collection rows for ArchiveActivity and republishes them whenever archived
 * collections change in Realm. initialize starts an async query on the view model's own Realm and
 * registers a change listener. Each change launches an IO coroutine that opens a separate Realm
 * and loads archived collections, searched by query when one was given. It maps each collection to
 * an ArchivedCollectionViewModel and posts the list to archiveLiveData. onCleared cancels pending
 * work, removes listeners and closes the Realm.
 */
package com.elnenex.ittraining.tablet.browse.archive

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragmentViewModel
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.UserCollectionDao
import com.elnenex.ittraining.tablet.model.Collection
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class ArchiveActivityViewModel : ViewModel(), CoroutineScope {

    /**
     * Parent of every coroutine launched here. Cancelling it in onCleared stops any load still
     * running.
     */
    private val viewModelJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    private var archiveViewModelJob: Job? = null
    /**
     * Opened when the view model is created and closed in onCleared. The async query and its
     * listener belong to this instance.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private lateinit var collections: RealmResults<Collection>

    var archiveLiveData: MutableLiveData<List<ArchivedCollectionViewModel>> = MutableLiveData()
        private set

    fun initialize(query: String?) {
        // The results serve only as a change trigger; the rows are reloaded through the DAOs.
        // Realm also calls the listener when the async query first completes, which produces the
        // initial list.
        collections = realm.where(Collection::class.java).equalTo("mIsArchived", true).findAllAsync()
        collections.addChangeListener(RealmChangeListener {
            updateArchivedCollectionsLiveData(query)
        })

    }

    private fun updateArchivedCollectionsLiveData(query: String?) {

        // Each change cancels the previous job and launches a new one, and the field keeps only
        // the most recent one for cancellation.
        archiveViewModelJob?.cancel()
        archiveViewModelJob = launch {
            val bundles: MutableList<ArchivedCollectionViewModel> = ArrayList()

            try {
                // Realm objects cannot cross threads, so this IO coroutine opens its own instance.
                // use closes it when the block ends, including on exception.
                Realm.getDefaultInstance().use { realm ->
                    val collectionDao = CollectionDao(realm)
                    val userCollectionDao = UserCollectionDao(realm)
                    val theCollections: List<Collection> = if (query != null) {
                        collectionDao.searchArchived(query)
                    } else {
                        collectionDao.getArchived()
                    }

                    for (collection in theCollections) {
                        val archivedCollectionViewModel = ArchivedCollectionViewModel()
                        archivedCollectionViewModel.collectionId = collection.id
                        archivedCollectionViewModel.releaseDate = collection.releaseDate
                        archivedCollectionViewModel.title = collection.title
                        archivedCollectionViewModel.trainers = TrainersFragmentViewModel.formatTrainers(collection.trainers)
                        val userCollection = userCollectionDao.getByCollectionIdForUser(collection.id, UserProvider.currentUserId)

                        // The resume target is the user's last viewed video when there is one.
                        // Otherwise it is the collection's first watchable video; with no user
                        // record, for example, firstWatchableVideo.id is used.
                        var videoId = userCollection?.lastViewedVideoId
                        if (userCollection == null || videoId == null) {
                            videoId = collection.firstWatchableVideo.id
                        }
                        archivedCollectionViewModel.firstWatchableVideoId = videoId

                        // progress is set only when the user has a record for this collection;
                        // otherwise it keeps its default.
                        userCollection?.let {
                            archivedCollectionViewModel.progress = it.percentComplete
                        }

                        bundles.add(archivedCollectionViewModel)
                    }

                    // Set data to live data
                    if (isActive) {
                        // A job cancelled by a newer change skips posting, so a stale list cannot
                        // overwrite a newer one. postValue is used because this runs off the main
                        // thread.
                        archiveLiveData.postValue(bundles)
                    }
                }
            } catch (e: Exception) {
                // On failure nothing is posted, and the activity keeps showing its previous list
                // or the progress bar.
                Timber.e(e)
            }

        }
    }

    override fun onCleared() {
        val archiveJob = archiveViewModelJob
        if (archiveJob != null && archiveJob.isActive) {
            archiveJob.cancel()
        }

        // Listeners are removed while realm is still open, before the close below.
        if (collections.isValid) {
            collections.removeAllChangeListeners()
        }
        if (!realm.isClosed) {
            realm.close()
        }

        // Cancelling the parent job also stops any child launched before archiveViewModelJob was
        // reassigned.
        viewModelJob.cancel()

        super.onCleared()
    }
}
