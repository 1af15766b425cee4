/*
 * Builds a mixed download state through VideoDownloader and DownloadHost, then opens
 * DownloadsActivity and reads its two lists, courses and one course's videos, each found by its
 * fragment tag. downloadsUnderWay has to run before openDownloads, because openDownloads waits
 * until the course list has as many rows as there are distinct courses among the DlcVideo rows.
 * Each row is read after DownloadHost.row has laid the list out, so its views are bound. The
 * removal tests select rows by long click, use the action menu, confirm the dialog, then wait for
 * Realm, the files, the queue and the list to agree.
 */
package com.elnenex.ittraining.tablet.downloads

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.downloads.DownloadHost.answer
import com.elnenex.ittraining.tablet.downloads.DownloadHost.dlcVideos
import com.elnenex.ittraining.tablet.downloads.DownloadHost.row
import com.elnenex.ittraining.tablet.downloads.DownloadHost.signedIn
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity.Companion.TAG_COLLECTIONS_FRAGMENT
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity.Companion.TAG_VIDEOS_FRAGMENT
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Downloads screen from the drawer: downloaded courses, their videos, and removing them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceDownloadManager::class])
class DownloadsScreenTest {
    /**
     * Set by openDownloads; every helper that reads a list, a pane or the menu needs it set first.
     */
    private lateinit var screen: DownloadsActivity

    /**
     * Runs before each test so that downloads from an earlier test do not show on this screen.
     */
    @Before fun setUp() = TestApp.freshProcess()

    /** v301 and v501 downloaded, v302 40 % on its way. */
    private fun downloadsUnderWay(): Long {
        val user = signedIn()
        // Two Security Essentials videos and one Linux Server Administration video, going by the
        // titles checked below.
        VideoDownloader(TestApp.context).downloadVideo(listOf("v301", "v302", "v501"))
        TestApp.waitUntil { dlcVideos().size == 3 }
        val rows = dlcVideos()
        for (video in listOf("v301", "v501")) {
            // The video and its captions are completed by the reference ids the DlcVideo row
            // stores.
            DownloadHost.complete(rows.getValue(video).referenceId)
            DownloadHost.complete(rows.getValue(video).captionReferenceId)
        }
        // v302's request gets 40 of 100 bytes, which its row shows as progress 40, and it stays
        // unfinished so Security Essentials shows as downloading.
        DownloadHost.progress(rows.getValue("v302").referenceId, 40)
        TestApp.waitUntil { dlcVideos().values.count { it.isDownloaded } == 2 }
        // The user id lets the removal test build the encrypted file names.
        return user.id
    }

    private fun openDownloads() {
        screen = Robolectric.buildActivity(DownloadsActivity::class.java).setup().get()
        // With this data v301 and v302 share a course, so the wait is for two course rows.
        TestApp.waitUntil { list(TAG_COLLECTIONS_FRAGMENT).adapter?.itemCount == dlcVideos().values.distinctBy { it.collectionId }.size }
    }

    /**
     * Fails at once if no fragment with that tag is attached or if it has no view.
     */
    private fun list(tag: String) = screen.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Compares resource ids, so a check names the drawable that was set, not how it looks.
     */
    private fun View.icon(id: Int = R.id.image_view_icon) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun clickMenu(id: Int) {
        // Finds the menu item's view by id anywhere in the window's view tree; idling afterwards
        // lets the click's work run.
        screen.window.decorView.findViewById<View>(id).performClick()
        DownloadHost.idle()
    }

    private fun checkCourses() {
        val courses = list(TAG_COLLECTIONS_FRAGMENT)
        // Linux Server Administration is row 0 and Security Essentials row 1; a fully downloaded
        // course shows ic_downloaded, one with a video under way ic_downloading.
        assertEquals("Linux Server Administration", courses.row(0).text(R.id.collection_title))
        assertEquals(R.drawable.ic_downloaded, courses.row(0).icon())
        assertEquals("Security Essentials", courses.row(1).text(R.id.collection_title))
        assertTrue(courses.row(1).text(R.id.badge_data).startsWith("2 videos  •  16 min"))
        assertEquals(R.drawable.ic_downloading, courses.row(1).icon())
    }

