/*
 * Shows a tabbed browser with three pages (paths, vendors and trainers) inside the navigation
 * drawer, using a ViewPager linked to a TabLayout. The starting tab comes from saved instance
 * state, or else from the last filter stored in the settings. Each tab selection updates that
 * stored filter and reports the category to analytics, so the next launch reopens the same tab.
 * Drawer toggle calls are forwarded from the menu, post-create and configuration-change callbacks.
 * ViewPagerAdapter serves pre-built fragments in the order they were added.
 */
package com.elnenex.ittraining.tablet.browse.courses

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.browse.paths.PathsFragment
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragment
import com.elnenex.ittraining.tablet.browse.vendors.VendorsFragment
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.Category
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.google.android.material.tabs.TabLayout

class CoursesActivity : DrawerActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Index of the selected tab, from 0 to 2, matching the order in which fragments are added
     * below.
     */
    private var currentCategory: Int = 0
    private var viewPager: ViewPager? = null
    private var tabLayoutCategories: TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflate the layout and add it to the drawer layout.
        val contentView = mInflater.inflate(R.layout.activity_courses, drawerLayout, false)
        // Index 0 puts the content beneath any drawer panel already in the layout.
        drawerLayout.addView(contentView, 0)

        // With no saved state, the persisted filter is used. A bundle that lacks the key yields 0,
        // the paths tab.
        currentCategory = savedInstanceState?.getInt(KEY_CURRENT_CATEGORY) ?: NuggetManager.getInstance(this).settingsManager.lastUsedCollectionFilter

        val categoryArray = resources.getStringArray(R.array.categories)
        // The array must hold at least three entries, because indices 0 to 2 are read below.
        val categoryList = categoryArray.toList()

        viewPager = findViewById<ViewPager>(R.id.view_pager_categories)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // Adding order fixes the tab positions, which must agree with the saved index and with
        // Category.categoryByName(index).
        adapter.addFragment(PathsFragment.newInstance(), categoryList[0])
        adapter.addFragment(VendorsFragment.newInstance(), categoryList[1])
        adapter.addFragment(TrainersFragment.newInstance(), categoryList[2])
        viewPager?.adapter = adapter

        tabLayoutCategories = findViewById(R.id.tab_layout_categories)
        tabLayoutCategories?.setupWithViewPager(viewPager)
        // Registered after the tabs are linked, so the tab selection made during
        // setupWithViewPager does not reach onTabSelected.
        tabLayoutCategories?.addOnTabSelectedListener(this)

        // Set last, once adapter and tabs exist, so the restored page also shows as the selected
        // tab.
        viewPager?.currentItem = currentCategory
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the Courses row in the drawer list every time the activity comes back to the
        // foreground.
        listView.setItemChecked(DrawerItem.COURSES, true)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt(KEY_CURRENT_CATEGORY, currentCategory)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_courses, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the home button first. If it consumes the press, no other
        // handling runs.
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
        // Syncs the toggle indicator with the drawer state once restoration in onCreate has
        // finished.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to position 0.
        val index = tab?.position ?: 0
        currentCategory = index
        NuggetManager.getInstance(this).settingsManager.lastUsedCollectionFilter = index
        AnalyticsUtils(this).trackCategoryType(Category.categoryByName(index))
    }

    /**
     * With this behavior only the visible page's fragment is resumed, and off-screen pages stay at
     * most started.
     */
    class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Parallel to fragmentTitles. addFragment appends to both, so one index gives a page's
         * fragment and its title.
         */
        private val fragments = ArrayList<Fragment>()
        private val fragmentTitles = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            // Returns the instance created in onCreate rather than building a new one per
            // position.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            fragmentTitles.add(title)

        }

        override fun getPageTitle(position: Int): CharSequence? {
            //Generating title based on item position
            return fragmentTitles[position]
        }
    }

    companion object {
        private const val KEY_CURRENT_CATEGORY = "current_category"
    }
}
