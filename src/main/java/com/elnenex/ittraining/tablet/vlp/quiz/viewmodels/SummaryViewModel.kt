/*
 * Holds summary data rather than one question's, so it does not extend QuestionViewModel: a quiz
 * record and a progress map.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

import androidx.collection.ArrayMap
import com.elnenex.ittraining.tablet.model.quiz.QuizRecord

class SummaryViewModel {
    /**
     * Null until assigned, so readers must handle its absence.
     */
    var quizRecord: QuizRecord? = null
    var progressMap: ArrayMap<String?, String?> = ArrayMap()
}
