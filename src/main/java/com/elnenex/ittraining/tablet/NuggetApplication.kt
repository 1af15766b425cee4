/*
 * Starts the app by choosing the server environment from saved preferences, optionally wiping the
 * local Realm database, and then installing a Realm configuration at schema version 38 as the
 * default. The order matters: the environment switch and any deletion run before the configuration
 * becomes default and before any Realm instance is opened. React Native is set up only when
 * NuggetConfig.isQa is false.
 */
package com.elnenex.ittraining.tablet

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.elnenex.ittraining.tablet.model.InitialNuggetTransaction
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.NuggetMigration
import com.elnenex.ittraining.tablet.react.ReactManager
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Locale

class NuggetApplication : Application() {
    private lateinit var sharedPref: SharedPreferences

    private var nuggetEnvironment: NuggetConfig? = null

    override fun onCreate() {
        super.onCreate()

        sharedPref = getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE)

        nuggetEnvironment = NuggetConfig

        Realm.init(this)

        // Create RealmConfiguration
        val config = RealmConfiguration.Builder()
                .schemaVersion(38L)
                .initialData(InitialNuggetTransaction(this))
                .migration(NuggetMigration())
                .build()

        // Runs before anything opens the database, because Realm refuses to delete a file that
        // still has open instances.
        toggleAndResetEnvironmentsIfNeeded(config)

        Realm.setDefaultConfiguration(config)

        // Open the default Realm once to check that it initializes
        if (sharedPref!!.contains("long_update_realm")) {
            // Opening an instance here runs the migration or the initial data at startup, and use
            // closes the instance afterwards.
            Realm.getDefaultInstance().use { realm ->
                Log.d("REALM", "Realm instance initialized correctly")
            }
        }

        if (!NuggetConfig.isQa) {
            // Initialize React Native
            ReactManager.getInstance(this)
        }
    }

    private fun toggleAndResetEnvironmentsIfNeeded(config: RealmConfiguration) {
        if (sharedPref!!.contains("pref_current_environment")) {
            val currentEnv = sharedPref!!.getString("pref_current_environment", "production")
            // Any stored value other than "production" selects QA.
            if (currentEnv == "production") {
                NuggetConfig.updateVariablesToProd()
            } else {
                NuggetConfig.updateVariablesToQa()
            }

            // The flag is removed after the delete, so the wipe happens only once for each
            // request.
            if (sharedPref!!.getBoolean("pref_reset_environment", false)) {
                Realm.deleteRealm(config)
                val editor = sharedPref!!.edit()
                editor.remove("pref_reset_environment")
                editor.apply()
            }
        }
    }

    companion object {

        @JvmField
        val DEFAULT_LOCALE: Locale = Locale.US

        @JvmField
        var isCastAvailable: Boolean = false

        const val CRASHLYTICS_TAG =
                "crashlytics_tag"
    }
}
