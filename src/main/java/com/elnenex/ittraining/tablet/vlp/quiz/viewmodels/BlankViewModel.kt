/*
 * Holds fill-in question state on top of the shared question fields: a submitted flag, starting
 * false, and the answer text, starting empty.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.viewmodels

class BlankViewModel : QuestionViewModel() {
    var submitted: Boolean = false
    var answer: String = ""
}
