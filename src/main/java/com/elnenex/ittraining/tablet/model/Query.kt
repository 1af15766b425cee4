/*
 * Echo of a query: the text received and its suggestions, both empty by default.
 */
package com.elnenex.ittraining.tablet.model

class Query {

    var received = ""

    var suggestions = listOf<Suggestion>()

}
