/*
 * Runs video playback inside a bound, sticky Android service that also acts as the
 * VideoLicenseManager's event listener. A client calls loadVideo, which reads the video from
 * Realm, checks whether it may be played and asks a new license manager for a license. The manager
 * answers through initVideoPlayer or showErrorScreen. initVideoPlayer builds an ExoPlayer source
 * (an HLS or MP4 stream, or a downloaded file, optionally merged with a WebVTT caption track), a
 * media session and a foreground notification, then seeks and starts playback. Clients observe
 * isPlayerReady and errorHasOccured, and resetPlayer hands the current position back to the
 * license manager before tearing the player down.
 */
package com.elnenex.ittraining.tablet.vlp.videocontainer

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.lifecycle.MutableLiveData

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoLicenseManager
import com.elnenex.ittraining.tablet.api.NuggetOkHttpClient
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.DlcVideoLicenseInfo
import com.elnenex.ittraining.tablet.model.StreamVideoLicenseInfo
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.model.VideoLicenseInfo
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.exoplayer.EncryptedFileDataSourceFactory
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes

import io.realm.Realm

import timber.log.Timber

/**
 * Implements the license listener callbacks: currentPosition, showErrorScreen, initVideoPlayer and
 * resetVideoPlayer.
 */
class PlayerService : Service(), VideoLicenseManager.VideoLicenseEventListener {

    /**
     * Set to false when a load starts and to true once initVideoPlayer has run, whether or not a
     * player was actually built.
     */
    var isPlayerReady = MutableLiveData<Boolean>()
    /**
     * Holds the string resource id of the message to show, or null when there is no error; it is
     * written with value, so writes belong on the main thread.
     */
    var errorHasOccured = MutableLiveData<Int>()

    private var mediaSession: MediaSessionCompat? = null
    var videoLicenseManager: VideoLicenseManager? = null

    /**
     * Opened when the service is constructed and closed in onDestroy; the loaded video and
     * collection are read through this instance.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private lateinit var video: Video
    private var collection: Collection? = null
    /**
     * Playback position in whole seconds, both the start position from the license and the last
     * value read by currentPosition.
     */
    private var position = 0
    /**
     * Playback speed taken from the license info; it is used for playbackParameters or for the old
     * position scaling.
     */
    private var currentSpeedFloat = 1.0f
    /**
     * Decoded once a video is found and returned as the notification's large icon.
     */
    private var backgroundImg: Bitmap? = null
    /**
     * Set to true whenever a caption source is merged into the playing source.
     */
    var captionsAvailable = false

    var exoPlayer: SimpleExoPlayer? = null

    private var playerNotificationManager: PlayerNotificationManager? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private var trackSelector: DefaultTrackSelector? = null
    private lateinit var videoTrackSelectionFactory: ExoTrackSelection.Factory
    private var loadControl: DefaultLoadControl? = null
    private lateinit var renderersFactory: DefaultRenderersFactory
    /**
     * Shared by the stream data sources and the downloaded-file player, so both contribute to and
     * read the same bandwidth estimate.
     */
    private var bandwidthMeter: DefaultBandwidthMeter? = DefaultBandwidthMeter()

    override fun onCreate() {
        super.onCreate()
        // Clears any error so observers start from the no-error state.
        errorHasOccured.value = null
        // The renderers factory must exist before initExoPlayer builds any player.
        initExtensionRendersFactory()
    }

    private var binder: IBinder = PlayerServiceBinder()


    /**
     * Lets a client in the same process that binds to the service call its methods directly on the
     * instance.
     */
    inner class PlayerServiceBinder : Binder() {
        val service: PlayerService
            get() = this@PlayerService
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service if it is killed while started.
        return START_STICKY
    }

    /**
     * resetPlayer runs first so the license is released with a position read from a still-existing
     * player, and the Realm is closed only after that.
     */
    override fun onDestroy() {
        resetPlayer()
        realm.close()
        super.onDestroy()
    }

