/*
 * Tests the search that the dashboard menu opens. It is the native SearchActivity by default, and
 * a React Native screen when the remote config key is set. type sets a query without submitting it
 * and waits for a new autocomplete value in the view model. submit also hands the screen an
 * ACTION_SEARCH intent through newIntent and waits for the loading bar to go. rows lays a list out
 * at a fixed size before reading its texts. Recent searches are checked by destroying the screen
 * and building a new one, so they must come from storage.
 */
package com.elnenex.ittraining.tablet.search

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.browse.archive.ArchiveActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.facebook.react.ReactRootView
import com.google.firebase.remoteconfig.RemoteConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    @After
    fun tearDown() = RemoteConfigService.clear()

    /** Signs in, opens the dashboard and picks Search in its menu: the screen that menu starts. */
    private fun searchFromMenu(): Intent {
        TestApp.signIn()
        val dashboard = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        shadowOf(dashboard).clickMenuItem(R.id.action_search)
        return shadowOf(dashboard).nextStartedActivity
    }

    private fun openNativeSearch(): ActivityController<SearchActivity> =
        Robolectric.buildActivity(SearchActivity::class.java, searchFromMenu()).setup()

    private val Activity.searchView
        get() = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView

    /** Types a query as the member does, and waits for its autocomplete results. */
    private fun ActivityController<SearchActivity>.type(query: String) {
        // ViewModelProvider on the activity returns the same view model instance the screen uses,
        // so the test watches its live data.
        val results = ViewModelProvider(get())[SearchActivityViewModel::class.java].autoCompleteLiveData
        val before = results.value
        get().searchView.setQuery(query, false)
        // !== compares identity, so any newly posted value ends the wait, even one equal to the
        // previous value.
        TestApp.waitUntil { results.value !== before }
    }

    /**
     * Types and submits a query. The platform's search manager then hands it back to the singleTop
     * screen as ACTION_SEARCH (Robolectric has no search manager, so the test does that part).
     */
    private fun ActivityController<SearchActivity>.submit(query: String) {
        type(query)
        get().searchView.setQuery(query, true)
        newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
        // The test waits until the loading bar is not VISIBLE, meaning the results have arrived.
        TestApp.waitUntil { get().findViewById<View>(R.id.loading_bar).visibility != View.VISIBLE }
    }

    /** Lays a list out and reads the given text of each row that has it. */
    private fun Activity.rows(list: Int, text: Int): List<String> {
        val recycler = findViewById<RecyclerView>(list)
        // measure(0, 0) is an UNSPECIFIED spec; the 1000×5000 layout lets rows bind as children.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 5000)
        // Rows without the given text view are skipped, for example rows of another type.
        return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(text)?.text?.toString() }
    }

    @Test
    fun typingAQueryListsCoursesAndPlaylistsByTitleAndDescription() {
        val search = openNativeSearch()
        val activity = search.get()

        search.type("network")
        // playlists by name, courses by title, then description matches, newest first
        val expected = listOf("Cisco Network Associate Exam Prep", "Network Fundamentals",
            "Infrastructure as Code on AWS", "Security Essentials", "Routing and Switching in Practice")
        assertEquals(expected, activity.rows(R.id.rv_autocomplete, R.id.text_view_title))

        search.submit("fundamentals")
        // Submitted results have an order of their own, different from the autocomplete list.
        assertEquals(listOf("SQL Database Fundamentals", "Network Fundamentals", "Cisco Network Associate Exam Prep"),
            activity.rows(R.id.recycler_view, R.id.text_view_title))
    }

    @Test
    fun noMatchShowsTheEmptyState() {
        val search = openNativeSearch()
        search.submit("kubernetes")
        val empty = search.get().findViewById<View>(R.id.view_empty)
        assertEquals(View.VISIBLE, empty.visibility)
        // The empty-state message repeats the submitted query.
        assertEquals("No courses or playlists found for kubernetes.", empty.findViewById<TextView>(R.id.text_view).text.toString())
    }

    @Test
    fun archivedMatchesLeadToTheArchive() {
        val search = openNativeSearch()
        val activity = search.get()
        search.submit("firewall")
        // The empty view is INVISIBLE rather than VISIBLE, because the only row is the archive
        // link.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.view_empty).visibility)
        assertEquals(listOf("See 1 archived course for firewall"), activity.rows(R.id.recycler_view, R.id.text_view))

        // The archive button starts ArchiveActivity and passes the query along.
        activity.findViewById<View>(R.id.btn_archive).performClick()
        val archive = shadowOf(activity).nextStartedActivity
        assertEquals(ArchiveActivity::class.java.name, archive.component?.className)
        assertEquals("firewall", archive.getStringExtra(ArchiveActivity.EXTRA_QUERY))
    }

    @Test
    fun recentSearchTermsAreSavedAndCleared() {
        var search = openNativeSearch()
        search.submit("linux")
        search.submit("azure")
        // Destroying the screen ensures the next instance reads recent searches from storage, not
        // from memory.
        search.pause().stop().destroy()

        // The screen is built with no intent, so it opens on its recent searches.
        search = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val activity = search.get()
        TestApp.waitUntil { activity.rows(R.id.rv_recent_searches, R.id.text_result).isNotEmpty() }
        // Both queries are saved; they are compared as a set, so their order is not checked.
        assertEquals(setOf("azure", "linux"), activity.rows(R.id.rv_recent_searches, R.id.text_result).toSet())

        // the last row clears them
        val recent = activity.findViewById<RecyclerView>(R.id.rv_recent_searches)
        recent.getChildAt(recent.childCount - 1).performClick()
        TestApp.waitUntil { activity.findViewById<View>(R.id.layout_empty_search).visibility == View.VISIBLE }
        // Clearing also empties the adapter, and the empty layout is then shown.
        assertEquals(0, recent.adapter!!.itemCount)
    }

    @Test
    fun anOpenedResultIsRememberedAndOpensAgainFromTheRecentSearches() {
        var search = openNativeSearch()
        search.submit("associate")
        // Only this playlist matches "associate".
        assertEquals(listOf("Cisco Network Associate Exam Prep"), search.get().rows(R.id.recycler_view, R.id.text_view_title))
        search.get().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        val opened = shadowOf(search.get()).nextStartedActivity
        assertEquals("nrn:playlist:cp1", opened.getStringExtra(VideoActivity.EXTRA_PLAYLIST_ID))
        search.pause().stop().destroy()

        search = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val activity = search.get()
        // The wait ends at two rows: the submitted term and the opened result.
        TestApp.waitUntil { activity.rows(R.id.rv_recent_searches, R.id.text_result).size == 2 }
        // the submitted query and the opened playlist, which opens again from there
        assertEquals(setOf("associate", "Cisco Network Associate Exam Prep"), activity.rows(R.id.rv_recent_searches, R.id.text_result).toSet())
        val recent = activity.findViewById<RecyclerView>(R.id.rv_recent_searches)
        (0 until 2).map { recent.getChildAt(it) }.single { it.findViewById<TextView>(R.id.text_result).text.startsWith("Cisco") }.performClick()
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, again.component?.className)
        assertEquals("nrn:playlist:cp1", again.getStringExtra(VideoActivity.EXTRA_PLAYLIST_ID))
        // Opening it again passes the same video id as the first opening.
        assertEquals(opened.getStringExtra(VideoActivity.EXTRA_VIDEO_ID), again.getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
    }

    @Test
    fun withTheRemoteConfigKeyOnTheSearchMenuOpensTheReactSearch() {
        RemoteConfigService.set("search_react_native_algolia", "true")
        val intent = searchFromMenu()
        // With the key set, the menu starts SearchActivityReact instead of SearchActivity.
        assertEquals(SearchActivityReact::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(SearchActivityReact::class.java, intent).setup().get()
        val root = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ReactRootView
        // The React root view runs the JS module named "search".
        assertEquals("search", root.jsModuleName)
        assertEquals("", root.appProperties.getString("query"))
    }
}
