/*
 * Holds three avatar image URLs by size, each empty by default.
 */
package com.elnenex.ittraining.tablet.model

class Avatar {
    var small: String = ""
    var medium: String = ""
    var large: String = ""
}
