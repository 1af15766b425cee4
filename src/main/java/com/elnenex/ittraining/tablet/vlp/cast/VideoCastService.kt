/*
 * Drives playback of one video on a Cast receiver. A start intent chooses the video and playlist,
 * and a VideoLicenseManager fetches a stream license. The manager then calls back initVideoPlayer,
 * which loads an HLS item, with an optional TTML caption track, onto the session's
 * RemoteMediaClient. A progress listener turns receiver time into content seconds scaled by
 * playback speed, and that position drives seeks, speed changes and license release. A status
 * callback starts and stops the license heartbeat, and when an item finishes it picks the next
 * video from the collection or playlist, broadcasts it locally and requests a new license. Session
 * failure, end or suspension releases the license and stops the service, and onDestroy unregisters
 * listeners, ends the session and closes the Realm opened in onCreate.
 */
package com.elnenex.ittraining.tablet.vlp.cast

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoLicenseManager
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.StreamVideoLicenseInfo
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.model.VideoLicenseInfo
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistVideoFragmentViewModel
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.realm.Realm
import timber.log.Timber

/**
 * Acts as the license manager's listener, so license results come back through initVideoPlayer and
 * resetVideoPlayer; bound clients reach the instance through CastServiceBinder.
 */
class VideoCastService : Service(), VideoLicenseManager.VideoLicenseEventListener {

    companion object {
        const val ACTION_INITIALIZE_VIDEO =
            "com.elnenex.ittraining.tablet.action.initialize_video"

        const val ACTION_NEXT_VIDEO_CAST =
            "com.elnenex.ittraining.tablet.action.next_video_cast"

        /**
         * Metadata key under which buildMediaInfo hands the user's access token to the receiver
         * along with each media item.
         */
        private const val KEY_AUTH_TOKEN = "com.elnenex.ittraining.tablet.auth_token"

        /**
         * Kept in the companion so it outlives a single start; onStartCommand compares it with the
         * incoming id to spot a repeat start, and onApplicationDisconnected sets it to "" so the
         * next start with a real id counts as new.
         */
        var videoId: String? = null
            private set
        /**
         * Overwritten on every ACTION_INITIALIZE_VIDEO, even with null; when non-null, autoplay
         * takes the next video from this playlist instead of the collection.
         */
        var playlistId: String? = null
        @JvmField
        var isRunning = false
    }

    private val binder = CastServiceBinder()
    private var castContext: CastContext? = null
    /**
     * Content position in seconds at which the next load starts; it is multiplied by 1000 and
     * divided by the speed to get receiver milliseconds.
     */
    private var startPosition = 0
    private lateinit var video: Video
    /**
     * Set from the playlist id if there is one, otherwise from the collection's nrnId, and passed
     * to each new VideoLicenseManager.
     */
    private lateinit var nrnId: String
    var collection: Collection? = null
    var videoLicenseManager: VideoLicenseManager? = null
        private set
    var areCaptionsEnabled = false
    private var accessToken: String? = null
    private var mediaInfo: MediaInfo? = null
    /**
     * Last reported content position in seconds, written only by remoteProgressListener.
     */
    private var position = 0
    var castSession: CastSession? = null
    /**
     * Set once the receiver reports PLAYING, so an IDLE/FINISHED status advances to the next video
     * only after this item has actually played, and only once.
     */
    private var autoPlayNextReady: Boolean = false
    internal var videoDuration = 0
    internal var title = ""
    private lateinit var realm: Realm

    // Captions
    private val trackIds = longArrayOf(8899)

    /**
     * Counts consecutive automatic advances; a fresh start resets it to 1 and autoPlayNextVideo
     * stops advancing when it reaches VideoActivity.MAX_AUTOPLAY_COUNT.
     */
    var autoPlayCount = 1

