/*
 * Runs the app's sync against the replacement backend as a QA install and checks Realm afterwards.
 * A full sync after sign-in must store the catalogue, the backend's three catalogue playlists and
 * the member's own, the group, leaderboard records, the video position, stats and recently viewed
 * items. A second test changes the member's state on the backend through the app's own API classes
 * and a heartbeat push. It then runs the unforced scheduled sync and checks what it applied and
 * exactly which requests it sent. The settings switch to QA before the process reset and back to
 * production after each test.
 */
package com.elnenex.ittraining.tablet.access

import com.amazon.device.iap.model.Receipt
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.api.InAppPurchaseApi
import com.elnenex.ittraining.tablet.api.QuizApi
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.LeaderboardRecord
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.Path
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.RecentlyViewedItem
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.Trainer
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.model.UserCollection
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.model.Vendor
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sync pulls the catalogue and the member's state into Realm. The app runs as a QA install, which
 * seeds no catalogue, so all of it comes from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @Before
    fun setUp() {
        // QA is set before anything of the app is created in the test, so the manager that signIn
        // makes later reads these settings.
        NuggetConfig.updateVariablesToQa()
        TestApp.freshProcess()
    }

    /**
     * Puts the settings back to production so the QA values do not carry over to later tests.
     */
    @After
    fun tearDown() = NuggetConfig.updateVariablesToProd()

    @Test
    fun syncPullsTheCatalogueAndTheMembersState() {
        val user = TestApp.signIn()
        // Group 7 is read back below as the stored user's groupId.
        TestApp.server.setGroup(user.id, 7)
        val playlist = TestApp.server.addPlaylist(user.id, "Before the exam", listOf("v101", "v202"))
        // Pushed before the sync so the backend builds history, position and stats from it: the
        // last position, 90, returns as both the video position and the seconds watched.
        watched("v101", "c1", "30,90")
        push()
        manager.setupSettingsManagerForUser()
        // Taken before the sync, so a lastSync at or after it shows this sync recorded its time.
        val start = System.currentTimeMillis()

        sync()

        // A QA install seeds no catalogue, so these counts of each type can only have come from
        // the sync.
        for ((type, count) in listOf(Path::class.java to 5, Vendor::class.java to 6, Trainer::class.java to 6,
                Expertise::class.java to 8, Collection::class.java to 10)) {
            assertEquals(type.simpleName, count, rows(type).size)
        }
        val playlists = rows(Playlist::class.java).associateBy { it.id }
        // The three cp playlists come with the catalogue; the fourth is the member's own, under
        // the id the backend gave it on creation.
        assertEquals(setOf("nrn:playlist:cp1", "nrn:playlist:cp2", "nrn:playlist:cp3", playlist), playlists.keys)
        assertEquals("certification", playlists.getValue("nrn:playlist:cp1").type)
        assertEquals(listOf("v101", "v202"), playlists.getValue(playlist).playlistItems.map { it.videoIdLegacy })
        assertEquals(7L, rows(User::class.java).single().groupId)
        // memberId holds the id as text, so the numeric id is formatted to match; the member has
        // one record of each type, all and group.
        assertEquals(setOf("all", "group"), rows(LeaderboardRecord::class.java).filter { it.memberId == "${user.id}" }.map { it.recordType }.toSet())
        assertEquals(90, rows(UserVideo::class.java).single { it.videoId == "v101" }.position)
        assertEquals(90, rows(Stat::class.java).single().totalSecondsWatched)
        assertEquals(listOf("nrn:collection:c1" to "v101"), rows(RecentlyViewedItem::class.java).map { it.nrnId to it.videoId })
        assertTrue(manager.settingsManager.lastSync >= start)
    }

    @Test
    fun theScheduledSyncAppliesEachKindOfMemberEventSinceTheLastSync() {
        val user = signInAndSync()
        // on the backend since then: a subscription bought, a playlist, viewing, and quiz points
        InAppPurchaseApi().validateReceiptForAmazon(IapManager().apply { receipt = Receipt("receipt-1") })
        val playlist = TestApp.server.addPlaylist(user.id, "Security", listOf("v301", "v302"))
        watched("v301", "c3", "20,60")
        push()
        // The correct answer lets the backend validate the minute of video before the question.
        answerCorrectly("v301", "q301-choice", "b")
        // Requests are counted from here, so the list below holds only what the scheduled sync
        // sent.
        val before = TestApp.server.requests().size

        scheduledSync()

        val stored = rows(User::class.java).single()
        assertEquals("all" to true, stored.streamingAccess to stored.isStreamingSubscriptionActive)
        assertTrue(UserProvider.isAmazonIap)
        assertEquals(listOf("v301", "v302"), rows(Playlist::class.java).single { it.id == playlist }.playlistItems.map { it.videoIdLegacy })
        assertEquals(60, rows(UserVideo::class.java).single { it.videoId == "v301" }.position)
        assertTrue(rows(UserCollection::class.java).single { it.collectionId == "c3" }.percentComplete > 0)
        // 60 s watched; the answer validates the 60 s of video before its question
        val stat = rows(Stat::class.java).single()
        assertEquals(60 to 1, stat.totalSecondsWatched to stat.validatedMinutes)
        // the catalogue and the leaderboard wait 15 minutes after the last fetch
        assertEquals(listOf("GET /member/v1/group/for/member/${user.id}", "GET /sync/v1/poll", "GET /app-gateway/v1/api/v2/playlist/user/history"),
                TestApp.server.requests().drop(before).map { it.substringBefore('?') })

        // A playlist deleted on the backend stays in Realm after the next scheduled sync, flagged
        // as deleted rather than removed.
        TestApp.server.deletePlaylist(user.id, playlist)
        scheduledSync()
        assertTrue(rows(Playlist::class.java).single { it.id == playlist }.isDeleted)
    }

    /**
     * Starts a quiz for the video as a free collection and posts the response to one question with
     * the quiz's session id. The answer counts as correct only when the reply carries correct_at
     * as a JSON primitive.
     */
    private fun answerCorrectly(videoId: String, questionId: String, response: String) {
        val quiz = QuizApi().getQuiz(videoId, UserProvider.currentUserId, isCollectionFree = true)
        var answered: Response<JsonObject>? = null
        val answer = hashMapOf<String, Any>("question_version" to "1", "session_id" to quiz.sessionId!!, "response" to response)
        QuizApi().postAnswer(questionId, true, answer, object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, r: Response<JsonObject>) { answered = r }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) = throw t
        })
        // postAnswer replies through a Retrofit callback on the main thread, which waitUntil keeps
        // running until the reply arrives.
        TestApp.waitUntil { answered != null }
        assertEquals(true, answered!!.body()!!.get("correct_at").isJsonPrimitive)
    }
}
