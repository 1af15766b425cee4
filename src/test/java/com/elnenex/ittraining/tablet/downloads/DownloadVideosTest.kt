/*
 * Drives the lesson page's video list through DownloadHost: it clicks download buttons, then
 * checks the DownloadManager requests the app queues, the DlcVideo rows it writes to Realm and the
 * files it leaves behind. Each test starts from a fresh TestApp process and signs in with shared
 * storage mounted on Wi-Fi before opening a list. Downloads never advance by themselves. A test
 * completes or fails each one through DownloadHost, which writes the file and broadcasts
 * DOWNLOAD_COMPLETE, then waits for the app to update its rows. DeviceDownloadManager replaces
 * Robolectric's shadow so that byte counts read as they would on a device.
 */
package com.elnenex.ittraining.tablet.downloads

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.DownloadManager.Request.NETWORK_MOBILE
import android.app.DownloadManager.Request.NETWORK_WIFI
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.downloads.DownloadHost.answer
import com.elnenex.ittraining.tablet.downloads.DownloadHost.completeAll
import com.elnenex.ittraining.tablet.downloads.DownloadHost.dlcVideos
import com.elnenex.ittraining.tablet.downloads.DownloadHost.queued
import com.elnenex.ittraining.tablet.downloads.DownloadHost.request
import com.elnenex.ittraining.tablet.downloads.DownloadHost.row
import com.elnenex.ittraining.tablet.downloads.DownloadHost.signedIn
import com.elnenex.ittraining.tablet.downloads.DownloadHost.testVideo
import com.elnenex.ittraining.tablet.downloads.DownloadHost.videoList
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.settings.SettingsActivity
import com.elnenex.ittraining.tablet.settings.SettingsManager.DownloadLocation
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import io.realm.Realm
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** Downloading from the lesson page's video list, and finishing a download. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceDownloadManager::class])
class DownloadVideosTest {
    private val context get() = TestApp.context
    /**
     * A getter rather than a stored value, so each use asks NuggetManager.getInstance again, after
     * setUp has run.
     */
    private val settings get() = NuggetManager.getInstance(context).settingsManager
    /**
     * The folder the requests write into when internal storage is chosen; the first test checks
     * that the video leaves it once moved while the captions stay.
     */
    private val downloadsFolder get() = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!

    /**
     * Runs before each test so that none of them sees the Realm rows, settings or queued requests
     * the previous test left.
     */
    @Before fun setUp() = TestApp.freshProcess()

    /** Security Essentials (c3, free): v301 to v304. */
    private fun securityEssentials() = videoList(VideoActivity.getIntent(context, "test", "v301"))

    /**
     * The header row at position 0 carries the course-wide button and each later row a single
     * video's button: position 0 asks to download all four videos, position 1 downloads v301
     * alone.
     */
    private fun RecyclerView.downloadButton(position: Int) = row(position).findViewById<View>(
        if (position == 0) R.id.downloadButtonLayoutHeader else R.id.downloadButtonLayout)

    @Test
    fun downloadsOneVideoAndStoresItInInternalStorage() {
        val user = signedIn()
        val list = securityEssentials()
        list.downloadButton(1).performClick()
        // One click queues two requests, the video and then its captions, so the wait is for both;
        // the next assertion relies on that order.
        TestApp.waitUntil { queued().size == 2 }
        assertEquals(listOf("/media/mp4/v301_10x.mp4", "/media/captions/v301.vtt"), queued().map { request(it).uri.path })
        // Nothing has changed the Wi-Fi-only setting yet, and the request allows Wi-Fi alone; the
        // connection test below covers mobile data.
        assertEquals(NETWORK_WIFI, request(queued()[0]).allowedNetworkTypes)

        // completeAll fetches each queued URL from the stub server into its destination and
        // broadcasts completion; the app marks the row downloaded only after handling that
        // broadcast, hence the wait.
        completeAll()
        TestApp.waitUntil { dlcVideos()["v301"]?.isDownloaded == true }
        // moved to internal storage, as it came (the name says "enc_", the content is plain)
        assertArrayEquals(testVideo, File(context.filesDir, "enc_${user.id}_v301.mp4").readBytes())
        // The video file is gone from the downloads folder once moved, but the captions file stays
        // there.
        assertFalse(File(downloadsFolder, "${user.id}_v301.mp4").exists())
        assertTrue(File(downloadsFolder, "${user.id}_v301_captions.vtt").readText().startsWith("WEBVTT"))
        // The row's state icon changes on a delayed reload, so each check lets 500 ms pass on the
        // main looper before reading its content description.
        TestApp.waitUntil { DownloadHost.pass(500); list.downloadButton(1).findViewById<View>(R.id.downloadStateImage).contentDescription == "Downloaded" }
    }

