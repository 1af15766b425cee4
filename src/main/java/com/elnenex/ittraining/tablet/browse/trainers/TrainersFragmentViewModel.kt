/*
 * Keeps a list of trainer rows for the screen and rebuilds it off the main thread whenever Realm
 * reports a change to the Collection or Trainer query results. Two async queries on one default
 * Realm carry change listeners. Each change calls updateTrainerViewModels, which cancels any
 * running load, reads all trainers through TrainerDao on a separate Realm and posts those with
 * active playlists. onCleared cancels work, drops the listeners and closes the Realm. The
 * companion joins trainer names into one display string.
 */
package com.elnenex.ittraining.tablet.browse.trainers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elnenex.ittraining.tablet.dao.TrainerDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Trainer

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

class TrainersFragmentViewModel : ViewModel(), CoroutineScope {

    /**
     * Parent of every load launched from this scope, so cancelling it in onCleared also stops a
     * load in progress.
     */
    private val viewModelJob: CompletableJob = Job()

    /**
     * Loads run on the IO dispatcher, which is why results are published with postValue rather
     * than setValue.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    /**
     * Observers only ever receive trainers with at least one active playlist.
     */
    var trainerLiveData = MutableLiveData<List<TrainerViewModel>>()
        private set
    private val realm = Realm.getDefaultInstance()

    /**
     * Neither result set is read directly; they exist so a change to either one triggers a full
     * rebuild of the list.
     */
    private var collections: RealmResults<Collection> = realm.where(Collection::class.java).findAllAsync()
    private var trainers: RealmResults<Trainer> =
        realm.where(Trainer::class.java).findAllAsync()

    init {
        // These listeners fire when the async queries first load and on each later change, so the
        // first list needs no explicit call.
        collections.addChangeListener(RealmChangeListener { updateTrainerViewModels() })
        trainers.addChangeListener(RealmChangeListener { updateTrainerViewModels() })
    }

    private var trainersJob: Job? = null

    private fun updateTrainerViewModels() {
        // The previous load is cancelled so it cannot post after this one.
        trainersJob?.cancel()
        trainersJob = launch {
            try {
                // A Realm instance is tied to the thread that opened it, so the load opens its
                // own, and use closes it even if mapping throws.
                Realm.getDefaultInstance().use {
                    val trainerDao = TrainerDao(it)
                    val trainerViewModels = mutableListOf<TrainerViewModel>()

                    for (trainer in trainerDao.getAll()) {
                        val trainerViewModel = TrainerViewModel()
                        trainerViewModel.apply {
                            // For example, a trainer with 3 active playlists gets numCollections 3
                            // and is kept; one with 0 is dropped below.
                            val count = trainer.activePlaylists.size
                            trainerId = trainer.id
                            seoSlug = trainer.seoSlug
                            name = trainer.name
                            textDisplay = trainer.textDisplay ?: ""
                            numCollections = count
                        }

                        if (trainerViewModel.numCollections > 0) {
                            trainerViewModels.add(trainerViewModel)
                        }
                    }

                    // Skips posting when a newer change or onCleared cancelled this job during the
                    // loop, so a stale list never replaces a newer one.
                    if (isActive) trainerLiveData.postValue(trainerViewModels)
                }
            } catch (exception: Exception) {
                // Failures are only logged, so trainerLiveData keeps its last posted list.
                Timber.e(exception)
            }
        }
    }

    override fun onCleared() {
        viewModelJob.cancel()

        // The isValid checks keep listener removal from running on results that can no longer be
        // used.
        if (collections.isValid) {
            collections.removeAllChangeListeners()
        }

        if (trainers.isValid) {
            trainers.removeAllChangeListeners()
        }

        if (!realm.isClosed) {
            realm.close()
        }
        super.onCleared()
    }

    companion object {

        /**
         * One trainer gives the full name; several give last names joined with commas and an
         * ampersand. For example, two trainers give "A & B", three give "A, B, & C", and an empty
         * list gives an empty string.
         */
        fun formatTrainers(trainers: List<Trainer>): String = buildString {
            // Position counter is one-based
            var i = 1
            for (trainer in trainers) {
                // The size check sits inside the loop but has the same outcome for every element,
                // so one branch runs for the whole list.
                if (trainers.size > 1) {
                    append(trainer.lastName)

                    if (i == trainers.size - 1) {
                        if (trainers.size < 3) {
                            append(" & ")
                        } else {
                            append(", & ")
                        }
                    } else if (i < trainers.size - 1) {
                        append(", ")
                    }
                } else {
                    append(trainer.name)
                }
                i++
            }
        }
    }
}
