/*
 * Robolectric tests of the feedback screen that the settings screen's support entry opens.
 * openFromSettings clicks that entry on a real SettingsActivity and builds FeedbackActivity from
 * the intent settings started, so the screen gets whatever extras settings gives it. A sent
 * message is checked in two stages. First it must be in the local Realm, read through stored, and
 * not yet synced. Then, after syncPush, it must be on the test server and marked synced locally.
 * Each test starts from TestApp.freshProcess and signs in before opening the screen.
 */
package com.elnenex.ittraining.tablet.feedback

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.SyncManager
import com.elnenex.ittraining.tablet.model.Feedback
import com.elnenex.ittraining.tablet.settings.SettingsActivity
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

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    private fun openFromSettings(): ActivityController<FeedbackActivity> {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.container_support).performClick()
        // Settings starts this screen for a result, so the intent is taken from the for-result
        // queue of the settings activity's shadow.
        return Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivityForResult.intent).setup()
    }

    /**
     * copyFromRealm returns detached objects, so the list can still be read after use has closed
     * the Realm instance; each call opens a new instance and so sees rows committed since the last
     * call.
     */
    private fun stored(userId: Long): List<Feedback> = Realm.getDefaultInstance().use {
        it.copyFromRealm(it.where(Feedback::class.java).equalTo(Feedback.COLUMN_USER_ID, userId).findAll())
    }

    /** The sync schedule's push, which it runs 15 s after it starts: run at once. */
    private fun syncPush() {
        // The field and the method are both private and are reached by name through reflection, so
        // renaming either one breaks this helper only at run time.
        val manager = NuggetManager::class.java.getDeclaredField("syncManager").apply { isAccessible = true }
            .get(NuggetManager.getInstance(TestApp.context))
        SyncManager::class.java.getDeclaredMethod("syncPush").apply { isAccessible = true }.invoke(manager)
    }

    @Test
    fun feedbackIsStoredThenPushedToAirtableBySyncAndMarkedSynced() {
        val user = TestApp.signIn()
        val screen = openFromSettings()
        screen.get().findViewById<EditText>(R.id.editTextFeedback).setText("Captions please")
        screen.get().findViewById<Button>(R.id.buttonFeedback).performClick()
        // Sending finishes the screen with RESULT_OK, which is the result settings receives.
        assertTrue(screen.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        // The finished screen goes at once, with its view model.
        screen.pause().stop().destroy()

        // The row is written asynchronously, so the test waits for it before asserting; single()
        // then also fails if the same feedback was stored twice.
        TestApp.waitUntil { stored(user.id).isNotEmpty() }
        assertFalse(stored(user.id).single().isSynced)
        syncPush()
        // The server record is found by its text; single fails if none or more than one record
        // matches.
        val record = TestApp.server.feedback().single { it["Feedback"].asString == "Captions please" }
        // Only the member-id prefix of this field is checked; the text after " - " is not.
        assertTrue(record["Other Details"].asString.startsWith("MemberId: ${user.id} - "))
        assertEquals("Android App", record["Source"].asString)
        // A fresh read after the push shows that the local row itself was flagged synced.
        assertTrue(stored(user.id).single().isSynced)
    }

    @Test
    fun anEmptyMessageCannotBeSent() {
        TestApp.signIn()
        val activity = openFromSettings().get()
        val send = activity.findViewById<Button>(R.id.buttonFeedback)
        val message = activity.findViewById<EditText>(R.id.editTextFeedback)
        // The button follows every text change and not just the first: it is disabled when the
        // field starts empty, enabled at one character, and disabled again once the field is
        // cleared.
        assertFalse(send.isEnabled)
        message.setText("x")
        assertTrue(send.isEnabled)
        message.setText("")
        assertFalse(send.isEnabled)
    }
}