    @Test
    fun downloadsTheGroupOfACourseInAPlaylist() {
        val user = signedIn()
        // The server adds the playlist for this member; a sync has to bring it into Realm before
        // the page can open it, hence the wait on its id.
        val playlistId = TestApp.server.addPlaylist(user.id, "Mine", listOf("v301", "v302", "v501"))
        NuggetManager.getInstance(context).syncAsynchronous()
        TestApp.waitUntil { Realm.getDefaultInstance().use { it.where(Playlist::class.java).equalTo("id", playlistId).findFirst() != null } }
        val list = videoList(VideoActivity.getIntent(context, "test", playlistId = playlistId))

        // row 1: Security Essentials (v301, v302); row 2: Linux Server Administration (v501)
        list.downloadButton(1).performClick()
        // A group button asks before downloading, and this dialog has an empty title, so answer
        // returns " / " followed by the message.
        assertEquals(" / Download 2 videos?", answer())
        // Four requests means two videos, each with captions; nothing in the v501 row was clicked,
        // so only v301 and v302 get rows.
        TestApp.waitUntil { queued().size == 4 }
        assertEquals(setOf("v301", "v302"), dlcVideos().keys)
    }

    @Test
    fun downloadsAWholeCourseOnceConfirmed() {
        signedIn()
        val list = securityEssentials()
        list.downloadButton(0).performClick()
        // Cancelling the confirmation must queue nothing.
        assertEquals(" / Download 4 videos?", answer(AlertDialog.BUTTON_NEGATIVE))
        assertEquals(emptyList<Long>(), queued())

        list.downloadButton(0).performClick()
        answer()
        // Four videos with a video and a captions request each give eight requests.
        TestApp.waitUntil { dlcVideos().size == 4 && queued().size == 8 }
        completeAll()
        TestApp.waitUntil { dlcVideos().values.all { it.isDownloaded } }
    }

    @Test
    fun downloadsNeedAConnectionAndWifiUnlessTheSettingsAllowMobileData() {
        signedIn()
        val list = securityEssentials()
        // With no active network the click shows a dialog; the emptiness of the queue is checked
        // after the next step.
        DownloadHost.offline()
        list.downloadButton(1).performClick()
        assertEquals("No Internet Connection / You need an internet connection to download videos.", answer())

        DownloadHost.online(wifi = false)
        // On mobile data with Wi-Fi-only still on, a dialog appears, and its negative button opens
        // SettingsActivity, as the next started activity shows.
        list.downloadButton(1).performClick()
        assertTrue(answer(AlertDialog.BUTTON_NEGATIVE).startsWith("Wi-Fi Needed / "))
        assertEquals(SettingsActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertEquals(emptyList<Long>(), queued())

        // With Wi-Fi-only off, the same click on mobile data queues the download, and the request
        // then allows mobile data as well as Wi-Fi.
        settings.downloadWifiOnly = false
        list.downloadButton(1).performClick()
        TestApp.waitUntil { queued().size == 2 }
        assertEquals(NETWORK_WIFI or NETWORK_MOBILE, request(queued()[0]).allowedNetworkTypes)
    }

    @Test
    fun theSdCardNeedsStorageAccess() {
        signedIn()
        val list = securityEssentials()
        // The SD card is chosen here without the permissions DownloadHost.sdCard would grant, so
        // the click asks for storage access first.
        settings.downloadLocation = DownloadLocation.SD_CARD.value
        list.downloadButton(1).performClick()
        // A refusal puts the setting back to internal storage and queues nothing.
        DownloadHost.answerStorageRequest(list.context as Activity, grant = false)
        assertEquals(DownloadLocation.INTERNAL_STORAGE.value, settings.downloadLocation)
        assertEquals(emptyList<Long>(), queued())

        // The card is chosen again because the refusal reset the setting.
        settings.downloadLocation = DownloadLocation.SD_CARD.value
        list.downloadButton(1).performClick()
        // Granting access lets the pending click go on to queue both requests without a second
        // click.
        DownloadHost.answerStorageRequest(list.context as Activity, grant = true)
        TestApp.waitUntil { queued().size == 2 }
    }

    @Test
    fun withTheSdCardGoneADownloadIsStoredInInternalStorage() {
        val user = signedIn()
        DownloadHost.sdCard()
        // Once the folder is no longer removable, the setting still names the SD card but no card
        // is present.
        ShadowEnvironment.setExternalStorageRemovable(downloadsFolder, false)
        // as the playlists screens download: no storage check before
        VideoDownloader(context).downloadVideo(listOf("v301"))
        TestApp.waitUntil { queued().size == 2 }
        // By the time the requests are queued, the downloader has switched the setting back to
        // internal storage.
        assertEquals(DownloadLocation.INTERNAL_STORAGE.value, settings.downloadLocation)
        completeAll()
        TestApp.waitUntil { dlcVideos()["v301"]?.isDownloaded == true }
        // The row records internal storage as its location, and the file in filesDir is the plain
        // video, as in the first test.
        assertEquals(DownloadLocation.INTERNAL_STORAGE.value, dlcVideos().getValue("v301").downloadLocation)
        assertArrayEquals(testVideo, File(context.filesDir, "enc_${user.id}_v301.mp4").readBytes())
    }

    @Test
    fun aFinishedDownloadOnTheSdCardIsStoredEncrypted() {
        val user = signedIn()
        val card = DownloadHost.sdCard()
        securityEssentials().downloadButton(1).performClick()
        TestApp.waitUntil { queued().size == 2 }
        // the system downloads to the public Downloads folder, the app encrypts from there
        val download = File(request(queued()[0]).destination.path!!)
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), download.parentFile)

