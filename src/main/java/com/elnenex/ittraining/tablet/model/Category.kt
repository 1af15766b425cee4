/*
 * Maps an integer category code to the name used for it.
 */
package com.elnenex.ittraining.tablet.model

object Category {
    const val PATH = 0
    const val VENDOR = 1
    const val TRAINER = 2

    /**
     * Codes other than VENDOR and TRAINER, including unknown ones, fall back to "path".
     */
    fun categoryByName(category: Int): String {
        return when (category) {
            VENDOR -> "vendor"
            TRAINER -> "trainer"
            else -> "path"
        }
    }
}
