/*
 * Keeps Vendor rows in the constructor's Realm, seeded from a bundled JSON resource and read back
 * in a fixed display order. seedTable parses the raw file into a metadata response, stores its
 * vendor list and stamps the vendor endpoint with the fetch time. The other methods read or write
 * single vendors.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.model.MetaDataResponse
import com.elnenex.ittraining.tablet.model.Vendor
import com.google.gson.reflect.TypeToken
import io.realm.Realm
import io.realm.Sort
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList

class VendorDao(private val realm: Realm) {

    fun getAll(): List<Vendor> {
        var vendors: List<Vendor> = ArrayList()
        try {
            // Featured vendors sort first, then by featured order, then by value. For example, a
            // featured vendor with order 2 comes before one with order 5, and both come before any
            // unfeatured vendor.
            vendors = realm.where(Vendor::class.java)
                .sort(arrayOf("mIsFeatured", "mFeaturedOrder", "mValue"),
                    arrayOf(Sort.DESCENDING, Sort.ASCENDING, Sort.ASCENDING))
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all Vendors from Realm")
        }

        return vendors
    }

    /**
     * Writes without opening a transaction, so the caller must already hold a write transaction on
     * this Realm. Any failure, from reading or parsing the file to the insert, is logged and
     * skipped, and the vendor count is logged either way.
     */
    fun seedTable(context: Context, endpointDao: EndpointDao) {
        try {
            val inputStream = context.resources.openRawResource(R.raw.vendors)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val metaDataResponse = bufferedReader.use {
                NuggetGson.gsonInstance.fromJson<MetaDataResponse<List<Vendor>>>(it, object : TypeToken<MetaDataResponse<List<Vendor>>>() {}.type)
            }
            if (metaDataResponse.isSuccess) {
                metaDataResponse.data?.let {
                    realm.insertOrUpdate(it)
                    val endpoint = endpointDao.getEndpointByUri("/app-gateway/v1/tag/vendor")
                    endpoint?.updated = metaDataResponse.timeFetchedDate
                }
            }
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag")
            Timber.e(e)
        }
        Timber.d("Vendors seeded: %s", getAll().size)
    }

    fun insertOrUpdate(vendor: Vendor): Boolean {
        var successful = true
        try {
            realm.executeTransaction { transaction ->
                transaction.insertOrUpdate(vendor)
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting Vendor: %s - %s", vendor.id, vendor.getValue())
            successful = false
        }

        return successful
    }

    fun getById(vendorId: String): Vendor? {
        var vendor: Vendor? = null
        try {
            vendor= realm.where(Vendor::class.java).equalTo("mId", vendorId).findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting Vendor for %s from Realm", vendorId)
        }

        return vendor
    }
}
