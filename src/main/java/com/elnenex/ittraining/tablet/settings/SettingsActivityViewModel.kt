/*
 * Tracks the total file size of the current user's downloaded videos and publishes it through
 * dlcLiveData. An async query on the Realm opened at construction triggers a change listener. That
 * listener starts an IO coroutine, which opens its own Realm, sums file sizes and posts the total.
 * onCleared cancels the running job, removes listeners, closes the Realm and then cancels the
 * scope's parent job.
 */
package com.elnenex.ittraining.tablet.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import io.realm.Realm
import io.realm.RealmResults
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.io.use
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsActivityViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {

    private var settingsViewModelJob: Job? = null
    private val viewModelJob: CompletableJob = Job()
    /**
     * Work runs on the IO dispatcher under viewModelJob, so cancelling that job stops every
     * coroutine this scope launched.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    var dlcLiveData = MutableLiveData<Long>()
        private set
    private val realm: Realm = Realm.getDefaultInstance()
    private val userId: Long = UserProvider.currentUserId
    private val filesDir: File = application.filesDir
    private var dlcVideos: RealmResults<DlcVideo>

    init {
        // findAllAsync returns at once; the listener fires when results load and on each later
        // change.
        dlcVideos = realm.where(DlcVideo::class.java)
            .equalTo("mUserId", userId)
            .findAllAsync()

        dlcVideos.addChangeListener { _ ->
            updateViewModel()
        }

    }

    private fun updateViewModel() {
        // The previous load is cancelled so it cannot post after this one.
        settingsViewModelJob?.cancel()
        settingsViewModelJob = launch {
            try {
                // A separate instance is opened because Realm instances are thread-confined and
                // this runs on an IO thread; use closes it afterwards.
                Realm.getDefaultInstance().use { realm ->
                    val totalSize = DlcDao(realm)
                        .getDlcVideosForUser(userId)
                        .asSequence()
                        .map(DlcVideo::getFileSize)
                        .sum()
                    if (isActive) dlcLiveData.postValue(totalSize)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun onCleared() {
        if (settingsViewModelJob != null && settingsViewModelJob!!.isActive) settingsViewModelJob?.cancel()
        if (dlcVideos.isValid) {
            dlcVideos.removeAllChangeListeners()
        }
        if (!realm.isClosed) {
            realm.close()
        }
        viewModelJob.cancel()
        super.onCleared()
    }

}
