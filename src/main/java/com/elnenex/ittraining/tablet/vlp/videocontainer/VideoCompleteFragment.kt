/*
 * Shows the end-of-video screen that either counts down to the next video or congratulates the
 * user on the last one. The host activity supplies callbacks through OnEventListener, and the
 * activity-scoped VideoActivityViewModel supplies the next video and collection. Creation
 * arguments are read in onCreate, and onActivityCreated decides whether autoplay applies, sets
 * which views are shown and starts an ObjectAnimator that fills the progress bar. When the bar
 * reaches 100, the next video is started. Countdown progress and remaining time are saved in
 * onSaveInstanceState so a recreated fragment resumes the countdown where it stopped.
 */
package com.elnenex.ittraining.tablet.vlp.videocontainer

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import timber.log.Timber

class VideoCompleteFragment : Fragment() {

    companion object {
        private const val EXTRA_NEXT_VIDEO_ID = "com.elnenex.ittraining.tablet.next_video_id"
        private const val EXTRA_IS_LAST_VIDEO = "com.elnenex.ittraining.tablet.is_last_video"
        private const val EXTRA_IS_FULLSCREEN = "com.elnenex.ittraining.tablet.is_fullscreen"
        private const val EXTRA_IS_WATCHING = "com.elnenex.ittraining.tablet.is_watching"
        private const val EXTRA_STOP_AUTO_PLAY = "com.elnenex.ittraining.tablet.stop_auto_play"

        private const val KEY_ANIMATION_START_VALUE = "animation_start_value"
        private const val KEY_ANIMATION_DURATION = "animation_duration"
        private const val KEY_SHOULD_AUTOPLAY_NEXT_VIDEO = "should_autoplay_next_video"
        private const val KEY_IS_FULLSCREEN = "is_fullscreen"
        private const val KEY_STOP_AUTO_PLAY = "stop_auto_play"

        /**
         * Packs every option into the fragment's arguments Bundle so the framework can restore
         * them when it recreates the fragment; onCreate and onActivityCreated read them back.
         */
        fun newInstance(
            nextVideo: String,
            isLastVideo: Boolean,
            isFullscreen: Boolean,
            isWatching: Boolean,
            stopAutoPlay: Boolean
        ) : VideoCompleteFragment {
            val b = Bundle().apply {
                putString(EXTRA_NEXT_VIDEO_ID, nextVideo)
                putBoolean(EXTRA_IS_LAST_VIDEO, isLastVideo)
                putBoolean(EXTRA_IS_FULLSCREEN, isFullscreen)
                putBoolean(EXTRA_IS_WATCHING, isWatching)
                putBoolean(EXTRA_STOP_AUTO_PLAY, stopAutoPlay)
            }
            return VideoCompleteFragment().apply { arguments = b }
        }
    }

    /**
     * Callbacks the host activity must implement: start the next video, or note that autoplay was
     * cancelled for it.
     */
    interface OnEventListener {
        fun onNextVideoStart(nextVideoId: String, isAutoplay: Boolean)
        fun onAutoplayCancel(nextVideoId: String)
    }
    private var listener: OnEventListener? = null
    private lateinit var activityViewModel: VideoActivityViewModel
    private lateinit var progressBar: ProgressBar
    private var objectAnimator: ObjectAnimator? = null

    /**
     * Progress value, from 0 to 100, at which the countdown animator starts; 0 on a fresh start,
     * or the saved value after recreation.
     */
    private var animationStartValue = 0
    /**
     * Remaining countdown time in milliseconds; 10 seconds on a fresh start, and the unplayed
     * remainder after recreation.
     */
    private var animationDuration = 10000L
    private var shouldAutoplayNextVideo = false
    private var isFullscreen = false
    private var isWatching = false
    private var stopAutoPlay = false

    private lateinit var nextVideoId: String
    private var isLastVideo = false

