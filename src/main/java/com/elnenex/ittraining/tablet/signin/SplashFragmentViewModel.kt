/*
 * Asks NuggetManager on a background IO coroutine whether the user is authenticated and posts the
 * answer to authenticateLiveData. Signing out runs on the caller's thread. Every launched
 * coroutine belongs to viewModelJob, which onCleared cancels.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.NuggetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class SplashFragmentViewModel (application : Application) : AndroidViewModel(application), CoroutineScope {

    private val viewModelJob = Job()
    /**
     * The getter builds a new context on each read, but the job is shared, so cancelling
     * viewModelJob stops everything this scope launched.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    var authenticateLiveData = MutableLiveData<Boolean>()

    fun isUserAuthenticated() {
        launch {
            val nuggetManager = NuggetManager.getInstance(getApplication())
            // postValue is used because this runs on an IO thread, not the main thread.
            authenticateLiveData.postValue(nuggetManager.isAuthenticated())
        }
    }

    fun clearAuthToken() {
        val nuggetManager = NuggetManager.getInstance(getApplication())
        nuggetManager.signOut()
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
