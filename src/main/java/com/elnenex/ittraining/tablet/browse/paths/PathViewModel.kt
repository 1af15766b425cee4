/*
 * Mutable holder for one path's id, display name, slug, short description and course count.
 */
package com.elnenex.ittraining.tablet.browse.paths

class PathViewModel(var pathId: String = "",
                    var display: String = "",
                    var seoSlug: String = "",
                    var shortDescription: String = "",
                    var numCollections: Int = 0)
