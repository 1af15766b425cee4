/*
 * Holds a URL, an intent string and a success flag, which starts false.
 */
package com.elnenex.ittraining.tablet.model

data class SsoLoginSamlResponse(
    var url: String = "",
    var intent: String = "",
    var success: Boolean = false
)
