/*
 * Checks Settings for a member whose Amazon receipt was validated: the status text shows the
 * in-app purchase, and the manage button opens the Amazon app library's subscriptions URI with
 * ACTION_VIEW. After the manufacturer is switched to Google, a newly built SettingsActivity hides
 * that button. The receipt is posted through InAppPurchaseApi with an IapManager holding it.
 * NuggetManager then syncs, so UserProvider reflects the purchase before Settings opens.
 */
package com.elnenex.ittraining.tablet.signup

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.amazon.device.iap.model.Receipt
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** An Amazon subscription is managed from Settings, in the Amazon app library. */
@RunWith(RobolectricTestRunner::class)
class ManageSubscriptionTest {

    @Before
    fun setUp() = TestApp.freshProcess()

    @Test
    fun amazonSubscriptionIsManagedFromSettingsWithItsStatusShown() {
        ShadowBuild.setManufacturer("Amazon")
        TestApp.signIn()
        // the member bought the subscription in the app: its receipt was validated
        InAppPurchaseApi().validateReceiptForAmazon(IapManager().apply { receipt = Receipt("receipt-1") })
        NuggetManager.getInstance(TestApp.context).apply {
            setupSettingsManagerForUser()
            syncAsynchronous()
        }
        // Settings opens only once the sync has marked the user as Amazon IAP with an active
        // streaming subscription.
        TestApp.waitUntil { UserProvider.isAmazonIap && UserProvider.currentUser.isStreamingSubscriptionActive }

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The condition is already true, so this only gives the screen's pending work a pass
        // before the status is read.
        TestApp.waitUntil { true }
        assertEquals("Premium In-App Purchase", settings.findViewById<TextView>(R.id.text_view_subscription_status).text.toString())
        val manage = settings.findViewById<View>(R.id.button_manage_iap)
        assertEquals(View.VISIBLE, manage.visibility)
        manage.performClick()

        val started = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("amzn://apps/library/subscriptions", started.dataString)

        // elsewhere the Amazon library is not there to manage it
        ShadowBuild.setManufacturer("Google")
        // A new SettingsActivity is built after the change, and on it the button is GONE, not
        // merely invisible.
        val elsewhere = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, elsewhere.findViewById<View>(R.id.button_manage_iap).visibility)
    }
}
