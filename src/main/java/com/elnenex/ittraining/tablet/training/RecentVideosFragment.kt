/*
 * Shows up to five recent-video cards in a ViewPager with a row of dot indicators, and keeps a
 * launcher shortcut to the latest watched video. The list comes from
 * RecentVideosFragmentViewModel's LiveData, which is observed in onCreate. updateView stores it in
 * viewModelList, which the adapter's getItem and getCount read, and then re-selects currentItem.
 * The page listener writes currentItem, which is saved and restored across recreation, so new data
 * returns the pager to the same page. The adapter must exist before onCreateView attaches it, and
 * the indicator ImageViews must be in container before selectViewPagerIndicator runs.
 */
package com.elnenex.ittraining.tablet.training

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivity

class RecentVideosFragment : Fragment() {

    /**
     * updateView replaces this list as a whole, and the adapter reads it only when asked, so every
     * change must be followed by notifyDataSetChanged.
     */
    private var viewModelList: List<RecentVideoViewModel> = mutableListOf()
    private lateinit var adapter: FragmentStatePagerAdapter

    private lateinit var container: LinearLayout
    /**
     * Index of the selected page, kept across recreation under KEY_CURRENT_ITEM and applied again
     * on each data update.
     */
    private var currentItem: Int = 0
    private lateinit var viewPager: ViewPager

    companion object {

        private const val KEY_CURRENT_ITEM = "current_item"

        fun newInstance(): RecentVideosFragment =
                RecentVideosFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment itself is the lifecycle owner, so updates arrive only while it is started,
        // which is after onCreateView has set viewPager.
        ViewModelProvider(this).get(RecentVideosFragmentViewModel::class.java).recentVideosLiveData
                .observe(this, Observer { listOfViewModel ->
                    updateView(listOfViewModel)
                })

        adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Pages are built from the current list, so position has to stay below
                // viewModelList.size as reported by getCount.
                val viewModel = viewModelList[position]

                return RecentVideoFragment.newInstance(viewModel)
            }

            override fun getCount(): Int {
                return viewModelList.size
            }

            // Forces the pager to recreate its pages whenever the data set changes
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_recent_videos, container, false)

        viewPager = view.findViewById(R.id.view_pager)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                selectViewPagerIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        this.container = view.findViewById(R.id.container)

        // Five dots, matching the most cards RecentVideosViewModel builds (up to three watched
        // entries, then recent collections up to five in total); they get drawables only when
        // selectViewPagerIndicator runs.
        for (i in 0..4) {
            val imageView = ImageView(activity)
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            imageView.layoutParams = layoutParams

            val padding = Utils.dpToPx(requireContext(), 4)
            imageView.setPadding(padding, padding, padding, padding)

            this.container.addView(imageView)
        }

        return view
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        savedInstanceState.putInt(KEY_CURRENT_ITEM, currentItem)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt(KEY_CURRENT_ITEM)
        }
    }

    private fun selectViewPagerIndicator(position: Int) {
        currentItem = position

        context?.let { context ->
            for (i in 0..4) {
                // Depends on the five ImageViews added in onCreateView being container's only
                // children, in order; a position of 5 or more leaves every dot deselected.
                val imageView = container.getChildAt(i) as ImageView
                if (i == position) {
                    imageView.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.view_pager_indicator_selected))
                } else {
                    imageView.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.view_pager_indicator_deselected))
                }
            }
        }
    }

    fun updateView(listOfViewModel: List<RecentVideoViewModel>) {
        // The view work is posted to run after the current message on this thread's looper, once
        // the observer callback has returned; the shortcut below is updated at once.
        Handler().post {
            viewModelList = listOfViewModel
            adapter.notifyDataSetChanged()
            // Applies the remembered page again after the pages are rebuilt, then refreshes the
            // dots for it.
            viewPager.setCurrentItem(currentItem, true)
            selectViewPagerIndicator(currentItem)
        }

        // Only a first entry marked as watched, built from viewing history, drives the shortcut; a
        // list made only of recent collections leaves it as it is.
        if (listOfViewModel.isNotEmpty() && listOfViewModel.first().isRecentlyWatched) {
            updateIconShortcut(listOfViewModel.first().videoId)
        }
    }

    private fun updateIconShortcut(videoId: String?) {
        if (videoId == null) return

        context?.let { context ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val shortcutManager = activity?.getSystemService(ShortcutManager::class.java) as ShortcutManager
                val trainingIntent = Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, TrainingActivity::class.java)
                val videoIntent = VideoActivity.getIntent(context, "shortcut", videoId, null, null, true)
                        .setAction(Intent.ACTION_VIEW)
                // The fixed id makes each call replace the earlier dynamic shortcut instead of
                // adding another. The intents array puts TrainingActivity beneath the video, so
                // leaving the video returns there.
                val recentVideoShortcut = ShortcutInfo.Builder(context, "scRecentVideo")
                        .setShortLabel(getString(R.string.shortcut_short_puwylo))
                        .setLongLabel(getString(R.string.shortcut_long_puwylo))
                        .setIcon(Icon.createWithResource(getContext(), R.drawable.shortcut_recent))
                        .setIntents(arrayOf(trainingIntent, videoIntent))
                        .build()
                shortcutManager.addDynamicShortcuts(listOf(recentVideoShortcut))
            }
        }
    }
}