    /**
     * When a license manager already exists the previous video is torn down first; resetPlayer
     * also nulls the manager, which lets setupVideoLicenseManager create a fresh one.
     */
    fun loadVideo(videoId: String, nrnId: String, startPosition: Int) {
        if (videoLicenseManager != null) {
            resetPlayer()
        }
        setupVideoLicenseManager(videoId, nrnId, startPosition)
    }

    fun resetPlayer() {
        // The position is read before releasePlayer so it comes from the live player rather than
        // from a released one.
        videoLicenseManager?.releaseVideoLicense(currentPosition)
        releasePlayer()
    }

    private fun releasePlayer() {
        // The notification is detached from the player before the session and player are
        // released.
        playerNotificationManager?.setPlayer(null)
        mediaSession?.setActive(false)
        mediaSession?.release()
        exoPlayer?.release()
        // Dropping the manager is what allows the next setupVideoLicenseManager call to build a
        // new one.
        videoLicenseManager = null
    }

    private fun setupVideoLicenseManager(videoId: String, nrnId: String, startPosition: Int) {

        isPlayerReady.value = false

        // If no video has this id, the fields keep whatever the previous load set.
        val video = VideoDao(realm).getById(videoId)
        video?.run {
            this@PlayerService.video = this
            this@PlayerService.collection = this.collection
            backgroundImg = BitmapFactory.decodeResource(resources, R.drawable.path_default)
        }

        // A manager is only created when none exists, so calling this twice without a reset does
        // not start a second license request.
        if (videoLicenseManager == null) {
            val application = NuggetManager.getInstance(this)
            videoLicenseManager = VideoLicenseManager(
                    nrnId, this.video, this, application,
                    application.settingsManager, Looper.getMainLooper(), this, startPosition
            )
            // A missing collection is treated as not free before Utils.isVideoPlayable decides.
            val isCollectionFree = collection?.isFree ?: false
            if (!Utils.isVideoPlayable(isCollectionFree)) {
                errorHasOccured.value = R.string.message_error_no_subscription
            } else {
                errorHasOccured.value = null
                // The license result arrives later through initVideoPlayer or showErrorScreen, not
                // through a return value.
                videoLicenseManager?.startGetVideoLicense()
            }
        }
    }

