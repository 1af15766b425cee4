/*
 * Declares the three notifications that AmazonPurchaseListener sends after it handles each Amazon
 * IAP response; each status is null when the response itself was null.
 */
package com.elnenex.ittraining.tablet.iap

import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.UserDataResponse

interface IAmazonIapCallbacks {
    fun productDataResponse(requestStatus: ProductDataResponse.RequestStatus?)
    fun purchaseResponse(requestStatus: PurchaseResponse.RequestStatus?)
    fun userDataResponse(requestStatus: UserDataResponse.RequestStatus?)
}
