/*
 * Checks the app's JSON reading by passing hand-written documents through NuggetGson.gsonInstance
 * and asserting on the model objects that come back. Each document is written with single quotes,
 * which the read helper turns into double quotes before parsing. The tests cover a catalogue
 * collection response, a mixed sync-poll array, a quiz whose questions are reordered and filtered,
 * and an auth token that must fail when any required key is missing. The tests share no state
 * beyond the Gson instance.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.api.NuggetGson
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.Leaderboard
import com.elnenex.ittraining.tablet.model.MetaDataCollectionResponse
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.Subscription
import com.elnenex.ittraining.tablet.model.SubscriptionInfo
import com.elnenex.ittraining.tablet.model.SyncPollResponse
import com.elnenex.ittraining.tablet.model.UserCollection
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The JSON rules of the sync and catalogue jobs, read through the app's own Gson. */
@RunWith(RobolectricTestRunner::class)
class TypeAdaptersTest {

    /**
     * Every single quote becomes a double quote before parsing, so test JSON needs no escapes; a
     * real apostrophe inside a value would turn into a quote as well and break the document. The
     * result is nullable because Gson can return null, which the quiz checks rely on.
     */
    private inline fun <reified T> read(json: String): T? = NuggetGson.gsonInstance.fromJson(json.replace('\'', '"'), T::class.java)

    @Test
    fun collectionsResponse() {
        // One full collection with nested tags, id lists, exams and videos, and one sparse
        // collection; unknown keys such as extra and more must be skipped without failing the
        // read.
        val response = read<MetaDataCollectionResponse>("""{'success':true,'statusCode':200,'time_fetched':1796083200000,'extra':{'a':[1]},
            'data':[{'_id':'c3','title':'Security Essentials','state':'Release','publish':true,'archive':false,'difficulty':null,
              'release_date':'2025-09-15T00:00:00.000Z','tags':[{'value':'exam'},{'value':'free'}],'paths':['p1','p1'],'vendors':['vn2'],
              'trainers':['t3'],'pathExpertises':['e2'],'vendorExpertises':['e7'],'exams':[{'exam_id':'x1','exam_name':'Sec'}],
              'videos':[{'_id':'v301','title':'One','seconds':412,'status':'final'},{'_id':'v302','status':'encoding','more':{}}]},
              {'_id':'c4','tags':[{'value':'Free'}]}]}""")!!
        assertTrue(response.isSuccess)
        // time_fetched is epoch milliseconds and becomes a Date with the same millisecond value.
        assertEquals(1796083200000L, response.getTimeFetchedDate().time)
        val (c3, c4) = response.data!!
        // A null difficulty reads as the empty string, and %tF prints the release date in
        // yyyy-MM-dd form.
        assertEquals(listOf("Security Essentials", "Release", "", "2025-09-15"), listOf(c3.title, c3.state, c3.difficulty,
            String.format("%tF", c3.releaseDate)))
        // c3 carries the lowercase free tag and is free, while c4 carries only Free and is not, so
        // the tag match is case sensitive.
        assertTrue(c3.isPublished && !c3.isArchived && c3.isFree && !c4.isFree)
        // Id lists keep input order and duplicates: p1 appears twice because the input lists it
        // twice.
        assertEquals(listOf("p1", "p1", "vn2", "t3", "e2", "e7"), c3.paths.map { it.id } + c3.vendors.map { it.id } +
            c3.trainers.map { it.id } + c3.pathExpertisesUnManaged.map { it.id } + c3.vendorExpertisesUnManaged.map { it.id })
        // Videos get a 1-based sequence from their position in the array, and a missing seconds
        // reads as 0: v302 is second and has no seconds, giving v302:2:0:encoding.
        assertEquals(listOf("v301:1:412:final", "v302:2:0:encoding"), c3.videos.map { "${it.id}:${it.sequence}:${it.seconds}:${it.status}" })
        // exam_id and exam_name map to the exam's id and name.
        assertEquals("x1 Sec", c3.exams.single().let { "${it.id} ${it.name}" })

        // a value of the wrong kind stops the adapter inside the document, so the whole read fails
        assertThrows(JsonSyntaxException::class.java) {
            read<MetaDataCollectionResponse>("{'success':true,'data':[{'_id':'c1','total_seconds':1.5}],'statusCode':200}")
        }
    }

