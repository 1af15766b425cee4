/*
 * Shows the expired-subscription screen and drives renewal through Amazon's PurchasingService. In
 * onCreate the fragment registers an AmazonPurchaseListener, and on each resume it asks for user
 * and product data; the listener answers through the three IAmazonIapCallbacks methods. A
 * successful purchase hands iapManager to the ViewModel for receipt validation. The LiveData
 * result of that check either hides the message and reports fulfillment or shows an error dialog.
 * A second LiveData signal sets the message text and the renew button's action, depending on
 * UserProvider.isAmazonIap.
 */
package com.elnenex.ittraining.tablet.training

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.UserDataResponse
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.iap.AmazonPurchaseListener
import com.elnenex.ittraining.tablet.iap.IAmazonIapCallbacks
import com.elnenex.ittraining.tablet.iap.IapManager
import timber.log.Timber

/**
 * Fragment to show expired subscription message and handle renewal/purchase action
 */
class ExpiredSubscriptionFragment : Fragment(), IAmazonIapCallbacks {

    companion object {
        /**
         * These request codes are passed to setTargetFragment so the two dialogs can be told
         * apart: 0 for error dialogs with a contact option, 1 for the already-purchased notice.
         */
        const val REQUEST_EXPIRED = 0
        const val REQUEST_EXPIRED_ALREADY_PURCHASED = 1

        private const val DIALOG_EXPIRED = "expired"
        private const val DIALOG_EXPIRED_ALREADY_PURCHASED = "expired_already_purchased"

        fun newInstance(): ExpiredSubscriptionFragment {
            return ExpiredSubscriptionFragment();
        }
    }

