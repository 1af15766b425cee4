/*
 * Keeps a per-user history of search terms in Realm. insertOrUpdate replaces any earlier record
 * with the same userId and term, queryForRecentSearchTermsForUser hands back a newest-first query,
 * and deleteRecentSearchTermsForUser clears a user's whole history. Each write runs in its own
 * executeTransaction call on the constructor's Realm instance.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.RecentSearchTerm
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import timber.log.Timber

class RecentSearchTermDao(private val realm: Realm) {

    fun insertOrUpdate(recentSearchTerm: RecentSearchTerm) {
        // The lookup runs outside any transaction. A null result means either no match or a failed
        // query, and in both cases only the insert step runs.
        val existingTerm = getByTerm(recentSearchTerm.term, recentSearchTerm.userId)
        Timber.i("insertOrUpdate: %s", existingTerm?.term ?: "empty")
        try {
            // An existing record for the same term is removed before the new one is stored
            if (existingTerm != null) {
                realm.executeTransaction {
                    existingTerm.deleteFromRealm()
                }
            }
            // This insert is a separate transaction from the delete above, so the delete is
            // already committed if this step throws.
            realm.executeTransaction {
                it.insertOrUpdate(recentSearchTerm)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "error inserting/updating recent search result: %s", recentSearchTerm.term)
        }
    }

    private fun getByTerm(term: String?, userId: Long) : RecentSearchTerm? {
        try {
            return realm.where(RecentSearchTerm::class.java)
                .equalTo("userId", userId)
                .equalTo("term", term)
                .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting recent search by term")
            return null
        }
    }

    /**
     * Returns the query rather than results, so the caller decides how to run or further filter
     * it. Sorting by createdAt descending puts the newest term first.
     */
    fun queryForRecentSearchTermsForUser(userId: Long): RealmQuery<RecentSearchTerm> {
        return realm.where(RecentSearchTerm::class.java)
            .equalTo("userId", userId)
            .sort("createdAt", Sort.DESCENDING)
    }

    fun deleteRecentSearchTermsForUser(userId: Long) {
        try {
            // Failures in both the query and the transaction are caught below, logged and
            // swallowed, so the caller gets no signal of them.
            val results =
                realm.where(RecentSearchTerm::class.java).equalTo("userId", userId)
                    .findAll()
            realm.executeTransaction { results.deleteAllFromRealm() }
        } catch (e: Exception) {
            Timber.e(e, "Couldn't delete recent searches from realm")
        }
    }
}