    override fun onCreate() {
        super.onCreate()

        isRunning = true
        // Opened here and closed in onDestroy; the other methods reopen it if they find it closed.
        realm = Realm.getDefaultInstance()
        val context = this

        castContext = CastContext.getSharedInstance(context)
        castContext?.let {
            // Takes over a session that is already connected, so the media callback is registered
            // at once when casting is active.
            castSession = it.sessionManager?.currentCastSession
            castContext?.sessionManager?.addSessionManagerListener(
                sessionManager,
                CastSession::class.java
            )
            castSession?.let { session ->
                session.remoteMediaClient?.registerCallback(remoteMediaCallback)
            }
        }

        // The caption preference is read once, when the service is created, and decides whether
        // initVideoPlayer turns on the caption track.
        areCaptionsEnabled = NuggetManager.getInstance(context).settingsManager.areCaptionsEnabled()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With a null intent nothing is started, and the service asks to be restarted with the
        // last intent redelivered.
        if (intent == null)
            return Service.START_REDELIVER_INTENT


        var videoId: String? = null
        // A repeat start with the current id reloads only when there is no remote media client.
        // For example, with "a" playing and a client present, "a" gives false and "b" gives true.
        // Any other action never starts a video.
        val shouldStartNewVideo = if (intent.action == ACTION_INITIALIZE_VIDEO) {
            videoId = intent.getStringExtra("com.elnenex.ittraining.tablet.video_id")
            val playlistId = intent.getStringExtra("com.elnenex.ittraining.tablet.playlist_id")

            VideoCastService.playlistId = playlistId

            if (videoId != null && VideoCastService.videoId == videoId) {
                VideoCastService.videoId = videoId
                castSession?.remoteMediaClient == null
            } else {
                videoId != null
            }
        } else {
            false
        }

        if (shouldStartNewVideo) {
            videoId?.let { videoId ->
                videoLicenseManager?.releaseVideoLicense(currentPosition)
                VideoCastService.videoId = videoId
                startPosition = intent.getIntExtra("com.elnenex.ittraining.tablet.start_position", 0)
                autoPlayCount = 1

                if (realm.isClosed)
                    realm = Realm.getDefaultInstance()

                // Falls back to an empty Video when the id is not in Realm, so the fields below
                // still get values.
                video = videoId.let { VideoDao(realm).getById(it) } ?: Video()

                collection = video.collection
                videoDuration = video.seconds
                title = video.title

                // The playlist id takes precedence; with neither a playlist nor a collection, the
                // start fails with an exception.
                nrnId = playlistId ?: collection?.nrnId ?: throw Exception("collection must not be null")
                initVideoLicenseManager()
            }
        }

        // START_STICKY lets the system recreate the service after it is killed; it is then
        // restarted with a null intent.
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()

        isRunning = false
        videoLicenseManager = null
        castSession?.remoteMediaClient?.let {
            it.removeProgressListener(remoteProgressListener)
            it.unregisterCallback(remoteMediaCallback)
        }
        castSession = null

        castContext?.sessionManager?.removeSessionManagerListener(
            sessionManager,
            CastSession::class.java
        )
        castContext?.sessionManager?.endCurrentSession(true)

        castContext = null
        realm.close()
    }

    /**
     * Called by the license manager; the cast to StreamVideoLicenseInfo throws for any other
     * license type. Worked example: a start position of 60 s at speed 1.5 gives 60 × 1000 / 1.5 =
     * 40000 ms on the receiver.
     */
    override fun initVideoPlayer(videoLicenseInfo: VideoLicenseInfo) {
        val streamVideoLicenseInfo = videoLicenseInfo as StreamVideoLicenseInfo
        currentSpeedFloat = videoLicenseInfo.currentSpeed
        startPosition = videoLicenseInfo.startPosition
        val videoStartPosition = (startPosition * 1000 / currentSpeedFloat).toInt()

        // Captions
        val mediaTrackIds = if (areCaptionsEnabled) trackIds else longArrayOf()

        // With no client or no stream URI, the call only logs and nothing is loaded.
        if (castSession?.remoteMediaClient == null ||
            streamVideoLicenseInfo.uri == null
        ) {
            Timber.d("initVideoPlayer remoteMediaClient was null")
        } else {

            castSession?.remoteMediaClient?.let { remoteMediaClient ->

                remoteMediaClient.removeProgressListener(remoteProgressListener)
                remoteMediaClient.addProgressListener(
                    remoteProgressListener,
                    (1000 / currentSpeedFloat).toLong()
                )

                val mediaLoadOptions = MediaLoadOptions.Builder()
                    .setAutoplay(true)
                    .setPlayPosition(videoStartPosition.toLong())
                    .setActiveTrackIds(mediaTrackIds)
                    .build()

                remoteMediaClient.load(
                    buildMediaInfo(
                        streamVideoLicenseInfo.uri.toString(),
                        streamVideoLicenseInfo.captionsUrl
                    ),
                    mediaLoadOptions
                )
            }
        }
    }

