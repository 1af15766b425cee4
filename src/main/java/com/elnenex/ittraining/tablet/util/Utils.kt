/*
 * Collects stateless helpers in one companion object: device description, date parsing and
 * formatting in fixed patterns, readable durations, sizes and progress text, network and storage
 * checks before downloads, keyboard and layout helpers, removal of downloaded .mp4 files, Cast
 * setup, and Realm lookups for which video to open first. A download check pairs
 * isDownloadingAvailable (network plus the Wi‑Fi-only setting) with one of the two public storage
 * checks, both of which run isStorageSpaceAvailable. The state touched lives outside: the
 * SettingsManager reached through NuggetManager, which the storage check can rewrite, the default
 * Realm, and UserProvider.currentUser. Date helpers build a new SimpleDateFormat per call, so no
 * formatter is shared across threads.
 */
package com.elnenex.ittraining.tablet.util

import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.elnenex.ittraining.tablet.BuildConfig
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.UserCollectionDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import io.realm.Sort
import java.io.File
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import timber.log.Timber

@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class Utils {

    companion object {
        const val CHECK_STRING = "f3fe4ce5f7133a79bdd4"

        /** Additional storage reserved per video */
        const val BASE_VIDEO_SIZE_IN_BYTES = 4_000_000L
        /**
         * Fixed headroom that internal storage must keep for a single-video download, before the
         * per-video amount is added; the collection base below is about twice this.
         */
        private const val BASE_STORAGE_NEEDED_FOR_DOWNLOAD_VIDEO = 1_074_000_000L
        private const val BASE_STORAGE_NEEDED_FOR_DOWNLOAD_COLLECTION = 2_147_000_000L
        /**
         * Key passed to isStorageSpaceAvailable to pick the smaller video base; only compared for
         * equality with DOWNLOAD_COLLECTION there.
         */
        private const val DOWNLOAD_VIDEO = "download_video"
        private const val DOWNLOAD_COLLECTION = "download_collection"
        /**
         * 'Z' is quoted, so it is matched as a literal letter and never read as a zone; the zone
         * used comes from the formatter, which is the default zone unless set to UTC.
         */
        const val DATE_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        /**
         * The '+00:00' offset is likewise a literal, so strings with any other offset do not match
         * this pattern.
         */
        private const val DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss'+'00:00"
        private const val DATE_FORMAT_SHORT_ISO8601 = "yyyy-MM-dd"
        /**
         * Locale shared by most helpers here so month names, digits and decimal marks do not
         * follow the device setting.
         */
        internal val LOCALE = NuggetApplication.DEFAULT_LOCALE

        /**
         * Order matters: parseDate and parseUTCDate try the millisecond pattern first and fall
         * back to the offset pattern.
         */
        private val DATE_FORMATS = arrayOf(
            DATE_FORMAT_1,
            DATE_FORMAT_2
        )

        /**
         * Manufacturer and model joined by one space.
         */
        @JvmStatic
        val makeAndModelOfDevice: String
            get() = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"

        /**
         * Reflects over Build.VERSION_CODES for the static field whose int equals SDK_INT and
         * appends its name after the release string; the name is empty when no field matches.
         */
        @JvmStatic
        val osVersionOfDevice: String
            get() = "${android.os.Build.VERSION.RELEASE} ${android.os.Build.VERSION_CODES::class.java.fields.firstOrNull { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.getInt(null) == android.os.Build.VERSION.SDK_INT }?.name ?: ""}" // ktlint-disable max-line-length

        /**
         * Adding 0.5 before truncation rounds half up for positive values: 3 dp at density 1.5 is
         * 4.5, plus 0.5 gives 5 px.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int {
            val r = context.resources
            return (dp * r.displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Epoch milliseconds, or null when date is null.
         */
        @JvmStatic
        fun getTime(date: Date?) = date?.time

        /**
         * Formats in UTC with a literal Z, then parseDate reads that text in the default zone, so
         * the returned instant equals the input only when the default zone is UTC.
         */
        @JvmStatic
        fun getDateUtc(date: Date) = parseDate(formatDateUtc(date))

        @JvmStatic
        fun parseDate(date: String): Date? {
            // Each pattern gets a fresh formatter; the first successful parse returns at once, and
            // every failed pattern is logged and, outside debug builds, sent to Crashlytics before
            // the next one is tried.
            DATE_FORMATS.asSequence().map { SimpleDateFormat(it, LOCALE) }.forEach { df ->
                try {
                    return df.parse(date)
                } catch (pe: ParseException) {
                    notDebug {
                        FirebaseCrashlytics.getInstance().recordException(pe)
                    }
                    Timber.e(pe)
                }
            }
            // Reached only when no pattern parsed the string.
            return null
        }

        @JvmStatic
        fun parseUTCDate(date: String): Date? {
            // Same fallback loop as parseDate, but each formatter reads the text as UTC wall time.
            DATE_FORMATS.forEach { dateFormat ->
                val df = SimpleDateFormat(dateFormat, LOCALE)
                df.timeZone = TimeZone.getTimeZone("UTC")
                try {
                    return df.parse(date)
                } catch (pe: ParseException) {
                    // Unlike parseDate, failures go to Crashlytics in debug builds as well.
                    FirebaseCrashlytics.getInstance().recordException(pe)
                    Timber.e(pe)
                } // Loop on
            }

            return null
        }

        @Suppress("SimpleDateFormat")
        @JvmStatic
        fun parseDateFromISO8601Short(dateString: String): Date? {
            val df = SimpleDateFormat(DATE_FORMAT_SHORT_ISO8601, LOCALE)

            // Text that does not start with the yyyy-MM-dd shape makes parse throw ParseException,
            // which is not caught here and reaches the caller.
            return df.parse(dateString)
        }

        @JvmStatic
        fun formatDate(date: Date, format: String): String = SimpleDateFormat(format, LOCALE).format(date)

        @JvmStatic
        fun formatDateUtc(date: Date): String {
            val df = SimpleDateFormat(DATE_FORMAT_1, LOCALE)
            df.timeZone = TimeZone.getTimeZone("UTC")
            return df.format(date)
        }

        @JvmStatic
        fun formatSeconds(seconds: Long): String {
            // Splits seconds into hours, leftover minutes and leftover seconds: 3725 gives
            // 01:02:05; hours are not capped at 24, so 90000 gives 25:00:00.
            return String.format(
                LOCALE,
                "%02d:%02d:%02d",
                TimeUnit.SECONDS.toHours(seconds),
                TimeUnit.SECONDS.toMinutes(seconds) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),
                TimeUnit.SECONDS.toSeconds(seconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds))
            )
        }

        @JvmStatic
        fun formatFileSize(bytes: Long): String {
            // Dividing by 1024 as Long first drops sub-kilobyte bytes before the double math.
            val mb = ((bytes / 1024).toDouble()) / 1024.0
            val gb = mb / 1024.0

            val result = StringBuilder()

            // Below one gigabyte shows whole megabytes, e.g. 524_288_000 bytes gives 500 MB;
            // 1_610_612_736 bytes gives 1.5 GB.
            if (gb < 1) {
                result.append(String.format(LOCALE, "%.0f", mb))
                result.append(" MB")
            } else {
                result.append(String.format(LOCALE, "%.1f", gb))
                result.append(" GB")
            }

            return result.toString()
        }

        @JvmStatic
        @JvmOverloads
        fun formatHourMinFromSeconds(seconds: Long, hoursAsDecimal: Boolean = false): String {
            val result = StringBuilder()

            // Fractional hours from raw seconds, used only by the decimal branch.
            val hr = (seconds / 60f) / 60f

            // Leftover seconds under a minute are dropped once an hour or minute exists: 3630
            // seconds gives 1 hr.
            val mins = seconds / 60
            val hrs = mins / 60
            val minutes = mins - (hrs * 60)

            when {
                // Example: 5400 seconds gives mins 90, hrs 1, minutes 30, so "1 hr, 30 min", or
                // "1.5 hrs" when hoursAsDecimal is set.
                hrs > 0 && minutes > 0 ->
                    if (hoursAsDecimal) {
                        result.append(String.format(LOCALE, "%.1f", hr))
                        result.append(" hrs")
                    } else {
                        result.append(hrs)
                        if (hrs == 1L) {
                            result.append(" hr")
                        } else {
                            result.append(" hrs")
                        }
                        result.append(", ")
                        result.append(minutes)
                        result.append(" min")
                    }

                // Whole hours ignore hoursAsDecimal: 7200 seconds gives "2 hrs".
                hrs > 0 && minutes == 0L -> {
                    result.append(hrs)
                    if (hrs == 1L) {
                        result.append(" hr")
                    } else {
                        result.append(" hrs")
                    }
                }

                hrs == 0L && minutes > 0 -> {
                    result.append(minutes)
                    result.append(" min")
                }

                else ->
                    result.append(seconds)
                        .append(" sec")
            }

            return result.toString()
        }

        @Suppress("NestedBlockDepth")
        @JvmStatic
        fun isConnected(context: Context?) =
            if (context != null) {
                val conMan = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = conMan.activeNetworkInfo
                networkInfo != null && networkInfo.isConnected
            } else {
                false
            }

        @JvmStatic
        fun isStableConnection(context: Context): Boolean {
            val conMan = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val networkInfo = conMan.activeNetworkInfo
            var isStable = false
            if (networkInfo != null) {
                // Requires the detailed state to be CONNECTED too, so states reported as connected
                // but not fully settled stay false.
                if (networkInfo.isConnected && networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTED) {
                    isStable = true
                }
            }
            return isStable
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun isConnectedViaWiFi(context: Context): Boolean {
            val conMan = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val activeNetworkInfo = conMan.activeNetworkInfo
            // From API 23 the active network's capabilities decide; missing capabilities (no
            // active network) give false.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = conMan.getNetworkCapabilities(conMan.activeNetwork)
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            } else {
                // Older devices compare the legacy network type of the active NetworkInfo.
                activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
            }
        }

        private fun canDownloadUsingCellConnection(context: Context?): Boolean {
            // True only when context is non-null and the downloadWifiOnly setting is off; a null
            // context falls to the elvis default true, which the negation turns into false.
            return !(context?.let {
                    NuggetManager.getInstance(context).settingsManager.let {
                        it.downloadWifiOnly
                    }
                } ?: true)
        }

        @Suppress("DEPRECATION")
        fun isDownloadingAvailable(context: Context): Boolean {
            // Needs a live connection plus either Wi‑Fi or a setting that allows downloads over
            // cellular.
            return (isConnectedViaWiFi(context) || canDownloadUsingCellConnection(context)) && isConnected(context)
        }

        @JvmStatic
        fun isStorageAvailableForCollectionDownload(videoCount: Int, context: Context) =
            isStorageSpaceAvailable(DOWNLOAD_COLLECTION, videoCount, context.applicationContext)

        @JvmStatic
        fun isStorageAvailableForVideoDownload(context: Context) =
            isStorageSpaceAvailable(DOWNLOAD_VIDEO, 1, context.applicationContext)

        @JvmStatic
        @Suppress("MagicNumber")
        private fun isStorageSpaceAvailable(storageFor: String, videoCount: Int, context: Context): Boolean {
            val settingsManager = NuggetManager.getInstance(context).settingsManager
            // With SD card chosen, any removable app download directory is accepted without a size
            // check; if none is found the setting is switched to internal storage, persisting that
            // choice, and the internal check below runs instead.
            if (settingsManager.downloadLocation == SettingsManager.DownloadLocation.SD_CARD.value) {
                val sdFile = getSdCardFileLocation(context)
                if (sdFile != null) {
                    Timber.d("SPACE: SD Card space: %s", formatFileSize(sdFile.usableSpace))
                    return true
                } else {
                    settingsManager.downloadLocation = SettingsManager.DownloadLocation.INTERNAL_STORAGE.value
                }
            }

            // Only the app's internal files directory is measured, whatever the download location.
            val usableSpace = context.filesDir.usableSpace
            // Example: a 10-video collection needs 2_147_000_000 + 10 × 4_000_000 = 2_187_000_000
            // bytes; Int times Long gives a Long, so the product does not overflow Int.
            val needed = (
                if (storageFor == DOWNLOAD_COLLECTION) {
                    BASE_STORAGE_NEEDED_FOR_DOWNLOAD_COLLECTION
                } else {
                    BASE_STORAGE_NEEDED_FOR_DOWNLOAD_VIDEO
                }
                ) + (videoCount * BASE_VIDEO_SIZE_IN_BYTES)
            Timber.d(
                "SPACE: %s should be > then %s",
                Utils.formatFileSize(usableSpace),
                Utils.formatFileSize(needed)
            )
            // Strictly greater, so exactly equal space is refused.
            return usableSpace > needed
        }

        @JvmStatic
        fun isEmailAddress(emailAddress: String): Boolean {
            // Local part of 1 to 256 allowed characters, one @, a domain label starting with a
            // letter or digit, then at least one dot-separated label; matches() needs the whole
            // string to fit, so "a@b" fails for lacking a dot.
            val p = Pattern.compile(
                "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
            )
            val m = p.matcher(emailAddress)
            return m.matches()
        }

        @JvmStatic
        fun isLandscape(context: Context?): Boolean {
            // A null context is treated as portrait.
            return if (context != null) {
                context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            } else false
        }

        @JvmStatic
        fun isTablet(context: Context?): Boolean {
            // Reads a boolean resource, so the answer follows the resource qualifiers chosen for
            // the current configuration.
            return context != null && context.resources.getBoolean(R.bool.is_tablet)
        }

        @JvmStatic
        fun showKeyboard(context: Context?, view: View) {
            if (context == null) return
            view.requestFocus()
            // Focus is requested first and the IME call is posted to the view's queue, so it runs
            // after pending UI work on that view.
            view.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        @JvmStatic
        fun hideKeyboard(context: Context?, view: View?) {
            if (context == null) return
            if (view == null) return
            view.requestFocus()
            view.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the view's window token; a view not yet attached has none to hide against.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        @JvmStatic
        fun getActionBarHeight(theme: Resources.Theme): Int {
            val styledAttributes = theme.obtainStyledAttributes(
                intArrayOf(
                    android.R.attr.actionBarSize
                )
            )
            // Index 0 is the single requested attribute; 0 is returned when the theme does not
            // define actionBarSize.
            val height = styledAttributes.getDimension(0, 0f).toInt()
            // The TypedArray must be recycled after reading; the height is copied out first.
            styledAttributes.recycle()
            return height
        }

        @JvmStatic
        fun getVersionNameAndCode(context: Context): String {
            // Defaults give "0.0.0 (-1)" when the package lookup fails.
            var versionCode: Long = -1
            var versionName = "0.0.0"
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = pInfo.versionName
                // API 28 added the long version code; older releases widen the int code.
                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    pInfo.longVersionCode
                else
                    pInfo.versionCode.toLong()
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
            }

            // Locale.ENGLISH keeps the digits ASCII whatever the device language.
            return String.format(Locale.ENGLISH, "%s (%d)", versionName, versionCode)
        }

        @JvmStatic
        fun getDlcVideoDownloadProgress(context: Context, referenceId: Long): Int {
            var progress = 0
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // A query with no row, or a null cursor, leaves progress at 0.
            downloadManager.query(
                DownloadManager.Query().setFilterById(referenceId)
            )?.let { cursor ->
                if (cursor.moveToFirst()) {
                    // A finished download short-circuits to DlcVideo.DOWNLOAD_COMPLETE, closing
                    // the cursor before the early return.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_SUCCESSFUL
                    ) {
                        progress = DlcVideo.DOWNLOAD_COMPLETE
                        cursor.close()
                        return progress
                    }
                    // Percent truncated toward zero: 25 of 200 bytes gives 12.
                    progress = ((
                        cursor.getInt(
                            cursor.getColumnIndex(
                                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                            )
                        ).toDouble() /
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            .toDouble()
                        ) * 100).toInt()
                }
                cursor.close()
            }
            return progress
        }

        @JvmStatic
        fun cleanExternalMp4FilesForLoggedInUser(user: User, context: Context) {
            // Runs only when the app-specific external Downloads directory exists; listFiles
            // returning null skips the loop.
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { downloadsDir ->
                File("$downloadsDir/").listFiles()?.asSequence()
                    ?.filter {
                        // delete() sits inside the filter, so only files actually removed are
                        // logged. Names are "<userId>_<videoId>.mp4", "enc_" first once encrypted.
                        it.name.endsWith(".mp4") && it.name.removePrefix("enc_").startsWith("${user.id}_") && it.delete()
                    }?.forEach {
                        Timber.i("Deleted file %s", it.absolutePath)
                    }
            }
        }

        @JvmStatic
        fun cleanAllExternalMp4Files(context: Context) {
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { downloadsDir ->
                File("$downloadsDir/").listFiles()?.asSequence()
                    ?.filter { it.name.endsWith(".mp4") && it.delete() }?.forEach {
                        Timber.i("Deleted file %s", it.absolutePath)
                    }
            }
        }

        @JvmStatic
        fun setUpCastButton(context: Context, menu: Menu, id: Int): MenuItem? {
            // Returns null when Cast is unavailable so callers can skip the menu item.
            return if (NuggetApplication.isCastAvailable)
                CastButtonFactory.setUpMediaRouteButton(context, menu, id)
            else null
        }

        @JvmStatic
        fun getCastContext(context: Context): CastContext? =
            try {
                CastContext.getSharedInstance(context)
            } catch (e: Exception) {
                null
            }

        /**
         * Blank entries are dropped before joining: ["A", "", "B"] gives "A  •  B".
         */
        fun formatBadges(data: List<String>) = data.filter { it.isNotEmpty() }.joinToString("  •  ")

        @Suppress("MagicNumber")
        fun formatProgress(duration: Long, progress: Double): String {
            // At 100 or more no remaining time is added.
            if (progress >= 100) return "100% complete"
            val formatter = DecimalFormat("#.#")
            val result = StringBuilder()
            // Remaining seconds: duration 7200 at 25.0 gives 7200 - 1800 = 5400, so mins 90, hrs
            // 1, minutes 30, and the text "25% complete, 1 hr, 30 mins remaining".
            val timeInSeconds = duration - (duration * (progress / 100)).toInt()
            val mins = timeInSeconds / 60
            val hrs = mins / 60
            val minutes = mins - (hrs * 60)

            // Below 1% one decimal is kept, e.g. 0.5%; from 1% the value is truncated to a whole
            // number. DecimalFormat here uses the default locale, not LOCALE.
            if (progress < 1)
                result.append(formatter.format(progress))
            else
                result.append(progress.toInt())
            result.append("%")

            result.append(" complete")

            if (hrs > 0) {
                result.append(", ")
                result.append(hrs)
                if (hrs == 1L) {
                    result.append(" hr")
                } else {
                    result.append(" hrs")
                }
            }

            // With under a minute left neither part is added, giving e.g. "99% complete
            // remaining".
            if (minutes > 0) {
                result.append(", ")
                result.append(minutes)
                if (minutes == 1L) {
                    result.append(" min")
                } else {
                    result.append(" mins")
                }
            }

            result.append(" remaining")

            return result.toString()
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromHtml(inputHtml: String): Spanned {
            // The two-argument form exists from API 24; LEGACY mode matches the old
            // single-argument parsing.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(inputHtml, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(inputHtml)
            }
        }

        fun isSdCardAvailable(context: Context): Boolean {
            try {
                // Only checked while primary external storage is mounted; otherwise false.
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS).forEach { file ->
                        if (file != null) {
                            // True as soon as any app download directory lies on removable
                            // storage.
                            if (Environment.isExternalStorageRemovable(file)) return true
                        }
                    }
                    return false
                }
            } catch (e: Exception) {
                // The tag applies only to the next Timber call, the error log below.
                Timber.tag("crashlytics_tag")
                Timber.e(e)
            }
            return false
        }

        fun getSdCardFileLocation(context: Context): File? {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // Same search as isSdCardAvailable, returning the first removable directory
                // instead of a flag, and without catching exceptions.
                context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS).forEach { file ->
                    if (file != null) {
                        if (Environment.isExternalStorageRemovable(file)) return file
                    }
                }
            }
            return null
        }

        fun getFirstWatchableVideoIdForCollection(collectionId: String): String? {
            var firstWatchableVideoId: String? = null
            // use closes the Realm after the block, so only the plain id String leaves it.
            Realm.getDefaultInstance().use { r ->
                val collectionDao = CollectionDao(r)
                val userCollectionDao = UserCollectionDao(r)
                val user = UserProvider.currentUser
                val collection = collectionDao.getById(collectionId)
                // Prefers the current user's last viewed video in the collection, else the
                // collection's first watchable one; null when the collection is not found.
                collection?.let { col ->
                    // first check if
                    // there is a video we last viewed
                    // if not use the first video in a collection
                    firstWatchableVideoId = userCollectionDao.getByCollectionIdForUser(collectionId, user.id)
                        ?.lastViewedVideoId
                        ?: col.firstWatchableVideo.id
                }
            }
            return firstWatchableVideoId
        }

        fun getFirstWatchableVideoIdForPlaylist(playlistId: String): String? {
            var firstWatchableVideoId: String? = null
            Realm.getDefaultInstance().use { r ->
                val playlistDao = PlaylistDao(r)
                val user = UserProvider.currentUser
                val playlist = playlistDao.getById(playlistId)
                // Null unless the playlist exists and has items.
                playlist?.takeIf { it.playlistItems.isNotEmpty() }?.let {
                    val playlistVideos = playlist.playlistItems.map { item -> item.videoIdLegacy }.toTypedArray()
                    // Picks the current user's most recently viewed video among the playlist's
                    // videos.
                    val firstWatched = r.where(UserVideo::class.java)
                        .equalTo("userId", user.id)
                        .`in`("videoId", playlistVideos)
                        .sort("lastViewedAt", Sort.DESCENDING)
                        .findFirst()
                    // An empty stored id falls back to the first playlist item.
                    firstWatchableVideoId = if (firstWatched != null && firstWatched.videoId.isNotEmpty())
                        firstWatched.videoId
                    else
                        playlist.playlistItems.first()?.videoIdLegacy
                }
            }
            return firstWatchableVideoId
        }

        fun isVideoPlayable(isFreeCollection: Boolean) =
            when {
                // Playable with an active subscription that includes streaming, or when the
                // collection is free.
                UserProvider.currentUser.hasActiveSubscription() &&
                    UserProvider.currentUser.isStreamingSubscriptionActive() -> true
                isFreeCollection -> true
                else -> false
            }

        /**
         * Inline so the lambda has no allocation; runs only when the build type string is exactly
         * "debug".
         */
        inline fun debug(code: () -> Unit) {
            if (BuildConfig.BUILD_TYPE == "debug") {
                code()
            }
        }

        inline fun notDebug(code: () -> Unit) {
            // Inverse of debug; parseDate uses it to report to Crashlytics only from non-debug
            // builds.
            if (BuildConfig.BUILD_TYPE != "debug") {
                code()
            }
        }
    }
}
