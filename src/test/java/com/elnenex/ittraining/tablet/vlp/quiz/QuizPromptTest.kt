package com.elnenex.ittraining.tablet.vlp.quiz

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import com.elnenex.ittraining.tablet.vlp.exoplayer.CustomExoPlayerView
import com.elnenex.ittraining.tablet.vlp.openVideo
import com.elnenex.ittraining.tablet.vlp.rows
import com.elnenex.ittraining.tablet.vlp.tab
import com.elnenex.ittraining.tablet.vlp.videocontainer.VideoPlayerFragment
import com.elnenex.ittraining.tablet.vlp.waitFor
import com.google.android.exoplayer2.SimpleExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Stands in for ExoPlayerFragment at a position the test sets: the test clip is 2 s long and the
 * quiz's prompts sit at 60 s and later, so playback can't reach them here. The quiz timer is the
 * player's own (VideoPlayerFragment.QuizTimer), and it reads what ExoPlayerFragment gives it:
 * the position in whole seconds, whether it plays, and whether prompts are on (the quiz is
 * available and the quiz button of the player's controls, a real CustomExoPlayerView, is on).
 */
class PlayerAtPosition : VideoPlayerFragment() {
    var position = 0
    override var isPlaying = true
    override val currentPosition get() = position
    private var quizIsAvailable = false
    private lateinit var playerView: CustomExoPlayerView
    override val isQuizPromptEnabled get() = quizIsAvailable && playerView.isQuizPromptEnabled()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_exo_player, container, false).also {
            playerView = it.findViewById(R.id.custom_exo_player_view)
            playerView.setPlayer(SimpleExoPlayer.Builder(requireContext()).build(), 1F)
        }

    override fun onResume() {
        super.onResume()
        handler.post(quizPromptHandler!!)
    }

    override fun onPause() {
        handler.removeCallbacks(quizPromptHandler!!)
        super.onPause()
    }

    override fun quizAvailable(available: Boolean) {
        quizIsAvailable = available
        playerView.setUseQuiz(available, videoPlayerViewModel.quizBlipPositions, video.seconds)
    }

    override fun pause() { isPlaying = false }
    override fun start() { isPlaying = true }
    override fun seekAndStart(position: Int) {}
    override fun changeSpeed(speedString: String) {}
    override fun toggleFullScreen() {}
    override fun releaseVideoLicense() {}
}

@RunWith(RobolectricTestRunner::class)
class QuizPromptTest {

    private lateinit var activity: VideoActivity
    private val player = PlayerAtPosition()

    @Before
    fun setUp() {
        TestApp.freshProcess()
        TestApp.signIn()
        activity = openVideo("v301")
        val viewModel = ViewModelProvider(activity).get(VideoActivityViewModel::class.java)
        waitFor { viewModel.userQuizLiveData.value?.sessionId != null }
        // The player in the activity's player container, which the activity takes as its player
        // when it resumes playback, and which gets the quiz as the activity hands it on start.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container_video_player, player).commitNow()
        activity.onResumeVideo()
        player.updateQuiz(viewModel.userQuizLiveData.value!!)
    }

    private fun playFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private val prompt get() = activity.supportFragmentManager.findFragmentById(R.id.container_quiz_prompt)?.view

    private val quiz get() = activity.supportFragmentManager.fragments.filterIsInstance<QuizFragment>().singleOrNull()?.view

    @Test
    fun aPromptAppearsAtTheQuestionsPositionAndCanBeDismissedOrAnswered() {
        player.position = 59
        playFor(2)
        assertNull(prompt)
        player.position = 60
        playFor(1)
        assertEquals("Question 1 of 6", prompt!!.findViewById<TextView>(R.id.text_view_question_number).text.toString())
        assertEquals("Which kind of attacker is motivated mainly by money?", prompt!!.findViewById<TextView>(R.id.text_view_question).text.toString())

        // not answered: it goes away after its countdown, and playback goes on
        player.position = 61
        playFor(17)
        assertNull(prompt)
        assertTrue(player.isPlaying)

        // answered, with the quiz tab open beside the player
        activity.tab<QuizFragment>(VideoActivity.TAB_QUIZ)
        answerPrompt(120, 0, 2)
    }

    /**
     * Answers the prompt at the position with the choices picked, on the quiz tab that it opens:
     * the verdict, then Resume Video plays again.
     */
    private fun answerPrompt(position: Int, vararg picks: Int) {
        player.position = position
        playFor(1)
        val question = prompt!!.findViewById<TextView>(R.id.text_view_question).text.toString()
        prompt!!.findViewById<View>(R.id.button_quiz_answer).performClick()
        waitFor { prompt == null }
        assertFalse(player.isPlaying)
        waitFor { quiz?.findViewById<TextView>(R.id.text_view_question)?.text?.toString() == question }
        val choices = quiz!!.findViewById<RecyclerView>(R.id.recycler_view).rows.drop(1)
        picks.forEach { choices[it].performClick() }
        val button = quiz!!.findViewById<TextView>(R.id.button_quiz_navigate)
        // a single choice is sent as it is picked
        if (picks.size > 1) {
            assertEquals("Submit Answer", button.text.toString())
            button.performClick()
        }
        waitFor { quiz!!.findViewById<TextView>(R.id.text_view_message).text.startsWith("That") }
        assertEquals("That's correct!", quiz!!.findViewById<TextView>(R.id.text_view_message).text.toString())
        assertEquals("Resume Video", button.text.toString())
        button.performClick()
        assertTrue(player.isPlaying)
    }

    @Test
    fun promptsAreAnsweredAndResumeTheVideoWithTheQuizTabNotOpenedBefore() {
        answerPrompt(60, 1)
        answerPrompt(120, 0, 2)
        assertEquals(1, TestApp.server.requests().count { it.startsWith("POST /quiz/v1/question/q301-check/response") })
    }

    @Test
    fun thePromptSettingTurnsPromptsOff() {
        player.requireView().findViewById<View>(R.id.image_button_quiz).performClick()
        assertFalse(NuggetManager.getInstance(TestApp.context).settingsManager.isQuizPromptEnabled)
        player.position = 60
        playFor(2)
        assertNull(prompt)
    }
}
