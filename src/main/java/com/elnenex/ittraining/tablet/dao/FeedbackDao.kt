package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.Feedback
import io.realm.Realm
import timber.log.Timber

class FeedbackDao(private val realm: Realm) {

    /**
     * This function is used to insert an updated or new Feedback request.
     */
    fun insertOrUpdate(feedback: Feedback): Boolean {
        try {
            // An existing Feedback with the same primary key is overwritten. Only
            // IllegalArgumentException gives false.
            realm.executeTransaction { it.insertOrUpdate(feedback) }
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting feedback %s" , feedback.userId)
            return false
        }
        return true
    }
}
