/*
 * Runs video playback on a Cast device from a fragment, using VideoCastService for position,
 * seeking and speed, and the session's RemoteMediaClient for play state. Once the activity exists,
 * the fragment starts the service with the video, playlist and start position. It then takes the
 * current Cast session and registers a status callback, showing a casting snackbar if the receiver
 * is idle. Each resume binds to the service; the connection installs a progress listener whose
 * interval follows the playback speed, and that listener fires quiz prompts from the view model's
 * map. Pause unbinds and removes the listener, and view destruction unregisters the callback.
 */
package com.elnenex.ittraining.tablet.vlp.cast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.videocontainer.VideoPlayerFragment
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber

class CastPlayerFragment : VideoPlayerFragment() {
    private var castContext: CastContext? = null
    private var castSession: CastSession? = null
    private var service: VideoCastService? = null
    /**
     * Last progress update converted to seconds, used as the lookup key into the prompt map.
     */
    private var position = 0
    /**
     * Stays false until quizAvailable reads the user setting; the progress listener fires no
     * prompts while it is false.
     */
    override var isQuizPromptEnabled = false
    /**
     * Kept so the status callback and onDestroyView can dismiss the casting message.
     */
    private var snackbar: Snackbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.fragment_cast_player, container, false)
        Timber.i("Cast: onCreateView")
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Explicit intent limited to this app's package, carrying the video, playlist and start
        // position for the service's initialize action.
        val serviceIntent = Intent(activity, VideoCastService::class.java)
        serviceIntent.setPackage(activity?.packageName)
        serviceIntent.putExtra("com.elnenex.ittraining.tablet.video_id", video.id)
        serviceIntent.putExtra("com.elnenex.ittraining.tablet.playlist_id", playlistId)
        serviceIntent.putExtra("com.elnenex.ittraining.tablet.start_position", startPosition)
        serviceIntent.action = "com.elnenex.ittraining.tablet.action.initialize_video"
        activity?.startService(serviceIntent)
        // The session must be read before setUpRemoteMediaListener, which returns early when there
        // is no session.
        castContext = context?.let { Utils.getCastContext(it) }
        castSession = castContext?.sessionManager?.currentCastSession
        setUpRemoteMediaListener()
    }

    override fun onResume() {
        super.onResume()
        // Binding happens on every resume, and onServiceConnected adds the progress listener each
        // time; onPause removes it, so only one registration stays active.
        val intent = Intent(activity, VideoCastService::class.java)
        activity?.bindService(
            intent,
            mCastPlayerConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onPause() {
        super.onPause()
        // The client is taken from the session directly, so the listener is removed whether or not
        // the service ever connected.
        val mediaClient = castSession?.remoteMediaClient
        activity?.unbindService(mCastPlayerConnection)
        mediaClient?.removeProgressListener(
            remoteProgressListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the callback registration made in setUpRemoteMediaListener.
        val mediaClient = if (castSession != null) castSession!!
            .remoteMediaClient else null
        mediaClient?.unregisterCallback(mediaStatusCallback)
        snackbar?.dismiss()
    }

    override val currentPosition: Int
        get() = if (service != null) service?.currentPosition ?: 0 else 0

    override val isPlaying: Boolean
        get() = castSession?.remoteMediaClient?.isPlaying ?: false

    /**
     * Re-reads the prompt setting and, when bound, passes the current prompt map to the service;
     * with no context nothing changes.
     */
    override fun quizAvailable(available: Boolean) {
        if (context != null) {
            isQuizPromptEnabled = NuggetManager
                .getInstance(context!!).settingsManager.isQuizPromptEnabled
            if (service != null) service?.promptMap = videoPlayerViewModel.map
        }
    }

    override fun releaseVideoLicense() {
    }

    override fun toggleFullScreen() {
    }

    /**
     * togglePlayback flips state, so it is called only when the client is playing; calling pause
     * on a paused client does nothing.
     */
    override fun pause() {
        val mediaClient = castSession?.remoteMediaClient
        if (mediaClient != null && mediaClient.isPlaying) {
            mediaClient.togglePlayback()
        }
    }

    /**
     * Mirror of pause: toggles only when not already playing.
     */
    override fun start() {
        val mediaClient = castSession?.remoteMediaClient
        if (mediaClient != null && !mediaClient.isPlaying) {
            mediaClient.togglePlayback()
        }
    }

    override fun seekAndStart(position: Int) {
        // Seeking goes through the service; before binding the call is ignored.
        if (service != null) {
            service?.seek(position)
        }
    }

    override fun changeSpeed(speedString: String) {
    }

    private val remoteProgressListener: RemoteMediaClient.ProgressListener =
        object : RemoteMediaClient.ProgressListener {
            override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
                // Scale progress by the playback speed and convert it to seconds
                position = (progressMs * currentSpeed).toInt()
                // Integer division truncates; for example, 30000 ms at speed 1.5 gives 45000, then
                // 45 seconds.
                position /= 1000
                if (isQuizPromptEnabled && isPlaying) {
                    Timber.d("prompt blips position counting %d", position)
                    val promptMap =
                        videoPlayerViewModel.map
                    val eventListener =
                        listener
                    // Keys are whole seconds as Long, so a prompt fires only when an update lands
                    // on that exact second.
                    if (promptMap.containsKey(position.toLong())) {
                        val prompt = promptMap[position.toLong()]
                        if (prompt != null && eventListener != null) {
                            eventListener.onQuizPrompt(
                                prompt,
                                videoPlayerViewModel.totalQuestions
                            )
                        }
                    }
                }
            }
        }

    private val mediaStatusCallback: RemoteMediaClient.Callback =
        object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                Timber.i("Cast: onStatusUpdated")
                val remoteMediaClient =
                    if (castSession != null) castSession!!.remoteMediaClient else null
                if (remoteMediaClient != null) {
                    // Any active remote state means casting has begun, so the casting message is
                    // no longer needed.
                    if (snackbar != null && (remoteMediaClient.isBuffering ||
                                remoteMediaClient.isPaused || remoteMediaClient.isPlaying)
                    ) snackbar?.dismiss()
                    // Speed is only re-checked during buffering; when it has changed, the listener
                    // is removed and re-added so a single registration runs at the new interval.
                    if (remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                        if (service != null) {
                            val speed: Float = service!!.currentSpeedFloat
                            if (currentSpeed != speed) {
                                currentSpeed = speed
                                Timber.d("Prompt current speed %s", currentSpeed)
                                remoteMediaClient.removeProgressListener(
                                    remoteProgressListener
                                )
                                // The interval shrinks as speed grows; at speed 2.0 it is 500 ms
                                // of wall time, which is about one second of media.
                                remoteMediaClient.addProgressListener(
                                    remoteProgressListener,
                                    (1000 / currentSpeed).toLong()
                                )
                            }
                        }
                    }
                }
            }
        }

    private val mCastPlayerConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            Timber.i("Cast: onStatusUpdated")
            // The binder is cast to VideoCastService.CastServiceBinder; the service's speed is
            // then copied so the listener interval and the position scaling match it.
            service = (binder as VideoCastService.CastServiceBinder).service
            currentSpeed = service!!.currentSpeedFloat
            val remoteMediaClient = if (castSession != null) castSession!!.remoteMediaClient else null
            if (remoteMediaClient != null) {
                Timber.d("Prompt current speed %s", currentSpeed)
                // For example, at speed 1.5 the interval is 1000 / 1.5 = 666.67, truncated to 666
                // ms.
                remoteMediaClient.addProgressListener(
                    remoteProgressListener,
                    (1000 / currentSpeed).toLong()
                )
            }
            // Hands the prompt map to the service on every connection, alongside the push made
            // from quizAvailable.
            service?.promptMap =
                videoPlayerViewModel.map
        }

        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    private fun showSnackbar() {
        // The device's friendly name fills the format_casting string; if there is no session, null
        // is passed to the format.
        val message = String.format(
            getString(R.string.format_casting),
            castSession?.castDevice?.friendlyName
        )
        activity?.let {
            // Anchored to the activity's playerContainer view, so the message appears only when an
            // activity is attached.
            snackbar = Snackbar.make(
                it.findViewById(R.id.playerContainer),
                message,
                Snackbar.LENGTH_LONG
            )
            snackbar?.show()
        }
    }

    /**
     * With no session it does nothing. With no media client it shows the message without
     * registering the callback. With a client it shows the message only if the player state is
     * idle or unknown, then registers the callback.
     */
    private fun setUpRemoteMediaListener() {
        Timber.i("Cast: setUpRemoteMediaListener")
        if (castSession == null) {
            return
        }
        val remoteMediaClient = castSession!!.remoteMediaClient
        if (remoteMediaClient != null) {
            val playerState = remoteMediaClient.playerState
            if (playerState == MediaStatus.PLAYER_STATE_IDLE ||
                playerState == MediaStatus.PLAYER_STATE_UNKNOWN
            ) {
                showSnackbar()
            }
            remoteMediaClient.registerCallback(mediaStatusCallback)
        } else {
            showSnackbar()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(startPosition: Int): CastPlayerFragment {
            val arguments = Bundle()
            arguments.putInt("com.elnenex.ittraining.tablet.start_position", startPosition)
            val castPlayerFragment = CastPlayerFragment()
            castPlayerFragment.arguments = arguments
            return castPlayerFragment
        }
    }
}
