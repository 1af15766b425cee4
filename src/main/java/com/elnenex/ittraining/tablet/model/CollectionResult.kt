/*
 * Holds one scored match from a search or autocomplete: relevance, id and title.
 */
package com.elnenex.ittraining.tablet.model

class CollectionResult {
    var relevance: Float = 0f
    var id: String = ""
    var title: String = ""
}
