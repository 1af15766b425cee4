package com.elnenex.ittraining.tablet.vlp.videocontainer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.vlp.exoplayer.CustomExoPlayerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import timber.log.Timber

/**
 * Plays the current video on this device. The player itself lives in PlayerService, which
 * VideoActivity starts and binds; this fragment asks the service to load the video and shows the
 * service's player in a CustomExoPlayerView.
 */
class ExoPlayerFragment : VideoPlayerFragment() {
    private var playerView: CustomExoPlayerView? = null
    private var errorTextView: TextView? = null
    private var service: PlayerService? = null

    /**
     * The service's player this fragment listens to. It is kept when only the view goes away, so a
     * recreated view attaches to the same player again.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * The video this fragment asked the service to load. The instance is retained, so after a
     * configuration change the running player is shown again instead of the video being reloaded.
     */
    private var loadedVideoId: String? = null

    /**
     * Set once the license has been handed back (for example when casting starts); nothing is
     * loaded or attached after that.
     */
    private var isLicenseReleased = false
    private var isQuizAvailable = false
    private var hasCompleted = false

    /**
     * Whether playback should run. A pause or seek that arrives while the service is still fetching
     * the license is applied once the player exists.
     */
    private var playRequested = true
    private var pendingSeekMs = NO_PENDING_SEEK
    private var errorDialogShown = false

    private val binderObserver = Observer<PlayerService.PlayerServiceBinder?> { binder ->
        if (binder != null) {
            onServiceBound(binder.service)
        }
    }

    private val playerReadyObserver = Observer<Boolean?> { ready ->
        // The service reports false while a new video's license is fetched; its previous player has
        // been released by then.
        if (ready == true) {
            attachPlayer()
        } else {
            detachPlayer()
        }
    }