    /**
     * A null or non-stream license is ignored. Otherwise the rebuilt item goes into the receiver
     * queue and starts playing, with INVALID_ITEM_ID as the insert-before id.
     */
    override fun resetVideoPlayer(videoLicenseInfo: VideoLicenseInfo?) {
        val streamVideoLicenseInfo = videoLicenseInfo as? StreamVideoLicenseInfo ?: return

        val remoteMediaClient = castSession?.remoteMediaClient
        currentSpeedFloat = streamVideoLicenseInfo.currentSpeed
        // Uses the stored startPosition, which changeSpeed sets just before asking the manager to
        // change speed, rather than the position inside the license info.
        val videoStartPosition =
            (startPosition * 1000 / currentSpeedFloat).toLong()

        val mediaQueueInsertItem = MediaQueueItem.Builder(
            buildMediaInfo(
                streamVideoLicenseInfo.uri.toString(),
                streamVideoLicenseInfo.captionsUrl
            )
        )
            .setPreloadTime(0.0)
            .setAutoplay(true)
            .build()

        remoteMediaClient?.queueInsertAndPlayItem(
            mediaQueueInsertItem,
            MediaQueueItem.INVALID_ITEM_ID,
            videoStartPosition,
            null
        )
    }

    /**
     * Content seconds as last converted by remoteProgressListener; it is 0 until the first
     * progress report.
     */
    override val currentPosition: Int
        get() = position

    var quizPromptQuizId = -1

    fun setShowQuizPromptId(questionId: Int) {
        quizPromptQuizId = questionId
    }

    /**
     * Left empty, so license errors raise no screen in this service.
     */
    override fun showErrorScreen(messageId: Int) {}

    /**
     * Updated from each license result; every conversion between content time and receiver
     * milliseconds divides or multiplies by it.
     */
    var currentSpeedFloat = 1.0f

    /**
     * Stores the current position first so that a later resetVideoPlayer resumes from it at the
     * new speed; a null speed does nothing.
     */
    fun changeSpeed(speed: String?) {
        speed ?: return

        startPosition = currentPosition
        videoLicenseManager?.changeSpeed(speed)
    }

    /**
     * Option 0 turns on the caption track whose id buildMediaInfo gave it; any other value clears
     * all active tracks.
     */
    fun captionsVisibility(option: Int) {
        val remoteMediaClient = castSession?.remoteMediaClient

        when (option) {
            0 -> remoteMediaClient?.setActiveMediaTracks(trackIds)
            else -> remoteMediaClient?.setActiveMediaTracks(longArrayOf())
        }
    }


    private fun initVideoLicenseManager() {
        // A Realm-managed video is passed as a detached copy, so the manager does not hold an
        // object tied to this service's Realm.
        val realmVideo = if (video.isManaged) realm.copyFromRealm(video) else video
        val context = this@VideoCastService
        val nuggetManager = NuggetManager.getInstance(context)

        videoLicenseManager = VideoLicenseManager(
            nrnId = nrnId,
            video = realmVideo,
            listener = this@VideoCastService,
            nuggetManager = nuggetManager,
            settingsManager = nuggetManager.settingsManager,
            looper = Looper.myLooper()!!,
            context = context,
            startPosition = startPosition
        ).also {

            // The license fetch starts here; its result comes back through initVideoPlayer, which
            // loads the item.
            it.startGetVideoLicense()
        }

        // Reports the start of a cast session with the manager's current speed and the companion
        // videoId.
        AnalyticsUtils(context).trackChromecastSessionStarted(
            playbackSpeed = videoLicenseManager?.currentSpeed?.stringValue,
            videoId = videoId
        )
    }

    private fun buildMediaInfo(videoUrl: String, captionsUrl: String?): MediaInfo {

        // The token is read again for every item, so each load carries the token that is current
        // at that moment.
        accessToken = UserProvider.currentAuthToken.accessToken

        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {

            putString(MediaMetadata.KEY_TITLE, video.title)
            putString(MediaMetadata.KEY_SUBTITLE, collection?.title)
            putString("video_id", video.id)
            putString(KEY_AUTH_TOKEN, accessToken)
        }

        // Captions
        val mediaTracks: MutableList<MediaTrack> = ArrayList()

        // A caption track is added only when a URL is present, and it reuses trackIds[0] so that
        // setActiveTrackIds and captionsVisibility can find it.
        if (captionsUrl != null) {
            captionsUrl.let {
                MediaTrack.Builder(
                    trackIds[0],
                    MediaTrack.TYPE_TEXT
                )
                    .setName("EnglishSubtitle")
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(it)
                    .setContentType("text/ttml")
                    .setLanguage("en-US")
                    .build()
            }.also { mediaTracks.add(it) }
        }

        // Marks the URL as an HLS playlist streamed in buffered mode, and keeps the result in
        // mediaInfo.
        mediaInfo = MediaInfo.Builder(videoUrl)
            .setContentType("application/x-mpegURL")
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(mediaMetadata)
            .setMediaTracks(mediaTracks)
            .build()

        return mediaInfo as MediaInfo
    }