    @Test
    fun syncPollReadsEachMethodAndSkipsBodiesItMustNotRead() {
        // Of the eleven array entries, only the first seven are read: the stats entry with code
        // 500, the stats entry whose body comes before its method key, the unknown method and the
        // null all produce nothing.
        val objects = read<SyncPollResponse>("""[
            {'method':'member.subscription.summary','code':200,'id':'1','body':{'memberType':'subscriber','access':{'streaming':'full','downloads':'none'},'streamingSubscriptionActive':false}},
            {'method':'payment.status','code':200,'body':{'items':[{'origin':{'provider':{'name':'cbt'}}},{'origin':{'provider':{'name':'amazon'}}}]}},
            {'method':'member.stats.updated','code':200,'body':{'total_seconds_watched':600,'completed_collections':1,'completed_videos':4,'rank':2}},
            {'method':'leaderboard.metrics.updated','code':200,'body':{'member':{'rank':3,'score':1200},'top':[]}},
            {'method':'appGateway.playlists.updated','code':200,'body':[{'id':'nrn:playlist:u1','name':'Mine','type':'user','duration':900,
              'updated_at':'2026-01-02T03:04:05.000Z','items':[{'id':'nrn:video:v101','collection':'nrn:collection:c1'},{'id':'v9','collection':'nrn:c1'}]}]},
            {'method':'member.collection.updated','code':200,'body':{'c1':{'percentComplete':50.5,'lastViewedAt':null},'c2':{'percentComplete':100}}},
            {'method':'member.video.updated','code':200,'body':{'v101':{'percentComplete':100,'position':412,'other':'x'}}},
            {'method':'member.stats.updated','code':500,'body':{'total_seconds_watched':1}},
            {'body':{'total_seconds_watched':2},'method':'member.stats.updated','code':200},
            {'method':'member.unknown','code':200,'body':{'x':[1,{'y':2}]}},
            null]""")!!.objects

        // member.collection.updated produces one UserCollection for each key in its body, so seven
        // read entries give eight objects, in input order.
        assertEquals(listOf(Subscription::class, SubscriptionInfo::class, Stat::class, Leaderboard::class, Playlist::class,
            UserCollection::class, UserCollection::class, UserVideo::class), objects.map { it::class })
        val subscription = objects[0] as Subscription
        // memberType maps to type and access.streaming maps to streamingAccess; downloads is not
        // checked here.
        assertEquals(listOf("subscriber", "full", false), listOf(subscription.type, subscription.streamingAccess, subscription.isStreamingSubscriptionActive))
        // With two items, the provider kept is the one from the last item's origin.provider.name.
        assertEquals("amazon", (objects[1] as SubscriptionInfo).provider)
        // rank in the stats body is not one of the fields asserted here.
        assertEquals(listOf(600, 1, 4), (objects[2] as Stat).run { listOf(totalSecondsWatched, completedCollections, completedVideos) })
        // validatedMinutesInSeconds takes member.score, 1200, and ignores rank and the empty top
        // list.
        assertEquals(1200, (objects[3] as Leaderboard).validatedMinutesInSeconds)
        val playlist = objects[4] as Playlist
        // duration is read as a Long, 900L.
        assertEquals(listOf("nrn:playlist:u1", "Mine", "user", 900L), listOf(playlist.id, playlist.name, playlist.type, playlist.duration))
        // an item keeps its raw ids; the legacy ids come only from well-formed resource names
        assertEquals(listOf("nrn:video:v101 v101 c1", "v9  "),
            playlist.playlistItems.map { "${it.videoId} ${it.videoIdLegacy} ${it.collectionIdLegacy}" })
        // percentComplete reads as a Double whether the JSON holds 50.5 or 100, and a null
        // lastViewedAt does not stop the read.
        assertEquals(listOf("c1 50.5", "c2 100.0"), objects.filterIsInstance<UserCollection>().map { "${it.collectionId} ${it.percentComplete}" })
        // position 412 comes through, and the extra other key is ignored.
        assertEquals("v101 100.0 412", (objects[7] as UserVideo).run { "$videoId $percentComplete $position" })
    }

