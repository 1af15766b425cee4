/*
 * Reads and writes Playlist records in one Realm and derives their linked objects from records
 * already stored there. Read queries catch IllegalArgumentException, log it and fall back to an
 * empty list or null. Certification playlists come from CertItem data, either the bundled raw JSON
 * in seedTable or a list passed in. parseCertificationPlaylists turns each item into a Playlist
 * whose duration, collections, trainers, vendors, paths and categories are looked up in Realm, so
 * those tables must be filled first. Before each write, the last played video id is copied over
 * from the stored copy so the user's position survives the refresh.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.exception.NuggetResourceNameException
import com.elnenex.ittraining.tablet.model.Category
import com.elnenex.ittraining.tablet.model.CertItem
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.MetaDataCertificationPlaylistResponse
import com.elnenex.ittraining.tablet.model.NuggetResourceName
import com.elnenex.ittraining.tablet.model.Path
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.PlaylistItem
import com.elnenex.ittraining.tablet.model.Trainer
import com.elnenex.ittraining.tablet.model.Vendor
import com.elnenex.ittraining.tablet.model.Video
import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Date

/**
 * Every query and write goes through the Realm passed in, so instances must be used on that
 * Realm's thread.
 */
class PlaylistDao(private val realm: Realm) {

    val all: List<Playlist>
        get() {
            // The empty list is returned when the query throws. An IllegalArgumentException here
            // comes from Realm rejecting the query, for example an unknown field name.
            var playlists: MutableList<Playlist> = ArrayList()
            try {
                playlists = realm.where(Playlist::class.java).sort("name").findAll()
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Error getting all playlists from Realm")
            }

            return playlists
        }

    val allCertification: List<Playlist>
        get() {
            var playlists: MutableList<Playlist> = ArrayList()
            try {
                // Matches only the literal type "certification", the value
                // parseCertificationPlaylists assigns.
                playlists = realm.where(Playlist::class.java)
                        .equalTo("type", "certification")
                        .sort("name")
                        .findAll()
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Error getting all cert playlists from Realm")
            }

            return playlists
        }

    fun getAllForUser(userId: Long): List<Playlist> {
        val playlists: List<Playlist>
        try {
            // Soft-deleted playlists (isDeleted true) are left out, so a user's list shows only
            // live entries, ordered by name.
            playlists = realm.where(Playlist::class.java)
                .equalTo("userId", userId)
                .equalTo("isDeleted", false)
                .sort("name")
                .findAll()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting all playlists for user from Realm")
            return ArrayList()
        }

        return playlists
    }

    fun getById(playlistId: String): Playlist? {
        var playlist: Playlist? = null
        try {
            // Takes the first match by id. A missing id gives null, the same result as a failed
            // query.
            playlist = realm.where(Playlist::class.java).equalTo("id", playlistId).findFirst()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting playlist from Realm, id: %s", playlistId)
        }

        return playlist
    }

    fun insertOrUpdate(playlist: Playlist): Boolean {
        var result = true
        try {
            // Wraps the write in its own transaction, so it must not be called while a transaction
            // is already open on this Realm.
            realm.executeTransaction { realm1 -> realm1.insertOrUpdate(playlist) }
        } catch (e: IllegalArgumentException) {
            result = false
            Timber.e(e, "Error inserting playlist playlistId: %s", playlist.id)
        }

        return result
    }

    /**
     * Has no transaction of its own and relies on the one opened in modifyUserPlaylists. The
     * stored copy is matched by both user and id, so a playlist belonging to another user never
     * passes on its lastPlayedVideoId.
     */
    private fun updatePlaylists(playlistsToAddOrUpdate: List<Playlist>,
                               userId: Long) {
        for (playlistToAddOrUpdate in playlistsToAddOrUpdate) {
            val localPlaylist = realm.where(Playlist::class.java)
                .equalTo("userId", userId)
                .equalTo("id", playlistToAddOrUpdate.id)
                .findFirst()

            // Incoming playlists carry no playback position, so the stored value is copied in. A
            // playlist that is new on this device gets null.
            playlistToAddOrUpdate.lastPlayedVideoId = localPlaylist?.lastPlayedVideoId
            realm.insertOrUpdate(playlistToAddOrUpdate)
        }
    }

