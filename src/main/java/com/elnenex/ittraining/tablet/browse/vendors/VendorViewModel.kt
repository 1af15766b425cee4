/*
 * Mutable data for one vendor card; every field defaults to empty or zero.
 */
package com.elnenex.ittraining.tablet.browse.vendors

class VendorViewModel(
        var vendorId: String = "",
        var display: String = "",
        var shortDescription: String = "",
        var seoSlug: String = "",
        var numCollections: Int = 0
)
