/*
 * Drives the quiz tab of the video screen under Robolectric, acting as a user would and reading
 * what the views show. openQuiz opens a video on its quiz tab and waits for loading to end. The
 * helpers then find rows of the RecyclerView, pick spinner entries, tap the link in the message
 * and wait for the server's verdict. The tests cover answering each question kind, skipping to the
 * summary and retaking, a refused answer that is sent again, and a member without access. Each
 * test starts from a fresh process with real spinner selection switched on, and tearDown switches
 * it off.
 */
package com.elnenex.ittraining.tablet.vlp.quiz

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.vlp.openVideo
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.rows
import com.elnenex.ittraining.tablet.vlp.tab
import com.elnenex.ittraining.tablet.vlp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizTabTest {

    /**
     * Root view of the quiz tab, set by openQuiz; every helper reads views under it, so openQuiz
     * must run first.
     */
    private lateinit var quiz: View

    @Before
    fun setUp() {
        TestApp.freshProcess()
        // a device's spinner reports a pick from its layout, with the picked view
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun openQuiz(videoId: String) {
        quiz = openVideo(videoId).tab<QuizFragment>(VideoActivity.TAB_QUIZ)
        // Loading ends either with a state message other than Loading…, such as the locked
        // message, or with the quiz layout shown.
        waitFor { text(R.id.text_view_quiz_state) != "Loading…" || quiz.findViewById<View>(R.id.layout_quiz_available).isShown }
    }

    private fun text(id: Int, view: View = quiz) = view.findViewById<TextView>(id).text.toString()
    private val rows get() = quiz.findViewById<RecyclerView>(R.id.recycler_view).rows
    private val button get() = quiz.findViewById<Button>(R.id.button_quiz_navigate)

    /**
     * Matches on the end of the choice text, so any text before the choice is allowed; first
     * throws if no row matches.
     */
    private fun row(choice: String) = rows.first { it.findViewById<TextView>(R.id.text_view_choice_text)?.text?.endsWith(choice) == true }

    /** Picks one entry in each row's spinner, as a tap on the spinner's list would. */
    private fun pick(spinner: Int, vararg entries: String) {
        // Spinners and entries are paired in row order; zip stops at the shorter, and first throws
        // when a spinner has no such entry.
        rows.mapNotNull { it.findViewById<Spinner>(spinner) }.zip(entries).forEach { (s, entry) ->
            s.setSelection((0 until s.count).first { s.adapter.getItem(it) == entry })
        }
        // Waits for the navigate button to be enabled, since the caller taps it next.
        waitFor { rows.isNotEmpty() && button.isEnabled }
    }

    /** Taps the link of the message below the question (skip, retake). */
    private fun tapMessageLink() {
        val message = quiz.findViewById<TextView>(R.id.text_view_message)
        (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(message) }
        waitFor { true }
    }

    /** The verdict shown once the server has answered. */
    private fun verdict(): String {
        // Both verdicts start with That (That's correct!, That's incorrect.), which sets them
        // apart from the message shown before the answer is judged.
        waitFor { text(R.id.text_view_message).startsWith("That") }
        return text(R.id.text_view_message)
    }

    private fun next(question: String) {
        button.performClick()
        waitFor { text(R.id.text_view_question) == question }
    }

    @Test
    fun answersOfEveryKindAreMarkedAsTheServerJudgedThem() {
        TestApp.signIn()
        openQuiz("v301")
        // v301 has six questions, the same count QuizRulesTest reads from its prompts.
        assertEquals("Question 1 of 6", text(R.id.text_view_question_number))

        // A single-choice question is sent on the tap alone, with no button press, unlike the
        // multiple-choice question that follows.
        row("Hacktivist").performClick()
        assertEquals("That's incorrect.", verdict())
        // The result image is shown on the row that was chosen.
        assertEquals(View.VISIBLE, row("Hacktivist").findViewById<View>(R.id.image_view_choice_result).visibility)

        next("Which of these are social engineering attacks? Pick all that apply.")
        row("Phishing").performClick()
        row("Pretexting").performClick()
        button.performClick()
        assertEquals("That's correct!", verdict())

        next("Put the phases of an attack in order.")
        pick(R.id.spinner_order_choices, "Reconnaissance", "Exploitation", "Exfiltration")
        button.performClick()
        assertEquals("That's correct!", verdict())

        next("Match each threat to its description.")
        pick(R.id.spinner_match_choices, "Spreads by itself across a network", "Encrypts files and demands payment")
        button.performClick()
        assertEquals("That's correct!", verdict())

        next("A weakness that a threat can exploit is called a ____.")
        // The text field sits in the second row; the spaces around the answer still leave it
        // judged correct.
        rows[1].findViewById<EditText>(R.id.edit_text_blank_answer).setText(" Vulnerability ")
        button.performClick()
        assertEquals("That's correct!", verdict())

        next("True or false: a zero-day is a flaw with no patch available yet.")
        row("True").performClick()
        assertEquals("That's correct!", verdict())
        // After the last question the navigate button reads Finish.
        assertEquals("Finish", button.text.toString())
    }

    @Test
    fun skippedQuestionsShowInTheSummaryWithTheRecordAndTheQuizCanBeRetaken() {
        TestApp.signIn()
        openQuiz("v301")
        row("Organised criminal").performClick()
        assertEquals("That's correct!", verdict())
        next("Which of these are social engineering attacks? Pick all that apply.")
        // Each tap on the message link skips the current question; five taps skip questions 2 to 6
        // and lead to the summary.
        repeat(5) { tapMessageLink() }

        // One of six answered right shows as 16%, not 17%, so the 16.67 is cut down rather than
        // rounded; the minutes text loads separately, hence the second wait.
        waitFor { rows.isNotEmpty() && text(R.id.text_view_summary_completion, rows[0]) == "16%" &&
            text(R.id.text_view_summary_minutes, rows[0]) != "Loading…" }
        assertEquals("You validated 1 of 6 possible minutes with this quiz.", text(R.id.text_view_summary_minutes, rows[0]))
        val skipped = rows.drop(1).map { it.findViewById<View>(R.id.text_view_summary_skipped).visibility == View.VISIBLE }
        // Rows after the first follow the six questions in order; only the first, answered right,
        // is not marked skipped.
        assertEquals(listOf(false, true, true, true, true, true), skipped)
        // A skipped question is reported to the server as unanswered; this checks the last one,
        // q301-bool.
        assertTrue(TestApp.server.requests().any { it.startsWith("POST /quiz/v1/question/q301-bool/unanswered") })

        assertEquals("Next Video", button.text.toString())
        // On the summary the message link retakes the quiz, which starts again at question 1 while
        // keeping the 1 minute already validated.
        tapMessageLink()
        waitFor { text(R.id.text_view_quiz_state) != "Loading…" }
        assertEquals("Question 1 of 6", text(R.id.text_view_question_number))
        assertEquals("You validated 1 of 6 possible minutes with this quiz.", text(R.id.text_view_quiz_state))
    }

    @Test
    fun anAnswerTheServerRefusesIsReportedAndCanBeSentAgain() {
        val member = TestApp.signIn(streaming = true)
        openQuiz("v101")
        // Streaming is revoked after the quiz has opened, so the next answer is refused and a
        // toast reports it.
        TestApp.server.revokeStreaming(member.id)
        row("Network").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your answer couldn't be sent. Please try again.", ShadowToast.getTextOfLatestToast())

        // Subscribing again restores access, and the same tap is then accepted and judged.
        TestApp.subscribe(member.username, "secret1")
        row("Network").performClick()
        assertEquals("That's correct!", verdict())
    }

    @Test
    fun aMemberWithoutAccessSeesTheQuizLocked() {
        TestApp.signIn()
        val before = TestApp.server.requests().size
        openQuiz("v101")
        assertEquals("Renew your subscription to take this quiz.", text(R.id.text_view_quiz_state))
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.layout_quiz_available).visibility)
        // Only requests made after opening are checked, and none of them may reach the quiz
        // endpoints for a locked quiz.
        assertTrue(TestApp.server.requests().drop(before).none { it.contains("/quiz/") })
    }
}
