/*
 * Runs the search screen inside the navigation drawer. Typing sends trimmed queries of two or more
 * characters to the view model for autocomplete, and a submitted search arrives as an
 * ACTION_SEARCH intent in onNewIntent, which requests full results and stores the term as a recent
 * search. The view model publishes results through four LiveData streams observed in onCreate, and
 * the update methods switch between the recent, autocomplete, empty-state and results layouts.
 * Clicking a result saves it with its collection or playlist id and opens the video screen;
 * clicking a recent term reopens that item or resubmits its text.
 */
package com.elnenex.ittraining.tablet.search

import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.archive.ArchiveActivity
import com.elnenex.ittraining.tablet.dao.RecentSearchTermDao
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.model.RecentSearchTerm
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivity

import io.realm.Realm

class SearchActivity : DrawerActivity(), ISearchActivity {

    /**
     * Stays null until onCreateOptionsMenu builds the action view, so every use goes through a
     * safe call.
     */
    private var searchView: SearchView? = null
    private lateinit var rvSearch: RecyclerView
    private lateinit var rvRecentSearches: RecyclerView
    private lateinit var rvAutoComplete: RecyclerView
    private lateinit var loadingBar: ProgressBar
    private lateinit var layoutAutoComplete: LinearLayout
    private lateinit var layoutRecent: LinearLayout
    private lateinit var layoutEmptySearches: LinearLayout
    private lateinit var emptyView: View
    private lateinit var searchActivityViewModel: SearchActivityViewModel
    private lateinit var recentSearchesAdapter: RecentSearchesAdapter
    /**
     * Hold the most recent lists pushed by the view model; the initial empty lists only seed the
     * adapters in initAdapters.
     */
    private var autoCompleteViewModels: List<SearchResultViewModel> = ArrayList()
    private var queryViewModels: List<SearchResultViewModel> = ArrayList()
    private lateinit var autoCompleteAdapter: AutoCompleteAdapter
    private lateinit var queryAdapter: QueryAdapter

