/*
 * Keeps a LiveData list of vendor rows for the vendors screen and rebuilds it whenever stored
 * Collection or Vendor objects change. The two async queries on the ViewModel's own Realm only
 * trigger rebuilds. Each rebuild runs as a coroutine on the IO dispatcher under viewModelJob and
 * reads vendors through VendorDao. onCleared cancels those jobs before it removes the listeners
 * and closes the Realm.
 */
package com.elnenex.ittraining.tablet.browse.vendors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elnenex.ittraining.tablet.dao.VendorDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Vendor
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class VendorsFragmentViewModel: ViewModel(), CoroutineScope {
    private val viewModelJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    /**
     * Filled from a background coroutine through postValue, so observers receive each list on the
     * main thread.
     */
    var vendorLiveData = MutableLiveData<List<VendorViewModel>>()
        private set
    private val realm = Realm.getDefaultInstance()
    /**
     * The results are held in fields so they stay referenced while their change listeners are
     * registered.
     */
    private val collections: RealmResults<Collection> = realm.where(Collection::class.java).findAllAsync()
    private val vendors: RealmResults<Vendor> = realm.where(Vendor::class.java).findAllAsync()

    init {
        collections.addChangeListener { _ ->
            updateVendorViewModels()
        }
        vendors.addChangeListener { _ ->
            updateVendorViewModels()
        }
    }

    private var vendorsJob: Job? = null

    private fun updateVendorViewModels() {
        // The previous load is cancelled so it cannot post after this one.
        vendorsJob?.cancel()
        // The loop has no suspension point, so cancel cannot stop it partway; the isActive check
        // before posting keeps a superseded load from publishing.
        vendorsJob = launch {
            try {
                // A separate instance is opened because a Realm instance is bound to the thread
                // that opened it, and use closes it when the block ends.
                Realm.getDefaultInstance().use { realm ->
                    val vendorLiveData = arrayListOf<VendorViewModel>()

                    VendorDao(realm).getAll().forEach {
                        val vendorViewModel = VendorViewModel()
                        val numCollections = it.activePlaylists.size
                        vendorViewModel.vendorId = it.id
                        vendorViewModel.display = it.display
                        vendorViewModel.seoSlug = it.seoSlug
                        vendorViewModel.shortDescription = it.shortDescription
                        vendorViewModel.numCollections = numCollections

                        // A vendor with 3 active playlists is listed with numCollections 3, and
                        // one with 0 is left out.
                        if (numCollections > 0) vendorLiveData.add(vendorViewModel)
                    }

                    if (isActive) this@VendorsFragmentViewModel.vendorLiveData.postValue(vendorLiveData)
                }
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }

    override fun onCleared() {
        viewModelJob.cancel()

        if(collections.isValid) {
            collections.removeAllChangeListeners()
        }

        if(vendors.isValid) {
            vendors.removeAllChangeListeners()
        }

        if(!realm.isClosed) realm.close()
        super.onCleared()
    }
}
