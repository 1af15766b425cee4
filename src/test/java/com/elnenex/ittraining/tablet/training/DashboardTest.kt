/*
 * Tests the dashboard (TrainingActivity) against the test server. It covers statistics derived
 * from watched videos and quiz answers, the recent-course carousel, the expired banner and its
 * absence for a streaming subscriber, and navigation from the drawer and the search action.
 * openDashboard() repeats what the sign-in screen does after a sign-in: it sets up the settings
 * manager and starts a sync before building the activity, so the server's records can reach the
 * screen. frames() draws the decor view repeatedly with the clock advanced, so the drawer can
 * slide open.
 */
package com.elnenex.ittraining.tablet.training

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.TestApp.server
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.courses.CoursesActivity
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity
import com.elnenex.ittraining.tablet.playlists.PlaylistsActivity
import com.elnenex.ittraining.tablet.search.SearchActivity
import com.elnenex.ittraining.tablet.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The dashboard (TrainingActivity) and the drawer of its DrawerActivity, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    @Test
    fun dashboardShowsRecentVideosStatsAndTheExpiredBanner() {
        val member = TestApp.signIn()
        // Linux Server Administration (c5) watched to the end, and one quiz answer validating 120 s.
        for ((video, seconds) in listOf("v501" to 501, "v502" to 587, "v503" to 622)) server.watch(member.id, video, seconds)
        server.answerCorrectly(member.id, "q101-choice")

        val dashboard = openDashboard()

        TestApp.waitUntil { text(dashboard, R.id.text_view_videos_completed) == "3" }
        assertEquals("0.5", text(dashboard, R.id.text_view_training_hours))
        // With all three videos finished, the one course counts as completed.
        assertEquals("1", text(dashboard, R.id.text_view_courses_completed))
        assertEquals("2", text(dashboard, R.id.text_view_validated_minutes))

        // The course's carousel page is waited for on its own, apart from the statistics.
        TestApp.waitUntil { page(dashboard, "Linux Server Administration") != null }
        val watched = page(dashboard, "Linux Server Administration")!!
        assertEquals("Pick up where you left off", watched.findViewById<TextView>(R.id.text_view_message).text.toString())

        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.text_view_subscription_expired).visibility)
    }

    @Test
    fun anExactTenthOfAnHourShowsAsThatTenth() {
        // 360 s is exactly 0.1 h. The wait skips the values 0 and 0.0, so the value read is one
        // that the synced watch time has changed.
        server.watch(TestApp.signIn().id, "v501", 360)
        val dashboard = openDashboard()
        TestApp.waitUntil { text(dashboard, R.id.text_view_training_hours) !in setOf(null, "0", "0.0") }
        assertEquals("0.1", text(dashboard, R.id.text_view_training_hours))
    }

    @Test
    fun aMemberWithStreamingSeesNoExpiredBanner() {
        server.addMember("streams@example.com", "secret1", "Sue", "Stream")
        // The NuggetManager instance is created before subscribing and signing in through
        // UserProvider, rather than through TestApp.signIn.
        NuggetManager.getInstance(TestApp.context)
        TestApp.subscribe("streams@example.com", "secret1")
        UserProvider.signIn("streams@example.com", "secret1", TestApp.context)

        val dashboard = openDashboard()

        TestApp.waitUntil { text(dashboard, R.id.text_view_training_hours) != null }
        // With streaming, the banner's text view is not in the hierarchy at all, not merely
        // hidden.
        assertNull(dashboard.findViewById(R.id.text_view_subscription_expired))
    }

    @Test
    fun drawerItemsOpenTheirScreensAndSearchStartsSearch() {
        TestApp.signIn()
        val dashboard = openDashboard()
        // Listed in drawer row order: row i must open targets[i], and row 1 opens TrainingActivity
        // again.
        val targets = listOf(SettingsActivity::class.java, TrainingActivity::class.java, DownloadsActivity::class.java,
            CoursesActivity::class.java, PlaylistsActivity::class.java)

        for ((row, target) in targets.withIndex()) {
            val drawer = dashboard.findViewById<DrawerLayout>(R.id.drawer_layout)
            // The drawer is opened and drawn again for each row before its list is clicked.
            drawer.openDrawer(GravityCompat.START)
            frames(dashboard)
            val list = dashboard.findViewById<ListView>(R.id.drawer_list_view)
            // The item id comes from the adapter, so the click carries the same id a tap on that
            // row would.
            list.performItemClick(list.getChildAt(row), row, list.adapter.getItemId(row))
            frames(dashboard)

            // Read from the application context's shadow. Building the target with that intent
            // then checks that the screen actually opens.
            val intent = shadowOf(TestApp.context).nextStartedActivity
            assertEquals(target.name, intent?.component?.className)
            assertNotNull(Robolectric.buildActivity(target, intent).setup().get())
        }

        shadowOf(dashboard).clickMenuItem(R.id.action_search)
        assertEquals(SearchActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)
    }

    /** What the sign-in screen does once a member is signed in, then the dashboard it opens. */
    private fun openDashboard(): Activity {
        NuggetManager.getInstance(TestApp.context).apply {
            setupSettingsManagerForUser()
            syncAsynchronous()
        }
        return Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
    }

    /** Robolectric lays screens out but draws no frames, and the drawer slides in draw passes: draw half a second. */
    private fun frames(activity: Activity) = repeat(30) {
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /** The carousel page of a course, among the pages the pager holds. */
    private fun page(activity: Activity, title: String): View? =
        activity.findViewById<ViewPager>(R.id.view_pager)?.let { pager -> (0 until pager.childCount).map { pager.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(R.id.text_view_title)?.text == title }
}
