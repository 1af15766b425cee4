package com.elnenex.ittraining.tablet.vlp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The video screen as the app opens it, once the catalogue seed is in. */
fun openVideo(videoId: String, playlistId: String? = null): VideoActivity {
    TestApp.waitUntil { Realm.getDefaultInstance().use { VideoDao(it).getById(videoId) != null } }
    val intent = VideoActivity.getIntent(TestApp.context, "test", videoId, playlistId = playlistId)
    return Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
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

/** The views below a list, in order. */
val ViewGroup.rows: List<View> get() = (0 until childCount).map { getChildAt(it) }
