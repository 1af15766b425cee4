/*
 * Loads two leaderboard lists for the current user from the default Realm as soon as the view
 * model is created, one with record type "all" and one with "group". Each load runs as a coroutine
 * on the IO dispatcher, turns the stored records into display models and posts them to its own
 * LiveData for observers. Both loads share one Job, and onCleared cancels it so pending loads stop
 * once the view model is discarded. The nested factory creates this view model from the
 * application.
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.LeaderboardRecordDao
import com.elnenex.ittraining.tablet.model.LeaderboardRecord

import io.realm.Realm

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LeaderboardActivityViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {

    /**
     * Parent of every coroutine launched in this scope, so cancelling it in onCleared cancels both
     * loads.
     */
    private val viewModelJob = Job()

    val leaderboardLiveData = MutableLiveData<List<LeaderboardViewModel>>()
    val leaderboardGroupLiveData = MutableLiveData<List<LeaderboardViewModel>>()

    init {
        loadLeaderboardRecordsForAll("all")
        loadLeaderboardRecordsForGroup("group")
    }

    /**
     * IO keeps the Realm queries off the main thread, and adding the job makes each launch a child
     * of it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    private fun loadLeaderboardRecordsForAll(recordType: String) {
        launch {
            // use closes the Realm instance when the block ends, so the records are turned into
            // display models inside the block, while it is still open.
            Realm.getDefaultInstance().use { realm ->
                val dao = LeaderboardRecordDao(realm)
                val leaderboardRecords = dao.getAll(UserProvider.currentUserId, recordType)
                val leaderboardRecordsList = buildViewModels(leaderboardRecords)
                // setValue may only be called on the main thread, so the background result is
                // posted instead.
                leaderboardLiveData.postValue(leaderboardRecordsList)
            }
        }
    }

    private fun loadLeaderboardRecordsForGroup(recordType: String) {
        launch {
            Realm.getDefaultInstance().use { realm ->
                val dao = LeaderboardRecordDao(realm)
                val leaderboardRecords = dao.getAll(UserProvider.currentUserId, recordType)
                val leaderboardRecordsList = buildViewModels(leaderboardRecords)
                leaderboardGroupLiveData.postValue(leaderboardRecordsList)
            }
        }
    }

    private fun buildViewModels(
        leaderboardRecords: List<LeaderboardRecord>
    ): List<LeaderboardViewModel> {
        val leaderboardRecordsList = mutableListOf<LeaderboardViewModel>()
        for (leaderboardRecord in leaderboardRecords) {
            val model = LeaderboardViewModel()
            model.memberId = leaderboardRecord.memberId
            model.avatarLargeUrl = leaderboardRecord.avatarLargeUrl
            model.quizPoints = leaderboardRecord.quizPoints
            model.rank = leaderboardRecord.rank
            model.displayName = leaderboardRecord.displayName
            // A record is marked as the current user's when its memberId, as a number, equals the
            // current user id, e.g. memberId 42 with user 42; a null memberId throws here and ends
            // that load without posting anything.
            if (leaderboardRecord.memberId!!.toLong() == UserProvider.currentUserId) {
                model.isCurrentUser = true
            }
            leaderboardRecordsList.add(model)
        }
        return leaderboardRecordsList
    }

    override fun onCleared() {
        viewModelJob.cancel()
        super.onCleared()
    }

    class LeaderboardActivityViewModelFactory(private val application: Application) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns this view model whatever class is requested, which is why the cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LeaderboardActivityViewModel(application) as T
        }
    }
}
