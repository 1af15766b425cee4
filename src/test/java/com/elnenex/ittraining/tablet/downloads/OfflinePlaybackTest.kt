/*
 * Downloads videos while a connection is up, then cuts it and plays them; it also reads encrypted
 * files back at chosen offsets and ages the sign-in to test the purge. Tests that open screens add
 * their controllers to screens and the bound service to player, so tearDown can close them in
 * reverse order and destroy the service. playFromDownloadsOffline binds the PlayerService before
 * going offline and opening Downloads, follows the click to VideoActivity and waits until the
 * player knows the clip's duration. It compares server request counts before and after to show
 * that playback fetched nothing. The purge test rewrites the current auth token's lastUpdated date
 * and relaunches through SplashActivity.
 */
package com.elnenex.ittraining.tablet.downloads

import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.dao.AuthTokenDao
import com.elnenex.ittraining.tablet.downloads.DownloadHost.dlcVideos
import com.elnenex.ittraining.tablet.downloads.DownloadHost.row
import com.elnenex.ittraining.tablet.downloads.DownloadHost.signedIn
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity.Companion.TAG_COLLECTIONS_FRAGMENT
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity.Companion.TAG_VIDEOS_FRAGMENT
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.bindPlayerService
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService
import io.realm.Realm
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.crypto.CipherOutputStream
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** Playing downloads without a connection, and the purge after 30 days offline. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceDownloadManager::class])
class OfflinePlaybackTest {
    private val context get() = TestApp.context

    @Before fun setUp() = TestApp.freshProcess()

    /**
     * Kept in the order the screens were opened, so tearDown closes the most recent one first.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    private var player: ServiceController<PlayerService>? = null

    /** The user leaves the screens; the system then destroys the PlayerService (left alive, they play on into later tests). */
    @After
    fun tearDown() {
        // Each screen goes through pause, stop and destroy, as it would when the user leaves.
        screens.reversed().forEach { it.pause().stop().destroy() }
        player?.destroy()
    }

    private fun downloaded(vararg videoIds: String) {
        // Queues every given id, waits for one row per id, completes all queued requests and waits
        // until every row is downloaded; a member must be signed in and online.
        VideoDownloader(context).downloadVideo(videoIds.toList())
        TestApp.waitUntil { dlcVideos().size == videoIds.size }
        DownloadHost.completeAll()
        TestApp.waitUntil { dlcVideos().values.all { it.isDownloaded } }
    }

    /** Offline: Downloads, Security Essentials, its first video; returns the file the player reads. */
    private fun playFromDownloadsOffline(): File {
        // Bound before going offline and opening any screen, so that the test can read the
        // player's state afterwards.
        val player = bindPlayerService().also { this.player = it }.get()
        DownloadHost.offline()
        // The count before Downloads opens; the same count after playback shows that nothing was
        // fetched.
        val requests = TestApp.server.requests().size
        val downloads = Robolectric.buildActivity(DownloadsActivity::class.java).setup().also { screens += it }.get()
        fun list(tag: String) = downloads.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // One downloaded course gives one row; its video list holds the header and one video, so
        // row 1 is v301.
        TestApp.waitUntil { list(TAG_COLLECTIONS_FRAGMENT).adapter?.itemCount == 1 }
        list(TAG_COLLECTIONS_FRAGMENT).row(0).performClick()
        TestApp.waitUntil { list(TAG_VIDEOS_FRAGMENT).adapter?.itemCount == 2 }
        list(TAG_VIDEOS_FRAGMENT).row(1).performClick()

        // The click asks for VideoActivity, which is then built from that same intent so that
        // playback starts.
        val started = shadowOf(downloads).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        screens += Robolectric.buildActivity(VideoActivity::class.java, started).setup()
        // the player has read the MP4's header: the clip is 2 s long
        TestApp.waitUntil { player.exoPlayer?.duration == 2000L }
        assertEquals(requests, TestApp.server.requests().size)
        assertTrue(player.captionsAvailable)
        // The path the player was given, which each test compares with the file in internal
        // storage or on the card.
        return File(player.exoPlayer!!.currentMediaItem!!.playbackProperties!!.uri.path!!)
    }

    @Test
    fun playsADownloadOfflineFromInternalStorage() {
        val user = signedIn()
        downloaded("v301")
        assertEquals(File(context.filesDir, "enc_${user.id}_v301.mp4"), playFromDownloadsOffline())
    }

    @Test
    fun playsADownloadOfflineFromTheSdCardDecrypted() {
        val user = signedIn()
        val card = DownloadHost.sdCard()
        downloaded("v301")
        assertEquals(File(card, "enc_${user.id}_v301.mp4"), playFromDownloadsOffline())
    }

    @Test
    fun anEncryptedDownloadReadsBackAtAnyOffset() {
        signedIn()
        // 40 000 bytes encrypted as DownloadReceiver does: more than two of the data source's 16 KiB reads
        val plain = Random(7).nextBytes(40_000)
        val file = File(context.filesDir, "enc_test.mp4")
        CipherOutputStream(file.outputStream(), UserProvider.dlcEncryptionCipher.cipher).use { it.write(plain) }

        // Offsets just before, at and after 16 and 16 384, the last byte, and the end itself,
        // where the expected result is empty.
        for (position in listOf(0, 1, 15, 16, 17, 16_383, 16_384, 16_399, 39_999, 40_000)) {
            assertArrayEquals("from $position", plain.copyOfRange(position, plain.size), Decrypt.read(file, position.toLong()))
        }
        // A length that crosses 16 384 still reads exactly 10 bytes.
        assertArrayEquals(plain.copyOfRange(16_380, 16_390), Decrypt.read(file, 16_380, 10))
        // 32 768 bytes from offset 5 end at 32 773, so they span two full reads and reach into a
        // third.
        assertArrayEquals(plain.copyOfRange(5, 32_773), Decrypt.read(file, 5, 32_768))
    }

    /**
     * Sets the current token's lastUpdated to daysAgo days before now inside a Realm transaction;
     * it needs a token, so a member must be signed in.
     */
    private fun lastOnline(daysAgo: Int) = Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { AuthTokenDao(it).getCurrentAuthToken()!!.lastUpdated = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo.toLong())) }
    }

    /** Starts the app; returns once it has found the member signed in. */
    private fun launch() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits until the splash hands over to TrainingActivity, the path taken for a signed-in
        // member; the test checks the downloads after this handover.
        TestApp.waitUntil { shadowOf(splash).nextStartedActivity?.component?.className == TrainingActivity::class.java.name }
    }

    @Test
    fun downloadsArePurgedAfter30DaysOffline() {
        val user = signedIn()
        downloaded("v301")
        val file = File(context.filesDir, "enc_${user.id}_v301.mp4")
        DownloadHost.offline()

        // At 29 days the download survives a launch.
        lastOnline(daysAgo = 29)
        launch()
        assertEquals(setOf("v301"), dlcVideos().keys)

        // At 31 days a launch deletes both the row and the file; the wait allows the deletion to
        // finish after the handover.
        lastOnline(daysAgo = 31)
        launch()
        TestApp.waitUntil { dlcVideos().isEmpty() && !file.exists() }
    }
}
