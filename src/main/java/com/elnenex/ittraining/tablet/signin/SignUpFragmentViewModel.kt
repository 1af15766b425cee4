/*
 * Creates a new account, signs the user straight in, and records an Amazon subscription after its
 * receipt passes server validation. Both network methods run in coroutines on the Default
 * dispatcher under one job that onCleared cancels. Each posts its outcome to LiveData:
 * signUpLiveData carries one of the three companion codes, and validateReceiptLiveData carries a
 * plain success flag. The two validators are plain checks on form input and use no coroutine.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.AuthApi
import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.model.SubscriptionInfo

import io.realm.Realm

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class SignUpFragmentViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    private val viewModelJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + viewModelJob

    /**
     * Result codes posted to signUpLiveData by signUpUser.
     */
    companion object {
        const val SIGN_UP_SUCCESS = 0
        const val SIGN_UP_ERROR_EMAIL_IN_USE = 1
        const val SIGN_UP_ERROR_GENERIC = 2
    }

    val signUpLiveData = MutableLiveData<Int>()

    val validateReceiptLiveData = MutableLiveData<Boolean>()

    fun signUpUser(firstName: String, lastName: String, email: String, password: String) {
        launch {
            val response =
                AuthApi.createUser(firstName, lastName, email, password)
            // statusCode is null when the response is null. Null is neither in 200..299 nor equal
            // to 409, so it falls through to the generic error.
            val statusCode = response?.code()
            var createUserResult = SIGN_UP_SUCCESS

            when {
                statusCode in 200..299 -> {
                    NuggetManager.getInstance(getApplication())
                    // Even after the account is created, a failed automatic sign-in is reported as
                    // a generic error rather than success. The trim removes leading and trailing
                    // characters at or below a space.
                    if (!UserProvider.signIn(
                            email.trim { it <= ' ' },
                            password,
                            getApplication()
                        )
                    ) {
                        createUserResult = SIGN_UP_ERROR_GENERIC
                    }

                }
                // A 409 conflict is treated as the email already being registered.
                statusCode == 409 -> {
                    Timber.i("Create User Unsuccessful: $response : ${response?.code()}")
                    createUserResult = SIGN_UP_ERROR_EMAIL_IN_USE
                }
                else -> {
                    Timber.i("Create User Unsuccessful: $response : ${response?.code()}")
                    createUserResult = SIGN_UP_ERROR_GENERIC
                }
            }
            signUpLiveData.postValue(createUserResult)
        }
    }

    fun validateReceipt(iapManager: IapManager) {
        launch {
            val response =
                InAppPurchaseApi().validateReceiptForAmazon(iapManager)

            // A null response counts as a failed validation.
            val success = response?.isSuccessful ?: false
            if (success) {
                // On success, a SubscriptionInfo marked as amazon for the current user is
                // upserted, and the in-memory current user gains streaming access. use closes the
                // Realm instance afterwards.
                Realm.getDefaultInstance().use { realm ->
                    val potentialActiveSubs = SubscriptionInfo()
                    potentialActiveSubs.userId = UserProvider.currentUserId
                    potentialActiveSubs.provider = "amazon"
                    realm.executeTransaction { realm -> realm.insertOrUpdate(potentialActiveSubs) }
                    UserProvider.currentUser.setStreamingAccess("all")
                    UserProvider.currentUser.setUserType("learner")
                    UserProvider.currentUser.isStreamingSubscriptionActive = true
                }
            }
            // Posted in both cases, so observers also learn about failures.
            validateReceiptLiveData.postValue(success)
        }
    }

    fun isPasswordValid(password: String): Boolean {
        // Requires at least one non-digit, at least one digit and more than seven characters. For
        // example, "abcdefg1" passes, "abcdefgh" fails for lacking a digit, and "abc1" fails on
        // length.
        return password.contains("\\D+".toRegex() ) && password.contains("\\d+".toRegex()) && password.length > 7
    }

    fun isNameValid(name: String): Boolean {
        // Rejects empty names and any name containing a digit. A whitespace-only name such as " "
        // still passes.
        return name.isNotEmpty() && !name.contains("\\d+".toRegex())
    }

    override fun onCleared() {
        viewModelJob.cancel()
        super.onCleared()
    }
}
