/*
 * Drives a home-screen widget whose five-page flipper is filled by WidgetService, with left, right
 * and header buttons. onUpdate builds each widget's views: button clicks broadcast back to this
 * provider, and flipper item clicks open VideoActivity for a subscribed user or SplashActivity
 * otherwise. onReceive handles those broadcasts by moving the flipper, changing the page index, or
 * starting an activity, and then runs onUpdate again for every widget. The companion's position is
 * reloaded from the per-widget positions map before each use, so the two must stay in step.
 */
package com.elnenex.ittraining.tablet.androidwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.vlp.VideoActivity

/**
 * The flipper has five pages. The page index of each widget is held in the companion, keyed by
 * widget id.
 */
class WidgetProvider : AppWidgetProvider() {
	private var user = User()

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		super.onUpdate(context, appWidgetManager, appWidgetIds)
		// This shadows the passed-in ids, so every widget of this provider is refreshed whatever
		// ids the broadcast named.
		val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
		user = UserProvider.currentUser

		for (appWidgetId in appWidgetIds) {
			val serviceIntent = Intent(context, WidgetService::class.java).apply {
				putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
				// Intent equality ignores extras, so writing the intent, with its widget id, into
				// the data URI gives each widget a distinct service intent.
				data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
			}
			val views = RemoteViews(context.packageName, R.layout.widget_home_screen).apply {
				setOnClickPendingIntent(R.id.image_button_right, getNavigationIntent(context, appWidgetId, ACTION_NAVIGATE_RIGHT))
				setOnClickPendingIntent(R.id.image_button_left, getNavigationIntent(context, appWidgetId, ACTION_NAVIGATE_LEFT))
				setOnClickPendingIntent(R.id.image_button_logo, getNavigationIntent(context, appWidgetId, ACTION_CLICK_HEADER))
				setRemoteAdapter(R.id.page_flipper, serviceIntent)
			}
			// The subscription is checked only when the views are built, so a change shows up at
			// the next onUpdate.
			val clickIntent = if (user.hasActiveSubscription()) {
				serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
				Intent(context, VideoActivity::class.java)
			} else {
				Intent(context, SplashActivity::class.java).apply {
					addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
				}
			}
			// Request code 0 is used for every widget, so these template PendingIntents all match,
			// and FLAG_UPDATE_CURRENT replaces the extras of that one entry.
			val pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
			views.setPendingIntentTemplate(R.id.page_flipper, pendingIntent)
			// A widget that was never navigated has no entry, so it shows the first page.
			position = positions[appWidgetId] ?: 0
			updatePageIndicator(views)
			appWidgetManager.updateAppWidget(appWidgetId, views)
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.page_flipper)
		}
	}

	override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
		super.onDeleted(context, appWidgetIds)
		// Removing a widget drops its page index.
		position = 0
		appWidgetIds?.forEach { positions.remove(it) }
	}

	override fun onEnabled(context: Context) {
		super.onEnabled(context)
		position = 0
		// The first widget instance starts with an empty map, so every widget begins on page 0.
		positions.clear()
		NuggetManager.getInstance(context)
		AnalyticsUtils(context).trackWidgetAdded()
	}

	override fun onReceive(context: Context, intent: Intent) {
		super.onReceive(context, intent)
		val action = intent.action
		// A broadcast with no extras is handled only by the superclass.
		intent.extras?.run {
			// A missing widget id reads as 0, so such broadcasts read and write the map entry
			// keyed 0.
			val appWidgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
			position = positions[appWidgetId] ?: 0
			val appWidgetManager = AppWidgetManager.getInstance(context)
			val views = RemoteViews(context.packageName, R.layout.widget_home_screen)
			when (action) {
				ACTION_NAVIGATE_RIGHT -> {
					views.showNext(R.id.page_flipper)
					// This wraps around the five pages: moving right from index 4 goes to 0, and
					// moving left from 0 goes to 4.
					if (++position == 5) {
						position = 0
					}
				}
				ACTION_NAVIGATE_LEFT -> {
					views.showPrevious(R.id.page_flipper)
					if (--position < 0) {
						position = 4
					}
				}
				// The header opens the training screen only for a subscribed user and otherwise
				// goes to the splash screen, clearing the task in both cases.
				ACTION_CLICK_HEADER -> if (UserProvider.currentUser.hasActiveSubscription()) {
					Intent(context, TrainingActivity::class.java).apply {
						addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
						context.startActivity(this)
					}
				} else {
					Intent(context, SplashActivity::class.java).apply {
						addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
						context.startActivity(this)
					}
				}
			}
			// The index is stored even when the action did not change it, for example on a header
			// click.
			positions[appWidgetId] = position
			appWidgetManager.run {
				updateAppWidget(appWidgetId, views)
				// Every widget is rebuilt so the indicators match, and onUpdate reads each index
				// back from positions.
				onUpdate(context, this, getAppWidgetIds(ComponentName(context, WidgetProvider::class.java)))
			}
		}
	}

	/**
	 * All five indicators are cleared before one is marked, and a position outside 0 to 4 leaves
	 * them all cleared.
	 */
	private fun updatePageIndicator(remoteView: RemoteViews) {
		remoteView.setImageViewResource(R.id.page_indicator_1, R.drawable.view_pager_indicator_deselected)
		remoteView.setImageViewResource(R.id.page_indicator_2, R.drawable.view_pager_indicator_deselected)
		remoteView.setImageViewResource(R.id.page_indicator_3, R.drawable.view_pager_indicator_deselected)
		remoteView.setImageViewResource(R.id.page_indicator_4, R.drawable.view_pager_indicator_deselected)
		remoteView.setImageViewResource(R.id.page_indicator_5, R.drawable.view_pager_indicator_deselected)
		when (position) {
			0 -> remoteView.setImageViewResource(R.id.page_indicator_1, R.drawable.view_pager_indicator_selected)
			1 -> remoteView.setImageViewResource(R.id.page_indicator_2, R.drawable.view_pager_indicator_selected)
			2 -> remoteView.setImageViewResource(R.id.page_indicator_3, R.drawable.view_pager_indicator_selected)
			3 -> remoteView.setImageViewResource(R.id.page_indicator_4, R.drawable.view_pager_indicator_selected)
			4 -> remoteView.setImageViewResource(R.id.page_indicator_5, R.drawable.view_pager_indicator_selected)
		}
	}

	private fun getNavigationIntent(context: Context, widgetId: Int, action: String): PendingIntent {
		val rightIntent = Intent(context, WidgetProvider::class.java).apply {
			setAction(action)
			putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
		}
		// The widget id as request code keeps each widget's PendingIntents apart, and the
		// differing actions keep its three separate.
		return PendingIntent.getBroadcast(context.applicationContext, widgetId, rightIntent, PendingIntent.FLAG_UPDATE_CURRENT)
	}

	companion object {
		const val ACTION_NAVIGATE_RIGHT = "action_navigate_right"
		const val ACTION_NAVIGATE_LEFT = "action_navigate_left"
		const val ACTION_CLICK_HEADER = "action_click_header"
		/**
		 * This is a working copy of the index for the widget being handled, while positions keeps
		 * the value per widget id, in memory only.
		 */
		private var position = 0
		private val positions = mutableMapOf<Int, Int>()
	}
}
