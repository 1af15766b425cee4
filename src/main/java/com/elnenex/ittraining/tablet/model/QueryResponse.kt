/*
 * Search result: an optional query echo and paging data alongside the items, which default to an
 * empty list.
 */
package com.elnenex.ittraining.tablet.model

class QueryResponse {

    var query: Query? = null

    var items: List<Item> = emptyList()

    var paging: Paging? = null

}
