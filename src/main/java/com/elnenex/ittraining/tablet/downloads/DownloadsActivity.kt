/*
 * Hosts the downloaded-collections and downloaded-videos fragments inside the drawer layout, in
 * one of two layouts chosen by R.bool.use_left_nav. In dual pane the collections list stays in
 * container and videos go to container_details. In single pane both share container and replace
 * each other. The fragments call back through IDownloadCollectionsActivity, and the chosen
 * collection is kept in the activity view model so that recreation and onResume can show the same
 * videos again.
 */
package com.elnenex.ittraining.tablet.downloads

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity

class DownloadsActivity : DrawerActivity(), IDownloadCollectionsActivity {
    /**
     * Set from R.bool.use_left_nav on each onCreate, so it can change between configurations; it
     * picks the videos container and the toolbar indicator.
     */
    private var isDuelPane = false
    /**
     * The view model outlives recreation, so it holds the selected collection across rotation.
     */
    private val activityViewModel by lazy {
        ViewModelProvider(this).get(DownloadCollectionsActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching and then added at index 0, so it becomes the drawer layout's
        // main content, below the drawer panel.
        val contentView = inflater.inflate(R.layout.activity_downloads, drawerLayout, false)
        drawerLayout.addView(contentView, 0)

        isDuelPane = resources.getBoolean(R.bool.use_left_nav)

        // After recreation the FragmentManager has already restored fragments, so this is null
        // only on a fresh start.
        val fg = supportFragmentManager.findFragmentById(R.id.container)
        if (fg == null && isDuelPane) {
            // Fresh dual pane: the videos fragment gets a null collection id.
            showDownloadedCollectionsFragment()
            showDownloadedVideosFragment()
        } else if (fg == null && !isDuelPane) {
            showDownloadedCollectionsFragment()
        } else if (fg is DownloadVideosFragment) {
            // If this is now dual pane, the collections fragment must be put back in container and
            // videos moved to container_details; in single pane, videos replaces it again.
            showDownloadedCollectionsFragment()
            showDownloadedVideosFragment(activityViewModel.dlcSelectedCollection.collectionId)
        }
    }

    override fun onCollectionViewModelSelected(dlcCollectionViewModel: DlcCollectionViewModel) {
        // Stored before showing, so later recreation or onResume reuses the same collection.
        activityViewModel.dlcSelectedCollection = dlcCollectionViewModel
        showDownloadedVideosFragment(dlcCollectionViewModel.collectionId)
    }

    override fun onEmptyVideoList() {
        showDownloadedCollectionsFragment()
    }

    override fun onResume() {
        super.onResume()
        // Highlight the downloads entry in the drawer list
        listView.setItemChecked(DrawerItem.OFFLINE_TRAINING, true)

        // Refills an empty detail pane in dual pane from the stored selection.
        val fg = supportFragmentManager.findFragmentById(R.id.container_details)
        if (fg == null && isDuelPane) {
            showDownloadedVideosFragment(activityViewModel.dlcSelectedCollection.collectionId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_downloads, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes home taps while the drawer indicator is on, so the home branch below
        // runs only while the up arrow shows.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        when (item.itemId){
            // No return here, so after swapping fragments the tap still goes to super.
            android.R.id.home -> {
                // Navigate to downloaded collection
                showDownloadedCollectionsFragment()
            }
            R.id.action_search -> {
                startSearchActivity()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Only single pane with videos on screen steps back to collections; every other case
        // finishes the activity.
        if (!isDuelPane && (supportFragmentManager.findFragmentById(R.id.container) is DownloadVideosFragment)) {
            showDownloadedCollectionsFragment()
        } else {
            finish()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the indicator with the restored drawer state.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    private fun showDownloadedCollectionsFragment() {
        // Found by tag when it is still attached, for example in dual pane, so no transaction
        // runs. In single pane, videos replaced it, so a new one is created.
        var fragment = supportFragmentManager.findFragmentByTag(TAG_COLLECTIONS_FRAGMENT)
        if (fragment == null) {
            fragment = DownloadCollectionFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, TAG_COLLECTIONS_FRAGMENT)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
        }
        drawerToggle.isDrawerIndicatorEnabled = true
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Always builds a new fragment that replaces any earlier videos fragment in the target
     * container.
     */
    private fun showDownloadedVideosFragment(collectionId: String? = null) {
        val resId = if (isDuelPane) R.id.container_details else R.id.container
        val fragment = DownloadVideosFragment.newInstance(collectionId)
        supportFragmentManager.beginTransaction()
            .replace(resId, fragment, TAG_VIDEOS_FRAGMENT)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit()

        // In single pane the up arrow replaces the drawer indicator, so home leads back to
        // collections via onOptionsItemSelected.
        if (!isDuelPane) {
            drawerToggle.isDrawerIndicatorEnabled = false
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    companion object {
        /**
         * The tags let showDownloadedCollectionsFragment find an attached fragment instead of
         * creating a duplicate.
         */
        const val TAG_COLLECTIONS_FRAGMENT = "tag_collections_fragment"
        const val TAG_VIDEOS_FRAGMENT = "tag_videos_fragment"

        const val EXTRA_COLLECTION_ID = "com.elnenex.ittraining.tablet.collection.id"
    }
}
