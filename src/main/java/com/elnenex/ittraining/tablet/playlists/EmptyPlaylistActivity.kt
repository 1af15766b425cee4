/*
 * Shows a fixed empty-playlist message inside the layout inherited from DrawerActivity, with an
 * optional title taken from the launching intent. onCreate inflates the content without attaching
 * it, fills both text views from string resources, then inserts the view as the drawer layout's
 * first child. The options menu sets up a cast button and handles search and up navigation to the
 * declared parent activity.
 */
package com.elnenex.ittraining.tablet.playlists

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.util.Utils

class EmptyPlaylistActivity : DrawerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The content is inflated detached (attachToRoot false) so it can be added explicitly at
        // index 0 at the end of onCreate.
        val contentView = inflater.inflate(R.layout.activity_empty_playlists, drawerLayout, false)
        val textView = contentView.findViewById<TextView>(R.id.text)
        textView.text = getString(R.string.text_empty_playlist)

        val subTextView = contentView.findViewById<TextView>(R.id.subText)
        subTextView.text = getString(R.string.text_empty_playlist_subtext)

        // Without this extra the activity keeps its default title. DrawerActivity puts
        // activityTitle on the toolbar on each resume.
        val title = intent.getStringExtra("playlist_title")
        if (title != null) {
            activityTitle = title
        }
        drawerLayout.addView(contentView, 0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_downloads, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                startSearchActivity()
                true
            }
            android.R.id.home -> {
                // With no declared parent the tap does nothing but is still reported as handled.
                val upIntent = parentActivityIntent
                if (upIntent != null) {
                    // CLEAR_TOP with SINGLE_TOP returns to an existing parent instance instead of
                    // stacking a fresh copy.
                    upIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    navigateUpTo(upIntent)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