    private val errorObserver = Observer<Int?> { messageId ->
        showError(messageId)
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            updateKeepScreenOn()
            if (state == Player.STATE_ENDED && !hasCompleted) {
                // Reported once per player, so the completion screen is not requested twice.
                hasCompleted = true
                listener?.onVideoComplete()
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Follows the controller, notification and audio-focus changes as well as our own.
            playRequested = playWhenReady
            updateKeepScreenOn()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            Timber.tag("crashlytics_tag").e(error, "Playback failed for video %s", loadedVideoId)
            showError(R.string.message_error)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_exo_player, container, false)
        Timber.i("Exo: onCreateView")
        errorTextView = view.findViewById(R.id.text_view_player_error)
        playerView = view.findViewById(R.id.custom_exo_player_view)
        playerView?.apply {
            setOnFullScreenButtonListener { toggleFullScreen() }
            setOnSpeedChangeListener {
                showSpeedChangeDialogFragment(service?.videoLicenseManager)
            }
            setIsFullScreen(listener?.isFullScreen ?: false)
            // The speed list is only known once the license has arrived.
            setSpeedButtonVisibility(View.GONE)
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a collection the base class has already told the user, and video and nrnId stay
        // unset, so nothing is loaded.
        if (activityViewModel.currentCollection == null) {
            return
        }
        playerView?.setTitle(title)
        // VideoActivity starts and binds PlayerService in onResume; its binder arrives here.
        activityViewModel.binderLiveData.observe(viewLifecycleOwner, binderObserver)
    }

    override fun onResume() {
        super.onResume()
        // The activity may have left or entered fullscreen on its own, for example on rotation.
        playerView?.setIsFullScreen(listener?.isFullScreen ?: false)
        startQuizTimer()
    }

    override fun onPause() {
        stopQuizTimer()
        super.onPause()
    }

    override fun onDestroyView() {
        // The player keeps running in the service; only this view lets go of it.
        player?.removeListener(playerListener)
        playerView?.destroyView()
        playerView = null
        errorTextView = null
        super.onDestroyView()
    }

    /**
     * In whole seconds of the video, as the quiz prompt positions are.
     */
    override val currentPosition: Int
        get() = service?.currentPosition ?: 0

    override val isPlaying: Boolean
        get() = player?.let {
            it.playWhenReady &&
                    (it.playbackState == Player.STATE_READY || it.playbackState == Player.STATE_BUFFERING)
        } ?: false

    override val isQuizPromptEnabled: Boolean
        get() = isQuizAvailable && playerView?.isQuizPromptEnabled() == true

    override fun pause() {
        playRequested = false
        player?.playWhenReady = false
    }

    override fun start() {
        playRequested = true
        player?.playWhenReady = true
    }

    /**
     * position is in milliseconds of the video.
     */
    override fun seekAndStart(position: Int) {
        // A download saved at another speed plays its frames at that speed, so video time is the
        // player's time multiplied by the speed.
        val playerPositionMs = if (isOldSpeedCalculation()) {
            (position / currentSpeed).toLong()
        } else {
            position.toLong()
        }
        playRequested = true
        val exoPlayer = player
        if (exoPlayer == null) {
            pendingSeekMs = playerPositionMs
            return
        }
        exoPlayer.seekTo(playerPositionMs)
        exoPlayer.playWhenReady = true
    }

    override fun changeSpeed(speedString: String) {
        val videoLicenseManager = service?.videoLicenseManager ?: return
        // The manager saves the new speed to the settings; false means nothing changed.
        if (!videoLicenseManager.changeSpeed(speedString)) {
            return
        }
        currentSpeed = videoLicenseManager.currentSpeed.floatValue
        if (!videoLicenseManager.isOldSpeedCalculation) {
            player?.playbackParameters = PlaybackParameters(currentSpeed, 1f)
        }
        playerView?.setPlayer(player, displaySpeed())
    }

    override fun toggleFullScreen() {
        val fullScreen = !(listener?.isFullScreen ?: false)
        playerView?.setIsFullScreen(fullScreen)
        listener?.onToggleFullscreen(fullScreen)
    }

    override fun quizAvailable(available: Boolean) {
        // May arrive before the view or the player exists; it is applied again when the player is
        // attached.
        isQuizAvailable = available
        applyQuizAvailability()
    }

    /**
     * Hands the license back with the current position and releases the player, for example when
     * playback moves to a Cast device.
     */
    override fun releaseVideoLicense() {
        isLicenseReleased = true
        stopQuizTimer()
        disableKeepScreenOn()
        player?.removeListener(playerListener)
        player = null
        playerView?.setPlayer(null, 1F)
        loadedVideoId = null
        service?.resetPlayer()
    }

    private fun onServiceBound(boundService: PlayerService) {
        if (isLicenseReleased) {
            return
        }
        val serviceChanged = service !== boundService
        if (serviceChanged) {
            service?.isPlayerReady?.removeObserver(playerReadyObserver)
            service?.errorHasOccured?.removeObserver(errorObserver)
            service = boundService
        }
        // The video is loaded before the observers are added, so they never see the previous
        // video's player or error. A new service instance has no player, so it loads again.
        if (serviceChanged || loadedVideoId != video.id) {
            loadedVideoId = video.id
            hasCompleted = false
            errorDialogShown = false
            Timber.i("Exo: loading video %s at %d", video.id, startPosition)
            boundService.loadVideo(video.id, nrnId, startPosition)
        }
        boundService.isPlayerReady.observe(viewLifecycleOwner, playerReadyObserver)
        boundService.errorHasOccured.observe(viewLifecycleOwner, errorObserver)
    }

    private fun attachPlayer() {
        if (isLicenseReleased || loadedVideoId == null) {
            return
        }
        val service = service ?: return
        // The service also reports ready after a failed license or a missing file; its player is
        // then absent or the released previous one, and the error observer shows the message.
        if (service.errorHasOccured.value != null) {
            return
        }
        val exoPlayer = service.exoPlayer ?: return

        if (player !== exoPlayer) {
            player?.removeListener(playerListener)
            player = exoPlayer
            hasCompleted = false
            // A pause or seek asked for while the license was loading.
            if (!playRequested) {
                exoPlayer.playWhenReady = false
            }
            if (pendingSeekMs != NO_PENDING_SEEK) {
                exoPlayer.seekTo(pendingSeekMs)
                exoPlayer.playWhenReady = true
                pendingSeekMs = NO_PENDING_SEEK
            }
        }
        exoPlayer.removeListener(playerListener)
        exoPlayer.addListener(playerListener)
        playRequested = exoPlayer.playWhenReady

        val speed = service.videoLicenseManager?.currentSpeed?.floatValue ?: 1F
        currentSpeed = if (speed > 0F) speed else 1F

        playerView?.apply {
            setPlayer(exoPlayer, displaySpeed())
            setTitle(title)
            setUseCaptions(service.captionsAvailable)
            setSpeedButtonVisibility(if (canChangeSpeed()) View.VISIBLE else View.GONE)
            setIsFullScreen(listener?.isFullScreen ?: false)
        }
        applyQuizAvailability()
        updateKeepScreenOn()
    }

    private fun detachPlayer() {
        player?.removeListener(playerListener)
        player = null
        playerView?.setPlayer(null, 1F)
        disableKeepScreenOn()
    }

    private fun applyQuizAvailability() {
        // The blips need the video's length, which is set by the time a player is attached.
        if (player == null) {
            return
        }
        playerView?.setUseQuiz(
            isQuizAvailable,
            videoPlayerViewModel.quizBlipPositions,
            video.seconds
        )
    }

    private fun showError(messageId: Int?) {
        val errorText = errorTextView ?: return
        if (messageId == null) {
            errorText.visibility = View.GONE
            return
        }
        errorText.text = getString(messageId)
        errorText.visibility = View.VISIBLE

        // Access problems also get the dialog whose Upgrade button VideoPlayerFragment handles
        // under REQUEST_ACCESS_ERROR.
        if (!errorDialogShown &&
            (messageId == R.string.message_error_access || messageId == R.string.message_error_no_subscription)
        ) {
            val fragmentManager = parentFragmentManager
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(DIALOG_ACCESS_ERROR) != null) {
                return
            }
            errorDialogShown = true
            val title = if (messageId == R.string.message_error_no_subscription) {
                getString(R.string.dialog_title_subscription_expired)
            } else {
                getString(R.string.dialog_title_oops)
            }
            val dialog = MessageDialogFragment.newInstance(
                title,
                getString(messageId),
                getString(R.string.action_upgrade),
                getString(android.R.string.ok)
            )
            dialog.setTargetFragment(this, REQUEST_ACCESS_ERROR)
            dialog.show(fragmentManager, DIALOG_ACCESS_ERROR)
        }
    }

