/*
 * Wraps Firebase Analytics so that screens can log events with fixed names and parameters.
 * Creating an instance gets the Firebase singleton for the given context and sets the analytics
 * user id once, from UserProvider.currentUserId. Each track method builds a new Bundle, fills it
 * with standard Firebase parameter keys plus a few custom string keys, and logs exactly one event.
 * The public companion constants are the values that callers pass in as methods, item ids, origins
 * and sources, while the private ones fix the content types, custom parameter keys and event
 * names.
 */
package com.elnenex.ittraining.tablet.util

import android.content.Context
import android.os.Bundle
import com.elnenex.ittraining.tablet.access.UserProvider
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsUtils(context: Context) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        // The user id is read only here, at construction, so an instance created before the user
        // changes keeps reporting the earlier id until a new instance is made.
        firebaseAnalytics.setUserId(UserProvider.currentUserId.toString())
    }

    fun trackLinkClick(itemId: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_LINK)
        // Link, button, practice-exam and expertise-filter taps all log SELECT_CONTENT, and only
        // the CONTENT_TYPE value tells them apart in reports.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackButtonClick(itemId: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_BUTTON)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackPracticeExamClick(examId: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_LINK)
        // Every practice-exam launch shares this one fixed item id, and the individual exam is
        // carried in ITEM_NAME instead.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "lnk_launch_practice_exam")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, examId)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackSignIn(signInMethod: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, signInMethod)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    fun trackSignUp(signUpMethod: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, signUpMethod)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    fun trackSearchClick(origin: String, term: String, clickedPosition: Int) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, term)
        // The position goes under the custom key "position" as an Int, not a String, so reports
        // see it as a number.
        bundle.putInt(PARAM_POSITION, clickedPosition)
        // The origin is expected to be one of the ORIGIN_ constants, which separate recent-search,
        // autocomplete and typed-query clicks within the same SEARCH event.
        bundle.putString(FirebaseAnalytics.Param.ORIGIN, origin)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
    }

    fun trackSearchQueryResult(term: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, term)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle)
    }

    fun trackExpertiseSpinnerEvent(filterItemId: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, filterItemId)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_EXPERTISE_FILTER)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Call this method when the user selects an expertise to load the browse collections page.
     * Category = Expertise
     */
    fun trackSelectedExpertise(expertiseName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, expertiseName)
        // The event name is passed as a literal string here rather than through a
        // FirebaseAnalytics.Event constant, and the expertise goes under ITEM_CATEGORY.
        firebaseAnalytics.logEvent("view_item_list", bundle)
    }

    /**
     * Category = Expertise
     * Source = where the collection was opened from, e.g. "browse", "search", "archive"
     */
    fun trackCollectionViewed(collectionId: String, collectionTitle: String, expertiseName: String, source: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, collectionId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, collectionTitle)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, expertiseName)
        // "source" is a custom parameter key, so it must be spelled the same wherever reports
        // query it; callers pass one of the SOURCE_ constants.
        bundle.putString("source", source)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    fun trackChromecastSessionStarted(playbackSpeed: String?, videoId: String?) {
        val bundle = Bundle()
        // Both arguments are nullable, and Bundle.putString accepts null, so a missing video id or
        // speed is stored under its key as a null value rather than left out.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, videoId)
        bundle.putString(PARAM_PLAYBACK_SPEED, playbackSpeed)
        firebaseAnalytics.logEvent(EVENT_CHROMECAST_START, bundle)
    }

    fun trackVideoDownloaded(videoId: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, videoId)
        firebaseAnalytics.logEvent(EVENT_VIDEO_DOWNLOADED, bundle)
    }

    fun trackWidgetAdded() {
        val bundle = Bundle()
        // The item id is a fixed constant, so each widget-added event carries the same id and no
        // caller data.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ITEM_ID_WIDGET_PUWYLO)
        firebaseAnalytics.logEvent(EVENT_WIDGET_ADDED, bundle)
    }

    fun trackCategoryType(categoryName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, categoryName)
        firebaseAnalytics.logEvent(EVENT_CATEGORY_TYPE, bundle)
    }

    fun trackFeedbackCardView(feedbackCardTitle: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, feedbackCardTitle)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_CARD_FEEDBACK)
        // Feedback card views log a custom event and not SELECT_CONTENT, and the card title is
        // used as the item id.
        firebaseAnalytics.logEvent(EVENT_VIEWED_CONTENT, bundle)
    }

    fun trackStorageLocation(location: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, location)
        firebaseAnalytics.logEvent(EVENT_STORAGE_LOCATION, bundle)
    }

    companion object {
        /**
         * Sign-in and sign-up methods go to trackSignIn and trackSignUp, ITEM_ID_ values go to the
         * click trackers, ORIGIN_ values go to trackSearchClick, and SOURCE_ values go to
         * trackCollectionViewed.
         */
        const val METHOD_SIGN_IN_CBTN = "cbtn"
        const val METHOD_SIGN_IN_GOOGLE = "google"
        const val METHOD_SIGN_IN_SSO = "sso"
        const val METHOD_SIGN_UP_EMAIL = "email"
        const val METHOD_SIGN_UP_IAP_AMAZON = "iap_amazon"
        const val ITEM_ID_CAPTIONS_ENABLED = "btn_caption_enabled"
        const val ITEM_ID_CAPTIONS_DISABLED = "btn_caption_disabled"
        const val ITEM_ID_LINK_FORGOT_YOUR_PASSWORD = "lnk_forgot_your_password"
        const val ITEM_ID_FILTER_OPENED = "FILTER OPENED"
        const val ITEM_ID_FILTER_APPLIED = "FILTER APPLIED"
        const val ITEM_ID_BTN_RESET_PASSWORD = "btn_reset_password"
        const val ITEM_ID_BTN_SETTINGS_SYNC = "btn_settings_sync"
        const val ITEM_ID_WIDGET_PUWYLO = "widget_puwylo"
        const val ORIGIN_RECENT_SEARCH = "recent_search"
        const val ORIGIN_AUTO_COMPLETE = "auto_complete"
        const val ORIGIN_QUERY_SEARCH = "query_search"
        const val SOURCE_BROWSE = "browse"
        const val SOURCE_PLAYLIST = "playlist"
        const val SOURCE_SEARCH = "search"
        const val SOURCE_DOWNLOADS = "downloads"
        const val SOURCE_ARCHIVE = "archive"
        const val SOURCE_EMPTY = "empty"
        const val SOURCE_PUWYLO = "puwylo"
        const val SOURCE_SHORTCUT = "shortcut"
        const val SOURCE_WIDGET = "widget"
        private const val CONTENT_TYPE_LINK = "link"
        private const val CONTENT_TYPE_BUTTON = "button"
        private const val CONTENT_TYPE_EXPERTISE_FILTER = "expertise_filter"
        private const val CONTENT_TYPE_CARD_FEEDBACK = "card_feedback"
        private const val PARAM_POSITION = "position"
        private const val PARAM_PLAYBACK_SPEED = "playback_speed"
        private const val EVENT_VIEWED_CONTENT = "viewed_content"
        private const val EVENT_CATEGORY_TYPE = "category_type"
        private const val EVENT_CHROMECAST_START = "chromecast_start"
        private const val EVENT_VIDEO_DOWNLOADED = "video_downloaded"
        private const val EVENT_WIDGET_ADDED = "widget_added"
        private const val EVENT_STORAGE_LOCATION = "storage_location"
    }
}
