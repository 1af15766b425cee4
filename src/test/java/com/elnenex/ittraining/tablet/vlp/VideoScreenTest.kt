/*
 * Tests VideoActivity with PlayerService in a landscape tablet configuration. It covers course
 * loading, the licence create, heartbeat, release and takeover requests, subscription gating,
 * speed and caption settings, fullscreen, autoplay and its limit, resuming at a saved position,
 * and pausing for phone calls. setUp signs a member in, records the size of the request log, sets
 * up the settings manager, pauses the Choreographer and adds a video decoder. open() binds
 * PlayerService before building the activity, play() waits until the player exists and is playing,
 * and leave() tears down the screen and then the service. Time passes through runUntil, half a
 * second a step.
 */
package com.elnenex.ittraining.tablet.vlp

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.api.VideoLicenseApi
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.model.HeartbeatBatch
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService
import com.google.android.exoplayer2.Player
import io.realm.Realm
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

/**
 * The video screen on a tablet in landscape, streaming from the backend, whose HLS stream loops a
 * 2 s H.264 clip to the video's length.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class VideoScreenTest {

    private lateinit var member: User
    /**
     * The size of the server's request log after sign-in, so requests() leaves out the requests
     * made during setUp.
     */
    private var before = 0
    private lateinit var service: ServiceController<PlayerService>
    private lateinit var screen: ActivityController<VideoActivity>
    private val activity get() = screen.get()
    /**
     * Throws until the service has created its player, so it is read only after play() or a wait
     * has seen exoPlayer set.
     */
    private val player get() = service.get().exoPlayer!!
    /**
     * Looked up on each read, so it gives whatever the manager holds now.
     */
    private val settings get() = NuggetManager.getInstance(TestApp.context).settingsManager

    @Before
    fun setUp() {
        TestApp.freshProcess()
        member = TestApp.signIn()
        before = TestApp.server.requests().size
        // as the sign-in screens do after a sign-in
        NuggetManager.getInstance(TestApp.context).setupSettingsManagerForUser()
        // frames come as the test runs the clock, rather than running it on their own
        ShadowChoreographer.setPaused(true)
        addVideoDecoder()
    }

    /** Opens the screen of a course; the PlayerService it binds to is created as the system would. */
    private fun open(collectionId: String, savedState: Bundle? = null) {
        // Bound before the activity is built, so the activity's bind call finds the service
        // already registered.
        service = bindPlayerService()
        val intent = VideoActivity.getIntent(TestApp.context, "browse", collectionId = collectionId)
        // With a saved state, setup restores from that bundle as after a recreation; without one,
        // it does a plain setup.
        screen = Robolectric.buildActivity(VideoActivity::class.java, intent).run { savedState?.let { setup(it) } ?: setup() }
        // The title is filled once the course has loaded, which marks the screen as ready.
        runUntil { text(R.id.text_title)?.isNotEmpty() == true }
    }

    private fun play() {
        activity.findViewById<View>(R.id.video_start_button).performClick()
        // The service creates the player after the click, and the player must then reach the
        // playing state.
        runUntil { service.get().exoPlayer != null }
        runUntil { player.isPlaying }
    }

    /** Leaves the screen; the system then destroys the PlayerService, stopped and without clients. */
    private fun leave() {
        // Pause, stop and destroy run in lifecycle order. The service must have stopped itself by
        // then, and it is destroyed only afterwards.
        screen.pause().stop().destroy()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    private fun shown(id: Int) = activity.findViewById<View>(id)?.isShown == true

    /** This test's requests to the backend that start with prefix. */
    private fun requests(prefix: String) = TestApp.server.requests().drop(before).filter { it.startsWith(prefix) }

    /** Runs the app with the clock going, half a second a step, until the condition holds. */
    private fun runUntil(condition: () -> Boolean) = TestApp.waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        condition()
    }

    /** The member has watched all but the last seconds of the video. */
    private fun nearlyWatched(videoId: String) =
        Realm.getDefaultInstance().use { UserVideoDao(it).updateUserVideo(videoId, member.id, 450) }

    @Test
    fun opensACourseFromItsId() {
        open("c3")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // More than four rows, so the four titles checked below are all laid out.
        runUntil { list.isShown && list.childCount > 4 }
        // mapNotNull skips rows that have no videoTitle view.
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.videoTitle) }
        assertEquals(
            listOf("1. The Threat Landscape", "2. Security Controls", "3. Cryptography Basics", "4. Secure Network Design"),
            titles.map { it.text.toString() }
        )
        // Only the current video's title is bold, and it matches the screen title.
        assertEquals(listOf("1. The Threat Landscape"), titles.filter { it.typeface.style == Typeface.BOLD }.map { it.text.toString() })
        assertEquals("1. The Threat Landscape", text(R.id.text_title))
    }

    @Test
    fun playsAVideoOfAFreeCourse() {
        open("c3")
        play()
        // Playing the first video makes one licence request and one fetch of its HLS index, and
        // heartbeats follow while it plays.
        assertEquals(1, requests("POST /license/v2/create").size)
        assertEquals(1, requests("GET /media/hls/v301/10x/index.m3u8").size)
        runUntil { requests("POST /license/v2/heartbeat").isNotEmpty() }

        leave()
        // The release is sent after the screen has gone, so it is waited for.
        runUntil { requests("POST /license/v2/release").isNotEmpty() }
    }

    @Test
    fun aMemberWithoutStreamingIsStoppedAtTheSubscriptionCheck() {
        open("c1")
        // For a course that needs streaming, the expired dialog is already showing once the screen
        // has opened.
        val expired = activity.supportFragmentManager.findFragmentByTag(VideoActivity.DIALOG_EXPIRED) as DialogFragment
        assertTrue(expired.dialog!!.isShowing)

        activity.findViewById<View>(R.id.video_start_button).performClick()
        runUntil { shown(R.id.text_view_player_error) }
        assertEquals(activity.getString(R.string.message_error_no_subscription), text(R.id.text_view_player_error))
        // No request under /license is made at all.
        assertEquals(listOf<String>(), requests("POST /license"))
    }

    @Test
    fun speedAndCaptionsAreKeptInTheMembersSettings() {
        open("c5")
        play()
        activity.findViewById<View>(R.id.image_button_speed).performClick()
        runUntil { activity.supportFragmentManager.findFragmentByTag("video_speed") != null }
        val speeds = activity.supportFragmentManager.findFragmentByTag("video_speed") as DialogFragment
        (speeds.dialog as AlertDialog).listView.performItemClick(null, 3, 3) // 0.8x 1.0x 1.3x 1.6x 2.0x
        // Row 3 of the speeds listed above is 1.6x. The player takes it, and the member's settings
        // store it as text.
        assertEquals(1.6f, player.playbackParameters.speed)
        assertEquals("1.6x", settings.videoSpeed.stringValue)

        activity.findViewById<View>(R.id.image_button_captions).performClick()
        // One click both shows the subtitles and stores captions as enabled.
        assertTrue(shown(R.id.exo_subtitles))
        assertTrue(settings.areCaptionsEnabled())
    }

    @Test
    fun fullscreen() {
        open("c5")
        play()
        val container = activity.findViewById<View>(R.id.container_video_player)
        activity.findViewById<View>(R.id.image_button_fullscreen).performClick()
        // Fullscreen makes the container fill its parent and hides the action bar. Toggling it
        // again sets the width back to 0 and shows the bar.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.layoutParams.width)
        assertFalse(activity.supportActionBar!!.isShowing)

        activity.findViewById<View>(R.id.image_button_fullscreen).performClick()
        assertEquals(0, container.layoutParams.width)
        assertTrue(activity.supportActionBar!!.isShowing)
    }

    @Test
    fun anEndedVideoShowsTheCompletePanelAndAutoplaysTheNext() {
        // With v301 saved near its end, playing it soon reaches the end and the next-up panel
        // appears.
        nearlyWatched("v301")
        open("c3")
        play()
        runUntil { shown(R.id.text_view_next_up) }
        assertEquals("2. Security Controls", text(R.id.text_view_title))
        runUntil { requests("GET /media/hls/v302/").isNotEmpty() && service.get().exoPlayer?.isPlaying == true }
        // The next video starts at 0 s: its position divided by 1000 gives whole seconds.
        assertEquals(0L, player.currentPosition / 1000)
    }

    @Test
    fun autoplayStopsAtTheLimit() {
        nearlyWatched("v301")
        // the screen comes back after nine autoplays in a row
        open("c3", Bundle().apply { putString(VideoActivity.KEY_VIDEO_ID, "v301"); putInt("autoplay_count", VideoActivity.MAX_AUTOPLAY_COUNT) })
        play()
        // With the count already at MAX_AUTOPLAY_COUNT, the end of v301 moves on to the next title
        // without a new licence, so only one create is made.
        runUntil { text(R.id.text_title) == "2. Security Controls" }
        assertEquals(1, requests("POST /license/v2/create").size)
    }

    @Test
    fun aVideoReopensAtItsSavedPosition() {
        open("c5")
        play()
        // Plays at least one second before leaving, so there is a position to save.
        runUntil { player.currentPosition >= 1000 }
        leave()

        open("c5")
        activity.findViewById<View>(R.id.video_start_button).performClick()
        // Checks for ready rather than playing, so the restored position is read before much
        // playback can move it.
        runUntil { service.get().exoPlayer?.playbackState == Player.STATE_READY }
        assertTrue(player.currentPosition >= 1000)
    }

    @Test
    fun anotherDeviceTakesTheLicenceOver() {
        open("c3")
        play()
        runUntil { requests("POST /license/v2/heartbeat").isNotEmpty() }
        // Requests a licence for the same member outside this screen, as a second device would.
        VideoLicenseApi().getVideoLicense("nrn:collection:c5", "v501") // the member's other device
        runUntil { shown(R.id.text_view_player_error) } // at the next heartbeat
        assertEquals(activity.getString(R.string.message_video_take_over), text(R.id.text_view_player_error))
        // The takeover leaves the player paused.
        assertFalse(player.playWhenReady)

        // the positions the backend did not take are kept for sync
        leave()
        runUntil { batches().isNotEmpty() }
        // Only v301 has a stored batch.
        assertEquals(listOf("v301"), batches().map { it.videoId })
    }

    @Test
    fun takesOverALicenceLiveOnAnotherDevice() {
        // A licence is live before this screen opens, and it is kept to send a heartbeat on after
        // the takeover.
        val otherDevice = VideoLicenseApi().getVideoLicense("nrn:collection:c5", "v501")!!.body()!!.license!!
        open("c3")
        play()
        // this device's first licence request met a 409, took the other licence over and asked again
        assertEquals(3, requests("POST /license/v2/create").size)
        assertEquals(1, requests("POST /license/v2/takeover").size)
        // After the takeover, the other device's heartbeat gets 410.
        assertEquals(410, VideoLicenseApi().postHeartbeat(otherDevice, 5)!!.code())
    }

    /**
     * copyFromRealm detaches the rows, so they can still be read after use closes the Realm.
     */
    private fun batches() = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(HeartbeatBatch::class.java).findAll()) }

    @Test
    fun aPhoneCallPausesPlayback() {
        open("c5")
        play()
        val phone = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        // A ringing call clears playWhenReady, and going back to idle sets it again.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100")
        assertFalse(player.playWhenReady)
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertTrue(player.playWhenReady)
        // paused with the player's button, it stays paused after a call
        activity.findViewById<View>(R.id.image_button_pause).performClick()
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100")
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // A pause made by the user is not undone when the call ends.
        assertFalse(player.playWhenReady)
    }
}
