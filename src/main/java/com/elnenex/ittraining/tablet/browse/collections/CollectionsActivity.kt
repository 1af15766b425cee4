/*
 * Hosts a two-panel browse screen inside the drawer layout: an expertise panel on the left and a
 * collections list beside it. onCreate inflates the content, reads the category, id and title
 * extras, and sets up the fragments. For PATH and VENDOR it picks ExpertiseListFragment or
 * ExpertisesFragment based on a boolean resource. Picking an expertise comes back through the
 * ICollectionsActivity callbacks. Those callbacks record the position, filter the collections
 * fragment and update the list's selection. The selected position survives recreation through the
 * saved state bundle. A mask view fades in and out as the expertise panel reports being shown or
 * hidden.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.Category
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity

class CollectionsActivity : DrawerActivity(), ICollectionsActivity {

    /**
     * Holds whichever expertise fragment was found or created; callers test it with `is` before
     * using methods specific to one fragment type.
     */
    private var fragment: Fragment? = null
    private var collectionsFragment: CollectionsFragment? = null
    private var viewMask: View? = null
    /**
     * Index of the last picked expertise; it is passed to newly created expertise fragments, so
     * the selection carries over after recreation.
     */
    private var selectedPosition = 0
    private var useLeftNavForBrowse = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, then added at index 0 so it becomes the first child of the
        // drawer layout and draws beneath the drawer.
        inflater.inflate(R.layout.activity_collections, drawerLayout, false).also { view ->
            drawerLayout.addView(view, 0)
        }

        // Zero on a first launch, when there is no saved state.
        selectedPosition = savedInstanceState?.getInt(KEY_SELECTED_POSITION, 0) ?: 0

        // A missing category extra falls back to PATH.
        val category = intent.getIntExtra(EXTRA_CATEGORY, Category.PATH)
        val id = intent.getStringExtra(EXTRA_ID)
        val title = intent.getStringExtra(EXTRA_TITLE)

        activityTitle = title as CharSequence

        // The mask starts hidden; onExpertisesVisible and onExpertisesHidden fade it with
        // animations.
        viewMask = findViewById<View>(R.id.view_mask)?.also { view ->
            view.visibility = View.INVISIBLE
        }

        useLeftNavForBrowse = resources?.getBoolean(R.bool.use_left_nav_for_browse) ?: false

        supportFragmentManager.also { fragmentManager ->
            fragment = fragmentManager.findFragmentById(R.id.container_expertises)
            collectionsFragment = fragmentManager.findFragmentById(R.id.container_collections) as CollectionsFragment?

            when (category) {
                // For PATH and VENDOR the expertise fragment is always replaced, even when one was
                // restored, so that it gets the restored selectedPosition. Other categories keep
                // whatever the lookup found.
                Category.PATH, Category.VENDOR -> {
                    if (useLeftNavForBrowse) {
                        fragment = ExpertiseListFragment.newInstance(category, id, selectedPosition)
                        fragmentManager
                            .beginTransaction()
                            .replace(R.id.container_expertises, fragment as ExpertiseListFragment)
                            .commit()
                    } else {
                        fragment =
                            ExpertisesFragment.newInstance(category, id, selectedPosition)
                        fragmentManager
                            .beginTransaction()
                            .replace(R.id.container_expertises, fragment as ExpertisesFragment)
                            .commit()
                    }
                }
            }

            // The collections fragment is only added when none was restored; adding it again after
            // a configuration change would stack a second copy in the container.
            if (collectionsFragment == null) {
                collectionsFragment = CollectionsFragment.newInstance(category, id)
                fragmentManager
                    .beginTransaction()
                    .add(R.id.container_collections, collectionsFragment as CollectionsFragment)
                    .commit()
            }

            // customize guidline position for specific categories
            val guidline = findViewById<Guideline>(R.id.guideline_expertise)
            if (guidline != null) {
                // With base values of 1, getFraction returns the plain fraction, so a resource of
                // 30% gives 0.3f. The same 0.3f is used if resources are null.
                val value = resources?.getFraction(R.fraction.base_left_nav_guideline, 1, 1) ?: 0.3f
                guidline.setGuidelinePercent(value)

                // TRAINER overrides the resource value and collapses the expertise column to zero
                // width.
                if (category == Category.TRAINER) {
                    guidline.setGuidelinePercent(0f) // hide expertises
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // notify collections fragment
        collectionsFragment?.onActivityRestarted()
    }

    override fun onResume() {
        super.onResume()

        // Re-checks the Courses drawer entry each time the screen returns to the foreground.
        listView.setItemChecked(DrawerItem.COURSES, true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        fragment?.let { fragment ->
            if (fragment is ExpertisesFragment) {
                fragment.onActivityWindowFocusChanged(hasFocus)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_collections, menu)

        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                parentActivityIntent?.let { intent ->
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    navigateUpTo(intent)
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

    // region Implements ICollectionsActivity
    override fun onExpertiseSelected(expertise: String, position: Int) {
        // Stored so that onSaveInstanceState can write it out.
        selectedPosition = position

        // The expertise string becomes the filter constraint for the collections list.
        collectionsFragment?.filterCollections(expertise)

        fragment?.let { fragment ->
            if (fragment is ExpertiseListFragment) {
                // Only the list variant needs to be told which row is now selected.
                fragment.updateSelected(position)
            }
        }

        AnalyticsUtils(this).trackSelectedExpertise(expertise)
    }

    override fun onExpertisesVisible() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        // fillAfter keeps the mask at the animation's end state, so it stays visible rather than
        // snapping back. The same applies to the fade-out below.
        animation.fillAfter = true
        viewMask?.run {
            startAnimation(animation)
        }
    }

    override fun onExpertisesHidden() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        animation.fillAfter = true
        viewMask?.run {
            startAnimation(animation)
        }
    }
    // endregion

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_POSITION, selectedPosition)
        super.onSaveInstanceState(outState)
    }

    companion object {

        /**
         * These extra keys carry the same values that CollectionsFragment uses privately for its
         * own arguments.
         */
        const val EXTRA_CATEGORY = "com.elnenex.ittraining.tablet.category"
        const val EXTRA_ID = "com.elnenex.ittraining.tablet.id"
        const val EXTRA_TITLE = "com.elnenex.ittraining.tablet.title"
        const val ARG_SELECTED_POSITION = "arg_selected_position"
        const val KEY_SELECTED_POSITION = "selected_position"

        const val ARG_CATEGORY = "arg_category"
        const val ARG_ID = "arg_id"
    }
}
