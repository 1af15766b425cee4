/*
 * Builds and runs the settings screen: account details, playback options, download options, about
 * links, a debug section that switches environments, and the version label. Most rows open a
 * dialog with this fragment as its target, and each dialog's result comes back through
 * onActivityResult, where the request code decides which setting is written to SettingsManager and
 * which label is refreshed. Sync state comes from a broadcast receiver registered while the
 * fragment is resumed. Downloaded-content size comes from a LiveData in SettingsActivityViewModel.
 * Both update views found in onViewCreated, so those setup methods must run before either can
 * fire.
 */
package com.elnenex.ittraining.tablet.settings

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoRemover
import com.elnenex.ittraining.tablet.feedback.FeedbackActivity
import com.elnenex.ittraining.tablet.fragment.HtmlMessageDialogFragment
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.fragment.SelectionDialogFragment
import com.elnenex.ittraining.tablet.fragment.SelectionMultiLineDialogFragment
import com.elnenex.ittraining.tablet.model.MultiLineSelection
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.receiver.SyncReceiver
import com.elnenex.ittraining.tablet.settings.SettingsManager.DownloadLocation
import com.elnenex.ittraining.tablet.settings.SettingsManager.VideoQuality
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Speed
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.realm.Realm

import java.io.File
import java.io.IOException

import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Serves as a CoroutineScope so that launch blocks run on the main thread under a job that
 * onDestroy cancels.
 */
class SettingsFragment : Fragment(), CoroutineScope {
    private lateinit var autoplayNextVideoTextView: TextView
    private lateinit var deleteDownloadsContainer: RelativeLayout
    private lateinit var deleteDownloadsKeyline: View
    /**
     * Nullable, unlike the other views, because the preference listener registered in onCreate can
     * call updateDownloadLocationDisplay before onViewCreated has found this view; the safe call
     * skips the update until then.
     */
    private var downloadLocationTextView: TextView? = null
    private lateinit var downloadAmount: TextView
    private lateinit var downloadPreferenceTextView: TextView
    private lateinit var lastSyncTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var signOutButton: Button
    private lateinit var subscriptionStatusButton: Button
    private lateinit var subscriptionStatusTextView: TextView
    private lateinit var syncButton: Button
    private lateinit var videoQualityTextView: TextView
    private lateinit var videoSpeedTextView: TextView
    private lateinit var activityViewModel: SettingsActivityViewModel
    private lateinit var settingsManager: SettingsManager
    private lateinit var receiver: SyncReceiver

    /**
     * Read once when the fragment is constructed and not refreshed afterwards, so the name,
     * username, subscription status and the VideoRemover all use this snapshot.
     */
    private var user = UserProvider.currentUser
    var listener: ISettingsActivity? = null
        private set

    private lateinit var sharedPreferenceListener: OnSharedPreferenceChangeListener
    /**
     * Opened when the fragment is constructed and closed in onDestroyView if it is still open.
     */
    private val realm: Realm = Realm.getDefaultInstance()

    private val job = Job()

