/*
 * Holds a small label and a color string, defaulting to black.
 */
package com.elnenex.ittraining.tablet.browse.collections

class CollectionPathViewModel(
    var labelSmall: String = "",
    var primaryColor: String = "#000000"
)
