package com.elnenex.ittraining.tablet

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * The platform ignores an update for a widget id that no host has bound (as the sign-in's widget
 * broadcast sends for id 0); Robolectric's AppWidgetManager throws instead. Registered in
 * robolectric.properties, so that every test shares one sandbox (and one TestApp.server).
 */
@Implements(AppWidgetManager::class)
class ShadowWidgetHost : ShadowAppWidgetManager() {

    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        if (getAppWidgetInfo(appWidgetId) != null) super.updateAppWidget(appWidgetId, views)
    }
}
