/*
 * Looks up single Quiz and Question records by their mId field in the Realm given to the
 * constructor. Both methods return null when no record matches and also when the query throws, so
 * callers cannot tell the two cases apart.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import io.realm.Realm
import timber.log.Timber

class QuizDao(private val realm: Realm) {

    fun getQuizById(quizId: String): Quiz? {
        try {
            return realm
                .where(Quiz::class.java)
                .equalTo("mId", quizId)
                .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting Quiz from Realm: %s", quizId)
            return null
        }
    }

    fun getQuestionById(questionId: String): Question? {
        try {
            return realm.where(Question::class.java)
                .equalTo("mId", questionId)
                .findFirst()
        } catch (e: Exception) {
            // Any Exception is logged and turned into null here, while getQuizById catches only
            // IllegalArgumentException.
            Timber.e(e, "Error getting question from Realm: %s", questionId)
            return null
        }
    }
}
