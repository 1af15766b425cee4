/*
 * Hosts the settings fragment inside the navigation drawer shell from DrawerActivity, adding its
 * own layout to the drawer layout and wiring search and cast menu items. It also implements
 * ISettingsActivity. Start shows an indefinite progress snackbar. Complete reuses that same
 * snackbar for a short completion message, so start must be called before complete.
 */
package com.elnenex.ittraining.tablet.settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.google.android.material.snackbar.Snackbar

class SettingsActivity : DrawerActivity(), ISettingsActivity {

    private lateinit var snackbar: Snackbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The drawer layout is passed only for layout params; attachToRoot is false, so the view
        // is added explicitly on the next line.
        val contentView: View = inflater.inflate(R.layout.activity_settings, drawerLayout, false)
        // Index 0 puts the content before the drawer's other children, so they draw over it.
        drawerLayout.addView(contentView, 0)

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.settings_container) == null) {
            showSettingsFragment()
        }
    }

    private fun showSettingsFragment() {
        val settingsFragment = SettingsFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.settings_container, settingsFragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the settings entry in the drawer list each time the activity resumes.
        listView.setItemChecked(DrawerItem.SETTINGS, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)

        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle handles the home button first; only unconsumed items reach the search
        // action.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        when (item.itemId) {
            R.id.action_search -> {
                startSearchActivity()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onDeleteAllDownloadsStart() {
        // LENGTH_INDEFINITE keeps the progress message visible until the completion callback
        // replaces it.
        snackbar = Snackbar.make(
            findViewById(R.id.settings_container),
            R.string.message_snackbar_remove_videos_progress,
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.show()
    }

    override fun onDeleteAllDownloadsComplete() {
        snackbar.setText(R.string.message_snackbar_removed_all_videos)
        snackbar.duration = Snackbar.LENGTH_SHORT
        snackbar.show()
    }

}
