/*
 * Reads and writes User rows in Realm, mostly through the Realm instance handed to the
 * constructor, so results stay bound to that instance. Queries catch IllegalArgumentException, log
 * it and fall back to null or an empty list. The signed-in lookup goes through the current auth
 * token's user id. Only the companion opens its own default Realm, to hand back a detached copy.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.User
import io.realm.Realm
import io.realm.RealmList
import timber.log.Timber

class UserDao(private val realm: Realm) {

    companion object {
        /**
         * Returns null both when no row matches and when the query throws.
         */
        private fun getByIdStatic(realm: Realm, userId: Long): User? {
            var user: User? = null
            try {
                user = realm.where(User::class.java).equalTo("mId", userId).findFirst()
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Error getting user for %s from Realm", userId)
            }

            return user
        }

        /**
         * The copy stays usable after `use` closes the default instance. The user must exist,
         * because a missing row makes the !! throw.
         */
        @JvmStatic
        fun getByIdUnManaged(userId: Long): User {
            return Realm.getDefaultInstance().use {
                it.copyFromRealm(getByIdStatic(it, userId)!!)
            }
        }
    }

    fun getAll(): List<User> {
        // Empty unmanaged fallback, returned only when the query fails.
        var users: List<User> = RealmList()
        try {
            users = realm.where(User::class.java).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all users from Realm")
        }

        return users
    }

    fun getSignedInUser(): User? {
        var user: User? = null
        // Find current user Id
        val authTokenDao = AuthTokenDao(realm)

        try {
            // Find currently Logged In user
            val authToken = authTokenDao.getCurrentAuthToken()
            if (authToken != null) {
                user = realm.where(User::class.java).equalTo("mId", authToken.userId).findFirst()
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting logged in user from Realm")
        }

        return user
    }

    fun insertOrUpdate(user: User): Boolean {
        var successful = true
        try {
            realm.executeTransaction { transaction ->
                transaction.insertOrUpdate(user)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting user: %s - %s", user.id, user.fullName)
            successful = false
        }

        return successful
    }

    /**
     * Unlike the other writes, errors here are not caught, and an unknown id ends the transaction
     * with no change.
     */
    fun updateHasIncompleteSignUp(userId: Long, hasIncompleteSignUp: Boolean) {
        realm.executeTransaction {
            val user = it.where(User::class.java).equalTo("mId", userId).findFirst()
            user?.hasIncompleteSignUp = hasIncompleteSignUp
        }
    }
}
