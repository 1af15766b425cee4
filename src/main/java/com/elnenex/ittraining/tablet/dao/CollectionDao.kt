/*
 * Stores and queries Collection records in a shared Realm. seedTable parses a bundled JSON
 * response and drops duplicate paths from each collection. For retired or dead collections it
 * keeps the video sequence numbers already stored, then writes each collection and stamps the
 * collection endpoint's updated time. insertOrUpdateAfterSync swaps a synced collection's paths,
 * trainers, vendors and expertises for the rows already stored, then saves it in its own
 * transaction. The query methods filter on the same four states and on the published and archived
 * flags, and sort by release date (newest first), then title.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.model.Category
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.MetaDataCollectionResponse
import com.elnenex.ittraining.tablet.model.Path
import com.elnenex.ittraining.tablet.model.Trainer
import com.elnenex.ittraining.tablet.model.Vendor
import com.elnenex.ittraining.tablet.model.Video
import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import timber.log.Timber

/**
 * Every query and write goes through the one Realm passed in, and the helper DAOs built inside the
 * methods share it, so instances are bound to that Realm's thread.
 */
class CollectionDao(private val realm: Realm) {

    /**
     * JvmOverloads gives Java callers an overload without inputStream, which then defaults to the
     * bundled collections raw resource. Because realm.insertOrUpdate is called directly, the
     * caller must already hold a write transaction.
     */
    @JvmOverloads
    fun seedTable(context: Context, endpointDao: EndpointDao, videoDao: VideoDao, inputStream: InputStream = context.resources.openRawResource(R.raw.collections)) {

        try {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // use closes the reader and the stream under it even when Gson throws.
            val collectionsResponse = bufferedReader.use { NuggetGson.gsonInstance.fromJson<MetaDataCollectionResponse>(it, MetaDataCollectionResponse::class.java) }

            // On an unsuccessful response nothing is written, but the count logs below still run.
            if (collectionsResponse.isSuccess) {
                collectionsResponse.data?.forEach {

                    //filter duplicate paths
                    val filteredPaths = RealmList<Path>()

                    // Duplicates are found with RealmList.contains, so what counts as a duplicate
                    // rests on Path's equality; the first occurrence wins and order is kept, e.g.
                    // [A, B, A] becomes [A, B].
                    it.paths.forEach { path ->

                        if (!filteredPaths.contains(path)) {
                            filteredPaths.add(path)
                        } else {
                            Timber.w("Seed: Filtering duplicate path %s", it.title)
                        }
                    }

                    // The list is swapped in before the insert so repeated paths are never
                    // written.
                    it.paths = filteredPaths

                    //Keep stored video sequences
                    if (it.isRetiredOrDead()) {

                        // Every video is kept in its original order. Only the sequence field
                        // changes, and only for videos that already have a stored row; new ones
                        // keep the sequence from the JSON.
                        val filteredSequenceVideos = RealmList<Video>()

                        it.videos.forEach { video ->

                            val row = videoDao.getById(video.id)

                            if (row != null) {
                                video.sequence = row.sequence
                            }

                            filteredSequenceVideos.add(video)
                        }

                        it.videos = filteredSequenceVideos
                    }

                    // Runs once per collection inside the loop, so an exception part-way leaves
                    // the earlier collections written in the caller's transaction.
                    realm.insertOrUpdate(it)

                    //Update Collection endpoint
                    val endpoint = endpointDao.getEndpointByUri("/app-gateway/v1/collection")

                    if (endpoint != null) {
                        // This sits inside the loop, so the endpoint is written once for each
                        // collection with the same fetch time. With empty or null data it is never
                        // touched.
                        endpoint.updated = collectionsResponse.getTimeFetchedDate()
                        realm.insertOrUpdate(endpoint)
                    }
                }
            }

        } catch (e: Exception) {
            // Any exception, including a missing transaction or bad JSON, is logged and swallowed,
            // so seeding never throws to the caller.
            Timber.tag("crashlytics_tag").e(e)
        }

        Timber.d("Collections seeded: %s", getAll().size)
        Timber.d("Collections that are skills: %s", getAllSkills().size)
    }

