/*
 * Inflates every XML file under src/main/res/layout in a plain AppCompatActivity, finding each id
 * in R.layout by file name. Each failure becomes one line holding the deepest cause of its
 * exception. The joined lines are compared with an empty string, so one run reports every broken
 * layout, not just the first.
 */
package com.elnenex.ittraining.tablet

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout of the app inflates under the app's theme. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutInflatesUnderTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // activity_splash hosts the sign-in navigation, whose fragments need SplashActivity: the
        // start tests inflate it there
        val layouts = File("src/main/res/layout").listFiles()!!.map { it.nameWithoutExtension }.sorted() - "activity_splash"
        val failures = layouts.mapNotNull { name ->
            try {
                // A file with no matching R.layout field throws here and is reported like an
                // inflation failure.
                val id = R.layout::class.java.getField(name).getInt(null)
                val merge = File("src/main/res/layout/$name.xml").readText().contains("<merge")
                // A <merge> root can only be inflated with attachToRoot true, hence the flag; the
                // throwaway FrameLayout is the parent it attaches to.
                activity.layoutInflater.inflate(id, FrameLayout(activity), merge)
                null
            } catch (e: Exception) {
                "$name: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
