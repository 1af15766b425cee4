/*
 * Checks how a quiz is read from JSON and which of its questions playback still prompts. The first
 * test builds quiz JSON with the question and parse helpers and parses it with the app's Gson. It
 * checks the order, index and content position of the questions, and that unreadable questions are
 * dropped. The second test signs in, fetches quiz v301 through QuizApi, attaches a record of
 * earlier answers and hands the quiz to VideoPlayerViewModel. setUp resets process state before
 * each test.
 */
package com.elnenex.ittraining.tablet.vlp.quiz

import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.api.QuizApi
import com.elnenex.ittraining.tablet.model.quiz.QuestionRecord
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.elnenex.ittraining.tablet.model.quiz.QuizRecord
import com.elnenex.ittraining.tablet.vlp.videocontainer.VideoPlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizRulesTest {

    @Before
    fun setUp() {
        TestApp.freshProcess()
    }

    /**
     * contentPos defaults to the JSON literal null; the first test expects such a question to get
     * a content position of 0.
     */
    private fun question(id: String, presentPos: String, contentPos: String = "null") =
        """{"question_id":"$id","version":"1","present_pos":$presentPos,"content_pos":$contentPos,"text":"$id?","entity":{"type":"bool"}}"""

    private fun parse(vararg questions: String): Quiz? =
        NuggetGson.gsonInstance.fromJson("""{"quiz_id":"z","version":"1","questions":[${questions.joinToString(",")}]}""", Quiz::class.java)

    @Test
    fun questionsAreOrderedByPromptPositionAndBadOnesDropped() {
        val quiz = parse(question("late", "300", "200"), question("early", "60"), """{"question_id":"bad","version":"1"}""")!!
        // late has prompt position 300 and early 60, so early comes first with index 0 though
        // listed second; bad, which has only an id and version, is left out.
        assertEquals(listOf("early" to 0, "late" to 1), quiz.mQuestions.map { it.mId to it.mIndex })
        assertEquals(listOf(0L, 200L), quiz.mQuestions.map { it.mContentPosition })
        // a quiz none of whose questions can be read is no quiz
        assertNull(parse("""{"question_id":"bad","version":"1"}"""))
    }

    @Test
    fun onlyQuestionsNotYetAnsweredRightArePromptedDuringPlayback() {
        TestApp.signIn()
        val userQuiz = QuizApi().getQuiz("v301", UserProvider.currentUserId, true)
        userQuiz.quizRecord = QuizRecord(0, 0, arrayListOf(QuestionRecord("q301-choice", "correct"), QuestionRecord("q301-check", "incorrect")))
        val player = VideoPlayerViewModel()
        player.updateQuiz(userQuiz)
        // The total counts all six questions, but the map omits q301-choice, recorded correct, and
        // keys each other question by its prompt position; q301-check stays because it is recorded
        // incorrect.
        assertEquals(6, player.totalQuestions)
        assertEquals(
            mapOf(120L to "q301-check", 180L to "q301-order", 240L to "q301-match", 300L to "q301-blank", 360L to "q301-bool"),
            player.map.toMap()
        )
    }
}
