/*
 * Keeps one user's app settings in a SharedPreferences file named after that user's id, and
 * formats some of them as display text. Construction picks the current user's file and, the first
 * time that file is opened, writes a full set of defaults guarded by an "is_set" flag. Typed
 * properties and get/set pairs read and write single keys; each write goes through an editor and
 * apply(). Setting lastSync also copies every stored value into a Realm Settings record for the
 * current user. The nested enums supply the string or boolean values that are stored, plus display
 * text.
 */
package com.elnenex.ittraining.tablet.settings

import android.content.Context
import android.content.SharedPreferences
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.Category
import com.elnenex.ittraining.tablet.model.MultiLineSelection
import com.elnenex.ittraining.tablet.model.Settings
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Speed
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import timber.log.Timber

class SettingsManager(val context: Context) {
    companion object {
        /**
         * Keys in the preference file; changing a key string makes previously stored values
         * unreachable under the new key.
         */
        private const val PREF_IS_SET = "is_set"
        const val PREF_FULL_SYNC = "full_sync"
        const val PREF_LAST_SYNC = "last_sync"
        private const val PREF_VIDEO_SPEED = "video_speed"
        private const val PREF_VIDEO_QUALITY = "video_quality"
        private const val PREF_DOWNLOAD_PREFERENCE = "download_preference"
        const val PREF_DOWNLOAD_LOCATION = "download_location"
        private const val PREF_DOWNLOAD_WIFI_ONLY = "download_wifi_only"
        private const val PREF_ARE_CAPTIONS_ENABLED = "are_captions_enabled"
        private const val PREF_SHOULD_AUTOPLAY_NEXT_VIDEO = "should_autoplay_next_video"
        private const val PREF_QUIZ_PROMPT_ENABLED = "quiz_prompt_enabled"
        const val PREF_FEEDBACK_START_VIDEO_COUNT = "feedback_launch_count"
        const val PREF_FEEDBACK_HAS_SUBMITTED = "feedback_has_submitted"
        private const val PREF_LAST_USED_COLLECTION_FILTER = "last_used_collection_filter"

        /**
         * Number of recorded video starts at which the feedback prompt becomes due, checked with
         * >= in shouldPromptForFeedback.
         */
        const val VIDEO_STARTS_TILL_FEEDBACK_DISPLAY = 10
        /**
         * Prefix only; init appends the current user's id to form the real file name.
         */
        const val SHARED_PREF_FILE_NAME = "com.elnenex.ittraining.tablet"
        const val DEFAULT_FULL_SYNC = true
        /**
         * Sentinel meaning "never synced", which formatLastSync checks before formatting any date.
         */
        const val DEFAULT_LAST_SYNC: Long = -1
        const val DEFAULT_VIDEO_SPEED = 1.0f
        const val DEFAULT_IS_SET = false
        val DEFAULT_VIDEO_QUALITY = VideoQuality.QUALITY_HIGH.value
        val DEFAULT_DOWNLOAD_LOCATION = DownloadLocation.INTERNAL_STORAGE.value
        val DEFAULT_DOWNLOAD_PREFERENCE = DownloadPreference.WIFI_ONLY.value
        val DEFAULT_DOWNLOAD_ON_WIFI_ONLY = DownloadWifiOnly.ON.value
        const val DEFAULT_ARE_CAPTIONS_ENABLED = false
        val DEFAULT_SHOULD_AUTOPLAY_NEXT_VIDEO = AutoplayNextVideoPreference.ON.value
        const val DEFAULT_QUIZ_PROMPT = true
        const val DEFAULT_FEEDBACK_START_VIDEO_COUNT = 0
        const val DEFAULT_FEEDBACK_HAS_SUBMITTED = false
        const val DEFAULT_LAST_USED_COLLECTION_FILTER = 0
    }

    /**
     * Backing store for every accessor here, bound once in init to the user who was current at
     * construction.
     */
    val userSharedPreferences: SharedPreferences

