package com.elnenex.ittraining.tablet

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.amazon.device.iap.PaidStore
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.UserDataResponse
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.iap.AmazonPurchaseListener
import com.elnenex.ittraining.tablet.iap.IAmazonIapCallbacks
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.User
import localbackend.Server
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the tests share: the replacement backend (stubs/server), started once per test sandbox on a
 * free port with NuggetConfig's URL settings pointing at it, and a fresh app process per test.
 */
object TestApp {

    val server: Server = Server(0, File("src/main/res/raw")).apply {
        start()
        for (environment in listOf("production", "qa")) {
            System.setProperty("$environment.uri.api", baseUrl())
            System.setProperty("$environment.uri.auth", baseUrl())
        }
        System.setProperty("airtable.uri", baseUrl())
    }

    val context: NuggetApplication get() = RuntimeEnvironment.getApplication() as NuggetApplication

    /**
     * Robolectric gives each test a new Application and data folder but keeps the app's
     * singletons, which a real process restart would drop: drop them too.
     */
    fun freshProcess() {
        server
        NuggetManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.also { field ->
            (field.get(null) as NuggetManager?)?.run {
                // The last test's sync thread runs on, and restarts its schedule when done, where
                // a process restart would end it: its jobs are turned off and the sync awaited.
                setSyncable(false)
                waitUntil { !isSyncing() }
                signOut()
            }
            field.set(null, null)
        }
        UserProvider.isInitialized = false
        UserProvider.currentUser = User()
        UserProvider.currentAuthToken = AuthToken()
        // The platform creates the manifest's content providers (Picasso's among them) as the app
        // starts; Robolectric leaves them until first used (robolectric#8461).
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    private var members = 0

    /**
     * A new member on the backend, a subscriber if asked (streaming), signed in through the app's
     * own sign-in, which reads the member's subscription.
     */
    fun signIn(email: String = "member${++members}@example.com", password: String = "secret1", streaming: Boolean = false): User {
        server.addMember(email, password, "Ann", "Lee")
        NuggetManager.getInstance(context)
        if (streaming) subscribe(email, password)
        check(UserProvider.signIn(email, password, context)) { "sign-in failed" }
        // as the sign-in screen does next
        NuggetManager.getInstance(context).setupSettingsManagerForUser()
        return UserProvider.currentUser
    }

    /**
     * Makes the member a subscriber as the app does: signed in, a purchase through the Amazon store
     * (made to pay here), and its receipt validated with the app's own call. The app reads the
     * subscription at its next sign-in or sync.
     */
    fun subscribe(email: String, password: String) {
        check(UserProvider.signIn(email, password, context)) { "sign-in failed" }
        val iapManager = IapManager()
        PurchasingService.registerListener(context, AmazonPurchaseListener(iapManager, object : IAmazonIapCallbacks {
            override fun productDataResponse(requestStatus: ProductDataResponse.RequestStatus?) {}
            override fun purchaseResponse(requestStatus: PurchaseResponse.RequestStatus?) {}
            override fun userDataResponse(requestStatus: UserDataResponse.RequestStatus?) {}
        }))
        PaidStore.setPaid(true)
        PurchasingService.purchase(IapManager.AMZ_PRODUCT_SUBSCRIPTION)
        PaidStore.setPaid(false)
        shadowOf(Looper.getMainLooper()).idle()
        check(InAppPurchaseApi().validateReceiptForAmazon(iapManager)?.isSuccessful == true) { "receipt refused" }
    }

    /** Runs the main looper and waits for background work until the condition holds (20 s at most). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
