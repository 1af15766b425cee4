/*
 * `Ranking` is a `Leader` subtype that adds no members of its own.
 */
package com.elnenex.ittraining.tablet.model

class Ranking : Leader()
