/*
 * Open base class whose three fields every question holder inherits: the question count, the
 * question id and a navigation state string.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

open class QuestionViewModel {
    var totalQuestions: Int = 0
    var questionId: String = ""
    /**
     * Begins as the literal "default" rather than empty.
     */
    var quizNavigateState: String = "default"
}
