package com.elnenex.ittraining.tablet

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * Robolectric's AppWidgetManager throws on an update of a widget id that was never bound; a
 * device ignores it. The app sends its widget an update after every sign-in, with no widget on the
 * home screen, so every test that signs in would hit it.
 */
@Implements(AppWidgetManager::class)
class DeviceAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        if (getAppWidgetInfo(appWidgetId) != null) super.updateAppWidget(appWidgetId, views)
    }
}
