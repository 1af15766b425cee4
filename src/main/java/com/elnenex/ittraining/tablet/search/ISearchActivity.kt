/*
 * Callbacks a search screen implements so its adapters can report taps on results, autocomplete
 * rows, the show-all footer, recent searches and the archive footer.
 */
package com.elnenex.ittraining.tablet.search

import com.elnenex.ittraining.tablet.model.RecentSearchTerm

interface ISearchActivity {
    fun onQueryResultClick(searchResultViewModel: SearchResultViewModel, index: Int)
    fun onAutoCompleteResultClick(searchResultViewModel: SearchResultViewModel, index: Int)
    fun onShowAllSearchResultsClick()
    fun onClearRecentSearchesClick()
    fun onRecentSearchTermClicked(recentSearchTerm: RecentSearchTerm, index: Int)
    fun onArchiveFooterClick()
}