    //Get all collections
    fun getAll(): List<Collection> {

        // The empty default is returned when Realm rejects the query with
        // IllegalArgumentException, such as for an unknown field name.
        var collections: List<Collection> = RealmList()

        try {
            // Returns live RealmResults typed as List, so the contents follow later writes to the
            // Realm.
            collections = realm.where(Collection::class.java).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all collections from Realm")
        }

        return collections
    }

    //Get all Skills collections
    fun getAllSkills(): List<Collection> {

        var collections: List<Collection> = RealmList()

        try {
            collections = realm.where(Collection::class.java).equalTo("isSkill", true).findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all skills from Realm")
        }

        return collections
    }

    //Published, non-archived collections with the given ids
    fun getCollectionsByIds(collectionIds: List<String>): RealmResults<Collection>? {

        // Null signals a failed query, while an empty RealmResults means nothing matched.
        var collections: RealmResults<Collection>? = null

        try {
            // The same four valid states are repeated in each query below; changing the set means
            // editing every copy.
            val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

            collections = realm.where(Collection::class.java)
                    .`in`("mId", collectionIds.toTypedArray())
                    .`in`("mState", validStates)
                    .equalTo("mIsArchived", false)
                    .equalTo("mIsPublished", true)
                    .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all collections by ids from Realm")
        }

        return collections
    }

    /**
     * Only IllegalArgumentException gives false; any other exception from the transaction
     * propagates.
     */
    fun insertOrUpdate(collection: Collection): Boolean {

        var success = true

        try {
            realm.executeTransaction { it.insertOrUpdate(collection) }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error inserting Collection: %s - %s", collection.id, collection.title)
            success = false
        }

        return success
    }

    fun insertOrUpdateAfterSync(collection: Collection) {

        // Refresh first so the lookups below see rows committed elsewhere by the sync.
        realm.refresh()

        val pathDao = PathDao(realm)
        val trainerDao = TrainerDao(realm)
        val vendorDao = VendorDao(realm)
        val expertiseDao = ExpertiseDao(realm)

        //Paths
        var paths: RealmList<Path> = RealmList()

        // Each incoming path is replaced by its stored row. Ids with no stored row and repeats are
        // dropped and logged, e.g. [A, B, A] with B unknown becomes [A].
        collection.paths.forEach { p ->

            val id = p.id
            val path = pathDao.getById(id)

            if (path != null && !paths.contains(path)) {
                paths.add(path)
            } else {
                Timber.e("Sync collection with null or duplicate path %s", collection.title)
            }
        }

        // After this the collection references stored rows rather than the incoming copies.
        collection.paths = paths

        //Trainers
        var trainers: RealmList<Trainer> = RealmList()

        // Unlike paths, trainers are not de-duplicated, so a repeated trainer id is added twice.
        collection.trainers.forEach { t ->

            val id = t.id
            val trainer = trainerDao.getById(id)

            if (trainer != null) {
                trainers.add(trainer)
            } else {
                Timber.e("Sync collection with null trainer %s", collection.title)
            }
        }

        collection.trainers = trainers

        //Vendors
        var vendors: RealmList<Vendor> = RealmList()

        collection.vendors.forEach { v ->

            val id = v.id
            val vendor = vendorDao.getById(id)

            if (vendor != null) {
                vendors.add(vendor)
            } else {
                Timber.e("Sync collection with null vendor %s", collection.title)
            }
        }

        collection.vendors = vendors

        //VendorExpertises
        var vendorExpertises: RealmList<Expertise> = RealmList()

        // The ids are read from the unmanaged list and the resolved rows are handed to
        // setVendorExpertises; the same pattern follows for path expertises.
        collection.vendorExpertisesUnManaged.forEach { v ->

            val id = v.id
            val expertise = expertiseDao.getById(id)

            if (expertise != null) {
                vendorExpertises.add(expertise)
            } else {
                Timber.e("Sync collection with null Vendor Expertises UnManaged %s", collection.title)
            }
        }

        collection.setVendorExpertises(vendorExpertises)

        //PathExpertises
        var pathExpertises: RealmList<Expertise> = RealmList()

        collection.pathExpertisesUnManaged.forEach { pe ->

            val id = pe.id
            val expertise = expertiseDao.getById(id)

            if (expertise != null) {
                pathExpertises.add(expertise)
            } else {
                Timber.e("Sync collection with null Path Expertise sUnManaged %s", collection.title)
            }
        }

        collection.setPathExpertises(pathExpertises)

        //Keep stored video sequences
        if (collection.isRetiredOrDead()) {

            // Same sequence rule as in seedTable: stored sequences win and every incoming video is
            // kept.
            val videoDao = VideoDao(realm)

            val filteredSequenceVideos = RealmList<Video>()

            collection.videos.forEach { video ->

                val row = videoDao.getById(video.id)

                if (row != null) {
                    video.sequence = row.sequence
                }

                filteredSequenceVideos.add(video)
            }

            collection.videos = filteredSequenceVideos
        }

        // Saved in its own transaction, so this method must not be called while a transaction is
        // already open on this Realm. The success flag is discarded.
        insertOrUpdate(collection)
    }

