/*
 * Plain holder for a suggestion's text, score and frequency values.
 */
package com.elnenex.ittraining.tablet.model

class Suggestion {

    var text: String = ""
    var score: Float = 0f
    var freq: Int = 0

}
