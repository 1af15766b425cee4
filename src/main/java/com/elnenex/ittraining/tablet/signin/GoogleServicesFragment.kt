package com.elnenex.ittraining.tablet.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elnenex.ittraining.tablet.R

/**
 * Shown by SplashFragment in container_splash when ProviderInstaller reports a repairable Google
 * Play services problem. It stays until the app is opened again, and only tells the user to update
 * Google Play services.
 */
class GoogleServicesFragment : Fragment() {

    companion object {
        fun newInstance() = GoogleServicesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_google_services, container, false)
    }
}
