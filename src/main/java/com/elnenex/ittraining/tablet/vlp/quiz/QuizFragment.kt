/*
 * Shows the quiz that belongs to the current video and walks the user through its questions, then
 * through a summary page. The user quiz that the activity observes picks a screen state (loading,
 * unavailable, inactive account, available, attempted), and switchQuizState turns that state into
 * view visibility. getAdapter builds one RecyclerView adapter for the question type at
 * QuizFragmentViewModel.currentIndex, and an index equal to questions.size means the summary page.
 * A single navigate button carries a string tag set by changeButtonState, and its click handler
 * reads that tag to advance, finish, resume the video or submit. Answers go out through
 * postAnswer, and the result comes back on postAnswerLiveData to answerResponse, which records
 * progress and recolours the button.
 */
package com.elnenex.ittraining.tablet.vlp.quiz

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.model.quiz.UserQuiz
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.adapters.BlankAdapter
import com.elnenex.ittraining.tablet.vlp.quiz.adapters.ChoiceAdapter
import com.elnenex.ittraining.tablet.vlp.quiz.adapters.MatchAdapter
import com.elnenex.ittraining.tablet.vlp.quiz.adapters.OrderAdapter
import com.elnenex.ittraining.tablet.vlp.quiz.adapters.QuestionAdapter
import com.elnenex.ittraining.tablet.vlp.quiz.adapters.SummaryAdapter
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.BlankViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.CheckViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.ChoiceViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.MatchViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.OrderViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.SummaryViewModel
import io.realm.RealmList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import timber.log.Timber

/**
 * Implements the question and summary adapters' listener interfaces, so rows call back into this
 * fragment, and passes video events on to the host through listener.
 */
class QuizFragment : Fragment(), QuestionAdapter.OnEventListener, SummaryAdapter.OnEventListener {

    // region Interfaces

    interface OnEventListener {
        /**
         * Callbacks implemented by the host; onAttach assigns listener only when the attaching
         * context is a VideoActivity, otherwise these events are dropped.
         */
        fun onReviewVideo(position: Long)
        fun onResumeVideo()
        fun onPlayNextVideo()
    }

    // endregion

    // region Fields

    private val fragmentViewModel by lazy {
        // Scoped to this fragment, so currentIndex, finishQuiz, questionViewModel and
        // summaryViewModel outlive view recreation and are the shared navigation state every
        // handler reads and writes.
        ViewModelProvider(this).get(QuizFragmentViewModel::class.java)
    }

