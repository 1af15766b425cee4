/*
 * Base fragment for a video player screen: it reads the current video, collection and playlist
 * from the activity-scoped VideoActivityViewModel, builds the title and leaves playback itself to
 * subclasses through the abstract controls. A self-rescheduling QuizTimer polls the playback
 * position on the fragment's Handler and asks the host listener to show a quiz when the position
 * matches a prompt position held in VideoPlayerViewModel. The host must implement OnEventListener.
 * It is wired in onAttach, the view model is fetched in onCreate, and the fields are filled in
 * onActivityCreated. Speed choices and access-error results come back through onActivityResult.
 */
package com.elnenex.ittraining.tablet.vlp.videocontainer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.VideoLicenseManager
import com.elnenex.ittraining.tablet.fragment.SelectionDialogFragment
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.model.quiz.UserQuiz
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import java.lang.ref.WeakReference
import timber.log.Timber

abstract class VideoPlayerFragment : Fragment() {
    protected lateinit var activityViewModel: VideoActivityViewModel
    protected var listener: OnEventListener? = null
    protected lateinit var nrnId: String
    protected lateinit var video: Video
    protected lateinit var collection: Collection
    protected var playlistId: String? = null
    protected var title: String? = ""
    private var image: String = ""
    /**
     * Playback rate that divides the quiz polling interval; reset to 1 when the video data is
     * loaded.
     */
    var currentSpeed: Float = 0F
    protected abstract val isQuizPromptEnabled: Boolean
    abstract val isPlaying: Boolean
    abstract val currentPosition: Int
    /**
     * Kept across reattachment so a timer already posted keeps running; onAttach only swaps its
     * listener.
     */
    protected var quizPromptHandler: QuizTimer? = null
    val handler = Handler()
    /**
     * Remembers the keep-screen-on request so onActivityCreated can apply it again to a new
     * activity's window.
     */
    private var shouldKeepScreenOn: Boolean = false
    protected var startPosition: Int = 0

    protected var videoPlayerViewModel: VideoPlayerViewModel = VideoPlayerViewModel()

