/*
 * Provides the recent-videos list as LiveData and reloads it on a background thread whenever the
 * user's recently viewed items change. A Realm query on the calling thread carries a change
 * listener. Each change, and construction itself, calls updateRecentVideosLiveData, which cancels
 * any earlier load and builds a new list with its own Realm. onCleared detaches the listener,
 * closes the Realm and cancels all loads.
 */
package com.elnenex.ittraining.tablet.training

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.RecentlyViewedItem

import io.realm.Realm
import io.realm.RealmResults

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class RecentVideosFragmentViewModel(application: Application) : AndroidViewModel(application),
        CoroutineScope {

    private val viewModelJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    var recentVideosLiveData = MutableLiveData<List<RecentVideoViewModel>>()
        private set

    /**
     * Kept as a field so its change listener stays attached until onCleared.
     */
    private val recentlyViewedItems: RealmResults<RecentlyViewedItem>
    private val userId = UserProvider.currentUserId
    private val realm: Realm =
            Realm.getDefaultInstance()

    init {
        recentlyViewedItems = realm.where(RecentlyViewedItem::class.java).equalTo("userId",
                userId).findAllAsync()
        recentlyViewedItems.addChangeListener { _ -> updateRecentVideosLiveData() }
        updateRecentVideosLiveData()
    }

    private var recentVideosJob: Job? = null

    private fun updateRecentVideosLiveData() {
        // The previous load is cancelled so it cannot post after this one.
        recentVideosJob?.cancel()
        recentVideosJob = launch {
            // A Realm instance is bound to the thread that opened it, so the IO coroutine opens
            // its own, and use closes it once the list is built.
            Realm.getDefaultInstance().use { bgRealm ->
                val recentVideosViewModel =
                        RecentVideosViewModel(userId,
                                bgRealm,
                                getApplication()).recentVideoViewModelList
                // postValue hands the result to the main thread; a cancelled load skips it.
                if (isActive) recentVideosLiveData.postValue(recentVideosViewModel)
            }
        }
    }

    override fun onCleared() {
        if (recentlyViewedItems.isValid) {
            recentlyViewedItems.removeAllChangeListeners()
        }
        if (!realm.isClosed) {
            realm.close()
        }
        viewModelJob.cancel()
        super.onCleared()
    }
}
