/*
 * Tests the renew button on the dashboard's expired-subscription banner, an
 * ExpiredSubscriptionFragment, on an Amazon-made device. dashboard() signs a member in and, if a
 * provider is given, expires that member's subscription from it on the server. It then syncs as
 * the sign-in screen does and opens TrainingActivity, waiting until the banner and its text are in
 * place. renew() clicks the button and gives pending work a pass. Results are read from the banner
 * text, the server's request log, UserProvider and the next started activity. tearDown resets
 * PaidStore's shared paid flag to false.
 */
package com.elnenex.ittraining.tablet.signup

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.amazon.device.iap.PaidStore
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.training.ExpiredSubscriptionFragment
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** Renewing from the dashboard's expired-subscription banner. */
@RunWith(RobolectricTestRunner::class)
class ExpiredSubscriptionTest {

    @Before
    fun setUp() {
        TestApp.freshProcess()
        // On a device the merged manifest's PicassoProvider gives Picasso its context (the dashboard's images)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.elnenex.ittraining.tablet.com.squareup.picasso")
    }

    @After
    fun tearDown() = PaidStore.setPaid(false)

    @Test
    fun renewUnpaidStaysExpired() {
        val dashboard = dashboard(provider = "amazon")
        // The log size is taken before renewing, so only the requests that renew causes are
        // checked below.
        val before = TestApp.server.requests().size
        renew(dashboard)

        // Unpaid, the banner keeps its Amazon in-app wording and stays up. No receipt is posted,
        // and streaming access stays none.
        assertEquals(dashboard.getString(R.string.message_subscription_expired_iap_amazon), text(dashboard))
        assertNotNull(banner(dashboard))
        assertFalse(TestApp.server.requests().drop(before).any { it.startsWith("POST /app-gateway/v1/payment/receipt") })
        assertEquals("none", UserProvider.currentUser.streamingAccess)
    }

    @Test
    fun renewPaidValidatesTheReceiptAndHidesTheBanner() {
        PaidStore.setPaid(true)
        val dashboard = dashboard(provider = "amazon")
        renew(dashboard)

        // Paid, the banner fragment goes away. The last logged request that mentions receipt, with
        // any query string dropped, must be the receipt POST.
        TestApp.waitUntil { banner(dashboard) == null }
        assertEquals("POST /app-gateway/v1/payment/receipt", TestApp.server.requests().last { it.contains("receipt") }.substringBefore('?'))
    }

    @Test
    fun membersNotOnAmazonGetTheAccountPage() {
        // No subscription is expired through a provider, yet the banner still shows. isAmazonIap
        // stays false, and renew opens the account page with ACTION_VIEW.
        val dashboard = dashboard(provider = null)
        renew(dashboard)

        val started = shadowOf(dashboard).nextStartedActivity
        assertEquals(dashboard.getString(R.string.message_subscription_expired), text(dashboard))
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.training.example/youraccount/", started.dataString)
    }

    /** The dashboard of a member whose subscription (bought through provider, if any) ran out. */
    private fun dashboard(provider: String?): TrainingActivity {
        // The manufacturer is Amazon in every case, so the tests differ only in whether the
        // subscription came through a provider.
        ShadowBuild.setManufacturer("Amazon")
        val user = TestApp.signIn()
        // Only with a provider is the server told that the member's subscription from it ran out.
        if (provider != null) TestApp.server.expireSubscription(user.id, provider)
        NuggetManager.getInstance(TestApp.context).apply { // as the sign-in screen does next
            setupSettingsManagerForUser()
            syncAsynchronous()
        }
        val dashboard = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        // Waits both for the banner and for isAmazonIap to match whether a provider was given, so
        // each test starts from the state it asserts against.
        TestApp.waitUntil { banner(dashboard) != null && UserProvider.isAmazonIap == (provider != null) }
        // The text is waited for separately, since the banner can be present before its text is
        // filled in.
        TestApp.waitUntil { text(dashboard).isNotEmpty() }
        return dashboard
    }

    private fun renew(dashboard: TrainingActivity) {
        dashboard.findViewById<View>(R.id.button_renew_now).performClick()
        // The condition is already true, so this only lets the click's work run before the checks.
        TestApp.waitUntil { true }
    }

    /**
     * Null while no banner is attached. singleOrNull also gives null if more than one were
     * attached.
     */
    private fun banner(dashboard: TrainingActivity) =
        dashboard.supportFragmentManager.fragments.filterIsInstance<ExpiredSubscriptionFragment>().singleOrNull()

    private fun text(dashboard: TrainingActivity) =
        dashboard.findViewById<TextView>(R.id.text_view_subscription_expired).text.toString()
}
