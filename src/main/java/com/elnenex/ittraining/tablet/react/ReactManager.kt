/*
 * Builds one process-wide `ReactInstanceManager` from the autolinked packages plus
 * `CBTNativeModulesPackage`, loading the bundle from assets with developer support off.
 * `startReactApplication` creates a new `ReactRootView` on each call, and all of them share that
 * manager. `getInstance` creates the singleton lazily, so only the first caller's `Application` is
 * used.
 */
package com.elnenex.ittraining.tablet.react

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.elnenex.ittraining.tablet.react.nativemodules.CBTNativeModulesPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState

@Suppress("MemberVisibilityCanBePrivate")
class ReactManager private constructor(application: Application) {

    val reactInstanceManager: ReactInstanceManager

    /**
     * Read once by `init`, so assigning a new list later does not change the manager already
     * built.
     */
    var packages: List<ReactPackage> = PackageList(application).packages

    init {
        val builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName("index.js") // JS bundle file from assets
                .setJSMainModulePath("index.js")
                .addPackages(packages)
                .addPackage(CBTNativeModulesPackage())
            .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
        reactInstanceManager = builder.build()
    }

    fun startReactApplication(context: Context, moduleName: String,
                              initialProperties: Bundle): ReactRootView {
        val reactRootView = ReactRootView(context)

        reactRootView.startReactApplication(reactInstanceManager, moduleName,
                                            initialProperties)
        // Lets the root view take focus.
        reactRootView.isFocusable = true
        return reactRootView
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var sReactManager: ReactManager? = null

        /**
         * The unlocked read is the fast path. The check is repeated inside the lock so that
         * concurrent first callers construct only one instance.
         */
        fun getInstance(application: Application): ReactManager = sReactManager ?: run {
            synchronized(ReactManager::class.java) {
                if (sReactManager == null) {
                    sReactManager = ReactManager(application)
                }
            }
            return sReactManager!!
        }
    }
}