    /**
     * Handles a submitted search. The query text is set without resubmitting (false), and the
     * overlays are hidden. The results list stays invisible until updateQueryView receives the
     * initial page and shows it.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (Intent.ACTION_SEARCH == intent.action) {
            searchView?.setQuery(intent.getStringExtra(SearchManager.QUERY), false)
            searchView?.clearFocus()
            layoutRecent.visibility = LinearLayout.INVISIBLE
            layoutAutoComplete.visibility = LinearLayout.INVISIBLE
            layoutEmptySearches.visibility = LinearLayout.GONE
            rvSearch.visibility = RecyclerView.INVISIBLE
            // onQueryTextChange points rvSearch at the autocomplete adapter, so the query adapter
            // has to be restored before results arrive.
            rvSearch.adapter = queryAdapter
            // Results come back through initialQueryLiveData, which updateQueryView handles.
            searchActivityViewModel.updateQueryModels(getTrimmedQuery())

            // Save the query as a recent search term in Realm
            val recentSearchTerm = RecentSearchTerm().apply { term = getTrimmedQuery() }
            // Only the term is set here, unlike navigateToVlp, so onRecentSearchTermClicked sends
            // this entry down its resubmit-text path.
            saveRecentSearchTerm(recentSearchTerm)
            val analyticsUtils = AnalyticsUtils(this)
            analyticsUtils.trackSearchQueryResult(getTrimmedQuery())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with drawerLayout for layout params but not attached. It is then added at index
        // 0 so the search content is the drawer layout's first child, beneath the drawer panel.
        val contentView = inflater.inflate(R.layout.activity_search, drawerLayout, false)
        drawerLayout.addView(contentView, 0)

        // Scoped to this activity, so the view model and its query outlive a configuration change;
        // onCreateOptionsMenu restores the text from it.
        searchActivityViewModel = ViewModelProvider(this).get(SearchActivityViewModel::class.java)
        searchActivityViewModel.run {
            // Each observer is tied to this activity's lifecycle and ignores null emissions.
            autoCompleteLiveData.observe(this@SearchActivity, Observer {
                if (it != null) updateAutoCompleteView(it)
            })
            initialQueryLiveData.observe(this@SearchActivity, Observer {
                if (it != null) updateQueryView(it)
            })
            additionalPageQueryLiveData.observe(this@SearchActivity, Observer {
                if (it != null) updateAdditionalQueryResults(it)
            })
            recentSearchesLiveData.observe(this@SearchActivity, Observer {
                if (it != null) updateRecentSearchesView(it)
            })
        }

        // Must run before the adapters are attached below, since they are lateinit.
        initAdapters()

        // Initialize the layout managers with a vertical list orientation
        val layoutManager = LinearLayoutManager(this)
        val layoutManager2 = LinearLayoutManager(this)
        val layoutManager3 = LinearLayoutManager(this)

        // Bind views
        rvSearch = findViewById(R.id.recycler_view)
        rvRecentSearches = findViewById(R.id.rv_recent_searches)
        rvAutoComplete = findViewById(R.id.rv_autocomplete)
        loadingBar = findViewById(R.id.loading_bar)
        layoutAutoComplete = findViewById(R.id.layout_autocomplete)
        layoutRecent = findViewById(R.id.layout_recent)
        layoutEmptySearches = findViewById(R.id.layout_empty_search)
        emptyView = findViewById(R.id.view_empty)

        // Setup recycler view properties
        rvRecentSearches.layoutManager = layoutManager2
        rvRecentSearches.adapter = recentSearchesAdapter
        rvSearch.layoutManager = layoutManager
        rvSearch.adapter = queryAdapter
        rvAutoComplete.layoutManager = layoutManager3
        rvAutoComplete.adapter = autoCompleteAdapter
        // Hidden until updateQueryView finds neither results nor archive hits.
        emptyView.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)

        // Set up the ChromeCast button
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        val searchMenuItem = menu.findItem(R.id.action_search)

        // Expand the action view so it's always showing
        searchMenuItem.expandActionView()
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Kill the activity when we try and collapse the action view
                finish()
                return true
            }
        })

        // Set up the search view
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val componentName = ComponentName(this, SearchActivity::class.java)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // A very large maximum lets the search view fill the action bar instead of its default
        // capped width.
        searchView?.setMaxWidth(1000000)

        // Restores text kept in the view model, for example after rotation, without starting a new
        // search.
        if (searchActivityViewModel.query.isNotEmpty()) {
            searchView?.setQuery(searchActivityViewModel.query, false)
        }

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView do its default submit. With searchable info set,
            // that delivers the ACTION_SEARCH intent handled in onNewIntent, so here it only shows
            // the loading bar and hides the keyboard.
            override fun onQueryTextSubmit(query: String): Boolean {
                layoutRecent.visibility = LinearLayout.INVISIBLE
                layoutAutoComplete.visibility = LinearLayout.INVISIBLE
                loadingBar.visibility = ProgressBar.VISIBLE
                searchView?.also { Utils.hideKeyboard(this@SearchActivity, it) }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Strips every character up to and including space from both ends, the same rule
                // getTrimmedQuery uses.
                val trimmedText = newText.trim { it <= ' ' }
                rvSearch.adapter = autoCompleteAdapter
                // Below two characters no lookup is made. For example, "a" is stored as the query,
                // autocomplete is emptied and recent searches reappear, while "ab" goes to the
                // view model.
                if (trimmedText.length < 2) {
                    searchActivityViewModel.query = trimmedText
                    autoCompleteAdapter.update(listOf())
                    rvSearch.visibility = RecyclerView.INVISIBLE
                    layoutAutoComplete.visibility = LinearLayout.INVISIBLE
                    layoutRecent.visibility = LinearLayout.VISIBLE
                } else {
                    searchActivityViewModel.updateAutoCompleteViewModels(trimmedText)
                }
                return false
            }
        })
        return true
    }

    override fun onResume() {
        super.onResume()
        // Marks the courses entry as the checked drawer item each time the screen resumes.
        listView.setItemChecked(DrawerItem.COURSES, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumed here because the search field handles itself.
            R.id.action_search -> true
            android.R.id.home -> {
                // Kill the activity when we press the back button
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onAutoCompleteResultClick(searchResultViewModel: SearchResultViewModel, index: Int) {
        // Now that we've actually clicked on something we can report the search
        AnalyticsUtils(this).trackSearchClick("auto_complete", searchResultViewModel.title, index+1)
        navigateToVlp(searchResultViewModel)
    }

    override fun onQueryResultClick(searchResultViewModel: SearchResultViewModel, index: Int) {
        // Now that we've actually clicked on something we can report the search
        AnalyticsUtils(this).trackSearchClick("query_search", searchResultViewModel.title, index+1)
        navigateToVlp(searchResultViewModel)
    }

    override fun onArchiveFooterClick() {
        val archiveIntent = Intent(this, ArchiveActivity::class.java)
        // Passes the current trimmed text under this extra key so the archive screen can run the
        // same query.
        archiveIntent.putExtra("com.elnenex.ittraining.tablet.query", getTrimmedQuery())
        startActivity(archiveIntent)
    }

    override fun onRecentSearchTermClicked(recentSearchTerm: RecentSearchTerm, index: Int) {
        // Report this search as a recent search, before we do the query search
        AnalyticsUtils(this).trackSearchClick("recent_search", recentSearchTerm.term, index+1)
        // A collection id wins over a playlist id. The 0 and 1 passed on match the types
        // loadVideoActivity expects. A term with neither id is resubmitted with submit=true, which
        // goes through the same path as a typed search.
        if (recentSearchTerm.collectionId.isNotEmpty()) {
            loadVideoActivity(recentSearchTerm.collectionId, 0)
        }
        else if (recentSearchTerm.playlistId.isNotBlank()) {
            loadVideoActivity(recentSearchTerm.playlistId, 1)
        }
        else {
            searchView?.setQuery(recentSearchTerm.term, true)
        }
    }

    override fun onClearRecentSearchesClick() {
        searchActivityViewModel.clearRecentSearches()
    }

    override fun onShowAllSearchResultsClick() {
        // Resubmits the current text, turning the autocomplete state into a full query search via
        // onNewIntent.
        searchView?.setQuery(getTrimmedQuery(), true)
    }

    /**
     * Reads the live text of the search view on every call, so the value reflects whatever the
     * field currently holds.
     */
    private fun getTrimmedQuery(): String = searchView?.query.toString().trim{ it <= ' '}

