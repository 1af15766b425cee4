/*
 * Drives Google sign-in end to end under Robolectric. Each test adds a device account and opens
 * SplashActivity, then clicks the Google button. It runs the account picker on the intent the
 * splash started for a result, and hands the picker's result code and intent back to the splash.
 * The outcome is read from the next started activity, UserProvider and the latest alert dialog.
 * setUp resets the process and sets the remote-config value google_sign_in_enabled before any test
 * opens the screen, and tearDown clears the config so it does not reach the next test.
 */
package com.elnenex.ittraining.tablet.signin.google

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.google.android.gms.auth.api.signin.AccountPickerActivity
import com.google.firebase.remoteconfig.RemoteConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Google sign-in from the sign-in/sign-up screen, through the stand-in's account picker and the backend. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {

    @Before
    fun setUp() {
        TestApp.freshProcess()
        RemoteConfigService.set("google_sign_in_enabled", "true")
    }

    @After
    fun tearDown() = RemoteConfigService.clear()

    @Test
    fun aKnownGoogleAccountOpensTheDashboard() {
        val id = TestApp.server.addMember("gail@example.com", "secret1", "Gail", "Ng")

        val splash = pickGoogleAccount("gail@example.com")

        // The sign-in goes through the server, so this polls for the dashboard. peek leaves the
        // started intent in the queue.
        TestApp.waitUntil { shadowOf(splash).peekNextStartedActivity()?.component?.className == TrainingActivity::class.java.name }
        // The id that addMember returned must become the signed-in user's id.
        assertEquals(id, UserProvider.currentUserId)
        assertEquals("gail@example.com", UserProvider.currentUser.username)
    }

    @Test
    fun anAccountTheServerDoesNotKnowGetsItsMessage() {
        val splash = pickGoogleAccount("stranger@example.com")

        // The server does not know this account: the dialog text comes from resources, and once it
        // shows, the checks below run.
        TestApp.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(TestApp.context.getString(R.string.dialog_message_sign_in_google_user_does_not_exist),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // No one is signed in, so the user id stays 0, and the Google button stays visible for
        // another try.
        assertEquals(0L, UserProvider.currentUserId)
        assertEquals(View.VISIBLE, splash.findViewById<Button>(R.id.btnGoogleSignIn).visibility)
    }

    /** Opens the app, clicks the Google button, picks the account in the picker and hands its result back. */
    private fun pickGoogleAccount(email: String): Activity {
        // The picker offers the AccountManager's accounts of type com.google; row 0, clicked
        // below, is the account added here.
        shadowOf(AccountManager.get(TestApp.context)).addAccount(Account(email, "com.google"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestApp.waitUntil { splash.findViewById<Button>(R.id.btnGoogleSignIn)?.visibility == View.VISIBLE }
        splash.findViewById<Button>(R.id.btnGoogleSignIn).performClick()

        // The click must have started an activity for result. Its intent is used both to build the
        // picker and to route the picker's result back.
        val request = shadowOf(splash).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, request).setup().get()
        // Looks up the list by android.R.id.list first, and falls back to the first child of the
        // content view when no view has that id.
        val list = picker.window.decorView.findViewById<ListView>(android.R.id.list)
            ?: (picker.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as ListView
        list.performItemClick(list.getChildAt(0), 0, 0)
        // The picker's result is not delivered to the splash by itself, so its result code and
        // intent are handed over with the original request.
        shadowOf(splash).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return splash
    }
}