    fun modifyUserPlaylists(
        userId: Long,
        playlistsToAddOrUpdate: List<Playlist>,
        playlistsIdsToDelete: List<String> = ArrayList()
    ): Boolean {
        var result = true
        try {
            // Deletes and upserts share one transaction, so if any step throws, none of the
            // changes is committed. The delete is skipped for an empty id list.
            realm.executeTransaction{
                if (playlistsIdsToDelete.isNotEmpty()) {
                    // Deletion is limited to the given user's rows, so a matching id owned by
                    // another user stays.
                    realm.where(Playlist::class.java)
                        .equalTo("userId", userId)
                        .`in`("id", playlistsIdsToDelete.toTypedArray())
                        .findAll()
                        .deleteAllFromRealm()
                }
                updatePlaylists(playlistsToAddOrUpdate, userId)
            }
        } catch (e: IllegalArgumentException) {
            result = false
            Timber.e(e, "Error updating/deleting playlists for user: %s", userId)
        }

        return result
    }

    fun getDlcVideosForPlaylist(playlistId: String, userId: Long): List<DlcVideo> {
        var dlcVideos = emptyList<DlcVideo>()
        try {
            val playlist = getById(playlistId)
            // A missing or empty playlist leaves the result empty without running a query.
            if (playlist != null && playlist.playlistItems.size > 0) {
                // DlcVideo rows are keyed by legacy id. An item whose legacy id was never set,
                // because parsing failed, matches nothing.
                val playlistVideoIds = playlist.playlistItems.map {it.videoIdLegacy}

                dlcVideos = realm.where(DlcVideo::class.java)
                    .equalTo("mUserId", userId)
                    .`in`("mId", playlistVideoIds.toTypedArray())
                    .findAll()
            }

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error getting dlcVideos for playlistId: %s", playlistId)
        }

        return dlcVideos
    }

    fun getPlaylistsForCategory(category: Int, id: String): RealmResults<Playlist>? {
        // Any category other than PATH, VENDOR or TRAINER gives null, as does an id that is not
        // found.
        return when(category) {
            Category.PATH -> PathDao(realm).getById(id)?.activePlaylists
            Category.VENDOR -> VendorDao(realm).getById(id)?.activePlaylists
            Category.TRAINER -> TrainerDao(realm).getById(id)?.activePlaylists
            else -> null
        }
    }

    fun updateLastPlayedVideo(playlistId: String, videoId: String) {
        // Runs on a background Realm and returns before the write finishes. An unknown playlistId
        // does nothing at all.
        realm.executeTransactionAsync { realm ->
            val playlist = realm.where(Playlist::class.java)
                .equalTo("id", playlistId)
                .findFirst()
            if (playlist != null) {
                playlist.lastPlayedVideoId = videoId
            }
        }
    }

    fun searchByName(query: String): List<Playlist> {
        val playlistsList = RealmList<Playlist>()

        try {
            // Only released or pre-release, published, non-archived certification playlists match.
            // Newest release dates come first and ties are ordered by name.
            playlistsList.addAll(realm.where(Playlist::class.java)
                .`in`("state", arrayOf("Release", "Pre-release"))
                .equalTo("isPublished", true)
                .equalTo("isArchived", false)
                .equalTo("type", "certification")
                .contains("name", query, Case.INSENSITIVE)
                .sort(arrayOf("releaseDate", "name"), arrayOf(Sort.DESCENDING, Sort.ASCENDING))
                .findAll())

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error searching for playlist certifications (by name) in Realm")
        }

        return playlistsList
    }


    fun searchByDescription(query: String): List<Playlist> {
        val playlistsList = RealmList<Playlist>()

        try {
            // The not().contains("name") clause drops every playlist whose name matches, so a
            // caller combining both searches gets each playlist only once. For example, with the
            // query "net", a playlist named "Network+" appears only in searchByName.
            playlistsList.addAll(realm.where(Playlist::class.java)
                .`in`("state", arrayOf("Release", "Pre-release"))
                .equalTo("isPublished", true)
                .equalTo("isArchived", false)
                .equalTo("type", "certification")
                .contains("description", query, Case.INSENSITIVE)
                .not()
                .contains("name", query, Case.INSENSITIVE)
                .sort(arrayOf("releaseDate", "name"), arrayOf(Sort.DESCENDING, Sort.ASCENDING))
                .findAll())

        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Error searching for playlist certifications (by description) in Realm")
        }

        return playlistsList
    }

