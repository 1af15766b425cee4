/*
 * Collects an email address, checks it on the device and asks the view model to send a password
 * reset, then shows the result either as a dialog or as an inline error. Tapping the button or the
 * keyboard's Done action calls validateResetPassword. If the address passes, that method swaps the
 * button for the spinner and starts the request. The Boolean posted by the view model reaches
 * handleResponse, which restores the button. A successful result opens a MessageDialogFragment
 * that targets this fragment. Its result comes back through onActivityResult, which either leaves
 * the screen or shows the keyboard again.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ForgotPasswordFragment : Fragment() {

    companion object {
        const val EXTRA_EMAIL_ADDRESS = "com.elnenex.ittraining.tablet.email_address"
        /**
         * Request code given to the dialog as its target request; onActivityResult acts only on
         * this code.
         */
        private const val REQUEST_FORGOT_PASSWORD = 0
        /**
         * Tag used to show the dialog and also to look for one that is already showing before
         * adding another.
         */
        private const val DIALOG_FORGOT_PASSWORD = "forgot_password"
    }

    /**
     * Scoped to this fragment, so the same instance, and the last value it posted, survives
     * recreation of the view.
     */
    private val fragmentViewModel by lazy {
        ViewModelProvider(this)
            .get(ForgotPasswordFragmentViewModel::class.java)
    }

    private lateinit var emailAddressEditText: TextInputEditText
    private lateinit var inputLayoutEmail: TextInputLayout
    private lateinit var resetPasswordButton: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args: ForgotPasswordFragmentArgs by navArgs()

        // Null values are skipped. LiveData delivers only once the view lifecycle is started,
        // which comes after the view fields below are assigned.
        fragmentViewModel.resetPasswordLiveData.observe(viewLifecycleOwner) {
            it?.let {
                handleResponse(it)
            }
        }

        emailAddressEditText = view.findViewById(R.id.edit_text_email_address)
        inputLayoutEmail = view.findViewById(R.id.inputLayoutEmail)

        // pre-fill email address field from the navigation arguments
        val emailAddress = args.emailAddress
        emailAddressEditText.setText(emailAddress)
        // Puts the cursor after the pre-filled text.
        emailAddressEditText.setSelection(emailAddress.length)

        // show soft keyboard when text field gains focus
        Utils.showKeyboard(context, emailAddressEditText)

        // Re-checks the button state on every edit. The watcher is added after the setText above,
        // so it did not fire for the pre-filled address.
        emailAddressEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                toggleResetPasswordButton()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // listen for action buttons on soft keyboard
        emailAddressEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                textView: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) { // done (reset password)
                    // validate input when reset password is tapped
                    validateResetPassword()
                }
                // Returning false leaves the action unconsumed, so the TextView's own Done
                // handling still runs.
                return false
            }
        })

        resetPasswordButton = view.findViewById(R.id.button_reset_password)
        resetPasswordButton.setOnClickListener {
            // dismiss soft keyboard
            context?.let {
                Utils.hideKeyboard(it, resetPasswordButton)
            }

            // validate input when reset password is tapped
            validateResetPassword()
        }

        progressBar = view.findViewById(R.id.progress_bar)
        progressBar.visibility = View.INVISIBLE
        // Sets the initial enabled state from the pre-filled address, because the watcher only
        // reacts to later edits.
        toggleResetPasswordButton()

        (activity as AppCompatActivity).supportActionBar?.show()
    }

    /**
     * Receives the dismissal result of the dialog opened by showForgotPasswordDialog. Other
     * request codes and result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_FORGOT_PASSWORD -> when (resultCode) {
                // forgot password successful so leave this screen
                Activity.RESULT_OK -> {
                    findNavController().popBackStack()
                }
                // dialog dismissed without success; the email field stays editable
                // so display the soft keyboard again
                Activity.RESULT_CANCELED -> {
                    context?.let {
                        Utils.showKeyboard(it, emailAddressEditText)
                    }
                }
            }
        }
    }

    /**
     * This method and hideResetPasswordButton swap the two views, so the button and the spinner
     * are never visible together.
     */
    private fun showResetPasswordButton() {
        resetPasswordButton.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    private fun hideResetPasswordButton() {
        resetPasswordButton.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    private fun validateResetPassword(): Boolean {
        // remove whitespace before and after the email address
        val emailAddress = emailAddressEditText.text?.trim().toString()
        emailAddressEditText.setText(emailAddress)
        emailAddressEditText.setSelection(emailAddress.length)

        // clear errors (if any)
        inputLayoutEmail.isErrorEnabled = false

        // show message dialog fragment on error
        context?.let {
            if (!Utils.isEmailAddress(emailAddress)) {
                // show dialog alerting user that the email address is invalid
                // if email address contains apostrophe show special dialog
                val resId = if (emailAddress.contains("'")) {
                    R.string.dialog_message_invalid_apostrophe_email_address
                } else {
                    R.string.dialog_message_invalid_email_address
                }

                // set error message and notify user
                inputLayoutEmail.error = getString(resId)
                inputLayoutEmail.isErrorEnabled = true
                inputLayoutEmail.requestFocus()

            } else if (!Utils.isConnected(it)) {
                // show dialog saying no internet connection available
                val title = getString(R.string.dialog_title_oops)
                val message = getString(R.string.dialog_message_no_internet_connection)
                // The false flag puts the OK label in the fourth argument slot of the dialog.
                showForgotPasswordDialog(false, title, message)

            } else { // all is well proceed with forgot password request
                // track reset password button tap
                AnalyticsUtils(it).trackButtonClick("btn_reset_password")
                hideResetPasswordButton() // hide reset password button show progress bar spinner
                fragmentViewModel.resetPasswordForEmail(emailAddress)
                return true
            }
        } ?: return true
        return false
    }

    private fun toggleResetPasswordButton() {
        val emailAddress = emailAddressEditText.text.toString()
        // Uses the raw, untrimmed text, so whitespace alone enables the button; trimming happens
        // only in validateResetPassword.
        resetPasswordButton.isEnabled = emailAddress.isNotEmpty()
    }

    /**
     * Always restores the button first, because hideResetPasswordButton ran before the request
     * started.
     */
    private fun handleResponse(response: Boolean) {
        showResetPasswordButton() // show reset password button hide progress bar spinner

        response.let {
            // forgot password was successful alert user with dialog
            if (it) {
                // Handler() posts to the current thread's looper, which is the main thread for
                // LiveData observers. This defers showing the dialog until the current delivery
                // has finished.
                Handler().post {
                    // A retained true value is delivered again after the view is recreated, and
                    // this check stops a second dialog from being shown.
                    if (parentFragmentManager.findFragmentByTag(DIALOG_FORGOT_PASSWORD) != null) return@post
                    val title = getString(R.string.text_check_your_email)
                    val message = getString(R.string.message_forgot_password_success)
                    showForgotPasswordDialog(true, title, message)
                }
            } else {
                // account not found alert user
                val errorMessage = getString(R.string.message_enter_correct_email)
                inputLayoutEmail.error = errorMessage
                inputLayoutEmail.isErrorEnabled = true
                inputLayoutEmail.requestFocus()

                // show soft keyboard
                Utils.showKeyboard(context, emailAddressEditText)
            }
        }
    }

    private fun showForgotPasswordDialog(isValid: Boolean, title: String, message: String) {
        // Both branches use the same OK label. Success puts it in the third argument and failure
        // puts it in the fourth, and onActivityResult handles RESULT_OK and RESULT_CANCELED from
        // the dialog.
        val dialog = when(isValid) {
            true -> {
                val okBtn = getString(android.R.string.ok)
                MessageDialogFragment.newInstance(title, message, okBtn, null)
            }
            else -> {
                val okBtn = getString(android.R.string.ok)
                MessageDialogFragment.newInstance(title, message, null, okBtn)
            }
        }

        dialog.apply {
            // Routes the dialog's result back to onActivityResult with REQUEST_FORGOT_PASSWORD.
            setTargetFragment(this@ForgotPasswordFragment, REQUEST_FORGOT_PASSWORD)
            show(this@ForgotPasswordFragment.parentFragmentManager, DIALOG_FORGOT_PASSWORD)
        }
    }
}
