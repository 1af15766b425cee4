/*
 * Holds the caption file URL in VTT form, empty by default.
 */
package com.elnenex.ittraining.tablet.model

class CaptionUrls {
    var vtt: String = ""
}
