/*
 * Realm record holding one user's playback, download, caption, quiz and feedback preferences,
 * keyed by userId. Most defaults come from SettingsManager enum values and the Category lookup, so
 * a newly created row starts from those choices. The COLUMN_ strings name the fields in queries
 * and must change along with the property names.
 */
package com.elnenex.ittraining.tablet.model

import com.elnenex.ittraining.tablet.settings.SettingsManager
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Settings : RealmObject() {
    /**
     * As the primary key, each userId can have only one row, and inserting a second row with the
     * same id fails.
     */
    @PrimaryKey
    var userId: Long = 0
    /**
     * Stays null until a sync date is stored.
     */
    var lastSyncDate: Date? = null

    var defaultVideoSpeed: Float = 1.0f
    var defaultVideoQuality: String = SettingsManager.VideoQuality.QUALITY_HIGH.value
    var downloadOnWifiOnly: Boolean = SettingsManager.DownloadWifiOnly.ON.value
    var downloadToExternalStorage: Boolean = false
    var autoplayNextVideo: Boolean = SettingsManager.AutoplayNextVideoPreference.ON.value
    var areCaptionsEnabled: Boolean = false
    var enableQuizPrompt: Boolean = true
    /**
     * Holds the value Category.categoryByName returns for Category.PATH, worked out when the
     * object is constructed.
     */
    var lastUsedCollectionFilter: String = Category.categoryByName(Category.PATH)
    var feedbackStartVideoCount: Int = 0
    var feedbackSubmitted: Boolean = false

    companion object {
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_LAST_SYNC_DATE = "lastSyncDate"
        const val COLUMN_DEFAULT_VIDEO_SPEED = "defaultVideoSpeed"
        const val COLUMN_DEFAULT_VIDEO_QUALITY = "defaultVideoQuality"
        const val COLUMN_DOWNLOAD_ON_WIFI_ONLY = "downloadOnWifiOnly"
        const val COLUMN_DOWNLOAD_TO_EXTERNAL_STORAGE = "downloadToExternalStorage"
        const val COLUMN_AUTOPLAY_NEXT_VIDEO = "autoplayNextVideo"
        const val COLUMN_ARE_CAPTIONS_ENABLED = "areCaptionsEnabled"
        const val COLUMN_ENABLE_QUIZ_PROMPT = "enableQuizPrompt"
        const val COLUMN_LAST_USED_COLLECTION_FILTER = "lastUsedCollectionFilter"
        const val COLUMN_FEEDBACK_START_VIDEO_COUNT = "feedbackStartVideoCount"
        const val COLUMN_FEEDBACK_SUBMITTED = "feedbackSubmitted"
    }
}