    /**
     * The host must implement OnEventListener; otherwise the cast failure is recorded and rethrown
     * with a clearer message, so attaching fails.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnEventListener
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to the activity, so this fragment shares the next-video state
        // with its host; with no activity the fragment cannot work and throws.
        activity?.also { activity ->
            activityViewModel = ViewModelProvider(activity)[VideoActivityViewModel::class.java]
        } ?: throw Exception("VideoActivity is missing.")

        arguments?.also {
            nextVideoId = it.getString(EXTRA_NEXT_VIDEO_ID, "")
            isLastVideo = it.getBoolean(EXTRA_IS_LAST_VIDEO)
            isWatching = it.getBoolean(EXTRA_IS_WATCHING)
            stopAutoPlay = it.getBoolean(EXTRA_STOP_AUTO_PLAY)
        }

        // On phones the fullscreen flag follows landscape orientation.
        if (!Utils.isTablet(activity)) {
            isFullscreen = Utils.isLandscape(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_complete, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val root = view ?: return

        // Tells the view model which video is next before nextVideo and nextCollection are read
        // below.
        activityViewModel.updateNextVideo(nextVideoId)

        if (savedInstanceState != null) {
            animationStartValue = savedInstanceState.getInt(KEY_ANIMATION_START_VALUE)
            animationDuration = savedInstanceState.getLong(KEY_ANIMATION_DURATION)
            shouldAutoplayNextVideo = savedInstanceState.getBoolean(KEY_SHOULD_AUTOPLAY_NEXT_VIDEO)
            stopAutoPlay = savedInstanceState.getBoolean(KEY_STOP_AUTO_PLAY)
            isFullscreen = savedInstanceState.getBoolean(KEY_IS_FULLSCREEN)
        } else {
            // Fresh start: the user's autoplay setting is the starting point, and the checks below
            // can only turn it off.
            shouldAutoplayNextVideo = activityViewModel.nuggetManager.settingsManager.shouldAutoplayNextVideo()
            isFullscreen = requireArguments().getBoolean(EXTRA_IS_FULLSCREEN)

            // Autoplay is suppressed for the last video, when the user is not watching (the "are
            // you still watching" prompt is shown), or when the caller asked to stop it.
            if (isLastVideo || !isWatching || stopAutoPlay) {
                shouldAutoplayNextVideo = false
            }
        }

        val nextVideo = activityViewModel.nextVideo
        val nextCollection = activityViewModel.nextCollection

        // Both values must be present to fill the title and image; otherwise the screen cannot be
        // built and it throws.
        if (nextVideo == null || nextCollection == null) {
            throw IllegalStateException()
        }

        val nextVideoTitle = String.format(getString(R.string.format_video_title), nextVideo.sequence, nextVideo.title)

        // Picasso shows the default path drawable while loading and also when the image fails to
        // load.
        val coursePng = "${nextCollection.getCoursePng()}?mobile=true"
        root.findViewById<ImageView>(R.id.image_view_collection).also {
            it.contentDescription = nextCollection.getTitle()
            Picasso.get().load(coursePng).placeholder(R.drawable.path_default).error(R.drawable.path_default).into(it)
        }

        // The congratulations image appears only after the last video; it is drawn 1.6 times
        // larger on tablets, and fillAfter keeps the bounce's final state instead of snapping
        // back.
        root.findViewById<ImageView>(R.id.image_view_congratulations).also {
            it.visibility = if (isLastVideo) View.VISIBLE else View.GONE
            context?.let { context ->
                if (Utils.isTablet(context)) {
                    it.scaleX = 1.6f
                    it.scaleY = 1.6f
                } else {
                    it.scaleX = 1f
                    it.scaleY = 1f
                }
            }

            if (isLastVideo) {
                val bounce = AnimationUtils.loadAnimation(activity, R.anim.bounce).also {
                    it.fillAfter = true
                }
                it.startAnimation(bounce)
            }
        }

        // A tap on play starts the next video at once, passing true as the isAutoplay flag, as the
        // countdown does.
        root.findViewById<ImageButton>(R.id.image_button_play).also {
            it.visibility = if (isLastVideo) View.GONE else View.VISIBLE
            it.setOnClickListener {
                listener?.onNextVideoStart(nextVideoId, true)
            }
        }

        progressBar = root.findViewById<ProgressBar>(R.id.progress_bar).also {
            it.visibility = if (isLastVideo) View.GONE else View.VISIBLE
        }

        root.findViewById<TextView>(R.id.text_view_are_you_still_watching).also {
            it.visibility = if (isWatching) View.GONE else View.VISIBLE
        }

        // The keyline appears only in one case: a next video exists, the user is not marked as
        // watching, and the screen is fullscreen.
        root.findViewById<View>(R.id.view_keyline).also {
            it.visibility = if (!isLastVideo && !isWatching && isFullscreen) View.VISIBLE else View.GONE
        }

        root.findViewById<TextView>(R.id.text_view_next_up).also {
            it.visibility = if (isLastVideo) View.GONE else View.VISIBLE
        }

        root.findViewById<TextView>(R.id.text_view_title).also {
            it.visibility = if (isLastVideo) View.GONE else View.VISIBLE
            it.text = nextVideoTitle
        }

        // Cancel is offered only while a countdown can run, so it is hidden after the last video
        // and when the user is not watching.
        root.findViewById<TextView>(R.id.text_view_cancel).also {
            it.visibility = if (isLastVideo || !isWatching) View.GONE else View.VISIBLE
            it.setOnClickListener {
                cancelAutoplay(nextVideo.id)
            }
        }

        val showAutoPlayCountdown = activityViewModel.showAutoPlayCountdown

        // Three outcomes: no autoplay and not the last video reports a cancel; a countdown
        // animator is built when the view model asks for one; otherwise autoplay starts the next
        // video immediately.
        if (!shouldAutoplayNextVideo && !isLastVideo) {
            cancelAutoplay(nextVideo.id)
        } else if (showAutoPlayCountdown) {
            // Countdown on the progress bar; the next video starts when it reaches 100
            objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", animationStartValue, 100).also {
                // A remaining duration of 0 or less falls back to 1000 ms, so a countdown restored
                // after it had run out still plays briefly.
                it.duration = if (animationDuration > 0) animationDuration else 1000
                it.interpolator = LinearInterpolator()
                it.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Android also calls onAnimationEnd after a cancel, but onAnimationCancel runs
                    // first and clears the flag, so a cancelled countdown never starts the next
                    // video.
                    override fun onAnimationEnd(animation: Animator) {
                        if (shouldAutoplayNextVideo) listener?.onNextVideoStart(nextVideoId, true)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        shouldAutoplayNextVideo = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                // When autoplay is off, the animator exists but never starts; this happens after
                // the last video.
                if (shouldAutoplayNextVideo) {
                    it.start()
                }
            }
        } else if (shouldAutoplayNextVideo) {
            listener?.onNextVideoStart(nextVideoId, true)
        }
    }

    /**
     * Worked example: a 10000 ms countdown saved at 4000 ms stores progress 40 and 6000 ms
     * remaining, so after recreation it runs from 40 to 100 in 6000 ms at the same rate. With no
     * animator, the cast of a null value throws, and the catch stores the current fields as they
     * are.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            outState.putInt(KEY_ANIMATION_START_VALUE, objectAnimator?.animatedValue as Int)
            outState.putLong(KEY_ANIMATION_DURATION, animationDuration - (objectAnimator?.currentPlayTime ?: 0))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            outState.putInt(KEY_ANIMATION_START_VALUE, this.animationStartValue)
            outState.putLong(KEY_ANIMATION_DURATION, this.animationDuration)
        }
        outState.putBoolean(KEY_SHOULD_AUTOPLAY_NEXT_VIDEO, shouldAutoplayNextVideo)
        outState.putBoolean(KEY_IS_FULLSCREEN, isFullscreen)
    }

    /**
     * Removing the listeners means a later end or cancel of the animator cannot call back into a
     * host that is gone.
     */
    override fun onDetach() {
        super.onDetach()
        objectAnimator?.removeAllListeners()
        listener = null
    }

    /**
     * Listeners are removed before cancel so that cancelling while the view is torn down neither
     * clears the autoplay flag nor starts the next video through onAnimationEnd.
     */
    override fun onDestroyView() {
        objectAnimator?.removeAllListeners()
        objectAnimator?.cancel()
        objectAnimator = null
        super.onDestroyView()
    }

    /**
     * Resets the progress bar and stops the countdown; any failure here is only logged, so the
     * host is still told about the cancel.
     */
    private fun cancelAutoplay(videoId: String) {
        try {
            isFullscreen = false
            progressBar.progress = 0
            objectAnimator?.cancel()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag")
            Timber.e(e)
        }
        listener?.onAutoplayCancel(videoId)
    }

}
