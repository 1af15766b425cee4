/*
 * Drives an overlay of playback controls for an ExoPlayer: a seek bar, position and duration
 * labels, and play/pause, rewind and fast-forward buttons. Player events reach the inner
 * ComponentListener, which refreshes the controls. User input from the seek bar, buttons and media
 * keys goes back to the player through seekTo and playWhenReady. The refresh methods do nothing
 * while the view is hidden or detached, so show() and onAttachedToWindow() call updateAll() to
 * catch up. Progress refreshes on a self-rescheduling runnable, and the view fades out after a
 * timeout whose deadline survives detach and reattach.
 */
package com.elnenex.ittraining.tablet.vlp.exoplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import com.elnenex.ittraining.tablet.R
import com.google.android.exoplayer2.C.TIME_UNSET
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

import java.util.Formatter
import java.util.Locale

/**
 * A View for controlling [ExoPlayer].
 */
class CustomMediaControlView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Listener to be notified about changes of the visibility of the UI control.
     */
    interface VisibilityListener {
        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility. Either [View.VISIBLE] or [View.GONE].
         */
        fun onVisibilityChange(visibility: Int)
    }

    /**
     * One object receives player events, seek bar changes and rewind/fast-forward clicks; it is
     * created in init and moved between players by setPlayer().
     */
    private val componentListener: ComponentListener
    private val playDescription: CharSequence
    private val pauseDescription: CharSequence
    private val fullscreenOpenDescription: CharSequence
    private val fullscreenCloseDescription: CharSequence
    /**
     * Scratch window reused by updateNavigation, previous and next; its contents only mean
     * something right after a getWindow call.
     */
    private val currentWindow = Timeline.Window()
    /**
     * Backing buffer for formatter; stringForTime clears it before each format because the
     * Formatter appends to it.
     */
    private val formatBuilder: StringBuilder
    private val formatter: Formatter
    private val showTimeoutMs: Int
    /**
     * Seek steps in player time, recomputed by setPlayer as the default step divided by the speed:
     * at speed 2.0 a 10,000 ms step becomes 5,000 ms.
     */
    private var rewindMs: Int
    private var fastForwardMs: Int
    private var player: ExoPlayer? = null
    private var visibilityListener: VisibilityListener? = null
    private var attachedToWindow = false
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateProgress leaves
     * the thumb and position label to the user's drag.
     */
    private var isDragging = false
    /**
     * Uptime deadline for auto-hide, or TIME_UNSET when none is pending; kept so
     * onAttachedToWindow can repost the remaining delay after detaching removed the callback.
     */
    private var hideAtMs: Long = 0
    private var seekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * Multiplier applied to displayed times and divided into the seek steps; it stays 1.0 until
     * setPlayer is called.
     */
    private var currentSpeed = 1.0f
    private var seekBar: CustomSeekBar? = null
    private var pauseButton: ImageButton? = null
    private var fastForwardButton: View? = null
    private var rewindButton: View? = null
    private var durationView: TextView? = null
    private var positionView: TextView? = null


    /**
     * Posted by updateProgress, so it reposts itself for as long as the player is neither idle nor
     * ended.
     */
    private val updateProgressAction = Runnable { updateProgress() }

    private val hideAction = Runnable { hide() }

    val isVisible: Boolean
        get() = visibility == VISIBLE

    /**
     * The speed and seek steps are updated even when the same player is passed again, because that
     * happens before the early return; only a different player swaps the listener and triggers a
     * full refresh.
     */
    fun setPlayer(player: ExoPlayer?, currentSpeed: Float) {
        this.currentSpeed = currentSpeed
        rewindMs = (DEFAULT_REWIND_MS / currentSpeed).toInt()
        fastForwardMs = (DEFAULT_FAST_FORWARD_MS / currentSpeed).toInt()
        if (this.player === player) {
            return
        }
        // Detaches from the old player first, so its events stop refreshing this view.
        this.player?.removeListener(componentListener)
        this.player = player
        this.player?.addListener(componentListener)
        updateAll()
    }

    fun setSeekBarChangeListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener
    }

    fun setVisibilityListener(listener: VisibilityListener) {
        this.visibilityListener = listener
    }

    /**
     * Fades in only if the view is hidden or part way through a fade; visibility becomes VISIBLE
     * and the controls refresh once the animation ends. The hide timer restarts on every call,
     * even when the view is already fully shown.
     */
    fun show() {
        if (!isVisible || alpha < 1f) {
            animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            visibility = View.VISIBLE
                            visibilityListener?.onVisibilityChange(visibility)
                            updateAll()
                            requestPlayPauseFocus()
                        }
                    })
        }
        hideAfterTimeout()
    }

    /**
     * Fades out. Only at the end of the animation does it mark the view GONE, stop progress ticks
     * and clear the hide deadline.
     */
    fun hide() {
        if (isVisible) {
            animate()
                    .alpha(0f)
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // A fade-in started by show() cancels this fade-out part way.
                            if (alpha != 0f) return
                            visibility = View.GONE
                            visibilityListener?.onVisibilityChange(visibility)
                            removeCallbacks(updateProgressAction)
                            removeCallbacks(hideAction)
                            hideAtMs = TIME_UNSET
                        }
                    })
        }
    }

    /**
     * Replaces any pending hide. With the 3,000 ms timeout at uptime 50,000, hideAtMs becomes
     * 53,000. When detached, only the deadline is stored, and onAttachedToWindow posts the hide
     * later.
     */
    private fun hideAfterTimeout() {
        removeCallbacks(hideAction)
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs
            if (attachedToWindow) {
                postDelayed(hideAction, showTimeoutMs.toLong())
            }
        } else {
            hideAtMs = TIME_UNSET
        }
    }

    private fun updateAll() {
        updatePlayPauseButton()
        updateNavigation()
        updateProgress()
    }

    private fun updatePlayPauseButton() {
        if (!isVisible || !attachedToWindow) {
            return
        }
        // With no player this counts as not playing, so the play icon shows.
        val playing = player?.playWhenReady ?: false
        if (playing) {
            pauseButton?.setImageResource(R.drawable.button_pause)
            pauseButton?.contentDescription = pauseDescription
        } else {
            pauseButton?.setImageResource(R.drawable.button_play)
            pauseButton?.contentDescription = playDescription
        }
    }

    private fun updateNavigation() {
        if (!isVisible || !attachedToWindow) {
            return
        }
        // When the timeline is missing or empty, currentWindow may hold stale data.
        // haveNonEmptyTimeline stays false, so the && chains below never read it.
        val timeline = player?.currentTimeline
        var haveNonEmptyTimeline = false
        if (timeline != null && !timeline.isEmpty) {
            haveNonEmptyTimeline = true
            val windowIndex = player!!.currentWindowIndex
            timeline.getWindow(windowIndex, currentWindow)
        }
        setButtonEnabled(
                fastForwardMs > 0 && haveNonEmptyTimeline && currentWindow.isSeekable,
                fastForwardButton
        )
        setButtonEnabled(
                rewindMs > 0 && haveNonEmptyTimeline && currentWindow.isSeekable,
                rewindButton
        )
        seekBar?.isEnabled = haveNonEmptyTimeline && currentWindow.isSeekable
    }

    private fun updateProgress() {
        if (!isVisible || !attachedToWindow) {
            return
        }
        // Duration may be TIME_UNSET before it is known; stringForTime shows that as 00:00 and
        // progressBarValue maps it to 0.
        val duration = player?.duration ?: 0L
        val position = player?.currentPosition ?: 0L
        durationView?.text = stringForTime(duration)
        if (positionView != null && !isDragging) {
            positionView?.text = stringForTime(position)
        }
        if (seekBar != null) {
            if (!isDragging) {
                seekBar?.setProgress(progressBarValue(position))
            }
            // The secondary progress shows how far the player has buffered.
            val bufferedPosition = player?.bufferedPosition ?: 0L
            seekBar?.secondaryProgress = progressBarValue(bufferedPosition)
        }

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction)
        // Schedule an update if necessary.
        val playbackState = player?.playbackState ?: Player.STATE_IDLE
        // No ticks while idle or ended; a later state change reaches onPlayerStateChanged, which
        // calls this method again.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            var delayMs: Long = 1000
            if (player!!.playWhenReady && playbackState == Player.STATE_READY) {
                // Aims the next tick just after the next whole second of playback. At 12,850 ms
                // the delay is 150 ms, which is under 200, so it becomes 1,150 ms; at 12,300 ms it
                // is 700 ms. When paused or buffering, a flat second is used.
                delayMs = 1000 - position % 1000
                if (delayMs < 200) {
                    delayMs += 1000
                }
            }
            postDelayed(updateProgressAction, delayMs)
        }
    }

    private fun requestPlayPauseFocus() {
        pauseButton?.requestFocus()
    }

    private fun setButtonEnabled(enabled: Boolean, view: View?) {
        if (view == null) {
            return
        }
        view.isEnabled = enabled
    }

    private fun stringForTime(timeMs: Long): String {
        // Displayed times are scaled by the current playback speed.
        val totalSeconds = ((if (timeMs == TIME_UNSET) 0L else timeMs) * currentSpeed).toLong()

        // Adds half a second so the display rounds to the nearest second. 1,499 ms shows as 00:01
        // and 1,500 ms shows as 00:02. Hours show once there are any: 3,725,000 ms shows as 1:02:05.
        val totalSec = 500 + totalSeconds
        // With speed 2.0, 61,000 ms scales to 122,000 ms, and adding 500 gives 122,500. That is
        // 122 whole seconds, so 2 minutes and 2 seconds, shown as 02:02.
        val seconds: Long = totalSec / 1_000 % 60
        val minutes: Long = totalSec / 1_000 / 60 % 60
        val hours: Long = totalSec / 1_000 / 3600
        // The returned string is the whole buffer, so it is emptied first.
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        else formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    /**
     * Maps a position onto the seek bar's 0..PROGRESS_BAR_MAX scale: 30,000 ms of a 120,000 ms
     * duration gives 250. An unknown or zero duration gives 0.
     */
    private fun progressBarValue(position: Long): Int {
        val duration = player?.duration ?: TIME_UNSET
        return if (duration == TIME_UNSET || duration == 0L) {
            0
        } else {
            ((position * PROGRESS_BAR_MAX) / duration).toInt()
        }
    }

    /**
     * Inverse of progressBarValue: progress 250 of a 120,000 ms duration gives 30,000 ms. An
     * unknown duration gives 0.
     */
    private fun positionValue(progress: Int): Long {
        val duration = player?.duration ?: TIME_UNSET
        return if (duration == TIME_UNSET) {
            0
        } else (duration * progress) / PROGRESS_BAR_MAX
    }

    /**
     * Moves to the previous window when playback is within its first 3,000 ms, or when the window
     * is dynamic and not seekable; otherwise it restarts the current window at 0. The first window
     * always restarts. Its only caller checks for a player first.
     */
    private fun previous() {
        val timeline: Timeline = player!!.currentTimeline
        if (timeline.isEmpty) {
            return
        }
        val windowIndex: Int = player!!.currentWindowIndex
        timeline.getWindow(windowIndex, currentWindow)
        if (windowIndex > 0 && (player!!.currentPosition <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS
                        || currentWindow.isDynamic && !currentWindow.isSeekable)) {
            seekTo(windowIndex - 1, TIME_UNSET)
        } else {
            seekTo(0)
        }
    }

    /**
     * Moves to the next window at its default position. On the last window it re-seeks to that
     * window's default position only if the window is dynamic, and otherwise does nothing.
     */
    private fun next() {
        val timeline: Timeline = player!!.currentTimeline
        if (timeline.isEmpty) {
            return
        }
        val windowIndex: Int = player!!.currentWindowIndex
        if (windowIndex < timeline.windowCount - 1) {
            seekTo(windowIndex + 1, TIME_UNSET)
        } else if (timeline.getWindow(windowIndex, currentWindow, false).isDynamic) {
            seekTo(windowIndex, TIME_UNSET)
        }
    }

    private fun rewind() {
        if (rewindMs <= 0) {
            return
        }
        // Clamped at 0: at 3,000 ms with a 10,000 ms step, it seeks to 0.
        seekTo(maxOf(player!!.currentPosition - rewindMs, 0L))
    }

    private fun fastForward() {
        if (fastForwardMs <= 0) {
            return
        }
        val duration = player!!.duration
        val positionMs = player!!.currentPosition + fastForwardMs
        // The target is clamped to the duration when the duration is known; when it is TIME_UNSET,
        // the raw target is used.
        seekTo(if (duration == TIME_UNSET) positionMs else minOf(positionMs, duration))
    }

    /**
     * Seeks within the current window.
     */
    private fun seekTo(positionMs: Long) {
        seekTo(player!!.currentWindowIndex, positionMs)
    }

    /**
     * Does nothing without a player; otherwise it refreshes the progress views at once instead of
     * waiting for the next tick.
     */
    private fun seekTo(windowIndex: Int, positionMs: Long) {
        player?.let {
            player!!.seekTo(windowIndex, positionMs)
            updateProgress()
        }
    }

    /**
     * Reposts the auto-hide from the stored deadline, because onDetachedFromWindow removed the
     * callback. With 1,200 ms left it posts after 1,200 ms; a deadline already passed hides
     * immediately.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
        if (hideAtMs != TIME_UNSET) {
            val delayMs: Long = hideAtMs - SystemClock.uptimeMillis()
            if (delayMs <= 0) {
                hide()
            } else {
                postDelayed(hideAction, delayMs)
            }
        }
        updateAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
        // Pending runnables are dropped while detached; hideAtMs is kept for reattachment.
        removeCallbacks(updateProgressAction)
        removeCallbacks(hideAction)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Media keys are tried first. Any key handled here or by a child shows the controls and
        // restarts the hide timer.
        val handled = dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event)
        if (handled) {
            show()
        }
        return handled
    }

    /**
     * Called to process media key events. Any [KeyEvent] can be passed but only media key
     * events will be handled.
     *
     * @param event A key event.
     * @return Whether the key event was handled.
     */
    private fun dispatchMediaKeyEvent(event: KeyEvent): Boolean {
        val keyCode: Int = event.keyCode
        // Without a player no key is consumed, so media keys fall through to super.
        val player = this.player ?: return false
        if (isHandledMediaKey(keyCode)) {
            // Both the down and up events of a handled key are consumed, but the action runs only
            // on ACTION_DOWN, so one press acts once.
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    fastForward()
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    rewind()
                } else when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> player.playWhenReady = !player.playWhenReady
                    KeyEvent.KEYCODE_MEDIA_PLAY -> player.playWhenReady = true
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> player.playWhenReady = false
                    KeyEvent.KEYCODE_MEDIA_NEXT -> next()
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> previous()
                }
            }
            show()
            return true
        }
        return false
    }

    /**
     * Removes all event listeners, and the player.
     */
    fun destroyView() {
        seekBarChangeListener = null
        player?.removeListener(componentListener)
        player = null
        visibilityListener = null
    }

    /**
     * Routes player callbacks to the refresh methods and seek bar and button input to the player,
     * passing seek bar events on to seekBarChangeListener afterwards.
     */
    private inner class ComponentListener : Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Auto-hide is off for the whole drag; onStopTrackingTouch restarts it.
            removeCallbacks(hideAction)
            isDragging = true
            seekBarChangeListener?.onStartTrackingTouch(seekBar)
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // User moves update the position label at once. During a drag the seek waits for
                // onStopTrackingTouch; user moves outside a drag seek immediately.
                val position = positionValue(progress)

                if (positionView != null) {
                    positionView?.text = stringForTime(position)
                }

                if (player != null && !isDragging) {
                    seekTo(position)
                }
            }

            seekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            isDragging = false
            if (player != null) {
                // Seeks to where the thumb was released.
                seekTo(positionValue(seekBar.progress))
            }
            hideAfterTimeout()
            seekBarChangeListener?.onStopTrackingTouch(seekBar)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // playWhenReady changes swap the icon, and state changes start or stop the progress
            // ticks.
            updatePlayPauseButton()
            updateProgress()
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            // Timeline changes can change seekability and duration, so navigation and progress
            // both refresh.
            updateNavigation()
            updateProgress()
        }

        override fun onPositionDiscontinuity(reason: Int) {
            updateNavigation()
            updateProgress()
        }

        /**
         * Only rewind and fast-forward use this listener. Every click restarts the hide timer,
         * even with no player.
         */
        override fun onClick(view: View) {
            if (player != null) {
                when (view) {
                    fastForwardButton -> fastForward()
                    rewindButton -> rewind()
                }
            }
            hideAfterTimeout()
        }

        /**
         * Events these controls do not display are ignored.
         */
        override fun onRepeatModeChanged(repeatMode: Int) {

        }

        override fun onLoadingChanged(isLoading: Boolean) {

        }

        override fun onSeekProcessed() {

        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

        }

        override fun onPlayerError(error: ExoPlaybackException) {

        }

    }

    companion object {

        /**
         * The default fast forward increment, in milliseconds.
         */
        const val DEFAULT_FAST_FORWARD_MS = 1000 * 10
        /**
         * The default rewind increment, in milliseconds.
         */
        const val DEFAULT_REWIND_MS = 1000 * 10
        /**
         * The default show timeout, in milliseconds.
         */
        const val DEFAULT_SHOW_TIMEOUT_MS = 3000
        /**
         * Seek bar resolution: progress runs from 0 to 1000, so each step is a thousandth of the
         * duration.
         */
        private const val PROGRESS_BAR_MAX = 1000
        /**
         * Within this many milliseconds of a window's start, previous() goes to the prior window
         * instead of restarting.
         */
        private const val MAX_POSITION_FOR_SEEK_TO_PREVIOUS: Long = 3000

        private fun isHandledMediaKey(keyCode: Int): Boolean {
            return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                    || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                    || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
        }
    }

    init {
        // Children take focus first, so the play/pause button can receive the focus that show()
        // requests.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        rewindMs = DEFAULT_REWIND_MS
        fastForwardMs = DEFAULT_FAST_FORWARD_MS
        showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS
        formatBuilder = StringBuilder()
        // The formatter writes into formatBuilder, which must exist first; the default locale
        // decides digit formatting.
        formatter = Formatter(formatBuilder, Locale.getDefault())
        // Created before the seek bar and buttons below register it as their listener.
        componentListener = ComponentListener()
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this)
        durationView = findViewById(R.id.text_view_duration)
        positionView = findViewById(R.id.text_view_position)
        seekBar = findViewById(R.id.seek_bar)
        pauseButton = findViewById(R.id.image_button_pause)
        rewindButton = findViewById(R.id.image_button_rewind)
        fastForwardButton = findViewById(R.id.image_button_fast_forward)
        seekBar?.setOnSeekBarChangeListener(componentListener)
        // Matches the seek bar's range to PROGRESS_BAR_MAX, so progressBarValue and positionValue
        // share its scale.
        seekBar?.max = PROGRESS_BAR_MAX
        pauseButton?.isClickable = true
        // Toggles playWhenReady and refreshes the icon directly; unlike the rewind and
        // fast-forward buttons, it does not restart the hide timer.
        pauseButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (player != null) {
                    player?.playWhenReady = player?.playWhenReady?.not() ?: false
                    updatePlayPauseButton()
                }
            }
        })
        rewindButton?.setOnClickListener(componentListener)
        fastForwardButton?.setOnClickListener(componentListener)

        playDescription = context.resources.getText(R.string.content_description_play)
        pauseDescription = context.resources.getText(R.string.content_description_pause)
        fullscreenOpenDescription = context.resources.getText(R.string.content_description_fullscreen_open)
        fullscreenCloseDescription = context.resources.getText(R.string.content_description_fullscreen_close)
    }
}