    fun getById(collectionId: String): Collection? {

        var collection: Collection? = null

        try {
            // findFirst gives null when no row matches, the same result as a failed query.
            collection = realm.where(Collection::class.java)
                    .equalTo("mId", collectionId)
                    .findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting Collection for %s from Realm", collectionId)
        }

        return collection
    }

    fun getFreeCollections(): List<Collection> {

        val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

        // Filters only on isFree; there is no try here, so a bad query throws to the caller.
        val collections = realm.where(Collection::class.java).equalTo("isFree", true).findAll()

        // toList copies the live results into a fixed list, so later writes don't add or remove
        // entries; the elements stay managed objects.
        return collections.toList()
    }

    fun getSearchableCollections(): List<Collection> {

        val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

        // Archived collections are included because no archived filter is applied.
        val collections = realm.where(Collection::class.java)
                .`in`("mState", validStates)
                .equalTo("mIsPublished", true)
                .findAll()

        return collections.toList()
    }

    //Get Recent collections
    fun getRecent(): List<Collection> {

        val collections = RealmList<Collection>()

        try {

            val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

            // Sorted newest release first, and titles A to Z within the same release date.
            val c = realm.where(Collection::class.java)
                    .`in`("mState", validStates)
                    .equalTo("mIsArchived", false)
                    .equalTo("mIsPublished", true)
                    .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING)
                    .findAll()

            //Get the latest 5
            for (i in 0 until if (c.size < 5) c.size else 5) {
                // Copies at most the first five, e.g. 8 matches gives indices 0 to 4 and 3 matches
                // gives 0 to 2.
                collections.add(c[i])
            }

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting recent collections from Realm")
        }

