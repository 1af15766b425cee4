/*
 * Works out which app store installed the app from the installer package name reported by
 * PackageManager. It then maps that store to a display name and to a store deep link for the app.
 * When the store can't be identified, it returns UNKNOWN and both lookups give an empty string.
 */
package com.elnenex.ittraining.tablet.util

import android.content.Context
import android.content.pm.PackageManager
import com.elnenex.ittraining.tablet.R

object AppStore {
    const val GOOGLE: Int = 0
    const val AMAZON: Int = 1
    const val UNKNOWN: Int = 2
    private const val GOOGLE_APP_STORE_URL: String = "market://details?id=com.elnenex.ittraining.tablet"
    private const val AMAZON_APP_STORE_URL: String = "amzn://apps/android?p=com.elnenex.ittraining.tablet"

    /**
     * "android" is tested before "amazon", so a name containing both maps to GOOGLE. For example,
     * "com.android.vending" gives GOOGLE, and a name with only "amazon" in it gives AMAZON.
     */
    fun getAppStore(context: Context?): Int {
        if (context == null) return UNKNOWN
        val installerPackageName = getInstallerPackageName(context)
        if (installerPackageName != null) {
            if (installerPackageName.contains("android")) {
                return GOOGLE
            } else if (installerPackageName.contains("amazon")) {
                return AMAZON
            }
        }
        return UNKNOWN
    }

    fun getAppStoreName(context: Context): String {
        // UNKNOWN matches no branch and returns an empty string, so callers should check for empty
        // before showing the name.
        var storeName = ""
        when (getAppStore(context)) {
            GOOGLE -> storeName = context.getString(R.string.text_store_google)
            AMAZON -> storeName = context.getString(R.string.text_store_amazon)
        }
        return storeName
    }

    fun getAppStoreUrl(context: Context): String {
        // As in getAppStoreName, UNKNOWN yields an empty string, which is not a usable URL.
        var url = ""
        when (getAppStore(context)) {
            GOOGLE -> url = GOOGLE_APP_STORE_URL
            AMAZON -> url = AMAZON_APP_STORE_URL
        }
        return url
    }

    private fun getInstallerPackageName(context: Context): String? {
        val manager: PackageManager = context.packageManager
        // The installer name is null when no installer was recorded, for example when the app was
        // installed over adb, and getAppStore then returns UNKNOWN.
        val installerPackageName =
            if (manager.getInstallerPackageName(context.packageName) != null) manager.getInstallerPackageName(
                context.packageName
            ) else null
        return installerPackageName
    }
}
