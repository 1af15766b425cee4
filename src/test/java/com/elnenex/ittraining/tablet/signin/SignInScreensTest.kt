/*
 * Robolectric tests of the launch and sign-in flow against TestApp's stub server, which records
 * requests and password resets. Each test launches SplashActivity and finds the current navigation
 * destination through the NavHostFragment helpers. It types into fields and clicks, then checks
 * the shown fragment, a field's error, the latest dialog's message or the activity started next.
 * The helpers build on one another: screen gives the destination, choice the child inside it,
 * waitForChoices waits for the sign-in choices, and signInForm picks one and waits for the form.
 * dashboard builds the started activity from its intent, so that activity's own start-up runs too.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.TestApp.server
import com.elnenex.ittraining.tablet.dao.AuthTokenDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit

/** The launcher and the sign-in screens, driven as a user does, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    @Test
    fun firstStartSeedsTheCatalogueThenShowsTheSignInChoices() {
        // Built without setup, so the lifecycle callback is registered before any fragment view
        // exists.
        val start = Robolectric.buildActivity(SplashActivity::class.java)
        val shown = mutableListOf<String>()
        start.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                // Only fragments placed in the splash container are recorded, in the order their
                // views appear.
                if (f.id == R.id.container_splash) shown += f.javaClass.simpleName
            }
        }, true)
        val activity = start.setup().get()

        val choices = waitForChoices(activity)
        assertEquals(listOf("LoadCollectionsFragment", "SignInSignUpFragment"), shown)
        assertEquals(View.VISIBLE, choices.requireView().findViewById<View>(R.id.btnSignIn).visibility)
        assertFalse(activity.supportActionBar!!.isShowing)
        // The catalogue is seeded into Realm on first start, before the choices appear.
        val seeded = Realm.getDefaultInstance().use { it.where(Collection::class.java).findAll().map { c -> c.title } }
        assertTrue(seeded.toString(), "Network Fundamentals" in seeded)
    }

    @Test
    fun emailSignInOpensTheDashboard() {
        // Registers the member with the stub server, so the typed credentials are accepted.
        server.addMember("email@example.com", "secret1", "Eve", "Mail")
        val form = signInForm(launch())

        type(form, R.id.edit_text_email_address, "email@example.com")
        type(form, R.id.edit_text_password, "secret1")
        form.requireView().findViewById<View>(R.id.button_sign_in).performClick()

        assertEquals(TrainingActivity::class.java.name, dashboard().javaClass.name)
    }

    @Test
    fun wrongPasswordAndEmptyFieldsShowTheirMessages() {
        server.addMember("wrong@example.com", "secret1", "Will", "Wrong")
        val form = signInForm(launch())
        val signIn = form.requireView().findViewById<View>(R.id.button_sign_in)

        // With both fields empty, the email error comes first; the password error appears only
        // once an email is typed.
        signIn.performClick()
        assertEquals("Please enter a valid email address.", error(form, R.id.inputLayoutEmail))

        type(form, R.id.edit_text_email_address, "wrong@example.com")
        signIn.performClick()
        assertEquals("Please enter your password.", error(form, R.id.inputLayoutPassword))

        type(form, R.id.edit_text_password, "not-it")
        signIn.performClick()
        // A wrong password is refused by the server, which is shown in a dialog while the sign-in
        // button stays visible.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("We couldn't sign you in. Check your email address and password, then try again.",
            message(ShadowDialog.getLatestDialog()))
        assertEquals(View.VISIBLE, signIn.visibility)
    }

    @Test
    fun signedInUserGoesStraightToTheDashboardRefreshingAnExpiredToken() {
        val user = TestApp.signIn()
        // the stored token has expired since; the server doesn't refuse it yet, so no request
        // still under way refreshes it before the app does
        val expired = Realm.getDefaultInstance().use { realm ->
            val token = realm.copyFromRealm(AuthTokenDao(realm).getCurrentAuthToken()!!)
            // The expiry is set one minute, 60,000 ms, in the past.
            token.expires = Date(System.currentTimeMillis() - 60_000)
            AuthTokenDao(realm).insertOrUpdate(token)
            token.accessToken
        }

        launch()

        assertEquals(TrainingActivity::class.java.name, dashboard().javaClass.name)
        // A refresh request recorded by the server shows the app refreshed the token itself before
        // opening the dashboard.
        assertTrue(server.requests().any { it.startsWith("POST /oauth2/token/refresh") })
        val token = Realm.getDefaultInstance().use { AuthTokenDao(it).getCurrentAuthToken()!! }
        assertEquals(user.id, token.userId)
        // The stored token belongs to the same user, has a new access token and is no longer
        // expired.
        assertTrue(token.accessToken != expired && !token.isExpired)
    }

    @Test
    fun aSessionThatCannotBeRefreshedLeadsToTheSignInChoices() {
        // A short token lifetime applies only to this sign-in, and finally restores 3600 for
        // anything after it.
        server.setTokenLifetime(5)
        try { TestApp.signIn() } finally { server.setTokenLifetime(3600) }
        // Once refresh tokens are expired, the refresh fails and launch ends at the sign-in
        // choices.
        server.expireRefreshTokens()

        waitForChoices(launch())
    }

    @Test
    fun organisationSignInExchangesTheIntentTokenAndOpensTheDashboard() {
        server.addMember("sso@acme.example", "unused1", "Sam", "Soo")
        // Organisation sign-in is offered outside production only: the QA environment.
        NuggetConfig.updateVariablesToQa()
        try {
            val form = signInForm(launch(), R.id.btnSignInOrg)
            type(form, R.id.edit_text_domain, "acme.example")
            form.requireView().findViewById<View>(R.id.button_sign_in).performClick()

            // The form switches to its single sign-on web view after the SAML login request.
            val web = form.requireView().findViewById<WebView>(R.id.web_view_sso)
            TestApp.waitUntil { shadowOf(web).lastLoadedUrl != null }
            assertTrue(server.requests().any { it == "POST /saml/login" })
            // The WebView loads nothing here: fetch the page as it would, and tell its client
            // where the page ended.
            val page = URL(shadowOf(web).lastLoadedUrl).openConnection().apply { getInputStream().close() }
            shadowOf(web).webViewClient.onPageFinished(web, page.url.toString())

            assertEquals(TrainingActivity::class.java.name, dashboard().javaClass.name)
            // The dashboard opens only after the intent-token exchange request has been made.
            assertTrue(server.requests().any { it.startsWith("GET /intent/token?") })
        } finally {
            // Restores production, so later tests do not run in QA.
            NuggetConfig.updateVariablesToProd()
        }
    }

    @Test
    fun anUnknownOrganisationShowsItsMessage() {
        NuggetConfig.updateVariablesToQa()
        try {
            val form = signInForm(launch(), R.id.btnSignInOrg)
            type(form, R.id.edit_text_domain, "nowhere.example")
            form.requireView().findViewById<View>(R.id.button_sign_in).performClick()

            TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals("We couldn't sign you in with your organization. Check the domain, then try again.",
                message(ShadowDialog.getLatestDialog()))
        } finally {
            NuggetConfig.updateVariablesToProd()
        }
    }

    @Test
    fun forgotPasswordSendsTheResetForTheTypedAddressAndConfirms() {
        val activity = launch()
        val form = signInForm(activity)
        type(form, R.id.edit_text_email_address, "forgot@example.com")
        form.requireView().findViewById<View>(R.id.text_forgot_password).performClick()
        TestApp.waitUntil { screen(activity) is ForgotPasswordFragment }
        val reset = screen(activity).requireView()
        // The typed address is carried over to the reset screen.
        assertEquals("forgot@example.com", reset.findViewById<TextView>(R.id.edit_text_email_address).text.toString())

        reset.findViewById<View>(R.id.button_reset_password).performClick()

        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Exactly one reset is recorded for the typed address.
        assertEquals(listOf("forgot@example.com"), server.passwordResets().filter { it == "forgot@example.com" })
        assertEquals("We sent you an email with a link to reset your password.", message(ShadowDialog.getLatestDialog()))
    }

    @Test
    fun forgotPasswordRefusesAnInvalidAddress() {
        val activity = launch()
        signInForm(activity).requireView().findViewById<View>(R.id.text_forgot_password).performClick()
        TestApp.waitUntil { screen(activity) is ForgotPasswordFragment }
        val reset = screen(activity)
        type(reset, R.id.edit_text_email_address, "no-at-sign")

        reset.requireView().findViewById<View>(R.id.button_reset_password).performClick()

        assertEquals("Please enter a valid email address.", error(reset, R.id.inputLayoutEmail))
        // An invalid address stops at the field error, and no reset request reaches the server.
        assertTrue(server.passwordResets().none { it == "no-at-sign" })
    }

    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** The navigation graph's current destination. */
    private fun screen(activity: SplashActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.splash_content) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** The child screen SplashFragment shows. */
    private fun choice(activity: SplashActivity): Fragment? =
        screen(activity).childFragmentManager.findFragmentById(R.id.container_splash)

    private fun waitForChoices(activity: SplashActivity): Fragment {
        TestApp.waitUntil { choice(activity) is SignInSignUpFragment }
        // Non-null once the wait has returned.
        return choice(activity)!!
    }

    /** Picks a sign-in choice; the choices slide out before the sign-in form opens. */
    private fun signInForm(activity: SplashActivity, button: Int = R.id.btnSignIn): SignInFragment {
        waitForChoices(activity).requireView().findViewById<View>(button).performClick()
        // Advances the main looper clock by one second, so delayed navigation work runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        TestApp.waitUntil { screen(activity) is SignInFragment }
        return screen(activity) as SignInFragment
    }

    private fun type(fragment: Fragment, id: Int, text: String) =
        fragment.requireView().findViewById<TextView>(id).setText(text)

    private fun error(fragment: Fragment, id: Int) =
        fragment.requireView().findViewById<TextInputLayout>(id).error?.toString()

    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /** The activity the app started, created from its intent. */
    private fun dashboard(): android.app.Activity {
        var intent: Intent? = null
        TestApp.waitUntil {
            // Each read consumes one started intent, so the loop stops at the first one it finds.
            intent = shadowOf(TestApp.context).nextStartedActivity
            intent != null
        }
        // Builds and sets up the started activity from its class name and intent, so its own
        // start-up runs.
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()
    }
}