    /**
     * Main dispatcher plus this fragment's job, so cancelling the job stops any launched work,
     * such as waiting for the delete-all result.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement ISettingsActivity is reported to Crashlytics and then
        // fails the attach by rethrowing a ClassCastException.
        try {
            listener = context as ISettingsActivity
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each value emitted is a downloaded-content size, and updateDeleteAll turns it into the
        // delete-all row's visibility and label.
        activityViewModel = ViewModelProvider(this).get(SettingsActivityViewModel::class.java)
        activityViewModel.dlcLiveData.observe(this, object : Observer<Long> {
            override fun onChanged(aLong: Long) {
                aLong?.let { updateDeleteAll(it) }
            }
        })

        val context = requireContext()
        settingsManager = NuggetManager.getInstance(context).settingsManager
        // Reacts only to the "download_location" key, so the location label follows changes made
        // through setStoragePreference and any other writer of that preference.
        sharedPreferenceListener = object : OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
                if (key == "download_location") {
                    updateDownloadLocationDisplay()
                }
            }
        }
        // The same listener is registered again in onStart and unregistered in onStop.
        settingsManager.userSharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up again with a safe cast, so a non-implementing host gives null here rather than
        // throwing; onDestroyView clears it again.
        listener = context as? ISettingsActivity

        setupGeneralDataSection(view)
        setupUserControlsSection(view)
        setupDownloadsSection(view)
        setupAboutSection(view)
        setupDebugSection(view)
        setupVersionsSection(view)
    }

    override fun onResume() {
        super.onResume()

        // Matches the sync button to the current sync state when the screen returns, because
        // broadcasts sent while paused were not received.
        val context = context
        if (context != null) {
            if (NuggetManager.getInstance(context).isSyncing()) {
                hideSyncButton()
            } else {
                showSyncButton()
            }
        }

        // Only these two actions are handled: the complete action shows the button and refreshes
        // the last-sync text, and any other received action counts as a sync start.
        val filter = IntentFilter()
        filter.addAction("com.elnenex.ittraining.tablet.action_start")
        filter.addAction("com.elnenex.ittraining.tablet.action_complete")

        receiver = object : SyncReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Timber.d("Test calling sync receiver %s", intent.action)
                if (intent.action == "com.elnenex.ittraining.tablet.action_complete") {
                    showSyncButton()
                    lastSyncTextView.text = settingsManager.formatLastSync()
                } else {
                    hideSyncButton()
                }
            }
        }
        // A new receiver is created and registered on every resume; onPause unregisters it, so the
        // two calls must stay paired.
        activity?.registerReceiver(receiver, filter)
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * Clears the listener together with the view, so later callbacks such as the delete-all
     * completion see null and skip calling the host.
     */
    override fun onDestroyView() {
        if (!realm.isClosed) {
            realm.close()
        }

        listener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        settingsManager.userSharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceListener)
    }

    override fun onStop() {
        settingsManager.userSharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceListener)
        super.onStop()
    }

    /**
     * Every dialog and activity opened here reports back with one of the REQUEST_ codes, and any
     * result other than RESULT_OK leaves settings unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_SIGN_OUT -> if (resultCode == Activity.RESULT_OK) {
                signOut()
            }

            // The dialog returns the chosen label itself, which is parsed into a Speed and also
            // shown as is.
            REQUEST_VIDEO_SPEED -> if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val item = data.getStringExtra("com.elnenex.ittraining.tablet.item")
                    item?.let {
                        settingsManager.videoSpeed = Speed(item)
                        videoSpeedTextView.text = item
                    }
                }
            }

            // The index selects from VideoQuality.values() in the same order the dialog was built
            // from, so picking the row labelled "Medium" stores the raw value "Mid".
            REQUEST_VIDEO_QUALITY -> if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val position = data.getIntExtra("com.elnenex.ittraining.tablet.index", 0)
                    val qualityTitle = VideoQuality.values()[position].value
                    settingsManager.videoQuality = qualityTitle
                    videoQualityTextView.text = settingsManager.formatVideoQuality()
                }
            }

            // Hides the row and tells the host deletion has started before the removal runs in the
            // background.
            REQUEST_DELETE_ALL_DOWNLOADS -> if (resultCode == Activity.RESULT_OK) {
                hideDeleteDownloadSetting()
                listener?.onDeleteAllDownloadsStart()
                context?.let {
                    val currentUser = user
                    val videoRemover = VideoRemover(currentUser, it)
                    val removeAllDlcVideosResult = videoRemover.removeAllDlcVideosAsync()
                    // Waits on the main dispatcher; only a true result notifies the host and
                    // refreshes the location label, and a false result leaves the row hidden.
                    launch {
                        if (removeAllDlcVideosResult.await()) {
                            listener?.onDeleteAllDownloadsComplete()
                            updateDownloadLocationDisplay()
                        }
                    }
                }
            }

            // Index 0 is stored directly; any other index first passes through the storage
            // permission check, which ends in setStoragePreference(1) or falls back to 0.
            REQUEST_DOWNLOAD_LOCATION -> if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val value = data.getIntExtra("com.elnenex.ittraining.tablet.index", 0)

                    if (value == 0) {
                        setStoragePreference(0)
                    } else {
                        checkPermissionSdCard()
                    }
                }
            }
            // Confirms a sent feedback message with a snackbar on the activity's settings
            // container, if that container exists.
            REQUEST_FEEDBACK -> if (resultCode == Activity.RESULT_OK) {
                activity?.let { activity ->
                    val layout = activity.findViewById<FrameLayout>(R.id.settings_container)
                    layout?.let { Snackbar.make(it, R.string.message_feedback_sent, Snackbar.LENGTH_LONG).show() }
                }
            }
            // Confirmation here ends the process, because nukeEverythingAndPickUpThePieces exits
            // after it schedules a restart.
            REQUEST_SWITCH_ENVIRONMENT -> if (resultCode == Activity.RESULT_OK) {
                nukeEverythingAndPickUpThePieces()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_DOWNLOAD_PERMISSION -> {
                // Only the first grant result is checked, which matches WRITE_EXTERNAL_STORAGE,
                // the first permission requested; an empty array (a cancelled request) counts as
                // denied and selects index 0.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setStoragePreference(1)
                } else {
                    setStoragePreference(0)
                }
            }
        }
    }

    /**
     * When write access is already held, index 1 is stored at once; otherwise the choice waits for
     * onRequestPermissionsResult.
     */
    private fun checkPermissionSdCard() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                REQUEST_DOWNLOAD_PERMISSION
            )
        } else {
            setStoragePreference(1)
        }
    }

    /**
     * The index is a position in DownloadLocation.values(), so the enum's order must match the
     * dialog, where SD_CARD is pre-selected as 1 and every other location as 0.
     */
    private fun setStoragePreference(value: Int) {
        val downloadLocation = DownloadLocation.values()[value].value
        settingsManager.downloadLocation = downloadLocation
        updateDownloadLocationDisplay()
    }

    private fun setupGeneralDataSection(view: View) {
        val fullNameTextView = view.findViewById<TextView>(R.id.text_view_full_name)
        fullNameTextView.text = user.fullName

        val usernameTextView = view.findViewById<TextView>(R.id.text_view_username)
        usernameTextView.text = user.username

        // The button only opens a confirmation dialog; signOut runs when that dialog returns
        // RESULT_OK under REQUEST_SIGN_OUT.
        signOutButton = view.findViewById(R.id.button_sign_out)
        signOutButton.setOnClickListener {
            val title = getString(R.string.text_sign_out)
            val message = getString(R.string.message_are_you_sure_you_want_to_sign_out)
            val positiveText = getString(R.string.text_sign_out)
            val negativeText = getString(android.R.string.cancel)
            val messageDialogFragment = MessageDialogFragment.newInstance(title, message, positiveText, negativeText)
            messageDialogFragment.setTargetFragment(this@SettingsFragment, REQUEST_SIGN_OUT)
            messageDialogFragment.show(parentFragmentManager, DIALOG_SIGN_OUT)
        }

        subscriptionStatusTextView = view.findViewById(R.id.text_view_subscription_status)
        subscriptionStatusButton = view.findViewById(R.id.button_manage_iap)
        subscriptionStatusTextView.text = user.subscriptionStatus

        // Subscriptions can only be managed here for Amazon in-app purchases on Amazon devices.
        if (UserProvider.isAmazonIap && NuggetConfig.isAmazonDevice(context)) {
            // The manage button stays in its layout visibility unless both conditions hold, in
            // which case it opens the store's subscription library.
            subscriptionStatusButton.setOnClickListener(View.OnClickListener {
                val baseUriString = "amzn://apps/library/subscriptions"
                val uri = Uri.parse(baseUriString)
                val intentUrlLauncher = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intentUrlLauncher)
            })
            subscriptionStatusButton.visibility = View.VISIBLE
        }

        // Shows the stored last-sync time now, and the sync receiver rewrites it when a complete
        // broadcast arrives.
        lastSyncTextView = view.findViewById(R.id.text_view_last_sync)
        lastSyncTextView.text = settingsManager.formatLastSync()

        // Starts a sync and shows the progress bar at once, without waiting for the start
        // broadcast, and records the tap for analytics.
        syncButton = view.findViewById(R.id.button_sync)
        syncButton.setOnClickListener {
            context?.let {
                NuggetManager.getInstance(it).syncAsynchronous()
                hideSyncButton()
                AnalyticsUtils(it).trackButtonClick("btn_settings_sync")
            }
        }

        // Begins hidden; showSyncButton and hideSyncButton switch it opposite to the sync button.
        progressBar = view.findViewById(R.id.progress_bar)
        progressBar.visibility = View.INVISIBLE
    }

    private fun setupUserControlsSection(view: View) {
        videoSpeedTextView = view.findViewById(R.id.text_view_video_speed)
        videoSpeedTextView.text = settingsManager.videoSpeed.stringValue

        val videoSpeedContainer = view.findViewById<RelativeLayout>(R.id.container_video_speed)
        videoSpeedContainer.setOnClickListener {
            // Builds labels in the order of Speed.getConstantSpeeds(), so the index the dialog
            // returns lines up with this list.
            val videoSpeeds = Speed.getConstantSpeeds()
            val videoSpeed = settingsManager.videoSpeed
            val items = videoSpeeds.map { it.stringValue }
            // Stays 0 when the current speed matches no constant; the loop does not break, so if
            // several entries match, the last one is selected.
            var selection = 0
            for (i in items.indices) {
                val speed = videoSpeeds[i]
                if (videoSpeed == speed) {
                    selection = i
                }
            }
            val title = getString(R.string.text_video_speed)
            val simpleItemListDialogFragment = SelectionDialogFragment.newInstance(title, items.toTypedArray(), selection)
            simpleItemListDialogFragment.setTargetFragment(this@SettingsFragment, REQUEST_VIDEO_SPEED)
            simpleItemListDialogFragment.show(parentFragmentManager, DIALOG_VIDEO_SPEED)
        }

        autoplayNextVideoTextView = view.findViewById(R.id.text_view_autoplay_next_video)
        autoplayNextVideoTextView.text = settingsManager.formatAutoplayNextVideo()

        val autoplayNextVideoSwitch = view.findViewById<Switch>(R.id.switch_autoplay_next_video)
        autoplayNextVideoSwitch.isChecked = settingsManager.shouldAutoplayNextVideo()
        // Reads isChecked in the click handler, which sees the state after the toggle, and then
        // reformats the label from the stored value.
        autoplayNextVideoSwitch.setOnClickListener {
            settingsManager.setAutoplayNextVideo(autoplayNextVideoSwitch.isChecked)
            autoplayNextVideoTextView.text = settingsManager.formatAutoplayNextVideo()
        }
    }

    private fun setupDownloadsSection(view: View) {
        videoQualityTextView = view.findViewById(R.id.text_view_video_quality)
        videoQualityTextView.text = settingsManager.formatVideoQuality()

        val videoQualityContainer = view.findViewById<RelativeLayout>(R.id.container_video_quality)
        videoQualityContainer.setOnClickListener {
            val videoQualities = VideoQuality.values()
            val videoQuality = settingsManager.videoQuality
            // Only the label shown changes for "Mid"; positions still follow
            // VideoQuality.values(), and onActivityResult relies on that.
            val items = videoQualities.map {
                if (it.value == "Mid") {
                    "Medium"
                } else {
                    it.value
                }
            }
            // Defaults to the first quality when the stored string matches no enum value.
            var selection = 0
            for (i in items.indices) {
                if (videoQualities[i].value == videoQuality) {
                    selection = i
                }
            }
            val title = getString(R.string.text_video_quality)
            val simpleItemListDialogFragment = SelectionDialogFragment.newInstance(title, items.toTypedArray(), selection)
            simpleItemListDialogFragment.setTargetFragment(this@SettingsFragment, REQUEST_VIDEO_QUALITY)
            simpleItemListDialogFragment.show(parentFragmentManager, DIALOG_VIDEO_QUALITY)
        }

        downloadPreferenceTextView = view.findViewById(R.id.text_view_download_wifi_only)
        downloadPreferenceTextView.text = settingsManager.formatDownloadWifiOnly()

        val downloadWifiOnlySwitch = view.findViewById<Switch>(R.id.switch_download_wifi_only)
        downloadWifiOnlySwitch.isChecked = settingsManager.downloadWifiOnly
        // Writes the new switch state straight to settings and then reformats the label from the
        // stored value.
        downloadWifiOnlySwitch.setOnClickListener {
            settingsManager.downloadWifiOnly = downloadWifiOnlySwitch.isChecked
            downloadPreferenceTextView.text = settingsManager.formatDownloadWifiOnly()
        }

        val context = requireContext()
        val isSdCardPresent = Utils.isSdCardAvailable(context)

        // If storage is no longer available, use internal storage.
        if (!isSdCardPresent) {
            // A stored SD_CARD choice is reset to internal storage when no card is found, before
            // the label is drawn, so the label never names a missing card.
            if (settingsManager.downloadLocation == DownloadLocation.SD_CARD.value) {
                settingsManager.downloadLocation = DownloadLocation.INTERNAL_STORAGE.value
            }
        }
        downloadLocationTextView = view.findViewById(R.id.text_view_download_location)
        updateDownloadLocationDisplay()

        // The row's tap either offers a choice of locations or, without a card, only shows an
        // explanatory message; both dialogs report under REQUEST_DOWNLOAD_LOCATION.
        if (isSdCardPresent) {
            displayStorageSelectionDialog(view)
        } else if (!isSdCardPresent) {
            displayStorageMessageDialog(view)
        }

        // These views are first used by updateDeleteAll, which the LiveData observer calls.
        deleteDownloadsKeyline = view.findViewById(R.id.keyline_container_delete_all_downloads)
        deleteDownloadsContainer = view.findViewById(R.id.container_delete_all_downloads)
        downloadAmount = view.findViewById(R.id.text_view_downloaded_amount)
    }

    /**
     * Called for each size the view model emits; the click listener is attached again each time
     * the row is shown.
     */
    private fun updateDeleteAll(storageUsed: Long) {
        // The row is shown only when the device is online and something is stored; for example, a
        // size of 0 hides it even when online, and any size hides it when offline.
        if (Utils.isConnected(requireContext()) && storageUsed > 0) {
            downloadAmount.text = Utils.formatFileSize(storageUsed)
            deleteDownloadsContainer.setOnClickListener {
                val title = getString(R.string.text_confirm_remove_all_title)
                val message = getString(R.string.message_confirm_remove)
                val positiveText = getString(R.string.action_remove)
                val negativeText = getString(android.R.string.cancel)
                val messageDialogFragment = MessageDialogFragment.newInstance(title, message, positiveText, negativeText)
                messageDialogFragment.setTargetFragment(this@SettingsFragment, REQUEST_DELETE_ALL_DOWNLOADS)
                messageDialogFragment.show(parentFragmentManager, DIALOG_DELETE_ALL_DOWNLOADS)
            }
            showDeleteDownloadSetting()
        } else {
            hideDeleteDownloadSetting()
        }
        updateDownloadLocationDisplay()
    }

    /**
     * Feedback opens for a result so that onActivityResult can show the sent snackbar, while the
     * agreement and privacy links open in a viewer with no result.
     */
    private fun setupAboutSection(view: View) {
        val supportContainer = view.findViewById<RelativeLayout>(R.id.container_support)
        supportContainer.setOnClickListener {
            val intent = Intent(this@SettingsFragment.context, FeedbackActivity::class.java)
            startActivityForResult(intent, REQUEST_FEEDBACK)
        }
        val licenseAgreementContainer = view.findViewById<RelativeLayout>(R.id.container_license_agreement)
        licenseAgreementContainer.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(URI_LICENSE_AGREEMENT))
            startActivity(intent)
        }

        val privacyPolicyContainer = view.findViewById<RelativeLayout>(R.id.container_privacy_policy)
        privacyPolicyContainer.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(URI_PRIVACY_POLICY))
            startActivity(intent)
        }

        val licensesContainer = view.findViewById<RelativeLayout>(R.id.container_third_party_licenses)
        licensesContainer.setOnClickListener {
            // On a read failure the error is logged and the dialog opens with an empty body rather
            // than not opening.
            var licenses = ""
            try {
                val inputStream = resources.openRawResource(R.raw.third_party_licenses)
                licenses = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: IOException) {
                Timber.e(e)
            }

            val dialogTitle = getString(R.string.text_third_party_licenses)
            val htmlMessageDialogFragment = HtmlMessageDialogFragment.newInstance(dialogTitle, licenses)
            htmlMessageDialogFragment.show(parentFragmentManager, DIALOG_THIRD_PARTY_LICENSES)
        }
    }

    /**
     * The section stays hidden unless UserProvider.isCbtNugget is true; the label offers the
     * environment that is not current, based on NuggetConfig.isQa().
     */
    private fun setupDebugSection(view: View) {
        if (UserProvider.isCbtNugget) {
            val debugDiv = view.findViewById<LinearLayout>(R.id.layout_debug)
            if (NuggetConfig.isQa()) {
                val environmentTextView = view.findViewById<TextView>(R.id.text_environment)
                environmentTextView.setText("Switch to production data")
            } else {
                val environmentTextView = view.findViewById<TextView>(R.id.text_environment)
                environmentTextView.setText("Switch to QA data")
            }

            val containerEnvironment = view.findViewById<RelativeLayout>(R.id.container_environment)
            containerEnvironment.setOnClickListener {
                val dialogTitle = getString(R.string.dialog_title_switch_environment)
                val dialogMessage = getString(R.string.dialog_message_switch_environment)
                val dialog = MessageDialogFragment.newInstance(
                        dialogTitle, dialogMessage, getString(R.string.action_switch),
                        getString(android.R.string.cancel))
                dialog.setTargetFragment(this@SettingsFragment, REQUEST_SWITCH_ENVIRONMENT)
                dialog.show(parentFragmentManager, DIALOG_SWITCH_ENVIRONMENT)
            }
            debugDiv.visibility = View.VISIBLE
        }
    }

    /**
     * Falls back to an empty version when there is no activity, no package info, or the package
     * lookup throws, and the format string is still filled in with that empty value.
     */
    private fun setupVersionsSection(view: View) {
        var version = ""
        try {
            version = activity?.packageName?.let {
                activity?.packageManager?.getPackageInfo(it, 0)?.versionName
            } ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.tag("crashlytics_tag")
            Timber.e(e)
        }

        val format = getString(R.string.format_version_app)
        // Formats with the application's default locale rather than the device locale.
        val versionString = String.format(NuggetApplication.DEFAULT_LOCALE, format, version)

        val versionTextView = view.findViewById<TextView>(R.id.text_view_version)
        versionTextView.text = versionString
    }

    private fun signOut() {
        context?.let {
            // Disabled first so that a second tap cannot start another sign-out while this one
            // runs.
            signOutButton.isEnabled = false
            NuggetManager.getInstance(it).signOut()
            val intent = Intent(activity, SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the current task's activities, so back
            // cannot return to settings after sign-out.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    /**
     * This method and hideSyncButton always set both views together, so exactly one of the button
     * and the progress bar is visible.
     */
    private fun showSyncButton() {
        syncButton.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    private fun hideSyncButton() {
        syncButton.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * The keyline divider is hidden along with the row, and GONE also removes the space they take
     * in the layout.
     */
    private fun hideDeleteDownloadSetting() {
        deleteDownloadsContainer.visibility = View.GONE
        deleteDownloadsKeyline.visibility = View.GONE
    }

    private fun showDeleteDownloadSetting() {
        deleteDownloadsContainer.visibility = View.VISIBLE
        deleteDownloadsKeyline.visibility = View.VISIBLE
    }

    private fun displayStorageSelectionDialog(view: View) {
        val downloadLocationContainer = view.findViewById<RelativeLayout>(R.id.container_download_location)
        downloadLocationContainer.setOnClickListener {
            val downloadLocations: List<MultiLineSelection> = settingsManager.downloadLocations
            val currentLocation = settingsManager.downloadLocation
            val items: ArrayList<MultiLineSelection> = ArrayList()
            // Only SD_CARD maps to position 1; every other stored location pre-selects position 0.
            val selectedLocation = if (currentLocation == DownloadLocation.SD_CARD.value) {
                1
            } else {
                0
            }
            downloadLocations.forEach {
                items.add(it)
            }
            val title = getString(R.string.text_download_location)
            val simpleItemListDialogFragment = SelectionMultiLineDialogFragment.newInstance(title, items, selectedLocation)
            simpleItemListDialogFragment.setTargetFragment(this@SettingsFragment, REQUEST_DOWNLOAD_LOCATION)
            simpleItemListDialogFragment.show(parentFragmentManager, DIALOG_DOWNLOAD_LOCATION)
        }
    }

    /**
     * Passes null as the negative text, so the dialog offers only an OK action.
     */
    private fun displayStorageMessageDialog(view: View) {
        val downloadLocationContainer = view.findViewById<RelativeLayout>(R.id.container_download_location)
        downloadLocationContainer.setOnClickListener {
            val title = getString(R.string.text_download_location)
            val message = getString(R.string.text_download_location_message)
            val positiveText = getString(android.R.string.ok)

            val messageDialogFragment = MessageDialogFragment.newInstance(title, message, positiveText, null)
            messageDialogFragment.setTargetFragment(this@SettingsFragment, REQUEST_DOWNLOAD_LOCATION)
            messageDialogFragment.show(parentFragmentManager, DIALOG_DOWNLOAD_LOCATION)
        }
    }

    /**
     * Public so the host can refresh the label, for example after its own download changes.
     */
    fun updateDownloadLocationDisplay() {
        downloadLocationTextView?.text = settingsManager.formatDownloadLocation()
    }

    // Wipes all shared preferences, stores the new environment and restarts the app.
    private fun nukeEverythingAndPickUpThePieces() {
        // Picks the environment opposite the current one: QA switches to production and anything
        // else switches to QA.
        val newEnvironment = if (NuggetConfig.isQa()) "production" else "qa"
        val packageName = context?.packageName
        val appInternalDir = context?.getFilesDir()?.parent

        // The shared_prefs folder sits beside the files directory under the app's data directory;
        // if it cannot be listed, the loops below do nothing.
        val sharedPrefsPath = "$appInternalDir/shared_prefs/"
        val sharedPrefsDir = File(sharedPrefsPath)
        val sharedPrefsFileNames = sharedPrefsDir.list() ?: emptyArray<String>()

        for (fileName in sharedPrefsFileNames) {
            // Each preference file is cleared through its name without ".xml", so in-memory
            // preference objects are emptied as well as the files on disk.
            context?.getSharedPreferences(fileName.replace(".xml", ""), 0)?.edit()?.clear()?.commit()
        }

        try {
            Thread.sleep(800)
        } catch (e: InterruptedException) {
        }

        // After the pause, the preference files themselves are deleted from disk.
        for (fileName in sharedPrefsFileNames) {
            File(sharedPrefsDir, fileName).delete()
        }

        // Written after the wipe so the new environment and reset flag survive it; commit writes
        // synchronously, so they are saved before the process exits.
        val mainSharedPrefs = activity?.getSharedPreferences("com.elnenex.ittraining.tablet", 0)
        val mainSharedPrefsEditor = mainSharedPrefs?.edit()
        mainSharedPrefsEditor?.putString("pref_current_environment", newEnvironment)
        mainSharedPrefsEditor?.putBoolean("pref_reset_environment", true)
        mainSharedPrefsEditor?.commit()

        val appContext = packageName ?: "No package name found"
        // Builds the app's own launch intent and clears existing activities so the restart begins
        // from a fresh task.
        val restartIntent = context?.packageManager?.getLaunchIntentForPackage(appContext)
        restartIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(activity, 0, restartIntent, PendingIntent.FLAG_ONE_SHOT)
        val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm fires one second from now, after exitProcess below has ended this process, and
        // FLAG_ONE_SHOT makes the pending intent usable only once.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent)

        activity?.moveTaskToBack(true)

        exitProcess(0)
    }

    /**
     * Request codes tell dialog and activity results apart in onActivityResult, and the DIALOG_
     * strings are fragment manager tags for each dialog.
     */
    companion object {
        const val URI_YOUR_ACCOUNT = "https://www.videotraining.example/youraccount/"
        const val URI_LICENSE_AGREEMENT = "http://www.videotraining.example/license"
        const val URI_PRIVACY_POLICY = "http://www.videotraining.example/privacy"
        const val URI_CONTACT_SUPPORT = "http://www.videotraining.example/contactus"

        private const val REQUEST_SIGN_OUT = 0
        private const val REQUEST_VIDEO_SPEED = 1
        private const val REQUEST_VIDEO_QUALITY = 2
        private const val DIALOG_VIDEO_SPEED = "video_speed"
        private const val DIALOG_VIDEO_QUALITY = "video_quality"
        private const val DIALOG_SIGN_OUT = "sign_out"
        private const val DIALOG_DELETE_ALL_DOWNLOADS = "delete_all_downloads"
        private const val DIALOG_THIRD_PARTY_LICENSES = "third_party_licenses"

        private const val REQUEST_DELETE_ALL_DOWNLOADS = 5
        private const val REQUEST_DOWNLOAD_LOCATION = 6
        private const val REQUEST_DOWNLOAD_PERMISSION = 7
        private const val REQUEST_SWITCH_ENVIRONMENT = 8
        private const val REQUEST_FEEDBACK = 9
        private const val DIALOG_DOWNLOAD_LOCATION = "download_location"
        private const val DIALOG_SWITCH_ENVIRONMENT = "switch_environment"

        /**
         * Returns a plain instance with no arguments; all state is loaded from SettingsManager and
         * UserProvider when the fragment is created.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
