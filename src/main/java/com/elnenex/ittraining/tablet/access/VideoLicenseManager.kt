/*
 * Runs the license side of one video playback: a background task picks either a downloaded file or
 * a streamed HLS manifest, builds the matching license info and hands it to the listener's
 * initVideoPlayer. Once startHeartBeat is called, a handler loop reads the player position at a
 * speed-scaled interval and adds it to a shared position queue; for streamed videos each tick also
 * starts a task that posts queued positions with the current license and handles rejected, expired
 * or taken-over licenses. releaseVideoLicense stops the loop, cancels pending tasks, stores the
 * user position, releases a streaming license and saves any undelivered positions as a heartbeat
 * batch in Realm. The license, manifest, queue and pre-fail fields are shared between the handler
 * thread and the background tasks.
 */
package com.elnenex.ittraining.tablet.access

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.VideoLicenseApi
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.dao.HeartbeatBatchDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.DlcVideoLicenseInfo
import com.elnenex.ittraining.tablet.model.HeartbeatBatch
import com.elnenex.ittraining.tablet.model.StreamVideoLicenseInfo
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.model.VideoLicenseInfo
import com.elnenex.ittraining.tablet.model.VideoManifest
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.util.Speed
import com.elnenex.ittraining.tablet.vlp.cast.VideoCastService
import com.google.gson.JsonObject
import io.realm.Realm
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.Queue
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import retrofit2.Response
import timber.log.Timber

/**
 * A startPosition of -100 makes the license task look up the stored position through
 * nuggetManager; the listener is held only weakly.
 */
