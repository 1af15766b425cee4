/*
 * Turns a Google sign-in result into an app session and asks the backend whether sign-in is
 * allowed for the installed app version. Each public method launches a coroutine on the IO
 * dispatcher under one shared job. It does its network calls there and reports back only through
 * postValue on one of the three LiveData fields, so observers receive results on the main thread.
 * Cancelling the job in onCleared stops any call still running when the view model is discarded.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.AuthApi
import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.model.ErrorResponse
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import com.google.gson.JsonParseException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class SignInSignUpFragmentViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    private val viewModelJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    /**
     * Holds whether sign-in succeeded and, for a failed server response, the error code parsed
     * from its body. The string is empty whenever no code is available.
     */
    val authSignInLiveData = MutableLiveData<Pair<Boolean, String>>()
    /**
     * Receives the status code of the ApiException thrown when Google sign-in itself fails.
     */
    val googleServiceErrorLiveData = MutableLiveData<Int>()
    val compatibilitySignInCheckLiveData = MutableLiveData<Boolean>()

    fun handleGoogleSignIn(data: Intent?) {
        launch {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // getResult throws ApiException when Google sign-in failed, which skips the token
                // exchange entirely and goes to the catch below.
                val account = task.getResult(ApiException::class.java)
                // A null account yields a null code, which is still passed on to the exchange
                // call.
                val serverAuthCode = account?.serverAuthCode
                val authResult = AuthApi.getAuthTokenFromGoogleServerAuthCode(serverAuthCode)
                if (authResult != null) {
                    if (authResult.isSuccessful) {
                        // Success here depends on the token validation, not only on the HTTP
                        // status.
                        val success =
                            UserProvider.validateAuthToken(
                                authResult,
                                getApplication()
                            )
                        authSignInLiveData.postValue(Pair(success, ""))
                    } else {
                        val gson = Gson()
                        // An error body that is not valid JSON gives null here, so the posted code
                        // falls back to an empty string.
                        val errorResponse = try {
                            gson.fromJson(authResult.errorBody()?.charStream(), ErrorResponse::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        authSignInLiveData.postValue(
                            Pair(
                                false,
                                errorResponse?.code ?: ""
                            )
                        )
                    }
                } else {
                    // A null response from the exchange is reported as a failure with no error
                    // code.
                    authSignInLiveData.postValue(Pair(false, ""))
                }
            } catch (e: ApiException) {
                Timber.tag("crashlytics_tag").e("Google Auth Error: $e")
                googleServiceErrorLiveData.postValue(e.statusCode)
            }
        }
    }

    fun checkSignInCompatibility() {
        launch {
            // Stays as this fallback when the package lookup throws or versionName is null.
            var appVersion = "0.0.0"
            try {
                getApplication<Application>().packageManager?.let {
                    it.getPackageInfo(getApplication<Application>().packageName, 0)?.let {
                        appVersion = it.versionName ?: "0.0.0"
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.tag("crashlytics_tag").e(e)
            }
            val checkResult =
                InAppPurchaseApi().checkCompatibility(appVersion)
            // When the check returns null nothing is posted, so observers keep whatever value they
            // last saw.
            if (checkResult != null) {
                if (checkResult.isSuccessful) {
                    val body = checkResult.body()
                    // A successful response without a body posts null rather than false.
                    compatibilitySignInCheckLiveData.postValue(body?.registration)
                } else {
                    compatibilitySignInCheckLiveData.postValue(false)
                }
            }

        }
    }

    override fun onCleared() {
        viewModelJob.cancel()
        super.onCleared()
    }
}
