/*
 * Seeds the local Realm database with initial content inside a Realm write transaction, then
 * records when the seeding happened. execute wraps seedDatabase in a performance trace.
 * seedDatabase builds one DAO per table over the same Realm, seeds the endpoint table, then the
 * content tables, then stamps shared preferences.
 */
package com.elnenex.ittraining.tablet.model

import android.content.Context
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.EndpointDao
import com.elnenex.ittraining.tablet.dao.ExpertiseDao
import com.elnenex.ittraining.tablet.dao.PathDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.TrainerDao
import com.elnenex.ittraining.tablet.dao.VendorDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.google.firebase.perf.FirebasePerformance
import io.realm.Realm
import timber.log.Timber
import java.util.Date

class InitialNuggetTransaction(context: Context) : Realm.Transaction {
    companion object {
        fun seedDatabase(realm: Realm, context: Context) {
            val endpointDao = EndpointDao(realm)
            val collectionDao = CollectionDao(realm)
            val videoDao = VideoDao(realm)
            val pathDao = PathDao(realm)
            val trainerDao = TrainerDao(realm)
            val vendorDao = VendorDao(realm)
            val expertiseDao = ExpertiseDao(realm)
            val playlistDao = PlaylistDao(realm)

            // Endpoints are seeded first because every later seedTable call receives endpointDao.
            endpointDao.seedTable()
            // When NuggetConfig.isQa is true, only the endpoint table is seeded, but the
            // preference timestamp below is still written.
            if (!NuggetConfig.isQa) {
                collectionDao.seedTable(context, endpointDao, videoDao)
                pathDao.seedTable(context, endpointDao)
                trainerDao.seedTable(context, endpointDao)
                vendorDao.seedTable(context, endpointDao)
                expertiseDao.seedTable(context, endpointDao)
                playlistDao.seedTable(context, endpointDao)
                Timber.i("Seeding tables completed.")
            }
            // The seed time is stored as milliseconds since the epoch, under a fixed key in the
            // app's private preferences.
            val editor = context
                    .getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE)
                    .edit()
            // Date format is: yyyy_MM_dd
            editor.putLong("pref_last_forced_seed_update_2020_07_03", Date().time)
            // apply commits the edit asynchronously, without blocking the caller.
            editor.apply()
        }
    }

    /**
     * Only the application context is kept, so the transaction does not retain a shorter-lived
     * context such as an Activity.
     */
    private val context: Context = context.applicationContext

    override fun execute(realm: Realm) {
        // The trace spans the whole seeding run and ends after seedDatabase returns.
        val trace = FirebasePerformance.startTrace("initial_content_load")
        Timber.d("Realm Init Started")
        seedDatabase(realm, context)
        Timber.d("Realm Init Finished")
        trace.stop()
    }
}