    interface OnEventListener {
        fun onToggleFullscreen(isFullscreen: Boolean)
        fun onVideoComplete()
        fun onQuizPrompt(questionId: String, total: Int)
        fun onToggleSystemUiVisibility()
        fun onNotificationCancelled()
        val isFullScreen: Boolean
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a VideoActivity host gets a listener and a timer; if it does not implement
        // OnEventListener, the cast fails with a clearer message.
        if (context is VideoActivity) {
            listener = try {
                context as OnEventListener
            } catch (e: ClassCastException) {
                throw ClassCastException("$context must implement OnEventListener")
            }
            // With retainInstance the same fragment survives activity recreation, so an existing
            // timer is pointed at the new host instead of a second one being created.
            if (quizPromptHandler != null) {
                quizPromptHandler!!.updateListener(listener)
            } else {
                quizPromptHandler = QuizTimer(listener, this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.retainInstance = true

        val host = activity
        host?.let {
            // Scoped to the activity, so this fragment shares the host's VideoActivityViewModel; a
            // fragment without an activity fails at creation.
            val viewModel: VideoActivityViewModel? =
                ViewModelProvider(it).get(VideoActivityViewModel::class.java)
            viewModel?.let {
                activityViewModel = it
            } ?: throw Exception("VideoActivity is missing.")
        } ?: throw Exception("VideoActivity is missing.")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without a collection only a message is shown, and video, collection and nrnId stay
        // uninitialized on this path.
        if (activityViewModel.currentCollection == null) {
            Timber.tag("crashlytics_tag")
                .e("Collection is missing for video %s", activityViewModel.videoId)
            Toast.makeText(
                activity,
                getString(R.string.message_unable_to_start_video),
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            playlistId = activityViewModel.playlistId
            video = activityViewModel.currentVideo
            collection = activityViewModel.currentCollection as Collection
            startPosition = activityViewModel.startPosition
            // nrnId falls back to the collection's id when no playlist is given, e.g. a null
            // playlistId with collection nrnId "c1" gives nrnId "c1".
            val playlistId: String = playlistId ?: collection.nrnId
            nrnId = playlistId
            title = String.format(
                getString(R.string.format_video_title),
                video.sequence, video.title
            )
            image = "${collection.coursePng}?mobile=true"
            currentSpeed = 1F

            if (shouldKeepScreenOn) {
                enableKeepScreenOn()
            }
        }

        // Keeps the title in step with later video changes; null values are ignored and the
        // observer follows the view lifecycle.
        activityViewModel.videoLiveData.observe(viewLifecycleOwner, Observer { video ->
            video?.let {
                title = String.format(
                    getString(R.string.format_video_title),
                    video.sequence, video.title
                )
            }
        })
    }

    abstract fun pause()
    abstract fun start()
    abstract fun seekAndStart(position: Int)
    abstract fun changeSpeed(speedString: String)
    abstract fun toggleFullScreen()
    abstract fun quizAvailable(available: Boolean)
    abstract fun releaseVideoLicense()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_VIDEO_SPEED -> {
                // The chosen speed string comes back under the dialog's item extra; a cancel or a
                // missing extra leaves the speed unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val speedString =
                        data.getStringExtra("com.elnenex.ittraining.tablet.item")
                    speedString?.let {
                        changeSpeed(it)
                    }
                }
                // Runs for every result, cancel included, so the host can restore its system UI
                // after the dialog.
                listener?.onToggleSystemUiVisibility()
            }
            REQUEST_ACCESS_ERROR -> {
                // On confirmation the account page is opened in an external viewer through
                // ACTION_VIEW.
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.videocourses.example/youraccount/")
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDetach() {
        // The timer holds its own weak reference, so it is left as is here and refreshed on the
        // next attach.
        listener = null
        super.onDetach()
    }

    override fun onDestroy() {
        activityViewModel.videoLiveData.removeObservers(this)
        super.onDestroy()
    }

    protected class QuizTimer(listener: OnEventListener?, fragment: VideoPlayerFragment) :
        Runnable {
        /**
         * Weak references let a pending post outlive the fragment without keeping it or the host
         * alive; once the fragment is collected, run stops rescheduling.
         */
        private var listener: WeakReference<OnEventListener?> = WeakReference(listener)
        private val fragment: WeakReference<VideoPlayerFragment> = WeakReference(fragment)
        override fun run() {
            val fragment = fragment.get()
            fragment?.apply {
                if (isQuizPromptEnabled && isPlaying) {
                    val currentPosition = currentPosition.toLong()
                    // The position must equal a map key exactly, so a prompt fires only when a
                    // sample lands on that value; the stored string is the question id passed on
                    // as questionId.
                    if (videoPlayerViewModel.map.containsKey(currentPosition)) {
                        val quizJson: String = videoPlayerViewModel.map[currentPosition]!!

                        this@QuizTimer.listener.get()?.onQuizPrompt(quizJson, videoPlayerViewModel.totalQuestions)
                    }
                }
                // Polling speeds up with playback: at speed 2.0 the next run is posted after 1000
                // / 2 = 500 ms, and it is reposted even while paused or with prompts disabled.
                val interval = QUIZ_TIMER / currentSpeed
                handler.postDelayed(this@QuizTimer, interval.toLong())
            }
        }

        fun updateListener(listener: OnEventListener?) {
            this.listener = WeakReference(listener)
        }
    }

    /**
     * Rebuilds the prompt positions from the user's progress and tells the subclass whether a quiz
     * could be loaded.
     */
    fun updateQuiz(quiz: UserQuiz) {
        quizAvailable(videoPlayerViewModel.updateQuiz(quiz))
    }

    protected fun enableKeepScreenOn() {
        shouldKeepScreenOn = true
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected fun disableKeepScreenOn() {
        shouldKeepScreenOn = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected fun showSpeedChangeDialogFragment(videoLicenseManager: VideoLicenseManager?): Boolean {
        // No dialog is shown when there is no license manager or no speed list; because this
        // fragment is set as target, the choice returns through onActivityResult under
        // REQUEST_VIDEO_SPEED.
        videoLicenseManager?.speedArray?.let {
            val index = videoLicenseManager.getSelectedSpeedIndex(it)
            val title = getString(R.string.text_video_speed)
            val fragment =
                SelectionDialogFragment.newInstance(title, arrayOf(*it), index)
            fragment.setTargetFragment(this, REQUEST_VIDEO_SPEED)
            fragment.show(parentFragmentManager, DIALOG_VIDEO_SPEED)
        }
        return false
    }

    companion object {
        const val REQUEST_VIDEO_SPEED = 0
        const val REQUEST_ACCESS_ERROR = 1
        const val DIALOG_VIDEO_SPEED = "video_speed"
        /**
         * Base quiz polling interval in milliseconds, divided by currentSpeed on each run.
         */
        const val QUIZ_TIMER = 1000
    }
}
