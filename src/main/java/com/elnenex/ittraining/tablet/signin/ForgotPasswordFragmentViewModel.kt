/*
 * Runs the password-reset call off the main thread and publishes its Boolean outcome in LiveData,
 * which ForgotPasswordFragment observes. The view model is its own CoroutineScope on
 * Dispatchers.IO, tied to viewModelJob, and onCleared cancels that job.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.api.AuthApi
import com.google.gson.JsonObject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

class ForgotPasswordFragmentViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {

    // region Coroutine Scope
    private val viewModelJob: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob
    // endregion

    val resetPasswordLiveData = MutableLiveData<Boolean>()

    fun resetPasswordForEmail(email: String) {
        launch {
            // postValue is needed because this coroutine runs on an IO thread; the address is
            // trimmed here again.
            resetPasswordLiveData.postValue(resetPassword(email.trim()))
        }
    }

    private fun resetPassword(emailAddress: String): Boolean {
        // instantiate Nugget Manager
        NuggetManager.getInstance(getApplication())

        // reset password api call
        val response: Response<JsonObject>? = AuthApi.resetPassword(emailAddress)

        // A null response and a non-2xx response both produce false.
        return response != null && response.isSuccessful
    }

    override fun onCleared() {
        // Cancels every coroutine started through launch in this scope.
        viewModelJob.cancel()
        super.onCleared()
    }
}
