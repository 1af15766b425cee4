/*
 * Base fragment that hosts one React Native module: subclasses supply the module name and initial
 * props. `onCreate` gets a root view from the shared `ReactManager`, `onCreateView` returns that
 * same view, and `onDestroy` unmounts it. If no activity is attached in `onCreate`,
 * `reactRootView` stays null and so does the view.
 */
package com.elnenex.ittraining.tablet.react

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.react.ReactRootView

abstract class ReactFragment : Fragment() {

    abstract fun createInitialProps(): Bundle

    abstract val moduleName: String

    var reactRootView: ReactRootView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps `reactRootView` across configuration changes, so the module
        // starts only once.
        retainInstance = true

        val activity: FragmentActivity? = getActivity()
        activity?.let {
            val reactManager = ReactManager.getInstance(it.application)
            reactRootView = reactManager.startReactApplication(activity.applicationContext,
                                moduleName,
                                createInitialProps())

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = reactRootView

    override fun onDestroy() {
        reactRootView?.unmountReactApplication()
        reactRootView = null
        super.onDestroy()
    }
}
