/*
 * Carries a recent search term with the collection id it belongs to; the companion factory copies
 * both fields from a model RecentSearchTerm.
 */
package com.elnenex.ittraining.tablet.react.dto

import com.elnenex.ittraining.tablet.model.RecentSearchTerm

data class RecentSearchTermDto (
    var term: String,
    var collectionId: String
) {
    companion object {
        fun fromRecentSearchTerm(recentSearchTerm: RecentSearchTerm): RecentSearchTermDto {
            return RecentSearchTermDto(
                recentSearchTerm.term,
                recentSearchTerm.collectionId
            )
        }
    }
}