    /**
     * Releases the license at the current position and clears the shared video id; stopSelf then
     * leads to onDestroy, which does the remaining cleanup.
     */
    fun onApplicationDisconnected() {
        videoLicenseManager?.releaseVideoLicense(currentPosition)

        VideoCastService.videoId = ""
        stopSelf()
        isRunning = false
    }

    /**
     * Takes a content position in milliseconds and converts it to receiver time, for example 30000
     * at 1.5× gives 20000. Playback resumes if it was paused.
     */
    fun seek(seekPosition: Int) {
        castSession?.let { castSession ->
            castSession.remoteMediaClient?.let { remoteMediaClient ->

                remoteMediaClient.seek(
                    MediaSeekOptions.Builder()
                        .setPosition((seekPosition / currentSpeedFloat).toLong())
                        .build()
                )

                if (!remoteMediaClient.isPlaying) {
                    remoteMediaClient.play()
                }
            }
        }
    }

    fun seek10Forward() {
        castSession?.let { castSession ->
            castSession.remoteMediaClient?.let {
                // Adds 10 content seconds and converts to receiver milliseconds, for example
                // position 60 at 2× gives 70 × 1000 / 2 = 35000.
                val position = ((currentPosition + 10L) * 1000 / currentSpeedFloat).toLong()
                it.seek(
                    MediaSeekOptions.Builder()
                        .setPosition(position)
                        .build()
                )
            }
        }
    }

    fun seek10Backward() {
        castSession?.let { castSession ->
            castSession.remoteMediaClient?.let {
                // Subtracts 10 content seconds before converting, for example position 60 at 1×
                // gives 50000.
                val position = ((currentPosition - 10L) * 1000 / currentSpeedFloat).toLong()
                val mediaSeekOptions = MediaSeekOptions.Builder()
                    .setPosition(position)
                    .build()
                it.seek(mediaSeekOptions)

            }
        }
    }


    var promptMap = ArrayMap<Long, String>()

    // ============================================================================================
    // BEGIN Castables
    // ============================================================================================

    private val sessionManager: SessionManagerListener<CastSession> =
        object : SessionManagerListener<CastSession> {