        return collections
    }

    fun getArchived(): List<Collection> {

        var collections: List<Collection> = RealmList()

        try {

            val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

            // Published archived collections in valid states, in the same release-date-then-title
            // order.
            collections = realm.where(Collection::class.java)
                    .`in`("mState", validStates)
                    .equalTo("mIsArchived", true)
                    .equalTo("mIsPublished", true)
                    .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING)
                    .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all archived collections from Realm")
        }

        return collections
    }

    //search collections that are archived AND match the query in title or description
    fun searchArchived(query: String): List<Collection> {

        val collections = RealmList<Collection>()

        try {

            val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

            //title contains query
            val archivedCollectionsByTitle = realm.where(Collection::class.java)
                    .`in`("mState", validStates)
                    .equalTo("mIsPublished", true)
                    .equalTo("mIsArchived", true)
                    .contains("mTitle", query, Case.INSENSITIVE)
                    .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING)
                    .findAll()

            // Title matches go first as one sorted block.
            collections.addAll(archivedCollectionsByTitle)

            //description contains query but title doesn't
            val archivedCollectionsByDescription = realm.where(Collection::class.java)
                    .`in`("mState", validStates)
                    .equalTo("mIsPublished", true)
                    .equalTo("mIsArchived", true)
                    .contains("mTextDescription", query, Case.INSENSITIVE)
                    .not()
                    .contains("mTitle", query, Case.INSENSITIVE) //don't add rows in description that are in title
                    .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING)
                    .findAll()

            // Each block is sorted on its own, so the combined list is not sorted as a whole.
            collections.addAll(archivedCollectionsByDescription)

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting searched archived collections from Realm")
        }

        return collections
    }

    fun searchByTitle(query: String): List<Collection> {

        val collections = RealmList<Collection>()

        try {
            val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

            // Same filters as searchArchived's title query, but for non-archived collections.
            val results = realm.where(Collection::class.java)
                    .`in`("mState", validStates)
                    .equalTo("mIsPublished", true)
                    .equalTo("mIsArchived", false)
                    .contains("mTitle", query, Case.INSENSITIVE)
                    .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING)
                    .findAll()

            // On a query error the list is returned empty rather than null.
            collections.addAll(results)

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error searching for collection (title) Realm")
        }

        return collections
    }

    //Search for collections that match query in description,
    //ignoring collections that match query in title
    fun searchByDescription(query: String): List<Collection> {

        val collections = RealmList<Collection>()

        try {
            //all non-archived collections that contain query in description but not title
            val validStates = arrayOf("New-release", "Pre-release", "Release", "Streaming")

            // Pairs with searchByTitle: together the two give each non-archived match once, title
            // matches first.
            val results = realm.where(Collection::class.java)
                    .`in`("mState", validStates)
                    .equalTo("mIsPublished", true)
                    .equalTo("mIsArchived", false)
                    .contains("mTextDescription", query, Case.INSENSITIVE)
                    .not()
                    .contains("mTitle", query, Case.INSENSITIVE) //don't add rows in description that are in title
                    .sort("mReleaseDate", Sort.DESCENDING, "mTitle", Sort.ASCENDING)
                    .findAll()

            collections.addAll(results)

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error searching for collection (description) Realm")
        }

        return collections
    }

    //All collections for Category (Vendor, Trainer, Path)
    fun getCollectionsForCategory(category: Int, id: String): RealmResults<Collection>? {

        var collections: RealmResults<Collection>? = null

        // An unknown category, or a path or vendor id with no stored row, leaves collections null.
        when (category) {
            Category.PATH -> {
                val path = PathDao(realm).getById(id)

                if (path != null) {
                    collections = path.activeCollections
                }
            }
            Category.VENDOR -> {
                val vendor = VendorDao(realm).getById(id)
                if (vendor != null) {
                    collections = vendor.activeCollections
                }
            }
            Category.TRAINER -> {
                // Returns null at once for an unknown trainer, the same result the other branches
                // reach through the null default.
                val trainer = TrainerDao(realm).getById(id) ?: return null
                collections = trainer.activeCollections
            }
        }

        return collections
    }

    //Non-skills Collections for Category (Vendor, Trainer, Path)
    fun getNonSkillCollectionsForCategory(category: Int, id: String): RealmResults<Collection>? {

        var collections: RealmResults<Collection>? = null

        // Same lookup as getCollectionsForCategory, but reads each entity's
        // activeNonSkillCollections.
        when (category) {
            Category.PATH -> {
                val path = PathDao(realm).getById(id)

                if (path != null) {
                    collections = path.activeNonSkillCollections
                }
            }
            Category.VENDOR -> {
                val vendor = VendorDao(realm).getById(id)
                if (vendor != null) {
                    collections = vendor.activeNonSkillCollections
                }
            }
            Category.TRAINER -> {
                val trainer = TrainerDao(realm).getById(id) ?: return null
                collections = trainer.activeNonSkillCollections
            }
        }

        return collections
    }
}