class VideoLicenseManager(
    private val nrnId: String,
    video: Video,
    listener: VideoLicenseEventListener,
    private val nuggetManager: NuggetManager,
    private val settingsManager: SettingsManager,
    looper: Looper,
    context: Context,
    private val startPosition: Int
) {

    /**
     * Callbacks into the player; currentPosition is read on every heartbeat tick, and a value
     * below 0 skips that heartbeat.
     */
    interface VideoLicenseEventListener {
        val currentPosition: Int
        fun initVideoPlayer(videoLicenseInfo: VideoLicenseInfo)
        fun resetVideoPlayer(videoLicenseInfo: VideoLicenseInfo?)
        fun showErrorScreen(messageId: Int)
    }

    /**
     * Only the application context is kept, so this manager holds no shorter-lived context.
     */
    private val context: Context = context.applicationContext
    private val currentVideoId: String = video.id
    /**
     * Positions not yet delivered: sendHeartbeat adds, HeartbeatTask removes each one after a
     * successful post, and ReleaseVideoLicenseTask drains the rest into a batch; a
     * LinkedBlockingQueue is used because these run on different threads.
     */
    val queue: Queue<Int> = LinkedBlockingQueue()

    /**
     * Duration used at release: a position within the last 5 seconds stores 0 instead.
     */
    private var videoSeconds: Int
    /**
     * Set at construction and on every startHeartBeat; becomes the start date of the heartbeat
     * batch written at release.
     */
    private var heartbeatStartDate: Date
    private val videoLicenseListener: WeakReference<VideoLicenseEventListener>
    /**
     * Kept so a second start or release is ignored while the previous task is still running.
     */
    private var getVideoLicenseTask: AsyncTask<String, Void, VideoLicenseInfo>? = null
    private var releaseVideoLicenseTask: AsyncTask<Int, Void, Boolean>? = null

    @Volatile
    var videoLicense: String? = null
        private set

    @Volatile
    var isDlcVideo: Boolean = false
        private set

    @Volatile
    var hlsVideoManifest: VideoManifest? = null
        private set

    @Volatile
    var isOldSpeedCalculation: Boolean = false
        private set

    /**
     * Fixed by the listener's type; it changes the speed fallback, caption format and stream
     * variant, and skips downloaded files.
     */
    private val castPlayer: Boolean

    /**
     * Each started HeartbeatTask; a successful task removes the head, and release cancels
     * everything still queued.
     */
    private val heartbeatTaskQueue: Queue<HeartbeatTask>

    private val handler: Handler
    private val heartBeatRunnable: HeartBeatRunnable

    /**
     * Last position that a heartbeat post delivered.
     */
    private var preFailHeartbeat = 0
    /**
     * Set when the last heartbeat response failed, so the next task first resends preFailHeartbeat
     * and the release batch starts with it.
     */
    private var sendPreFailHeartbeat = false

    /**
     * Manifest speeds (the Chromecast subset when casting), the fixed list for downloaded files,
     * or null before license info exists.
     */
    val speedArray: Array<String>?
        get() {
            return if (hlsVideoManifest != null) {
                if (castPlayer) {
                    hlsVideoManifest?.getSpeedArrayForChromeCast()
                } else {
                    hlsVideoManifest?.speedArray
                }

            } else if (isDlcVideo) {
                constantSpeedArray
            } else {
                null
            }
        }

    var currentSpeed = Speed(1.0f)
        private set


    init {
        // Heartbeat timestamps are taken in UTC.
        heartbeatStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        currentSpeed = Speed(1.0f)
        videoSeconds = video.seconds
        videoLicenseListener = WeakReference(listener)
        castPlayer = listener is VideoCastService
        // For cast, an unsupported saved speed falls back: if its string is not in
        // CHROMECAST_SUPPORTED_SPEEDS, playback starts at 1.0.
        currentSpeed = if (castPlayer) {
            if (Speed.CHROMECAST_SUPPORTED_SPEEDS.contains(settingsManager.videoSpeed.stringValue)) {
                settingsManager.videoSpeed
            } else {
                Speed(1.0f)
            }
        } else {
            settingsManager.videoSpeed
        }
        heartbeatTaskQueue = LinkedBlockingQueue()
        handler = Handler(looper)
        heartBeatRunnable = HeartBeatRunnable(this)
    }

    /**
     * Does nothing while a fetch is RUNNING; a finished task is replaced by a new one.
     */
    fun startGetVideoLicense() {
        if (getVideoLicenseTask != null) {
            if (getVideoLicenseTask!!.status == AsyncTask.Status.RUNNING) {
                return
            }
        }
        getVideoLicenseTask = GetVideoLicenseTask().execute(nrnId, currentVideoId)
    }

    /**
     * The runnable holds the manager weakly, so a callback still posted on the handler doesn't
     * keep the manager alive.
     */
    private class HeartBeatRunnable(hlsVideoLicenseManager: VideoLicenseManager) : Runnable {
        private val mHlsVideoLicenseManager: WeakReference<VideoLicenseManager>? =
            WeakReference(hlsVideoLicenseManager)

        override fun run() {
            val hlsVideoLicenseManager = mHlsVideoLicenseManager!!.get()
            hlsVideoLicenseManager?.heartbeatTaskRunner()
        }
    }

    /**
     * Self-rescheduling heartbeat tick; once the listener has been collected it posts nothing
     * more, which ends the loop.
     */
    private fun heartbeatTaskRunner() {
        val videoLicenseEventListenerWeakReference: WeakReference<VideoLicenseEventListener> =
            videoLicenseListener

        val returnDisplay: VideoLicenseEventListener? = videoLicenseEventListenerWeakReference.get()
        if (returnDisplay != null) {
            val position = returnDisplay.currentPosition
            Timber.d("Sending heartbeat for position %d", position)
            // A negative position skips this heartbeat, but the next tick is still scheduled.
            if (position > -1) {
                sendHeartbeat(position)
            }
            val heartbeatSeconds = 15000f
            // The interval shrinks with faster playback and is capped at 15000 ms: at 2.0x it is
            // 7500 ms, at 0.8x 18750 ms is capped to 15000 ms.
            val heartbeatMillis = (heartbeatSeconds / currentSpeed.floatValue).coerceAtMost(heartbeatSeconds).toLong()
            val heartBeatWeakReference: WeakReference<HeartBeatRunnable> = WeakReference(heartBeatRunnable)
            // get() can't be null here because the heartBeatRunnable field holds a strong
            // reference.
            handler.postDelayed(heartBeatWeakReference.get()!!, heartbeatMillis)
        }
    }

    /**
     * The batch start is the time of the last startHeartBeat, not the time of this call.
     */
    private fun startHeartbeatBatch(nrnId: String, videoId: String): HeartbeatBatch {
        val heartbeatBatch = HeartbeatBatch()
        heartbeatBatch.userId = UserProvider.currentUserId
        heartbeatBatch.nrnId = nrnId
        heartbeatBatch.videoId = videoId
        heartbeatBatch.startDate = heartbeatStartDate

        return heartbeatBatch
    }

    /**
     * Stamps the end time and writes the batch; use closes the Realm instance afterwards.
     */
    private fun endHeartbeatBatch(heartbeatBatch: HeartbeatBatch) {
        Realm.getDefaultInstance().use { realm ->
            val dao = HeartbeatBatchDao(realm)
            heartbeatBatch.endDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
            dao.insertOrUpdate(heartbeatBatch)
            Timber.d("Batch heartbeat batch created for %s positions %s", heartbeatBatch.videoId, heartbeatBatch.positions)
        }
    }

    /**
     * Offered for downloaded videos, which have no manifest.
     */
    private val constantSpeedArray: Array<String> = arrayOf("0.8x", "1.0x", "1.3x", "1.6x", "2.0x")

    inner class GetVideoLicenseTask : AsyncTask<String, Void, VideoLicenseInfo>() {

        override fun doInBackground(vararg params: String): VideoLicenseInfo? {
            // Raises priority slightly above plain background, since playback waits for this
            // result.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE)
            if (isCancelled) {
                return null
            }
            val videoLicenseApi = VideoLicenseApi()
            // The feedback start count grows on each run, whether or not the fetch later works.
            settingsManager.incrementFeedbackVideoStartCountPreference()
            val nrnId = params[0]
            val videoId = params[1]

            var userPosition = startPosition

            // -100 means the stored start position has to be looked up
            if (userPosition == -100) {
                userPosition = nuggetManager.getStartPositionForVideo(videoId)
            }

            // Cast playback never uses a downloaded file, so it always takes the stream path.
            val dlcVideo: DlcVideo? = if (castPlayer) {
                null
            } else {
                getDlcVideo(videoId)
            }
            // A DLC record that isn't fully downloaded still falls through to streaming.
            if (dlcVideo != null && dlcVideo.isDownloaded) {
                val info = getDlcVideoLicenseInfo(dlcVideo)
                info.startPosition = userPosition

                Timber.d("Dlc start user position %s", userPosition)
                Timber.d("Download video path  %s", info.dlcFileUri)
                return info
            } else {
                val info = getStreamVideoLicenseInfo(videoLicenseApi, nrnId, videoId)
                info.startPosition = userPosition
                return info
            }

        }

        // Runs on the UI thread; if the player is gone, the info is discarded and nothing else
        // happens.
        override fun onPostExecute(videoLicenseInfo: VideoLicenseInfo) {
            val listenerWeakReference: WeakReference<VideoLicenseEventListener> = videoLicenseListener

            val videoLicenseEventListener: VideoLicenseEventListener? = listenerWeakReference.get()
            if (videoLicenseEventListener != null) {
                Timber.d("cast VideoLicenseManager calling initVideoPlayer %d", startPosition)
                videoLicenseEventListener.initVideoPlayer(videoLicenseInfo)
            } else {
                Timber.d("cast Listener was null did not initialize videoPlayer")
            }
        }
    }

    /**
     * Copies the record out of Realm so it can be used after the instance closes; an
     * IllegalStateException yields null, which the caller treats as not downloaded.
     */
    fun getDlcVideo(videoId: String): DlcVideo? {
        var copyDlcVideo: DlcVideo? = null
        Realm.getDefaultInstance().use { realm ->
            try {
                val dlcDao = DlcDao(realm)
                val video = dlcDao.getDlcVideoByIdForUser(videoId, UserProvider.currentUserId)
                if (video != null) {
                    copyDlcVideo = realm.copyFromRealm(video)
                }
            } catch (ignored: IllegalStateException) {
                copyDlcVideo = null
            }

        }
        return copyDlcVideo
    }

    /**
     * Marks the session as downloaded and builds a local file URI: with no filePath the plain
     * filename in filesDir is used, otherwise the "enc_" prefixed name inside filePath.
     */
    fun getDlcVideoLicenseInfo(dlcVideo: DlcVideo): DlcVideoLicenseInfo {
        isDlcVideo = true
        val videoFile: File = if (dlcVideo.filePath == null) {
            File(context.filesDir, dlcVideo.filename)
        } else {
            File(dlcVideo.filePath, "enc_" + dlcVideo.filename)
        }
        // A file saved at a fixed speed forces that speed, e.g. 1.3 sets currentSpeed to 1.3 and
        // isOldSpeedCalculation to true.
        if (dlcVideo.speed != 1.0f) {
            isOldSpeedCalculation = true
            currentSpeed = Speed(dlcVideo.speed)
        }
        val info = DlcVideoLicenseInfo(Uri.parse(videoFile.absolutePath), currentSpeed.floatValue)
        info.downloadLocation = dlcVideo.downloadLocation
        // Captions are attached only when the caption file exists in the external downloads
        // directory.
        if (dlcVideo.captionFilename != null) {
            val captionFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), dlcVideo.captionFilename)
            if (captionFile.exists()) {
                info.captionsUrl = captionFile.toString()
            }
        }
        return info
    }

    /**
     * With no license body the returned info only carries the previous videoLicense value; with no
     * manifest it returns early before responseCode, speed and license are set on the info.
     */
    fun getStreamVideoLicenseInfo(videoLicenseApi: VideoLicenseApi, nrnId: String, videoId: String): StreamVideoLicenseInfo {
        isDlcVideo = false
        var information: StreamVideoLicenseInfo? = StreamVideoLicenseInfo()
        val response = videoLicenseApi.getVideoLicense(nrnId, videoId)
        if (response != null && response.body() != null) {
            videoLicense = response.body()!!.license
            hlsVideoManifest = videoLicenseApi.getVideoManifest(videoLicense!!)
            if (hlsVideoManifest == null) {
                return information!!
            }

            // A local player always starts on the 1.0 variant, while cast starts on the variant
            // for currentSpeed.
            var speedManifest = if (!castPlayer) {
                hlsVideoManifest!!.speedMap[Speed(1.0f)]
            } else {
                hlsVideoManifest!!.speedMap[currentSpeed]
            }

            if (speedManifest != null) {
                information!!.type = 0
                information!!.uri = Uri.parse(speedManifest.hlsUrl)
                val caption = speedManifest.caption
                if (caption != null) {
                    // Cast receivers get TTML captions, other players VTT.
                    information!!.captionsUrl = if (castPlayer) {
                        caption.ttml
                    } else {
                        caption.vtt
                    }
                }
            }
            // responseCode and speed are set even when no variant matched and uri stays unset.
            information!!.responseCode = response.code()
            information!!.currentSpeed = currentSpeed.floatValue
        }
        Timber.d("cast GetVideoLicenseTask videoLicenseManager Current Speed %f", currentSpeed.floatValue)
        information!!.videoLicense = videoLicense
        Timber.d("cast Video created license %s", videoLicense)
        return information
    }

    /**
     * Returns items.size when nothing matches, e.g. items ["1.0x","2.0x"] with "1.3x" current
     * gives 2, one past the last index.
     */
    fun getSelectedSpeedIndex(items: Array<String>): Int {
        val stringValue = currentSpeed.stringValue
        var selectedIndex = items.size
        for (i in items.indices) {
            if (items[i] == stringValue) {
                selectedIndex = i
                break
            }
        }
        return selectedIndex
    }

    /**
     * Returns true only for a non-null speed different from the current one; the new speed is
     * saved to settings, and only a cast player is reset from here.
     */
    fun changeSpeed(speedString: String?): Boolean {
        if (speedString != null && currentSpeed.stringValue != speedString) {
            currentSpeed = Speed(speedString)
            settingsManager.videoSpeed = currentSpeed
            val videoPlayer = videoLicenseListener.get()
            if (videoPlayer is VideoCastService) {
                updateVideoLicenseInfoForCast(videoPlayer)
            }
            return true
        }
        return false
    }

    /**
     * Rebuilds stream info from the stored manifest without a network call, hence the fixed 200;
     * without a manifest nothing happens, and a missing variant resets the player with null.
     */
    private fun updateVideoLicenseInfoForCast(videoPlayer: VideoLicenseEventListener?) {

        if (hlsVideoManifest != null) {
            var information: StreamVideoLicenseInfo? = null
            val speedManifest = hlsVideoManifest!!.speedMap[currentSpeed]
            if (speedManifest != null) {
                information = StreamVideoLicenseInfo()
                information!!.type = 0
                information!!.uri = Uri.parse(speedManifest.hlsUrl)
                if (speedManifest.caption != null) {
                    information!!.captionsUrl = speedManifest.caption?.ttml
                }
                information!!.responseCode = 200
                information!!.videoLicense = videoLicense
                information!!.currentSpeed = currentSpeed.floatValue
                Timber.d("changeSpeed videoLicenseManager Current Speed %f", currentSpeed.floatValue)
            }
            videoPlayer?.resetVideoPlayer(information)
        }
    }

    /**
     * cancel(false) doesn't interrupt a running fetch; it only stops one that hasn't reached its
     * isCancelled check.
     */
    private fun cancelGetVideoLicense() {
        if (getVideoLicenseTask != null) {
            getVideoLicenseTask!!.cancel(false)
        }
    }

    /**
     * A position of 0 is sent as 1, e.g. 0 becomes 1 and 37 stays 37.
     */
    fun sendHeartbeat(position: Int) {
        val heartbeatPosition = if (position == 0) {
            1
        } else {
            position
        }
        Timber.d("Video sendHeartbeat : %s -- %s", position, videoLicense)
        queue.add(heartbeatPosition)
        // Downloaded videos only queue positions, which then wait for the release batch; streams
        // start one task per tick.
        if (!isDlcVideo) {
            val task = HeartbeatTask()
            heartbeatTaskQueue.add(task)
            task.execute(nrnId, currentVideoId)
        }

    }

    /**
     * The loop stops first so no new positions are queued, then pending fetch and heartbeat tasks
     * are cancelled; if a release task is already running, this call returns and its position is
     * not stored.
     */
    fun releaseVideoLicense(position: Int) {
        stopHeartbeat()
        cancelGetVideoLicense()
        while (heartbeatTaskQueue.isNotEmpty()) {
            val task = heartbeatTaskQueue.poll()
            task?.cancel(false)
        }
        Timber.d("Video calling release license before check %s", videoLicense)

        if (releaseVideoLicenseTask != null) {
            if (releaseVideoLicenseTask!!.status == AsyncTask.Status.RUNNING) {
                return
            }
        }
        Timber.d("Video calling release license no task running %s", videoLicense)
        Timber.d("Video calling release license %s", videoLicense)
        releaseVideoLicenseTask = ReleaseVideoLicenseTask().execute(position)
    }

    /**
     * Saves the resume position for the current user and video in Realm.
     */
    private fun updateUserVideo(position: Int) {
        Realm.getDefaultInstance().use { realm ->
            val userVideoDao = UserVideoDao(realm)
            userVideoDao.updateUserVideo(currentVideoId, UserProvider.currentUserId, position)
        }
        Timber.d("Storing user position %s", position)
    }

    /**
     * Positions below 1 become 1; with videoSeconds 120, position 116 stores 0 because 116 > 115,
     * while 115 is stored as is.
     */
    private inner class ReleaseVideoLicenseTask : AsyncTask<Int, Void, Boolean>() {

        override fun doInBackground(vararg params: Int?): Boolean {
            var position = params[0] ?: 0
            if (position < 1) {
                position = 1
            }
            val api = VideoLicenseApi()
            if (position > videoSeconds - 5) {
                updateUserVideo(0)
            } else {
                updateUserVideo(position)
            }

            if (!isDlcVideo) {
                releaseLicenseForStreamingVideo(api, position)
            }

            // Batch order is the pre-fail position if the last post failed, then every queued
            // position in order, then the release position.
            if (queue.isNotEmpty()) {
                Timber.d("Creating heartbeat batch %s", queue)
                val heartbeatBatch = startHeartbeatBatch(nrnId, currentVideoId)
                if (sendPreFailHeartbeat) {
                    heartbeatBatch.addPosition(preFailHeartbeat)
                    Timber.d("Added pre-fail heartbeat at position: %s ", preFailHeartbeat)
                }

                while (queue.isNotEmpty()) {
                    val heartbeat = queue.poll()
                    if (heartbeat != null) {
                        heartbeatBatch.addPosition(heartbeat)
                    }
                }
                heartbeatBatch.addPosition(position)
                Timber.d("heartbeatBatch positions %s", heartbeatBatch.positions)
                endHeartbeatBatch(heartbeatBatch)

            }
            // Always returns false.
            return false
        }
    }

    /**
     * License and manifest are cleared only on a successful response; without a license or on
     * failure both stay set and false is returned.
     */
    fun releaseLicenseForStreamingVideo(videoLicenseApi: VideoLicenseApi, position: Int): Boolean {
        var response: Response<Void>? = null
        var licenseReleased = false
        if (videoLicense != null) {
            response = videoLicenseApi.postReleaseLicense(videoLicense!!, position)
        }
        if (response != null) {
            licenseReleased = response.isSuccessful
            if (licenseReleased) {
                Timber.d("Video released license %s", videoLicense)
                videoLicense = null
                hlsVideoManifest = null
            }
        }
        return licenseReleased
    }

    /**
     * Sends queued positions in order with the current license.
     */
    private inner class HeartbeatTask : AsyncTask<String, Void, Response<JsonObject>>() {


        override fun doInBackground(vararg params: String): Response<JsonObject>? {
            // An empty queue means another task or release already drained it, so nothing is sent.
            if (queue.size == 0) {
                return null
            }

            val api = VideoLicenseApi()
            var flushing = true
            var heartbeatResponse: Response<JsonObject>? = null
            Timber.d("Queue: %s", queue.toString())
            val nrnId = params[0]
            val videoId = params[1]

            // After a failure the previous delivered position is resent first, and the queue is
            // flushed only if that succeeds.
            if (sendPreFailHeartbeat && preFailHeartbeat != 0) {
                val tempHeartbeatPosition = preFailHeartbeat
                Timber.d("Send pre-fail heartbeat at position: %s", preFailHeartbeat)
                if (videoLicense != null) {
                    heartbeatResponse = api.postHeartbeat(videoLicense!!, tempHeartbeatPosition)
                }
                flushing = heartbeatResponse != null && heartbeatResponse.isSuccessful
            }

            while (flushing && queue.size > 0) {
                // Peek, then poll only after success, so a failed position stays at the head for
                // the next task.
                val position = queue.peek() ?: 0
                Timber.d("Flushing position: %s", position)
                if (videoLicense != null) {
                    heartbeatResponse = api.postHeartbeat(videoLicense!!, position)
                }

                flushing = if (heartbeatResponse != null && heartbeatResponse.isSuccessful) {
                    preFailHeartbeat = queue.poll() ?: 0

                    true
                } else {
                    // stop when the heartbeat is unsuccessful
                    false
                }
            }

            if (heartbeatResponse != null) {
                // The result checked here may come from the pre-fail resend; the last delivered
                // position is also stored as the resume position.
                sendPreFailHeartbeat = !heartbeatResponse.isSuccessful()
                updateUserVideo(preFailHeartbeat)
                if (!heartbeatResponse.isSuccessful()) {
                    when (heartbeatResponse.code()) {
                        400 -> {
                            // A 400 drops the head position so it isn't retried.
                            queue.poll()

                        }

                        404 -> {
                            var newLicense: String? = null
                            // A 404 fetches a new license; if that fails the license becomes null
                            // and later posts are skipped until one is set.
                            val videoLicenseResponse = api.getVideoLicense(nrnId, videoId)
                            if (videoLicenseResponse != null) {
                                if (videoLicenseResponse.body() != null) {
                                    newLicense = videoLicenseResponse.body()!!.license
                                }
                            }
                            videoLicense = newLicense
                        }
                    }
                }
            }
            return heartbeatResponse
        }

        /**
         * A null result returns early without touching heartbeatTaskQueue.
         */
        override fun onPostExecute(response: Response<JsonObject>?) {
            super.onPostExecute(response)
            if (response == null) {
                return
            }

            if (response.isSuccessful) {
                // Removes the head task, not necessarily this one.
                heartbeatTaskQueue.poll()
                Timber.d("Video heartbeat response was success removing  position: ")
            } else {
                val videoLicenseEventListenerWeakReference: WeakReference<VideoLicenseEventListener> = videoLicenseListener
                val videoLicenseEventListener: VideoLicenseEventListener? = videoLicenseEventListenerWeakReference.get()
                when (response.code()) {
                    // 409 and 410 stop the heartbeat loop and show the take-over message; other
                    // failures only wait for the next tick.
                    409, 410 -> {
                        stopHeartbeat()
                        if (videoLicenseEventListener != null) {
                            Timber.d("Video heartbeat response show error screen: ")
                            videoLicenseEventListener.showErrorScreen(R.string.message_video_take_over)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes pending ticks only; heartbeat tasks already started keep running.
     */
    fun stopHeartbeat() {
        val heartBeatRunnableWeakReference: WeakReference<HeartBeatRunnable> = WeakReference(heartBeatRunnable)
        handler.removeCallbacks(heartBeatRunnableWeakReference.get()!!)
    }

    /**
     * Clearing first avoids two tick chains; the first heartbeat runs at once on the calling
     * thread, later ones on the handler's looper.
     */
    fun startHeartBeat() {
        stopHeartbeat()
        heartbeatStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        heartBeatRunnable.run()
    }
}
