/*
 * Robolectric tests of casting from the video screen: each test signs in a streaming member, hands
 * the player service and the cast service to the shadow application, and starts a session on a
 * named device through the Cast session manager. Start intents for the cast service reach it only
 * when until() polls, and the first one creates the service. Assertions read the current session's
 * remote media client, the cast service's currentPosition and the backend requests made after the
 * count taken in setUp. tearDown ends the session, then destroys the screens and finally the
 * services.
 */
package com.elnenex.ittraining.tablet.vlp.cast

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.sync
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.playlists.PlaylistsActivity
import com.elnenex.ittraining.tablet.util.Speed
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.addVideoDecoder
import com.elnenex.ittraining.tablet.vlp.bindPlayerService
import com.elnenex.ittraining.tablet.vlp.rows
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService
import com.elnenex.ittraining.tablet.vlp.waitFor
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Casting from the video screen to the Cast device stand-in (stubs/playservices), which streams from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class CastTest {

    /**
     * The signed-in member; its id keys the saved video rows that nearlyWatched writes and
     * position reads.
     */
    private lateinit var member: User
    /**
     * Number of backend requests already made by sign-in, so requests() sees only those this test
     * causes.
     */
    private var before = 0
    private lateinit var player: ServiceController<PlayerService>
    /**
     * Built but not created in setUp; deliverStarts creates it on the first start intent, and
     * castCreated records that so tearDown destroys only a created service.
     */
    private lateinit var cast: ServiceController<VideoCastService>
    private var castCreated = false
    /**
     * These getters look the instance up on every read, so device follows the current session and
     * is null before a session starts or after it ends.
     */
    private val settings get() = NuggetManager.getInstance(TestApp.context).settingsManager
    private val sessions get() = CastContext.getSharedInstance(TestApp.context).sessionManager
    private val device: RemoteMediaClient? get() = sessions.currentCastSession?.remoteMediaClient

    @Before
    fun setUp() {
        TestApp.freshProcess()
        member = TestApp.signIn(streaming = true)
        // Baseline taken after sign-in, before any screen opens.
        before = TestApp.server.requests().size
        // With the choreographer paused, frame callbacks wait for the main looper clock to advance
        // instead of running at once, so frame work moves only as the test runs the clock.
        ShadowChoreographer.setPaused(true)
        addVideoDecoder()
        // the services the screens bind to, as the system would hand them over
        val app = shadowOf(TestApp.context)
        player = bindPlayerService()
        cast = Robolectric.buildService(VideoCastService::class.java)
        // The binder is taken from onBind without creating the service, so a bind alone never
        // creates it; creation waits for a start intent.
        val castBinder = cast.get().onBind(Intent())
        val castIntent = Intent(TestApp.context, VideoCastService::class.java)
        // Registers both the explicit intent and a copy with the package and
        // ACTION_INITIALIZE_VIDEO, so a bind in either form resolves to the same component and
        // binder.
        for (intent in listOf(castIntent, Intent(castIntent).setPackage(TestApp.context.packageName).setAction(VideoCastService.ACTION_INITIALIZE_VIDEO))) {
            app.setComponentNameAndServiceForBindServiceForIntent(intent, castIntent.component, castBinder)
        }
    }

    /** The user stops casting and leaves the screens; the system then destroys the services. */
    @After
    fun tearDown() {
        // Ending the session first stops casting while the screens and services that react to it
        // still exist.
        sessions.endCurrentSession(true)
        // Reversed so the last screen shown, such as the expanded controls, is torn down before
        // the screen that opened it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        if (castCreated) cast.destroy()
        player.destroy()
    }

    /**
     * Every screen opened through show, in the order shown, for tearDown.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume before it is recorded and
     * returned.
     */
    private fun <A : Activity> show(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /** The video screen, once the catalogue seed is in. */
    private fun openVideo(videoId: String): VideoActivity {
        // Polls until the seeded video row exists; the screen would otherwise open with no video
        // to load.
        TestApp.waitUntil { Realm.getDefaultInstance().use { VideoDao(it).getById(videoId) != null } }
        return show(VideoActivity::class.java, VideoActivity.getIntent(TestApp.context, "test", videoId))
    }

    /** What the system does with the app's startService calls for the cast service: creates it once, then hands each intent over. */
    private fun deliverStarts() {
        val app = shadowOf(TestApp.context)
        // nextStartedService yields null once the queue is empty, which ends the sequence; toList
        // drains it fully before any start command runs, so intents queued during onStartCommand
        // wait for the next poll, and intents for other services are dropped.
        generateSequence { app.nextStartedService }.filter { it.component?.className == VideoCastService::class.java.name }.toList().forEach {
            if (!castCreated) cast.create().also { castCreated = true }
            // Each intent is handed over with flags 0 and start id 1.
            cast.get().onStartCommand(it, 0, 1)
        }
    }

    /** Runs the app, clock going, handing started services over, until the condition holds. */
    private fun until(condition: () -> Boolean) = waitFor { deliverStarts(); condition() }

    /** The user picks the device from the cast button's list. */
    private fun castTo(name: String) = sessions.startSession(CastDevice(name))

    /** This test's requests to the backend that start with prefix. */
    private fun requests(prefix: String) = TestApp.server.requests().drop(before).filter { it.startsWith(prefix) }

    @Test
    fun castsAPlayingVideoAtItsPositionAndSpeedWithCaptions() {
        // At 1.6x the cast stream is the 16x variant, and the device position is scaled by the
        // speed.
        settings.videoSpeed = Speed("1.6x")
        settings.setCaptionsEnabled(true)
        val activity = openVideo("v301")
        activity.findViewById<View>(R.id.video_start_button).performClick()
        // Waits for at least 3 s of local playback so the handed-over position is not zero.
        until { player.get().exoPlayer?.isPlaying == true && player.get().currentPosition >= 3 }
        val position = player.get().currentPosition

        castTo("Living Room TV")
        until { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Casting to Living Room TV" }
        until { device?.isPlaying == true }
        // Once the device plays, the tablet's player must no longer be set to play.
        assertFalse(player.get().exoPlayer!!.playWhenReady)
        val media = device!!.mediaInfo
        assertEquals(TestApp.server.baseUrl() + "/media/hls/v301/16x/master.m3u8", media.contentId)
        assertEquals(TestApp.server.baseUrl() + "/media/captions/v301.ttml", media.mediaTracks.single().contentId)
        // With captions on, the single caption track is the one active on the device.
        assertArrayEquals(longArrayOf(media.mediaTracks.single().id), device!!.mediaStatus!!.activeTrackIds)
        // The tablet's position in seconds becomes milliseconds of the faster stream: 5 s gives
        // 5000 / 1.6 = 3125 ms, within one second.
        assertEquals(position * 1000 / 1.6, device!!.approximateStreamPosition.toDouble(), 1000.0)
        // The video container now holds the cast player instead of the local one.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_video_player) is CastPlayerFragment)
    }

    /** The device's position, in whole seconds. */
    private val onDevice get() = device!!.approximateStreamPosition / 1000

    /** Taps a button that seeks ten seconds from the position the cast service last heard of. */
    private fun seek10(button: View, by: Long) {
        // The cast service's last heard position, in whole seconds.
        val from = cast.get().currentPosition
        button.performClick()
        // The device moves at once: from 12 s, forward by 10 gives 22 s.
        assertEquals(from + by, onDevice)
        // Waits for the service to hear the new position, since the next seek starts from its
        // value.
        until { cast.get().currentPosition.toLong() == onDevice }
    }

    @Test
    fun theMiniAndExpandedControllersPlayPauseSeekAndChangeSpeedAndCaptions() {
        val activity = openVideo("v301")
        castTo("Living Room TV")
        // Waits until the service has heard a position of at least 1 s.
        until { device?.isPlaying == true && cast.get().currentPosition >= 1 }

        val mini = activity.supportFragmentManager.findFragmentByTag("cast_mini_controller")!!.requireView() as ViewGroup
        assertTrue(mini.isShown)
        val playPause = mini.getChildAt(2) // the bar's own middle button
        playPause.performClick()
        assertTrue(device!!.isPaused)
        playPause.performClick()
        assertTrue(device!!.isPlaying)
        // Forward then back by ten seconds, returning to the starting second.
        seek10(mini.findViewById(R.id.button_2), 10)
        seek10(mini.findViewById(R.id.button_0), -10)

        mini.performClick()
        // Tapping the bar starts the expanded controls; the started intent is used to build that
        // screen.
        val expanded = show(ExpandedControlsActivity::class.java, shadowOf(activity).nextStartedActivity)
        // The title arrives once the media metadata reaches the screen.
        until { expanded.supportActionBar?.title == "The Threat Landscape" }
        expanded.findViewById<View>(R.id.buttonPlayPause).performClick()
        assertTrue(device!!.isPaused)
        expanded.findViewById<View>(R.id.buttonPlayPause).performClick()
        assertTrue(device!!.isPlaying)
        seek10(expanded.findViewById(R.id.buttonForward), 10)
        seek10(expanded.findViewById(R.id.buttonRewind), -10)

        expanded.findViewById<View>(R.id.buttonSpeed).performClick()
        until { expanded.supportFragmentManager.findFragmentByTag(ExpandedControlsActivity.DIALOG_VIDEO_SPEED) != null }
        val speeds = (expanded.supportFragmentManager.findFragmentByTag(ExpandedControlsActivity.DIALOG_VIDEO_SPEED) as DialogFragment).dialog as AlertDialog
        assertEquals(listOf("1.0x", "1.6x"), (0 until speeds.listView.count).map { speeds.listView.getItemAtPosition(it) })
        val position = cast.get().currentPosition
        // Item 1 is 1.6x, which reloads the 16x stream at the scaled position.
        speeds.listView.performItemClick(null, 1, 1)
        assertEquals(TestApp.server.baseUrl() + "/media/hls/v301/16x/master.m3u8", device!!.mediaInfo.contentId)
        // Truncated to whole milliseconds: 16 s becomes 16000 / 1.6 = 10000 ms.
        assertEquals((position * 1000 / 1.6f).toLong(), device!!.approximateStreamPosition)
        assertEquals("1.6x", settings.videoSpeed.stringValue)

        // The first tap turns captions on, the second off; the stored setting follows each tap.
        expanded.findViewById<View>(R.id.buttonCaption).performClick()
        assertArrayEquals(longArrayOf(device!!.mediaInfo.mediaTracks.single().id), device!!.mediaStatus!!.activeTrackIds)
        assertTrue(settings.areCaptionsEnabled())
        expanded.findViewById<View>(R.id.buttonCaption).performClick()
        assertArrayEquals(longArrayOf(), device!!.mediaStatus!!.activeTrackIds)
        assertFalse(settings.areCaptionsEnabled())
    }

    /** The member has watched all but the last seconds of the video. */
    private fun nearlyWatched(videoId: String) =
        Realm.getDefaultInstance().use { UserVideoDao(it).updateUserVideo(videoId, member.id, 450) }

    /** Runs the clock for that long, then until the condition holds. */
    private fun after(duration: Duration, condition: () -> Boolean) {
        // idleFor advances the main looper clock by the duration, running the tasks that fall due,
        // before until polls.
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        until(condition)
    }

    @Test
    fun heartbeatsAreSentWhileTheDevicePlays() {
        openVideo("v301")
        castTo("Living Room TV")
        // The first heartbeat goes out once the device plays.
        until { device?.isPlaying == true && requests("POST /license/v2/heartbeat").size == 1 }
        // every 15 s while it plays
        after(Duration.ofSeconds(15)) { requests("POST /license/v2/heartbeat").size == 2 }

        // Paused on the device for 30 s, two more intervals pass with no new heartbeat, so the
        // count stays at 2.
        device!!.pause()
        // A condition of true makes after only run the clock and deliver one round of start
        // intents.
        after(Duration.ofSeconds(30)) { true }
        assertEquals(2, requests("POST /license/v2/heartbeat").size)
    }

    /**
     * The member's saved position for the video, or null if there is no row.
     */
    private fun position(videoId: String) = Realm.getDefaultInstance().use { UserVideoDao(it).getByIdForUser(videoId, member.id)?.position }

    @Test
    fun theEndOfAVideoAutoplaysTheNext() {
        // Saved at 450 s, so casting starts near the end.
        nearlyWatched("v301")
        val activity = openVideo("v301")
        castTo("Living Room TV")
        until { device?.isPlaying == true }
        // The device resumes at the saved second.
        assertEquals(450L, onDevice)
        // With a 455 s stream, 5 s remain before the end.
        device!!.setStreamDuration(455_000) // the receiver's reading of the stream

        after(Duration.ofSeconds(5)) { device!!.mediaInfo.contentId.contains("/v302/") && device!!.isPlaying }
        // The next video starts from its beginning.
        assertEquals(0L, onDevice)
        // the screen's mini controller shows it
        val mini = activity.supportFragmentManager.findFragmentByTag("cast_mini_controller")!!.requireView() as ViewGroup
        // The bar's first child is the title of the video now on the device.
        assertEquals("Security Controls", (mini.getChildAt(0) as TextView).text.toString())
        // The finished video's license is released once.
        assertEquals(1, requests("POST /license/v2/release").size)
    }

    @Test
    fun endingTheSessionReturnsPlaybackToTheTablet() {
        val activity = openVideo("v301")
        castTo("Living Room TV")
        until { device?.isPlaying == true }
        // Lets the device play until the service has heard 20 s or more.
        after(Duration.ofSeconds(20)) { cast.get().currentPosition >= 20 }

        sessions.endCurrentSession(true)
        // Waits for the release request and for the saved position to match the service's last
        // heard second.
        until { requests("POST /license/v2/release").size == 1 && position("v301") == cast.get().currentPosition }
        // The cast service stopped itself once the session ended.
        assertTrue(shadowOf(cast.get()).isStoppedBySelf)
        activity.findViewById<View>(R.id.video_start_button).performClick()
        until { player.get().exoPlayer?.isPlaying == true }
        // The tablet resumes at that second; the player's position is in milliseconds.
        assertEquals(cast.get().currentPosition.toLong(), player.get().exoPlayer!!.currentPosition / 1000)
    }

    /** Taps the playlist on the phone's Playlists screen; gives the video screen's intent. */
    private fun openFromPlaylists(): Intent {
        val screen = show(PlaylistsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The rows load asynchronously, so the tap waits for them.
        until { list.rows.isNotEmpty() }
        list.rows[0].performClick()
        // The intent the row tap started, returned without opening the screen.
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    @Config(qualifiers = "sw360dp-w360dp-h640dp-port")
    fun aPlaylistOpensAtTheLastVideoPlayed() {
        // The playlist orders v301 before v101; the returned id is used to look the playlist up.
        val playlist = TestApp.server.addPlaylist(member.id, "Security", listOf("v301", "v101"))
        // Pulls the new playlist into the local database.
        sync()
        nearlyWatched("v301")
        val video = openFromPlaylists()
        assertEquals("v301", video.getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
        show(VideoActivity::class.java, video)
        // Local playback runs before the session starts.
        until { player.get().exoPlayer?.isPlaying == true }
        castTo("Living Room TV")
        until { device?.isPlaying == true }
        device!!.setStreamDuration(455_000)

        // the next video in the playlist's order, not the course's
        after(Duration.ofSeconds(5)) { device!!.mediaInfo.contentId.contains("/v101/") }
        // The playlist records v101 as last played once the device moves on to it.
        until { Realm.getDefaultInstance().use { it.where(Playlist::class.java).equalTo("id", playlist).findFirst()!!.lastPlayedVideoId } == "v101" }
        // Reopening the playlist now leads to v101.
        assertEquals("v101", openFromPlaylists().getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
    }
}
