/*
 * Queues offline downloads of videos through the system DownloadManager and records each queued
 * download as a DlcVideo row in Realm. downloadVideo runs on the IO dispatcher and skips ids with
 * no stored Video or with a row already present for this user. For each remaining video,
 * addDlcVideo requests a license, uses it to fetch the video and caption URLs, enqueues the video
 * and an optional caption, then stores the DownloadManager reference ids. The user id is captured
 * when the downloader is built, so later changes to UserProvider.currentUser do not affect it.
 * Network calls run inline, one video after another, on the same coroutine.
 */
package com.elnenex.ittraining.tablet.access

import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.elnenex.ittraining.tablet.api.DlcVideoApi
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.DlcVideoUrls
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.util.Utils

import io.realm.Realm

import java.io.File
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

import kotlin.coroutines.CoroutineContext

/**
 * The scope's context is Dispatchers.IO alone, with no Job, so each launch starts an independent
 * coroutine on the IO pool.
 */
class VideoDownloader(context: Context) : CoroutineScope {
    /**
     * The application context is used for the DownloadManager, settings and file directories, so
     * no activity is retained.
     */
    private val appContext = context.applicationContext
    private val user = UserProvider.currentUser
    private val userId = user.id

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * An empty list launches nothing; an unknown id simply contributes no work.
     */
    fun downloadVideo(videoIds: List<String>) {
        if (videoIds.size > 0) {
            launch {
                // Realm instances are confined to one thread, so the instance opened here is
                // passed to addDlcVideo and used for every lookup and for the insert on this
                // coroutine.
                Realm.getDefaultInstance().use {
                    val videoDao = VideoDao(it)
                    val dlcDao = DlcDao(it)
                    videoIds.forEach { videoId ->
                        videoDao.getById(videoId)?.let { video ->
                            if (dlcDao.getDlcVideoByIdForUser(video.id, userId) == null) {
                                addDlcVideo(video, it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without queuing or storing anything when the license response is null, unsuccessful
     * or has no license, when the URL lookup returns null or has no video URL, or when external
     * storage is not mounted.
     */
    private fun addDlcVideo(video: Video, realm: Realm) {
        val videoId = video.id
        val settingsManager = NuggetManager.getInstance(appContext).settingsManager
        // A var because the SD-card branch can switch it to internal storage.
        var downloadLocation = settingsManager.downloadLocation
        val downloadWifiOnly = NuggetManager.getInstance(appContext).settingsManager.downloadWifiOnly
        val api = DlcVideoApi()
        val licenseResponse = api.getDlcVideoLicense(videoId)
        licenseResponse?.let {
            val license = if (it.isSuccessful && it.body() != null) it.body()?.license else null
            license?.let {
                // The same license is also saved on the DlcVideo row below.
                val dlcVideoUrls = getDlcVideoUrls(it, videoId)
                dlcVideoUrls?.let {
                    val url = it.dlcVideoUrl
                    url?.let {
                        // Every destination set below is on external storage, so nothing is queued
                        // unless it is mounted.
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            val downloadManager =
                                appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            // For example, user 42 and video "abc" give "42_abc.mp4", and the
                            // caption below becomes "42_abc_captions.vtt".
                            val filename = userId.toString() + "_" + videoId + ".mp4"

                            //Build Video Download Request
                            val downloadNetworkType =
                                if (downloadWifiOnly) Request.NETWORK_WIFI else Request.NETWORK_WIFI or Request.NETWORK_MOBILE
                            val videoUri = Uri.parse(url)
                            val request = Request(videoUri)
                            request.setTitle(video.title)
                            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE)
                            // Only recorded as the row's filePath; the request's destination
                            // setters decide where DownloadManager writes the file.
                            var fileSaveLocation: File?
                            if (downloadLocation == SettingsManager.DownloadLocation.SD_CARD.value
                            ) {
                                fileSaveLocation = Utils.getSdCardFileLocation(appContext)
                                if (fileSaveLocation != null) {
                                    Timber.i(
                                        "Download Video on sdcard: %s -- %s",
                                        video.title,
                                        fileSaveLocation
                                    )
                                    request.setDestinationInExternalPublicDir(
                                        Environment.DIRECTORY_DOWNLOADS,
                                        filename
                                    )
                                } else {
                                    Timber.i(
                                        "Download Video on internal storage because sdcard not available: %s -- %s",
                                        video.title,
                                        fileSaveLocation
                                    )
                                    // The fallback is also saved in settings, so later downloads
                                    // go straight to internal storage.
                                    downloadLocation = SettingsManager.DownloadLocation.INTERNAL_STORAGE.value
                                    settingsManager.downloadLocation = downloadLocation
                                    request.setDestinationInExternalFilesDir(
                                        appContext,
                                        Environment.DIRECTORY_DOWNLOADS, filename
                                    )
                                    fileSaveLocation = appContext.filesDir
                                }
                            } else {
                                request.setDestinationInExternalFilesDir(
                                    appContext,
                                    Environment.DIRECTORY_DOWNLOADS, filename
                                )
                                fileSaveLocation = appContext.filesDir
                                Timber.i(
                                    "Download Video on internal storage: %s -- %s",
                                    video.title,
                                    fileSaveLocation
                                )
                            }
                            request.setAllowedNetworkTypes(downloadNetworkType)
                            // enqueue returns the id DownloadManager uses for this download, which
                            // is stored as referenceId.
                            val referenceId = downloadManager.enqueue(request)
                            Timber.i("Video Downloader, reference ID: $referenceId")

                            //Build Caption Download Request (if caption exists)
                            var captionReferenceId: Long = 0
                            var captionFilename: String? = null
                            val captionUrl = dlcVideoUrls.captionUrl
                            captionUrl?.let { c ->
                                if (c.isNotEmpty()) {
                                    val captionUri = Uri.parse(c)
                                    val captionRequest = Request(captionUri)
                                    captionFilename = userId.toString() + "_" + videoId + "_captions.vtt"
                                    // The caption is hidden, so only the video download shows a
                                    // notification.
                                    captionRequest.setNotificationVisibility(Request.VISIBILITY_HIDDEN)
                                    Timber.i(
                                        "Download captions for video on internal storage: %s",
                                        captionFilename
                                    )
                                    captionRequest.setDestinationInExternalFilesDir(
                                        appContext,
                                        Environment.DIRECTORY_DOWNLOADS, captionFilename
                                    )
                                    // The caption obeys the same network restriction as its video.
                                    captionRequest.setAllowedNetworkTypes(downloadNetworkType)
                                    captionReferenceId = downloadManager.enqueue(captionRequest)
                                    Timber.i("Video Downloader, captions reference ID: $captionReferenceId")
                                }
                            }

                            //Save the new video to our Dlc database
                            val deletedVideo = DlcVideo()
                            deletedVideo.id = videoId
                            deletedVideo.userId = userId
                            deletedVideo.collectionId = video.collection?.id
                            deletedVideo.referenceId = referenceId
                            deletedVideo.captionReferenceId = captionReferenceId
                            deletedVideo.license = license
                            deletedVideo.filename = filename
                            deletedVideo.speed = 1.0f
                            deletedVideo.captionFilename = captionFilename
                            deletedVideo.fileSize = dlcVideoUrls.fileSize
                            deletedVideo.filePath = fileSaveLocation.toString()
                            // This may be the internal-storage fallback chosen above, not the
                            // value originally read from settings.
                            deletedVideo.downloadLocation = downloadLocation
                            Timber.i(
                                "Download Video on -- %s - %s",
                                deletedVideo.filePath,
                                downloadLocation
                            )
                            // The row is written only after enqueueing succeeds. Its presence is
                            // what makes downloadVideo skip this video for this user later.
                            DlcDao(realm).insertOrUpdate(deletedVideo)
                            Timber.i("Downloaded Video: %s", video.title)
                        }
                    }
                }
            }
        }
    }

    private fun getDlcVideoUrls(license: String, videoId: String): DlcVideoUrls? {
        // The quality setting is lower-cased in the default locale before it is sent. The result
        // is null whenever the API returns null.
        val videoQuality = NuggetManager.getInstance(appContext).settingsManager.videoQuality.toLowerCase(
            Locale.getDefault())
        val api = DlcVideoApi()
        return api.getDlcVideoUrl(license, videoId, "10x", videoQuality)
    }
}
