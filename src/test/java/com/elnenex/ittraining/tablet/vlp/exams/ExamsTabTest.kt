/*
 * Robolectric test of the exams tab on a video opened in a certification playlist. It checks that
 * the third tab is labelled Exam, waits for that tab's list to fill, and checks the single exam
 * row. Tapping launch must start a VIEW intent whose link carries the exam id, the provider and
 * the signed-in member's access token, and that link is fetched from the test server to confirm it
 * serves the exam's page.
 */
package com.elnenex.ittraining.tablet.vlp.exams

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.vlp.openVideo
import com.elnenex.ittraining.tablet.vlp.rows
import com.elnenex.ittraining.tablet.vlp.tab
import com.elnenex.ittraining.tablet.vlp.waitFor
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ExamsTabTest {

    @Before
    fun setUp() {
        TestApp.freshProcess()
        TestApp.signIn()
    }

    @Test
    fun theExamsTabOfACertificationPlaylistListsItsPracticeExamsAndOpensTheExamSession() {
        // The playlist id is what makes the video screen offer the exams tab.
        val activity = openVideo("v301", playlistId = "nrn:playlist:cp2")
        val tabs = activity.findViewById<TabLayout>(R.id.tab_video_nav)
        assertEquals("Exam", tabs.getTabAt(2)!!.text)

        val list = activity.tab<ExamsFragment>(2).findViewById<RecyclerView>(R.id.recycler_view)
        // The exam list loads asynchronously, so rows are read only once it has children.
        waitFor { list.childCount > 0 }
        val exam = list.rows.single()
        assertEquals("Security+ Practice Exam", exam.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("CompTIA Practice Exam", exam.findViewById<TextView>(R.id.text_vendor).text.toString())

        exam.findViewById<TextView>(R.id.btn_launch_exam).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The link embeds the current access token, so it depends on signIn in setUp.
        val link = "${TestApp.server.baseUrl()}/exam-provider/v1/session/ex-cp2-a?provider=examsim&access_token=${UserProvider.currentAuthToken.accessToken}"
        assertEquals(link, started.dataString)
        // the page the browser opens is the exam provider's session for that exam
        assertTrue(URL(link).readText().contains("Security+ Practice Exam"))
    }
}
