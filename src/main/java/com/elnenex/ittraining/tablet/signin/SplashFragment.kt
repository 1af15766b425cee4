/*
 * Decides the first screen after launch. On view creation it reads a preferences flag, may show
 * the collection-loading screen, and asks the shared view model whether the user is authenticated.
 * The answer arrives through authenticateLiveData and drives handleAuthentication. That method
 * first makes sure the security provider is installed, then either opens TrainingActivity in a
 * fresh task or shows the sign-in/sign-up screen. Every child screen replaces the previous one in
 * the same container, so only one shows at a time.
 */
package com.elnenex.ittraining.tablet.signin

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber

class SplashFragment : Fragment() {

    companion object {
        private const val TAG_LOAD_COLLECTIONS_FRAGMENT = "tag_load_collections_fragment"
        private const val TAG_SIGN_IN_SIGN_UP_FRAGMENT = "tag_sign_in_sign_up_fragment"
        private const val TAG_GOOGLE_SERVICES_FRAGMENT = "tag_google_services_fragment"
        /**
         * Read with a default of true, so the first launch with no stored value shows the loading
         * screen.
         */
        const val PREF_LONG_UPDATE = "long_update_realm"
    }

    private var sharedPreferences: SharedPreferences? = null

    /**
     * Lazy, so it resolves only once the fragment is attached; it throws if first used while
     * detached. It is scoped to the activity, so SplashFragmentIncomplete gets the same instance.
     */
    private val fragmentViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(SplashFragmentViewModel::class.java)
        } ?: throw Exception("SplashActivity not found.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPreferences =
            context?.getSharedPreferences("com.elnenex.ittraining.tablet", Context.MODE_PRIVATE)
        // Tied to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view registers a fresh one instead of stacking observers.
        fragmentViewModel.authenticateLiveData.observe(viewLifecycleOwner, Observer {
            handleAuthentication(it)
        })
        // Runs after the observer is registered, so the authentication result it triggers has a
        // receiver.
        checkForLoadingCollections()
    }

    override fun onStart() {
        super.onStart()
        // Not in onViewCreated: on first start that runs inside SplashActivity's setContentView,
        // before the toolbar is set as the action bar.
        (activity as SplashActivity).supportActionBar?.hide()
    }

    private fun showSignInUpFragment() {
        val fragment = SignInSignUpFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.container_splash, fragment, TAG_SIGN_IN_SIGN_UP_FRAGMENT)
            .commit()
    }

    private fun showLoadCollectionsFragment() {
        val fragment = LoadCollectionsFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.container_splash, fragment, TAG_LOAD_COLLECTIONS_FRAGMENT)
            .commit()
    }

    private fun showGooglePlayServicesFragment() {
        val fragment = GoogleServicesFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.container_splash, fragment, TAG_GOOGLE_SERVICES_FRAGMENT)
            .commit()
    }

    /**
     * Returns true only for a repairable Play Services failure: the token is cleared and the Play
     * Services screen replaces whatever is shown. Any other exception is only logged and counts as
     * not needed, so the flow continues.
     */
    private fun googlePlayServicesNeeded(): Boolean {
        try {
            ProviderInstaller.installIfNeeded(requireContext())
        } catch (e: GooglePlayServicesRepairableException) {
            fragmentViewModel.clearAuthToken()
            showGooglePlayServicesFragment()
            Timber.tag("crashlytics_tag").e(e)
            return true
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e(e)
        }
        return false
    }

    private fun checkForLoadingCollections() {
        // With no context the preferences are null, the result is null, and the loading screen is
        // skipped.
        val shouldLongUpdate = sharedPreferences?.getBoolean(PREF_LONG_UPDATE, true)
        if (shouldLongUpdate == true) {
            showLoadCollectionsFragment()
            // Stores false at once, so later launches skip the loading screen unless something
            // sets the flag back to true.
            setShowLongUpdateText(false)
        }
        // Runs in both cases; if the loading screen was shown, the authentication result later
        // replaces it.
        fragmentViewModel.isUserAuthenticated()
    }

    private fun handleAuthentication(isAuthenticated: Boolean) {
        if (googlePlayServicesNeeded()) {
            return
        }
        if (isAuthenticated) {
            val intent = Intent(context, TrainingActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops this activity from the back stack, so Back from
            // training cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            showSignInUpFragment()
        }
    }

    private fun setShowLongUpdateText(showLongUpdate: Boolean) {
        val editor = sharedPreferences?.edit()
        editor?.putBoolean(PREF_LONG_UPDATE, showLongUpdate)
        // apply updates the in-memory value immediately and writes to disk asynchronously, so a
        // later read sees false.
        editor?.apply()
    }
}
