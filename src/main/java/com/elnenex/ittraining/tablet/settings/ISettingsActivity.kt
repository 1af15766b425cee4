/*
 * Callbacks reporting when deletion of all downloads starts and finishes.
 */
package com.elnenex.ittraining.tablet.settings

interface ISettingsActivity {

    fun onDeleteAllDownloadsStart()

    fun onDeleteAllDownloadsComplete()
}
