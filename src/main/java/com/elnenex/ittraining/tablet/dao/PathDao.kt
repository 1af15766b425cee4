/*
 * Loads, seeds and stores learning paths in a Realm. seedTable parses a bundled JSON resource into
 * a response wrapper, writes its path list and stamps the matching endpoint's updated time with
 * the fetch time. Because that method writes without opening a transaction, its caller must
 * already hold one. getAll, getById and insertOrUpdate log query errors and give an empty list,
 * null or false.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.model.MetaDataResponse
import com.elnenex.ittraining.tablet.model.Path
import com.google.gson.reflect.TypeToken
import io.realm.Realm
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader

class PathDao(private val realm: Realm) {

    fun getAll(featuredOnly: Boolean = false): List<Path> {

        return try {
            // The sort is set before the optional filter, so featured-only results keep the
            // mFeaturedOrder ordering.
            val result = realm.where(Path::class.java)
                    .sort("mFeaturedOrder")
            (if (featuredOnly) result.equalTo("mIsFeatured", true) else result).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all paths from Realm")
            ArrayList()
        }
    }

    // Seeds the paths table from the bundled raw resource and marks the path endpoint as updated.
    fun seedTable(context: Context, endpointDao: EndpointDao) {

        try {
            val gson = NuggetGson.gsonInstance
            val inputStream = context.resources.openRawResource(R.raw.paths)
            val inputReader = BufferedReader(InputStreamReader(inputStream))
            val type = object : TypeToken<MetaDataResponse<List<Path>>>() {}.type
            // use closes the reader, and with it the resource stream, once parsing ends or throws.
            val paths = inputReader.use { gson.fromJson<MetaDataResponse<List<Path>>>(it, type) }

            // Nothing is written unless the response reports success and carries data.
            if (paths.isSuccess) {

                paths.data?.let {
                    // Both this write and the endpoint update below rely on the caller's open
                    // write transaction.
                    realm.insertOrUpdate(it)
                    endpointDao.getEndpointByUri("/app-gateway/v1/tag/path")?.run {
                        this.updated = paths.timeFetchedDate
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including a missing resource or bad JSON, is logged under this tag and
            // seeding is skipped.
            Timber.tag("crashlytics_tag").e(e)
        }
    }

    fun insertOrUpdate(path: Path): Boolean {

        return try {
            realm.executeTransaction { it.insertOrUpdate(path) }
            true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting path: %s - %s", path.id, path.value)
            false
        }
    }

    /**
     * Gives null both when no path has this id and when the query fails.
     */
    fun getById(pathId: String): Path? {

        return try {
            realm.where(Path::class.java)
                    .equalTo("mId", pathId)
                    .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting path for %s from Realm", pathId)
            null
        }
    }
}
