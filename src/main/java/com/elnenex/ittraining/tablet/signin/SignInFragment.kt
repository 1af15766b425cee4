package com.elnenex.ittraining.tablet.signin

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.SsoLoginSamlResponse
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import retrofit2.Response
import timber.log.Timber

/**
 * The sign-in destination. With forSingleSignOn false it signs in with email and password (typed,
 * or picked from Smart Lock); with it true it asks for the organisation's domain and signs in
 * through that organisation's SAML page in a WebView.
 *
 * SplashActivity finds this fragment among the NavHost's children and forwards two activity
 * results to it: the Smart Lock picker (REQUEST_CODE_READ_CREDENTIAL) and the Smart Lock save
 * prompt (REQUEST_CODE_SAVE_CREDENTIAL).
 */
class SignInFragment : Fragment() {

    companion object {
        /** Request codes SplashActivity.onActivityResult handles: 2 for the picker, 4 for saving. */
        const val REQUEST_CODE_READ_CREDENTIAL = 2
        const val REQUEST_CODE_SAVE_CREDENTIAL = 4
        private const val DIALOG_SIGN_IN = "sign_in"
        private const val STATE_SIGN_IN_PENDING = "state_sign_in_pending"
        private const val STATE_SAML_PENDING = "state_saml_pending"
    }

    private val args: SignInFragmentArgs by navArgs()

    /**
     * Scoped to this fragment, so a request in flight and haveCheckedForGoogleCredentials survive a
     * configuration change.
     */
    private val fragmentViewModel by lazy {
        ViewModelProvider(this).get(SignInFragmentViewModel::class.java)
    }

    // Views
    private lateinit var emailSignInLayout: LinearLayout
    private lateinit var ssoSignInLayout: LinearLayout
    private lateinit var inputLayoutEmail: TextInputLayout
    private lateinit var inputLayoutPassword: TextInputLayout
    private lateinit var inputLayoutDomain: TextInputLayout
    private lateinit var emailAddressEditText: TextInputEditText
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var domainEditText: TextInputEditText
    private lateinit var signInButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var forgotPasswordText: TextView
    private lateinit var formView: View
    private lateinit var ssoWebView: WebView

    /**
     * LiveData hands its last value to every new observer, for instance when the view comes back
     * from forgot password. A result is acted on only while its request is pending, so an old
     * failure does not show its dialog again. Kept across configuration changes.
     */
    private var signInPending = false
    private var samlPending = false

    /** True while the current email sign-in came from a Smart Lock credential (already saved). */
    private var signInFromSmartLock = false
    private var signedInEmail = ""
    private var signedInPassword = ""

    /** The SAML page and intent of the SSO attempt now shown in the WebView. */
    private var samlUrl: String? = null
    private var ssoIntent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            signInPending = it.getBoolean(STATE_SIGN_IN_PENDING)
            samlPending = it.getBoolean(STATE_SAML_PENDING)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emailSignInLayout = view.findViewById(R.id.layout_email_sign_in)
        ssoSignInLayout = view.findViewById(R.id.layout_sso_sign_in)
        inputLayoutEmail = view.findViewById(R.id.inputLayoutEmail)
        inputLayoutPassword = view.findViewById(R.id.inputLayoutPassword)
        inputLayoutDomain = view.findViewById(R.id.inputLayoutDomain)
        emailAddressEditText = view.findViewById(R.id.edit_text_email_address)
        passwordEditText = view.findViewById(R.id.edit_text_password)
        domainEditText = view.findViewById(R.id.edit_text_domain)
        signInButton = view.findViewById(R.id.button_sign_in)
        progressBar = view.findViewById(R.id.progress_bar)
        forgotPasswordText = view.findViewById(R.id.text_forgot_password)
        formView = view.findViewById(R.id.scroll_view_sign_in)
        ssoWebView = view.findViewById(R.id.web_view_sso)

