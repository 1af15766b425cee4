/*
 * Checks the catalogue that the app's default Realm holds after its first open, and the queries
 * the DAO classes run over it. Each test opens the default Realm before it runs and closes it
 * afterwards, and every DAO in the test is built on that one instance. A reflective ids helper
 * calls getId on any model, so results of different model types can be compared as id lists;
 * because list equality depends on order, each comparison also pins the query's sort. Later tests
 * write user rows for members 7 and 8 and check that reads and deletes keyed by member return or
 * remove only that member's rows.
 */
package com.elnenex.ittraining.tablet.dao

import android.content.Context
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.model.Endpoint
import com.elnenex.ittraining.tablet.model.LeaderboardRecord
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.RecentlyViewedItem
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.UserVideo
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The catalogue seeded from the raw files on the first open of the app's Realm (the configuration
 * NuggetApplication sets up), and the DAO queries the browse, search, archive, playlist,
 * recent-video and stats jobs make on it.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueDaoTest {

    /**
     * Opened before each test and closed after it, so each test uses one instance on this thread.
     */
    private lateinit var realm: Realm

    @Before
    fun open() {
        realm = Realm.getDefaultInstance()
    }

    @After
    fun close() = realm.close()

    /**
     * Calls getId through reflection so models with no shared type can be compared; a null list or
     * element fails through !!.
     */
    private fun ids(items: Iterable<*>?) = items!!.map { it!!.javaClass.getMethod("getId").invoke(it) }

    /**
     * Wraps the expected ids in a List so they compare equal to the mapped results.
     */
    private fun ids(vararg ids: String) = ids.toList()

    @Test
    fun firstOpenSeedsTheCatalogueFromTheRawFiles() {
        assertEquals(ids("p1", "p2", "p3", "p4", "p5"), ids(PathDao(realm).getAll()))
        // Counts in the order of the list: 6 vendors, 6 trainers, 8 expertises, 10 collections, 36
        // videos.
        assertEquals(listOf(6, 6, 8, 10, 36), listOf(VendorDao(realm).getAll(), TrainerDao(realm).getAll(),
            ExpertiseDao(realm).getAll(), CollectionDao(realm).getAll(), VideoDao(realm).getAll()).map { it.size })

        val c1 = CollectionDao(realm).getById("c1")!!
        assertEquals(listOf("Network Administration & Engineering", "Cisco", "Alex Rivera", "routing & switching", "cisco associate certification"),
            listOf(c1.paths.single().display, c1.vendors.single().display, c1.trainers.single().name,
                c1.pathExpertises.single().value, c1.vendorExpertises.single().value))
        // c1's videos come back in sequence order 1 to 4.
        assertEquals(listOf("1 How Networks Move Data", "2 Ethernet and Switching Basics", "3 IPv4 Addressing", "4 Subnetting Made Simple"),
            c1.videos.map { "${it.sequence} ${it.title}" })
        assertEquals(ids("c3", "c5"), ids(CollectionDao(realm).getFreeCollections()))
        val v404 = VideoDao(realm).getById("v404")!!
        // v404's status is encoding, and its collection c4 starts on v401.
        assertEquals("encoding c4 v401", "${v404.status} ${v404.collection.id} ${v404.collection.firstWatchableVideo.id}")

        val cp1 = PlaylistDao(realm).getById("nrn:playlist:cp1")!!
        // Certification playlists come back in the order cp3, cp1, cp2, which is not id order.
        assertEquals(ids("nrn:playlist:cp3", "nrn:playlist:cp1", "nrn:playlist:cp2"), ids(PlaylistDao(realm).allCertification))
        assertEquals(listOf(ids("p2"), ids("e3", "e6"), ids("c1", "c2"), ids("t1", "t2"), ids("vn1")),
            listOf(cp1.paths, cp1.categories, cp1.collections, cp1.trainers, cp1.vendors).map { ids(it) })
        // Legacy video ids are taken from each item's resource name in playlist order; cp1 holds
        // c1's four videos followed by three of c2's.
        assertEquals(listOf("v101", "v102", "v103", "v104", "v202", "v203", "v204"), cp1.playlistItems.map { it.videoIdLegacy })
        assertEquals(setOf("c1", "c2"), cp1.playlistItems.map { it.collectionIdLegacy }.toSet())
        // 4438 is cp1's stored duration, and it lists two exams.
        assertEquals("4438 2", "${cp1.duration} ${cp1.exams.size}")
        assertEquals(ids("vn2"), ids(PlaylistDao(realm).getById("nrn:playlist:cp2")!!.vendors))

        // every catalogue endpoint is stamped with the seed's fetch time, so sync asks only for what is newer
        val endpoints = realm.where(Endpoint::class.java).findAll().associate { it.uri to it.updated.time }
        assertEquals(7, endpoints.size)
        // listOf(0L) matching means exactly one endpoint lies outside /app-gateway/, and its time
        // is 0; the remaining six share one fetch time.
        assertEquals(listOf(0L), endpoints.filterKeys { !it.startsWith("/app-gateway/") }.values.toList())
        assertEquals(setOf(1796083200000L), endpoints.filterKeys { it.startsWith("/app-gateway/") }.values.toSet())
        // The seed also leaves a flag key in the app's private preferences file.
        assertTrue(TestApp.context.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE)
            .contains("pref_last_forced_seed_update_2020_07_03"))
    }

    @Test
    fun browseListsAndWhatEachPathVendorAndTrainerHolds() {
        assertEquals(ids("vn1", "vn2", "vn3", "vn4", "vn5", "vn6"), ids(VendorDao(realm).getAll()))
        // Trainers come back as t2, t5, t6, t3, t1, t4, which is not id order.
        assertEquals(ids("t2", "t5", "t6", "t3", "t1", "t4"), ids(TrainerDao(realm).getAll()))

        // active collections only (c9 is retired, c10 archived), newest first
        val collections = CollectionDao(realm)
        // Category 0 is a path, 1 a vendor and 2 a trainer, matching the extras the browse screens
        // send.
        assertEquals(ids("c4", "c3"), ids(collections.getCollectionsForCategory(0, "p1")))
        assertEquals(ids("c6", "c5"), ids(collections.getCollectionsForCategory(0, "p3")))
        assertEquals(ids("c2", "c1"), ids(collections.getCollectionsForCategory(1, "vn1")))
        assertEquals(ids("c5"), ids(collections.getNonSkillCollectionsForCategory(2, "t5")))
        // An unknown trainer id gives null rather than an empty list, and so does the unsupported
        // category 3.
        assertNull(collections.getCollectionsForCategory(2, "t9"))
        assertNull(collections.getCollectionsForCategory(3, "p1"))

        // the expertise filter holds the categories of the active certification playlists, by value
        val expertises = ExpertiseDao(realm)
        assertEquals(ids("e6", "e3"), ids(expertises.getExpertisesByCategory(0, "p2")))
        assertEquals(ids("e7", "e1", "e2"), ids(expertises.getExpertisesByCategory(1, "vn2")))
        // Unlike the collection query, an id with nothing to match gives an empty list, not null.
        assertEquals(ids(), ids(expertises.getExpertisesByCategory(0, "p3")))
        assertEquals(ids(), ids(expertises.getExpertisesByCategory(2, "t1")))

        val playlists = PlaylistDao(realm)
        assertEquals(ids("nrn:playlist:cp1"), ids(playlists.getPlaylistsForCategory(0, "p2")))
        assertEquals(ids("nrn:playlist:cp2", "nrn:playlist:cp3"), ids(playlists.getPlaylistsForCategory(1, "vn2")))
        assertEquals(ids("nrn:playlist:cp2"), ids(playlists.getPlaylistsForCategory(2, "t4")))
        // The unsupported category 4 gives null, as it does for collections.
        assertNull(playlists.getPlaylistsForCategory(4, "p2"))
    }

    @Test
    fun searchAndArchive() {
        val collections = CollectionDao(realm)
        // Title search ignores case: NETWORK finds c1.
        assertEquals(ids("c1"), ids(collections.searchByTitle("NETWORK")))
        // description matches leave out title matches and archived or retired collections
        assertEquals(ids("c7", "c3", "c2"), ids(collections.searchByDescription("network")))
        assertEquals(ids("c10"), ids(collections.getArchived()))
        // The archived search matches c10 by its title word firewall and by Branch from its
        // description, ignoring case.
        assertEquals(ids("c10"), ids(collections.searchArchived("firewall")))
        assertEquals(ids("c10"), ids(collections.searchArchived("Branch")))
        assertEquals(ids(), ids(collections.searchArchived("linux")))
        // Retired c9 and archived c10 are dropped, leaving c1 and c3.
        assertEquals(ids("c1", "c3"), ids(collections.getCollectionsByIds(listOf("c1", "c9", "c10", "c3"))))

        val playlists = PlaylistDao(realm)
        assertEquals(ids("nrn:playlist:cp2", "nrn:playlist:cp1"), ids(playlists.searchByName("exam prep")))
        assertEquals(ids("nrn:playlist:cp1"), ids(playlists.searchByDescription("routed")))
        // network matches no playlist description, even though it matches three collection
        // descriptions.
        assertEquals(ids(), ids(playlists.searchByDescription("network")))
    }

    @Test
    fun recentVideosAndViewingProgress() {
        // Recent collections come back as c4, c6, c7, c3, c2.
        assertEquals(ids("c4", "c6", "c7", "c3", "c2"), ids(CollectionDao(realm).getRecent()))

        val recent = RecentlyViewedItemDao(realm)
        recent.insertRecentlyViewedItems(listOf(7L to "v101", 8L to "v301", 7L to "v202").map { (user, video) ->
            RecentlyViewedItem().apply { userId = user; videoId = video; nrnId = "nrn:collection:c1" }
        })
        // Only member 7's rows come back, in insertion order, leaving out member 8's v301.
        assertEquals(listOf("v101", "v202"), recent.getAll(7).map { it.videoId })
        recent.deleteRecentlyViewedItems(7)
        // The delete removes member 7's rows and leaves member 8's single row.
        assertEquals(listOf(0, 1), listOf(recent.getAll(7).size, recent.getAll(8).size))

        val userVideos = UserVideoDao(realm)
        userVideos.updateUserVideo("v101", 7, 30)
        userVideos.updateUserVideo("v101", 7, 60)
        // The second update for the same video and member replaces the position, leaving one row
        // at 60.
        assertEquals(listOf(60), userVideos.getAllForUser(7)!!.map { it.position })
        // Writes or replaces one member's row for a video, with its percent complete and its
        // last-viewed time in milliseconds.
        fun watched(user: Long, video: String, percent: Double, at: Long) =
            userVideos.insertOrUpdate(UserVideo(user, video).apply { percentComplete = percent; lastViewedAt = Date(at) })
        watched(7, "v101", 100.0, 1000)
        watched(7, "v103", 20.0, 3000)
        watched(7, "v202", 50.0, 2000)
        watched(8, "v102", 100.0, 5000)
        // cp1 has seven items, and member 7 has 100 + 20 + 50 on three of them, so the mean is 170
        // / 7; member 8's v102 does not count.
        assertEquals(170.0 / 7, userVideos.getPlaylistProgressForUser(PlaylistDao(realm).getById("nrn:playlist:cp1")!!, 7), 1e-9)
        // Rows are ordered by lastViewedAt, newest first: v103 at 3000, v202 at 2000, v101 at
        // 1000; v102 belongs to member 8 and is left out.
        assertEquals(listOf("v103", "v202", "v101"), userVideos.getByIdsForUser(listOf("v101", "v102", "v103", "v202"), 7)!!.map { it.videoId })
        // v103 is the c1 video member 7 viewed most recently.
        assertEquals("v103", UserCollectionDao(realm).getLastWatchedVideo("c1", 7)!!.videoId)
        // Member 8 has no v101 row, so the lookup returns null instead of member 7's row.
        assertNull(userVideos.getByIdForUser("v101", 8))
    }

    @Test
    fun userPlaylistsFromSync() {
        val playlists = PlaylistDao(realm)
        // Builds an unsaved playlist with only the id, owner and name set.
        fun playlist(id: String, user: Long, title: String) = Playlist().apply { this.id = id; userId = user; name = title }
        playlists.modifyUserPlaylists(7, listOf(playlist("u1", 7, "B"), playlist("u2", 7, "A"), playlist("u4", 7, "C").apply { isDeleted = true }))
        playlists.modifyUserPlaylists(8, listOf(playlist("u3", 8, "D")))
        // u4 arrives flagged as deleted and is not listed, and the rest are ordered by name: A
        // (u2) before B (u1).
        assertEquals(ids("u2", "u1"), ids(playlists.getAllForUser(7)))

        playlists.updateLastPlayedVideo("u1", "v101")
        // The last-played update shows up only after a delay, so the test polls for it.
        TestApp.waitUntil { playlists.getById("u1")!!.lastPlayedVideoId == "v101" }
        // a newer copy from the server keeps the local position; deletes touch only this member's playlists
        playlists.modifyUserPlaylists(7, listOf(playlist("u1", 7, "B2")), listOf("u2", "u3"))
        // u1 takes the new name B2 but keeps v101, and u2 is gone.
        assertEquals(listOf("u1 B2 v101"), playlists.getAllForUser(7).map { "${it.id} ${it.name} ${it.lastPlayedVideoId}" })
        // u3 survives even though it was named in member 7's delete list.
        assertEquals(ids("u3"), ids(playlists.getAllForUser(8)))
    }

    @Test
    fun statsAndLeaderboardRecordsOfOneMember() {
        StatDao(realm).insertOrUpdate(Stat().apply { userId = 7; totalSecondsWatched = 600 })
        assertEquals(600, StatDao(realm).getForUser(7)!!.totalSecondsWatched)
        // A member with no stored stats gives null.
        assertNull(StatDao(realm).getForUser(8))

        val leaderboard = LeaderboardRecordDao(realm)
        leaderboard.insertLeaderboardRecords(listOf(Triple(7L, "all", 2L), Triple(7L, "all", 1L), Triple(7L, "group", 1L),
                Triple(8L, "group", 4L), Triple(8L, "all", 3L)).map { (user, type, place) ->
            LeaderboardRecord().apply { userId = user; recordType = type; rank = place }
        })
        // Ranks come back ascending: member 7's all records, inserted as 2 then 1, read as 1, 2.
        assertEquals(listOf(1L, 2L), leaderboard.getAll(7, "all").map { it.rank })
        leaderboard.deleteLeaderboardRecords(7)
        // The delete removes both of member 7's record types and leaves member 8's records in
        // place.
        assertEquals(listOf(0, 0, 1, 1), listOf(7L to "all", 7L to "group", 8L to "all", 8L to "group").map { (user, type) ->
            leaderboard.getAll(user, type).size
        })
    }
}
