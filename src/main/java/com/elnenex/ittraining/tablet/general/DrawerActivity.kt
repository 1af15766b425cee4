/*
 * Base screen for activities that share a navigation drawer. On creation it sends the user to the
 * splash screen when there is no access token. Otherwise it starts the sync schedule, picks a
 * layout, builds the drawer list, and wires up a drawer toggle and an offline/online broadcast
 * receiver. Tapping a drawer item only stores an Intent in drawerIntent and closes the drawer; the
 * toggle's onDrawerClosed starts that Intent and then clears it. onResume turns syncing on,
 * restores the title and offline subtitle, and registers the receiver; onPause undoes the syncing
 * and the registration, so the two must stay paired.
 */
package com.elnenex.ittraining.tablet.general

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.courses.CoursesActivity
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.model.SettingsDrawerItem
import com.elnenex.ittraining.tablet.playlists.PlaylistsActivity
import com.elnenex.ittraining.tablet.receiver.OfflineReceiver
import com.elnenex.ittraining.tablet.settings.SettingsActivity
import com.elnenex.ittraining.tablet.signin.SplashActivity
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivity

/**
 * Acts as its own touch listener so that touching the drawer layout dismisses the soft keyboard.
 */
open class DrawerActivity : AppCompatActivity(), View.OnTouchListener {
    internal lateinit var drawerTitle: CharSequence
    protected lateinit var activityTitle: CharSequence

    protected lateinit var drawerLayout: DrawerLayout
    protected lateinit var listView: ListView
    protected lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * Holds the pending navigation from selectDrawerItem. It is started and set back to null in
     * onDrawerClosed, so each selection launches at most once.
     */
    internal var drawerIntent: Intent? = null

    private var receiver: OfflineReceiver? = null
    private val offlineIntentFilter = IntentFilter()

