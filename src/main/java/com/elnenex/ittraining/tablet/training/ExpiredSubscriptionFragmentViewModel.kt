/*
 * Exposes two LiveData signals to an expired-subscription screen: one fires whenever the stored
 * SubscriptionInfo records change, and the other carries the result of a receipt check run on the
 * IO dispatcher. The Realm, its query results and the coroutine job are owned here and released
 * together in onCleared.
 */
package com.elnenex.ittraining.tablet.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.model.SubscriptionInfo

import io.realm.Realm
import io.realm.RealmResults

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ExpiredSubscriptionFragmentViewModel : ViewModel(), CoroutineScope {
    private val viewModelJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    private val realm: Realm = Realm.getDefaultInstance()
    private val subscriptionInfo: RealmResults<SubscriptionInfo>
    val subscriptionInfoUpdatedLiveData = MutableLiveData<Boolean>()
    val validateReceiptLiveData = MutableLiveData<Boolean>()

    init {
        // This is an async query, and the listener below runs on this Realm's thread, so setting
        // value directly assumes the view model is built on the main thread.
        subscriptionInfo = realm.where(SubscriptionInfo::class.java).findAllAsync()
        subscriptionInfo.addChangeListener { _ ->
            subscriptionInfoUpdatedLiveData.value = true
        }
    }

    fun validateReceipt(iapManager: IapManager) {
        launch {
            val response =
                InAppPurchaseApi().validateReceiptForAmazon(iapManager)

            // A null response counts as invalid, and postValue is needed because this runs on an
            // IO thread.
            val isValid = response?.isSuccessful ?: false
            validateReceiptLiveData.postValue(isValid)
        }
    }

    override fun onCleared() {
        viewModelJob.cancel()
        // Listeners are removed before the Realm is closed, since closing it invalidates these
        // results.
        subscriptionInfo.removeAllChangeListeners()
        realm.close()
        super.onCleared()
    }

}
