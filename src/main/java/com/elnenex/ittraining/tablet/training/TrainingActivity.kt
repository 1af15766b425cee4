package com.elnenex.ittraining.tablet.training

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity
import timber.log.Timber

/**
 * The dashboard after sign-in (drawer row 1): the recent videos carousel, the member's stats and,
 * while the member can't stream paid videos, the expired subscription banner above them. These
 * three fragments are hosted only here.
 */
class TrainingActivity : DrawerActivity() {

    /**
     * Set once a renewal bought from the banner has been validated. The local user learns of the
     * new subscription only at the next sync, so until then onResume must not show the banner again.
     */
    private var isExpiredMessageDismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an access token DrawerActivity has already sent the member to SplashActivity and
        // finished, and none of its views were set.
        if (redirectedFromRecentVideoShortcut) {
            return
        }

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, then added at index 0, because DrawerLayout treats its first
        // child as the main content and later children as drawers.
        val contentView = inflater.inflate(R.layout.activity_training, drawerLayout, false)
        drawerLayout.addView(contentView, 0)

        isExpiredMessageDismissed = savedInstanceState?.getBoolean(KEY_EXPIRED_MESSAGE_DISMISSED) ?: false

        // After recreation the fragment manager restores the fragments itself; adding them again
        // would stack duplicates. The banner is decided in onResume.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_recent_videos, RecentVideosFragment.newInstance(), TAG_RECENT_VIDEOS_FRAGMENT)
                .replace(R.id.container_stats, StatsFragment.newInstance(), TAG_STATS_FRAGMENT)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume so the Dashboard row stays checked when returning here.
        listView.setItemChecked(DrawerItem.MY_TRAINING, true)
        // Sync updates the current user in place, so the banner follows the latest subscription
        // state each time the dashboard comes back.
        updateExpiredMessage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_EXPIRED_MESSAGE_DISMISSED, isExpiredMessageDismissed)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_training, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the home button first.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        if (item.itemId == R.id.action_search) {
            startSearchActivity()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after state restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Called by ExpiredSubscriptionFragment once the receipt of a renewal has been validated.
     * Removes the banner and keeps it away for the life of this screen.
     */
    fun hideExpiredMessage() {
        isExpiredMessageDismissed = true
        supportFragmentManager.findFragmentByTag(TAG_EXPIRED_SUBSCRIPTION_FRAGMENT)?.let { fragment ->
            Timber.i("Hiding the expired subscription message")
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * The banner shows while the member can't play paid videos, the same test VideoActivity uses
     * for its expired dialog (Utils.isVideoPlayable with a non-free collection). The empty container
     * wraps to no height.
     */
    private fun updateExpiredMessage() {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_EXPIRED_SUBSCRIPTION_FRAGMENT)
        val showExpiredMessage = !isExpiredMessageDismissed && !Utils.isVideoPlayable(false)

        if (showExpiredMessage && fragment == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_expired_subscription, ExpiredSubscriptionFragment.newInstance(),
                    TAG_EXPIRED_SUBSCRIPTION_FRAGMENT)
                .commit()
        } else if (!showExpiredMessage && fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    companion object {
        private const val TAG_RECENT_VIDEOS_FRAGMENT = "tag_recent_videos_fragment"
        private const val TAG_STATS_FRAGMENT = "tag_stats_fragment"
        private const val TAG_EXPIRED_SUBSCRIPTION_FRAGMENT = "tag_expired_subscription_fragment"
        private const val KEY_EXPIRED_MESSAGE_DISMISSED = "expired_message_dismissed"
    }
}
