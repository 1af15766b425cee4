/*
 * Holds one expertise title as a single mutable string field.
 */
package com.elnenex.ittraining.tablet.react.dto

data class ExpertiseDto(
    var title: String
)
