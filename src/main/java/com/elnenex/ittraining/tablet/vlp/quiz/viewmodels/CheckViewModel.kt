/*
 * Holds multi-select question state on top of the shared question fields: checked indices, checked
 * answer strings and a shuffled index order.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

class CheckViewModel : QuestionViewModel() {
    /**
     * A HashSet, so checking the same index twice keeps a single entry.
     */
    var checkedChoices: HashSet<Int> = HashSet()
    var checkedAnswers: ArrayList<String?> = ArrayList()
    var shuffledIndices: ArrayList<Int> = ArrayList()
}
