/*
 * Holds Amazon IAP state that AmazonPurchaseListener fills from SDK responses: the two
 * subscription products, the last receipt, and the user id and marketplace, with skuList naming
 * both subscription SKUs.
 */
package com.elnenex.ittraining.tablet.iap

import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.Receipt

class IapManager {
    var monthlySubscription: Product? = null
    var parentSubscription: Product? = null
    var receipt: Receipt? = null
    var amazonUserId: String? = null
    var amazonMarketPlace: String = AMZ_DEFAULT_MARKETPLACE

    val skuList = hashSetOf(AMZ_PRODUCT_SUBSCRIPTION, AMZ_PRODUCT_SUBSCRIPTION_MONTHLY)
    /**
     * A null marketplace resets amazonMarketPlace to the default, so it is never null, while
     * amazonUserId is stored exactly as given, null included.
     */
    fun setAmazonUser(amazonUserId: String?, marketplace: String?) {
        this.amazonUserId = amazonUserId
        amazonMarketPlace = marketplace ?: AMZ_DEFAULT_MARKETPLACE
    }

    companion object {
        const val AMZ_PRODUCT_SUBSCRIPTION = "com.elnenex.ittraining.tablet.subscription"
        const val AMZ_PRODUCT_SUBSCRIPTION_MONTHLY = "com.elnenex.ittraining.tablet.subscription.monthly"
        const val AMZ_DEFAULT_MARKETPLACE = "US"
    }
}
