/*
 * Holds an autocomplete reply: optional matched results plus the query strings it lists.
 */
package com.elnenex.ittraining.tablet.model

class AutoCompleteResponse {
    var results: AutoCompleteResult? = null
    var queries: List<String> = emptyList()
}
