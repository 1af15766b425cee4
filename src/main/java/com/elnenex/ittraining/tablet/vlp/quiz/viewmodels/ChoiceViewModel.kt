/*
 * Holds single-choice question state on top of the shared question fields, with a selection index
 * and a shuffled index order.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

class ChoiceViewModel : QuestionViewModel() {
    var selectedChoiceState = 0
    /**
     * -1 lies outside every list index, so the default matches no choice.
     */
    var selectedChoice = -1
    var shuffledIndices: ArrayList<Int> = ArrayList()
}