    /** Clicks Security Essentials and checks its videos. */
    private fun checkVideosOfSecurityEssentials() {
        list(TAG_COLLECTIONS_FRAGMENT).row(1).performClick()
        DownloadHost.idle()
        // Three items: a header with the course title, then one row each for v301 and v302.
        TestApp.waitUntil { list(TAG_VIDEOS_FRAGMENT).adapter?.itemCount == 3 }
        val videos = list(TAG_VIDEOS_FRAGMENT)
        assertEquals("Security Essentials", videos.row(0).text(R.id.text_collection_title))
        assertEquals("1. The Threat Landscape", videos.row(1).text(R.id.text_view_title))
        assertEquals(R.drawable.ic_downloaded, videos.row(1).icon())
        assertFalse(videos.row(1).shown(R.id.downloadProgress))
        assertEquals("2. Security Controls", videos.row(2).text(R.id.text_view_title))
        assertEquals(R.drawable.ic_downloading, videos.row(2).icon())
        // The progress bar shows the 40 % set in downloadsUnderWay.
        assertEquals(40, videos.row(2).findViewById<ProgressBar>(R.id.downloadProgress).progress)
    }

    /**
     * Returns the id of the container that holds the fragment's view, which tells which pane it
     * occupies.
     */
    private fun paneOf(tag: String) = screen.supportFragmentManager.findFragmentByTag(tag)!!.requireView().parent.let { (it as View).id }

    @Test
    fun listsDownloadedCoursesThenAClickedCoursesVideosWithProgress() {
        downloadsUnderWay()
        openDownloads()
        checkCourses()
        checkVideosOfSecurityEssentials()
        // one pane: the videos take the courses' place
        assertEquals(R.id.container, paneOf(TAG_VIDEOS_FRAGMENT))
        // On a screen this size the courses fragment is gone from the manager, not just hidden.
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag(TAG_COLLECTIONS_FRAGMENT))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletListsCoursesBesideTheClickedCoursesVideos() {
        downloadsUnderWay()
        openDownloads()
        // With sw600dp both fragments stay, so the courses are checked after the click as well.
        checkVideosOfSecurityEssentials()
        checkCourses()
        assertEquals(R.id.container, paneOf(TAG_COLLECTIONS_FRAGMENT))
        assertEquals(R.id.container_details, paneOf(TAG_VIDEOS_FRAGMENT))
    }

    @Test
    fun removesTheSelectedDownloads() {
        val userId = downloadsUnderWay()
        openDownloads()
        checkVideosOfSecurityEssentials()
        // A long click on v301's row starts the selection with that row selected.
        list(TAG_VIDEOS_FRAGMENT).row(1).performLongClick()
        DownloadHost.idle()
        clickMenu(R.id.action_delete)
        assertEquals("Remove Videos? / Remove the selected videos from this device?", answer())

        // Only v301 goes; v302, still under way, and v501 of the other course stay.
        TestApp.waitUntil { dlcVideos().keys == setOf("v302", "v501") }
        assertFalse(File(TestApp.context.filesDir, "enc_${userId}_v301.mp4").exists())
        assertTrue(File(TestApp.context.filesDir, "enc_${userId}_v501.mp4").exists())
        // The header and v302 are left.
        TestApp.waitUntil { list(TAG_VIDEOS_FRAGMENT).adapter?.itemCount == 2 }
        assertEquals("2. Security Controls", list(TAG_VIDEOS_FRAGMENT).row(1).text(R.id.text_view_title))
    }

    @Test
    fun removesAllDownloads() {
        downloadsUnderWay()
        openDownloads()
        // A long click on any course starts the selection; select all then takes in both courses.
        list(TAG_COLLECTIONS_FRAGMENT).row(0).performLongClick()
        DownloadHost.idle()
        clickMenu(R.id.action_select_all)
        clickMenu(R.id.action_delete)
        answer()

        TestApp.waitUntil { dlcVideos().isEmpty() }
        // No encrypted files remain in filesDir, and v302's unfinished request has left the queue
        // too.
        assertEquals(emptyList<String>(), TestApp.context.filesDir.list()!!.filter { it.startsWith("enc_") })
        assertEquals(emptyList<Long>(), DownloadHost.queued())
        // The empty view appears once nothing is left to list.
        TestApp.waitUntil { screen.findViewById<View>(R.id.view_empty).visibility == View.VISIBLE }
    }
}
