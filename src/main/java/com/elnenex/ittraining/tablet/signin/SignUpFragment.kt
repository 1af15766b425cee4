/*
 * Runs a sign-up-then-subscribe screen. A user who is not signed in fills a four-field form, which
 * is checked locally and sent to SignUpFragmentViewModel. A successful sign-up, or a user already
 * authenticated when the fragment is created, goes on to buy the subscription through
 * PurchasingService. The view model's two LiveData streams carry the sign-up result code and the
 * receipt check, and the IAmazonIapCallbacks overrides receive the status of the user-data,
 * product-data and purchase requests. A validated purchase is fulfilled and the app restarts into
 * TrainingActivity; failures show MessageDialogFragment dialogs whose results return through
 * onActivityResult.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.UserDataResponse
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.iap.AmazonPurchaseListener
import com.elnenex.ittraining.tablet.iap.IAmazonIapCallbacks
import com.elnenex.ittraining.tablet.iap.IapManager
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

class SignUpFragment : Fragment(), IAmazonIapCallbacks {
    /**
     * Read in onCreate to choose between the full form and the purchase-only layout, then read
     * again on every button tap, so a tap after a completed sign-up goes straight to the purchase.
     */
    private var isAuthenticated: Boolean = false
    private val signUpViewModel: SignUpFragmentViewModel by lazy {
        ViewModelProvider(this).get(SignUpFragmentViewModel::class.java)
    }
    /**
     * Set when the user-data request fails, so productDataResponse does not show a second failure
     * dialog on top of the first.
     */
    private var showedGetUserFailedModal: Boolean = false
    /**
     * Shared with AmazonPurchaseListener; the fragment reads the SKU list, the subscription SKUs
     * and price, and the receipt from it.
     */
    private val iapManager = IapManager()

    // Views
    private lateinit var signUpButton: Button
    private lateinit var firstNameEditText: TextInputEditText
    private lateinit var lastNameEditText: TextInputEditText
    private lateinit var emailAddressEditText: TextInputEditText
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var progressBar: ProgressBar
    private lateinit var inputLayoutEmail: TextInputLayout
    private lateinit var inputLayoutPassword: TextInputLayout
    private lateinit var inputLayoutFirstName: TextInputLayout
    private lateinit var inputLayoutLastName: TextInputLayout
    private lateinit var legalCopy: TextView
    private lateinit var textEmailAddress: TextView
    private lateinit var priceText: TextView
    private lateinit var textFullName: TextView
    private lateinit var layoutFields: LinearLayout
    private lateinit var layoutSetFields: LinearLayout
    private lateinit var textSignOut: TextView

    private lateinit var purchasingListener: AmazonPurchaseListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.also {
            // A null NuggetManager counts as not authenticated.
            isAuthenticated = NuggetManager.getInstance(it)?.isAuthenticated() ?: false
        }

        purchasingListener = AmazonPurchaseListener(iapManager, this)
        // Registered against the application context in onCreate, before onResume issues its
        // requests, so their responses have a listener.
        PurchasingService.registerListener(context?.applicationContext, purchasingListener)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null values are ignored; the non-null codes are handled in handleSignUpResponse.
        signUpViewModel.signUpLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                handleSignUpResponse(it)
            }
        })

        // Passed through unfiltered: null and false both take the failure branch in
        // handleReceiptValidation.
        signUpViewModel.validateReceiptLiveData.observe(viewLifecycleOwner, Observer {
            handleReceiptValidation(it)
        })

        // The cast throws if the host activity is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity
        if (Utils.isTablet(appCompatActivity)) {
            appCompatActivity.supportActionBar?.hide()
        } else {
            appCompatActivity.supportActionBar?.show()
        }

        signUpButton = view.findViewById(R.id.button_sign_up)
        firstNameEditText = view.findViewById(R.id.edit_text_first_name)
        lastNameEditText = view.findViewById(R.id.edit_text_last_name)
        emailAddressEditText = view.findViewById(R.id.edit_text_email_address)
        passwordEditText = view.findViewById(R.id.edit_text_password)
        progressBar = view.findViewById(R.id.progress_bar)
        inputLayoutEmail = view.findViewById(R.id.inputLayoutEmail)
        inputLayoutPassword = view.findViewById(R.id.inputLayoutPassword)
        inputLayoutFirstName = view.findViewById(R.id.inputLayoutFirstName)
        inputLayoutLastName = view.findViewById(R.id.inputLayoutLastName)
        layoutFields = view.findViewById(R.id.layout_fields)
        layoutSetFields = view.findViewById(R.id.layout_set_fields)
        legalCopy = view.findViewById(R.id.text_legal_copy)
        priceText = view.findViewById(R.id.text_pricing)
        textEmailAddress = view.findViewById(R.id.text_email)
        textFullName = view.findViewById(R.id.text_full_name)
        textSignOut = view.findViewById(R.id.text_sign_out)

        // Make the links in the legal copy clickable
        legalCopy.movementMethod = LinkMovementMethod.getInstance()
        legalCopy.text = formatLegalCopy()

        // An authenticated user only needs the purchase, so the fields are hidden and no watchers
        // or focus validation are attached.
        if (isAuthenticated) {
            layoutFields.visibility = View.GONE
        } else {
            setupFullSignUpForm()
        }

        
        signUpButton.setOnClickListener {
            Utils.hideKeyboard(context, signUpButton)

            // Checked again here rather than reusing the onCreate value, because sign-up may have
            // succeeded since the view was built.
            isAuthenticated = context?.let {
                NuggetManager.getInstance(it)?.isAuthenticated()
            } ?: false

            if (!isAuthenticated) {
                validateSignUp()
            } else {
                hideSignUpButton()
                purchaseSubscription()
            }
        }

        textSignOut.setOnClickListener {
            context?.also {
                // Signs the user out and leaves this screen by popping the navigation back stack;
                // nothing happens when the fragment has no context.
                NuggetManager.getInstance(it).signOut()
                findNavController().popBackStack()
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume repeats all three requests; the price label depends on the product data,
        // and false asks only for purchase updates since the last call rather than the full
        // history.
        PurchasingService.getUserData()
        PurchasingService.getProductData(iapManager.skuList)
        PurchasingService.getPurchaseUpdates(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_SIGN_UP comes from postDialogAlert, and only RESULT_OK opens the contact page in
        // a browser. REQUEST_SIGN_UP_ALREADY_PURCHASED signs out and leaves whatever the result.
        when (requestCode) {
            REQUEST_SIGN_UP -> if (resultCode == Activity.RESULT_OK) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/contactus")))
            }
            REQUEST_SIGN_UP_ALREADY_PURCHASED -> context?.also {
                NuggetManager.getInstance(it).signOut()
                findNavController().popBackStack()
            }
        }
    }

    //region Full Sign Up Form

    private fun setupFullSignUpForm() {
        // One shared watcher re-evaluates the button on a keystroke in any of the four fields.
        // Format errors are shown only when a field loses focus, and the password field has no
        // focus check.
        val textWatcher = object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                toggleSignUpButton()
            }
        }
        // Run once before any typing so the button starts in the right state for the current field
        // contents.
        toggleSignUpButton()
        firstNameEditText.addTextChangedListener(textWatcher)
        lastNameEditText.addTextChangedListener(textWatcher)
        emailAddressEditText.addTextChangedListener(textWatcher)
        passwordEditText.addTextChangedListener(textWatcher)

        emailAddressEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Trim surrounding whitespace before validating
                emailAddressEditText.setText(emailAddressEditText.text?.trim())
                // Runs after the trim above, so surrounding spaces do not fail the check.
                validateEmailField()
            }
        }

        firstNameEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateFirstNameField()
            }
        }

        lastNameEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateLastNameField()
            }
        }

        Utils.showKeyboard(context, firstNameEditText)

        // Apply the app font to the password field layout
        context?.let {
            try {
                ResourcesCompat.getFont(it, R.font.source_sans_pro)?.let {font ->
                    inputLayoutPassword.typeface = font
                }
            } catch (e: Resources.NotFoundException) {
                // A missing font is only logged, and the password layout keeps its default
                // typeface.
                Timber.e("Font resource not found: ${e.message}")
            }
        }
        // Masks the typed password characters.
        passwordEditText.transformationMethod = PasswordTransformationMethod()
    }

    private fun validateEmailField() {
        val email = emailAddressEditText.text.toString()
        // On success only isErrorEnabled is cleared; the error text is set again each time the
        // check fails.
        if (!Utils.isEmailAddress(email)) {
            inputLayoutEmail.error = getString(R.string.dialog_message_invalid_email_address)
            inputLayoutEmail.isErrorEnabled = true
        } else {
            inputLayoutEmail.isErrorEnabled = false
        }
    }

    private fun validateFirstNameField() {
        val firstName = firstNameEditText.text.toString()
        val isValidName = signUpViewModel.isNameValid(firstName)

        if (isValidName) {
            inputLayoutFirstName.isErrorEnabled = false
        } else {
            // An empty name gets the "required" message and any other rejected value gets the
            // generic invalid-name message.
            val errorMessage = if (firstName.isEmpty()) { R.string.dialog_message_required_first_name } else
            { R.string.dialog_message_invalid_name }
            inputLayoutFirstName.error = getString(errorMessage)
            inputLayoutFirstName.isErrorEnabled = true
        }
    }

    private fun validateLastNameField() {
        val lastName = lastNameEditText.text.toString()
        val isValidName = signUpViewModel.isNameValid(lastName)
        if (isValidName) {
            inputLayoutLastName.isErrorEnabled = false
        } else {
            // Same rule as the first name: an empty value gets the required-field message and
            // anything else gets the invalid-name message.
            val errorMessage = if (lastName.isEmpty()) { R.string.dialog_message_required_last_name } else
            { R.string.dialog_message_invalid_name }
            inputLayoutLastName.error = getString(errorMessage)
            inputLayoutLastName.isErrorEnabled = true
        }
    }

    /**
     * Checks the fields in form order and stops at the first failure, marking that field, focusing
     * it and opening the keyboard. For example, with valid names but an email rejected by
     * Utils.isEmailAddress, only the email error shows and the password is never checked.
     */
    private fun validateSignUp() {
        // Returns early when detached, since requireContext below would throw.
        context ?: return
        val emailAddress = emailAddressEditText.text.toString()
        val password = passwordEditText.text.toString()
        val firstName = firstNameEditText.text.toString()
        val lastName = lastNameEditText.text.toString()

        // Only the email and password errors are cleared up front; a name error is cleared only by
        // that field's focus validator.
        inputLayoutEmail.isErrorEnabled = false
        inputLayoutPassword.isErrorEnabled = false

        val isValid = when {
            !signUpViewModel.isNameValid(firstName) -> {
                inputLayoutFirstName.error = getString(R.string.dialog_message_required_first_name)
                inputLayoutFirstName.isErrorEnabled = true
                inputLayoutFirstName.requestFocus()
                Utils.showKeyboard(context, firstNameEditText)
                false
            }

            !signUpViewModel.isNameValid(lastName) -> {
                inputLayoutLastName.error = getString(R.string.dialog_message_required_last_name)
                inputLayoutLastName.isErrorEnabled = true
                inputLayoutLastName.requestFocus()
                Utils.showKeyboard(context, lastNameEditText)
                false
            }

            !Utils.isEmailAddress(emailAddress) -> {
                inputLayoutEmail.error = getString(R.string.dialog_message_invalid_email_address)
                inputLayoutEmail.isErrorEnabled = true
                inputLayoutEmail.requestFocus()
                Utils.showKeyboard(context, emailAddressEditText)
                false
            }

            !signUpViewModel.isPasswordValid(password) -> {
                inputLayoutPassword.error = getString(R.string.dialog_message_invalid_password)
                inputLayoutPassword.isErrorEnabled = true
                inputLayoutPassword.requestFocus()
                Utils.showKeyboard(context, passwordEditText)
                false
            }

            // Connectivity is checked last, so field errors are reported before the offline
            // dialog.
            !Utils.isConnected(requireContext()) -> {
                postDialogAlert(getString(R.string.dialog_title_oops),getString(R.string.dialog_message_no_internet_connection))
                false
            }

            else -> true

        }

        if (isValid) {
            // The progress bar replaces the button until handleSignUpResponse restores it.
            hideSignUpButton()
            signUpViewModel.signUpUser(firstName, lastName, emailAddress, password)
        }

    }

    /**
     * Two link spans open the license and privacy pages in a browser. They sit at fixed character
     * offsets 316–333 and 338–353, so the string resource must be at least 353 characters long;
     * setSpan throws IndexOutOfBoundsException when an end passes the text length.
     */
    private fun formatLegalCopy(): SpannableStringBuilder  {
        val spannableStringBuilder = SpannableStringBuilder()
        val legalCopy = getString(R.string.text_sign_up_legal_copy)
        spannableStringBuilder.append(legalCopy)
        val licenseAgreementText = object: ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/license")))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link colour applied by super but removes the underline.
                ds.isUnderlineText = false
            }
        }

        val privacyPolicyText = object: ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacy")))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        spannableStringBuilder.setSpan(licenseAgreementText, 316, 333, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(privacyPolicyText, 338, 353, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    private fun toggleSignUpButton() {
        // Only non-emptiness is checked here; format rules are left to validateSignUp, so an
        // enabled button can still be rejected on tap.
        val isEnabled = firstNameEditText.text.toString().isNotEmpty() &&
                lastNameEditText.text.toString().isNotEmpty() &&
                emailAddressEditText.text.toString().isNotEmpty() &&
                passwordEditText.text.toString().isNotEmpty()
        signUpButton.isEnabled = isEnabled
    }

    private fun showSignUpFailedDialog() {
        postDialogAlert(getString(R.string.dialog_title_sign_up_error),getString(R.string.dialog_message_sign_up_error))
    }

    private fun showSignUpAlreadyPurchased() {
        // Posted to the current thread's Looper, so the dialog is shown after the callback now
        // running has returned rather than inside it.
        Handler().post {
            val title = getString(R.string.dialog_title_sign_up_error)
            val message = getString(R.string.dialog_message_already_signed_up)
            // There is no contact action here (null), only an OK button.
            val dialog = MessageDialogFragment.newInstance(title, message, null, getString(android.R.string.ok))
            // The target request code routes the dialog result to onActivityResult, which signs
            // the user out and pops the screen.
            dialog.setTargetFragment(this@SignUpFragment, REQUEST_SIGN_UP_ALREADY_PURCHASED)
            dialog.show(parentFragmentManager, DIALOG_SIGN_UP_ALREADY_PURCHASED)
        }
    }

    //endregion

    private fun showSignUpButton() {
        // Undoes hideSignUpButton and always re-enables the button, even when the form fields are
        // empty.
        signUpButton.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
        signUpButton.isEnabled = true
    }

    private fun hideSignUpButton() {
        signUpButton.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the progress bar shows.
        progressBar.visibility = View.VISIBLE
    }

    private fun handleSignUpResponse(response: Int) {
        // Codes from signUpLiveData: 0 goes on to the purchase, 1 marks the email as taken, and 2
        // shows the failure dialog; any other value does nothing.
        when(response) {
            0 -> {
                context?.also {
                    AnalyticsUtils(it).trackSignUp("iap_amazon")
                }

                // Clean up sign up UI
                showSignUpButton()
                // The button comes back visible but disabled while the store's purchase flow runs.
                signUpButton.isEnabled = false

                purchaseSubscription()
            }
            1 -> {
                // Email address already in use
                showSignUpButton()
                inputLayoutEmail.error = getString(R.string.dialog_message_email_already_exists)
                inputLayoutEmail.isErrorEnabled = true
                inputLayoutEmail.requestFocus()
                Utils.showKeyboard(context, emailAddressEditText)
            }
            2 -> {
                showSignUpButton()
                showSignUpFailedDialog()
            }
        }
    }

    private fun handleReceiptValidation(receiptValidated: Boolean?) {
        // Only an explicit true fulfils the purchase; the receipt id is whatever iapManager holds,
        // and fulfillment is reported before the redirect.
        if (receiptValidated == true) {
            val receipt = iapManager.receipt
            PurchasingService.notifyFulfillment(receipt?.receiptId, FulfillmentResult.FULFILLED)
            redirectToTrainingActivity()
        } else {
            postDialogAlert(getString(R.string.dialog_title_sign_up_error), getString(R.string.dialog_message_sign_up_unable_to_validate))
            showSignUpButton()
        }
    }

    private fun redirectToTrainingActivity() {
        context?.also {
            val nuggetManager = NuggetManager.getInstance(it)
            // The user's settings are set up and a background sync is started before
            // TrainingActivity opens.
            nuggetManager.setupSettingsManagerForUser()
            nuggetManager.syncAsynchronous()

            val intent = Intent(activity, TrainingActivity::class.java)
            // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, so
            // Back cannot return to sign-up.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun postDialogAlert(title: String, message: String) {
        // Every generic error uses this dialog: its positive action is contact-us and its result
        // returns under REQUEST_SIGN_UP.
        Handler().post {
            val dialog = MessageDialogFragment.newInstance(title, message, getString(R.string.action_contact_us), getString(android.R.string.cancel))
            dialog.setTargetFragment(this@SignUpFragment, REQUEST_SIGN_UP)
            dialog.show(parentFragmentManager, DIALOG_SIGN_UP)
        }
    }

    private fun purchaseSubscription() {
        // The outcome arrives later in purchaseResponse. A null parentSubscription passes a null
        // SKU to the store.
        PurchasingService.purchase(iapManager.parentSubscription?.sku)
    }

    private fun replaceSignUpFormWithValues() {
        // Replaces the input fields with the current user's full name and username; used after a
        // purchase that is already owned or that did not succeed.
        textFullName.text = UserProvider.currentUser.fullName
        textEmailAddress.text = UserProvider.currentUser.username

        layoutSetFields.visibility = View.VISIBLE
        layoutFields.visibility = View.GONE
    }

    override fun productDataResponse(requestStatus: ProductDataResponse.RequestStatus?) {
        when (requestStatus) {
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                // The price shown comes from the monthly subscription, while purchaseSubscription
                // buys parentSubscription.
                priceText.text = iapManager.monthlySubscription?.price
            }

            ProductDataResponse.RequestStatus.FAILED,
            ProductDataResponse.RequestStatus.NOT_SUPPORTED -> {
                // The dialog is skipped when userDataResponse has already reported a failure.
                if (!showedGetUserFailedModal) {
                    showSignUpFailedDialog()
                }
            }

            else -> {}
        }
    }

    override fun purchaseResponse(requestStatus: PurchaseResponse.RequestStatus?) {
        // SUCCESSFUL keeps the spinner showing while validateReceipt runs, and its result returns
        // through validateReceiptLiveData. ALREADY_PURCHASED shows the sign-out dialog along with
        // the user's details.
        when (requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                hideSignUpButton()
                signUpViewModel.validateReceipt(iapManager)
                return
            }

            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                showSignUpAlreadyPurchased()
                replaceSignUpFormWithValues()
                return
            }

            PurchaseResponse.RequestStatus.FAILED -> {
                showSignUpButton()
                showSignUpFailedDialog()
                replaceSignUpFormWithValues()
                return
            }

            else -> {}
        }

        // Reached for FAILED-like outcomes not matched above, such as INVALID_SKU, NOT_SUPPORTED
        // or a null status, with the same handling as FAILED.
        showSignUpButton()
        showSignUpFailedDialog()
        replaceSignUpFormWithValues()
    }

    override fun userDataResponse(requestStatus: UserDataResponse.RequestStatus?) {
        // Only failures act: they log, set showedGetUserFailedModal and show the failure dialog.
        // SUCCESSFUL and null fall through to the info log.
        when (requestStatus) {
            UserDataResponse.RequestStatus.FAILED, UserDataResponse.RequestStatus.NOT_SUPPORTED -> {
                Timber.tag("crashlytics_tag").e("IAP: userDataResponse: unsuccessful - " + requestStatus)
                showedGetUserFailedModal = true
                showSignUpFailedDialog()
                return
            }

            else -> {}
        }


        Timber.i("IAP: userDataResponse successful)")
    }

    companion object {
        /**
         * The fragment takes no arguments.
         */
        fun newInstance(): SignUpFragment = SignUpFragment()

        /**
         * Passed as dialog target request codes and matched in onActivityResult.
         */
        const val REQUEST_SIGN_UP = 0
        private const val DIALOG_SIGN_UP = "sign_up"
        const val REQUEST_SIGN_UP_ALREADY_PURCHASED = 1
        private const val DIALOG_SIGN_UP_ALREADY_PURCHASED = "sign_up_already_purchased"
    }
}
