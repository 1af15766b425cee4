/*
 * Carries an error message and code, both defaulting to empty strings.
 */
package com.elnenex.ittraining.tablet.model

@Suppress("unused", "UNUSED_PARAMETER")
data class ErrorResponse(var error: String = "", var code: String = "")
