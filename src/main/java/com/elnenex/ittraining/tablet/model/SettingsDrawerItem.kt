/*
 * Drawer item that also holds a full name and a username, both empty by default.
 */
package com.elnenex.ittraining.tablet.model

class SettingsDrawerItem(
        iconResourceId: Int,
        title: String,
        var fullName: String = "",
        var username: String = "") : DrawerItem(iconResourceId, title)
