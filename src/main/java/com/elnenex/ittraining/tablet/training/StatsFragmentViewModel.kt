/*
 * Opens a Realm, starts asynchronous queries for the current user's Stat and for their "all" and
 * "group" leaderboard records, and republishes the results through LiveData for StatsFragment.
 * Change listeners push detached Stat copies and flip the leaderboard flag to true once records
 * exist. onCleared removes the listeners and then closes the Realm.
 */
package com.elnenex.ittraining.tablet.training

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.LeaderboardRecord
import com.elnenex.ittraining.tablet.model.Stat
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults

class StatsFragmentViewModel(application: Application) : AndroidViewModel(application) {

    val statsLiveData = MutableLiveData<Stat>()
    var leaderboardLoadedLiveData = MutableLiveData<Boolean>()
    /**
     * Async queries and listeners deliver on the thread that created this instance.
     */
    val realm = Realm.getDefaultInstance()

    private val stats: Stat
    private val leaderboardResults: RealmResults<LeaderboardRecord>

    init {
        // init the leaderboard load to not loaded (false)
        leaderboardLoadedLiveData.value = false

        stats = realm.where(Stat::class.java)
                .equalTo("mUserId", UserProvider.currentUserId)
                .findFirstAsync()

        stats.addChangeListener(RealmObjectChangeListener<Stat> { _, _ ->
            if (stats.isValid) {
                // An unmanaged copy lets the fragment hold a snapshot that is not tied to this
                // Realm instance.
                val realmCopy = realm.copyFromRealm(stats)
                statsLiveData.value = realmCopy
            }
        })

        leaderboardResults = realm.where(LeaderboardRecord::class.java)
                .equalTo("userId", UserProvider.currentUserId)
                .`in`("recordType", arrayOf("all", "group"))
                .findAllAsync()
        leaderboardResults.addChangeListener(RealmChangeListener<RealmResults<LeaderboardRecord>> {
            // The flag only moves from false to true, because empty results never reset it.
            if (it.size > 0) {
                leaderboardLoadedLiveData.value = true
            }
        })
    }


    override fun onCleared() {

        // Listeners are removed before the Realm is closed.
        if (this.stats.isValid) {
            this.stats.removeAllChangeListeners()
        }

        if (this.leaderboardResults.isValid) {
            this.leaderboardResults.removeAllChangeListeners()
        }

        if (!realm.isClosed) {
            realm.close()
        }
        super.onCleared()
    }
}
