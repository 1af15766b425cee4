/*
 * Drives the home screen widget under Robolectric's app widget shadow, with one widget created and
 * enabled before each test. The tests sign in, sync or leave a video screen, then read the widget
 * back three ways: its rendered view, the pages WidgetService builds, and the PendingIntent
 * template it registered. Arrow and header clicks are sent as the provider's broadcasts carrying
 * the widget id. The checks cover the page indicator, the activity that opens, and that a second
 * widget keeps its own page.
 */
package com.elnenex.ittraining.tablet.androidwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.dao.RecentlyViewedItemDao
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.videoScreen
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context get() = TestApp.context
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))
    /**
     * Id of the widget created in setUp; a test that makes a second widget keeps the first one's
     * id here.
     */
    private var widgetId = 0

    @Before
    fun setUp() {
        TestApp.freshProcess()
        widgetId = widgets.createWidget(WidgetProvider::class.java, R.layout.widget_home_screen)
        // as the home screen announces its first widget of the kind
        WidgetProvider().onEnabled(context)
    }

    private fun widgetView(): View = widgets.getViewFor(widgetId)

    /** Whether the widget's page template opens the activity, as a click on a page does. */
    private fun pagesOpen(activity: Class<*>) =
        PendingIntent.getActivity(context, 0, Intent(context, activity), PendingIntent.FLAG_NO_CREATE) != null

    /** The widget's pages as WidgetService hands them to the home screen after an update. */
    private fun pages(): List<View> {
        // A new service is built on each call, and onDataSetChanged must run before count and
        // getViewAt so the factory has loaded the current data.
        val factory = Robolectric.buildService(WidgetService::class.java).create().get().onGetViewFactory(Intent())
        factory.onDataSetChanged()
        // Applying each RemoteViews into a throwaway FrameLayout gives a real view tree whose
        // texts can be read.
        return (0 until factory.count).map { factory.getViewAt(it).apply(context, FrameLayout(context)) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun click(action: String) {
        // The broadcast is handed straight to a new provider, carrying the widget id the provider
        // acts on.
        WidgetProvider().onReceive(context, Intent(context, WidgetProvider::class.java).setAction(action)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        // A condition already true still runs the main looper once, so work the provider posted
        // there ends before the widget is read.
        TestApp.waitUntil { true }
    }

    @Test
    fun signInUpdatesTheWidgetAndItsPagesShowRecentVideos() {
        // pagesOpen uses FLAG_NO_CREATE, which yields null when no matching PendingIntent exists,
        // so this shows which activity the page template opens before sign-in.
        assertTrue(pagesOpen(SplashActivity::class.java) && !pagesOpen(VideoActivity::class.java))
        TestApp.signIn(streaming = true)
        // The widget updates after sign-in without the test calling it, so the test waits for the
        // template to switch to VideoActivity.
        TestApp.waitUntil { pagesOpen(VideoActivity::class.java) }

        val pages = pages()
        // At most five pages, one for each page indicator.
        assertTrue(pages.size in 1..5)
        // A new member has watched nothing, so the first page only invites them to start.
        assertEquals(context.getString(R.string.text_start_with_something_new), pages[0].text(R.id.text_view_message))
    }

    @Test
    fun leavingTheVideoScreenUpdatesTheWidgetAndItsFirstPageIsTheWatchedVideo() {
        val member = TestApp.signIn(streaming = true)
        val screen = videoScreen("v502")
        TestApp.server.watch(member.id, "v502", 120) // as the screen's heartbeat records it
        // the member's viewing history comes in with a sync
        NuggetManager.getInstance(context).syncAsynchronous()
        TestApp.waitUntil { Realm.getDefaultInstance().use { RecentlyViewedItemDao(it).getAll(member.id).isNotEmpty() } }
        // Earlier broadcasts are cleared so the single widget update found below can only come
        // from leaving the screen.
        shadowOf(context).clearBroadcastIntents()

        screen.pause().stop().destroy()
        val update = shadowOf(context).broadcastIntents.single { it.component?.className == WidgetProvider::class.java.name }
        assertTrue(widgetId in update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!)
        // The first page names the collection and the video that were just left.
        assertEquals(listOf("Pick up where you left off", "Linux Server Administration", "2. Users and Permissions"),
            listOf(R.id.text_view_message, R.id.text_view_title, R.id.text_view_subtitle).map { pages()[0].text(it) })
    }

    /** The page a widget's indicator shows as selected. */
    private fun selected(id: Int = widgetId) = listOf(R.id.page_indicator_1, R.id.page_indicator_2, R.id.page_indicator_3, R.id.page_indicator_4, R.id.page_indicator_5)
        .indexOfFirst { shadowOf(widgets.getViewFor(id).findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.view_pager_indicator_selected }

    @Test
    fun arrowsFlipThePagesAndWrapAround() {
        // From page 0, right selects 1; two lefts pass 0 and wrap to the last page, 4.
        click(WidgetProvider.ACTION_NAVIGATE_RIGHT)
        assertEquals(1, selected())
        click(WidgetProvider.ACTION_NAVIGATE_LEFT)
        click(WidgetProvider.ACTION_NAVIGATE_LEFT)
        assertEquals(4, selected())
    }

    @Test
    fun withTwoWidgetsTheFirstOnesArrowNamesTheFirst() {
        val second = widgets.createWidget(WidgetProvider::class.java, R.layout.widget_home_screen)
        val secondsPage = selected(second)
        // A real click on the rendered arrow fires its PendingIntent, whose broadcast must carry
        // the first widget's id; -1 below means the extra was missing.
        widgetView().findViewById<View>(R.id.image_button_right).performClick()
        assertEquals(widgetId, shadowOf(context).broadcastIntents.last().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // the second widget's indicator stays on its own page
        TestApp.waitUntil { true }
        assertEquals(secondsPage, selected(second))
    }

    @Test
    fun headerOpensTheDashboardForAMemberWithAccessAndSignInOtherwise() {
        // Without a member the header opens SplashActivity; after a subscriber signs in it opens
        // TrainingActivity.
        click(WidgetProvider.ACTION_CLICK_HEADER)
        assertEquals(SplashActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)

        TestApp.signIn(streaming = true)
        click(WidgetProvider.ACTION_CLICK_HEADER)
        assertEquals(TrainingActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
    }
}
