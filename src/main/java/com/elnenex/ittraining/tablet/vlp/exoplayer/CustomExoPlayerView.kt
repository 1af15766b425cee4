/*
 * A FrameLayout that shows video from a SimpleExoPlayer. It inflates its own layout, places a
 * TextureView in the aspect-ratio content frame and puts a CustomMediaControlView where the
 * placeholder was, then looks up the seek bar and buttons inside that controller. setPlayer binds
 * a player to the texture view and registers three inner listeners: the video listener hides the
 * progress bar and resizes the frame, and the text listener passes cues to the subtitle view.
 * setUseCaptions and setUseQuiz read the starting toggle states from the settings manager, and
 * each toggle click writes the new state back there. Touches show or hide the controller. While
 * captions are on, the controller's visibility also decides whether subtitles show.
 */
package com.elnenex.ittraining.tablet.vlp.exoplayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.video.VideoListener

/**
 *
 * Displays a video feed from a [SimpleExoPlayer].
 *
 */
class CustomExoPlayerView : FrameLayout {
    /**
     * These listener instances are kept in fields so the same objects can be removed again in
     * setPlayer and destroyView.
     */
    private val playerListener: PlayerEventListener = PlayerEventListener()
    private val playerVideoListener: PlayerVideoListener = PlayerVideoListener()
    private val textOutputListener: TextOutputListener = TextOutputListener()

    /**
     * This is updated on each setPlayer call, even when the player has not changed. It reaches the
     * controller only when a different player is set.
     */
    private var currentSpeed: Float = 1.0f

    /**
     * This only acts while captions are enabled. A shown controller makes the subtitles INVISIBLE,
     * so they keep their layout space, and a hidden controller makes them visible again. With
     * captions off it does nothing, so the subtitles stay GONE as toggleCaptions left them.
     */
    private val visibilityChangeListener = object : CustomMediaControlView.VisibilityListener {
        override fun onVisibilityChange(visibility: Int) {
            if (areCaptionsEnabled) {
                if (visibility == View.VISIBLE) {
                    subtitleView?.visibility = View.INVISIBLE
                } else {
                    subtitleView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * This flips the caption state, updates the subtitle visibility and icon, saves the new
     * choice, and then hides the controller if it is showing.
     */
    private val captionsButtonListener = object : OnClickListener {
        override fun onClick(v: View?) {
            areCaptionsEnabled = !areCaptionsEnabled
            toggleCaptions(areCaptionsEnabled)

            NuggetManager.getInstance(context).settingsManager.setCaptionsEnabled(areCaptionsEnabled)

            controller?.apply {
                if (isVisible) {
                    hide()
                }
            }

        }

    }

    /**
     * This does nothing until a player is set. It is attached only in setUseQuiz, after
     * blipPositions has been assigned, so the non-null assertion on blipPositions holds here.
     */
    private val quizButtonListener = object : OnClickListener {
        override fun onClick(v: View?) {
            if (player == null) {
                return
            }
            // Each branch updates the blips and the icon, and its last value becomes the new flag.
            // The value saved below is therefore the toggled state.
            isQuizPromptEnabled = if (isQuizPromptEnabled()) {
                seekBar?.hideBlips()
                quizButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_quiz))
                false
            } else {
                seekBar?.showBlips(blipPositions!!, totalSeconds)
                quizButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_quiz_on))
                true
            }

            NuggetManager.getInstance(context).settingsManager.isQuizPromptEnabled = isQuizPromptEnabled()
        }
    }

    private var fullScreenToggle: ImageButton? = null
    private var player: SimpleExoPlayer? = null
    private var playerFrameLayout: AspectRatioFrameLayout? = null
    private var subtitleView: SubtitleView? = null
    private var controller: CustomMediaControlView? = null
    /**
     * This is typed as View so setPlayer can choose between TextureView and SurfaceView. The
     * constructor only ever stores a TextureView or null here.
     */
    private var surfaceView: View? = null
    private var seekBar: CustomSeekBar? = null
    private var quizButton: ImageButton? = null
    private var captionButton: ImageButton? = null
    private var speedButton: ImageButton? = null
    private var isQuizPromptEnabled = false
    private var areCaptionsEnabled = false
    /**
     * These are the blip positions and video length from setUseQuiz. Turning the quiz off keeps
     * them, so re-enabling with the button can redraw the blips.
     */
    private var blipPositions: ArrayList<Long>? = null
    private var totalSeconds: Int = 0
    /**
     * This stays as the layout inflates it until the player renders its first frame.
     */
    private var progressBar: ProgressBar? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_exoplayer_layout, this)
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

        // Content frame.
        playerFrameLayout = findViewById(R.id.exo_content_frame)
        if (null != playerFrameLayout) {
            // This gives a 16:9 frame before the video reports its real size.
            playerFrameLayout!!.setAspectRatio(ASPECT_RATIO)
        }

        progressBar = findViewById<ProgressBar>(R.id.progress_bar)

        // Video frame.
        surfaceView = if (playerFrameLayout != null) {
            val params = ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            val textureView = TextureView(context)
            textureView.layoutParams = params
            // Index 0 puts the texture view below the content frame's other children in drawing
            // order.
            playerFrameLayout!!.addView(textureView, 0)
            textureView
        } else {
            null
        }

        // Subtitles view.
        subtitleView = findViewById<SubtitleView>(R.id.exo_subtitles)
        subtitleView?.visibility = View.VISIBLE

        if (null != subtitleView) {
            // Caption text and edges are white on a transparent background, with a
            // half-transparent black window and no edge effect.
            val subtitleStyle = CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                ContextCompat.getColor(context, R.color.transparent_black_50),
                CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.WHITE,
                null
            )
            subtitleView?.setStyle(subtitleStyle)
        }

        // Controller state.
        val controllerPlaceholder = findViewById<View>(R.id.exo_controller_placeholder)
        // The controller is built from this view's own attributes. It takes the content frame's
        // layout params when that frame exists.
        controller = CustomMediaControlView(context, attrs)
        if (playerFrameLayout != null) {
            controller?.layoutParams = playerFrameLayout!!.layoutParams
        }
        // Replace the placeholder with the real controller.
        val parent = controllerPlaceholder.parent as ViewGroup
        // Keeping the placeholder's index puts the controller in the same slot and drawing order.
        val controllerIndex = parent.indexOfChild(controllerPlaceholder)
        parent.removeView(controllerPlaceholder)
        parent.addView(controller, controllerIndex)
        // The controller starts invisible and appears only through touch or trackball input.
        hideController()

        // Finding controller views.
        seekBar = controller?.findViewById(R.id.seek_bar) as CustomSeekBar?
        speedButton = controller?.findViewById(R.id.image_button_speed) as ImageButton?
        fullScreenToggle = controller?.findViewById(R.id.image_button_fullscreen)
        quizButton = controller?.findViewById(R.id.image_button_quiz)
        captionButton = controller?.findViewById(R.id.image_button_captions)

        setControllerVisibilityListener(visibilityChangeListener)
    }

    fun isQuizPromptEnabled(): Boolean = isQuizPromptEnabled

    fun setOnFullScreenButtonListener(fullScreenToggleListener: OnClickListener) {
        fullScreenToggle?.setOnClickListener(fullScreenToggleListener)
    }

    /**
     *
     * Sets image depending on fullscreen button state
     *
     * @param fullScreen boolean isFullScreen
     */
    fun setIsFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            fullScreenToggle?.setImageResource(R.drawable.button_fullscreen_close)
        } else {
            fullScreenToggle?.setImageResource(R.drawable.button_fullscreen_open)
        }
    }

    /**
     * Sets the [SimpleExoPlayer] to use.
     *
     *
     * This method should be called when a player is attached to this view and again when the
     * attached player is detached from this view.
     *
     * @param player The player to use.
     */
    fun setPlayer(player: SimpleExoPlayer?, currentSpeed: Float) {

        this.currentSpeed = currentSpeed

        // Setting the same player again returns early, so its listeners are never added twice.
        if (this.player === player) {
            return
        }
        // The old player's listeners are removed and its surface is cleared, so it stops rendering
        // into this view and calling back here.
        if (this.player != null) {
            this.player!!.removeTextOutput(textOutputListener)
            this.player!!.removeVideoListener(playerVideoListener)
            this.player!!.removeListener(playerListener)
            this.player!!.setVideoSurface(null)
        }
        this.player = player
        // The controller gets the new player even when it is null.
        controller?.setPlayer(player, this.currentSpeed)
        if (player != null) {
            if (surfaceView is TextureView) {
                player.setVideoTextureView(surfaceView as TextureView?)
            } else if (surfaceView is SurfaceView) {
                player.setVideoSurfaceView(surfaceView as SurfaceView?)
            }
            player.addVideoListener(playerVideoListener)
            player.addListener(playerListener)
            player.addTextOutput(textOutputListener)
            updateForCurrentTrackSelections()
        } else {
            // Without a player the controller is hidden, and the touch handlers below ignore
            // input.
            hideController()
        }
    }

    /**
     * This removes the listeners but keeps the player field. A later setPlayer with the same
     * player therefore returns early without registering them again.
     */
    fun destroyView() {
        player?.removeTextOutput(textOutputListener)
        player?.removeVideoListener(playerVideoListener)
        player?.removeListener(playerListener)
        player?.setVideoSurface(null)
        controller?.destroyView()
    }

    fun setTitle(title: String?) {
        // The title is written into the controller's view with id exo_duration. A null title
        // leaves the existing text unchanged.
        val titleText: TextView? = controller?.findViewById<View>(R.id.exo_duration) as TextView
        if (title != null) {
            titleText!!.text = title
        }
    }

    /**
     * @param listener OnClickListener
     */
    fun setOnSpeedChangeListener(listener: OnClickListener) {
        speedButton?.setOnClickListener(listener)
    }

    /**
     * Sets the visibility of the speed button
     *
     * @param visibility int
     */
    fun setSpeedButtonVisibility(visibility: Int) {
        speedButton?.visibility = visibility
    }

    /**
     *
     * Registers seekbar change listener
     *
     * @param seekBarChangeListener OnSeekBarChangeListener
     */
    fun setSeekBarChangeListener(seekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        // This is handed to the controller rather than set on the seek bar directly.
        controller?.setSeekBarChangeListener(seekBarChangeListener)
    }

    /**
     * If true, quiz button is visible and blips show, and vice versa
     *
     * @param useQuiz Boolean
     */
    fun setUseQuiz(
        useQuiz: Boolean,
        blipPositions: ArrayList<Long>,
        totalSeconds: Int
    ) {
        if (useQuiz) {
            val context = context
            this.totalSeconds = totalSeconds
            this.blipPositions = blipPositions
            // The starting state comes from the saved setting, not from any earlier value of the
            // field.
            isQuizPromptEnabled = NuggetManager.getInstance(context).settingsManager.isQuizPromptEnabled

            quizButton?.setOnClickListener(quizButtonListener)

            if (isQuizPromptEnabled) {
                seekBar?.showBlips(blipPositions, this.totalSeconds)
                quizButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_quiz_on))
            } else {
                seekBar?.hideBlips()
                quizButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_quiz))
            }

            quizButton?.visibility = View.VISIBLE

        } else {
            // Disabling hides the button and clears the blips, but the stored positions and length
            // are kept.
            quizButton?.visibility = View.GONE
            seekBar?.hideBlips()
        }
    }

    fun setUseCaptions(useCaptions: Boolean) {
        if (useCaptions) {
            val context = context
            // The saved setting decides the starting state of the subtitles and the caption icon.
            areCaptionsEnabled = NuggetManager.getInstance(context).settingsManager.areCaptionsEnabled()
            captionButton?.setOnClickListener(captionsButtonListener)
            toggleCaptions(areCaptionsEnabled)
            captionButton?.visibility = View.VISIBLE

        } else {
            captionButton?.visibility = View.GONE
            // This hides subtitles whatever the saved caption setting is.
            subtitleView!!.visibility = View.GONE
        }
    }

    /**
     * GONE removes the subtitle view from layout entirely. The icon is switched to match the new
     * state.
     */
    private fun toggleCaptions(areCaptionsEnabled: Boolean) {
        if (!areCaptionsEnabled) {
            subtitleView?.visibility = View.GONE
            captionButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc))
        } else {
            subtitleView?.visibility = View.VISIBLE
            captionButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc_on))
        }
    }

    private fun hideController() {
        // INVISIBLE, not GONE, keeps the controller's layout space while it is hidden.
        controller?.visibility = View.INVISIBLE
    }

    /**
     *
     * Sets the [CustomMediaControlView.VisibilityListener].
     *
     * @param listener The listener to be notified about changes.
     */
    private fun setControllerVisibilityListener(listener: CustomMediaControlView.VisibilityListener) {
        controller?.setVisibilityListener(listener)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN counts, so each tap toggles the controller once. Returning false
        // without a player lets the parent handle the touch.
        if (player == null || ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        if (controller?.isVisible == true) {
            controller?.hide()
        } else {
            maybeShowController()
        }
        return true
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        if (player == null) {
            return false
        }
        // Unlike a touch, a trackball event only ever shows the controller.
        maybeShowController()
        return true
    }

    private fun maybeShowController() {
        if (player == null) {
            return
        }
        controller?.show()
    }

    private fun updateForCurrentTrackSelections() {
        if (player == null) {
            return
        }
    }

    private inner class PlayerEventListener : Player.EventListener {

        override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onPlayerError(error: ExoPlaybackException) {}

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        override fun onPositionDiscontinuity(reason: Int) {}

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onSeekProcessed() {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            updateForCurrentTrackSelections()
        }
    }

    private inner class PlayerVideoListener : VideoListener {

        override fun onRenderedFirstFrame() {
            // The progress bar is only hidden here, never shown again by this class.
            progressBar?.visibility = View.GONE
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            if (playerFrameLayout != null) {
                // The ratio is pixel aspect times width over height. For example, 1280x720 at
                // ratio 1 gives about 1.778, and 720x576 at ratio 1.4222 also gives about 1.778. A
                // height of 0 falls back to 1 to avoid dividing by zero.
                val aspectRatio =
                    if (height == 0) 1F else pixelWidthHeightRatio * width / height

                playerFrameLayout!!.setAspectRatio(aspectRatio)

            }
        }

    }

    private inner class TextOutputListener : TextOutput {

        override fun onCues(cues: List<Cue>) {
            // Cues are forwarded whether or not captions are enabled. Only the subtitle view's
            // visibility decides whether they appear.
            subtitleView?.onCues(cues)
        }

    }

    companion object {

        /**
         * 16/9 is about 1.778. It is used as the frame ratio until the player reports the video
         * size.
         */
        const val ASPECT_RATIO = 16F / 9
    }
}
