/*
 * Holds one tag title in a mutable data class with value equality.
 */
package com.elnenex.ittraining.tablet.react.dto

data class TagDto(@SuppressWarnings("unused") var title: String)
