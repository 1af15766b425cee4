package com.elnenex.ittraining.tablet.vlp

import android.content.ComponentName
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.time.Duration

/** The video screen as the app opens it, once the catalogue seed is in. */
fun openVideo(videoId: String, playlistId: String? = null): VideoActivity = videoScreen(videoId, playlistId).get()

/** As openVideo, with the controller that takes the screen on through its lifecycle. */
fun videoScreen(videoId: String, playlistId: String? = null): ActivityController<VideoActivity> {
    TestApp.waitUntil { Realm.getDefaultInstance().use { VideoDao(it).getById(videoId) != null } }
    val intent = VideoActivity.getIntent(TestApp.context, "test", videoId, playlistId = playlistId)
    return Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
}

/** The system's part of binding: PlayerService, created and bound wherever the app binds it. */
fun bindPlayerService(): ServiceController<PlayerService> = Robolectric.buildService(PlayerService::class.java).create().also {
    shadowOf(TestApp.context).setComponentNameAndServiceForBindService(ComponentName(TestApp.context, PlayerService::class.java), it.get().onBind(null))
}

/** The device's H.264 decoder, which the player needs (its output is not looked at). */
fun addVideoDecoder() {
    ShadowMediaCodec.addDecoder("test.decoder.avc", ShadowMediaCodec.CodecConfig(65536, 65536) { _, _ -> })
    ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName("test.decoder.avc").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 90))
                .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                    profile = CodecProfileLevel.AVCProfileBaseline; level = CodecProfileLevel.AVCLevel31
                }))
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
        ).build()
    )
}

/** Taps a tab and returns the view of the page it shows. */
inline fun <reified F : Fragment> VideoActivity.tab(index: Int): View {
    findViewById<TabLayout>(R.id.tab_video_nav).getTabAt(index)!!.view.performClick()
    waitFor { supportFragmentManager.fragments.any { it is F && it.view != null } }
    return supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()
}

/** Waits as TestApp.waitUntil does, with the clock running, so that frames are drawn. */
fun waitFor(condition: () -> Boolean) = TestApp.waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    condition()
}

/** Every row of a list, as it shows them when scrolled through. */
val RecyclerView.rows: List<View>
    get() {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout(left, top, right, top + measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }
