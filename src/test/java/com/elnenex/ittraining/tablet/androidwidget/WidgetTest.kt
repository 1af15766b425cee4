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
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity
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
    private var widgetId = 0

    @Before
    fun setUp() {
        TestApp.freshProcess()
        widgetId = widgets.createWidget(WidgetProvider::class.java, R.layout.widget_home_screen)
    }

    private fun widgetView(): View = widgets.getViewFor(widgetId)

    /** Whether the widget's page template opens the activity, as a click on a page does. */
    private fun pagesOpen(activity: Class<*>) =
        PendingIntent.getActivity(context, 0, Intent(context, activity), PendingIntent.FLAG_NO_CREATE) != null

    private fun click(action: String) {
        WidgetProvider().onReceive(context, Intent(context, WidgetProvider::class.java).setAction(action)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        TestApp.waitUntil { true }
    }

    @Test
    fun signInUpdatesTheWidgetAndItsPagesShowRecentVideos() {
        assertTrue(pagesOpen(SplashActivity::class.java) && !pagesOpen(VideoActivity::class.java))
        TestApp.signIn(streaming = true)
        TestApp.waitUntil { pagesOpen(VideoActivity::class.java) }

        val factory = Robolectric.buildService(WidgetService::class.java).create().get().onGetViewFactory(Intent())
        factory.onDataSetChanged()
        assertTrue(factory.count in 1..5)
        val page = factory.getViewAt(0).apply(context, FrameLayout(context))
        assertEquals(context.getString(R.string.text_start_with_something_new),
            page.findViewById<TextView>(R.id.text_view_message).text)
    }

    @Test
    fun arrowsFlipThePagesAndWrapAround() {
        fun selected() = listOf(R.id.page_indicator_1, R.id.page_indicator_2, R.id.page_indicator_3, R.id.page_indicator_4, R.id.page_indicator_5)
            .indexOfFirst { shadowOf(widgetView().findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.view_pager_indicator_selected }
        click(WidgetProvider.ACTION_NAVIGATE_RIGHT)
        assertEquals(1, selected())
        click(WidgetProvider.ACTION_NAVIGATE_LEFT)
        click(WidgetProvider.ACTION_NAVIGATE_LEFT)
        assertEquals(4, selected())
    }

    @Test
    fun headerOpensTheDashboardForAMemberWithAccessAndSignInOtherwise() {
        click(WidgetProvider.ACTION_CLICK_HEADER)
        assertEquals(SplashActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)

        TestApp.signIn(streaming = true)
        click(WidgetProvider.ACTION_CLICK_HEADER)
        assertEquals(TrainingActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
    }
}
