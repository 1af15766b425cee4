/*
 * Loads the expertise names for a category and id into LiveData, repeating the load on an IO
 * coroutine whenever stored Expertise data changes. initialize must be called first, because it
 * registers the change listener on an async query held through this view model's own Realm. Each
 * new load cancels the one before it. onCleared cancels all work, removes the listeners and closes
 * that Realm.
 */
package com.elnenex.ittraining.tablet.browse.collections

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elnenex.ittraining.tablet.dao.ExpertiseDao
import com.elnenex.ittraining.tablet.model.Expertise
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlin.coroutines.CoroutineContext
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class ExpertisesFragmentViewModel : ViewModel(), CoroutineScope {

    private val viewModelJob = Job()
    private val realm = Realm.getDefaultInstance()
    private lateinit var realmExpertises: RealmResults<Expertise>
    val expertiseLiveData = MutableLiveData<List<String>>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    fun initialize(categoryId: Int?, dataId: String?) {
        // The query's results are never read here; they only trigger a reload whenever Expertise
        // data changes.
        realmExpertises = realm.where(Expertise::class.java).findAllAsync()
        realmExpertises.addChangeListener(RealmChangeListener {
            updateExpertisesLiveData(categoryId, dataId)
        })
    }

    private var expertisesJob: Job? = null

    private fun updateExpertisesLiveData(categoryId: Int?, dataId: String?) {
        if (categoryId != null && dataId != null) {
            // The previous load is cancelled so it cannot post after this one.
            expertisesJob?.cancel()
            expertisesJob = launch {
                try {
                    // A separate Realm is opened on the IO thread and closed by use, because Realm
                    // instances are confined to their thread.
                    Realm.getDefaultInstance().use { realm ->
                        val expertises = ExpertiseDao(realm).getExpertisesByCategory(categoryId, dataId)
                        val expertisesList = arrayListOf<String>()
                        // The list always starts with "All", so two expertises yield three
                        // entries.
                        expertisesList.add("All")
                        for (expertise in expertises) {
                            expertisesList.add(expertise.display)
                        }
                        // Skips posting if a newer load or onCleared has cancelled this job.
                        if (isActive) expertiseLiveData.postValue(expertisesList)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    override fun onCleared() {
        viewModelJob.cancel()
        if (realmExpertises.isValid) {
            realmExpertises.removeAllChangeListeners()
        }
        if (!realm.isClosed) {
            realm.close()
        }
        super.onCleared()
    }

}