        // ssoSamlResponseLiveData carries null when the request threw, so the observers take
        // nullable values. Values arrive once the view is started, after the fields above are set.
        fragmentViewModel.signInLiveData.observe(viewLifecycleOwner, Observer<Boolean?> {
            handleSignInResponse(it == true)
        })
        fragmentViewModel.ssoSamlResponseLiveData.observe(viewLifecycleOwner,
            Observer<Response<SsoLoginSamlResponse>?> {
                handleSamlResponse(it)
            })
        fragmentViewModel.signInSsoLiveData.observe(viewLifecycleOwner, Observer<Boolean?> {
            handleSsoSignInResponse(it == true)
        })

        // Shows the Up arrow back to the sign-in choices, which SplashFragment had hidden.
        (activity as AppCompatActivity).supportActionBar?.show()

        if (signInPending || samlPending) hideSignInButton() else showSignInButton()

        if (args.forSingleSignOn) {
            setupSsoSignIn()
        } else {
            setupEmailSignIn()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_SIGN_IN_PENDING, signInPending)
        outState.putBoolean(STATE_SAML_PENDING, samlPending)
    }

    override fun onDestroyView() {
        ssoWebView.stopLoading()
        super.onDestroyView()
    }

    //region Called by SplashActivity

    /**
     * Sets up the user's settings, starts a sync and opens TrainingActivity as the only activity
     * of a new task, so Back cannot return to sign-in. SplashActivity calls it once the Smart Lock
     * save prompt is closed, whatever the user chose.
     */
    fun redirectToTrainingActivity() {
        context?.also {
            val nuggetManager = NuggetManager.getInstance(it)
            nuggetManager.setupSettingsManagerForUser()
            nuggetManager.syncAsynchronous()

            val intent = Intent(it, TrainingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Signs in with the picked credential's id and password exactly as a typed sign-in would,
     * including the empty-field checks. A null credential leaves the form for manual entry.
     */
    fun handleSmartLockSignIn(credential: Credential?) {
        if (view == null) return
        if (credential == null) {
            handleManualSignIn()
            return
        }
        emailAddressEditText.setText(credential.id)
        passwordEditText.setText(credential.password)
        signInFromSmartLock = true
        validateSignIn()
    }

    /**
     * The picker was cancelled while online: the form stays as it is, ready for typing.
     */
    fun handleManualSignIn() {
        if (view == null) return
        Utils.showKeyboard(context, emailAddressEditText)
    }

    fun showSignInDialogForNoConnection() {
        if (!isAdded) return
        showSignInDialog(getString(R.string.dialog_message_no_internet_connection))
    }

    //endregion

    //region Email and password

    private fun setupEmailSignIn() {
        emailSignInLayout.visibility = View.VISIBLE
        forgotPasswordText.visibility = View.VISIBLE
        ssoSignInLayout.visibility = View.GONE

        signInButton.setOnClickListener {
            Utils.hideKeyboard(context, signInButton)
            signInFromSmartLock = false
            validateSignIn()
        }

        passwordEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signInFromSmartLock = false
                    validateSignIn()
                }
                // Not consumed, so the editor still closes the keyboard.
                return false
            }
        })

        forgotPasswordText.setOnClickListener {
            // The action needs a non-null address. An empty one gives an empty field there.
            val emailAddress = emailAddressEditText.text?.toString()?.trim() ?: ""
            findNavController().navigate(
                SignInFragmentDirections.actionSignInToForgotPassword(emailAddress)
            )
        }

        if (!signInPending) {
            Utils.showKeyboard(context, emailAddressEditText)
        }
        requestSmartLockCredential()
    }

    /**
     * Checks run in order and stop at the first failure; connectivity is checked last.
     */
    private fun validateSignIn() {
        val context = context ?: return
        if (signInPending) return
        val emailAddress = emailAddressEditText.text?.toString()?.trim() ?: ""
        // The password is sent as typed, without trimming.
        val password = passwordEditText.text?.toString() ?: ""

        inputLayoutEmail.isErrorEnabled = false
        inputLayoutPassword.isErrorEnabled = false

        when {
            emailAddress.isEmpty() -> {
                inputLayoutEmail.error = getString(R.string.dialog_message_invalid_email_address)
                inputLayoutEmail.isErrorEnabled = true
                Utils.showKeyboard(context, emailAddressEditText)
            }

            password.isEmpty() -> {
                inputLayoutPassword.error = "Please enter your password."
                inputLayoutPassword.isErrorEnabled = true
                Utils.showKeyboard(context, passwordEditText)
            }

            !Utils.isConnected(context) -> showSignInDialogForNoConnection()

            else -> {
                signedInEmail = emailAddress
                signedInPassword = password
                signInPending = true
                hideSignInButton()
                fragmentViewModel.loginUser(emailAddress, password)
            }
        }
    }

    private fun handleSignInResponse(isSignedIn: Boolean) {
        if (!signInPending) return
        signInPending = false

        if (isSignedIn) {
            context?.let {
                AnalyticsUtils(it).trackSignIn("email")
            }
            // A Smart Lock credential is saved already. After a configuration change the typed
            // values are gone, so there is nothing to save either.
            if (signInFromSmartLock || signedInEmail.isEmpty() || signedInPassword.isEmpty()) {
                redirectToTrainingActivity()
            } else {
                saveSmartLockCredential(signedInEmail, signedInPassword)
            }
        } else {
            showSignInButton()
            showSignInDialog("We couldn't sign you in. Check your email address and password, then try again.")
        }
        signedInPassword = ""
    }

    //endregion

    //region Smart Lock

    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS
    }

    /**
     * Asks Smart Lock once per view model for a saved email and password. A single credential
     * signs in straight away; several open the picker, whose result SplashActivity hands back to
     * handleSmartLockSignIn, handleManualSignIn or showSignInDialogForNoConnection. No saved
     * credential leaves the form as it is.
     */
    private fun requestSmartLockCredential() {
        val activity = activity ?: return
        if (fragmentViewModel.haveCheckedForGoogleCredentials ||
            !isGooglePlayServicesAvailable(activity)) {
            return
        }
        fragmentViewModel.haveCheckedForGoogleCredentials = true

        val request = CredentialRequest.Builder()
            .setPasswordLoginSupported(true)
            .build()
        Credentials.getClient(activity).request(request).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                handleSmartLockSignIn(task.result?.credential)
            } else {
                val exception = task.exception
                if (exception is ResolvableApiException) {
                    startResolution(exception, REQUEST_CODE_READ_CREDENTIAL)
                }
            }
        }
    }

    /**
     * Offers to save a typed email and password to Smart Lock, then opens TrainingActivity. When
     * Smart Lock has to ask the user first, SplashActivity opens TrainingActivity once the prompt
     * is closed (REQUEST_CODE_SAVE_CREDENTIAL).
     */
    private fun saveSmartLockCredential(emailAddress: String, password: String) {
        val activity = activity ?: return
        if (!isGooglePlayServicesAvailable(activity)) {
            redirectToTrainingActivity()
            return
        }

        val credential = Credential.Builder(emailAddress)
            .setPassword(password)
            .build()
        Credentials.getClient(activity).save(credential).addOnCompleteListener { task ->
            val exception = task.exception
            if (!task.isSuccessful && exception is ResolvableApiException &&
                startResolution(exception, REQUEST_CODE_SAVE_CREDENTIAL)) {
                return@addOnCompleteListener
            }
            redirectToTrainingActivity()
        }
    }

    /**
     * Started from the activity, so the result reaches SplashActivity.onActivityResult with this
     * request code unchanged. Returns false if the prompt could not be started.
     */
    private fun startResolution(exception: ResolvableApiException, requestCode: Int): Boolean {
        val activity = activity ?: return false
        return try {
            exception.startResolutionForResult(activity, requestCode)
            true
        } catch (e: IntentSender.SendIntentException) {
            Timber.tag("crashlytics_tag").e(e, "Smart Lock resolution failed")
            false
        }
    }

    //endregion

    //region Single sign-on

    private fun setupSsoSignIn() {
        emailSignInLayout.visibility = View.GONE
        forgotPasswordText.visibility = View.GONE
        ssoSignInLayout.visibility = View.VISIBLE

        // Pre-fill the domain used last time; requestSamlUrl saved it. After a configuration
        // change the field's own saved text replaces this once the view state is restored.
        val savedDomain = context?.getSharedPreferences("com.elnenex.ittraining.tablet",
            Context.MODE_PRIVATE)?.getString(SignInFragmentViewModel.PREF_SSO_DOMAIN, null)
        savedDomain?.let {
            domainEditText.setText(it)
            domainEditText.setSelection(it.length)
        }

        signInButton.setOnClickListener {
            Utils.hideKeyboard(context, signInButton)
            validateSsoSignIn()
        }

        domainEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateSsoSignIn()
                }
                return false
            }
        })

        // The SAML pages post forms with JavaScript.
        ssoWebView.settings.javaScriptEnabled = true
        ssoWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                handleSsoPageFinished(url)
            }
        }

        if (!samlPending) {
            Utils.showKeyboard(context, domainEditText)
        }
    }

    private fun validateSsoSignIn() {
        val context = context ?: return
        if (samlPending) return
        val domain = domainEditText.text?.toString()?.trim() ?: ""

        inputLayoutDomain.isErrorEnabled = false

        when {
            domain.isEmpty() -> {
                inputLayoutDomain.error = "Please enter your organization's domain."
                inputLayoutDomain.isErrorEnabled = true
                Utils.showKeyboard(context, domainEditText)
            }

            !Utils.isConnected(context) -> showSignInDialogForNoConnection()

            else -> {
                samlPending = true
                hideSignInButton()
                fragmentViewModel.requestSamlUrl(domain)
            }
        }
    }

    /**
     * A 2xx answer whose body says success and carries a url opens that url in the WebView. Any
     * other answer, or none (null), is a failed sign-in.
     */
    private fun handleSamlResponse(response: Response<SsoLoginSamlResponse>?) {
        if (!samlPending) return
        samlPending = false
        showSignInButton()

        val body = response?.body()
        // Gson can leave a field null despite its Kotlin type, hence isNullOrEmpty.
        if (response != null && response.isSuccessful && body != null && body.success &&
            !body.url.isNullOrEmpty()) {
            samlUrl = body.url
            ssoIntent = body.intent
            formView.visibility = View.GONE
            ssoWebView.visibility = View.VISIBLE
            ssoWebView.loadUrl(body.url)
        } else {
            Timber.i("SSO SAML request failed: ${response?.code()}")
            showSignInDialog("We couldn't sign you in with your organization. Check the domain, then try again.")
        }
    }

    /**
     * The organisation's pages end back on the auth server, which has then recorded the sign-in
     * for this intent. So each page from the auth server, other than the SAML page itself, asks
     * for the intent's token; a refusal just means the sign-in is not finished, and the WebView
     * stays on the page the server sent.
     */
    private fun handleSsoPageFinished(url: String?) {
        val intent = ssoIntent ?: return
        if (url == null || url == samlUrl || !isAuthServerUrl(url)) return
        fragmentViewModel.requestTokenIntent(intent)
    }

    private fun isAuthServerUrl(url: String): Boolean {
        val page = Uri.parse(url)
        val authServer = Uri.parse(NuggetConfig.uriAuth)
        return page.scheme == authServer.scheme && page.host == authServer.host &&
                page.port == authServer.port
    }

    private fun handleSsoSignInResponse(isSignedIn: Boolean) {
        if (ssoIntent == null) return
        if (isSignedIn) {
            ssoIntent = null
            context?.let {
                AnalyticsUtils(it).trackSignIn("sso")
            }
            redirectToTrainingActivity()
        } else {
            Timber.i("SSO token not granted yet")
        }
    }

    //endregion

    private fun showSignInButton() {
        signInButton.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    private fun hideSignInButton() {
        signInButton.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Posted so the dialog is shown after the current callback (an observer or
     * SplashActivity.onActivityResult) returns. Skipped if the fragment has been detached by then.
     */
    private fun showSignInDialog(message: String) {
        Handler(Looper.getMainLooper()).post {
            if (isAdded) {
                val dialog = MessageDialogFragment.newInstance(getString(R.string.dialog_title_oops),
                    message, getString(android.R.string.ok), null)
                dialog.show(parentFragmentManager, DIALOG_SIGN_IN)
            }
        }
    }
}