    @Test
    fun quizIsOrderedByPromptPositionAndDropsBadQuestions() {
        // The template takes the id, present_pos, content_pos and entity in that order; a position
        // can be passed as the text null.
        val question = "{'question_id':'%s','version':'1','present_pos':%s,'content_pos':%s,'text':'Q','entity':%s}"
        val choice = "{'type':'choice','random_order':true,'choices':[{'id':'a','text':'A'},{'id':'b','text':'B'}]}"
        // Prompt positions are q1 90, q2 30, q3 null, q4 60 and q5 45; q4 has a single choice with
        // no text, and q5 has an empty choice list.
        val quiz = read<Quiz>("{'quiz_id':'qz1','version':'3','questions':[" + listOf(
            question.format("q1", 90, 12, choice),
            question.format("q2", 30, "null", "{'type':'match','random_order':false,'choices':[{'id':'a','text':'A'}],'matches':[{'id':'m','text':'M'}]}"),
            question.format("q3", "null", 5, "{'type':'bool'}"),
            question.format("q4", 60, 7, "{'type':'choice','random_order':true,'choices':[{'id':'a'}]}"),
            question.format("q5", 45, 8, "{'type':'order','random_order':true,'choices':[]}"),
        ).joinToString() + "]}")!!
        assertEquals("qz1 3", "${quiz.mId} ${quiz.mVersion}")
        // Questions are sorted by present_pos (30, 45, 90) and then numbered 0, 1, 2 into mIndex;
        // q3 and q4 are absent, and the null content_pos of q2 reads as 0.
        assertEquals(listOf("q2 0 0", "q5 1 8", "q1 2 12"), quiz.mQuestions.map { "${it.mId} ${it.mIndex} ${it.mContentPosition}" })
        // A match question keeps both its choices and its matches.
        assertEquals(listOf("A", "M"), quiz.mQuestions[0]!!.mEntity.mMatchEntity.run { mChoices.map { it.mText } + mMatches.map { it.mText } })
        // Index 2 is q1 after sorting, and its choices keep their input order.
        assertEquals(listOf("a", "b"), quiz.mQuestions[2]!!.mEntity.mChoiceEntity.mChoices.map { it.mId })

        // no readable question, or no quiz id: no quiz
        assertNull(read<Quiz>("{'quiz_id':'qz1','version':'3','questions':[${question.format("q3", "null", 5, "{'type':'bool'}")}]}"))
        // This q1 is read without trouble above, so the missing quiz_id alone is what yields null.
        assertNull(read<Quiz>("{'version':'3','questions':[${question.format("q1", 90, 12, choice)}]}"))
    }

    @Test
    fun authTokenNeedsEachRequiredKey() {
        // The four required keys, joined by commas so the loop below can drop one at a time.
        val keys = "'user_id':42,'access_token':'at','token_type':'bearer','expires_in':3600"
        val before = System.currentTimeMillis()
        val token = read<AuthToken>("{$keys}")!!
        // refresh_token is optional and reads as null when absent.
        assertEquals(listOf(42L, "at", "bearer", null), listOf(token.userId, token.accessToken, token.tokenType, token.refreshToken))
        // The expiry is the clock at read time plus 3600 s, so it falls between 3,600,000 and
        // 3,610,000 ms after before; the 10 s margin covers the time the read takes.
        assertTrue(token.expires.time - before in 3_600_000L..3_610_000L)
        assertEquals("rt", read<AuthToken>("{$keys,'refresh_token':'rt'}")!!.refreshToken)
        for (key in listOf("user_id", "access_token", "token_type", "expires_in")) {
            // Splitting on commas works because no value here contains a comma; the filter removes
            // the one key:value pair that starts with the quoted key.
            val missing = keys.split(',').filterNot { it.startsWith("'$key'") }.joinToString(",")
            // The key doubles as the assertion message, so a failure names the missing key; any
            // RuntimeException passes, and JsonSyntaxException is one.
            assertThrows(key, RuntimeException::class.java) { read<AuthToken>("{$missing}") }
        }
    }
}
