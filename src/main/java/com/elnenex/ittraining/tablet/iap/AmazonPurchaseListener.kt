/*
 * Receives Amazon Appstore in-app purchase callbacks, stores the useful parts of successful
 * responses on the shared IapManager, and then passes each request status on to an
 * IAmazonIapCallbacks listener. Product data fills the two subscription products, a successful
 * purchase stores its receipt, and user data records the user id and marketplace. Each handler
 * writes to IapManager before it calls the listener, so the listener can read the new values as
 * soon as it is notified. Failures are only logged, and purchase-updates responses are only logged
 * at debug level, reaching neither IapManager nor the listener.
 */
package com.elnenex.ittraining.tablet.iap

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserDataResponse
import timber.log.Timber

class AmazonPurchaseListener(private val iapManager: IapManager, private val listener: IAmazonIapCallbacks) : PurchasingListener {
    override fun onProductDataResponse(response: ProductDataResponse?) {
        // A null response gives a null status, which falls to the empty else branch and is still
        // forwarded as null below.
        when (response?.requestStatus) {
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                val productData: Map<String, Product> = response.productData
                // Each product is looked up by its SKU; a SKU missing from the returned map sets
                // that field to null and replaces any earlier product.
                iapManager.monthlySubscription = productData[IapManager.AMZ_PRODUCT_SUBSCRIPTION_MONTHLY]
                iapManager.parentSubscription = productData[IapManager.AMZ_PRODUCT_SUBSCRIPTION]
            }
            ProductDataResponse.RequestStatus.FAILED -> Timber.tag("crashlytics_tag").e("onProductDataResponse status: FAILED")
            ProductDataResponse.RequestStatus.NOT_SUPPORTED -> Timber.tag("crashlytics_tag").e("onProductDataResponse status: NOT SUPPORTED")
            else -> {}
        }
        // Runs after the when for every status, including null, so the listener hears about
        // failures as well as successes.
        listener.productDataResponse(response?.requestStatus)
    }

    override fun onPurchaseResponse(response: PurchaseResponse?) {
        when (response?.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                val receipt: Receipt? = response.receipt
                // Only a SUCCESSFUL purchase writes the receipt; every other status leaves any
                // earlier receipt in place.
                iapManager.receipt = receipt
            }
            PurchaseResponse.RequestStatus.FAILED -> {
                Timber.tag("crashlytics_tag").e("onPurchaseResponse status: FAILED")
            }
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                Timber.tag("crashlytics_tag").e("onPurchaseResponse status: ALREADY_PURCHASED")
            }
            else -> {
                // Reached for a null response and for any status not matched above.
                Timber.tag("crashlytics_tag").e("onPurchaseResponse status: GENERIC ERROR")
            }
        }
        listener.purchaseResponse(response?.requestStatus)
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse?) {
        Timber.d("IAP: onPurchaseUpdatesResponse - $response")
    }

    override fun onUserDataResponse(response: UserDataResponse?) {
        when (response?.requestStatus) {
            UserDataResponse.RequestStatus.SUCCESSFUL -> {
                val userData = response.userData
                // setAmazonUser falls back to the default marketplace if this marketplace is null.
                iapManager.setAmazonUser(userData.userId, userData.marketplace)
            }
            UserDataResponse.RequestStatus.FAILED -> {
                Timber.tag("crashlytics_tag").e("IAP: onUserDataResponse: FAILED - $response")
            }
            UserDataResponse.RequestStatus.NOT_SUPPORTED -> {
                Timber.tag("crashlytics_tag").e("IAP: onUserDataResponse: NOT_SUPPORTED - $response")
                iapManager.setAmazonUser(null, null) // explicitly clear the Amazon user when Amazon IAP isn't supported
            }
            else -> {}
        }
        // Called after IapManager is updated, for every status including null.
        listener.userDataResponse(response?.requestStatus)
    }
}
