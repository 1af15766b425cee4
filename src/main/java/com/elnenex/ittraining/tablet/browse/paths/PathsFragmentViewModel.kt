/*
 * Builds the list of paths for display and republishes it whenever the Realm Collection data
 * changes. The constructor opens a Realm on the creating thread and starts an async query whose
 * change listener drives each reload. Each reload runs on the IO dispatcher under viewModelJob,
 * reads paths through its own Realm and posts the result to pathLiveData. onCleared cancels the
 * job before removing listeners and closing the Realm.
 */
package com.elnenex.ittraining.tablet.browse.paths

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elnenex.ittraining.tablet.dao.PathDao
import com.elnenex.ittraining.tablet.model.Collection

import io.realm.Realm
import io.realm.RealmResults

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

class PathsFragmentViewModel : ViewModel(), CoroutineScope {
	private val viewModelJob: CompletableJob = Job()
	override val coroutineContext: CoroutineContext
		get() = Dispatchers.IO + viewModelJob

	val pathLiveData: MutableLiveData<List<PathViewModel>> = MutableLiveData()
	private val realm: Realm = Realm.getDefaultInstance()
	private lateinit var collections: RealmResults<Collection>

	init {
		collections = realm
			.where(Collection::class.java)
			.findAllAsync()
		// Each change restarts the load, so only the newest launched job is kept in pathsJob.
		collections.addChangeListener {
			// The previous load is cancelled so it cannot post after this one.
			_ -> pathsJob?.cancel()
			pathsJob = updatePathViewModels()
		}
	}

	private var pathsJob: Job? = null

	/**
	 * Updates the path view models with the latest path data.
	 */
	private fun updatePathViewModels() = launch {
		try {
			// A separate Realm is opened here because Realm instances are confined to their
			// thread, and this code runs on an IO thread.
			Realm.getDefaultInstance().use { realm ->
				val pathViewModels: MutableList<PathViewModel> = mutableListOf()
				PathDao(realm)
					.getAll(true)
					.forEach { path ->
						val pathViewModel = PathViewModel()
						val numCollections = path.activePlaylists.size

						try {
							pathViewModel.display = path.display
							pathViewModel.pathId = path.id
							pathViewModel.shortDescription = path.shortDescription
							pathViewModel.seoSlug = path.seoSlug
								pathViewModel.numCollections = numCollections

							// Paths with no active playlists, such as a count of 0, are left out
							// of the list.
							if (numCollections > 0) {
								pathViewModels.add(pathViewModel)
							}
						} catch (e: Exception) {
							Timber.e("Path has nulls...skipping")
						}
					}

				// A load cancelled by a newer change skips the post; postValue is needed off the
				// main thread.
				if (isActive) pathLiveData.postValue(pathViewModels)
			}
		} catch (e: Exception) {
			Timber.e(e)
		}
	}

	override fun onCleared() {
		// The job is cancelled first so that no running load posts after the view model is
		// cleared.
		viewModelJob.cancel()

		if (collections.isValid) {
			collections.removeAllChangeListeners()
		}

		if (!realm.isClosed) {
			realm.close()
		}
		super.onCleared()
	}
}
