/*
 * Labels the three view pager tabs of the video screen with two fixed titles and a third title
 * supplied by the caller.
 */
package com.elnenex.ittraining.tablet.vlp

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Tab configurator for VideoActivity's view pager tabs
 */
internal class VideoActivityTabConfigurator(private val examText: String) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions other than 0 to 2 leave the tab's text unchanged.
        when(position) {
            0 -> tab.text = "VIDEOS"
            1 -> tab.text = "QUIZ"
            2 -> tab.text = examText
        }
    }
}