    /**
     * Builds the media source and player for either a streamed or a downloaded video, then wires
     * up the session, notification and playback when a source exists.
     */
    private fun initExoPlayer(videoLicenseInfo: VideoLicenseInfo) {
        var videoSource: MediaSource? = null

        when (videoLicenseInfo) {
            is StreamVideoLicenseInfo -> {
                videoSource = getMediaSource(videoLicenseInfo)
                videoSource?.run {
                    // The stream player uses the trackSelector and loadControl that getMediaSource
                    // has just assigned, so that call must come first.
                    exoPlayer = SimpleExoPlayer.Builder(this@PlayerService, renderersFactory).setTrackSelector(trackSelector!!).setLoadControl(loadControl!!).build()
                }
                currentSpeedFloat = videoLicenseInfo.currentSpeed
                position = videoLicenseInfo.startPosition
            }
            else -> {
                // Every non-stream license is cast to DlcVideoLicenseInfo, so any other subtype
                // would throw a ClassCastException here.
                videoLicenseInfo as DlcVideoLicenseInfo
                if (videoLicenseInfo.dlcFileUri != null) {
                    val dlcTrackSelectionFactory = AdaptiveTrackSelection.Factory()
                    val dlcTrackSelector = DefaultTrackSelector(dlcTrackSelectionFactory)
                    // Downloaded files get an adaptive track selector, default buffering and the
                    // shared bandwidth meter.
                    exoPlayer = SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(dlcTrackSelector).setLoadControl(DefaultLoadControl()).setBandwidthMeter(bandwidthMeter!!).build()
                    currentSpeedFloat = videoLicenseInfo.currentSpeed
                    position = videoLicenseInfo.startPosition

                    // Local files are read without a bandwidth meter; the same factory also loads
                    // the caption file.
                    mediaDataSourceFactory = buildDataSourceFactory(false)

                    val dlcVideoSource: MediaSource
                    // Files on the SD card are read through EncryptedFileDataSourceFactory with
                    // the user's decryption cipher and all default extractors, while other
                    // downloads use the plain data source and only the MP4 extractor.
                    if (SettingsManager.DownloadLocation.SD_CARD.value == videoLicenseInfo.downloadLocation) {
                        val dataSource = EncryptedFileDataSourceFactory(UserProvider.dlcDecryptionCipher)
                        Timber.d("Download video path  %s", videoLicenseInfo.dlcFileUri)
                        dlcVideoSource = ProgressiveMediaSource.Factory(dataSource, DefaultExtractorsFactory())
                                .createMediaSource(MediaItem.fromUri(videoLicenseInfo.dlcFileUri!!))
                    } else {
                        dlcVideoSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory, Mp4Extractor.FACTORY)
                                .createMediaSource(MediaItem.fromUri(videoLicenseInfo.dlcFileUri!!))
                    }

                    videoSource = dlcVideoSource
                    videoLicenseInfo.captionsUrl?.let {
                        // Generate a caption source
                        val captionSource = SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                                .createMediaSource(MediaItem.Subtitle(Uri.parse(videoLicenseInfo.captionsUrl), MimeTypes.TEXT_VTT, "en", Format.NO_VALUE),
                                        video.seconds.toLong())
                        // The video and subtitle sources are played together as one merged source.
                        videoSource = MergingMediaSource(dlcVideoSource, captionSource)
                        captionsAvailable = true
                    }
                } else {
                    // Without a file URI no source is built, so the session, notification and
                    // playback steps below are skipped.
                    showErrorScreen(R.string.message_error)
                }
            }
        }
        // Runs only when a source was built, whether for a stream or for a downloaded file.
        videoSource?.run {
            // The package name serves as the session's tag.
            mediaSession = MediaSessionCompat(this@PlayerService, packageName)
            mediaSession?.apply {
                val mediaMetadataBuilder = MediaMetadataCompat.Builder()
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, BitmapFactory.decodeResource(resources, R.drawable.path_default))
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(resources, R.drawable.path_default))
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, video.description)

                // The author is the first trainer's name, or an empty string when the collection
                // or its trainers are missing.
                setMetadata(
                        mediaMetadataBuilder.putString(
                                MediaMetadataCompat.METADATA_KEY_AUTHOR,
                                collection?.trainers?.firstOrNull()?.name ?: ""
                        ).build()
                )
            }

            // Creates the notification channel and a manager that posts the playback notification
            // for the player set below.
            playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
                    this@PlayerService,
                    CHANNEL_ID_PLAYER_NOTIFICATION,
                    R.string.notification_channel_name,
                    PLAYER_NOTIFICATION_ID,
                    object : PlayerNotificationManager.MediaDescriptionAdapter {
                        override fun getCurrentContentTitle(player: Player): String {
                            return video.title
                        }

                        override fun createCurrentContentIntent(player: Player): PendingIntent? {
                            val intent = Intent(this@PlayerService, VideoActivity::class.java)
                            // Tapping the notification opens VideoActivity; request code 0 with
                            // FLAG_UPDATE_CURRENT reuses one pending intent for every video.
                            return PendingIntent.getActivity(this@PlayerService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        }

                        override fun getCurrentContentText(player: Player): String? {
                            return collection?.title
                        }

                        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
                            // The icon is returned at once, so the bitmap callback is never
                            // needed.
                            return backgroundImg
                        }
                    },
                    object : PlayerNotificationManager.NotificationListener {
                        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                            Timber.i("onNotificationCancelled")
                        }

                        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                            // Each posted notification moves the service to the foreground, so it
                            // keeps running while playback is shown.
                            startForeground(notificationId, notification)
                        }
                    }
            )

            playerNotificationManager?.setPlayer(exoPlayer)
            playerNotificationManager?.setMediaSessionToken(
                    mediaSession!!.sessionToken
            )
            playerNotificationManager?.setSmallIcon(R.drawable.ic_status_bar_logo)
            // Previous and next actions are hidden, and the zero fast-forward and rewind
            // increments below remove the seek steps from the notification.
            playerNotificationManager?.setUseNavigationActions(false)
            playerNotificationManager?.setFastForwardIncrementMs(0L)
            playerNotificationManager?.setRewindIncrementMs(0L)

            mediaSession?.isActive = true
            exoPlayer?.apply {
                // The source is prepared before any seek or speed change is applied.
                prepare(videoSource)
                videoLicenseManager?.let {
                    if (!it.isOldSpeedCalculation) {
                        this.playbackParameters = PlaybackParameters(currentSpeedFloat, 1f)
                        // position is in whole seconds, so it is scaled to milliseconds for
                        // seekTo. For example, 90 seeks to 90000 ms, and the speed goes only into
                        // playbackParameters.
                        this.seekTo((this@PlayerService.position * 1000L))
                    } else if (it.isOldSpeedCalculation) {
                        // With the old calculation the stored position already includes the speed
                        // and is divided back out: position 90 at speed 1.5 seeks to 90 × 1000 /
                        // 1.5 = 60000 ms, and no playbackParameters are set.
                        this.seekTo((this@PlayerService.position * 1000L / currentSpeedFloat).toLong())
                    }
                    // Playback starts on its own only when a license manager is present.
                    this.playWhenReady = true
                }
                // Heartbeats run while the video plays, as VideoCastService runs them for a cast video.
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        // The heartbeat starts whenever playback starts and stops on any pause,
                        // buffering or end.
                        if (isPlaying) videoLicenseManager?.startHeartBeat() else videoLicenseManager?.stopHeartbeat()
                    }
                })
            }

        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Timber.i("onTaskRemoved: called.")
        // Stopping the service when the task is swiped away leads to onDestroy, which releases the
        // license and the player.
        stopSelf()
    }

    /**
     * true passes the shared meter so streamed downloads update the bandwidth estimate; false
     * builds a factory without one.
     */
    private fun buildDataSourceFactory(useBandwidthMeter: Boolean): DataSource.Factory {
        return buildDataSourceFactory(if (useBandwidthMeter) bandwidthMeter else null)
    }

    private fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter?): DataSource.Factory {
        // Local and content URIs are read directly, and HTTP URIs go to the HTTP factory built
        // with the same meter.
        return DefaultDataSourceFactory(applicationContext, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter))
    }

    private fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter?): HttpDataSource.Factory {
        // HTTP requests carry the user agent defined by NuggetOkHttpClient.
        return DefaultHttpDataSourceFactory(NuggetOkHttpClient.userAgent, bandwidthMeter)
    }

    /**
     * Returns null and reports an error when the license has no URI or its type is -1; otherwise
     * it builds a source by type and sets trackSelector and loadControl for the stream player.
     */
    private fun getMediaSource(streamVideoLicenseInfo: StreamVideoLicenseInfo?): MediaSource? {
        streamVideoLicenseInfo?.uri?.let { uri ->
            if (streamVideoLicenseInfo.type != -1) {
                var videoSource: MediaSource? = null
                mediaDataSourceFactory = buildDataSourceFactory(true)

                if (streamVideoLicenseInfo.type == 0) {
                    // Upgrades need 3000 ms buffered and downgrades are allowed below 2000 ms;
                    // 25000 ms is kept after a discard, and only 0.75 of the estimated bandwidth
                    // is counted.
                    videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(MIN_DURATION_FOR_QUALITY_INCREASE_MS, MAX_DURATION_FOR_QUALITY_DECREASE_MS, 25000, 0.75f)
                    trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

                    // Buffers between 30 and 60 seconds, needing 2 seconds to start and 5 seconds
                    // after a stall, in segments of 2 × 1024 × 1024 bytes.
                    loadControl = DefaultLoadControl.Builder()
                            .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS, BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                            .setAllocator(DefaultAllocator(true, BUFFER_SEGMENT_SIZE))
                            .createDefaultLoadControl()

                    // Chunkless preparation lets the HLS source prepare from the playlist without
                    // first loading media segments.
                    videoSource = HlsMediaSource.Factory(mediaDataSourceFactory)
                            .setAllowChunklessPreparation(true).createMediaSource(uri)
                } else if (streamVideoLicenseInfo.type == 1) {
                    // Type 1 is a single MP4 stream with a default track selector and default
                    // buffer durations but the same large segments.
                    videoSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory, Mp4Extractor.FACTORY)
                            .createMediaSource(MediaItem.fromUri(uri))
                    trackSelector = DefaultTrackSelector()
                    loadControl = DefaultLoadControl.Builder()
                            .setAllocator(DefaultAllocator(true, BUFFER_SEGMENT_SIZE))
                            .createDefaultLoadControl()
                }
                streamVideoLicenseInfo.captionsUrl?.run {
                    // Generate a caption source
                    val captionSource = SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(MediaItem.Subtitle(Uri.parse(streamVideoLicenseInfo.captionsUrl), MimeTypes.TEXT_VTT, "en", Format.NO_VALUE),
                                    video.seconds.toLong())
                    // The !! throws if the type was neither 0 nor 1, since no video source exists
                    // then.
                    videoSource = MergingMediaSource(videoSource!!, captionSource)
                    captionsAvailable = true
                }
                return videoSource
            }
        }
        // A 403 response means no access; otherwise the message depends on whether the device is
        // online at this moment.
        if (streamVideoLicenseInfo?.responseCode == 403) {
            showErrorScreen(R.string.message_error_access)
        } else if (Utils.isConnected(applicationContext)) {
            showErrorScreen(R.string.message_error)
        } else {
            showErrorScreen(R.string.message_no_internet_connection)
        }
        return null
    }

    /**
     * Reads the player's position and stores it in whole seconds; with the old calculation the
     * seconds are multiplied by the speed, so 60500 ms at speed 1.5 gives 60 × 1.5 = 90. Without a
     * player the last stored value is returned.
     */
    override val currentPosition: Int get() {
        exoPlayer?.run {
            this@PlayerService.position = if (videoLicenseManager != null && videoLicenseManager?.isOldSpeedCalculation == true) {
                ((this.currentPosition / 1000).toInt() * currentSpeedFloat).toInt()
            } else {
                (this.currentPosition / 1000).toInt()
            }
        }
        return position
    }

    override fun showErrorScreen(messageId: Int) {
        // A take-over message pauses playback but keeps the player, so it can resume later.
        if (R.string.message_video_take_over == messageId) {
            exoPlayer?.playWhenReady = false
        }
        errorHasOccured.value = messageId
    }

    override fun initVideoPlayer(videoLicenseInfo: VideoLicenseInfo) {
        initExoPlayer(videoLicenseInfo)
        // Ready is signalled even when initExoPlayer built no player, so observers should also
        // check errorHasOccured.
        isPlayerReady.value = true
    }

    /**
     * Deliberately left empty; this listener callback does nothing here.
     */
    override fun resetVideoPlayer(videoLicenseInfo: VideoLicenseInfo?) {}

    private fun initExtensionRendersFactory() {
        // Extension renderers are preferred over the platform decoders when both can play a
        // format.
        renderersFactory = DefaultRenderersFactory(applicationContext, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
    }

    companion object {
        private const val CHANNEL_ID_PLAYER_NOTIFICATION = "channel_id_player_notification"
        /**
         * A fixed id, so the manager updates one notification rather than posting new ones.
         */
        private const val PLAYER_NOTIFICATION_ID: Int = 12345

        // Buffer sizes for streaming: min 30 sec, max 60 sec, 2 sec needed before playback starts.
        const val MIN_BUFFER_MS = 30000
        const val MAX_BUFFER_MS = 60000
        const val BUFFER_FOR_PLAYBACK_MS = 2000
        /**
         * 2 × 1024 × 1024 bytes per allocator segment.
         */
        const val BUFFER_SEGMENT_SIZE = 2097152


        // Thresholds for adaptive switching between video qualities.
        const val MIN_DURATION_FOR_QUALITY_INCREASE_MS = 3000
        /**
         * A drop to lower quality is allowed once less than this much media is buffered.
         */
        const val MAX_DURATION_FOR_QUALITY_DECREASE_MS = 2000


        // Media that must be buffered to resume playback after a rebuffer.
        const val BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000
    }

}