    /**
     * Scoped to the host activity and shared with it; the first read throws if the fragment has no
     * activity, and the first read happens in onCreateView after attachment.
     */
    private val activityViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(VideoActivityViewModel::class.java)
        } ?: throw Exception("VideoActivity is missing.")
    }

    /**
     * Latest value from userQuizLiveData, possibly null; supplies the session id for requests, the
     * quiz id for lookup and the quiz record for the attempted header.
     */
    private var userQuiz: UserQuiz? = null

    /**
     * Question currently shown; null on the summary page, which is how postAnswer and
     * handleAnswerResponse know there is nothing to answer.
     */
    private var question: Question? = null

    /**
     * Adapter last built by getAdapter; postAnswer and answerResponse cast it to QuestionAdapter,
     * and the quiz record observer only uses it while it is a SummaryAdapter.
     */
    private var recycleViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Nullable because onDestroyView clears it, and the runnable posted by scrollToTop checks it
     * again when it runs.
     */
    private var scrollView: ScrollView? = null

    private lateinit var recyclerView: RecyclerView

    internal var listener: OnEventListener? = null

    private lateinit var progressBar: ProgressBar

    private lateinit var quizNavigate: Button

    private lateinit var messageText: TextView

    private lateinit var messageKeyline: View

    private lateinit var quizAvailableLayout: View

    private lateinit var quizStateTextView: TextView

    /**
     * Assigned only by initUserQuiz once the quiz is found; the click handler, the spans and
     * switchQuizState read it, so it must be set before any of them runs.
     */
    private lateinit var questions: RealmList<Question>

    /**
     * Built once on first use by changeButtonState; the click code inside reads fragment state
     * when clicked, not when built, so one instance serves every question.
     */
    private val retakeSpannableString by lazy {
        getRetakeSpannable()
    }

    private val skipQuestionSpannable by lazy {
        getSkipSpannableString()
    }

    // endregion

    // region Override Methods

    override fun onAttach(context: Context) {
        // Only a VideoActivity becomes the listener; any other host leaves listener null and the
        // safe calls skip its events.
        super.onAttach(context)
        if (context is VideoActivity) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The return value of the super call is not used; this layout is the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_quiz, container, false)

        fragmentViewModel.postAnswerLiveData.observe(viewLifecycleOwner,
            Observer { result ->
                if (result != null) {
                    // Null results are ignored; every other value is routed by answerResponse,
                    // including the error value that postAnswer posts itself.
                    answerResponse(result)
                }
            })

        quizAvailableLayout = view.findViewById(R.id.layout_quiz_available)

        quizStateTextView = view.findViewById(R.id.text_view_quiz_state)

        scrollView = view.findViewById(R.id.scrollView)

        messageText = view.findViewById(R.id.text_view_message)
        progressBar = view.findViewById(R.id.progress_bar)
        quizNavigate = view.findViewById(R.id.button_quiz_navigate)

        messageKeyline = view.findViewById(R.id.message_keyline)

        recyclerView = view.findViewById(R.id.recycler_view)
        // Nested scrolling is switched off for the list, and scrollToTop moves the separate
        // scrollView rather than the list.
        recyclerView.isNestedScrollingEnabled = false
        context?.run {
            recyclerView.background = ContextCompat.getDrawable(this, R.drawable.card_background)
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        // Dispatches on the tag that changeButtonState last set; a null or unknown tag does
        // nothing.
        quizNavigate.setOnClickListener {
            when (it.tag as? String) {
                NAVIGATE_NEXT_VIDEO -> {
                    // Starts over for the next video: index 0, fresh summary progress, no stored
                    // question view model and review mode off, then asks the host to play on; the
                    // list is not rebuilt here.
                    fragmentViewModel.currentIndex = 0
                    fragmentViewModel.summaryViewModel = SummaryViewModel()
                    fragmentViewModel.questionViewModel = null
                    question = questions[fragmentViewModel.currentIndex]
                    fragmentViewModel.finishQuiz = false
                    listener?.onPlayNextVideo()
                }

                NAVIGATE_NEXT_GREEN,
                NAVIGATE_NEXT_RED,
                NAVIGATE_NEXT_BLUE -> {

                    // The NEXT tags are set only while currentIndex is below questions.size - 1,
                    // so with 5 questions index 3 gives 4; reaching questions.size here throws.
                    val nextIndex = fragmentViewModel.currentIndex + 1
                    if (nextIndex == questions.size) throw IllegalStateException()
                    // Clearing the stored view model makes getAdapter create a new one, which is
                    // where the next question's starting button state is chosen.
                    fragmentViewModel.questionViewModel = null
                    question = questions[nextIndex]
                    fragmentViewModel.currentIndex = nextIndex
                    recyclerView.adapter = getAdapter()
                    scrollToTop()
                }

                NAVIGATE_FINISH_BLUE,
                NAVIGATE_FINISH_GREEN,
                NAVIGATE_FINISH_RED -> {
                    fragmentViewModel.questionViewModel = null
                    question = null
                    // questions.size is the index that makes getAdapter build the summary page
                    // instead of a question.
                    fragmentViewModel.currentIndex = questions.size
                    recyclerView.adapter = getAdapter()
                    scrollToTop()
                }

                NAVIGATE_RESUME_VIDEO,
                NAVIGATE_RESUME_VIDEO_GREEN,
                NAVIGATE_RESUME_VIDEO_RED -> {

                    // The flag is cleared before getAdapter runs, because getAdapter reads
                    // activityViewModel.isResumeVideo when it builds a choice question's view
                    // model and picks the button from it.
                    activityViewModel.setResumeVideo(false)
                    listener?.onResumeVideo()
                    val nextIndex = fragmentViewModel.currentIndex + 1

                    // With 5 questions and index 4, nextIndex is 5, so the else branch moves to
                    // the summary; otherwise the next question is shown, ready for when the quiz
                    // page is shown again.
                    if (nextIndex < questions.size) {
                        fragmentViewModel.questionViewModel = null
                        question = questions[nextIndex]
                        fragmentViewModel.currentIndex = nextIndex
                        recyclerView.adapter = getAdapter()
                    } else {
                        fragmentViewModel.questionViewModel = null
                        question = null
                        fragmentViewModel.currentIndex = questions.size // Done
                        recyclerView.adapter = getAdapter()
                    }
                }

                NAVIGATE_SUBMIT -> {
                    postAnswer(true)
                }
            }
        }

        // The checks run in order: playability first, so an unplayable collection shows the
        // expired message even while the quiz is still null; then null means loading; then a
        // missing quiz means unavailable.
        activityViewModel.userQuizLiveData.observe(viewLifecycleOwner,
            Observer { userQuiz ->

                this.userQuiz = userQuiz
                // A missing current collection counts as not free.
                if (!Utils.isVideoPlayable(activityViewModel.currentCollection?.isFree() ?: false)) {
                    // Display message that their subscription has expired
                    fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_INACTIVE_ACCOUNT
                    switchQuizState()
                    return@Observer
                }

                // Check if no Quiz yet associated
                if (userQuiz == null) {
                    // Display Loading screen
                    fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_LOADING
                    switchQuizState()
                    return@Observer
                }

                if (userQuiz.quiz == null) {
                    // Display an error screen
                    fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_UNAVAILABLE
                    switchQuizState()
                    return@Observer
                }

                // Populate Quiz UI
                updateQuiz(userQuiz)
            })

        fragmentViewModel.quizRecordLiveData.observe(viewLifecycleOwner,
            Observer { quizRecord ->
                run {
                    // Records arriving while a question page is shown are dropped; the summary
                    // asks for one again through updateQuizRecordForSummary when it is built.
                    val adapter = recycleViewAdapter
                    if (adapter != null && adapter is SummaryAdapter) {
                        adapter.updateQuizRecord(quizRecord)
                    }
                }
            })

        activityViewModel.questionIndex.observe(viewLifecycleOwner,
            Observer { index ->
                if (index != null) {
                    // Jumps to the index the activity asks for; initUserQuiz sets question only
                    // when the index is inside the list, and switchQuizState rebuilds the list in
                    // the current state.
                    fragmentViewModel.currentIndex = index
                    // A fresh view model, so getAdapter sets the button for the question's kind
                    // and the resume mode.
                    fragmentViewModel.questionViewModel = null
                    initUserQuiz()
                    switchQuizState()
                }
            })

        // Posted, so it runs after the first layout pass rather than before the content exists.
        scrollToTop()

        return view
    }

    override fun onDetach() {
        // Cleared so host callbacks stop once the fragment is detached.
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        // Only scrollView is released here; the lateinit views keep their references until the
        // next onCreateView replaces them.
        scrollView = null

        super.onDestroyView()
    }

    override fun onAnswerSelected(enable: Boolean) {
        // With no current question, nothing happens.
        question?.run {
            when (mEntity.mType) {
                // Choice and true/false questions post the answer as soon as one is selected and
                // ignore enable; every other type only has its submit button enabled or disabled.
                ENTITY_TYPE_CHOICE,
                ENTITY_TYPE_BOOL -> {
                    postAnswer(true)
                    return
                }
            }

            quizNavigate.isEnabled = enable
        }
    }

    override fun onSubmitPressed() {
        // Same request path as the submit button.
        postAnswer(true)
    }

    override fun onReviewVideo(position: Long) {
        // Passes the summary's review request on to the host.
        listener?.onReviewVideo(position)
    }

    override fun onQuestionClicked(questionIndex: Int) {
        // Review mode: finishQuiz makes the button after this question read Finish, and skipping
        // returns to the summary, instead of moving on through the list; the summary's pending
        // record is dropped.
        fragmentViewModel.summaryViewModel.quizRecord = null
        fragmentViewModel.finishQuiz = true
        question = questions[questionIndex]
        fragmentViewModel.currentIndex = questionIndex
        // The stored question view model is kept, so getAdapter reuses it when its class matches
        // this question's type.
        recyclerView.adapter = getAdapter()
    }

    fun scrollToTop() {
        // Posted to the view's queue so it runs after the adapter swap has been laid out;
        // scrollView is read again inside because the view may be gone by then.
        scrollView?.post(object : Runnable {
            override fun run() {
                scrollView?.scrollTo(0, 0)
            }
        })
    }

    // endregion

    // region Private Methods

    private fun initUserQuiz() {
        // Looks up the quiz by id; if there is no user quiz, no id or no match, control falls
        // through and the state becomes unavailable, which the caller then shows through
        // switchQuizState.
        userQuiz?.run {
            val quiz = quizId?.let { activityViewModel.getQuizById(it) }

            if (quiz != null) {
                questions = quiz.mQuestions

                // An index at or past the end leaves question unchanged, for example the summary
                // index questions.size.
                if (fragmentViewModel.currentIndex < questions.size) {
                    question = questions[fragmentViewModel.currentIndex]
                }

                // Every question id not yet in progressMap starts as skipped, so the summary has
                // an entry for each question and answers overwrite it; existing results are kept
                // when this runs again.
                for (i in 0 until questions.size) {
                    val question = questions[i]
                    val questionId = question?.mId
                    if (!fragmentViewModel.summaryViewModel.progressMap.containsKey(questionId)) {
                        fragmentViewModel.summaryViewModel.progressMap[questionId] =
                            PROPERTY_STATE_SKIPPED
                    }
                }

                return
            }
        }

        // Error state
        fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_UNAVAILABLE
    }

    /**
     * Returns the adapter for the current position, or null when there is no context. The button
     * is disabled first, and changeButtonState, which always enables it, decides whether it ends
     * up usable.
     */
    private fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>? {
        context?.run {

            val question = question
            quizNavigate.isEnabled = false
            // A question page needs both a current question and an index inside the list;
            // otherwise only the summary index questions.size builds a new adapter.
            if (question != null && fragmentViewModel.currentIndex < questions.size) {

                // A stored view model is reused only when its class fits the question type; it
                // keeps its last quizNavigateState, so a rebuilt page shows the same button, for
                // example green Next after a correct answer.
                var viewModel = fragmentViewModel.questionViewModel

                when (question.mEntity.mType) {
                    ENTITY_TYPE_CHOICE,
                    ENTITY_TYPE_BOOL -> {

                        // No submit step here. In resume mode the button is Resume Video;
                        // otherwise, with 5 questions, index 4 or review mode gives Finish and
                        // index 2 gives Next.
                        if (viewModel == null || viewModel !is ChoiceViewModel) {
                            viewModel = ChoiceViewModel().apply {
                                questionId = question.mId
                                totalQuestions = questions.size

                                if (activityViewModel.isResumeVideo) {
                                    quizNavigate.isEnabled = false
                                    quizNavigateState = NAVIGATE_RESUME_VIDEO
                                } else {
                                    if (fragmentViewModel.finishQuiz ||
                                        fragmentViewModel.currentIndex == questions.size - 1
                                    ) {
                                        quizNavigateState = NAVIGATE_FINISH_BLUE
                                    } else {
                                        quizNavigateState = NAVIGATE_NEXT_BLUE
                                    }
                                    quizNavigate.isEnabled = true
                                }
                            }
                        }

                        changeButtonState(viewModel.quizNavigateState)
                        recycleViewAdapter =
                            ChoiceAdapter(this, this@QuizFragment, question, viewModel)
                        recyclerView.background =
                            ContextCompat.getDrawable(this, R.drawable.card_background)
                    }

                    // Match, blank, order and check questions all start with the submit state;
                    // match alone clears the card background.
                    ENTITY_TYPE_MATCH -> {

                        if (viewModel == null || viewModel !is MatchViewModel) {
                            viewModel = MatchViewModel().apply {
                                questionId = question.mId
                                totalQuestions = questions.size
                                quizNavigateState = NAVIGATE_SUBMIT
                            }
                        }

                        changeButtonState(viewModel.quizNavigateState)
                        recycleViewAdapter =
                            MatchAdapter(this, this@QuizFragment, question, viewModel)
                        recyclerView.background = null
                    }

                    ENTITY_TYPE_BLANK -> {

                        if (viewModel == null || viewModel !is BlankViewModel) {
                            viewModel = BlankViewModel().apply {
                                questionId = question.mId
                                totalQuestions = questions.size
                                quizNavigateState = NAVIGATE_SUBMIT
                            }
                        }

                        changeButtonState(viewModel.quizNavigateState)
                        // Disabled again after changeButtonState enabled it, so a blank question
                        // can only be submitted once onAnswerSelected enables the button.
                        quizNavigate.isEnabled = false
                        recycleViewAdapter =
                            BlankAdapter(this, this@QuizFragment, question, viewModel)
                        recyclerView.background =
                            ContextCompat.getDrawable(this, R.drawable.card_background)
                    }

                    ENTITY_TYPE_ORDER -> {

                        if (viewModel == null || viewModel !is OrderViewModel) {
                            viewModel = OrderViewModel().apply {
                                questionId = question.mId
                                totalQuestions = questions.size
                                quizNavigateState = NAVIGATE_SUBMIT
                            }
                        }

                        changeButtonState(viewModel.quizNavigateState)
                        recycleViewAdapter =
                            OrderAdapter(this, this@QuizFragment, question, viewModel)
                        recyclerView.background =
                            ContextCompat.getDrawable(this, R.drawable.card_background)
                    }

                    // Check questions reuse the choice adapter but with a CheckViewModel and the
                    // submit flow, so they are not answered on selection.
                    ENTITY_TYPE_CHECK -> {

                        if (viewModel == null || viewModel !is CheckViewModel) {
                            viewModel = CheckViewModel().apply {
                                questionId = question.mId
                                totalQuestions = questions.size
                                quizNavigateState = NAVIGATE_SUBMIT
                            }
                        }

                        changeButtonState(viewModel.quizNavigateState)
                        recycleViewAdapter =
                            ChoiceAdapter(this, this@QuizFragment, question, viewModel)
                        recyclerView.background =
                            ContextCompat.getDrawable(this, R.drawable.card_background)
                    }
                }
                // Stored so later changeButtonState calls record their state into it and the page
                // survives a rebuild.
                fragmentViewModel.questionViewModel = viewModel
                return recycleViewAdapter
            }

            // Summary page: the button moves to the next video, the quiz record is requested, and
            // a SummaryAdapter is built only when the user quiz still has its quiz.
            if (fragmentViewModel.currentIndex == questions.size) {
                changeButtonState(NAVIGATE_NEXT_VIDEO)
                quizNavigate.isEnabled = true
                quizStateTextView.visibility = View.GONE
                userQuiz?.quiz?.let { quiz ->
                    fragmentViewModel.updateQuizRecordForSummary(quiz.mId)
                    recycleViewAdapter =
                        SummaryAdapter(this, this@QuizFragment, quiz, fragmentViewModel.summaryViewModel)
                }
                recyclerView.background = null
            }

            // When neither branch built a new adapter, the previously built one is returned.
            return recycleViewAdapter
        }

        return null
    }

    /**
     * Turns currentQuizState into what is visible; only the available and attempted states build
     * an adapter.
     */
    private fun switchQuizState() {
        when (fragmentViewModel.currentQuizState) {
            // Loading, error or expired
            QuizFragmentViewModel.QUIZ_STATE_LOADING,
            QuizFragmentViewModel.QUIZ_STATE_UNAVAILABLE,
            QuizFragmentViewModel.QUIZ_STATE_INACTIVE_ACCOUNT
            -> {
                // The three non-quiz states share one layout and differ only in the message text.
                quizAvailableLayout.visibility = View.GONE
                quizStateTextView.visibility = View.VISIBLE
                messageKeyline.visibility = View.GONE
                when (fragmentViewModel.currentQuizState) {
                    QuizFragmentViewModel.QUIZ_STATE_UNAVAILABLE -> {
                        quizStateTextView.text = getString(R.string.message_no_quiz)
                    }
                    QuizFragmentViewModel.QUIZ_STATE_INACTIVE_ACCOUNT -> {
                        quizStateTextView.text = getString(R.string.message_subscription_expired_quiz_card)
                    }
                    else -> {
                        quizStateTextView.text = getString(R.string.ccl_loading)
                    }
                }
            }
            // Available
            QuizFragmentViewModel.QUIZ_STATE_AVAILABLE -> {
                quizAvailableLayout.visibility = View.VISIBLE
                quizStateTextView.visibility = View.GONE
                recyclerView.adapter = getAdapter()
                messageKeyline.visibility = View.GONE
            }

            // Completed
            QuizFragmentViewModel.QUIZ_STATE_ATTEMPTED -> {

                // Attempted without a record is shown the same as available.
                val quizRecord = userQuiz?.quizRecord
                if (quizRecord == null) { // Quiz available
                    quizAvailableLayout.visibility = View.VISIBLE
                    quizStateTextView.visibility = View.GONE
                    recyclerView.adapter = getAdapter()
                } else {
                    quizAvailableLayout.visibility = View.VISIBLE
                    quizStateTextView.visibility = View.VISIBLE
                    messageKeyline.visibility = View.VISIBLE

                    // Needs at least one question, and a non-null last entry, or this line throws.
                    val lastQuestion = questions[questions.size - 1]!!
                    // The last question's present position divided by 60, floored, at least 1: 150
                    // gives 2 and 45 gives 1.
                    val possibleMinutes =
                        (lastQuestion.mPresentPosition.toInt().div(60)).let { quotient ->
                            if (quotient == 0) 1 else quotient
                        }
                    // Divided by 60 and floored with no minimum, so 90 gives 1 and 30 gives 0.
                    var validatedMinutes = quizRecord.validatedMinutes.div(60)

                    val text = String.format(getString(R.string.format_quiz_record),
                        validatedMinutes,
                        possibleMinutes
                    )
                    quizStateTextView.text = Utils.fromHtml(text)
                    recyclerView.adapter = getAdapter()
                }
            }
        }
    }

    /**
     * Each new UserQuiz resets progress, index and review mode before the state is chosen. The
     * resume mode is reset with a new video, as a prompt may set it before this page is created.
     */
    private fun updateQuiz(userQuiz: UserQuiz) {
        // The state is chosen before initUserQuiz, because a failed lookup there overwrites it
        // with unavailable before switchQuizState shows it.
        fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_AVAILABLE
        fragmentViewModel.summaryViewModel = SummaryViewModel()
        fragmentViewModel.currentIndex = 0
        fragmentViewModel.finishQuiz = false
        fragmentViewModel.questionViewModel = null
        if (userQuiz.quizRecord != null) {
            fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_ATTEMPTED
        }

        initUserQuiz()
        switchQuizState()
    }

    /**
     * isAnswered is true for submit and instant choice answers and false for a skip from the span.
     */
    private fun postAnswer(isAnswered: Boolean) {

        // Without a session the error value is posted to postAnswerLiveData, so answerResponse
        // shows the error toast; a missing question is only logged.
        val sessionId = userQuiz?.sessionId ?: run {
            fragmentViewModel.postAnswerLiveData.value = PROPERTY_STATE_ERROR
            return
        }

        val question = question ?: run {
            Timber.tag("crashlytics_tag")
                .e(IllegalArgumentException(), "Question was null")
            return
        }

        // Set up request parameters
        val now = Calendar.getInstance().timeInMillis
        // One timestamp fills presented, prompted and, for skips, state time, so all of them
        // agree.
        val date = Date(now)
        val dateString = Utils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val params = HashMap<String, Any>().apply {
            put(PROPERTY_QUESTION_VERSION, question.mVersion)
            put(PROPERTY_PRESENTED_AT, dateString)
            put(PROPERTY_PROMPTED_AT, dateString)
            put(PROPERTY_SESSION_ID, sessionId)
        }

        if (isAnswered) {
            // With no selection in the adapter, the request still goes out without a response and
            // the button stays visible.
            val response = (recycleViewAdapter as? QuestionAdapter)?.selectedAnswer()
            if (response != null) {
                // The button is hidden behind a progress bar until answerResponse restores it,
                // which blocks a second submit.
                quizNavigate.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                params[PROPERTY_RESPONSE] = response
            }
        } else {
            // A skip is marked by state and time instead of a response.
            params[PROPERTY_STATE_AT] = dateString
            params[PROPERTY_STATE] = PROPERTY_STATE_SKIPPED
        }

        fragmentViewModel.postAnswer(isAnswered, question.mId, params)
    }

    private fun answerResponse(result: String) {
        // Only the error, correct and incorrect values are handled; anything else leaves the page
        // as it is.
        when (result) {

            PROPERTY_STATE_ERROR -> {
                Toast.makeText(
                    activity,
                    resources.getString(R.string.message_quiz_submit_error),
                    Toast.LENGTH_LONG
                )
                    .show()
                    (recycleViewAdapter as? QuestionAdapter)?.handlePostAnswerFail()
                // After the adapter has been told the post failed, the button comes back so the
                // answer can be sent again.
                quizNavigate.visibility = View.VISIBLE
                progressBar.visibility = View.INVISIBLE
            }

            PROPERTY_STATE_CORRECT -> {
                handleAnswerResponse(true)
            }

            PROPERTY_STATE_INCORRECT -> {
                handleAnswerResponse(false)
            }
        }
    }

    private fun handleAnswerResponse(isCorrect: Boolean) {

        // Does nothing if the question was cleared while the request was pending.
        question?.run {

            if (isCorrect) {
                // Recorded locally by question id, so the summary shows the result at once.
                fragmentViewModel.summaryViewModel.progressMap[mId] = PROPERTY_STATE_CORRECT
            } else {
                fragmentViewModel.summaryViewModel.progressMap[mId] = PROPERTY_STATE_INCORRECT
            }

            // Uses the same finish rule as getAdapter: review mode or the last index gives Finish,
            // otherwise Next, coloured by correctness; resume mode only colours Resume Video.
            if (activityViewModel.isResumeVideo) {
                if (isCorrect) {
                    changeButtonState(NAVIGATE_RESUME_VIDEO_GREEN)
                } else {
                    changeButtonState(NAVIGATE_RESUME_VIDEO_RED)
                }
            } else {
                if (isCorrect) {
                    if (fragmentViewModel.finishQuiz ||
                        fragmentViewModel.currentIndex == questions.size - 1
                    ) {
                        changeButtonState(NAVIGATE_FINISH_GREEN)
                    } else {
                        changeButtonState(NAVIGATE_NEXT_GREEN)
                    }
                } else {
                    if (fragmentViewModel.finishQuiz ||
                        fragmentViewModel.currentIndex == questions.size - 1
                    ) {
                        changeButtonState(NAVIGATE_FINISH_RED)
                    } else {
                        changeButtonState(NAVIGATE_NEXT_RED)
                    }
                }
            }

            quizNavigate.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE

            // Only choice and true/false questions mark the correct choice, and this cast assumes
            // the shown adapter is still a ChoiceAdapter.
            when (mEntity.mType) {
                ENTITY_TYPE_CHOICE,
                ENTITY_TYPE_BOOL -> {
                    (recycleViewAdapter as ChoiceAdapter).updateCorrectChoice(isCorrect)
                }
            }
        }
    }

    /**
     * Sets background, label, tag and message for a state and always enables the button. The tag
     * is what the click handler dispatches on, and writing the state into the question view model
     * lets getAdapter restore it. Without a context nothing changes.
     */
    private fun changeButtonState(state: String) {
        context?.run {
            quizNavigate.isEnabled = true
            fragmentViewModel.questionViewModel?.quizNavigateState = state
            when (state) {

                NAVIGATE_NEXT_BLUE -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background)
                    quizNavigate.text = resources.getString(R.string.button_quiz_next_question)
                    quizNavigate.tag = NAVIGATE_NEXT_BLUE
                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_light_gray
                            )
                        )
                        // Blue, submit and resume states offer the skip link; LinkMovementMethod
                        // is what delivers clicks to the ClickableSpan.
                        text = skipQuestionSpannable
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                NAVIGATE_NEXT_GREEN -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background_green)
                    quizNavigate.text = resources.getString(R.string.button_quiz_next_question)
                    quizNavigate.text = resources.getString(R.string.button_quiz_next_question)
                    quizNavigate.tag = NAVIGATE_NEXT_GREEN
                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_dark_gray
                            )
                        )
                        // Green and red states replace the link with a bold correct or incorrect
                        // message.
                        text = getString(R.string.message_thats_correct)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }

                NAVIGATE_NEXT_RED -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background_red)
                    quizNavigate.text = resources.getString(R.string.button_quiz_next_question)
                    quizNavigate.tag = NAVIGATE_NEXT_RED
                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_dark_gray
                            )
                        )
                        text = getString(R.string.message_thats_incorrect)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }

                NAVIGATE_FINISH_BLUE -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background)
                    quizNavigate.text = resources.getString(R.string.button_quiz_finish)
                    quizNavigate.tag = NAVIGATE_FINISH_BLUE
                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_light_gray
                            )
                        )
                        text = skipQuestionSpannable
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                NAVIGATE_FINISH_GREEN -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background_green)
                    quizNavigate.text = resources.getString(R.string.button_quiz_finish)
                    quizNavigate.tag = NAVIGATE_FINISH_GREEN

                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_dark_gray
                            )
                        )
                        text = getString(R.string.message_thats_correct)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }
                NAVIGATE_FINISH_RED -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background_red)
                    quizNavigate.text = resources.getString(R.string.button_quiz_finish)
                    quizNavigate.tag = NAVIGATE_FINISH_RED

                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_dark_gray
                            )
                        )
                        text = getString(R.string.message_thats_incorrect)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }

                NAVIGATE_RESUME_VIDEO -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background)
                    quizNavigate.text = resources.getString(R.string.button_quiz_resume_video)
                    quizNavigate.tag = NAVIGATE_RESUME_VIDEO
                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_light_gray
                            )
                        )
                        text = skipQuestionSpannable
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                NAVIGATE_RESUME_VIDEO_RED -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background_red)
                    quizNavigate.text = resources.getString(R.string.button_quiz_resume_video)
                    quizNavigate.tag = NAVIGATE_RESUME_VIDEO_RED
                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_dark_gray
                            )
                        )
                        text = getString(R.string.message_thats_incorrect)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }

                NAVIGATE_RESUME_VIDEO_GREEN -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background_green)
                    quizNavigate.text = resources.getString(R.string.button_quiz_resume_video)
                    quizNavigate.tag = NAVIGATE_RESUME_VIDEO_GREEN

                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_dark_gray
                            )
                        )
                        text = getString(R.string.message_thats_correct)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }

                NAVIGATE_SUBMIT -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background)
                    quizNavigate.text = resources.getString(R.string.button_quiz_submit_answer)
                    quizNavigate.tag = NAVIGATE_SUBMIT

                    messageText.run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@run.context,
                                R.color.opaque_light_gray
                            )
                        )
                        text = skipQuestionSpannable
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                NAVIGATE_NEXT_VIDEO -> {
                    quizNavigate.background =
                        ContextCompat.getDrawable(this, R.drawable.button_background)
                    quizNavigate.text = resources.getString(R.string.button_quiz_next_video)
                    quizNavigate.tag = NAVIGATE_NEXT_VIDEO
                    messageText.apply {
                        setTextColor(ContextCompat.getColor(context, R.color.opaque_light_gray))
                        // The summary state offers the retake link instead of skip.
                        text = retakeSpannableString
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }
    }
    // endregion

    // region Skip Spannable Methods

    private fun getSkipSpannableString(): SpannableStringBuilder {

        // The whole message is one clickable span.
        val spannableStringBuilder = SpannableStringBuilder().apply {
            append(getString(R.string.message_skip_question))

            setSpan(
                object : ClickableSpan() {
                    override fun onClick(p0: View) {
                        // The skip is sent and marked skipped locally without waiting for a
                        // response, then the page moves on at once; a current question is assumed,
                        // since question is dereferenced with !!.
                        postAnswer(false)
                        fragmentViewModel.summaryViewModel.progressMap[question!!.mId] =
                            PROPERTY_STATE_SKIPPED
                        fragmentViewModel.questionViewModel = null

                        val index = fragmentViewModel.currentIndex + 1

                        // The last question or review mode goes to the summary: with 5 questions
                        // at index 4, index 5 is not below 5, so finishQuiz is set and the index
                        // becomes the summary index.
                        if (index >= questions.size || fragmentViewModel.finishQuiz) {

                            fragmentViewModel.finishQuiz = true
                            question = null
                            fragmentViewModel.currentIndex = questions.size
                            recyclerView.adapter = getAdapter()
                        } else {
                            question = questions[index]
                            fragmentViewModel.currentIndex = index
                            recyclerView.adapter = getAdapter()
                        }
                        // Restores the button in case a submit was still showing the progress bar.
                        quizNavigate.visibility = View.VISIBLE
                        progressBar.visibility = View.INVISIBLE
                        scrollToTop()
                    }

                    override fun updateDrawState(textPaint: TextPaint) {
                        super.updateDrawState(textPaint)
                        // Drawn in normal weight without an underline, and blue only while a
                        // context is available.
                        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                        textPaint.isUnderlineText = false
                        context?.run {
                            textPaint.color = ContextCompat.getColor(this, R.color.opaque_blue)
                        }
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableStringBuilder
    }

    // endregion

    // region Retake Spannable Methods

    private fun getRetakeSpannable(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder().apply {
            append(getString(R.string.message_retake_quiz))

            setSpan(
                object : ClickableSpan() {
                    override fun onClick(p0: View) {
                        // Restarts at the first question with review mode off; progressMap is
                        // kept, so earlier results stay until each question is answered again.
                        fragmentViewModel.questionViewModel = null
                        question = questions[0]
                        fragmentViewModel.currentIndex = 0
                        fragmentViewModel.finishQuiz = false

                        userQuiz?.let {
                            // Moves the summary's latest record into the user quiz so the
                            // attempted header shows it, then picks attempted or available from
                            // that record; with no user quiz only the index and question change.
                            it.quizRecord = fragmentViewModel.summaryViewModel.quizRecord
                            fragmentViewModel.summaryViewModel.quizRecord = null
                            if (it.quizRecord != null) {
                                fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_ATTEMPTED
                                switchQuizState()
                            } else {
                                fragmentViewModel.currentQuizState = QuizFragmentViewModel.QUIZ_STATE_AVAILABLE
                                switchQuizState()
                            }
                            scrollToTop()
                        }
                    }

                    override fun updateDrawState(textPaint: TextPaint) {
                        super.updateDrawState(textPaint)
                        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                        textPaint.isUnderlineText = false
                        context?.run {
                            textPaint.color = ContextCompat.getColor(this, R.color.opaque_blue)
                        }
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    // endregion

    // region Static Methods

    companion object {

        /**
         * Takes no arguments; all state arrives through the activity's view model.
         */
        fun newInstance(): QuizFragment {
            return QuizFragment()
        }

        /**
         * Result values compared with postAnswerLiveData and stored in progressMap for the
         * summary.
         */
        const val PROPERTY_STATE_CORRECT = "correct"
        const val PROPERTY_STATE_INCORRECT = "incorrect"
        const val PROPERTY_STATE_SKIPPED = "skipped"
        const val PROPERTY_STATE_ERROR = "error"

        /**
         * Keys of the request map built in postAnswer.
         */
        const val PROPERTY_QUESTION_VERSION = "question_version"
        const val PROPERTY_PRESENTED_AT = "presented_at"
        const val PROPERTY_PROMPTED_AT = "prompted_at"
        const val PROPERTY_RESPONSE = "response"
        const val PROPERTY_CORRECTED_AT = "correct_at"
        const val PROPERTY_STATE_AT = "state_at"
        const val PROPERTY_STATE = "state"
        const val PROPERTY_SESSION_ID = "session_id"

        /**
         * Values of question.mEntity.mType matched in getAdapter, onAnswerSelected and
         * handleAnswerResponse.
         */
        private const val ENTITY_TYPE_CHOICE = "choice"
        private const val ENTITY_TYPE_BOOL = "bool"
        private const val ENTITY_TYPE_MATCH = "match"
        private const val ENTITY_TYPE_BLANK = "blank"
        private const val ENTITY_TYPE_ORDER = "order"
        private const val ENTITY_TYPE_CHECK = "check"

        /**
         * Button tags set by changeButtonState and read by the click handler; the colour suffix
         * matches the background drawable chosen.
         */
        private const val NAVIGATE_NEXT_GREEN = "navigate_next_green"
        private const val NAVIGATE_NEXT_RED = "navigate_next_red"
        private const val NAVIGATE_NEXT_BLUE = "navigate_next_blue"
        private const val NAVIGATE_FINISH_BLUE = "navigate_finish_blue"
        private const val NAVIGATE_FINISH_GREEN = "navigate_finish_green"
        private const val NAVIGATE_FINISH_RED = "navigate_finish_red"
        private const val NAVIGATE_SUBMIT = "navigate_submit"
        private const val NAVIGATE_NEXT_VIDEO = "navigate_next_video"
        private const val NAVIGATE_RESUME_VIDEO = "navigate_resume_video"
        private const val NAVIGATE_RESUME_VIDEO_GREEN = "navigate_resume_video_green"
        private const val NAVIGATE_RESUME_VIDEO_RED = "navigate_resume_video_red"
    }

    // endregion
}