    private fun initAdapters() {
        recentSearchesAdapter = RecentSearchesAdapter(this)

        autoCompleteAdapter = AutoCompleteAdapter(
            this, autoCompleteViewModels.toMutableList(), getTrimmedQuery()
        )

        queryAdapter = QueryAdapter(this, queryViewModels.toMutableList(), 0, getTrimmedQuery())
    }

    /**
     * An empty list falls back to recent searches, and a non-empty one shows the autocomplete
     * layout. rvSearch stays invisible in both branches because suggestions are drawn in
     * rvAutoComplete.
     */
    private fun updateAutoCompleteView(viewModels: List<SearchResultViewModel>) {
        autoCompleteViewModels = viewModels
        layoutEmptySearches.visibility = LinearLayout.GONE
        autoCompleteAdapter.update(viewModels, searchActivityViewModel.query)
        if (viewModels.isEmpty()) {
            rvSearch.visibility = RecyclerView.INVISIBLE
            layoutAutoComplete.visibility = LinearLayout.INVISIBLE
            layoutRecent.visibility = LinearLayout.VISIBLE
        } else {
            layoutRecent.visibility = LinearLayout.INVISIBLE
            rvSearch.visibility = RecyclerView.INVISIBLE
            layoutAutoComplete.visibility = LinearLayout.VISIBLE
        }
    }

