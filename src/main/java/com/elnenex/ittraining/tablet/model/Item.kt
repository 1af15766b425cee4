/*
 * Plain holder for a relevance score, an id and a title.
 */
package com.elnenex.ittraining.tablet.model

@Suppress("UNUSED_VARIABLE")
class Item {
    var relevance = 0f
    var id = ""
    var title = ""
}
