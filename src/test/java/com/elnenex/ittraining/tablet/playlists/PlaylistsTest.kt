/*
 * Tests the playlists screens that the courses screen's drawer opens, in a phone layout and in a
 * tablet layout. setUp starts from a fresh process, sets up Picasso's provider and a widget entry,
 * signs the member in and sets up the settings manager. Each test adds playlists to the test
 * server, calls sync, and opens PlaylistsActivity through playlists(), following the drawer item
 * as a member would. The private rows lays a RecyclerView out at a fixed size so its children can
 * be read; text, texts and icon read a row's visible labels and drawable resource ids. Downloads
 * are followed through DlcVideo rows in Realm and the requests held by DownloadManager's shadow.
 */
package com.elnenex.ittraining.tablet.playlists

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.app.AlertDialog
import android.app.DownloadManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.manager
import com.elnenex.ittraining.tablet.access.rows
import com.elnenex.ittraining.tablet.access.sync
import com.elnenex.ittraining.tablet.browse.courses.CoursesActivity
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import io.realm.Realm
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** The Playlists screens, from the drawer's "Playlists" item, on the playlists synced from stubs/server. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {

    private lateinit var member: User

    @Before
    fun setUp() {
        TestApp.freshProcess()
        // Registers Picasso's content provider under this authority for the test process.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.elnenex.ittraining.tablet.com.squareup.picasso")
        shadowOf(AppWidgetManager.getInstance(TestApp.context)).putWidgetInfo(0, AppWidgetProviderInfo())
        member = TestApp.signIn(streaming = true)
        manager.setupSettingsManagerForUser()
    }

    private fun rows(list: RecyclerView): List<View> {
        // Both specs are EXACTLY, so the list binds only rows that fit in 1200×4000 px. Any row
        // beyond that would not be a child, which is why every list here stays short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1200, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Returns null for a missing or non-VISIBLE view, so texts skips such rows. For example, only
     * course header rows have a collectionTitle, and only video rows have a videoTitle.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    private fun texts(list: RecyclerView, id: Int) = rows(list).mapNotNull { text(it, id) }

    private fun playlists(): PlaylistsActivity {
        val courses = Robolectric.buildActivity(CoursesActivity::class.java).setup().get()
        val drawer = courses.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer opens without animation, and clicking position 4 picks the Playlists item.
        drawer.openDrawer(GravityCompat.START, false)
        courses.findViewById<ListView>(R.id.drawer_list_view).performItemClick(null, 4, 4)
        // The main looper runs for about a second (50 × 20 ms), and computeScroll advances the
        // drawer's scroller each step. The started intent is read only after that, so a start that
        // waits for the drawer to settle has happened.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); drawer.computeScroll() }
        val intent = shadowOf(courses).nextStartedActivity!!
        assertEquals(PlaylistsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlaylistsActivity::class.java, intent).setup().get()
    }

    private fun list(activity: PlaylistsActivity, fragmentClass: Class<*>, listId: Int): RecyclerView {
        // Waits until a fragment of the class has a view, then takes the list from the first
        // fragment of that class.
        TestApp.waitUntil { activity.supportFragmentManager.fragments.any { fragmentClass.isInstance(it) && it.view != null } }
        return activity.supportFragmentManager.fragments.first { fragmentClass.isInstance(it) }.requireView().findViewById(listId)
    }

    /**
     * createdFromResId is the drawable resource the image was loaded from, so icons are compared
     * as R.drawable ids.
     */
    private fun icon(row: View, id: Int) = shadowOf(row.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * insertOrUpdate overwrites any row that has the same id. Each inserted row is flagged as
     * downloaded for this member.
     */
    private fun downloaded(vararg videoIds: String) = Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { videoIds.forEach { id -> it.insertOrUpdate(DlcVideo().apply { this.id = id; userId = member.id; isDownloaded = true }) } }
    }

    @Test
    fun listsTheMembersPlaylistsWithTheirVideoCountsAndDownloads() {
        TestApp.server.addPlaylist(member.id, "Routing", listOf("v101", "v102", "v201"))
        TestApp.server.addPlaylist(member.id, "Switching", listOf("v103", "v104"))
        TestApp.server.addPlaylist(member.id, "Empty", listOf())
        sync()
        downloaded("v101", "v102", "v201", "v103")
        val list = list(playlists(), PlaylistsFragment::class.java, R.id.recyclerView)
        TestApp.waitUntil { texts(list, R.id.playlist_title).size == 3 }
        // The titles are sorted, not in the order they were added: Empty, Routing, Switching.
        assertEquals(listOf("Empty", "Routing", "Switching"), texts(list, R.id.playlist_title))
        // An empty playlist shows only its count, with no duration.
        assertEquals(listOf("0 videos", "3 videos  •  22 min", "2 videos  •  22 min"), texts(list, R.id.badge_data))
        val rows = rows(list)
        // Empty has no download button. All three of Routing's videos are marked downloaded, so it
        // shows ic_downloaded. Switching has only v103 of its v103 and v104, so it shows
        // ic_download.
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.download_button_layout).visibility)
        assertEquals(R.drawable.ic_downloaded, icon(rows[1], R.id.icon_download))
        assertEquals(R.drawable.ic_download, icon(rows[2], R.id.icon_download))
    }

    @Test
    fun onAPhoneAPlaylistOpensTheVideoScreenOrTheEmptyPlaylistScreen() {
        val routing = TestApp.server.addPlaylist(member.id, "Routing", listOf("v201", "v101"))
        TestApp.server.addPlaylist(member.id, "Empty", listOf())
        sync()
        val activity = playlists()
        val list = list(activity, PlaylistsFragment::class.java, R.id.recyclerView)
        TestApp.waitUntil { texts(list, R.id.playlist_title).size == 2 }

        // Row 1 is Routing. On a phone it starts VideoActivity on the first video in playlist
        // order, v201, with auto-start on.
        rows(list)[1].performClick()
        shadowOf(activity).nextStartedActivity!!.run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            assertEquals("v201", getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
            assertEquals(routing, getStringExtra(VideoActivity.EXTRA_PLAYLIST_ID))
            assertEquals("playlist", getStringExtra(VideoActivity.EXTRA_SOURCE))
            assertTrue(getBooleanExtra(VideoActivity.EXTRA_SHOULD_AUTO_START, false))
        }

        // Row 0 is the empty playlist. It opens EmptyPlaylistActivity, whose title is the
        // playlist's name.
        rows(list)[0].performClick()
        val empty = shadowOf(activity).nextStartedActivity!!
        assertEquals(EmptyPlaylistActivity::class.java.name, empty.component!!.className)
        val screen = Robolectric.buildActivity(EmptyPlaylistActivity::class.java, empty).setup().get()
        assertEquals("Empty", screen.supportActionBar!!.title)
        assertEquals(screen.getString(R.string.text_empty_playlist), screen.findViewById<TextView>(R.id.text).text.toString())
    }

    /** Confirms the dialog: its message. */
    private fun confirm(activity: PlaylistsActivity, tag: String): String {
        // The dialog fragment is looked up by its tag. The positive button is clicked first, and
        // the message is read from the same dialog afterwards.
        TestApp.waitUntil { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /** Whether DownloadManager holds a request for the video's DlcVideo row, for each row. */
    private fun requested() = rows(DlcVideo::class.java).associate { it.id to (shadowOf(TestApp.context.getSystemService(DownloadManager::class.java)).getRequest(it.referenceId) != null) }

    /**
     * The ids are sorted, so the comparisons ignore insertion order.
     */
    private fun dlcIds() = rows(DlcVideo::class.java).map { it.id }.sorted()

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    fun onATabletAPlaylistsVideosShowBesideTheListAndPlayFromThere() {
        val routing = TestApp.server.addPlaylist(member.id, "Routing", listOf("v201", "v101", "v102"))
        sync()
        val activity = playlists()
        val list = list(activity, PlaylistsFragment::class.java, R.id.recyclerView)
        TestApp.waitUntil { texts(list, R.id.playlist_title).size == 1 }
        rows(list)[0].performClick()
        // On a tablet, no activity starts; the videos open in a PlaylistVideosFragment beside the
        // list.
        assertNull(shadowOf(activity).nextStartedActivity)

        val videos = list(activity, PlaylistVideosFragment::class.java, R.id.recycler_view)
        TestApp.waitUntil { texts(videos, R.id.videoTitle).size == 3 }
        // its courses in the playlist's order, each followed by its videos
        assertEquals(listOf("Routing and Switching in Practice", "Network Fundamentals"), texts(videos, R.id.collectionTitle))
        // Numbering starts again in each course: v201 is 1 under the first course, and v101 and
        // v102 are 1 and 2 under the second.
        assertEquals(listOf("1. Designing the Lab Topology", "1. How Networks Move Data", "2. Ethernet and Switching Basics"), texts(videos, R.id.videoTitle))
        // The rows are: header, v201, header, v101. So row 3 is v101, and it starts VideoActivity
        // with the playlist id.
        rows(videos)[3].performClick()
        shadowOf(activity).nextStartedActivity!!.run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            assertEquals("v101", getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
            assertEquals(routing, getStringExtra(VideoActivity.EXTRA_PLAYLIST_ID))
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    fun downloadsAPlaylistACourseOrAVideoAndRemovesThem() {
        TestApp.server.addPlaylist(member.id, "Routing", listOf("v201", "v101", "v102"))
        TestApp.server.addPlaylist(member.id, "Switching", listOf("v103", "v104"))
        sync()
        // a device whose storage is there (Robolectric's is removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = playlists()
        val list = list(activity, PlaylistsFragment::class.java, R.id.recyclerView)
        TestApp.waitUntil { texts(list, R.id.playlist_title).size == 2 }

        // the whole playlist, after its confirmation
        rows(list)[1].findViewById<View>(R.id.download_button_layout).performClick()
        // Row 1 is Switching. Its download asks for confirmation first, and then both of its
        // videos get DlcVideo rows.
        confirm(activity, "download_playlist")
        TestApp.waitUntil { dlcIds() == listOf("v103", "v104") }
        // Both new rows also have a request queued in DownloadManager.
        assertEquals(mapOf("v103" to true, "v104" to true), requested())

        // Row 0 is Routing; selecting it fills the video pane beside the list.
        rows(list)[0].performClick()
        val videos = list(activity, PlaylistVideosFragment::class.java, R.id.recycler_view)
        TestApp.waitUntil { texts(videos, R.id.videoTitle).size == 3 }
        // one video: rows are course c2, v201, course c1, v101, v102
        rows(videos)[1].findViewById<View>(R.id.downloadButtonLayout).performClick()
        // A single video needs no confirmation, and only v201 is added.
        TestApp.waitUntil { dlcIds() == listOf("v103", "v104", "v201") }
        // one course, after its confirmation
        rows(videos)[2].findViewById<View>(R.id.downloadButtonLayout).performClick()
        // Confirming the course adds v101 and v102.
        assertEquals("Download all videos in this course?", confirm(activity, "download_videos"))
        TestApp.waitUntil { dlcIds() == listOf("v101", "v102", "v103", "v104", "v201") }
        assertTrue(requested().values.all { it })

        // once the downloads have finished (DownloadReceiver's part): a course, then a video
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.where(DlcVideo::class.java).findAll().forEach { v -> v.isDownloaded = true } } }
        // Once the rows are flagged downloaded, the course header's icon turns to ic_downloaded;
        // the test waits for the list to show that before removing.
        TestApp.waitUntil { icon(rows(videos)[2], R.id.downloadStateImage) == R.drawable.ic_downloaded }
        // Clicking the button of a downloaded course asks to remove its videos. The dialog tag is
        // the same one a single video uses, and confirming deletes the DlcVideo rows for v101 and
        // v102.
        rows(videos)[2].findViewById<View>(R.id.downloadButtonLayout).performClick()
        confirm(activity, "confirm_remove_video")
        TestApp.waitUntil { dlcIds() == listOf("v103", "v104", "v201") }
        assertEquals(R.drawable.ic_downloaded, icon(rows(videos)[1], R.id.downloadStateImage))
        // Row 1 is v201, and removing it leaves only the Switching videos.
        rows(videos)[1].findViewById<View>(R.id.downloadButtonLayout).performClick()
        confirm(activity, "confirm_remove_video")
        TestApp.waitUntil { dlcIds() == listOf("v103", "v104") }
    }
}
