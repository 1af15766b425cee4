/*
 * Gives JavaScript access to the current user's recent search history, which is stored in Realm.
 * Each method opens the default Realm instance, works through RecentSearchTermDao scoped to
 * UserProvider.currentUserId, and closes the instance through use when it returns. Reads reply
 * with JSON through a JS callback, and writes and deletes return nothing to JavaScript.
 */
package com.elnenex.ittraining.tablet.react.nativemodules

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.RecentSearchTermDao
import com.elnenex.ittraining.tablet.model.RecentSearchTerm
import com.elnenex.ittraining.tablet.react.dto.RecentSearchTermDto
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import io.realm.Realm

class CBTRealmReactBridge : ReactContextBaseJavaModule {

    @SuppressWarnings("unused")
    @ReactMethod
    fun getRecentSearchTerms(callback: Callback) {
        Realm.getDefaultInstance().use {
            val recentSearchTerms = RecentSearchTermDao(it).queryForRecentSearchTermsForUser(UserProvider.currentUserId).findAll()
            // Results are mapped to DTOs and serialized before use closes the Realm, so the
            // callback gets a plain JSON string with a null first argument.
            callback(null, Gson().toJson(recentSearchTerms.map { RecentSearchTermDto.fromRecentSearchTerm(it) }))
        }
    }

    @SuppressWarnings("unused")
    @ReactMethod
    fun createOrUpdateRecentSearchTerm(term: String) {
        Realm.getDefaultInstance().use {
            val searchTerm = RecentSearchTerm()
            searchTerm.term = term
            searchTerm.userId = UserProvider.currentUserId
            RecentSearchTermDao(it).insertOrUpdate(searchTerm)
        }
    }

    @SuppressWarnings("unused")
    @ReactMethod
    fun createOrUpdateRecentlyOpenedCollection(collectionId: String, title: String) {
        Realm.getDefaultInstance().use {
            // A recently opened collection is stored as a search term whose term is the collection
            // title and whose collectionId is set, so it sits beside typed terms in the same
            // history.
            val recentSearchTerm = RecentSearchTerm()
            recentSearchTerm.term = title
            recentSearchTerm.collectionId = collectionId
            recentSearchTerm.userId = UserProvider.currentUserId
            RecentSearchTermDao(it).insertOrUpdate(recentSearchTerm)
        }
    }

    @SuppressWarnings("unused")
    @ReactMethod
    fun deleteAllSearchTerms() {
        Realm.getDefaultInstance().use {
            RecentSearchTermDao(it).deleteRecentSearchTermsForUser(UserProvider.currentUserId)
        }
    }

    constructor(reactContext: ReactApplicationContext) : super(reactContext)

    override fun getName() = "CBTRealmReactBridge"
}