    fun insertOrUpdateCertificationPlaylists(playlists: List<Playlist>) {
        for (playlist in playlists) {
            // Each playlist is handled in its own transactions, so a failure partway through
            // leaves the earlier playlists written.
            val localPlaylist = getById(playlist.id)
            playlist.lastPlayedVideoId = localPlaylist?.lastPlayedVideoId
            if (localPlaylist != null) {
                // The old item objects are deleted first. insertOrUpdate replaces the list, but it
                // does not remove the item records the old list pointed to.
                realm.executeTransaction {
                    localPlaylist.playlistItems.deleteAllFromRealm()
                }
            }
            realm.executeTransaction { realm -> realm.insertOrUpdate(playlist) }
        }
    }

    fun seedTable(context: Context, endpointDao: EndpointDao) {
        try {
            // Reads the bundled certifications JSON. bufferedReader.use closes the stream even
            // when parsing throws.
            val `is` = context.resources.openRawResource(R.raw.certifications)
            val bufferedReader = BufferedReader(InputStreamReader(`is`))
            val mPlaylistResponse = bufferedReader.use { NuggetGson.gsonInstance.fromJson(it, MetaDataCertificationPlaylistResponse::class.java) }

            if (mPlaylistResponse != null) {
                val certificationPlaylists = mPlaylistResponse.items
                val timeFetched = mPlaylistResponse.timeFetched
                val playlists = parseCertificationPlaylists(certificationPlaylists)

                // Unlike insertOrUpdateCertificationPlaylists, this opens no transaction and does
                // not carry lastPlayedVideoId over. The writes therefore depend on a write
                // transaction the caller already has open. Any exception lands in the catch-all
                // below.
                for (playlist in playlists) {
                    val localPlaylist = getById(playlist.id)
                    if (localPlaylist != null) {
                        localPlaylist.playlistItems?.deleteAllFromRealm()
                    }
                    realm.insertOrUpdate(playlist)
                }

                // Marks the certification endpoint as refreshed at the time recorded in the seed
                // file. Date(long) reads timeFetched as milliseconds since the epoch.
                endpointDao.getEndpointByUri("/app-gateway/v1/api/v2/playlists/certification")?.updated = Date(timeFetched)

                Timber.i("Certification Playlists: updated")
            }
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e)
        }

