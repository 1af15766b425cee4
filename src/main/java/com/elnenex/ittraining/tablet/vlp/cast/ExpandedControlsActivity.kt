/*
 * Shows full-screen remote playback controls for the current Cast session and sends user input
 * either to the bound VideoCastService or straight to the Cast RemoteMediaClient. onCreate wires
 * the buttons and builds the listeners. onStart binds the service, registers the session and media
 * callbacks, and listens for a local broadcast, and onStop undoes each of these. Remote progress
 * and status callbacks update the seek bar, time labels and play/pause icon, scaling times by the
 * playback speed held by the service. The activity finishes when the session is suspended, ends or
 * fails, when a new video is cast, or when the user navigates up.
 */
package com.elnenex.ittraining.tablet.vlp.cast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.transition.Slide
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.VideoLicenseManager
import com.elnenex.ittraining.tablet.fragment.SelectionDialogFragment
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.quiz.QuizPromptFragment
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

import timber.log.Timber

class ExpandedControlsActivity : AppCompatActivity(), SelectionDialogFragment.SelectionDialogListener,
        QuizPromptFragment.EventListener {
    /**
     * Set only from the service binder in onServiceConnected, so it stays null until binding
     * completes; every control that needs it checks for null first.
     */
    private var mService: VideoCastService? = null
    /**
     * Holds bindService's return value so onStop unbinds only after a bind call that reported
     * success.
     */
    private var isServiceBound = false
    private lateinit var localBroadCastManager: LocalBroadcastManager
    private lateinit var castContext: CastContext
    private lateinit var sessionManager: SessionManagerListener<CastSession>
    private lateinit var remoteMediaCallback: RemoteMediaClient.Callback
    lateinit var remoteProgressListener: RemoteMediaClient.ProgressListener

    /**
     * Read once in onCreate and never reassigned; every later remote-client lookup goes through
     * this captured session.
     */
    var castSession: CastSession? = null
    /**
     * Speed multiplier that scales remote times into the positions shown. It starts at 1 and is
     * refreshed from the service when it connects and on each buffering status.
     */
    private var currentSpeedFloat = 1f

    /**
     * Expected in seconds, since the progress listener stores adjusted milliseconds divided by
     * 1000. The seek bar handler multiplies it by a 0..1000 progress, which gives milliseconds:
     * 500 of a 600 s video seeks to 300000.
     */
    private var duration = 0

    /**
     * These lazy lookups resolve on first use, which must come after setContentView in onCreate.
     */
    private val statusText by lazy { findViewById<TextView>(R.id.statusText) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val startText by lazy { findViewById<TextView>(R.id.startText) }
    private val seekBar by lazy { findViewById<SeekBar>(R.id.seekBar) }
    private val endText by lazy { findViewById<TextView>(R.id.endText) }
    private val buttonCaption by lazy { findViewById<ImageButton>(R.id.buttonCaption) }
    private val buttonRewind by lazy { findViewById<ImageButton>(R.id.buttonRewind) }
    private val buttonPlayPause by lazy { findViewById<ImageButton>(R.id.buttonPlayPause) }
    private val buttonForward by lazy { findViewById<ImageButton>(R.id.buttonForward) }
    private val buttonSpeed by lazy { findViewById<ImageButton>(R.id.buttonSpeed) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so the transitions are
        // configured ahead of super.onCreate and setContentView; the screen slides in over 1000 ms
        // and slides out toward the top.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            val slide = Slide()
            slide.setDuration(1000)
            window.enterTransition = slide
            val slideOut = Slide(Gravity.TOP)
            window.exitTransition = slideOut
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expanded_controller)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_down_black_24dp)
        castContext = CastContext.getSharedInstance(this)
        // Must run before onStart and onStop, which use the lateinit sessionManager,
        // remoteMediaCallback and remoteProgressListener built here.
        setupCastListener()
        castSession = castContext.sessionManager?.currentCastSession
        // With no current session the device name argument is null.
        val status = String.format(getString(R.string.format_casting), castSession?.castDevice?.friendlyName)
        statusText.text = status
        buttonSpeed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_speed))
        // Does nothing until the service is bound; the chosen speed returns through onResult.
        buttonSpeed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mService != null) {
                    showSpeedChangeDialogFragment(mService?.videoLicenseManager)
                }
            }
        })

        buttonCaption.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cc_on))
        buttonCaption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mService != null) {
                    // Flips the service's caption flag, updates the overlay and icon, then saves
                    // the new value in the NuggetManager settings manager.
                    mService?.areCaptionsEnabled = !(mService?.areCaptionsEnabled!!)
                    val captionsAreOn = mService?.areCaptionsEnabled!!
                    toggleCaptions(captionsAreOn, view as ImageButton)
                    NuggetManager.getInstance(this@ExpandedControlsActivity).settingsManager
                            .setCaptionsEnabled(mService?.areCaptionsEnabled!!)
                }
            }
        })
        // The bar runs from 0 to PROGRESS_BAR_MAX. Only user drags seek, because setProgress calls
        // from the progress listener arrive with fromUser false and so cannot seek in a loop.
        seekBar.setMax(PROGRESS_BAR_MAX)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val newPosition = progress * duration
                    if (mService != null) {
                        mService?.seek(newPosition)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Playback is toggled on the remote client directly; the icon changes later, when
        // onStatusUpdated reports the new player state.
        buttonPlayPause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val remoteMediaClient = castSession?.remoteMediaClient
                remoteMediaClient?.togglePlayback()
            }
        })
        buttonRewind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mService != null) {
                    mService?.seek10Backward()
                }
            }
        })
        buttonForward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mService != null) {
                    mService?.seek10Forward()
                }
            }
        })

        // Used by onStart and onStop to register and unregister broadcastListener.
        localBroadCastManager = LocalBroadcastManager.getInstance(this)

    }

    /**
     * Sets overlay visibility through the service when it is bound, but swaps the icon either way:
     * ic_cc when off, ic_cc_on when on.
     */
    private fun toggleCaptions(captionsAreOn: Boolean, toggleButton: ImageButton) {
        if (!captionsAreOn) {
            if (mService != null) {
                mService?.captionsVisibility(View.GONE)
            }
            toggleButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cc))
        } else {
            if (mService != null) {
                mService?.captionsVisibility(View.VISIBLE)
            }
            toggleButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cc_on))
        }
    }

    override fun onStart() {
        super.onStart()
        // Binding uses only BIND_ADJUST_WITH_ACTIVITY, without BIND_AUTO_CREATE, so this call does
        // not create the service and onServiceConnected comes only while it runs.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.elnenex.ittraining.tablet.action.next_video_cast")
        localBroadCastManager.registerReceiver(broadcastListener, intentFilter)
        isServiceBound = bindService(Intent(this, VideoCastService::class.java), mCastPlayerConnection, Context.BIND_ADJUST_WITH_ACTIVITY)

        castContext.sessionManager?.addSessionManagerListener(sessionManager, CastSession::class.java)

        // Sets the initial play/pause icon from the remote client; onStatusUpdated keeps it
        // current after that.
        val remoteMediaClient = castSession?.remoteMediaClient
        remoteMediaClient?.registerCallback(remoteMediaCallback)
        remoteMediaClient?.let {
            if (it.isPlaying) {
                buttonPlayPause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause))
            } else {
                buttonPlayPause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_video, menu)
        // Attaches the Cast route button to the media_route_menu_item entry of the inflated menu.
        Utils.setUpCastButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onStop() {
        super.onStop()
        // Removes the listeners registered in onStart; the progress listener removed here is the
        // one added in onServiceConnected.
        castContext.sessionManager?.removeSessionManagerListener(sessionManager, CastSession::class.java)
        val remoteMediaClient = castSession?.remoteMediaClient
        remoteMediaClient?.unregisterCallback(remoteMediaCallback)
        remoteMediaClient?.removeProgressListener(remoteProgressListener)
        // onApplicationDisConnected may already have unbound while the binding is still recorded,
        // so this unbind can throw. The catch absorbs that and clears mService.
        if (isServiceBound) {
            // Cleared before unbinding so that a second pass cannot unbind again.
            isServiceBound = false
            try {
                unbindService(mCastPlayerConnection)
            } catch (e: Exception) {
                mService = null
            }
        }
        localBroadCastManager.unregisterReceiver(broadcastListener)
    }

    /**
     * Receives the SelectionDialogFragment result; a null selected speed string is passed on to
     * the service as it is.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_VIDEO_SPEED && resultCode == RESULT_OK) {
            val selectedSpeed = data?.getStringExtra("com.elnenex.ittraining.tablet.item")
            if (mService != null) {
                mService?.changeSpeed(selectedSpeed)
            }
        }
    }

    /**
     * Lists the manager's speed titles with the current one preselected and shows nothing when the
     * manager or its array is null. It returns false in every case, and the click handler ignores
     * the value.
     */
    private fun showSpeedChangeDialogFragment(manager: VideoLicenseManager?): Boolean {
        if (manager != null) {
            val titles = manager.speedArray
            titles?.let {
                val selectedTitleIndex = manager.getSelectedSpeedIndex(it)
                val fm = supportFragmentManager
                SelectionDialogFragment.newInstance(getString(R.string.text_video_speed),
                        arrayOf(*it), selectedTitleIndex).show(fm, DIALOG_VIDEO_SPEED)
            }
        }
        return false
    }

    private fun setupCastListener() {
        // Suspension, end, resume failure and start failure all tear down through
        // onApplicationDisConnected; the remaining session events are ignored.
        sessionManager = object : SessionManagerListener<CastSession> {

            override fun onSessionSuspended(session: CastSession, reason: Int) {
                onApplicationDisConnected()
            }

            override fun onSessionEnded(session: CastSession, error: Int) {
                onApplicationDisConnected()
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                onApplicationDisConnected()
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {}

            override fun onSessionStartFailed(session: CastSession, error: Int) {
                Timber.e("onSessionStartFailed %s", error)
                onApplicationDisConnected()
            }

            override fun onSessionStarting(session: CastSession) {}

            override fun onSessionResuming(session: CastSession, sessionId: String) {}

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {}

            override fun onSessionEnding(session: CastSession) {}


            // Unbinds only if the service is connected, stops the service in any case and closes
            // the screen. isServiceBound is left true here.
            private fun onApplicationDisConnected() {
                //If anything happens while casting disconnect Service
                if (mService != null) {
                    unbindService(mCastPlayerConnection)
                }
                val intent = Intent(this@ExpandedControlsActivity, VideoCastService::class.java)
                Timber.d("Stoping Service ")
                stopService(intent)
                finish()
            }
        }

        // Scales both times by the speed. At 1.5x, durationMs 600000 becomes 900000 and progressMs
        // 300000 becomes 450000, so the bar is set to 1000*450000/900000 = 500, the labels read
        // "07:30" and "15:00", and duration becomes 900. A zero durationMs makes the float
        // division NaN or infinite, and toInt turns that into 0 or Int.MAX_VALUE, which the seek
        // bar clamps.
        remoteProgressListener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
            val adjustedDuration = (durationMs * currentSpeedFloat).toInt()
            val adjustedProgress = progressMs * currentSpeedFloat
            val progressPercent = (PROGRESS_BAR_MAX * adjustedProgress / adjustedDuration).toInt()
            seekBar.setProgress(progressPercent)

            startText.text = stringForTime(adjustedProgress.toInt())
            endText.text = stringForTime(adjustedDuration)
            duration = adjustedDuration / 1000

        }


        // Each status update hides the spinner first; only buffering shows it again and also
        // reloads the speed from the service so that later progress is scaled correctly. The idle
        // branch reads idleReason and discards it.
        remoteMediaCallback = object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                val client = castSession?.remoteMediaClient
                client?.let {
                    val mediaStatus = it.playerState
                    progressBar.visibility = View.GONE
                    when (mediaStatus) {
                        MediaStatus.PLAYER_STATE_PLAYING -> buttonPlayPause
                                .setImageDrawable(ContextCompat.getDrawable(this@ExpandedControlsActivity, R.drawable.button_pause))
                        MediaStatus.PLAYER_STATE_PAUSED -> buttonPlayPause
                                .setImageDrawable(ContextCompat.getDrawable(this@ExpandedControlsActivity, R.drawable.button_play))
                        MediaStatus.PLAYER_STATE_BUFFERING -> {
                            if (mService != null) {
                                currentSpeedFloat = mService?.currentSpeedFloat!!
                            }
                            progressBar.visibility = View.VISIBLE
                        }
                        MediaStatus.PLAYER_STATE_IDLE -> it.idleReason
                    }
                }
            }
        }
    }

    /**
     * On connection the service's title, speed, duration and caption state are copied into the UI.
     * Progress is then requested every 1000/speed ms, so 2x speed gives updates every 500 ms.
     */
    private val mCastPlayerConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as VideoCastService.CastServiceBinder
            mService = binder.service
            supportActionBar?.title = mService?.title
            currentSpeedFloat = mService?.currentSpeedFloat!!
            duration = mService?.videoDuration!!
            Timber.d("prompt Duration --  %d", duration)
            if (!mService?.areCaptionsEnabled!!) {
                buttonCaption?.setImageDrawable(ContextCompat.getDrawable(this@ExpandedControlsActivity, R.drawable.ic_cc))
            } else {
                buttonCaption?.setImageDrawable(ContextCompat.getDrawable(this@ExpandedControlsActivity, R.drawable.ic_cc_on))
            }
            val remoteMediaClient = castSession?.remoteMediaClient
            remoteMediaClient?.addProgressListener(remoteProgressListener, (1000 / currentSpeedFloat).toLong())
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Called when the service connection is lost unexpectedly, not after unbindService.
            mService = null
        }
    }

    /**
     * Search opens the search screen, and the up arrow closes this screen like a dismiss.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                startSearchActivity()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any non-null intent carrying the registered next_video_cast action closes this screen.
     */
    private val broadcastListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                Timber.d("New Video Casted")
                finish()
            }
        }
    }


    private fun stringForTime(millis: Int): String {
        // Adding 500 rounds to the nearest second (65499 ms gives "01:05", 65500 ms gives
        // "01:06"). Hours show once there are any, so 3725000 ms shows "1:02:05".
        val totalSeconds = (millis + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }


    /**
     * Stores the chosen question index on the service before leaving, then navigates up and also
     * triggers back.
     */
    override fun onQuizAnswerClick(questionIndex: Int) {
        if (mService != null) {
            mService?.setShowQuizPromptId(questionIndex)
        }
        NavUtils.navigateUpFromSameTask(this)
        onBackPressed()
    }

    /**
     * Removes any prompt fragment with a fade and commits even if state is already saved, then
     * shows the action bar without animation.
     */
    override fun onQuizPromptDismiss() {
        val fragmentQuiz = supportFragmentManager.findFragmentById(R.id.promptContainer)
        if (fragmentQuiz != null) {
            supportFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(fragmentQuiz)
                    .commitAllowingStateLoss()
        }
        supportActionBar?.setShowHideAnimationEnabled(false)
        supportActionBar?.show()
    }

    /**
     * DIALOG_VIDEO_SPEED tags the speed dialog, REQUEST_VIDEO_SPEED is matched in onResult, and
     * PROGRESS_BAR_MAX sets the seek bar scale used in both seeking and progress.
     */
    companion object {
        const val DIALOG_VIDEO_SPEED = "video_speed"
        private const val REQUEST_VIDEO_SPEED = 0
        const val PROGRESS_BAR_MAX = 1000
    }


}