            // Failure to start, end of session, failure to resume and suspension are all handled
            // as a disconnect, which stops the service.
            override fun onSessionStartFailed(castSession: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionEnded(castSession: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionResumeFailed(castSession: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionSuspended(castSession: CastSession, reason: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {}
            override fun onSessionStarting(castSession: CastSession) {}
            override fun onSessionResuming(castSession: CastSession, s: String) {}
            override fun onSessionEnding(castSession: CastSession) {}
            override fun onSessionStarted(castSession: CastSession, s: String) {}
        }

    /**
     * Integer division to whole receiver seconds happens before the speed is applied: 40999 ms at
     * 1.5× gives 40 × 1.5 = 60 content seconds.
     */
    private val remoteProgressListener =
        RemoteMediaClient.ProgressListener { progress, _ ->
            position = ((progress / 1000) * currentSpeedFloat).toInt()
        }

    private val remoteMediaCallback: RemoteMediaClient.Callback =
        object : RemoteMediaClient.Callback() {

            override fun onStatusUpdated() {
                castSession?.let { session ->
                    session.remoteMediaClient?.let { remoteMediaClient ->

                        when (remoteMediaClient.playerState) {
                            // Every idle state stops the heartbeat. Only a FINISHED idle after
                            // real playback releases the license at the full duration and advances
                            // to the next video.
                            MediaStatus.PLAYER_STATE_IDLE -> {
                                val idleReason = remoteMediaClient.idleReason
                                videoLicenseManager?.stopHeartbeat()
                                if (idleReason == MediaStatus.IDLE_REASON_FINISHED && autoPlayNextReady) {
                                    Timber.d(
                                        "Idle reason called %s -- %s",
                                        autoPlayNextReady,
                                        autoPlayCount
                                    )
                                    videoLicenseManager?.releaseVideoLicense(videoDuration)
                                    autoPlayNextReady = false
                                    autoPlayNextVideo()
                                }
                            }

                            MediaStatus.PLAYER_STATE_PLAYING -> {
                                videoLicenseManager?.startHeartBeat()
                                // Playing resumes the heartbeat and arms the next idle/FINISHED
                                // status to trigger autoplay.
                                autoPlayNextReady = true
                            }
                            MediaStatus.PLAYER_STATE_PAUSED -> {
                                videoLicenseManager?.stopHeartbeat()

                            }
                        }
                    }
                }
            }
        }


    /**
     * Reloads the video when the collection is missing or no longer valid, then orders the
     * collection's videos by sequence. The last video returns null. A video not found in the list
     * gives index −1, so the first video is chosen, unless the list is empty, where −1 equals size
     * − 1 and null is returned.
     */
    private fun getNextVideoFromCollection(): String? {
        if (collection == null || !collection!!.isValid) {
            if (realm.isClosed) realm = Realm.getDefaultInstance()
            VideoDao(realm).getById(videoId ?: "")?.let { video ->
                this.video = video
                collection = video.collection
            }
        }

        val videos = collection!!.videos.sort("mSequence")
        val index = videos.indexOf(video)
        if (index == videos.size - 1) {
            return null
        }

        video = videos.get(index + 1)!!
        collection = video.collection
        return video.id
    }

    /**
     * Returns null unless both a playlist id and the current video id are set; otherwise it asks
     * the playlist view model for the next watchable video and records it as the playlist's last
     * played video.
     */
    private fun getNextVideoFromPlaylist(): String? {
        return if (playlistId != null && videoId != null) {
            val currentVideoId = videoId!!
            val viewModel = PlaylistVideoFragmentViewModel(
                context = this,
                realm = realm,
                playListId = playlistId!!,
                selectedVideoId = currentVideoId
            )

            val nuggetId = viewModel.getNextWatchableVideo(this, currentVideoId).videoViewModel.videoId
            PlaylistDao(realm).updateLastPlayedVideo(playlistId!!, nuggetId)
            nuggetId
        } else {
            null
        }
    }

    /**
     * The count starts at 1 and rises on each advance, so at most MAX_AUTOPLAY_COUNT − 1 videos
     * play in a row before the chain stops and the count resets.
     */
    private fun autoPlayNextVideo() {
        if (autoPlayCount == VideoActivity.MAX_AUTOPLAY_COUNT){
            autoPlayCount = 1
            return
        }

        if (realm.isClosed)       realm = Realm.getDefaultInstance()

        autoPlayCount++

        val nextVideo = when (playlistId) {
            null -> {
                getNextVideoFromCollection()
            }
            else -> {
                getNextVideoFromPlaylist()
            }
        } ?: return


        // The chosen id is looked up again in this Realm; if it is missing, autoplay stops
        // quietly.
        val video = VideoDao(realm).getById(nextVideo) ?: return

        // Broadcast locally so that in-app receivers can follow the cast with the new video and
        // collection ids.
        val intent = Intent().apply {
            action = ACTION_NEXT_VIDEO_CAST
            putExtra("com.elnenex.ittraining.tablet.video_id", video.id)
            putExtra("com.elnenex.ittraining.tablet.collection_id", video.collection?.id)
        }

        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

        // Writes the companion videoId, so a later repeat start with this id is seen as the
        // current video.
        videoId = video.id
        this.video = video
        collection = video.collection
        videoDuration = video.seconds
        title = video.title

        startPosition = 0
        // Starts at the beginning of the next video; the new license's initVideoPlayer callback
        // loads it on the receiver.
        initVideoLicenseManager()
    }

    /**
     * Returned by onBind, so bound components call the service's methods directly.
     */
    inner class CastServiceBinder : Binder() {
        val service: VideoCastService get() = this@VideoCastService
    }

    // ============================================================================================
    // END Castables
    // ============================================================================================

    fun pause() {
        // Toggles only while playing, so this never resumes a paused video.
        castSession?.let { castSession ->
            castSession.remoteMediaClient?.let {
                if (it.isPlaying)
                    it.togglePlayback()
            }
        }
    }
}
