/*
 * Exposes an analytics call to React Native JavaScript: logEvent copies the number and string
 * entries of a JS map into an Android Bundle and passes it with the event name to Firebase
 * Analytics. Entries of any other type are logged as errors and left out of the event.
 */
package com.elnenex.ittraining.tablet.react.nativemodules

import android.os.Bundle
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

class CBTAnalytics : ReactContextBaseJavaModule {

    @SuppressWarnings("unused")
    @ReactMethod
    fun logEvent(name: String, parameters: ReadableMap) {
        val bundle = Bundle()
        val it = parameters.keySetIterator()
        while (it.hasNextKey()) {
            val key = it.nextKey()
            val type = parameters.getType(key)
            when (type) {
                ReadableType.Number -> {
                    // Whole numbers are logged as ints, everything else as doubles
                    val parameterAsDouble = parameters.getDouble(key)
                    val parameterAsInt = parameters.getInt(key)
                    // Comparing the double with its int reading keeps 3.0 as the int 3, while 2.5
                    // does not equal its int reading and is stored as a double.
                    if (parameterAsDouble.compareTo(parameterAsInt) == 0) {
                        bundle.putInt(key, parameterAsInt)
                    } else {
                        bundle.putDouble(key, parameterAsDouble)
                    }
                }
                ReadableType.String -> bundle.putString(key, parameters.getString(key))
                else -> Timber.e("Unsupported parameter type for key '%s'", key)
            }
        }
        FirebaseAnalytics.getInstance(reactApplicationContext).logEvent(name, bundle)
    }

    constructor(reactContext: ReactApplicationContext) : super(reactContext)

    /**
     * JavaScript looks the module up under this name, so changing it breaks the JS callers.
     */
    override fun getName() = "CBTAnalytics"
}
