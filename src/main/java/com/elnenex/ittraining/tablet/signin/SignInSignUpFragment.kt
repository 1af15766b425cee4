/*
 * Shows the first screen's sign-in and sign-up choices, slides them in on start and out before
 * moving on, and runs Google sign-in through the Play services client. For Google sign-in, a
 * button click starts the account picker, onActivityResult passes the returned intent to the view
 * model, and the view model's LiveData results come back through the observers. From there
 * handleAuthResponse either opens TrainingActivity or shows an error dialog, and
 * handleGoogleServiceErrorResponse shows an error dialog. A third observer toggles the sign-up row
 * from the view model's compatibility check. The options layout reference is shared by both
 * animations and cleared in onDestroyView, so every use of it goes through a safe call.
 */
package com.elnenex.ittraining.tablet.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class SignInSignUpFragment : Fragment(), View.OnClickListener {

    /**
     * Created on first access and scoped to this fragment, so it outlives view recreation, while
     * observers are attached again for each new view in onViewCreated.
     */
    private val fragmentViewModel: SignInSignUpFragmentViewModel by lazy {
        ViewModelProvider(this)[SignInSignUpFragmentViewModel::class.java]
    }

    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var gso: GoogleSignInOptions
    private lateinit var googleProgressBar: ProgressBar

    /**
     * Nullable rather than lateinit because onDestroyView resets it, so animation callbacks that
     * fire after the view is gone do nothing.
     */
    private var signInOptionsLayout: ConstraintLayout? = null
    private lateinit var signUpLayout: LinearLayout
    private lateinit var signInWithGoogle: Button

    companion object {
        private const val DIALOG_SIGN_IN_GOOGLE = "sign_in_google"
        /**
         * Request code given to the error dialog as its target request code, distinct from
         * REQUEST_CODE_GOOGLE_SIGN_IN, which is the one onActivityResult acts on.
         */
        private const val REQUEST_GOOGLE_SIGN_IN = 11
        const val REQUEST_CODE_GOOGLE_SIGN_IN = 10
        /**
         * Destination codes passed to hideSignInUpButtonsWithAnimation, whose end callback maps
         * each one to a navigation action or to the web sign-up intent.
         */
        private const val DESTINATION_SIGN_IN = 1
        private const val DESTINATION_SIGN_IN_ORGANIZATION = 2
        private const val DESTINATION_SIGN_UP = 3
        private const val DESTINATION_SIGN_UP_WEB = 4
        private const val SIGN_UP_URL = "https://www.signup-site.example/signup"

        fun newInstance(): SignInSignUpFragment {
            return SignInSignUpFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests the Drive app-data scope, a server auth code for the configured server client
        // id and the email, so the sign-in result carries all three.
        context?.let {
            gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(getString(R.string.google_server_client_id))
                .requestEmail()
                .build()
            googleSignInClient = GoogleSignIn.getClient(it, gso)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sign_in_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they detach with the view and are added
        // fresh for each new view without piling up duplicate callbacks.
        fragmentViewModel.authSignInLiveData.observe(viewLifecycleOwner,
            object : Observer<Pair<Boolean, String>> {
                override fun onChanged(pair: Pair<Boolean, String>) {
                    handleAuthResponse(pair)
                }
            })

        fragmentViewModel.googleServiceErrorLiveData.observe(viewLifecycleOwner,
            object : Observer<Int> {
                override fun onChanged(finalInteger: Int) {
                    handleGoogleServiceErrorResponse(finalInteger)
                }
            })

        fragmentViewModel.compatibilitySignInCheckLiveData.observe(viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(enableSignIn: Boolean) {
                    handleCheckCompatibilityResponse(enableSignIn)
                }
            })

        signInOptionsLayout = view.findViewById(R.id.signInLayout)
        signUpLayout = view.findViewById(R.id.layoutSignUp)
        signInWithGoogle = view.findViewById(R.id.btnGoogleSignIn)
        googleProgressBar = view.findViewById(R.id.googleProgressBar)
        val signIn = view.findViewById<Button>(R.id.btnSignIn)
        val signInOrg = view.findViewById<Button>(R.id.btnSignInOrg)

        // Starts invisible, and the slide-in's onAnimationStart makes it visible, so the buttons
        // never show at their final place before moving.
        signInOptionsLayout?.visibility = View.INVISIBLE
        // The organization sign-in button is removed in production builds, and findViewById may
        // return null if the layout lacks a button, hence the null checks.
        if (NuggetConfig.isProduction() && signInOrg != null) {
            signInOrg.visibility = View.GONE
        }
        if (signIn != null) {
            signIn.setOnClickListener(this)
        }
        if (signInOrg != null) {
            signInOrg.setOnClickListener(this)
        }
        // setupSignUp needs signUpLayout and setupGoogleSignIn needs signInWithGoogle, so both
        // must run after the lookups above.
        setupSignUp()
        setupGoogleSignIn()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen after leaving it slides the options
        // in again.
        showSignInUpButtonsWithAnimation()
    }

    override fun onDestroyView() {
        signInOptionsLayout = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Any view other than the organization button, including a null view, routes to the plain
        // sign-in destination.
        val destination = if (v?.id == R.id.btnSignInOrg) {
            DESTINATION_SIGN_IN_ORGANIZATION
        } else {
            DESTINATION_SIGN_IN
        }
        hideSignInUpButtonsWithAnimation(destination)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any non-OK result resets the Google button and spinner whatever the request code, while
        // an OK result with another request code does nothing.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                REQUEST_CODE_GOOGLE_SIGN_IN -> {
                    // Swaps the Google button for the spinner while the view model processes the
                    // account intent, and showSignInDialogForGoogleSignInError swaps them back on
                    // failure.
                    googleProgressBar.visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnGoogleSignIn).visibility =
                        View.INVISIBLE
                    fragmentViewModel.handleGoogleSignIn(data)
                }
            }
            else -> {
                googleProgressBar.visibility = View.INVISIBLE
                requireView().findViewById<Button>(R.id.btnGoogleSignIn).visibility = View.VISIBLE
            }
        }
    }

    private fun handleGoogleSignInClick() {
        val signInIntent: Intent = googleSignInClient.getSignInIntent()
        // The picker's result arrives in onActivityResult under REQUEST_CODE_GOOGLE_SIGN_IN.
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    private fun handleGoogleServiceErrorResponse(errorCode: Int) {
        // SIGN_IN_FAILED passes no code, so its dialog uses the generic message, just like the
        // final else branch.
        if (errorCode == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
            showSignInDialogForGoogleSignInError()
        } else if (errorCode == CommonStatusCodes.NETWORK_ERROR) {
            // The network error code is passed as its decimal string so that it matches the "7"
            // case below. Any other status code here shows the generic error dialog.
            showSignInDialogForGoogleSignInError(CommonStatusCodes.NETWORK_ERROR.toString())
        } else {
            showSignInDialogForGoogleSignInError()
        }
    }

    private fun handleCheckCompatibilityResponse(enableSignIn: Boolean) {
        // INVISIBLE rather than GONE keeps the row's space, so the surrounding layout does not
        // shift.
        signUpLayout.visibility = if (enableSignIn) View.VISIBLE else View.INVISIBLE
    }

    /**
     * first is the success flag, and second is an error code string used only on failure and
     * matched against the cases in showSignInDialogForGoogleSignInError.
     */
    private fun handleAuthResponse(response: Pair<Boolean, String>) {
        if (response.first) {
            context?.let {
                AnalyticsUtils(it).trackSignIn("google")
            }
            redirectToTrainingActivity()
        } else {
            // Deferred to a later pass of the message loop instead of running inside the LiveData
            // callback, and the Google client is signed out so the next attempt does not reuse the
            // failed account.
            Handler().post(object : Runnable {
                override fun run() {
                    showSignInDialogForGoogleSignInError(response.second)
                    googleSignInClient.signOut()
                }
            })
        }
    }

    /**
     * Does nothing once the fragment is detached, since getString, requireView and
     * parentFragmentManager need an attached fragment.
     */
    private fun showSignInDialogForGoogleSignInError(errorCode: String = "") {
        if (isAdded) {
            googleProgressBar.visibility = View.INVISIBLE
            requireView().findViewById<Button>(R.id.btnGoogleSignIn).visibility = View.VISIBLE
            // For example, a failure whose second is GOOGLE_USER_NOT_FOUND shows the
            // user-does-not-exist message, while an empty or unknown code shows the generic error.
            val signInDialogMessage = when (errorCode) {
                "7" -> getString(R.string.dialog_message_no_internet_connection)
                "GOOGLE_USER_NOT_FOUND" -> getString(R.string.dialog_message_sign_in_google_user_does_not_exist)
                else -> getString(R.string.dialog_message_sign_in_google_error)
            }
            val dialog = MessageDialogFragment.newInstance(getString(R.string.dialog_title_oops),
                signInDialogMessage, getString(android.R.string.ok), null)
            // The target fragment and REQUEST_GOOGLE_SIGN_IN tie the dialog back to this fragment
            // under that request code.
            dialog.setTargetFragment(this, REQUEST_GOOGLE_SIGN_IN)
            dialog.show(parentFragmentManager, DIALOG_SIGN_IN_GOOGLE)
        }
    }

    private fun redirectToTrainingActivity() {
        // Configures the per-user settings manager and starts an asynchronous sync before
        // switching activities.
        NuggetManager.getInstance(requireContext()).apply {
            setupSettingsManagerForUser()
            syncAsynchronous()
        }
        val intent = Intent(activity, TrainingActivity::class.java)
        // CLEAR_TASK with NEW_TASK ends the current task, so Back from the training screen does
        // not return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun setupGoogleSignIn() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val isGoogleApiAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context) == ConnectionResult.SUCCESS
        // The button is shown only when the remote config flag is true and Play services report
        // SUCCESS, and otherwise it is GONE so it takes no space. The infix and evaluates both
        // sides.
        val isGoogleSignInEnabled = remoteConfig.getBoolean(NuggetManager.RC_GOOGLE_SIGN_IN_ENABLED) and
                isGoogleApiAvailable
        signInWithGoogle.visibility = if (isGoogleSignInEnabled) View.VISIBLE else View.GONE

        signInWithGoogle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handleGoogleSignInClick()
            }
        })
    }

    private fun setupSignUp() {
        signUpLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Devices for which NuggetConfig.isAmazonDevice returns true use the in-app
                // sign-up destination, and all others open the sign-up page in a browser.
                if (NuggetConfig.isAmazonDevice(context)) {
                    hideSignInUpButtonsWithAnimation(DESTINATION_SIGN_UP)
                } else {
                    hideSignInUpButtonsWithAnimation(DESTINATION_SIGN_UP_WEB)
                }
            }
        })

        // Initial visibility comes from connectivity, and the compatibility check's LiveData
        // result may later override it through handleCheckCompatibilityResponse.
        signUpLayout.visibility =
            if (Utils.isConnected(context)) View.VISIBLE else View.INVISIBLE
        fragmentViewModel.checkSignInCompatibility()
    }

    private fun showSignInUpButtonsWithAnimation() {
        context?.let {
            // The offset is one screen height converted by Utils.dpToPx, so the layout starts that
            // far below its place and slides up to zero offset.
            val pixels: Int = Utils.dpToPx(it, this.resources.configuration.screenHeightDp)
            val animation = TranslateAnimation(0f, 0f, pixels.toFloat(), 0f)
            animation.duration = this.resources.getInteger(android.R.integer.config_shortAnimTime).
                toLong()
            animation.interpolator = AnimationUtils.loadInterpolator(it,
                android.R.interpolator.accelerate_decelerate)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    signInOptionsLayout?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}
            })
            // After onDestroyView the layout is null, and the safe call skips starting the
            // animation.
            signInOptionsLayout?.startAnimation(animation)
        }
    }

    private fun hideSignInUpButtonsWithAnimation(animationEndDestination: Int) {
        context?.let {
            // Mirrors the slide-in by moving from zero offset down one screen height, then acts on
            // the destination once the animation ends.
            Utils.dpToPx(it, this.resources.configuration.screenHeightDp).also { pixels ->
                val animation = TranslateAnimation(0f, 0f, 0f, pixels.toFloat())
                animation.duration = this.resources.getInteger(android.R.integer.config_shortAnimTime).
                    toLong()
                animation.interpolator = AnimationUtils.loadInterpolator(it,
                    android.R.interpolator.accelerate_decelerate)

                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Set invisible at the end because a TranslateAnimation without fillAfter
                        // snaps the view back to its place when it finishes.
                        signInOptionsLayout?.visibility = View.INVISIBLE

                        // Both sign-in destinations use the same action, and its boolean argument
                        // tells organization sign-in apart from plain sign-in.
                        when (animationEndDestination) {
                            DESTINATION_SIGN_IN -> {
                                findNavController().navigate(
                                    SplashFragmentDirections.actionSplashToSignIn(false)
                                )
                            }

                            DESTINATION_SIGN_IN_ORGANIZATION -> {
                                findNavController().navigate(
                                    SplashFragmentDirections.actionSplashToSignIn(true)
                                )
                            }

                            DESTINATION_SIGN_UP -> {
                                findNavController().navigate(
                                    SplashFragmentDirections.actionSplashToSignUp()
                                )
                            }

                            DESTINATION_SIGN_UP_WEB -> {
                                // Opens the sign-up page in whatever app handles ACTION_VIEW for
                                // the URL, and the options stay invisible until onStart plays the
                                // slide-in again.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(SIGN_UP_URL))
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })
                signInOptionsLayout?.startAnimation(animation)
            }
        }
    }
}
