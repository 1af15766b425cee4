package com.elnenex.ittraining.tablet.react.nativemodules

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own native modules, added to the shared instance manager by ReactManager next to the
 * autolinked packages. JavaScript reaches each module by its getName. The app has no native views,
 * so there are no view managers.
 */
class CBTNativeModulesPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(
                    CBTAnalytics(reactContext),
                    CBTNavigationModule(reactContext),
                    CBTRealmReactBridge(reactContext)
            )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
            emptyList()
}
