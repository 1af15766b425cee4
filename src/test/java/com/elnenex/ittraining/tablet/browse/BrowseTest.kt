/*
 * Drives the browse screens under Robolectric against the app's stub server: each test resets the
 * process, signs a member in, may record watch progress on the server, syncs, and then builds
 * activities and clicks list rows. Helpers measure and lay out a RecyclerView at a fixed size so
 * its rows exist as children, read only visible text from those rows, and poll with
 * TestApp.waitUntil until a list shows the expected titles. Most clicks are checked through the
 * next started Intent's component and extras; where the test continues on the next screen, it
 * builds that screen from the same Intent. Server progress is written before sync is called, so
 * the data the screens read includes it.
 */
package com.elnenex.ittraining.tablet.browse

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.browse.archive.ArchiveActivity
import com.elnenex.ittraining.tablet.browse.collections.CollectionsActivity
import com.elnenex.ittraining.tablet.browse.collections.CollectionsFragment
import com.elnenex.ittraining.tablet.browse.collections.ExpertiseListFragment
import com.elnenex.ittraining.tablet.browse.courses.CoursesActivity
import com.elnenex.ittraining.tablet.browse.paths.PathsFragment
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragment
import com.elnenex.ittraining.tablet.browse.vendors.VendorsFragment
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The browse screens, from the drawer's "Training" item, on the catalogue and progress synced from stubs/server. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    /**
     * Assigned in setUp from the sign-in; its id keys the watch progress the tests record on the
     * stub server.
     */
    private lateinit var member: User

    @Before
    fun setUp() {
        // The reset runs before signIn, so the sign-in happens on the freshly reset state.
        TestApp.freshProcess()
        member = TestApp.signIn()
    }

    /** A sync with the server, as the sign-in screen starts next. */
    private fun sync() {
        // lastSync > 0 alone could pass before the sync finishes, and !isSyncing() alone could
        // pass before the sync starts, so the wait needs both.
        val manager = NuggetManager.getInstance(TestApp.context)
        manager.syncAsynchronous()
        TestApp.waitUntil { manager.settingsManager.lastSync > 0 && !manager.isSyncing() }
    }

    private fun rows(list: RecyclerView): List<View> {
        // An exact 1200 x 4000 measure followed by layout makes the list bind every row that fits
        // in that box, which covers all of these short lists, so childCount reflects the rows
        // shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1200, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Returns null when the row has no such view or the view is not VISIBLE, so a hidden label
     * reads as absent.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Rows with no visible view of the given id are skipped, leaving only the titles that are
     * shown.
     */
    private fun titles(list: RecyclerView, id: Int = R.id.text_view_title) = rows(list).mapNotNull { text(it, id) }

    /**
     * first throws NoSuchElementException when no row shows the title, which fails the test right
     * at the click.
     */
    private fun click(list: RecyclerView, title: String, id: Int = R.id.text_view_title) =
        rows(list).first { text(it, id) == title }.performClick()

    /** The list of fragment F once it shows [expected]. */
    private inline fun <reified F : Fragment> list(activity: AppCompatActivity, expected: List<String>, listId: Int = R.id.recyclerView, id: Int = R.id.text_view_title): RecyclerView {
        // The fragment's view and then its list contents appear asynchronously, so each is awaited
        // in turn; the first fragment of type F is the one read.
        TestApp.waitUntil { activity.supportFragmentManager.fragments.any { it is F && it.view != null } }
        val list = activity.supportFragmentManager.fragments.first { it is F }.requireView().findViewById<RecyclerView>(listId)
        TestApp.waitUntil { titles(list, id) == expected }
        return list
    }

    /**
     * Takes the next Intent from the activity's record of started activities; each call consumes
     * one, and the !! fails when nothing was started.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity!!

    /**
     * setup() takes the activity through create, start and resume with the given Intent.
     */
    private fun collections(intent: Intent) = Robolectric.buildActivity(CollectionsActivity::class.java, intent).setup().get()

    @Test
    fun browsesPathsVendorsAndTrainersAndRemembersTheLastTab() {
        sync()
        val courses = Robolectric.buildActivity(CoursesActivity::class.java).setup().get()
        // the drawer's "Training" item opens this screen
        val drawer = courses.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // Position 3 with id 3 is the Training item.
        courses.findViewById<ListView>(R.id.drawer_list_view).performItemClick(null, 3, 3)
        // the drawer closes, then starts the item's screen; Robolectric draws no frames, so its
        // slide is stepped here
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); drawer.computeScroll() }
        // The started screen is only checked here; the test goes on using the first
        // CoursesActivity instance.
        assertEquals(CoursesActivity::class.java.name, started(courses).component!!.className)

        val paths = list<PathsFragment>(courses, listOf("Cyber Security", "Network Administration & Engineering"))
        // Subtitles give the course count with singular and plural forms: 2 courses, 1 course.
        assertEquals(listOf("2 courses", "1 course"), titles(paths, R.id.text_view_subtitle))
        click(paths, "Network Administration & Engineering")
        started(courses).run {
            assertEquals(CollectionsActivity::class.java.name, component!!.className)
            // Category 0 marks a path; vendors send 1 and trainers send 2, as the later clicks
            // show.
            assertEquals(0, getIntExtra(CollectionsActivity.EXTRA_CATEGORY, -1))
            assertEquals("p2", getStringExtra(CollectionsActivity.EXTRA_ID))
            assertEquals("Network Administration & Engineering", getStringExtra(CollectionsActivity.EXTRA_TITLE))
        }

        val tabs = courses.findViewById<TabLayout>(R.id.tab_layout_categories)
        // on the primary-coloured bars: white title and selected tab, the other tabs dimmed
        val toolbar = courses.findViewById<Toolbar>(R.id.toolbar)
        // Toolbar creates its own title TextView, so the title view is found among the children by
        // matching its text.
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single { it.text == toolbar.title }
        assertEquals(listOf(Color.WHITE, Color.WHITE), listOf(title.currentTextColor, tabs.tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0)))
        // The unselected tab colour must differ from white, so the selected tab stands out.
        assertNotEquals(Color.WHITE, tabs.tabTextColors!!.defaultColor)
        // Selecting tab 1 switches the pager to the vendor list before its rows are awaited.
        tabs.getTabAt(1)!!.select()
        click(list<VendorsFragment>(courses, listOf("Cisco", "CompTIA")), "CompTIA")
        started(courses).run {
            assertEquals(1, getIntExtra(CollectionsActivity.EXTRA_CATEGORY, -1))
            assertEquals("vn2", getStringExtra(CollectionsActivity.EXTRA_ID))
        }

        tabs.getTabAt(2)!!.select()
        // The expected order follows the trainers' surnames rather than their first names.
        click(list<TrainersFragment>(courses, listOf("Beth Carmody", "Chris Okafor", "Alex Rivera", "Dana Whitfield")), "Chris Okafor")
        started(courses).run {
            assertEquals(2, getIntExtra(CollectionsActivity.EXTRA_CATEGORY, -1))
            assertEquals("t3", getStringExtra(CollectionsActivity.EXTRA_ID))
            assertEquals("Chris Okafor", getStringExtra(CollectionsActivity.EXTRA_TITLE))
        }

        // A new CoursesActivity opens on tab 2, the last one selected, so the chosen tab is stored
        // outside the first instance.
        val again = Robolectric.buildActivity(CoursesActivity::class.java).setup().get()
        assertEquals(2, again.findViewById<ViewPager>(R.id.view_pager_categories).currentItem)
    }

    @Test
    fun filtersAPathsCoursesByExpertiseWithTheMembersProgress() {
        // The 300 s watched on v302 is stored on the server first, so the sync below brings it
        // into the app.
        TestApp.server.watch(member.id, "v302", 300)
        sync()
        val courses = Robolectric.buildActivity(CoursesActivity::class.java).setup().get()
        click(list<PathsFragment>(courses, listOf("Cyber Security", "Network Administration & Engineering")), "Cyber Security")
        // Builds the collections screen from the Intent that the path click started.
        val activity = collections(started(courses))
        assertEquals("Cyber Security", activity.supportActionBar!!.title)

        val spinner = activity.findViewById<Spinner>(R.id.customSpinner)
        val courseList = list<CollectionsFragment>(activity, listOf("CompTIA Security+ Exam Prep", "Blue Team Bootcamp"))
        // The spinner starts with All, followed by the path's expertises.
        assertEquals(listOf("All", "CompTIA Security+ Certification", "Ethical Hacking", "Security Operations"),
            (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        // v302 is watched 300 of its 512 s: 59% of one of the playlist's 7 videos
        assertTrue(text(rows(courseList)[0], R.id.text_progress)!!.startsWith("8% complete"))
        // text returns null for a hidden or missing label, so a row that shows no progress
        // compares equal to null.
        assertEquals(null, text(rows(courseList)[1], R.id.text_progress))

        // Index 2 is Ethical Hacking, counting All as index 0.
        spinner.setSelection(2)
        TestApp.waitUntil { titles(courseList) == listOf("CompTIA Security+ Exam Prep") }

        click(courseList, "CompTIA Security+ Exam Prep")
        started(activity).run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            // The source extra tells VideoActivity which screen opened it: browse here, archive in
            // the archive tests.
            assertEquals("browse", getStringExtra(VideoActivity.EXTRA_SOURCE))
            // the video of the playlist the member watched last
            assertEquals("v302", getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
        }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun opensAVendorsCertificationPlaylistFromTheLeftListFilter() {
        sync()
        val activity = collections(Intent(TestApp.context, CollectionsActivity::class.java)
            .putExtra(CollectionsActivity.EXTRA_CATEGORY, 1)
            .putExtra(CollectionsActivity.EXTRA_ID, "vn2")
            .putExtra(CollectionsActivity.EXTRA_TITLE, "CompTIA"))
        val courseList = list<CollectionsFragment>(activity, listOf("CompTIA Security+ Exam Prep", "Blue Team Bootcamp"))
        // The left list has its own list and title ids, and its first row is the Expertise
        // heading, followed by All and the expertises.
        val expertises = list<ExpertiseListFragment>(activity, listOf("Expertise", "All", "CompTIA Security+ Certification", "Ethical Hacking", "Security Operations"),
            R.id.rv_expertise, R.id.expertise_title)

        click(expertises, "Ethical Hacking", R.id.expertise_title)
        TestApp.waitUntil { titles(courseList) == listOf("CompTIA Security+ Exam Prep") }
        click(expertises, "Security Operations", R.id.expertise_title)
        // After Security Operations is chosen, both courses show again.
        TestApp.waitUntil { titles(courseList) == listOf("CompTIA Security+ Exam Prep", "Blue Team Bootcamp") }

        click(courseList, "Blue Team Bootcamp")
        started(activity).run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            // A certification playlist opens by its resource name, with v303 as the video.
            assertEquals("nrn:playlist:cp3", getStringExtra(VideoActivity.EXTRA_PLAYLIST_ID))
            assertEquals("v303", getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
        }
    }

    @Test
    fun theArchiveListsArchivedCoursesAndOpensOne() {
        TestApp.server.watch(member.id, "v1002", 100)
        sync()
        val trainer = collections(Intent(TestApp.context, CollectionsActivity::class.java)
            .putExtra(CollectionsActivity.EXTRA_CATEGORY, 2)
            .putExtra(CollectionsActivity.EXTRA_ID, "t3")
            .putExtra(CollectionsActivity.EXTRA_TITLE, "Chris Okafor"))
        val courseList = list<CollectionsFragment>(trainer, listOf("CompTIA Security+ Exam Prep", "Blue Team Bootcamp"))
        // The archive button is taken from the last row, whichever course that row holds.
        rows(courseList).last().findViewById<View>(R.id.btn_archive).performClick()
        // Builds the archive screen from the Intent that the button click started.
        val archive = Robolectric.buildActivity(ArchiveActivity::class.java, started(trainer)).setup().get()

        val archived = archive.findViewById<RecyclerView>(R.id.recyclerView)
        TestApp.waitUntil { titles(archived) == listOf("Perimeter Firewall Appliances") }
        // 100 of the course's 1739 s
        assertEquals(5, rows(archived)[0].findViewById<ProgressBar>(R.id.progress_bar).progress)
        click(archived, "Perimeter Firewall Appliances")
        started(archive).run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            assertEquals("archive", getStringExtra(VideoActivity.EXTRA_SOURCE))
            // The video that was watched in the course, v1002, opens; the next test shows that the
            // first video, v1001, opens when nothing was watched.
            assertEquals("v1002", getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
        }
    }

    @Test
    fun theArchiveSearchMatchesDescriptionsAndHidesAnEmptyList() {
        sync()
        // Each call builds a new archive screen with the query passed as an extra.
        fun archive(query: String) = Robolectric.buildActivity(ArchiveActivity::class.java,
            Intent(TestApp.context, ArchiveActivity::class.java).putExtra(ArchiveActivity.EXTRA_QUERY, query)).setup().get()

        // The query is upper case in part yet still matches description text, so the description
        // search ignores case.
        val byDescription = archive("BRANCH networks")
        val archived = byDescription.findViewById<RecyclerView>(R.id.recyclerView)
        TestApp.waitUntil { titles(archived) == listOf("Perimeter Firewall Appliances") }
        click(archived, "Perimeter Firewall Appliances")
        // not watched: its first video
        assertEquals("v1001", started(byDescription).getStringExtra(VideoActivity.EXTRA_VIDEO_ID))

        val none = archive("Routing")
        // Waits for the loading indicator to disappear, then checks that the empty result hides
        // the list instead of showing it blank.
        TestApp.waitUntil { none.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals(View.GONE, none.findViewById<View>(R.id.recyclerView).visibility)
    }
}
