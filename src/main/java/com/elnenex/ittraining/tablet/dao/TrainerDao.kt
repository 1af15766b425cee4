/*
 * Manages trainer records in Realm. getAll lists only published trainers sorted by last name,
 * insertOrUpdate and getById handle single records, and seedTable fills the table from a bundled
 * JSON resource. seedTable parses the raw trainers file into a MetaDataResponse and writes its
 * data list. It then stamps the matching EndpointDao entry's updated field with the response's
 * fetch time and logs how many published trainers getAll now sees.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.model.MetaDataResponse
import com.elnenex.ittraining.tablet.model.Trainer
import com.google.gson.reflect.TypeToken
import io.realm.Realm
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader

class TrainerDao(private val realm: Realm) {

    fun getAll(): List<Trainer> {
        try {
            return realm.where(Trainer::class.java)
                .equalTo("mIsPublished", true)
                .sort("mLastName")
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all Trainers from Realm")
        }
        return ArrayList()
    }

    fun seedTable(context: Context, endpointDao: EndpointDao) {
        try {
            val inputStream = context.resources.openRawResource(R.raw.trainers)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // use closes the reader, and with it the raw resource stream, even when parsing
            // throws. The anonymous TypeToken keeps the generic List<Trainer> type that Gson needs
            // to build Trainer objects.
            val metaDataResponse: MetaDataResponse<List<Trainer>> = bufferedReader.use {
                NuggetGson.gsonInstance.fromJson(it, object : TypeToken<MetaDataResponse<List<Trainer>>>() {}.type)
            }

            // Nothing is written unless the response reports success and carries data. Otherwise
            // both the table and the endpoint timestamp stay unchanged.
            if (metaDataResponse.isSuccess) {
                if (metaDataResponse.data != null) {
                    realm.insertOrUpdate(metaDataResponse.data!!)
                    // Because of the safe call, a missing endpoint record silently skips the
                    // timestamp update.
                    endpointDao.getEndpointByUri("/app-gateway/v1/trainer/mobile")?.updated =
                            metaDataResponse.timeFetchedDate
                }
            }
        } catch (e: Exception) {
            // Any exception, from opening the resource through the write, is logged under this tag
            // and swallowed, so seeding never throws to the caller.
            Timber.tag("crashlytics_tag")
            Timber.e(e)
        }

        // This count covers only published trainers, so it can be lower than the number of records
        // in the file.
        Timber.d("Trainers seeded: %s", getAll().size)
    }

    fun insertOrUpdate(trainer: Trainer): Boolean {
        return try {
            realm.executeTransaction {
                it.insertOrUpdate(trainer)
            }
            true
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting Trainer: %s - %s", trainer.id, trainer.name)
            false
        }
    }

    fun getById(trainerId: String): Trainer? {
        return try {
            realm.where(Trainer::class.java)
                .equalTo("mId", trainerId)
                .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting Trainer for %s from Realm", trainerId)
            null
        }
    }
}
