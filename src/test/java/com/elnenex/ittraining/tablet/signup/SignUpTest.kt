/*
 * Tests sign-up from the sign-in/sign-up screen. It covers when the link shows, the in-app form on
 * an Amazon-made device with the purchase paid or unpaid, refusal of an email already in use, and
 * the web sign-up page elsewhere. splash() opens SplashActivity and waits until the nested
 * SignInSignUpFragment's view model has a compatibility-check answer. openSignUp() clicks the link
 * and runs the clock until the form appears, and signUp() fills the form and submits it. Results
 * come from the server's request log counted from before the submit, UserProvider, the sign_up
 * dialog, field errors and started activities. tearDown reopens registration and clears the paid
 * flag.
 */
package com.elnenex.ittraining.tablet.signup

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.amazon.device.iap.PaidStore
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.signin.SignInSignUpFragment
import com.elnenex.ittraining.tablet.signin.SignInSignUpFragmentViewModel
import com.elnenex.ittraining.tablet.signin.SplashActivity
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** Sign-up from the sign-in screen: in the app with the Amazon subscription, or on the web page. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    @After
    fun tearDown() {
        TestApp.server.setRegistrationOpen(true)
        PaidStore.setPaid(false)
    }

    @Test
    fun signUpLinkShowsOnlyOnlineAndWhenTheCompatibilityCheckAllowsIt() {
        // Each check builds a new splash, so the link reflects the server and network state at
        // that moment.
        assertEquals(View.VISIBLE, splash().findViewById<View>(R.id.layoutSignUp).visibility)

        TestApp.server.setRegistrationOpen(false)
        // With registration closed the link is INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, splash().findViewById<View>(R.id.layoutSignUp).visibility)

        TestApp.server.setRegistrationOpen(true)
        val connectivity = shadowOf(TestApp.context.getSystemService(android.net.ConnectivityManager::class.java))
        // Registration is open again, but with no active network the link is hidden as well.
        connectivity.setActiveNetworkInfo(null)
        assertEquals(View.INVISIBLE, splash().findViewById<View>(R.id.layoutSignUp).visibility)
    }

    @Test
    fun amazonSignUpCreatesTheAccountThenUnpaidThePurchaseFailsAndLeavesNoAccess() {
        ShadowBuild.setManufacturer("Amazon")
        val activity = openSignUp()
        val before = TestApp.server.requests().size
        signUp(activity, "dan@example.com")

        // The sign_up dialog lives in the child fragment manager of the splash's one top fragment;
        // see dialogs().
        TestApp.waitUntil { dialogs(activity).findFragmentByTag("sign_up") != null }
        assertEquals("dan@example.com", activity.findViewById<TextView>(R.id.text_email).text.toString())
        assertEquals("dan@example.com", UserProvider.currentUser.username)
        // The account is created and signed in, but unpaid the purchase posts no receipt,
        // streaming access stays none and no screen is started.
        assertEquals("none", UserProvider.currentUser.streamingAccess)
        assertFalse(TestApp.server.requests().drop(before).any { it.startsWith("POST /app-gateway/v1/payment/receipt") })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun namesLongerThanTwiceTheEmailStillSignUp() {
        ShadowBuild.setManufacturer("Amazon")
        val activity = openSignUp()
        // The email has 7 characters, so twice its length is 14. The names have 10 characters
        // each, 20 together, and sign-up must still go through.
        signUp(activity, "al@x.io", "Maximilian", "Montgomery")

        TestApp.waitUntil { dialogs(activity).findFragmentByTag("sign_up") != null }
        assertEquals("al@x.io", UserProvider.currentUser.username)
    }

    @Test
    fun amazonSignUpRefusesAnEmailInUse() {
        ShadowBuild.setManufacturer("Amazon")
        TestApp.server.addMember("eve@example.com", "password1", "Eve", "Long")
        val activity = openSignUp()
        val before = TestApp.server.requests().size
        signUp(activity, "eve@example.com")

        val email = activity.findViewById<TextInputLayout>(R.id.inputLayoutEmail)
        TestApp.waitUntil { email.isErrorEnabled }
        assertEquals(activity.getString(R.string.dialog_message_email_already_exists), email.error)
        assertEquals(0L, UserProvider.currentUserId)
        // Exactly one request reaches the server, the account create. The refusal shows as an
        // error on the email field, and no user is signed in.
        assertEquals(listOf("POST /oauth2/user/create/apps"), TestApp.server.requests().drop(before))
    }

    @Test
    fun amazonSignUpPaidValidatesTheReceiptAndOpensTheDashboard() {
        ShadowBuild.setManufacturer("Amazon")
        PaidStore.setPaid(true)
        val activity = openSignUp()
        val before = TestApp.server.requests().size
        signUp(activity, "fay@example.com")

        var started: Intent? = null
        // nextStartedActivity takes the intent out of the queue, so it is kept in started as soon
        // as it appears.
        TestApp.waitUntil { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(TrainingActivity::class.java.name, started!!.component!!.className)
        // Paid, the receipt is posted and the user gets all streaming access.
        assertTrue(TestApp.server.requests().drop(before).any { it.startsWith("POST /app-gateway/v1/payment/receipt") })
        assertEquals("all", UserProvider.currentUser.streamingAccess)
    }

    @Test
    fun otherDevicesOpenTheWebSignUpPage() {
        // The manufacturer is not set to Amazon here, and the link opens the web sign-up page with
        // ACTION_VIEW.
        val activity = splash()
        activity.findViewById<View>(R.id.layoutSignUp).performClick()
        // The destination opens only after the buttons slide away, so the clock runs before the
        // started activity is read.
        settle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.signup-site.example/signup", started.dataString)
    }

    /** The launcher, once the sign-in screen has the compatibility check's answer. */
    private fun splash(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestApp.waitUntil {
            // Walks from the splash's single top fragment to its single child, then among that
            // child's children to SignInSignUpFragment. single() throws if a level holds other
            // than one fragment. ViewModelProvider on the fragment gives that fragment's own view
            // model.
            val signInSignUp = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
                .single().childFragmentManager.fragments.filterIsInstance<SignInSignUpFragment>().singleOrNull()
            signInSignUp != null && ViewModelProvider(signInSignUp)[SignInSignUpFragmentViewModel::class.java]
                .compatibilitySignInCheckLiveData.value != null
        }
        return activity
    }

    /** Slides the sign-in buttons away, after which the link's destination opens. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun openSignUp(): SplashActivity {
        val activity = splash()
        activity.findViewById<View>(R.id.layoutSignUp).performClick()
        settle()
        // The form's button exists only once the sign-up screen has been put in place after the
        // slide-out.
        TestApp.waitUntil { activity.findViewById<View>(R.id.button_sign_up) != null }
        return activity
    }

    /**
     * The password is fixed, and the default names serve tests that do not care about names.
     */
    private fun signUp(activity: SplashActivity, email: String, first: String = "Dan", last: String = "Reed") {
        activity.findViewById<EditText>(R.id.edit_text_first_name).setText(first)
        activity.findViewById<EditText>(R.id.edit_text_last_name).setText(last)
        activity.findViewById<EditText>(R.id.edit_text_email_address).setText(email)
        activity.findViewById<EditText>(R.id.edit_text_password).setText("password1")
        activity.findViewById<View>(R.id.button_sign_up).performClick()
    }

    private fun dialogs(activity: SplashActivity): FragmentManager =
        activity.supportFragmentManager.fragments.single().childFragmentManager
}
