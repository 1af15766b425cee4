/*
 * Mutable per-trainer display data for the list; fields default to empty or zero.
 */
package com.elnenex.ittraining.tablet.browse.trainers

class TrainerViewModel(
	var trainerId: String = "",
	var name: String = "",
	var textDisplay: String = "",
	var seoSlug: String = "",
	var numCollections: Int = 0
)
