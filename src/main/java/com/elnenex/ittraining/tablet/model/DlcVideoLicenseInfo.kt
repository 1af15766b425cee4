/*
 * Holds what playback of a downloaded video needs: file URI, speed, start position, captions URL
 * and storage location.
 */
package com.elnenex.ittraining.tablet.model

import android.net.Uri
import com.elnenex.ittraining.tablet.settings.SettingsManager

class DlcVideoLicenseInfo(var dlcFileUri: Uri?, speed: Float) : VideoLicenseInfo {
    var currentSpeed: Float = 1.0f
    var startPosition: Int = 0
    var captionsUrl: String? = null
    /**
     * Defaults to the internal-storage value of SettingsManager's download locations.
     */
    var downloadLocation: String = SettingsManager.DownloadLocation.INTERNAL_STORAGE.value

    /**
     * Copies the speed argument over the 1.0 default when the object is built.
     */
    init {
        currentSpeed = speed
    }
}
