/*
 * Tests Smart Lock on the email sign-in screen. A credential saved through the Credentials client
 * before the screen opens signs the member in. Cancelled credential reads are replayed into
 * SplashActivity with callOnActivityResult, first online and then with no active network. setUp
 * resets the process and empties the client's static saved list by reflection. openSignInScreen is
 * the way to the screen, because the sign-in buttons slide out only as the main looper's clock is
 * advanced.
 */
package com.elnenex.ittraining.tablet.signin.google

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.signin.SignInFragment
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Smart Lock on the sign-in screen: a saved credential signs in; a cancelled picker is routed by SplashActivity. */
@RunWith(RobolectricTestRunner::class)
class SmartLockTest {

    @Before
    fun setUp() {
        TestApp.freshProcess()
        // Smart Lock keeps what it saved for the life of the JVM: start each test with nothing saved
        (CredentialsClient::class.java.getDeclaredField("saved").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    @Test
    fun aSavedCredentialSignsIn() {
        val id = TestApp.server.addMember("sam@example.com", "secret1", "Sam", "Ray")
        // Saved before the screen opens, with the password addMember registered, so the credential
        // read on opening finds a working credential.
        Credentials.getClient(TestApp.context).save(Credential.Builder("sam@example.com").setPassword("secret1").build())

        val splash = openSignInScreen()

        TestApp.waitUntil { shadowOf(splash).peekNextStartedActivity()?.component?.className == TrainingActivity::class.java.name }
        // Signing in with the saved credential makes the member just added the current user.
        assertEquals(id, UserProvider.currentUserId)
    }

    @Test
    fun aCancelledPickerLeavesManualSignInOnlineAndTellsOfBeingOffline() {
        val splash = openSignInScreen()

        // Replays a cancelled credential request under the sign-in fragment's request code while
        // the network is still up.
        shadowOf(splash).callOnActivityResult(SignInFragment.REQUEST_CODE_READ_CREDENTIAL, Activity.RESULT_CANCELED, null)
        // The condition is already true, so this only gives the handling of the result a pass
        // through waitUntil before the checks.
        TestApp.waitUntil { true }
        // Online, a cancel shows no dialog and leaves the manual email form visible.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.layout_email_sign_in).visibility)

        val connectivity = TestApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network info makes the device look offline for the second cancel.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(splash).callOnActivityResult(SignInFragment.REQUEST_CODE_READ_CREDENTIAL, Activity.RESULT_CANCELED, null)
        TestApp.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(TestApp.context.getString(R.string.dialog_message_no_internet_connection),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Neither cancel signs anyone in, so the user id stays 0.
        assertEquals(0L, UserProvider.currentUserId)
    }

    /** Opens the app and goes from the sign-in/sign-up screen to the email sign-in screen. */
    private fun openSignInScreen(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // isShown rather than visibility: the button and each of its ancestors must be visible
        // before it can be clicked.
        TestApp.waitUntil { splash.findViewById<Button>(R.id.btnSignIn)?.isShown == true }
        splash.findViewById<Button>(R.id.btnSignIn).performClick()
        // the buttons slide out before the sign-in screen opens
        TestApp.waitUntil {
            // Each poll advances the main looper by 100 ms so the slide-out can finish and the
            // email field can appear.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            splash.findViewById<View>(R.id.edit_text_email_address) != null
        }
        return splash
    }
}
