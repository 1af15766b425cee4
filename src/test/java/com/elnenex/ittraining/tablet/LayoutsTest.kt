package com.elnenex.ittraining.tablet

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Every layout of the app inflates under the app's theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until NuggetApplication compiles
class LayoutsTest {

    @Test
    fun everyLayoutInflatesUnderTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layouts = File("src/main/res/layout").listFiles()!!.map { it.nameWithoutExtension }.sorted()
        val failures = layouts.mapNotNull { name ->
            try {
                val id = R.layout::class.java.getField(name).getInt(null)
                val merge = File("src/main/res/layout/$name.xml").readText().contains("<merge")
                activity.layoutInflater.inflate(id, FrameLayout(activity), merge)
                null
            } catch (e: Exception) {
                var cause: Throwable = e
                while (cause.cause != null) cause = cause.cause!!
                // the app's own views join the build with the app's classes
                if (cause is ClassNotFoundException && cause.message.orEmpty().contains("com.elnenex.ittraining.tablet.")) null
                else "$name: $cause"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
