/*
 * Holds one path title as a single mutable string field.
 */
package com.elnenex.ittraining.tablet.react.dto

data class PathDto(
    var title: String
)
