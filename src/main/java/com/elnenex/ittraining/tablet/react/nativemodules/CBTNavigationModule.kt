/*
 * Lets JavaScript open the video screen from search. A course id and a skill id are passed in
 * different argument positions, and any other type value opens nothing.
 */
package com.elnenex.ittraining.tablet.react.nativemodules

import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class CBTNavigationModule : ReactContextBaseJavaModule {

    @SuppressWarnings("unused")
    @ReactMethod
    fun navigateToVLP(studioId: String, type: String) {
        when {
            // Course ids go in as the fifth argument and skill ids as the fourth, so the two calls
            // cannot be swapped.
            type == "course" -> VideoActivity.startActivity(reactApplicationContext,
                    "search", null, null, studioId)
            else -> if (type == "skill") {
                VideoActivity.startActivity(reactApplicationContext,
                        "search", null, studioId)
            }
        }
    }

    constructor(reactContext: ReactApplicationContext) : super(reactContext)

    override fun getName() = "CBTNavigationModule"
}
