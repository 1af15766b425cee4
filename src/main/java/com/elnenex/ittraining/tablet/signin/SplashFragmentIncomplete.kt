/*
 * Shows a welcome-back message with the current user's first name, plus a panel that slides up
 * from below the screen when the view is created. Tapping the continue button slides the panel
 * back down and hides it. Tapping sign out clears the auth token through the activity-scoped view
 * model and restarts SplashActivity in a new task. Both slides move the panel by one screen
 * height, use the system short animation time and an accelerate-decelerate curve, and switch
 * visibility in animation callbacks.
 */
package com.elnenex.ittraining.tablet.signin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.util.Utils

class SplashFragmentIncomplete : Fragment() {

    companion object {
        /**
         * Takes no arguments; the fragment reads the user from UserProvider when its view is
         * created.
         */
        fun newInstance() = SplashFragmentIncomplete()
    }

    private lateinit var welcomeBackText: TextView
    private lateinit var continueSignUpBtn: Button
    private lateinit var continueSignInLayout: ConstraintLayout
    private lateinit var signOutText: TextView

    /**
     * Same activity-scoped instance that SplashFragment uses; it is lazy, so it resolves only
     * after attach and throws if the fragment is detached.
     */
    private val activityViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(SplashFragmentViewModel::class.java)
        } ?: throw Exception("SplashActivity not found.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash_fragment_incomplete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accessModel = UserProvider.currentUser
        // Formatted with NuggetApplication.DEFAULT_LOCALE rather than the device locale.
        val welcomeBackName = String.format(
            NuggetApplication.DEFAULT_LOCALE, getString(R.string.format_welcome_back_name),
            accessModel.getFirstName()
        )

        continueSignInLayout = view.findViewById(R.id.layout_continue_signup)
        welcomeBackText = view.findViewById(R.id.text_welcome_back)
        continueSignUpBtn = view.findViewById(R.id.button_continue_sign_up)
        signOutText = view.findViewById(R.id.txt_sign_out)

        // Starts invisible so the panel does not flash in its final position before the slide-up
        // begins.
        continueSignInLayout.visibility = View.INVISIBLE
        welcomeBackText.text = welcomeBackName

        signOutText.setOnClickListener {
            activityViewModel.clearAuthToken()
            val intent = Intent(context, SplashActivity::class.java)
            // Clearing the task starts SplashActivity fresh, and Back cannot return to this
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        continueSignUpBtn.setOnClickListener {
            hideContinueSignUpButtonWithAnimation()
        }

        // Runs on every view creation, so coming back to this fragment replays the slide-up.
        showContinueSignUpButtonWithAnimation()
    }

    private fun showContinueSignUpButtonWithAnimation() {

        context?.let {

            // fromY is the screen height converted to pixels, so if dpToPx returns 1600 the panel
            // starts 1600 px below its layout position and slides up to 0.
            val translateAnimation = TranslateAnimation(
                0.0f,
                0.0f,
                Utils.dpToPx(it, resources.configuration.screenHeightDp).toFloat(), 0.0f
            )
            translateAnimation.duration =
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            translateAnimation.setInterpolator(
                activity,
                android.R.interpolator.accelerate_decelerate
            )
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {
                    // Made visible here rather than before startAnimation, so it first appears
                    // already offset below the screen.
                    continueSignInLayout.visibility = View.VISIBLE
                }
            })
            // A view animation moves only the drawing; the panel's layout position and touch area
            // stay where they are throughout.
            continueSignInLayout.startAnimation(translateAnimation)
        }
    }

    private fun hideContinueSignUpButtonWithAnimation() {
        context?.let {
            // Mirrors the slide-up, going from the layout position down by one screen height; the
            // conversion uses requireActivity where the show path uses the context.
            val translateAnimation = TranslateAnimation(
                0.0f,
                0.0f,
                0.0f, Utils.dpToPx(requireActivity(), resources.configuration.screenHeightDp).toFloat()
            )
            translateAnimation.duration =
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            translateAnimation.setInterpolator(
                activity,
                android.R.interpolator.accelerate_decelerate
            )
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // Without fillAfter, the view would snap back to its layout position when the
                    // animation ends, so hiding it here keeps it from reappearing.
                    continueSignInLayout.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animation) {}
            })
            continueSignInLayout.startAnimation(translateAnimation)

        }
    }
}
