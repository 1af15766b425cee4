package com.elnenex.ittraining.tablet.androidwidget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.training.RecentVideoViewModel
import com.elnenex.ittraining.tablet.training.RecentVideosViewModel
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import io.realm.Realm
import timber.log.Timber

/**
 * The remote adapter behind the widget's page_flipper (set in WidgetProvider.onUpdate). It shows the
 * same recent videos as the dashboard carousel, one page each, at most the five pages the widget's
 * arrows and indicators count.
 */
class WidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        RecentVideosRemoteViewsFactory(applicationContext)

    /**
     * onDataSetChanged, getCount and getViewAt run on a binder thread, so the Realm work is done
     * there directly with its own instance.
     */
    class RecentVideosRemoteViewsFactory(private val context: Context) : RemoteViewsFactory {

        private var recentVideos: List<RecentVideoViewModel> = listOf()

        override fun onCreate() {}

        /**
         * Runs after each notifyAppWidgetViewDataChanged from WidgetProvider.onUpdate.
         */
        override fun onDataSetChanged() {
            // A widget update can start the process without any activity, so the signed-in user
            // may not be loaded yet.
            if (!UserProvider.isInitialized) {
                UserProvider.initialize()
            }

            val userId = UserProvider.currentUserId
            // Id 0 means nobody is signed in: no pages rather than another member's history.
            if (userId <= 0) {
                recentVideos = listOf()
                return
            }

            recentVideos = try {
                // The view models are plain objects, so they stay usable after this Realm closes.
                Realm.getDefaultInstance().use { realm ->
                    RecentVideosViewModel(userId, realm, context).recentVideoViewModelList.take(MAX_PAGES)
                }
            } catch (e: IllegalStateException) {
                Timber.e(e, "Error getting recent videos for the widget.")
                listOf()
            }
        }

        override fun onDestroy() {
            recentVideos = listOf()
        }

        override fun getCount(): Int = recentVideos.size

        override fun getViewAt(position: Int): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.widget_page)
            // The flipper may ask for a position the list lost in a data change; the page stays
            // blank.
            val recentVideo = recentVideos.getOrNull(position) ?: return views

            val message = if (recentVideo.isRecentlyWatched) {
                R.string.text_pick_up_where_you_left_off
            } else {
                R.string.text_start_with_something_new
            }
            views.setTextViewText(R.id.text_view_message, context.getString(message))
            views.setTextViewText(R.id.text_view_title, recentVideo.title)
            views.setTextViewText(R.id.text_view_subtitle, recentVideo.subtitleText)

            // Merged into WidgetProvider's template: VideoActivity for a subscriber, which reads
            // these extras, or SplashActivity otherwise, which ignores them. As on the dashboard,
            // only a playlist item opens inside its playlist.
            val fillInIntent = Intent().apply {
                putExtra(VideoActivity.EXTRA_VIDEO_ID, recentVideo.videoId)
                if (recentVideo.itemType == "playlist") {
                    putExtra(VideoActivity.EXTRA_PLAYLIST_ID, recentVideo.playlistId)
                }
                putExtra(VideoActivity.EXTRA_SOURCE, AnalyticsUtils.SOURCE_WIDGET)
                putExtra(VideoActivity.EXTRA_START_POSITION, VideoActivity.PUWYLO_POSITION)
            }
            views.setOnClickFillInIntent(R.id.layout_widget_page, fillInIntent)

            return views
        }

        // Null keeps the launcher's default loading view.
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = true
    }

    companion object {
        /**
         * WidgetProvider's page index and indicators run 0 to 4.
         */
        private const val MAX_PAGES = 5
    }
}