    /**
     * Set to true only on the early redirect to the splash screen. Subclasses can read it after
     * super.onCreate to skip their own setup, since the lateinit views below are never assigned on
     * that path.
     */
    protected var redirectedFromRecentVideoShortcut = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!UserProvider.isInitialized) {
            UserProvider.initialize()
        }
        // Check for null Access Token
        if (UserProvider.currentAuthToken.accessToken == null) {
            redirectedFromRecentVideoShortcut = true

            // With CLEAR_TOP plus SINGLE_TOP, an existing splash instance in the task is brought
            // forward with the activities above it cleared, instead of a second copy being
            // stacked.
            val intent = Intent().apply {
                setClass(this@DrawerActivity, SplashActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            startActivity(intent)
            // Calling finish() inside onCreate makes the system go straight to onDestroy, so
            // onResume and onPause, which touch the unset lateinit fields, do not run for this
            // instance.
            finish()

            return
        }

        val context = this
        // Starts the sync schedule
        NuggetManager.getInstance(this).startSyncSchedule()

        // Either branch ends the same way: activity_drawer whenever isCastAvailable is true,
        // otherwise activity_drawer_without_cast.
        if (NuggetApplication.isCastAvailable && Utils.getCastContext(context) != null) {
            setContentView(R.layout.activity_drawer)
        } else {
            setContentView(if (NuggetApplication.isCastAvailable) R.layout.activity_drawer else R.layout.activity_drawer_without_cast)
        }

        // Phones are locked to portrait, except for the video player subclass; tablets keep free
        // rotation.
        if (!Utils.isTablet(context) && this !is VideoActivity) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Removes the toolbar's default start and end insets so its content sits flush with the
        // edges.
        findViewById<Toolbar>(R.id.toolbar).setContentInsetsAbsolute(0, 0)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // drawerTitle is shown while the drawer is open and activityTitle while it is closed.
        // activityTitle is captured from the activity's title at this point.
        drawerTitle = getString(R.string.app_name)
        activityTitle = title.toString()

        val actionBar = supportActionBar
        actionBar?.title = activityTitle
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)

        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.setOnTouchListener(this)
        listView = findViewById<ListView>(R.id.drawer_list_view)

        val currentUser = UserProvider.currentUser

        // Click positions are mapped to screens by the DrawerItem constants in selectDrawerItem,
        // so the order of these additions must agree with those constants.
        val drawerItems = ArrayList<DrawerItem>()
        drawerItems.add(SettingsDrawerItem(R.drawable.ic_menu_settings, getString(R.string.text_settings), currentUser.fullName, currentUser.username))
        drawerItems.add(DrawerItem(R.drawable.ic_menu_dashboard, getString(R.string.text_dashboard)))
        drawerItems.add(DrawerItem(R.drawable.ic_menu_downloads, getString(R.string.text_downloads)))
        drawerItems.add(DrawerItem(R.drawable.ic_menu_training, getString(R.string.text_training)))
        drawerItems.add(DrawerItem(R.drawable.ic_menu_playlists, getString(R.string.text_playlists)))

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
        // The last argument is true only when the current screen is SettingsActivity.
        listView.adapter = DrawerItemAdapter(context, drawerItems, this is SettingsActivity)
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> selectDrawerItem(position) }
        // On every open and close, the toggle swaps the action-bar title and rebuilds the options
        // menu.
        drawerToggle = object : ActionBarDrawerToggle(this, drawerLayout, R.string.content_description_drawer_open, R.string.content_description_drawer_close) {
            override fun onDrawerClosed(drawerView: View) {
                supportActionBar?.title = activityTitle

                invalidateOptionsMenu()

                // The chosen screen is launched only after the close animation finishes. This
                // keeps the drawer from being left open behind the new activity.
                drawerIntent?.let {
                    startActivity(it)
                    drawerIntent = null
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                supportActionBar?.title = drawerTitle

                invalidateOptionsMenu()
            }
        }
        drawerLayout.addDrawerListener(drawerToggle)

        // The receiver is registered only between onResume and onPause. Broadcasts sent while
        // paused are missed, and onResume covers for this by reading isOffline() again.
        offlineIntentFilter.addAction("com.elnenex.ittraining.tablet.action_offline")
        offlineIntentFilter.addAction("com.elnenex.ittraining.tablet.action_online")
        receiver = object : OfflineReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // An intent with no action is ignored.
                when (intent.action ?: return) {
                    "com.elnenex.ittraining.tablet.action_offline" -> setOfflineSubtitle(true)
                    "com.elnenex.ittraining.tablet.action_online" -> setOfflineSubtitle(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val nuggetManager = NuggetManager.getInstance(this)
        nuggetManager.setSyncable(true)

        // The drawer can still be open when the activity returns, so the title is chosen to match
        // its current state.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (supportActionBar != null) {
                supportActionBar?.title = drawerTitle
            }
        } else {
            if (supportActionBar != null) {
                supportActionBar?.title = activityTitle
            }
        }

        setOfflineSubtitle(nuggetManager.isOffline())

        // Must be balanced by the unregisterReceiver call in onPause.
        registerReceiver(receiver, offlineIntentFilter)
    }

    override fun onPause() {
        super.onPause()

        NuggetManager.getInstance(this).setSyncable(false)

        // Unregistering a receiver that was not registered throws, so this relies on onResume
        // having run first.
        unregisterReceiver(receiver)
    }

    override fun onBackPressed() {
        // Back closes an open drawer before it is allowed to leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun setOfflineSubtitle(isOffline: Boolean) {
        if (supportActionBar != null) {
            if (isOffline) {
                supportActionBar?.subtitle = getString(R.string.subtitle_offline)
            } else {
                supportActionBar?.subtitle = null
            }
        }
    }

    private fun selectDrawerItem(position: Int) {
        val intent = Intent()

        when (position) {
            DrawerItem.SETTINGS -> intent.setClass(this, SettingsActivity::class.java)
            DrawerItem.MY_TRAINING -> intent.setClass(this, TrainingActivity::class.java)
            DrawerItem.OFFLINE_TRAINING -> intent.setClass(this, DownloadsActivity::class.java)
            DrawerItem.COURSES -> intent.setClass(this, CoursesActivity::class.java)
            DrawerItem.PLAYLISTS -> intent.setClass(this, PlaylistsActivity::class.java)
        }

        // Highlights the tapped row in the list.
        listView.setItemChecked(position, true)

        // Closing the drawer triggers onDrawerClosed, which starts the intent stored below.
        drawerLayout.closeDrawer(GravityCompat.START)

        // Reuses an existing instance of the target screen in the back stack and clears everything
        // above it, rather than stacking duplicates.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        drawerIntent = intent
    }

    /**
     * Hides the soft keyboard for any touch on the view. It returns false so the event still
     * reaches the view's normal handling.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)

        when (event.action) {
            // On ACTION_UP it calls performClick, so accessibility click handling still fires for
            // touch-driven clicks.
            MotionEvent.ACTION_UP -> v.performClick()
        }

        return false
    }
}
