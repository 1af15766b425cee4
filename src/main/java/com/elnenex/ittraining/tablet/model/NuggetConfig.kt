package com.elnenex.ittraining.tablet.model

import android.content.Context
import android.os.Build
import java.util.Properties

/**
 * The backend the app talks to, in production or QA: its API and auth URLs, and the app's client id
 * and secret. These are settings, read from nugget.properties on the class path; a system property
 * of the same name overrides one.
 */
object NuggetConfig {

    private val settings = Properties().apply {
        NuggetConfig::class.java.getResourceAsStream("/nugget.properties")?.use { load(it) }
    }

    private var environment = "production"

    private fun setting(name: String): String = System.getProperty("$environment.$name") ?: settings.getProperty("$environment.$name")

    @get:JvmName("isQaValue")
    val isQa: Boolean get() = environment == "qa"

    @get:JvmName("isProductionValue")
    val isProduction: Boolean get() = environment == "production"

    @get:JvmName("uriApiValue")
    val uriApi: String get() = setting("uri.api")

    val uriAuth: String get() = setting("uri.auth")

    /** Airtable's address, where feedback goes; one for both environments. */
    val uriAirtable: String get() = System.getProperty("airtable.uri") ?: settings.getProperty("airtable.uri")

    @get:JvmName("authValueClientIdValue")
    val authValueClientId: String get() = setting("client.id")

    @get:JvmName("authValueClientSecretValue")
    val authValueClientSecret: String get() = setting("client.secret")

    fun isQa() = isQa

    fun isProduction() = isProduction

    fun getUriApi() = uriApi

    fun getAuthValueClientId() = authValueClientId

    fun getAuthValueClientSecret() = authValueClientSecret

    fun isAmazonDevice(context: Context?) = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

    fun updateVariablesToProd() {
        environment = "production"
    }

    fun updateVariablesToQa() {
        environment = "qa"
    }
}
