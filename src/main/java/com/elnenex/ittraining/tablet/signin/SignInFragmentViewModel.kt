/*
 * Drives sign-in for a tablet screen: password login, and an SSO flow that fetches a SAML response
 * for a domain and then exchanges an auth intent for a token. Each request runs as a coroutine on
 * the IO dispatcher under one shared job. Results reach observers through LiveData set with
 * postValue, because the work runs off the main thread. Clearing the view model cancels that job.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.SsoApi
import com.elnenex.ittraining.tablet.model.SsoLoginSamlResponse

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

class SignInFragmentViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    private val viewModelJob = Job()

    /**
     * Every launch in this class inherits this context, so each coroutine runs on IO as a child of
     * viewModelJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob
    
    val signInLiveData = MutableLiveData<Boolean>()
    val signInSsoLiveData = MutableLiveData<Boolean>()
    val ssoSamlResponseLiveData = MutableLiveData<Response<SsoLoginSamlResponse>>()
    var haveCheckedForGoogleCredentials = false
    private val ssoApi = SsoApi()

    fun loginUser(userName: String?, password: String?) {
        // Null input posts false at once without starting a coroutine.
        if (userName == null || password == null) {
            signInLiveData.postValue(false)
        } else {
            launch {
                NuggetManager.getInstance(getApplication())
                // Strips leading and trailing characters up to space, including tabs and newlines,
                // so " bob\n" becomes "bob"; the password is passed unchanged.
                val trimmedUserName = userName.trim { it <= ' ' }
                val isLoggedIn = UserProvider.signIn(trimmedUserName,
                        password, getApplication())
                signInLiveData.postValue(isLoggedIn)
            }
        }
    }

    fun requestSamlUrl(domain: String) {
        launch {
            // The domain is stored before the network call, so it is saved whatever the request
            // returns.
            saveDomainToSharedPreferences(domain)
            ssoSamlResponseLiveData.postValue(ssoApi.getSamlUrl(domain))
        }
    }

    fun requestTokenIntent(intent: String) {
        launch {
            val response = ssoApi.getTokenForAuthIntent(intent)
            // A null response posts nothing, so observers get no value for that attempt.
            if (response != null) {
                response.code()
                signInSsoLiveData.postValue(
                    UserProvider.validateAuthToken(
                        response,
                        getApplication()
                    )
                )
            }
        }
    }

    private fun saveDomainToSharedPreferences(domain: String) {
        val prefs = getApplication<Application>().getSharedPreferences("com.elnenex.ittraining.tablet",
                Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PREF_SSO_DOMAIN, domain)
        editor.apply()
    }

    override fun onCleared() {
        // Cancelling the parent job cancels every coroutine started through launch here.
        viewModelJob.cancel()
        super.onCleared()
    }

    companion object {

        const val PREF_SSO_DOMAIN = "pref_sso_domain"
    }

}
