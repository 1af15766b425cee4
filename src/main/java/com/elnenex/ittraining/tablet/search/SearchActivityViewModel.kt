/*
 * Runs a search screen's searches against local Realm data on the IO dispatcher, with every
 * coroutine a child of one parent job. Typing calls updateAutoCompleteViewModels, which cancels
 * the previous autocomplete coroutine and posts fresh results to autoCompleteLiveData. A submitted
 * query calls updateQueryModels, which first counts archived matches and then posts to
 * initialQueryLiveData. Both store the text in the shared query field, and getSearchResultsLocally
 * reads that field rather than a parameter, so a later call changes the text a running search
 * uses. Recent search terms are watched through an async result on the ViewModel's own Realm
 * instance, which onCleared closes.
 */
package com.elnenex.ittraining.tablet.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.RecentSearchTermDao
import com.elnenex.ittraining.tablet.model.RecentSearchTerm
import io.realm.Realm
import io.realm.RealmResults
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class SearchActivityViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    //Coroutine
    private val viewModelJob: CompletableJob = Job()
    /**
     * Every launch here runs on Dispatchers.IO as a child of viewModelJob, so cancelling that job
     * in onCleared also cancels any search still running.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob


    //Jobs of the current coroutines, cancelled when the ViewModel is cleared.
    private var autoCompleteViewModelJob: Job? = null
    /**
     * Only the latest query job is kept; onCleared cancels it if it is still active.
     */
    private var queryViewModelJob: Job? = null

    //Public data sets that the Activities can subscribe to
    var autoCompleteLiveData: MutableLiveData<List<SearchResultViewModel>> = MutableLiveData()
    var initialQueryLiveData: MutableLiveData<List<SearchResultViewModel>> = MutableLiveData()
    var additionalPageQueryLiveData: MutableLiveData<List<SearchResultViewModel>> = MutableLiveData()
    var recentSearchesLiveData: MutableLiveData<List<RecentSearchTerm>> = MutableLiveData()

    //The current search query
    var query: String = ""

    //Hold a reference to the default realm instance here
    private val realm = Realm.getDefaultInstance()

    /**
     * Set from an IO thread inside updateQueryModels before the query results are posted; it is a
     * plain field, not LiveData, so observers only see it by reading it.
     */
    var archiveCollectionSize: Int = 0

    private lateinit var recentSearchTerms: RealmResults<RecentSearchTerm>

    init {
        // findAllAsync returns at once and loads in the background; the change listener fires once
        // the results load and again on each later change to this user's terms.
        recentSearchTerms = RecentSearchTermDao(realm).queryForRecentSearchTermsForUser(UserProvider.currentUserId).findAllAsync()
        recentSearchTerms.addChangeListener { results ->
            recentSearchesLiveData.value = realm.copyFromRealm(results)
        }
    }

    fun updateAutoCompleteViewModels(query: String) {
        this.query = query

        // Keeps only the newest search while typing; cancellation is cooperative and the search
        // has no suspension points, so an old search may still finish, but the isActive check
        // below stops it from posting.
        autoCompleteViewModelJob?.cancel()
        autoCompleteViewModelJob = launch {
            try {
                val autoCompleteViewModels = getAutoCompleteResultsFromLocal()
                if (isActive) {
                    autoCompleteLiveData.postValue(autoCompleteViewModels)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun updateQueryModels(query: String) {
        this.query = query

        queryViewModelJob = launch {
            try {
                // A separate Realm is opened inside the coroutine because the realm field belongs
                // to the thread that created it; use closes this one when the block ends.
                Realm.getDefaultInstance().use { realm ->
                    val collectionDao = CollectionDao(realm)
                    archiveCollectionSize = collectionDao.searchArchived(query).size
                }
                // Runs after archiveCollectionSize is set, so observers of initialQueryLiveData
                // can read the matching count.
                getQueryResultsFromLocal()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun clearRecentSearches() {
        // Runs on the caller's thread, not in a coroutine; any change it commits reaches
        // recentSearchesLiveData through the listener set up in init.
        Realm.getDefaultInstance().use { realm ->
            val recentSearchTermDao = RecentSearchTermDao(realm)
            recentSearchTermDao.deleteRecentSearchTermsForUser(UserProvider.currentUserId)
        }
    }

    override fun onCleared() {
        // The child jobs are cancelled first, then the shared realm is closed, and only then the
        // parent job.
        if (autoCompleteViewModelJob?.isActive == true) {
            autoCompleteViewModelJob?.cancel()
        }

        if (queryViewModelJob?.isActive == true) {
            queryViewModelJob?.cancel()
        }

        if (!realm.isClosed) {
            realm.close()
        }

        viewModelJob.cancel()

        super.onCleared()
    }

    private fun getQueryResultsFromLocal() {
        Timber.i("getQueryResultsFromLocal")
        val results = getSearchResultsLocally()

        initialQueryLiveData.postValue(results)
    }

    private fun getAutoCompleteResultsFromLocal() : List<SearchResultViewModel> {
        Timber.i("getAutoCompleteResultsFromLocal")
        val results = getSearchResultsLocally()

        return results
    }

    /**
     * Results come in three groups: playlists matched by name, then collections matched by title,
     * then description matches of both. Each group is sorted newest first, with equal dates
     * ordered by title descending. An item that matches both its title and its description appears
     * twice.
     */
    private fun getSearchResultsLocally() : List<SearchResultViewModel> {
        val searchResultCollections = ArrayList<SearchResultViewModel>()
        val searchResultPlaylists = ArrayList<SearchResultViewModel>()

        //Playlists and collections matched by description share one list
        val descriptionViewModels = ArrayList<SearchResultViewModel>()

        val results = ArrayList<SearchResultViewModel>()

        // Every field is copied into SearchResultViewModel inside this block, because Realm
        // objects can no longer be read once use closes the instance.
        Realm.getDefaultInstance().use {realm ->
            val collectionDao = CollectionDao(realm)
            val playlistDao = PlaylistDao(realm)

            val collectionSearchResults = collectionDao.searchByTitle(query)
            val descriptionCollectionResults = collectionDao.searchByDescription(query)

            val playlistSearchResults = playlistDao.searchByName(query)
            val descriptionPlaylistResults = playlistDao.searchByDescription(query)

            for (playlist in playlistSearchResults) {
                val searchResultViewModel = SearchResultViewModel()
                searchResultViewModel.id = playlist.id
                //Course type 1: playlist
                searchResultViewModel.courseType = 1
                searchResultViewModel.title = playlist.name
                val releaseDate = playlist.releaseDate
                // A playlist with no release date gets Date(0), the epoch, so it sorts after every
                // dated playlist in the descending order below.
                searchResultViewModel.releaseDate = if (releaseDate != null) releaseDate else Date(0)
                searchResultViewModel.isNew = playlist.isNew

                if (playlist.isNew) {
                    searchResultViewModel.resultLabel = "New Course"
                }
                searchResultPlaylists.add(searchResultViewModel)
            }

            for (collection in collectionSearchResults) {
                val searchResultViewModel = SearchResultViewModel()
                searchResultViewModel.id = collection.id
                //Course type 0: skill
                searchResultViewModel.courseType = 0
                searchResultViewModel.title = collection.title
                searchResultViewModel.releaseDate = collection.releaseDate
                searchResultViewModel.isNew = collection.isNew
                searchResultViewModel.resultLabel = if (collection.isNew) "New Skill" else "Skill"
                searchResultCollections.add(searchResultViewModel)
            }

            // Description matches for playlists get no resultLabel, unlike the name matches above,
            // which are labelled only when new.
            for (playlist in descriptionPlaylistResults) {
                val searchResultViewModel = SearchResultViewModel()
                searchResultViewModel.id = playlist.id
                searchResultViewModel.courseType = 1
                searchResultViewModel.title = playlist.name
                val releaseDate = playlist.releaseDate
                searchResultViewModel.releaseDate = if (releaseDate != null) releaseDate else Date(0)
                searchResultViewModel.isNew = playlist.isNew

                descriptionViewModels.add(searchResultViewModel)
            }

            for (collection in descriptionCollectionResults) {
                val searchResultViewModel = SearchResultViewModel()
                searchResultViewModel.id = collection.id
                searchResultViewModel.courseType = 0
                searchResultViewModel.title = collection.title
                searchResultViewModel.releaseDate = collection.releaseDate
                searchResultViewModel.isNew = collection.isNew
                searchResultViewModel.resultLabel = if (collection.isNew) "New Skill" else "Skill"
                descriptionViewModels.add(searchResultViewModel)
            }
        }

        // For example, two playlists with the same release date titled "Alpha" and "Beta" come out
        // as "Beta" then "Alpha".
        var sortedSearchResultPlaylists = searchResultPlaylists.sortedWith(compareByDescending<SearchResultViewModel> {
            it.releaseDate
        }.thenByDescending {
            it.title
        }).toMutableList()

        var sortedSearchResultCollections = searchResultCollections.sortedWith(compareByDescending<SearchResultViewModel> {
            it.releaseDate
        }.thenByDescending {
            it.title
        }).toMutableList()

        var sortedSearchResultDescriptions = descriptionViewModels.sortedWith(compareByDescending<SearchResultViewModel> {
            it.releaseDate
        }.thenByDescending {
            it.title
        }).toMutableList()

        // The three groups are concatenated, so every name match lists ahead of every description
        // match regardless of date.
        results.addAll(sortedSearchResultPlaylists)
        results.addAll(sortedSearchResultCollections)
        results.addAll(sortedSearchResultDescriptions)

        return results
    }
}
