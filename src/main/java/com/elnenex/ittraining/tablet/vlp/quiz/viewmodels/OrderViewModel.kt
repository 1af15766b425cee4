/*
 * Holds ordering question state on top of the shared question fields: an integer position map, the
 * answer strings in sequence and a shuffled order.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

import androidx.collection.ArrayMap

class OrderViewModel : QuestionViewModel() {
    var orderPositions: ArrayMap<Int, Int> = ArrayMap()
    var orderAnswer: ArrayList<String> = ArrayList()
    var shuffledIndices: ArrayList<Int> = ArrayList()
}
