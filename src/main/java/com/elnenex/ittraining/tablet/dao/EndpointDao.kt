/*
 * Stores the endpoint URI records: seedTable replaces them all with a fixed list of seven,
 * getEndpointByUri finds one by exact URI, and setUpdatedDate sets a record's updated date in its
 * own write transaction.
 */
package com.elnenex.ittraining.tablet.dao

import com.elnenex.ittraining.tablet.model.Endpoint
import io.realm.Realm
import java.util.Date
import timber.log.Timber

class EndpointDao(val realm: Realm) {
    fun seedTable() {


        val endpoints = mutableListOf<Endpoint>()
        // Deleting first also drops every stored updated date, and no transaction is opened here,
        // so seedTable must run inside a write transaction the caller holds.
        realm.where(Endpoint::class.java).findAll().deleteAllFromRealm()

        endpoints.add(Endpoint("/app-gateway/v1/tag/path"))
        endpoints.add(Endpoint("/app-gateway/v1/tag/vendor"))
        endpoints.add(Endpoint("/app-gateway/v1/trainer/mobile"))
        endpoints.add(Endpoint("/app-gateway/v1/tag/expertise"))
        endpoints.add(Endpoint("/app-gateway/v1/collection"))
        endpoints.add(Endpoint("/app-gateway/v1/api/v2/playlists/certification"))
        endpoints.add(Endpoint("/leaderboard/v1/leaderboard/for/{metricId}"))

        realm.insertOrUpdate(endpoints)
        Timber.d("Endpoints seeded: %s", endpoints.size)
    }

    fun setUpdatedDate(endpoint: Endpoint, updated: Date) {
        realm.executeTransaction {
            endpoint.updated = updated
        }
    }

    fun getEndpointByUri(uri: String): Endpoint? {
        try {
            return realm.where(Endpoint::class.java)
                    ?.equalTo("uri", uri)
                    ?.findFirst()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting Endpoint ")
        }

        // Reached only when the query throws, since an unmatched URI already returns null from
        // findFirst.
        return null
    }
}
