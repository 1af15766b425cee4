/*
 * Splits autocomplete matches into found and suggested lists, both empty by default.
 */
package com.elnenex.ittraining.tablet.model

class AutoCompleteResult {
    var found: List<CollectionResult> = ArrayList()
    var suggestion: List<CollectionResult> = ArrayList()
}
