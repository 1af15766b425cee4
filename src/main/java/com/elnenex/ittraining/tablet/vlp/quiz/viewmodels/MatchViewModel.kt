/*
 * Holds matching question state on top of the shared question fields: answer pairs keyed by
 * string, integer position pairs and a shuffled order.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

import androidx.collection.ArrayMap

class MatchViewModel : QuestionViewModel() {
    var matchAnswers: HashMap<String?, String?> = HashMap()
    var selectedPositions: ArrayMap<Int, Int> = ArrayMap()
    /**
     * Unlike the other question holders, this list allows null entries.
     */
    var shuffledIndices: ArrayList<Int?> = ArrayList()
}