    private val iapManager = IapManager()
    private lateinit var purchasingListener: AmazonPurchaseListener
    private lateinit var expiredText: TextView
    private lateinit var renewBtn: Button
    /**
     * The ViewModel is lazy, so it is fetched on first use, once the fragment is attached. It is
     * scoped to this fragment and survives configuration changes.
     */
    private val fragmentViewModel by lazy {
        ViewModelProvider(this).get(ExpiredSubscriptionFragmentViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        purchasingListener = AmazonPurchaseListener(iapManager, this)
        // The listener is registered before onResume, whose getUserData and getProductData
        // requests are answered through it.
        PurchasingService.registerListener(context?.applicationContext, purchasingListener)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_expired_subscription, container, false)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added afresh on each onCreateView.
        fragmentViewModel.validateReceiptLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer { receiptValid ->
            handleReceiptValidation(receiptValid)
        })
        fragmentViewModel.subscriptionInfoUpdatedLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer { userUpdated ->
            if (userUpdated) {
                updateExpiredMessage()
            }
        })
        expiredText = view.findViewById(R.id.text_view_subscription_expired)
        renewBtn = view.findViewById(R.id.button_renew_now)
        return view
    }

    private fun handleReceiptValidation(receiptValid: Boolean?) {
        // A null result is treated like false and leads to the validation-error dialog.
        if (receiptValid == true) {
            (activity as TrainingActivity).hideExpiredMessage()
            // Fulfillment is reported to Amazon only after the ViewModel has accepted the receipt.
            PurchasingService.notifyFulfillment(iapManager.receipt?.receiptId, FulfillmentResult.FULFILLED)
            Toast.makeText(context, "Thank you for your purchase.", Toast.LENGTH_LONG)
                    .show()
        } else {
            val errorTitle = getString(R.string.dialog_title_sign_up_error)
            val errorMessage = getString(R.string.dialog_message_sign_up_unable_to_validate)
            postDialogAlert(errorTitle, errorMessage)
        }
    }

    private fun updateExpiredMessage() {
        // This branch decides both the text and the renew action: an Amazon purchase of the parent
        // subscription's SKU, or opening the web account page through ACTION_VIEW.
        if (UserProvider.isAmazonIap) {
            expiredText.text = getString(R.string.message_subscription_expired_iap_amazon)
            renewBtn.setOnClickListener {
                PurchasingService.purchase(iapManager.parentSubscription?.sku)
            }
        } else {
            expiredText.text = getString(R.string.message_subscription_expired)
            renewBtn.setOnClickListener {
                val account = Intent(Intent.ACTION_VIEW)
                account.data = Uri.parse("https://www.training.example/youraccount/")
                startActivity(account)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // User and product data are requested again on every resume, so coming back from the
        // purchase flow refreshes them; the answers arrive in userDataResponse and
        // productDataResponse.
        PurchasingService.getUserData()
        PurchasingService.getProductData(iapManager.skuList)
    }

    // called from AmazonPurchaseListener
    override fun productDataResponse(requestStatus: ProductDataResponse.RequestStatus?) {
        when (requestStatus) {
            // Success is only logged. FAILED and NOT_SUPPORTED both show the generic sign-up
            // error, and null or any other status is ignored.
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                Timber.i("IAP: productDataResponse Successful")
            }
            ProductDataResponse.RequestStatus.FAILED, ProductDataResponse.RequestStatus.NOT_SUPPORTED -> {
                showSignUpFailedDialog()
            }
            else -> { }
        }
    }

    // called from AmazonPurchaseListener
    override fun purchaseResponse(requestStatus: PurchaseResponse.RequestStatus?) {
        when (requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                // This is the only path to receipt validation; its result returns through
                // validateReceiptLiveData to handleReceiptValidation.
                fragmentViewModel.validateReceipt(iapManager)
            }
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                showSignUpAlreadyPurchased()
            }
            PurchaseResponse.RequestStatus.FAILED -> {
                // FAILED shows nothing. Any unlisted status, including null, shows the error
                // dialog and is logged.
                return
            }
            else -> {
                showSignUpFailedDialog()
                Timber.tag("crashlytics_tag").e("purchaseResponse failed: $requestStatus")
            }
        }
    }

    // called from AmazonPurchaseListener
    override fun userDataResponse(requestStatus: UserDataResponse.RequestStatus?) {
        when (requestStatus) {
            UserDataResponse.RequestStatus.FAILED, UserDataResponse.RequestStatus.NOT_SUPPORTED -> {
                showSignUpFailedDialog()
                Timber.tag("crashlytics_tag").e("IAP: userDataResponse: unsuccessful - $requestStatus")
            }
            else -> {
                Timber.i("IAP: userDataResponse Successful")
            }
        }
    }

    private fun showSignUpFailedDialog() {
        val errorTitle = getString(R.string.dialog_title_sign_up_error)
        val errorMessage = getString(R.string.dialog_message_sign_up_error)
        postDialogAlert(errorTitle, errorMessage)
    }

    private fun showSignUpAlreadyPurchased() {
        // Handler() binds to the calling thread's looper, and posting delays the dialog until the
        // current callback has returned.
        val handler = Handler()
        handler.post {
            val title = getString(R.string.dialog_title_sign_up_error)
            val message = getString(R.string.dialog_message_already_signed_up)
            val messageFragment = MessageDialogFragment.newInstance(
                    title,
                    message,
                    null,
                    getString(android.R.string.ok))
            messageFragment.setTargetFragment(this, REQUEST_EXPIRED_ALREADY_PURCHASED)
            messageFragment.show(parentFragmentManager, DIALOG_EXPIRED_ALREADY_PURCHASED)
        }
    }

    private fun postDialogAlert(title: String, message: String) {
        val handler = Handler()
        handler.post {
            val messageFragment = MessageDialogFragment.newInstance(
                    title,
                    message,
                    getString(R.string.action_contact_us),
                    getString(android.R.string.cancel))
            // Error dialogs target this fragment with REQUEST_EXPIRED and offer a contact-us
            // action next to cancel.
            messageFragment.setTargetFragment(this, REQUEST_EXPIRED)
            messageFragment.show(parentFragmentManager, DIALOG_EXPIRED)
        }
    }
}