        completeAll()
        TestApp.waitUntil { dlcVideos()["v301"]?.isDownloaded == true }
        val stored = File(card, "enc_${user.id}_v301.mp4")
        // The encrypted copy keeps the plain size but not the plain bytes; reading it through
        // Decrypt from offset 0 gives the video back.
        assertEquals(testVideo.size.toLong(), stored.length())
        assertFalse(stored.readBytes().contentEquals(testVideo))
        assertArrayEquals(testVideo, Decrypt.read(stored, 0))
        // The file in the public folder is deleted once its encrypted copy exists.
        assertFalse(download.exists())

        // the next member on this tablet stores the same video under their own key
        NuggetManager.getInstance(context).signOut()
        val next = signedIn()
        // sdCard is called again so that the card is chosen and storage access granted for the new
        // member too.
        DownloadHost.sdCard()
        securityEssentials().downloadButton(1).performClick()
        TestApp.waitUntil { queued().size == 2 }
        completeAll()
        val nextStored = File(card, "enc_${next.id}_v301.mp4")
        // Waits until the new copy reaches full length and the first download's public path no
        // longer exists.
        TestApp.waitUntil { nextStored.length() == testVideo.size.toLong() && !download.exists() }
        // The two members' files differ even though both decrypt to the same video.
        assertFalse(nextStored.readBytes().contentEquals(stored.readBytes()))
        assertArrayEquals(testVideo, Decrypt.read(nextStored, 0))
    }

    @Test
    fun aFailedDownloadIsRemoved() {
        signedIn()
        securityEssentials().downloadButton(1).performClick()
        TestApp.waitUntil { queued().size == 2 }
        // Failing only the video request, and not its captions, still removes the row and both
        // requests.
        DownloadHost.finish(queued()[0], DownloadManager.STATUS_FAILED)
        TestApp.waitUntil { dlcVideos().isEmpty() }
        assertEquals(emptyList<Long>(), queued())
    }

    @Test
    fun aVideoOutsideTheMembersAccessIsNotDownloaded() {
        signedIn()
        // v401 is in Ethical Hacking Techniques, not free; the member has no subscription
        VideoDownloader(context).downloadVideo(listOf("v401", "v301"))
        // Only v301's two requests are queued; v401 gets no row and no request.
        TestApp.waitUntil { queued().size == 2 }
        assertEquals(setOf("v301"), dlcVideos().keys)
        // No request the server logged targets v401's download path.
        assertTrue(TestApp.server.requests().none { it.contains("dlconeoff/v401") })
    }
}
