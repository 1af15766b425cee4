/*
 * Tests the leaderboard that the dashboard's stats panel opens, both as a native tabbed screen and
 * as a React Native screen. seedAndSync puts members with known answers on the shared test server,
 * signs in, and runs a sync until leaderboard records are in Realm. clickLeaderboardLink then
 * follows the dashboard's link, and the class of the started intent shows which form was chosen.
 * tab reads each rendered row of a tab as "rank name score" and adds " (me)" when the name is set
 * in the bold font. tearDown clears remote config and puts NuggetConfig back to production,
 * because tests change both.
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.LeaderboardRecordDao
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.facebook.react.ReactRootView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.RemoteConfigService
import com.google.gson.Gson
import com.google.gson.JsonArray
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {

    private val server = TestApp.server
    /**
     * The teammate answers all ten, the groupless learner answers the first six, and the member
     * answers the two q101 ids. The scores the tests expect for these sets are 780, 360 and 240.
     */
    private val allQuestions = arrayOf("q301-choice", "q301-check", "q301-order", "q301-match", "q301-blank", "q301-bool",
        "q101-choice", "q101-bool", "q501-blank", "q501-order")

    @Before
    fun setUp() = TestApp.freshProcess()

    @After
    fun tearDown() {
        RemoteConfigService.clear()
        NuggetConfig.updateVariablesToProd()
    }

    /**
     * On the server: the member (240 points) and a teammate (780) in a group of their own, unless
     * [inGroup] is false, and a learner of no group (360). The member signs in and syncs.
     */
    private fun seedAndSync(inGroup: Boolean = true): Long {
        val me = TestApp.signIn().id
        // A nanoTime group id makes a new group on each run, so the team tab holds only the
        // members added here, even though the server is shared.
        val team = System.nanoTime()
        val teammate = server.addMember("bob${System.nanoTime()}@example.com", "secret1", "Bob", "Top")
        val loner = server.addMember("cy${System.nanoTime()}@example.com", "secret1", "Cy", "Out")
        // When inGroup is false, only the teammate joins the group and the member has none.
        if (inGroup) server.setGroup(me, team)
        server.setGroup(teammate, team)
        server.answerCorrectly(teammate, *allQuestions)
        server.answerCorrectly(loner, *allQuestions.copyOfRange(0, 6))
        server.answerCorrectly(me, "q101-choice", "q101-bool")
        // as the sign-in screen goes on; then until the sync has stored the leaderboard and ended
        val manager = NuggetManager.getInstance(TestApp.context).apply { setupSettingsManagerForUser(); syncAsynchronous() }
        // Both conditions must hold: the sync has ended, and the member has "all" rows. Waiting on
        // the rows alone could return while the sync is still writing.
        TestApp.waitUntil { !manager.isSyncing() && Realm.getDefaultInstance().use { LeaderboardRecordDao(it).getAll(me, "all").isNotEmpty() } }
        return me
    }

    /** The dashboard's stats panel shows the leaderboard link once synced data is there: click it. */
    private fun clickLeaderboardLink(): Intent {
        val dashboard = Robolectric.buildActivity(TrainingActivity::class.java).setup().get()
        val link = dashboard.findViewById<View>(R.id.txtLeaderboard)
        TestApp.waitUntil { link.visibility == View.VISIBLE }
        link.performClick()
        // The dashboard uses a plain startActivity, so the intent comes from nextStartedActivity;
        // callers check its target class.
        return shadowOf(dashboard).nextStartedActivity
    }

    private fun openLeaderboard(): LeaderboardActivity {
        val intent = clickLeaderboardLink()
        // The native screen is expected here, so these tests rely on the React key being unset and
        // on production config.
        assertEquals(LeaderboardActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(LeaderboardActivity::class.java, intent).setup().get()
    }

    /** Selects a tab: its page. */
    private fun LeaderboardActivity.page(index: Int): View {
        // The two pages are told apart by ARG_DISPLAY_FOR_GROUP, which is true for tab 0 (team)
        // and false for tab 1. single fails unless exactly one fragment of that kind exists.
        findViewById<TabLayout>(R.id.tab_layout_leaderboard).getTabAt(index)!!.select()
        return supportFragmentManager.fragments.filterIsInstance<LeaderboardFragment>()
            .single { it.requireArguments().getBoolean(LeaderboardFragment.ARG_DISPLAY_FOR_GROUP) == (index == 0) }.requireView()
    }

    /** The rows of a tab: rank, name, score, and whether the row is shown in bold. */
    private fun LeaderboardActivity.tab(index: Int): List<String> {
        val page = page(index)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The rows are read only once the page's progress bar is GONE, meaning its records are
        // loaded.
        TestApp.waitUntil { page.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        // measure(0, 0) is an UNSPECIFIED spec; the 1000×5000 layout then gives room for the 26
        // rows the longest test expects to bind as children.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        // The member's own row is marked by the bold font, so the name's typeface is compared with
        // this font resource.
        val bold = ResourcesCompat.getFont(this, R.font.source_sans_pro_bold)
        // Only children that have a rank view count as rows, so any other child of the list is
        // skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.txt_rank) != null }.map { row ->
            val name = row.findViewById<TextView>(R.id.txt_display_name)
            listOf(R.id.txt_rank, R.id.txt_display_name, R.id.txt_score).joinToString(" ") { row.findViewById<TextView>(it).text }
                .plus(if (name.typeface == bold) " (me)" else "")
        }
    }

    @Test
    fun showsMyTeamAndAllLearnersFromSyncedData() {
        seedAndSync()
        val board = openLeaderboard()
        val tabs = board.findViewById<TabLayout>(R.id.tab_layout_leaderboard)
        assertEquals(listOf("My Team", "All Learners"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(Color.WHITE, tabs.tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0))

        // The team tab numbers its rows "1.", "2." and sorts by score: 780 before 240.
        assertEquals(listOf("1. Bob Top 780", "2. Ann Lee 240 (me)"), board.tab(0))
        // best first; learners of other tests (these two among them) share the server
        assertEquals(listOf("Bob Top 780", "Cy Out 360", "Ann Lee 240 (me)"),
            board.tab(1).map { it.substringAfter(" ") }.filter { it.startsWith("Bob") || it.startsWith("Cy") || it.endsWith("(me)") }.distinct())
    }

    @Test
    fun aMemberWithNoGroupSeesTheTeamTabEmpty() {
        seedAndSync(inGroup = false)
        val board = openLeaderboard()
        // A member with no group gets an empty team list, and that page shows the no-minutes card
        // in its place.
        assertEquals(listOf<String>(), board.tab(0))
        assertEquals(View.VISIBLE, board.page(0).findViewById<View>(R.id.card_no_minutes).visibility)
        // The member still appears in the all-learners tab without a group.
        assertEquals(true, board.tab(1).any { it.endsWith("Ann Lee 240 (me)") })
    }

    @Test
    fun aMemberBelowThePageGetsTheirOwnRowWithTheirRank() {
        // These 25 members each answer all ten ids, so each one outranks the member's 240 and
        // together they fill the first page.
        repeat(25) { server.answerCorrectly(server.addMember("d$it.${System.nanoTime()}@example.com", "secret1", "Dee", "Ahead"), *allQuestions) }
        seedAndSync()
        val all = openLeaderboard().tab(1)
        // 26 means the page's 25 rows plus one extra row for the member.
        assertEquals(26, all.size)
        // the page's 25 rows are numbered in order, tied scores too
        assertEquals((1..25).map { "$it." }, all.take(25).map { it.substringBefore(" ") })
        // limit = 2 splits only at the first ". ", which separates the rank from the rest.
        val (rank, me) = all.last().split(". ", limit = 2)
        assertEquals("Ann Lee 240 (me)", me)
        // The 25 added members, the teammate and the groupless learner all score more, so in this
        // test alone at least 27 learners rank above the member.
        assertEquals(true, rank.toInt() > 25)
    }

    private fun openReactLeaderboard(): ReactRootView {
        val intent = clickLeaderboardLink()
        assertEquals(LeaderboardActivityReact::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(LeaderboardActivityReact::class.java, intent).setup().get()
        // The React screen puts its ReactRootView as the first child of R.id.container.
        return screen.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ReactRootView
    }

    @Test
    fun withTheRemoteConfigKeyOnTheReactLeaderboardOpensWithItsProps() {
        RemoteConfigService.set("rn_leaderboard_enabled_droid", "true")
        val me = seedAndSync()
        val root = openReactLeaderboard()
        assertEquals("leaderboard", root.jsModuleName)
        val props = root.appProperties
        // The props carry the current access token, the QA flag, the member id as a string, and
        // both record lists as JSON strings.
        assertEquals(UserProvider.currentAuthToken.accessToken, props.getString("accessToken"))
        assertEquals(false, props.getBoolean("useQAEnvironment"))
        assertEquals(me.toString(), props.getString("memberId"))
        val team = Gson().fromJson(props.getString("serializedTeamRecords"), JsonArray::class.java)
        // rank and score are JSON numbers printed through toString, so unlike the native tab there
        // is no "." after the rank.
        assertEquals(listOf("1 Bob Top 780", "2 Ann Lee 240"), team.map {
            val o = it.asJsonObject
            "${o["rank"]} ${o["profile"].asJsonObject["display_name"].asString} ${o["score"]}"
        })
        val global = Gson().fromJson(props.getString("serializedGlobalRecords"), JsonArray::class.java)
        // The global list must hold a record whose profile member_id equals the member's id as a
        // string.
        assertEquals(true, global.any { it.asJsonObject["profile"].asJsonObject["member_id"].asString == me.toString() })
    }

    @Test
    fun inQaTheReactLeaderboardOpens() {
        seedAndSync()
        // QA is switched on after the sync, and the React key is not set. The link still opens the
        // React screen here, so QA alone selects it and sets useQAEnvironment.
        NuggetConfig.updateVariablesToQa()
        assertEquals(true, openReactLeaderboard().appProperties.getBoolean("useQAEnvironment"))
    }
}
