/*
 * Reads, writes and deletes AuthToken objects through a Realm instance that the caller supplies
 * and keeps open. Reads call refresh first so the instance sees commits made elsewhere, and writes
 * run inside executeTransaction. Only IllegalArgumentException is caught; each method then logs it
 * and returns an empty list, null or false.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.AuthToken
import io.realm.Realm
import timber.log.Timber

class AuthTokenDao(private val realm: Realm) {

    fun getAll(): List<AuthToken> {
        var all:List<AuthToken> = ArrayList()
        try {
            realm.refresh()
            // The returned results are managed by this Realm, so they can be read only while it is
            // open and only on its thread.
            all = realm.where(AuthToken::class.java).findAll()
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error getting all AuthTokens from Realm")
        }

        return all
    }

    fun getCurrentAuthToken(): AuthToken? {
        var currentAuthToken: AuthToken? = null
        try {
            realm.refresh()
            // No sort is applied, so this is whichever token the query yields first, or null when
            // none is stored.
            currentAuthToken = realm.where(AuthToken::class.java).findFirst()
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error getting current authtoken from Realm")
        }

        return currentAuthToken
    }

    fun insertOrUpdate(authToken: AuthToken): Boolean {
        var insertedOrUpdated: Boolean = false

        try {
            realm.executeTransaction {
                it.insertOrUpdate(authToken)
            }

            insertedOrUpdated = true
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error inserting or updating auth token %s", authToken.userId)
        }

        return insertedOrUpdated
    }

    fun deleteAll(): Boolean {
        var deletedAll: Boolean = false

        try {
            // The query runs before the transaction, and the results it returns are deleted inside
            // it.
            val authResults = realm.where(AuthToken::class.java).findAll()
            realm.executeTransaction {
                authResults.deleteAllFromRealm()
            }

            deletedAll = true
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Error deleting all auth tokens from Realm")
        }

        return deletedAll
    }
}
