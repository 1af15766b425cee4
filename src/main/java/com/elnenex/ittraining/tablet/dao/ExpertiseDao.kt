/*
 * Reads and writes Expertise records in Realm and seeds them from a bundled JSON resource.
 * seedTable parses that resource, stores the list and sets the updated date on the expertise
 * endpoint record looked up through EndpointDao. Lookups by id or display name return null when
 * nothing matches or the query throws. The vendor and path queries gather the category ids of each
 * active playlist and load the matching expertises sorted by mValue, and getExpertisesByCategory
 * picks one of them after loading the vendor or path by id.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import androidx.collection.ArraySet
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.model.Category
import com.elnenex.ittraining.tablet.model.Endpoint
import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.MetaDataResponse
import com.elnenex.ittraining.tablet.model.Path
import com.elnenex.ittraining.tablet.model.Vendor
import com.google.gson.reflect.TypeToken
import io.realm.Realm
import java.io.BufferedReader
import java.io.InputStreamReader
import timber.log.Timber

class ExpertiseDao(private val realm: Realm) {

    fun getAll(): List<Expertise> {
        var expertises: List<Expertise> = listOf()
        try {
            // If the query throws, the empty list set above is returned instead.
            expertises = realm.where(Expertise::class.java).sort("mValue").findAll()
        }
        catch(e: IllegalArgumentException) {
            Timber.e(e,"Error getting all Expertises from Realm")
        }

        return expertises
    }

    /**
     * Opens no write transaction itself, yet both the insert and the endpoint date change write to
     * Realm, so it must run inside one the caller holds. Any exception, such as a missing resource
     * or malformed JSON, is logged and the rest of seeding is skipped.
     */
    fun seedTable(context: Context, endpointDao: EndpointDao){

        try {
            val inputStream = context.getResources().openRawResource(R.raw.expertises)
            val reader = BufferedReader(InputStreamReader(inputStream))
            val response = reader.use {
                // The anonymous TypeToken keeps the full generic type
                // MetaDataResponse<List<Expertise>> so Gson can build the nested list of Expertise
                // objects.
                NuggetGson.gsonInstance.fromJson<MetaDataResponse<List<Expertise>>>(it, object : TypeToken<MetaDataResponse<List<Expertise>>>(){}.type)
            }
            if (response.isSuccess) {
                response.data?.let {

                    realm.insertOrUpdate(it)

                    val endpoint : Endpoint? = endpointDao.getEndpointByUri("/app-gateway/v1/tag/expertise")
                    // Sets the field directly on the stored endpoint; if that endpoint is not in
                    // Realm yet, no date is recorded.
                    endpoint?.updated = response.timeFetchedDate
                }
            }
        }
        catch(e: Exception) {
            Timber.tag("crashlytics_tag")
            Timber.e(e)
        }
        // Logged even after a failure, so the count shows whatever is stored at that point.
        Timber.d("Expertise seeded: %s",getAll().size)
    }

    fun insertOrUpdate(expertise: Expertise): Boolean {
        try {
            realm.executeTransaction { it.insertOrUpdate(expertise) }
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting Expertise: %s - %s", expertise.id, expertise.value)
            return false
        }
        return true
    }

    /**
     * Returns null both when no record has this mId and when the query throws.
     */
    fun getById(expertiseId: String): Expertise? {
        try {
            return realm.where(Expertise::class.java).equalTo("mId", expertiseId).findFirst()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting Expertise for %s from Realm", expertiseId)
        }
        return null
    }

    fun getByDisplayName(displayName: String): Expertise? {
        try {
            return realm.where(Expertise::class.java).equalTo("mDisplay", displayName).findFirst()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting Expertise for %s from Realm by display name", displayName)
        }
        return null
    }

    fun getExpertiseForVendor(vendor: Vendor): List<Expertise> {

        var expertises: List<Expertise> = listOf()

        // Unique expertise ids of all active playlists
        val expertiseIds: MutableSet<String> = ArraySet()

        // The set drops duplicates, so two playlists that share category a add its id only once.
        for (playlist in vendor.getActivePlaylists()) {
            for (expertise in playlist.categories) {
                expertiseIds.add(expertise.id)
            }
        }
        try {
            expertises = realm.where(Expertise::class.java).`in`("mId", expertiseIds.toTypedArray()).sort("mValue").findAll()
        }
        catch (e: IllegalArgumentException) {
            Timber.e(e,"Error getting all vendor Expertises for vendor from Realm")
        }

        return expertises
    }

    fun getExpertisesForPath(path: Path): List<Expertise> {
        var expertises: List<Expertise> = listOf()

        // Unique expertise ids of all active playlists
        val expertiseIds: MutableSet<String> = ArraySet()
        for (playlist in path.getActivePlaylists()) {
            for (expertise in playlist.categories) {
                expertiseIds.add(expertise.id)
            }
        }
        try {
            expertises = realm.where(Expertise::class.java).`in`("mId",expertiseIds.toTypedArray()).sort("mValue").findAll()
        }
        catch(e: IllegalArgumentException) {
            Timber.e(e,"Error getting all path Expertises for path from Realm")
        }

        return expertises
    }

    /**
     * A category matching neither case, or an id that matches no vendor or path, returns an empty
     * list.
     */
    fun getExpertisesByCategory(category: Int, id: String): List<Expertise> {
        var expertises: MutableList<Expertise> = mutableListOf()
        // 0 is a path, 1 is a vendor
        when (category) {
            Category.VENDOR -> {
                val vendor: Vendor? = VendorDao(realm).getById(id)
                if (vendor != null) {
                    expertises = getExpertiseForVendor(vendor) as MutableList<Expertise>
                }
            }
            Category.PATH -> {
                val path: Path? = PathDao(realm).getById(id)
                if (path != null) {
                    expertises = getExpertisesForPath(path) as MutableList<Expertise>
                }
            }
        }
        return expertises
    }
}
