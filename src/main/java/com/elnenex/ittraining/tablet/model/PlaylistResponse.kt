/*
 * Holds a response's list of `ListItem` entries, empty until filled.
 */
package com.elnenex.ittraining.tablet.model

class PlaylistResponse {

    var items = listOf<ListItem>()

}
