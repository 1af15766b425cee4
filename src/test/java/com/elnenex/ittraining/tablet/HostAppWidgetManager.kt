package com.elnenex.ittraining.tablet

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * The host's widget manager as Android has it: an update for a widget id that is not on the home
 * screen is ignored (Robolectric's own shadow throws). Every sign-in sends the widget an update
 * broadcast, and WidgetProvider then updates widget id 0 (AppWidgetManager.INVALID_APPWIDGET_ID).
 */
@Implements(AppWidgetManager::class)
class HostAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        if (getAppWidgetInfo(appWidgetId) != null) super.updateAppWidget(appWidgetId, views)
    }
}
