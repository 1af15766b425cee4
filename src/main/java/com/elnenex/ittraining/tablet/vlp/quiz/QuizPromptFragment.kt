/*
 * Shows a timed quiz question over the video: the question number as index+1 of total, the
 * question text from the activity-scoped VideoActivityViewModel, an answer button and a countdown.
 * The host activity receives events through EventListener: onQuizAnswerClick when the button is
 * pressed, onQuizPromptDismiss when the user swipes up or the countdown runs out. Arguments from
 * newInstance supply the question id and total, and onCreate resolves them against the activity
 * view model before onCreateView reads it. View references, the gesture detector and the timer are
 * released in onDestroyView and rebuilt on the next onCreateView.
 */
package com.elnenex.ittraining.tablet.vlp.quiz

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import kotlin.math.abs
import timber.log.Timber

class QuizPromptFragment : Fragment() {

    /*
     * Fragment EventListener
     */
    private var listener: EventListener? = null

    private var countDownTimer: CountDownTimer? = null

    private var gestureDetector: GestureDetector? = null

    private lateinit var activityViewModel: VideoActivityViewModel

    private var timerText: TextView? = null

    private var questionText: TextView? = null

    private var total: Int = 0

    private var index: Int = 0

    var questionId: String = ""

    /**
     * Reads vertical flings on the root view: up past SWIPE_MIN_DISTANCE dismisses the prompt,
     * down past it expands the question text.
     */
    private inner class SwipeUpDetector : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            try {
                // Without a start event no distance can be measured, so the fling is ignored.
                val diffY = e2.y - (e1 ?: return false).y
                when {
                    // Screen y grows downward, so a negative diffY is an upward swipe; e.g.
                    // starting at y=500 and ending at y=300 gives -200, which passes the 120
                    // threshold and dismisses.
                    diffY < 0 && abs(diffY) > SWIPE_MIN_DISTANCE -> {
                        listener?.onQuizPromptDismiss()
                    }
                    // Reached only for diffY above 120, a downward swipe, because large negative
                    // values were taken by the branch above; small moves in either direction do
                    // nothing.
                    abs(diffY) > SWIPE_MIN_DISTANCE -> {
                        // Show the whole text if user swipe down.
                        questionText?.maxLines = Integer.MAX_VALUE
                        questionText?.ellipsize = null
                        questionText?.invalidate()
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            return false
        }

        /**
         * Returning true makes the touch listener consume ACTION_DOWN, so the view keeps receiving
         * the move and up events that onFling needs.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host only gets callbacks if it implements EventListener; otherwise listener stays
        // null and every notification is dropped.
        listener = when (context) {
            is EventListener -> {
                context
            }
            else -> {
                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its fields across configuration changes, so only the view is
        // rebuilt.
        retainInstance = true
        gestureDetector = GestureDetector(context, SwipeUpDetector())
        arguments?.let {
            questionId = it.getString(EXTRA_QUESTION, "")
            total = it.getInt(EXTRA_QUESTIONS_TOTAL)
        }
        // The view model is scoped to the activity so the prompt shares question data with it;
        // without an activity the fragment cannot work and fails at once.
        activity?.let {
            activityViewModel = ViewModelProvider(it).get(VideoActivityViewModel::class.java)
        } ?: throw Exception("VideoActivity must be available.")
        // An unknown question id falls back to 0, which is shown as question 1.
        index = activityViewModel.getQuestionById(questionId)?.mIndex ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_quiz_prompt, container, false)
        rootView.bringToFront()
        timerText = rootView.findViewById(R.id.text_view_prompt_timer)
        questionText = rootView.findViewById(R.id.text_view_question)
        rootView.findViewById<TextView>(R.id.text_view_question_number).text =
            String.format(getString(R.string.format_quiz_prompt), index + 1, total)
        questionText?.let {
            // The question must exist in the activity view model; the !! throws otherwise.
            it.text = activityViewModel.getQuestionById(questionId)!!.mText
        }
        rootView.findViewById<Button>(R.id.button_quiz_answer).apply {
            requestFocus()
            setOnClickListener {
                // Notifies the host first, then records the same question index on the shared view
                // model.
                listener?.onQuizAnswerClick(activityViewModel.getQuestionById(questionId)!!.mIndex)
                activityViewModel.updateQuestionIndex(
                    activityViewModel.getQuestionById(
                        questionId
                    )!!.mIndex
                )
            }
        }
        timerText?.visibility = View.VISIBLE
        gestureDetector = GestureDetector(context, SwipeUpDetector())
        rootView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Calling performClick on ACTION_UP keeps accessibility click handling working
                // alongside the custom touch listener.
                if (event.action == MotionEvent.ACTION_UP) {
                    v.performClick()
                }
                return gestureDetector?.onTouchEvent(event) ?: false
            }
        })
        initCountDownTimerIfRequired()
        return rootView
    }

    private fun initCountDownTimerIfRequired() {
        // The null check stops a second timer from starting; onDestroyView clears the field, so a
        // rebuilt view starts a fresh countdown.
        if (countDownTimer == null) {
            countDownTimer = object :
                CountDownTimer(16000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Ticks can arrive after the fragment is removed, and getString needs an
                    // attached fragment, so the text is updated only while added.
                    if (isAdded) {
                        // Integer division truncates: 15400 ms left shows 15, and 999 ms shows 0.
                        val secondsLeft = millisUntilFinished.toInt() / 1000
                        val text = String.format(getString(R.string.format_quiz_timer), secondsLeft)
                        timerText?.text = text
                    }
                }

                override fun onFinish() {
                    // Running out of time is reported to the host the same way as a swipe up.
                    listener?.onQuizPromptDismiss()
                }
            }
            countDownTimer!!.start()
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // Stopping the timer here keeps onFinish from dismissing a prompt whose view is already
        // gone.
        countDownTimer?.cancel()
        countDownTimer = null
        questionText = null
        gestureDetector = null
        timerText = null
        super.onDestroyView()
    }

    /*
     * Fragment EventListener
     */
    interface EventListener {
        fun onQuizPromptDismiss()

        fun onQuizAnswerClick(questionIndex: Int)
    }

    companion object {
        private const val EXTRA_QUESTION = "com.elnenex.ittraining.tablet.extra_question"
        private const val EXTRA_QUESTIONS_TOTAL =
            "com.elnenex.ittraining.tablet.extra_questions_total"

        private const val SWIPE_MIN_DISTANCE = 120

        /**
         * The id and total go into the arguments Bundle so they survive fragment recreation and
         * are read back in onCreate.
         */
        fun newInstance(questionId: String, total: Int): QuizPromptFragment {
            val args = Bundle().apply {
                putString(EXTRA_QUESTION, questionId)
                putInt(EXTRA_QUESTIONS_TOTAL, total)
            }
            return QuizPromptFragment().apply { arguments = args }
        }
    }
}
