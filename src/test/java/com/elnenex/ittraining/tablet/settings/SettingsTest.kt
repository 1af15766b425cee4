/*
 * Robolectric tests of the settings screen for a signed-in member. Each test starts from
 * TestApp.freshProcess, signs in, opens SettingsActivity with open() and drives it with click,
 * choose and confirm, which idle the main looper so handlers and dialogs settle before assertions.
 * Results are then checked in a freshly built SettingsManager, in Realm, in files, in scheduled
 * alarms or in started intents. All view helpers read the shared screen controller, so open() must
 * run before them. tearDown puts the configuration back to production because some tests change
 * environment.
 */
package com.elnenex.ittraining.tablet.settings

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.amazon.device.iap.model.Receipt
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.SyncManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.dao.AuthTokenDao
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.MultiLineSelection
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context get() = TestApp.context
    private lateinit var screen: ActivityController<SettingsActivity>
    /**
     * Reads the controller's activity on each call, so it follows the latest open(); it throws if
     * open() has not run yet.
     */
    private val activity get() = screen.get()
    /**
     * Looked up through NuggetManager on each access, so it reaches whatever instance exists after
     * freshProcess and sign-in.
     */
    private val settings get() = NuggetManager.getInstance(context).settingsManager

    @Before
    fun setUp() = TestApp.freshProcess()

    /**
     * Passes an email only when one is given, so TestApp.signIn keeps its own default otherwise.
     */
    private fun signIn(email: String? = null, streaming: Boolean = false) =
        if (email == null) TestApp.signIn(streaming = streaming) else TestApp.signIn(email, streaming = streaming)

    @After
    fun tearDown() = NuggetConfig.updateVariablesToProd()

    private fun open(): SettingsActivity {
        // setup() takes the activity through create, start and resume, and a reopen replaces the
        // previous controller.
        screen = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        TestApp.waitUntil { true }
        return activity
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Runs the work the click posted to the main looper, so views and dialogs reflect it
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails with a cast or null error if no AlertDialog has been shown.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun choose(row: Int) {
        // Rows are zero-based indexes into the dialog's list.
        shadowOf(dialog()).clickOnItem(row)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The sync schedule's executor, which runs while sync is on. */
    private fun syncExecutor(): Any? {
        // Reads private fields by name through reflection, so renaming syncManager or syncExecutor
        // breaks this helper at run time.
        val manager = NuggetManager::class.java.getDeclaredField("syncManager").apply { isAccessible = true }
            .get(NuggetManager.getInstance(context))
        return SyncManager::class.java.getDeclaredField("syncExecutor").apply { isAccessible = true }.get(manager)
    }

    /** Runs [block] with System.exit turned into an exception, and gives the exit status it asked for. */
    @Suppress("DEPRECATION", "removal")
    private fun exitStatusOf(block: () -> Unit): Int? {
        var status: Int? = null
        // checkPermission does nothing so that every other permission check passes, including
        // removing this manager afterwards; checkExit records the code and throws, which keeps the
        // JVM running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            // Restored in finally so later tests run without the manager even if the block fails
            // some other way.
            System.setSecurityManager(null)
        }
        // Stays null when the block never called System.exit.
        return status
    }

    @Test
    fun eachSettingIsKeptInTheMembersSettings() {
        signIn(streaming = true)
        open()
        assertEquals("1.0x", text(R.id.text_view_video_speed))

        click(R.id.container_video_speed)
        assertEquals(listOf("0.8x", "1.0x", "1.3x", "1.6x", "2.0x"), shadowOf(dialog()).items.map { it.toString() })
        // Index 3 of the five listed speeds is 1.6x.
        choose(3)
        // One click each turns autoplay and Wi-Fi-only downloads off, so both start switched on.
        click(R.id.switch_autoplay_next_video)
        click(R.id.container_video_quality)
        // The second quality row is stored as "Mid" and displayed as "Medium".
        choose(1)
        click(R.id.switch_download_wifi_only)
        screen.pause().stop().destroy()

        // The member's own settings file holds them, and the screen shows them when opened again.
        val kept = SettingsManager(context)
        assertEquals(1.6f, kept.videoSpeed.floatValue)
        assertFalse(kept.shouldAutoplayNextVideo())
        assertEquals("Mid", kept.videoQuality)
        assertFalse(kept.downloadWifiOnly)
        open()
        assertEquals(listOf("1.6x", "Off", "Medium", "Off"), listOf(R.id.text_view_video_speed, R.id.text_view_autoplay_next_video,
            R.id.text_view_video_quality, R.id.text_view_download_wifi_only).map { text(it) })
    }

    @Test
    fun downloadLocationOffersTheSdCardAndAsksForItsPermission() {
        signIn(streaming = true)
        // An SD card as Utils looks for it: a mounted, removable external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("sdcard")
        // The last external downloads folder is the one just added as "sdcard", which is then
        // flagged removable.
        val card = context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS).last()
        ShadowEnvironment.setExternalStorageRemovable(card, true)
        open()
        // The label starts with the location name, followed by a bracketed part.
        assertTrue(text(R.id.text_view_download_location).startsWith("Internal Storage ("))

        fun pickSdCard(granted: Boolean) {
            click(R.id.container_download_location)
            assertEquals(listOf("Internal Storage", "SD Card"), (0..1).map { (shadowOf(dialog()).adapter.getItem(it) as MultiLineSelection).title })
            choose(1)
            // The system's permission dialog answers.
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            val asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in asked)
            // Granting through the shadow as well makes later permission checks agree with the
            // answer sent back.
            if (granted) shadowOf(context).grantPermissions(*asked)
            val answer = IntArray(asked.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
            // Replies in the same extras the platform's permission request uses, with one result
            // per asked permission.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answer))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A denial leaves the stored location at internal storage, and a grant switches it to the
        // SD card.
        pickSdCard(granted = false)
        assertEquals("Internal Storage", SettingsManager(context).downloadLocation)
        pickSdCard(granted = true)
        assertEquals("SD Card", SettingsManager(context).downloadLocation)
        assertTrue(text(R.id.text_view_download_location).startsWith("SD Card ("))

        click(R.id.container_download_location)
        // Choosing row 0 returns the location to internal storage.
        choose(0)
        assertEquals("Internal Storage", SettingsManager(context).downloadLocation)
    }

    @Test
    fun withoutAnSdCardTheLocationIsInternalAndOnlyExplained() {
        signIn(streaming = true)
        // No SD card exists in this test, so on opening the screen resets the stored SD Card value
        // to internal storage.
        settings.downloadLocation = "SD Card"
        open()
        assertEquals("Internal Storage", settings.downloadLocation)
        click(R.id.container_download_location)
        // Without a card the row offers no choice, only an explanatory message.
        assertEquals(context.getString(R.string.text_download_location_message), shadowOf(dialog()).message.toString())
        confirm()
        assertEquals("Internal Storage", settings.downloadLocation)
    }

    @Test
    fun deleteAllDownloadsShowsTheSizeThenRemovesThem() {
        val user = signIn(streaming = true)
        // Two downloaded videos are recorded in Realm with sizes 3,000,000 and 2,000,000, and each
        // has a small encrypted file on disk.
        val files = listOf("v1" to 3_000_000L, "v2" to 2_000_000L).map { (video, size) ->
            val name = "${user.id}_$video.mp4"
            File(context.filesDir, "enc_$name").apply { writeBytes(ByteArray(10)) }.also {
                Realm.getDefaultInstance().use { realm ->
                    DlcDao(realm).insertOrUpdate(DlcVideo().apply {
                        id = video; userId = user.id; filename = name; fileSize = size; isDownloaded = true
                        filePath = context.filesDir.toString(); downloadLocation = "Internal Storage"
                    })
                }
            }
        }
        // Leftover external files: this member's goes, other members' stay even where the id's digits show.
        val downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // Only the first name starts with this member's id and an underscore; the other two merely
        // contain the id's digits.
        val (own, others) = listOf("${user.id}_v3.mp4", "1${user.id}_v4.mp4", "7_v${user.id}.mp4")
            .map { File(downloads, it).apply { writeBytes(ByteArray(1)) } }.let { it.first() to it.drop(1) }
        open()
        // The delete row becomes visible only after opening, so the test waits for it before
        // reading the amount.
        TestApp.waitUntil { activity.findViewById<View>(R.id.container_delete_all_downloads).visibility == View.VISIBLE }
        // The amount is the sum of the recorded sizes, 3,000,000 + 2,000,000 = 5,000,000 bytes,
        // not the bytes actually written to disk.
        assertEquals(Utils.formatFileSize(5_000_000L), text(R.id.text_view_downloaded_amount))

        click(R.id.container_delete_all_downloads)
        confirm()
        TestApp.waitUntil { activity.findViewById<View>(R.id.container_delete_all_downloads).visibility == View.GONE }
        // Deletion runs asynchronously, so the test waits for the member's Realm rows to
        // disappear.
        TestApp.waitUntil { Realm.getDefaultInstance().use { DlcDao(it).getDlcVideosForUser(user.id).isEmpty() } }
        assertTrue(files.none { it.exists() })
        assertFalse(own.exists())
        assertTrue(others.all { it.exists() })
    }

    @Test
    fun syncNowRunsTheSpinnerAndUpdatesTheLastSyncTime() {
        signIn(streaming = true)
        open()
        assertEquals(context.getString(R.string.text_last_sync_never), text(R.id.text_view_last_sync))

        click(R.id.button_sync)
        // While the sync runs, the spinner replaces the sync button, and the button's return marks
        // the end.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.button_sync).visibility)
        TestApp.waitUntil { activity.findViewById<View>(R.id.button_sync).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progress_bar).visibility)
        // A positive lastSync means a sync time was stored.
        assertTrue(settings.lastSync > 0)
        assertEquals(settings.formatLastSync(), text(R.id.text_view_last_sync))
        assertTrue(text(R.id.text_view_last_sync).startsWith("Last synced"))
    }

    @Test
    fun subscriptionStatusFollowsTheMembersData() {
        val user = signIn(streaming = true)
        fun status() = text(R.id.text_view_subscription_status)
        // Syncs, then destroys and reopens the screen, so the label is read as a newly created
        // screen builds it.
        fun statusAfterSync(): String {
            click(R.id.button_sync)
            TestApp.waitUntil { activity.findViewById<View>(R.id.button_sync).visibility == View.VISIBLE }
            screen.pause().stop().destroy()
            open()
            return status()
        }
        open()
        assertEquals("Premium", status())

        // Validating a receipt with the server gives the member an in-app purchase, which the next
        // sync picks up.
        InAppPurchaseApi().validateReceiptForAmazon(IapManager().apply { receipt = Receipt("receipt-1") })
        assertEquals("Premium In-App Purchase", statusAfterSync())

        TestApp.server.revokeStreaming(user.id)
        assertEquals("Free", statusAfterSync())
    }

    @Test
    fun signOutEndsTheTokenAndSyncAndReturnsToSignIn() {
        signIn(streaming = true)
        open()
        // The sync executor exists only while sync runs, so its presence here and absence after
        // sign-out show sync started and stopped.
        assertNotNull(syncExecutor())
        click(R.id.button_sign_out)
        confirm()

        Realm.getDefaultInstance().use { assertNull(AuthTokenDao(it).getCurrentAuthToken()) }
        assertEquals(0L, UserProvider.currentUserId)
        assertNull(syncExecutor())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The Splash intent must carry CLEAR_TASK, so the settings screen is not left behind it.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun staffSwitchToQaWipesThePreferencesAndSchedulesARestart() {
        val user = signIn(email = "staff@vendor.example", streaming = true)
        open()
        // A staff member sees the debug layout that offers the environment switch.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_debug).visibility)
        assertEquals("Switch to QA data", text(R.id.text_environment))
        click(R.id.container_environment)

        // The app ends its process right after scheduling the restart; here that exit is stopped.
        assertEquals(0, exitStatusOf { confirm() })
        // The app-wide preferences keep the chosen environment and a reset flag for the next
        // start.
        val prefs = context.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE)
        assertEquals("qa", prefs.getString("pref_current_environment", null))
        assertTrue(prefs.getBoolean("pref_reset_environment", false))
        // The member's own preferences file, named after the package plus the user id, is deleted.
        assertFalse(File(context.filesDir.parent, "shared_prefs/com.elnenex.ittraining.tablet${user.id}.xml").exists())
        // The restart is an alarm whose pending intent opens SplashActivity.
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(SplashActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
    }

    @Test
    fun theNextStartAfterASwitchRunsOnTheOtherEnvironmentWithItsDataWiped() {
        val user = signIn(email = "staff2@vendor.example", streaming = true)
        // Writes the preferences the environment switch leaves behind, so the next start can be
        // tested on its own.
        context.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE).edit()
            .putString("pref_current_environment", "qa").putBoolean("pref_reset_environment", true).commit()
        // Counts Realm rows for this member, so 1 before the restart and 0 after show the data was
        // wiped.
        fun userRows() = Realm.getDefaultInstance().use { realm: Realm -> realm.where(User::class.java).equalTo(User.COLUMN_ID, user.id).findAll().size }
        assertEquals(1, userRows())

        TestApp.freshProcess()
        // A fresh process followed by the application's onCreate stands for the restarted app.
        context.onCreate()
        assertTrue(NuggetConfig.isQa)
        assertEquals(0, userRows())
        // The reset flag is removed once used, so a later start does not wipe again.
        assertFalse(context.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE).contains("pref_reset_environment"))
    }

    @Test
    fun licencesVersionAndLegalLinksOpen() {
        signIn()
        open()
        assertEquals("Version 1.0.0", text(R.id.text_view_version))

        click(R.id.container_third_party_licenses)
        assertEquals(context.getString(R.string.text_third_party_licenses), shadowOf(dialog()).title)
        val licences = dialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The licences dialog's message must mention each listed library.
        assertTrue(listOf("Retrofit", "OkHttp", "Gson", "ExoPlayer").all { it in licences })

        // Each legal row opens its URI in a viewer through an ACTION_VIEW intent.
        for ((row, uri) in listOf(R.id.container_license_agreement to SettingsFragment.URI_LICENSE_AGREEMENT,
                R.id.container_privacy_policy to SettingsFragment.URI_PRIVACY_POLICY)) {
            click(row)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(uri, started.dataString)
        }
    }
}
