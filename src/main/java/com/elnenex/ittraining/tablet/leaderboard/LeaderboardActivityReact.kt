/*
 * Hosts a React Native leaderboard screen inside DrawerActivity's drawer. It takes a
 * ReactInstanceManager from ReactManager, adds LeaderboardReactFragment to the container once, and
 * forwards pause, resume, destroy, back presses and the menu key to that manager. Back presses go
 * to React first; when React does not handle one, it calls invokeDefaultOnBackPressed, which runs
 * the normal activity back behavior. The options menu and up navigation behave the same as on the
 * native leaderboard screen.
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.react.ReactManager
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.util.Utils
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

class LeaderboardActivityReact : DrawerActivity(), DefaultHardwareBackBtnHandler {
    private var reactInstanceManager: ReactInstanceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken before any lifecycle forwarding below runs, so onResume and onPause have a manager
        // to call.
        reactInstanceManager = ReactManager.getInstance(application).reactInstanceManager
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.activity_react, drawerLayout, false)
        drawerLayout.addView(contentView, 0)
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG_LEADERBOARD_REACT_FRAGMENT)
        // After recreation the fragment manager restores the fragment under this tag, so checking
        // first prevents a second copy from being added.
        if (fragment == null) {
            fm.beginTransaction().replace(R.id.container, LeaderboardReactFragment.newInstance(), TAG_LEADERBOARD_REACT_FRAGMENT).commit()
        }
        // Keeps the drawer hamburger icon shown even though home-as-up is also enabled.
        drawerToggle.isDrawerIndicatorEnabled = true
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_training, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                parentActivityIntent?.let {
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    navigateUpTo(it)
                }
                true
            }
            R.id.action_search -> {
                startSearchActivity()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun invokeDefaultOnBackPressed() {
        // Calls the superclass onBackPressed directly and skips the override below, so the press
        // cannot be routed back into React.
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Tells React the host is paused after the activity's own pause has run.
        reactInstanceManager?.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Passing this as the back-button handler is how React reaches invokeDefaultOnBackPressed
        // for back presses it does not handle.
        reactInstanceManager?.onHostResume(this, this)
        listView.setItemChecked(DrawerItem.MY_TRAINING, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases React's hold on this activity as a host once it is destroyed.
        reactInstanceManager?.onHostDestroy(this)
    }

    override fun onBackPressed() {
        // With a manager present, every back press goes through React first; without one, the
        // default behavior runs.
        if (reactInstanceManager != null) {
            reactInstanceManager?.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Releasing the menu key opens the React Native developer menu
        if (event.action == KeyEvent.ACTION_UP
                && event.keyCode == KeyEvent.KEYCODE_MENU) {
            reactInstanceManager?.showDevOptionsDialog()
            // Consumes only the menu key release; key presses and all other keys go to the default
            // dispatch.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {
        /**
         * The fragment tag that onCreate uses to find an existing fragment before adding a new
         * one.
         */
        private const val TAG_LEADERBOARD_REACT_FRAGMENT = "tag_leaderboard_react_fragment"
    }
}
