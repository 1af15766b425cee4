// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    /**
     * Leaves the item as the menu declares it (a MediaRouteActionProvider). Connecting goes
     * through SessionManager.startSession, as no media routes exist here.
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item with id " + menuResourceId);
        }
        return item;
    }
}
