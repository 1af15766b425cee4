/*
 * Holds one trainer name in a mutable data class with value equality.
 */
package com.elnenex.ittraining.tablet.react.dto

data class TrainerDto(@SuppressWarnings("unused") var name: String)
