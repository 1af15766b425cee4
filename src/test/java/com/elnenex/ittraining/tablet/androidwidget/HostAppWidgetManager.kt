package com.elnenex.ittraining.tablet.androidwidget

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/** The widget host as a device's: an update for a widget id that isn't bound is ignored. */
@Implements(AppWidgetManager::class)
class HostAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        if (getAppWidgetInfo(appWidgetId) != null) super.updateAppWidget(appWidgetId, views)
    }
}
