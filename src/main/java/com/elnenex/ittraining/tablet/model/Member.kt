/*
 * Member adds nothing to Leader; it reuses the rank, score and profile fields.
 */
package com.elnenex.ittraining.tablet.model

@Suppress("UNUSED_VARIABLE")
class Member : Leader()