    init {
        // With a prefix P and user id 42 the file is P + "42", so each user id gets its own
        // settings and a manager built before a user switch keeps using the old user's file.
        val sharedPreferencesFileName = SHARED_PREF_FILE_NAME + UserProvider.currentUser.id
        userSharedPreferences = context.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE)
        // Defaults are written only when the is_set flag is missing or false, so values chosen by
        // the user survive later constructions.
        if (!defaultPreferencesSet()) {
            setDefaultPreferences()
        }
    }

    /**
     * Reads true until resetLastSyncDate stores false; setDefaultPreferences never writes this
     * key, so a fresh file reports true.
     */
    fun getDefaultFullSync(): Boolean {
        return userSharedPreferences.getBoolean(PREF_FULL_SYNC, DEFAULT_FULL_SYNC)
    }

    /**
     * Milliseconds since the epoch, or -1 for never.
     */
    var lastSync: Long
        get() = userSharedPreferences.getLong(PREF_LAST_SYNC, DEFAULT_LAST_SYNC)
        set(lastSync) {
            val editor = userSharedPreferences.edit()
            editor.putLong(PREF_LAST_SYNC, lastSync)
            editor.apply()
            // Only this setter mirrors the settings into Realm, so changes to other properties
            // reach Realm only at the next lastSync write.
            updateSettings()
        }

    /**
     * Stored as a raw float and wrapped in a Speed on every read.
     */
    var videoSpeed: Speed
        get() = Speed(userSharedPreferences.getFloat(PREF_VIDEO_SPEED, DEFAULT_VIDEO_SPEED))
        set(videoSpeed) {
            val editor = userSharedPreferences.edit()
            editor.putFloat(PREF_VIDEO_SPEED, videoSpeed.floatValue)
            editor.apply()
        }

    var videoQuality: String
        get() = userSharedPreferences.getString(PREF_VIDEO_QUALITY, DEFAULT_VIDEO_QUALITY) ?: DEFAULT_VIDEO_QUALITY
        set(videoQuality) {
            val editor = userSharedPreferences.edit()
            editor.putString(PREF_VIDEO_QUALITY, videoQuality)
            editor.apply()
        }

    var downloadLocation: String
        get() = userSharedPreferences.getString(PREF_DOWNLOAD_LOCATION, DEFAULT_DOWNLOAD_LOCATION) ?: DEFAULT_DOWNLOAD_LOCATION
        set(downloadLocation) {
            val editor = userSharedPreferences.edit()
            editor.putString(PREF_DOWNLOAD_LOCATION, downloadLocation)
            editor.apply()
            // An analytics event is sent on every write, including writes of the same location
            // again.
            AnalyticsUtils(context).trackStorageLocation(downloadLocation)
        }

    var downloadWifiOnly: Boolean
        get() = userSharedPreferences.getBoolean(PREF_DOWNLOAD_WIFI_ONLY, DEFAULT_DOWNLOAD_ON_WIFI_ONLY)
        set(downloadWifiOnly) {
            val editor = userSharedPreferences.edit()
            editor.putBoolean(PREF_DOWNLOAD_WIFI_ONLY, downloadWifiOnly)
            editor.apply()
        }

    /**
     * Read-only here; incrementFeedbackVideoStartCountPreference is the writer in this class.
     */
    val feedbackVideoStartCountPreference: Int
        get() = userSharedPreferences.getInt(PREF_FEEDBACK_START_VIDEO_COUNT, DEFAULT_FEEDBACK_START_VIDEO_COUNT)

    var isQuizPromptEnabled: Boolean
        get() = userSharedPreferences.getBoolean(PREF_QUIZ_PROMPT_ENABLED, DEFAULT_QUIZ_PROMPT)
        set(enabled) {
            val editor = userSharedPreferences.edit()
            editor.putBoolean(PREF_QUIZ_PROMPT_ENABLED, enabled)
            editor.apply()
        }

    /**
     * Stored as an Int and converted to a Category through Category.categoryByName in
     * updateSettings.
     */
    var lastUsedCollectionFilter: Int
        get() = userSharedPreferences.getInt(PREF_LAST_USED_COLLECTION_FILTER, DEFAULT_LAST_USED_COLLECTION_FILTER)
        set(lastUsedCollectionFilter) {
            val editor = userSharedPreferences.edit()
            editor.putInt(PREF_LAST_USED_COLLECTION_FILTER, lastUsedCollectionFilter)
            editor.apply()
        }

    /**
     * Clearing also removes is_set, so the next SettingsManager built for this user writes the
     * defaults again.
     */
    fun deletePreferences() {
        userSharedPreferences.edit().clear().apply()
    }

    // If full_sync is true, we need to update last sync to be -1.
    // If full_sync is false, nothing happens.
    // Also need to update flag to " full_sync" : false so we don't keep doing the above.
    fun resetLastSyncDate() {
        // Both edits go into one editor, so full_sync and last_sync are applied together.
        if (userSharedPreferences.getBoolean(PREF_FULL_SYNC, DEFAULT_FULL_SYNC)) {
            val editor = userSharedPreferences.edit()
            editor.putBoolean(PREF_FULL_SYNC, false)
            editor.putLong(PREF_LAST_SYNC, DEFAULT_LAST_SYNC)
            editor.apply()
        }
    }

    /**
     * True only after setDefaultPreferences has run for this preference file.
     */
    private fun defaultPreferencesSet(): Boolean {
        return userSharedPreferences.getBoolean(PREF_IS_SET, DEFAULT_IS_SET)
    }

    /**
     * Writes is_set in the same batch as the defaults it guards, so the flag and the values are
     * applied together. full_sync and the collection filter are not written here and fall back to
     * their getter defaults.
     */
    private fun setDefaultPreferences() {
        val editor = userSharedPreferences.edit()
        editor.putBoolean(PREF_IS_SET, true)
        editor.putLong(PREF_LAST_SYNC, DEFAULT_LAST_SYNC)
        editor.putFloat(PREF_VIDEO_SPEED, DEFAULT_VIDEO_SPEED)
        editor.putString(PREF_VIDEO_QUALITY, DEFAULT_VIDEO_QUALITY)
        editor.putString(PREF_DOWNLOAD_PREFERENCE, DEFAULT_DOWNLOAD_PREFERENCE)
        editor.putString(PREF_DOWNLOAD_LOCATION, DEFAULT_DOWNLOAD_LOCATION)
        editor.putBoolean(PREF_DOWNLOAD_WIFI_ONLY, DEFAULT_DOWNLOAD_ON_WIFI_ONLY)
        editor.putBoolean(PREF_ARE_CAPTIONS_ENABLED, DEFAULT_ARE_CAPTIONS_ENABLED)
        editor.putBoolean(PREF_SHOULD_AUTOPLAY_NEXT_VIDEO, DEFAULT_SHOULD_AUTOPLAY_NEXT_VIDEO)
        editor.putBoolean(PREF_QUIZ_PROMPT_ENABLED, DEFAULT_QUIZ_PROMPT)
        editor.putInt(PREF_FEEDBACK_START_VIDEO_COUNT, DEFAULT_FEEDBACK_START_VIDEO_COUNT)
        editor.putBoolean(PREF_FEEDBACK_HAS_SUBMITTED, DEFAULT_FEEDBACK_HAS_SUBMITTED)

        // Stores the current Date's toString text under its own key; nothing in this class reads
        // it back.
        editor.putString("pref_last_forced_sync_update_2020_07_15", Date().toString())
        editor.apply()

        // Reports the default storage location to analytics once, when the defaults are first
        // written.
        AnalyticsUtils(context).trackStorageLocation(DEFAULT_DOWNLOAD_LOCATION)
    }

    /**
     * Chooses one of three strings: "never" for the -1 sentinel, date plus time for an earlier
     * day, and time only otherwise.
     */
    fun formatLastSync(): String {
        val lastSync = lastSync
        val currentDate = Calendar.getInstance()
        currentDate.timeInMillis = Date().time
        val lastSyncDate = Calendar.getInstance()
        lastSyncDate.timeInMillis = lastSync

        // Days of the year are compared without the year.
        val currentDay = currentDate[Calendar.DAY_OF_YEAR]
        val lastSyncDay = lastSyncDate[Calendar.DAY_OF_YEAR]

        if (lastSync == DEFAULT_LAST_SYNC) {
            return context.getString(R.string.text_last_sync_never)
        } else if (currentDate.after(lastSyncDate) && currentDay != lastSyncDay) {
            // Example: now on day 200 and last sync on day 199, so currentDate is after
            // lastSyncDate and the days differ. The stored millis plus the default zone's current
            // offset are formatted as "M/d/y" and "h:mm a".
            val lastSyncTimeOffset = lastSync + TimeZone.getDefault().getOffset(Date().time)
            return String.format(context.getString(R.string.format_last_sync),
                    Utils.formatDate(Date(lastSyncTimeOffset), "M/d/y"), Utils.formatDate(Date(lastSyncTimeOffset), "h:mm a"))
        } else {
            // Reached for a sync on the same day of the year, or when lastSync is not earlier than
            // now; only the "h:mm a" time is shown.
            val lastSyncTimeOffset = lastSync + TimeZone.getDefault().getOffset(Date().time)
            return String.format(context.getString(R.string.format_last_sync_today),
                    Utils.formatDate(Date(lastSyncTimeOffset), "h:mm a"))
        }
    }

    /**
     * Gives the same text as VideoQuality.toString: "Mid" becomes "Medium", and any other stored
     * value is returned unchanged.
     */
    fun formatVideoQuality(): String {
        val videoQuality = videoQuality
        return if (videoQuality == VideoQuality.QUALITY_MID.value) {
            "Medium"
        } else videoQuality
    }

    /**
     * Example: starting from 0, the tenth call to incrementFeedbackVideoStartCountPreference makes
     * this true, until setFeedbackHasBeenSubmitted(true) is called.
     */
    fun shouldPromptForFeedback(): Boolean {
        return !hasFeedbackBeenSubmitted() && feedbackVideoStartCountPreference >= VIDEO_STARTS_TILL_FEEDBACK_DISPLAY
    }

    /**
     * Reads the count and writes count + 1; the read and the write are separate steps.
     */
    fun incrementFeedbackVideoStartCountPreference() {
        val feedbackLaunchCount = feedbackVideoStartCountPreference + 1

        val editor = userSharedPreferences.edit()
        editor.putInt(PREF_FEEDBACK_START_VIDEO_COUNT, feedbackLaunchCount)
        editor.apply()
    }

    fun hasFeedbackBeenSubmitted(): Boolean {
        return userSharedPreferences.getBoolean(PREF_FEEDBACK_HAS_SUBMITTED, DEFAULT_FEEDBACK_HAS_SUBMITTED)
    }

    fun setFeedbackHasBeenSubmitted(feedbackSubmitted: Boolean) {
        val editor = userSharedPreferences.edit()
        editor.putBoolean(PREF_FEEDBACK_HAS_SUBMITTED, feedbackSubmitted)
        editor.apply()
    }

    fun formatDownloadWifiOnly(): String {
        return if (downloadWifiOnly) "On" else "Off"
    }

    fun areCaptionsEnabled(): Boolean {
        return userSharedPreferences.getBoolean(PREF_ARE_CAPTIONS_ENABLED, DEFAULT_ARE_CAPTIONS_ENABLED)
    }

    /**
     * The analytics event is sent before the preference is stored, and it is sent whatever the
     * previous value was.
     */
    fun setCaptionsEnabled(areCaptionsEnabled: Boolean) {
        val action = if (areCaptionsEnabled) "btn_caption_enabled" else "btn_caption_disabled"
        AnalyticsUtils(context).trackButtonClick(action)

        val editor = userSharedPreferences.edit()
        editor.putBoolean(PREF_ARE_CAPTIONS_ENABLED, areCaptionsEnabled)
        editor.apply()
    }

    fun shouldAutoplayNextVideo(): Boolean {
        return userSharedPreferences.getBoolean(PREF_SHOULD_AUTOPLAY_NEXT_VIDEO, DEFAULT_SHOULD_AUTOPLAY_NEXT_VIDEO)
    }

    fun setAutoplayNextVideo(shouldAutoplayNextVideo: Boolean) {
        val editor = userSharedPreferences.edit()
        editor.putBoolean(PREF_SHOULD_AUTOPLAY_NEXT_VIDEO, shouldAutoplayNextVideo)
        editor.apply()
    }

    fun formatAutoplayNextVideo(): String {
        return if (shouldAutoplayNextVideo()) "On" else "Off"
    }

    /**
     * Built fresh on each read so the free-space figures are current. Internal storage is always
     * the first entry; the SD card entry is added only when Utils.getSdCardFileLocation returns a
     * directory.
     */
    val downloadLocations: List<MultiLineSelection>
        get() {
            Timber.i("getDownloadLocations")
            val items = ArrayList<MultiLineSelection>()

            // Titles use the DownloadLocation values, the same strings that the downloadLocation
            // property stores.
            val internal = MultiLineSelection()
            internal.title = DownloadLocation.INTERNAL_STORAGE.value
            val filesDir = context.filesDir
            internal.subtitle = Utils.formatFileSize(filesDir.freeSpace) + " free"
            items.add(internal)

            val sdCardDir = Utils.getSdCardFileLocation(context)
            if (sdCardDir != null) {
                val sdCard = MultiLineSelection()
                sdCard.title = DownloadLocation.SD_CARD.value
                sdCard.subtitle = Utils.formatFileSize(sdCardDir.freeSpace) + " free"
                items.add(sdCard)
            }
            return items
        }

    /**
     * Produces the stored location name followed by its free space in parentheses.
     */
    fun formatDownloadLocation(): String {
        val downloadLocation = downloadLocation
        if (downloadLocation == DownloadLocation.INTERNAL_STORAGE.value) {
            val filesDir = context.filesDir
            return DownloadLocation.INTERNAL_STORAGE.value + " (" + Utils.formatFileSize(filesDir.freeSpace) + " free)"
        } else if (downloadLocation == DownloadLocation.SD_CARD.value) {
            // An SD card selection with no card found falls through to the empty string.
            val sdCardDir = Utils.getSdCardFileLocation(context)
            if (sdCardDir != null) {
                return DownloadLocation.SD_CARD.value + " (" + Utils.formatFileSize(sdCardDir.freeSpace) + " free)"
            }
        }
        // Also returned when the stored value matches neither DownloadLocation value.
        return ""
    }

    /**
     * In this class, only setDefaultPreferences writes a DownloadPreference value, and no accessor
     * reads it back.
     */
    enum class DownloadPreference(val value: String) {
        ALWAYS("Always"),
        WIFI_ONLY("Wi-Fi Only"),
        NEVER("Never")
    }

    /**
     * value is the stored string; toString is the display text and differs from value only for
     * QUALITY_MID.
     */
    enum class VideoQuality(val value: String) {
        QUALITY_LOW("Low"),
        QUALITY_MID("Mid"),
        QUALITY_HIGH("High");

        override fun toString(): String {
            return if (value == QUALITY_MID.value) {
                "Medium"
            } else value
        }
    }

    /**
     * The value strings are both stored and shown as titles, so renaming one makes earlier stored
     * choices match neither entry.
     */
    enum class DownloadLocation(val value: String) {
        INTERNAL_STORAGE("Internal Storage"),
        SD_CARD("SD Card")
    }

    /**
     * value is the boolean stored in preferences; toString gives the "On"/"Off" labels that
     * formatDownloadWifiOnly also returns.
     */
    enum class DownloadWifiOnly(val value: Boolean) {
        ON(true),
        OFF(false);

        override fun toString(): String {
            return if (value) "On" else "Off"
        }
    }

    /**
     * Same split as DownloadWifiOnly: value is stored, and toString gives the "On"/"Off" label
     * used by formatAutoplayNextVideo.
     */
    enum class AutoplayNextVideoPreference(val value: Boolean) {
        ON(true),
        OFF(false);

        override fun toString(): String {
            return if (value) "On" else "Off"
        }
    }

    /**
     * Builds a Settings snapshot from the current preference values and upserts it into the
     * default Realm.
     */
    private fun updateSettings() {
        val userId = UserProvider.currentUserId
        // User ids of zero or below skip the Realm write entirely.
        if (userId <= 0) {
            return
        }
        // use closes the Realm instance after the transaction, even if it throws.
        Realm.getDefaultInstance().use { realm ->
            val settings = Settings()
            settings.areCaptionsEnabled = areCaptionsEnabled()
            settings.autoplayNextVideo = shouldAutoplayNextVideo()
            settings.defaultVideoQuality = videoQuality
            settings.defaultVideoSpeed = videoSpeed.floatValue
            // The location string becomes a flag that is true only for the SD card value.
            settings.downloadToExternalStorage = downloadLocation == DownloadLocation.SD_CARD.value
            settings.downloadOnWifiOnly = downloadWifiOnly
            settings.enableQuizPrompt = isQuizPromptEnabled
            settings.feedbackStartVideoCount = feedbackVideoStartCountPreference
            settings.feedbackSubmitted = hasFeedbackBeenSubmitted()
            settings.lastSyncDate = Date(lastSync)
            // The stored Int filter is converted with Category.categoryByName before it is saved.
            settings.lastUsedCollectionFilter = Category.categoryByName(lastUsedCollectionFilter)
            settings.userId = userId
            // insertOrUpdate replaces any existing Settings record with the same primary key
            // instead of adding a duplicate.
            realm.executeTransaction {
                realm.insertOrUpdate(settings)
                Timber.i("Updated user settings in realm.")
            }
        }
    }
}