        // Runs whether or not seeding succeeded, so the logged count reflects whatever is stored
        // afterwards.
        Timber.d("Certification playlists seeded: %s", allCertification.size)
    }

    /**
     * A null input gives an empty list. The Video, Collection, Path, Expertise, Vendor and Trainer
     * lookups see only rows already stored, so missing rows are silently left out.
     */
    fun parseCertificationPlaylists(certPlaylists: List<CertItem>?): List<Playlist> {
        val playlists = ArrayList<Playlist>()

        if (certPlaylists != null) {
            for (certPlaylist in certPlaylists) {
                val playlist = Playlist()
                playlist.id = certPlaylist.id
                playlist.isArchived = certPlaylist.isArchived
                playlist.description = certPlaylist.description
                playlist.name = certPlaylist.name
                playlist.vendor = certPlaylist.vendor
                playlist.isPublished = certPlaylist.isPublished
                playlist.level = certPlaylist.level
                playlist.state = certPlaylist.state
                playlist.releaseDate = certPlaylist.releaseDate
                playlist.type = "certification"
                playlist.updatedAt = certPlaylist.updatedAt
                playlist.createdAt = certPlaylist.createdAt
                playlist.exams = certPlaylist.practiceExams
                playlist.paths = parsePlaylistPaths(certPlaylist.paths)
                playlist.categories = parsePlaylistCategories(certPlaylist.categories)
                playlist.playlistItems = parsePlaylistItems(certPlaylist)
                playlist.vendors = parsePlaylistVendors(certPlaylist.vendor)

                val tempCollectionsList = RealmList<Collection>()

                // An in() query returns each stored object once, so a video listed twice adds its
                // seconds a single time.
                val scopedVideoIds = playlist.playlistItems.map {it.videoIdLegacy}.toTypedArray()

                val uniqueCollectionIds = playlist.playlistItems.map {it.collectionIdLegacy}.distinct().toTypedArray()

                // For example, items for videos stored with mSeconds 120 and 300, plus one video
                // that is not stored, give a duration of 420. No matching videos gives 0.
                val totalDuration = realm.where(Video::class.java)
                    .`in`("mId", scopedVideoIds)
                    .findAll()
                    .sum("mSeconds").toLong()

                val collections = realm.where(Collection::class.java)
                    .`in`("mId", uniqueCollectionIds)
                    .findAll()

                tempCollectionsList.addAll(collections)

                playlist.duration = totalDuration
                playlist.collections = tempCollectionsList
                playlist.trainers = parsePlaylistTrainers(collections)

                playlists.add(playlist)
            }
        }

        return playlists
    }

    /**
     * The contains check keeps a trainer who appears on several collections from being added more
     * than once.
     */
    private fun parsePlaylistTrainers(collections: RealmResults<Collection>): RealmList<Trainer> {
        val playlistTrainers = RealmList<Trainer>()

        for (collection in collections) {
            for (trainer in collection.trainers) {
                if (!playlistTrainers.contains(trainer)) {
                    playlistTrainers.add(trainer)
                }
            }
        }
        return playlistTrainers
    }

    private fun parsePlaylistVendors(vendor: String?): RealmList<Vendor> {
        // Normalises the name before matching mValue. For example, "Cisco Systems" becomes
        // "ciscosystems". Only spaces are removed, so other punctuation must match exactly.
        val lowerCaseName = vendor?.lowercase(NuggetApplication.DEFAULT_LOCALE)?.replace(" ", "")

        val playlistVendors = RealmList<Vendor>()
        playlistVendors.addAll(realm.where(Vendor::class.java).equalTo("mValue", lowerCaseName).findAll())
        return playlistVendors
    }

    private fun parsePlaylistPaths(paths: List<String>): RealmList<Path> {
        val playlistPaths = RealmList<Path>()

        // The result follows Realm's order, not the order of the ids given. Ids with no stored
        // Path are dropped.
        val newPaths = realm.where(Path::class.java)
                .`in`("mId", paths.toTypedArray())
                .findAll()

        for (path in newPaths) {
            playlistPaths.add(path)
        }

        return playlistPaths
    }

    private fun parsePlaylistCategories(categories: List<String>): RealmList<Expertise> {
        val playlistCategories = RealmList<Expertise>()

        // Maps category ids to stored Expertise rows in the same way. Unknown ids are skipped.
        val newExpertise = realm.where(Expertise::class.java)
                .`in`("mId", categories.toTypedArray())
                .findAll()

        for (expertise in newExpertise) {
            playlistCategories.add(expertise)
        }

        return playlistCategories
    }

    private fun parsePlaylistItems(certItem: CertItem): RealmList<PlaylistItem> {
        val playlistItems = RealmList<PlaylistItem>()

        val certVideos = certItem.items

        for (certVideo in certVideos) {
            val playlistItem = PlaylistItem()
            playlistItem.videoId = certVideo.id

            // A malformed id is logged and leaves videoIdLegacy at its default. The item is still
            // added, but later legacy-id lookups will not find it.
            try {
                playlistItem.videoIdLegacy = NuggetResourceName(certVideo.id).id
            } catch (e: NuggetResourceNameException.Malformed) {
                Timber.tag("crashlytics_tag").e(e)
            } catch (e: NuggetResourceNameException.InvalidTokenCount) {
                Timber.tag("crashlytics_tag").e(e)
            }

            // Only the first ref is used as the collection. With no refs, collectionId and
            // collectionIdLegacy stay unset and the item belongs to no collection.
            val refs = certVideo.refs.firstOrNull()
            refs?.let {
                it -> playlistItem.collectionId = it
                try {
                    playlistItem.collectionIdLegacy = NuggetResourceName(it).id
                } catch (e: NuggetResourceNameException.Malformed) {
                    Timber.tag("crashlytics_tag").e(e)
                } catch (e: NuggetResourceNameException.InvalidTokenCount) {
                    Timber.tag("crashlytics_tag").e(e)
                }
            }

            playlistItems.add(playlistItem)
        }

        return playlistItems
    }
}
