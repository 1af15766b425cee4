/*
 * Shows the leaderboard as two swipeable tabs, "My Team" and "All Learners", inside
 * DrawerActivity's navigation drawer. onCreate inflates the layout into drawerLayout, gets the
 * view model, and then calls setupTabs, which builds a pager adapter holding two
 * LeaderboardFragment instances and binds the tab layout to the pager. The options menu provides
 * up navigation, search and a cast button, and onResume marks the drawer entry as checked each
 * time the screen returns.
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.material.tabs.TabLayout

class LeaderboardActivity : DrawerActivity() {
    private lateinit var activityViewModel: LeaderboardActivityViewModel
    private var mTabLayoutCategories: TabLayout? = null
    private var viewPager: ViewPager? = null

    /**
     * Keeps fragments and titles in two parallel lists in insertion order, so position n maps to
     * the nth addFragment call in both getItem and getPageTitle. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var fragments: ArrayList<Fragment> = ArrayList()
        private var fragmentTitles: ArrayList<String> = ArrayList()
        /**
         * Throws IndexOutOfBoundsException for a position at or beyond the number of added
         * fragments; the pager stays within getCount.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Must be called before the adapter is set on the pager, because nothing here calls
         * notifyDataSetChanged.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            fragmentTitles.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentTitles[position]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.activity_leaderboard, drawerLayout, false)
        // The layout is inflated with attachToRoot false, and then added as the first child of
        // drawerLayout.
        drawerLayout.addView(contentView, 0)
        // The factory supplies application to the view model; ViewModelProvider returns the same
        // instance for this activity across configuration changes.
        activityViewModel = ViewModelProvider(this, LeaderboardActivityViewModel.LeaderboardActivityViewModelFactory(application)).get(LeaderboardActivityViewModel::class.java)
        setupTabs()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the drawer highlight is restored after
        // another screen changes it.
        listView.setItemChecked(DrawerItem.MY_TRAINING, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                parentActivityIntent?.let {
                    // With CLEAR_TOP and SINGLE_TOP, an existing parent instance in the back stack
                    // is reused instead of a new one being created; if no parent is declared,
                    // nothing happens, but the click is still consumed.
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

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_training, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    private fun setupTabs() {
        viewPager = findViewById(R.id.view_pager_leaderboard)
        // Only the My Team page passes true to newInstance; All Learners uses the default.
        val myTeamFrag = LeaderboardFragment.newInstance(true)
        val allLearnersFrag = LeaderboardFragment.newInstance()
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(myTeamFrag, "My Team")
        adapter.addFragment(allLearnersFrag, "All Learners")
        viewPager?.adapter = adapter
        mTabLayoutCategories = findViewById(R.id.tab_layout_leaderboard)
        // setupWithViewPager takes the tab labels from getPageTitle, so the tab order follows the
        // order of the addFragment calls.
        mTabLayoutCategories?.setupWithViewPager(viewPager)
    }
}
