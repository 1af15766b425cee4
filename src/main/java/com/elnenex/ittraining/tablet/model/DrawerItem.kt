/*
 * Holds a navigation-drawer entry: an icon resource id and an optional title.
 */
package com.elnenex.ittraining.tablet.model

open class DrawerItem(var iconResourceId: Int, var title: String = "") {

    /**
     * Integer ids for the drawer sections.
     */
    companion object {
        const val SETTINGS = 0
        const val MY_TRAINING = 1
        const val OFFLINE_TRAINING = 2
        const val COURSES = 3
        const val PLAYLISTS = 4
    }
}