    private fun updateKeepScreenOn() {
        if (isPlaying) {
            enableKeepScreenOn()
        } else {
            disableKeepScreenOn()
        }
    }

    private fun startQuizTimer() {
        quizPromptHandler?.let {
            handler.removeCallbacks(it)
            handler.post(it)
        }
    }

    private fun stopQuizTimer() {
        quizPromptHandler?.let { handler.removeCallbacks(it) }
    }

    private fun isOldSpeedCalculation(): Boolean {
        return service?.videoLicenseManager?.isOldSpeedCalculation == true
    }

    /**
     * A download saved at another speed already plays at that speed, so the controller scales its
     * times by it. Otherwise the speed is applied through the playback parameters and times are
     * shown unscaled.
     */
    private fun displaySpeed(): Float {
        return if (isOldSpeedCalculation()) currentSpeed else 1F
    }

    /**
     * The speed of a download saved at another speed is fixed in the file, so it is not offered.
     */
    private fun canChangeSpeed(): Boolean {
        val videoLicenseManager = service?.videoLicenseManager ?: return false
        return videoLicenseManager.speedArray != null && !videoLicenseManager.isOldSpeedCalculation
    }

    companion object {
        private const val DIALOG_ACCESS_ERROR = "access_error"
        private const val NO_PENDING_SEEK = -1L

        @JvmStatic
        fun newInstance(): ExoPlayerFragment {
            return ExoPlayerFragment()
        }
    }
}
