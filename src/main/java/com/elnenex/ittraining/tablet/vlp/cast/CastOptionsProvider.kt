/*
 * Supplies the Cast framework's configuration: the receiver application id, a media notification
 * that opens VideoActivity with ten-second skip steps, and ExpandedControlsActivity as the
 * full-screen controller. Reconnection is enabled, ending a session also stops the receiver
 * application, and no extra session providers are added.
 */
package com.elnenex.ittraining.tablet.vlp.cast

import android.content.Context
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(VideoActivity::class.java.name)
            .setSkipStepMs(10_000L)
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId("RECEIVER_APP_ID_PLACEHOLDER")
            .setEnableReconnectionService(true)
            .setStopReceiverApplicationWhenEndingSession(true)
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        // Returning null adds no session providers beyond the default Cast one.
        return null
    }
}