    /**
     * Shows the first page of query results and hides every overlay, including the loading bar
     * started on submit.
     */
    private fun updateQueryView(viewModels: List<SearchResultViewModel>) {
        layoutRecent.visibility = LinearLayout.INVISIBLE
        layoutAutoComplete.visibility = LinearLayout.INVISIBLE
        layoutEmptySearches.visibility = LinearLayout.GONE
        loadingBar.visibility = ProgressBar.INVISIBLE
        rvSearch.visibility = RecyclerView.VISIBLE
        queryViewModels = viewModels
        queryAdapter.updateInitialPageResults(
            viewModels, searchActivityViewModel.archiveCollectionSize, searchActivityViewModel.query
        )
        // The empty state needs both counts at zero. For example, zero results with three archive
        // hits still shows the list, not the no-results message.
        if (viewModels.isEmpty() && searchActivityViewModel.archiveCollectionSize == 0) {
            val htmlFormat = this@SearchActivity.getString(R.string.format_no_search_results)
            // The resource string is a format whose placeholder receives the trimmed query before
            // it is rendered as HTML.
            val html = String.format(htmlFormat, getTrimmedQuery())
            emptyView.findViewById<TextView>(R.id.text_view).text = Utils.fromHtml(html)
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.INVISIBLE
        }
    }

    private fun updateAdditionalQueryResults(it: List<SearchResultViewModel>) {
        // Append the new data to our list of query view models
        queryAdapter.updateNextPageResults(it)
    }

    private fun updateRecentSearchesView(recentSearches: List<RecentSearchTerm>) {
        // An empty list clears the adapter's rows and shows the empty-state layout instead.
        recentSearchesAdapter.update(recentSearches)
        if (recentSearches.isNotEmpty()) {
            layoutEmptySearches.visibility = LinearLayout.GONE
        } else {
            layoutEmptySearches.visibility = LinearLayout.VISIBLE
        }
    }

    private fun saveRecentSearchTerm(recentSearchTerm: RecentSearchTerm) {
        // use closes the Realm instance once the insert finishes, even if it throws.
        Realm.getDefaultInstance().use { realm ->
            val recentSearchesDao = RecentSearchTermDao(realm)
            // Every saved term is stamped with the current user's id before it is written.
            recentSearchTerm.userId = UserProvider.currentUserId
            recentSearchesDao.insertOrUpdate(recentSearchTerm)
        }
    }

    /**
     * A collectionType of 1 opens a playlist, and any other value opens a collection. The keyboard
     * is hidden first using whichever view has focus.
     */
    private fun loadVideoActivity(collectionId: String, collectionType: Int) {
        Utils.hideKeyboard(this, currentFocus)
        if (collectionType == 1) {
            // Playlist is clicked
            VideoActivity.startActivity(
                this, source = "search",
                playlistId = collectionId
            )
        } else {
            // Collection is clicked
            VideoActivity.startActivity(
                this, source = "search",
                collectionId = collectionId
            )
        }
    }

    private fun navigateToVlp(searchResultViewModel: SearchResultViewModel) {
        // Remember the clicked result as a recent search
        val recentSearchTerm = RecentSearchTerm().apply { term = searchResultViewModel.title }
        // A courseType of 0 records a collection id and 1 records a playlist id. Any other value
        // records neither, so the saved term later resubmits as text, while loadVideoActivity
        // still opens it as a collection.
        when (searchResultViewModel.courseType) {
            0 -> recentSearchTerm.collectionId = searchResultViewModel.id
            1 -> recentSearchTerm.playlistId = searchResultViewModel.id
        }

        saveRecentSearchTerm(recentSearchTerm)
        loadVideoActivity(searchResultViewModel.id, searchResultViewModel.courseType)
    }
}
