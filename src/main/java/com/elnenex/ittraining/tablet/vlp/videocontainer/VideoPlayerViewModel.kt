/*
 * Holds the quiz prompt state for the player. updateQuiz loads the quiz from the default Realm and
 * fills map with each unanswered question's present position and id, and the fragment's timer
 * reads map and totalQuestions.
 */
package com.elnenex.ittraining.tablet.vlp.videocontainer

import androidx.collection.ArrayMap
import com.elnenex.ittraining.tablet.dao.QuizDao
import com.elnenex.ittraining.tablet.model.quiz.QuestionRecord
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.elnenex.ittraining.tablet.model.quiz.UserQuiz
import io.realm.Realm
import timber.log.Timber

class VideoPlayerViewModel {

    private lateinit var userQuiz: UserQuiz
    var totalQuestions: Int = 0
    var map = ArrayMap<Long, String>()
    var quiz: Quiz? = null

    /**
     * A fresh copy of the prompt positions, empty while no quiz is loaded.
     */
    val quizBlipPositions: ArrayList<Long>
        get() = if (quiz != null) {
            ArrayList(map.keys)
        } else {
            ArrayList()
        }

    fun updateQuiz(userQuizParam: UserQuiz): Boolean {
        val realms = Realm.getDefaultInstance()
        // use closes the Realm instance on every exit, including the early returns.
        realms.use {
            val dao = QuizDao(it)
            try {
                this.userQuiz = userQuizParam
                // A null quizId throws inside the try, which is logged and gives false.
                quiz = dao.getQuizById(userQuizParam.quizId!!)
                quiz ?: return false //if quiz isn't available return

                // Counts every question, whether answered or not.
                totalQuestions = quiz!!.mQuestions.size

                // A new map drops the positions left from any earlier quiz.
                map = ArrayMap()

                val quizRecord = userQuiz.quizRecord
                val questionRecords: List<QuestionRecord> =
                    if (quizRecord != null)
                        quizRecord.questionRecords
                    else
                        ArrayList()
                // Only questions not yet answered correctly get a prompt position
                quiz?.mQuestions?.forEach { question ->

                    val exists = questionRecords.any { record ->
                        question.mId == record.questionId && record.state == "correct"
                    }

                    // E.g. questions A at 30 and B at 60, with A recorded as correct, leave map
                    // {60: B}; two questions at one position keep only the later one.
                    if (!exists) {
                        Timber.d("Prompt positions %s", question.mPresentPosition)
                        map.put(question.mPresentPosition, question.mId)
                    }
                }

                return true

            } catch (e: Exception) {
                // Failures are logged and fall through to false, though quiz and userQuiz may
                // already hold the new values.
                Timber.tag("crashlytics_tag")
                Timber.e(e, "Quiz update")
            }
        }
        return false
    }
}
