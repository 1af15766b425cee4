package com.elnenex.ittraining.tablet.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elnenex.ittraining.tablet.R

/**
 * The first-run "loading the catalogue" screen. SplashFragment shows it in container_splash while
 * pref long_update_realm is unset or true, and replaces it with the next child screen (or leaves
 * for TrainingActivity) once the authentication check answers, so this screen only shows a
 * spinner and a message.
 */
class LoadCollectionsFragment : Fragment() {

    companion object {
        fun newInstance() = LoadCollectionsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_load_collections, container, false)
    }
}
