/*
 * Runs the video screen: a player container that switches between start, local player, cast player
 * and completion fragments, a quiz prompt overlay above it, and a tab pager of videos, quiz and,
 * when the playlist has exams, exams. Callbacks from the child fragments drive the switches, and
 * the shared view model keeps the current video, start position and started/completed flags. The
 * activity binds a local player service from resume to stop, and a cast service while casting
 * runs. Cast session callbacks, a local broadcast and phone call state can each move playback
 * between local and cast players or pause and resume it.
 */
package com.elnenex.ittraining.tablet.vlp

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.androidwidget.WidgetProvider
import com.elnenex.ittraining.tablet.exception.VideoActivityException
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.model.quiz.UserQuiz
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.training.TrainingActivity
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.vlp.cast.CastPlayerFragment
import com.elnenex.ittraining.tablet.vlp.cast.VideoCastService
import com.elnenex.ittraining.tablet.vlp.exams.ExamsFragment
import com.elnenex.ittraining.tablet.vlp.list.VideosFragment
import com.elnenex.ittraining.tablet.vlp.quiz.QuizFragment
import com.elnenex.ittraining.tablet.vlp.quiz.QuizPromptFragment
import com.elnenex.ittraining.tablet.vlp.videocontainer.ExoPlayerFragment
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService
import com.elnenex.ittraining.tablet.vlp.videocontainer.VideoCompleteFragment
import com.elnenex.ittraining.tablet.vlp.videocontainer.VideoPlayerFragment
import com.elnenex.ittraining.tablet.vlp.videocontainer.VideoStartFragment
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Takes the event listener role for each hosted fragment, so switching fragments in the player
 * container happens here. The current video id in intentVideoId, together with the view model, is
 * what every handler reads and updates.
 */
class VideoActivity : DrawerActivity(), VideoStartFragment.OnEventListener,
    VideoCompleteFragment.OnEventListener, VideoPlayerFragment.OnEventListener,
    VideosFragment.OnEventListener, QuizPromptFragment.EventListener, QuizFragment.OnEventListener {

    companion object {

        /**
         * Pager positions of the fixed tabs; the exams tab, when present, follows at position 2.
         */
        const val TAB_VIDEOS = 0
        const val TAB_QUIZ = 1
        /**
         * Autoplay chain length that onVideoComplete compares with autoplayCount to decide the
         * isWatching flag passed to the completion fragment.
         */
        const val MAX_AUTOPLAY_COUNT = 10
        /**
         * Default start position for the builders below, also written into the view model's start
         * position whenever casting connects or disconnects.
         */
        const val PUWYLO_POSITION = -100

        /**
         * Intent extra keys, shared by this activity, the cast service intent built in
         * onApplicationConnected and the next-cast broadcast receiver.
         */
        const val EXTRA_COLLECTION_ID = "com.elnenex.ittraining.tablet.collection_id"
        const val EXTRA_VIDEO_ID = "com.elnenex.ittraining.tablet.video_id"
        const val EXTRA_START_POSITION = "com.elnenex.ittraining.tablet.start_position"
        const val EXTRA_SOURCE = "com.elnenex.ittraining.tablet.source"
        const val EXTRA_PLAYLIST_ID = "com.elnenex.ittraining.tablet.playlist_id"
        const val EXTRA_SHOULD_AUTO_START = "com.elnenex.ittraining.tablet.should_auto_start"

        /**
         * Pager index selected by selectQuizTab and excluded from keyboard hiding; it has the same
         * value as TAB_QUIZ.
         */
        private const val QUIZ_FRAGMENT = 1
        private const val TAG_FRAGMENT_VIDEO_START = "fragment_tag_video_start"
        const val DIALOG_EXPIRED = "expired"
        /**
         * Saved instance state keys, written in onSaveInstanceState and read back in
         * createActivity.
         */
        private const val KEY_CURRENT_TAB = "current_tab"
        const val KEY_COLLECTION_ID = "collection_id"
        const val KEY_VIDEO_ID = "video_id"
        const val KEY_PLAYLIST_ID = "playlist_id"
        private const val KEY_IS_FULLSCREEN = "is_fullscreen"
        private const val KEY_AUTOPLAY_COUNT = "autoplay_count"
        private const val KEY_IS_RETURNING_FROM_CALL = "is_returning_from_call"

        /**
         * Starts the screen with the intent built by getIntent, so the same rules for resolving
         * the video id apply.
         */
        fun startActivity(
            context: Context,
            source: String,
            videoId: String? = null,
            collectionId: String? = null,
            playlistId: String? = null,
            shouldAutoStart: Boolean = false,
            startPosition: Int = PUWYLO_POSITION
        ) {
            context.startActivity(
                getIntent(
                    context,
                    source,
                    videoId,
                    collectionId,
                    playlistId,
                    shouldAutoStart,
                    startPosition
                )
            )
        }

        /**
         * Builds the launch intent and resolves which video to open. An explicit videoId wins;
         * otherwise a collection id is tried before a playlist id, each through Utils. For
         * example, with no video id and both a collection and a playlist given, only the
         * collection lookup runs. When nothing resolves, EXTRA_VIDEO_ID is left out and the
         * receiving activity has to cope with a missing id.
         */
        fun getIntent(
            context: Context,
            source: String,
            videoId: String? = null,
            collectionId: String? = null,
            playlistId: String? = null,
            shouldAutoStart: Boolean = false,
            startPosition: Int = PUWYLO_POSITION
        ): Intent {
            val intent = Intent(context, VideoActivity::class.java)

            intent.putExtra(EXTRA_START_POSITION, startPosition)
            intent.putExtra(EXTRA_SOURCE, source)
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId)
            intent.putExtra(EXTRA_SHOULD_AUTO_START, shouldAutoStart)

            // CLEAR_TOP brings an existing instance to the top rather than stacking another one,
            // and NEW_TASK allows a launch from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            var vid = videoId
            if (vid == null) {
                vid = when {
                    collectionId != null -> {
                        Utils.getFirstWatchableVideoIdForCollection(collectionId)
                    }
                    playlistId != null -> {
                        Utils.getFirstWatchableVideoIdForPlaylist(playlistId)
                    }
                    else -> {
                        null
                    }
                }
            }

            if (vid != null) {
                intent.putExtra(EXTRA_VIDEO_ID, vid)
            }

            return intent
        }
    }

    /**
     * Lives in the view model store, so its playback flags and start position survive
     * configuration changes that recreate this activity.
     */
    private lateinit var activityViewModel: VideoActivityViewModel
    private lateinit var settingsManager: SettingsManager
    private lateinit var viewPagerAdapter: VideoViewPagerAdapter

    /**
     * Connection and receiver are created once per instance, so the same objects can be registered
     * in onStart and removed in onStop.
     */
    private val castPlayerConnection: CastServiceConnection = CastServiceConnection()
    private val nextCastBroadCastListener = NextCastBroadCast()

    /**
     * Bound cast service, set by CastServiceConnection and cleared when it disconnects; null when
     * no cast service is bound.
     */
    private var service: VideoCastService? = null
    /**
     * Guards unbindCastService so unbindService is called only after bindCastService has run.
     */
    private var isServiceBound = false
    /**
     * Intent used to bind the cast service; it must be set before bindCastService runs.
     */
    private var serviceIntent: Intent? = null

    /**
     * Current video, collection and playlist. They are filled from the intent or saved state, then
     * replaced with the ids the view model resolves, and intentVideoId changes whenever another
     * video is chosen.
     */
    private var intentVideoId: String? = null
    private var intentCollectionId: String? = null
    private var intentPlayListId: String? = null
    /**
     * Launch source passed to the analytics call; it stays at its default unless a fresh launch
     * supplies EXTRA_SOURCE.
     */
    private var intentSource = "empty"

    /**
     * Local playback service, taken from the view model's binder live data once binding succeeds.
     */
    private var playerService: PlayerService? = null

    private var currentTab = 0
    override var isFullScreen = false
    private var isShowingQuizPrompt = false
    private var isTablet = false
    /**
     * Counts videos played in a row without touch input: it starts at 1, rises on each autoplayed
     * next video and drops back to 1 on any touch down or cancelled autoplay.
     */
    private var autoplayCount = 1

    /**
     * Latest quiz loaded for the current video; it is pushed into each new player fragment and
     * cleared when the video changes.
     */
    private var userQuiz: UserQuiz? = null

    private var castSession: CastSession? = null
    /**
     * Player fragment that is currently in use, either local or cast; null while the start or
     * completion fragment fills the container.
     */
    private var videoPlayerFragment: VideoPlayerFragment? = null
    private var castContext: CastContext? = null

    private lateinit var castSessionManagerListener: SessionManagerListener<CastSession>
    private var questionIndex = 0
    /**
     * Present only on phones with system auto-rotate on and not in fullscreen at resume; it is
     * disabled in onPause.
     */
    private var orientationListener: OrientationEventListener? = null

    /**
     * Set when a call rings during playback, so playback resumes once the phone returns to idle.
     */
    private var isReturningFromCall = false
    private lateinit var telephonyManager: TelephonyManager
    private lateinit var callListener: CallStateListener

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Builds the screen inside the drawer layout inherited from DrawerActivity. Cast setup has to
     * come first, because createActivity reads castSession while choosing the player fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base class has already redirected this launch, the rest of setup is skipped,
        // including the content view and the view model.
        if (redirectedFromRecentVideoShortcut) {
            return
        }

        if (NuggetApplication.isCastAvailable) {
            castContext = Utils.getCastContext(this)
            setupCastListener()
            castSession = castContext?.sessionManager?.currentCastSession
        }

        settingsManager = NuggetManager.getInstance(this).settingsManager

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, then inserted at index 0, so the content sits beneath the
        // drawer in the drawer layout.
        val contentView = inflater.inflate(R.layout.activity_video, drawerLayout, false)
        drawerLayout.addView(contentView, 0)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        activityViewModel = ViewModelProvider(this).get(VideoActivityViewModel::class.java)

        createActivity(savedInstanceState)

        // The binder live data reports the player service binding; a null binder only logs and
        // leaves the last playerService reference in place.
        activityViewModel.binderLiveData.observe(
            this,
            Observer<PlayerService.PlayerServiceBinder> { playerServiceBinder ->
                if (playerServiceBinder == null) {

                    Timber.i("unbound from service (activity)")
                } else {
                    Timber.i("bound to service (activity)")
                    playerService = playerServiceBinder.service
                }
            })
    }

    /**
     * Picks where the starting state comes from, in priority order: a running cast service, then
     * saved instance state, then the launch intent. While casting, the intent must carry a video
     * id, otherwise the activity finishes at once. Only a fresh launch reads the auto-start flag
     * and the source; a restore keeps the view model's flags as they were.
     */
    private fun createActivity(savedInstanceState: Bundle?) {

        if (VideoCastService.isRunning && VideoCastService.videoId != null) {

            Timber.i("Cast: createActivity")
            intentVideoId = intent.getStringExtra(EXTRA_VIDEO_ID)
            if (intentVideoId == null) {
                finish()
                return
            }
            intentPlayListId = intent.getStringExtra(EXTRA_PLAYLIST_ID)
            currentTab = 0
            autoplayCount = 1
            activityViewModel.isVideoStarted = true
            activityViewModel.isVideoCompleted = false
            isReturningFromCall = false
            isFullScreen = false

        } else if (savedInstanceState != null) {
            intentVideoId = savedInstanceState.getString(KEY_VIDEO_ID)
            intentPlayListId = savedInstanceState.getString(KEY_PLAYLIST_ID)
            intentCollectionId = savedInstanceState.getString(KEY_COLLECTION_ID)
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB)
            autoplayCount = savedInstanceState.getInt(KEY_AUTOPLAY_COUNT)
            isReturningFromCall = savedInstanceState.getBoolean(KEY_IS_RETURNING_FROM_CALL)
            isFullScreen = savedInstanceState.getBoolean(KEY_IS_FULLSCREEN)
        } else {
            val intent = intent
            intentVideoId = intent.getStringExtra(EXTRA_VIDEO_ID)
            intentPlayListId = intent.getStringExtra(EXTRA_PLAYLIST_ID)
            intentCollectionId = intent.getStringExtra(EXTRA_COLLECTION_ID)

            activityViewModel.isVideoStarted =
                intent.getBooleanExtra(EXTRA_SHOULD_AUTO_START, false)
            activityViewModel.isVideoCompleted = false

            currentTab = TAB_VIDEOS
            autoplayCount = 1
            isReturningFromCall = false
            isFullScreen = false
            intent.getStringExtra(EXTRA_SOURCE)?.let {
                intentSource = it
            }
        }

        initVideoActivityWhenReady()
    }

    /**
     * Adds the search action and wires the cast route button into the same menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_video, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                this.startSearchActivity()
                true
            }
            // The toolbar up button follows the same path as the back key, including the lost back
            // stack check.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Registers everything onStop removes: the next-cast receiver, the cast service binding when
     * the service is running, the cast session listener and the call state listener.
     */
    override fun onStart() {
        super.onStart()

        isTablet = Utils.isTablet(this)
        val filter = IntentFilter()
        filter.addAction("com.elnenex.ittraining.tablet.action.next_video_cast")
        localBroadcastManager.registerReceiver(
            nextCastBroadCastListener,
            filter
        )

        if (VideoCastService.isRunning) {
            serviceIntent = Intent(this, VideoCastService::class.java)
            bindCastService()
        }

        castContext?.let { castContext ->
            castContext.sessionManager.addSessionManagerListener(
                castSessionManagerListener,
                CastSession::class.java
            )
            // If a cast player was showing but the session ended while the screen was stopped,
            // onApplicationDisConnected switches back to the local start fragment.
            if (videoPlayerFragment is CastPlayerFragment) {
                castSession = castContext.sessionManager.currentCastSession
                if (castSession == null || castSession?.isDisconnected == true) {
                    onApplicationDisConnected()
                }
            }
        }

        // A new weakly referencing listener is made on each start; onStop detaches it by passing
        // LISTEN_NONE.
        callListener = CallStateListener(this)
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     * Stops the autoplay countdown from showing while in the background; onResume turns it back
     * on.
     */
    override fun onPause() {
        super.onPause()
        activityViewModel.showAutoPlayCountdown = false
        orientationListener?.disable()
    }

    /**
     * Any touch down counts as the viewer being present, so the autoplay chain restarts at 1 here
     * and in the bound cast service.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            autoplayCount = 1
            service?.autoPlayCount = autoplayCount
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * A RESULT_OK from any request opens a fixed web address through an ACTION_VIEW intent.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.videotraining.example/youraccount/")
                )
            )
        }
    }

    /**
     * Brings the screen back in step with the outside state. The drawer highlight and autoplay
     * countdown are restored, and the player service is started and bound on every resume, since
     * onStop unbinds it each time.
     */
    override fun onResume() {
        super.onResume()

        activityViewModel.showAutoPlayCountdown = true
        listView.setItemChecked(DrawerItem.MY_TRAINING, true)

        // While casting, the service may have moved on to another video; when its id differs from
        // the one shown, the local UI follows it.
        if (service != null && VideoCastService.isRunning) {
            if (castSession?.isConnected == true) {
                val movie = VideoCastService.videoId
                if (movie != null && intentVideoId != movie)
                    onNextVideoCasted(movie)
            }
        }

        startPlayerService()

        // The orientation listener is used only on phones, and only when system auto-rotate reads
        // as 1; a missing setting is reported and leaves rotation off.
        if (!isTablet) {
            var rotationEnabled = false
            try {
                rotationEnabled =
                    Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
            } catch (e: Settings.SettingNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            if (rotationEnabled && !isFullScreen) {
                orientationListener = OrientationListener()
                orientationListener?.enable()
            }
        }

        onToggleSystemUiVisibility()
    }

    /**
     * Keeps the ids, tab, autoplay count, fullscreen flag and call flag so that createActivity can
     * rebuild the same state after the activity is recreated.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        try {
            savedInstanceState.putString(KEY_VIDEO_ID, intentVideoId)
            savedInstanceState.putString(KEY_COLLECTION_ID, intentCollectionId)
            savedInstanceState.putInt(KEY_CURRENT_TAB, currentTab)
            savedInstanceState.putInt(KEY_AUTOPLAY_COUNT, autoplayCount)
            savedInstanceState.putBoolean(KEY_IS_FULLSCREEN, isFullScreen)
            savedInstanceState.putBoolean(KEY_IS_RETURNING_FROM_CALL, isReturningFromCall)
            savedInstanceState.putString(KEY_PLAYLIST_ID, intentPlayListId)
        } catch (ex: UninitializedPropertyAccessException) {
            Timber.tag("crashlytics_tag").e(ex)
        }
    }

    /**
     * When the view model reports a lost back stack, this task is removed and a fresh task is
     * started at TrainingActivity, so back does not leave the app with nothing under it.
     */
    override fun onBackPressed() {
        if (activityViewModel.backStackLost) {
            finishAndRemoveTask()
            startActivity(Intent.makeRestartActivityTask(
                ComponentName(this, TrainingActivity::class.java)
            ))
            return
        }

        super.onBackPressed()
    }

    /**
     * Undoes onStart in reverse: the cast listener, call listening, both service bindings and the
     * receiver. It also broadcasts an update request to all home screen widgets of WidgetProvider.
     */
    override fun onStop() {
        super.onStop()
        castContext?.sessionManager?.removeSessionManagerListener(
            castSessionManagerListener,
            CastSession::class.java
        )
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE)

        val intent = Intent(this, WidgetProvider::class.java)
        intent.action = "android.appwidget.action.APPWIDGET_UPDATE"
        val ids = AppWidgetManager.getInstance(this)
            .getAppWidgetIds(ComponentName(this, WidgetProvider::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        sendBroadcast(intent)

        unbindCastService()

        Timber.i("SERVICE: onStop")
        unbindPlayerService()

        localBroadcastManager.unregisterReceiver(nextCastBroadCastListener)
    }

    /**
     * Switches the container from the start or completion fragment to a player. A connected cast
     * session gets a new cast fragment at the stored start position; otherwise a local player is
     * created unless one is already in place. The GONE request is posted to the main looper and so
     * runs after the VISIBLE call below it, which leaves the container hidden while casting.
     */
    override fun onVideoStart() {
        activityViewModel.isVideoStarted = true
        activityViewModel.isVideoCompleted = false

        if (castSession?.isConnected == true) {
            setVideoPlayerVisibility(View.GONE)

            videoPlayerFragment =
                CastPlayerFragment.newInstance(activityViewModel.startPosition)
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container_video_player, videoPlayerFragment!!)
                .commitAllowingStateLoss()
        } else if (videoPlayerFragment !is ExoPlayerFragment) {
            videoPlayerFragment = ExoPlayerFragment.newInstance()
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container_video_player, videoPlayerFragment!!)
                .commitAllowingStateLoss()
        } else if (videoPlayerFragment is ExoPlayerFragment) {
            Timber.i("ExoPlayer already there")
        }

        setVideoPlayerVisibility(View.VISIBLE)

        // A quiz loaded before this fragment existed is handed to it here.
        userQuiz?.let { videoPlayerFragment?.updateQuiz(it) }
    }

    /**
     * Autoplayed next videos extend the chain counter. For example, a count of 9 becomes 10, and
     * the next completion then passes isWatching false.
     */
    override fun onNextVideoStart(nextVideoId: String, isAutoplay: Boolean) {
        activityViewModel.isVideoStarted = true
        activityViewModel.isVideoCompleted = false

        if (isAutoplay) {
            autoplayCount++
        }

        activityViewModel.startPosition = 0
        onVideoSelected(nextVideoId, isAutoplay)
    }

    /**
     * Plays the video after the current one from its start, if there is one; it requires
     * intentVideoId to be non-null.
     */
    override fun onPlayNextVideo() {
        val nextVideo = activityViewModel.getNextWatchableVideo(intentVideoId!!)

        val videoId = nextVideo?.videoViewModel?.videoId
        if (videoId != null) {
            activityViewModel.startPosition = 0
            onVideoSelected(videoId, true)
        }
    }

    /**
     * Used by the completion or start fragment to jump to a point in the video. From a non-player
     * fragment, the position is stored and playback restarts through onVideoStart. From a player
     * fragment it seeks at position times 1000, so 42 becomes 42000.
     */
    override fun onReviewVideo(position: Long) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container_video_player)
        if (fragment is VideoStartFragment || fragment is VideoCompleteFragment) {
            activityViewModel.startPosition = position.toInt()
            onVideoStart()
        } else {
            videoPlayerFragment = fragment as VideoPlayerFragment
            videoPlayerFragment!!.seekAndStart(position.toInt() * 1000)
        }
    }

    /**
     * Resumes only when a player fragment is in the container; otherwise the call does nothing.
     */
    override fun onResumeVideo() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container_video_player)
        if (fragment is VideoPlayerFragment) {
            videoPlayerFragment = fragment
            videoPlayerFragment!!.start()
        }
    }

    /**
     * Cancelling autoplay ends the chain. The screen leaves fullscreen, shows the start fragment
     * and switches to the next video without playing it.
     */
    override fun onAutoplayCancel(nextVideoId: String) {
        // leave fullscreen
        if (isFullScreen) {
            isFullScreen = false
            onToggleFullscreen(false)
        }

        autoplayCount = 1

        // change the fragment
        val videoStartFragment = VideoStartFragment.newInstance()
        supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .replace(R.id.container_video_player, videoStartFragment)
            .commitAllowingStateLoss()

        //change current video
        updateVideoAndQuiz(nextVideoId)
    }

    /**
     * Selecting the video that is already loaded only toggles play and pause. Any other id
     * replaces the player fragment and loads the new video, which starts playing only when the
     * selection came from autoplay. The local service's player is paused first in both cases.
     */
    override fun onVideoSelected(videoId: String, isAutoplay: Boolean) {

        // update playerService
        playerService?.exoPlayer?.playWhenReady = false

        // check current playing video
        if (videoId == intentVideoId && videoPlayerFragment != null) {
            if (videoPlayerFragment!!.isPlaying) {
                videoPlayerFragment!!.pause()
            } else {
                videoPlayerFragment!!.start()
            }
            return
        }

        if (castSession?.isConnected == true) {
            setVideoPlayerVisibility(View.GONE)
            videoPlayerFragment =
                CastPlayerFragment.newInstance(activityViewModel.startPosition)
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container_video_player, videoPlayerFragment!!)
                .commitAllowingStateLoss()
        } else {
            videoPlayerFragment = ExoPlayerFragment.newInstance()
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container_video_player, videoPlayerFragment!!)
                .commitAllowingStateLoss()
        }

        activityViewModel.isVideoStarted = isAutoplay

        updateVideoAndQuiz(videoId)
    }

    /**
     * Clears all quiz state for the old video before switching: the prompt, the cached quiz, and
     * the live data reset to an empty UserQuiz. If the view model rejects the new id, the quiz
     * reload is skipped; a null id skips the check but still reloads.
     */
    private fun updateVideoAndQuiz(videoId: String?) {
        hideQuizPrompt()
        activityViewModel.isVideoCompleted = false
        activityViewModel.setResumeVideo(false)
        userQuiz = null
        activityViewModel.userQuizLiveData.value = UserQuiz()
        intentVideoId = videoId
        if (videoId != null && !activityViewModel.updateCurrentVideo(videoId)) {
            return
        }

        activityViewModel.updateUserQuiz()
    }

    /**
     * Converts the HTML title and shows it on the action bar; with no action bar, nothing changes.
     */
    fun setTitle(title: String) {
        supportActionBar?.run {
            activityTitle = Utils.fromHtml(title)
            this.title = this@VideoActivity.activityTitle
        }
    }

    /**
     * Swaps the player for the completion fragment and moves the view model on to the next
     * watchable video. With no next video, nothing is replaced. For the last video, lastVideo is
     * true, and isLastVideoOnline is true only inside a playlist. Offline, these become false and
     * true, so the completion fragment gets the offline combination. Fullscreen is left for the
     * last video before the fragment is built, so the fragment receives false.
     */
    override fun onVideoComplete() {
        hideQuizPrompt()

        activityViewModel.isVideoStarted = false
        activityViewModel.isVideoCompleted = true

        val nextVideo = activityViewModel.getNextWatchableVideo(intentVideoId!!)

        nextVideo?.let {
            val nextVideoId = it.videoViewModel.videoId
            // The viewer counts as watching for every autoplayCount except exactly
            // MAX_AUTOPLAY_COUNT. A count of 10 gives false, while 9 or 11 give true.
            val isWatching = autoplayCount != MAX_AUTOPLAY_COUNT
            var lastVideo = false
            var isLastVideoOnline = false

            if (it.isLastVideo) {
                lastVideo = true
                isLastVideoOnline = intentPlayListId != null
                if (!Utils.isConnected(this)) {
                    isLastVideoOnline = true
                    lastVideo = false
                }

                if (isFullScreen) {
                    isFullScreen = false
                    onToggleFullscreen(false)
                }
            }

            // change the video player fragment
            videoPlayerFragment = null

            val videoCompleteFragment = VideoCompleteFragment.newInstance(
                nextVideoId,
                lastVideo,
                isFullScreen,
                isWatching,
                isLastVideoOnline
            )
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container_video_player, videoCompleteFragment)
                .commitAllowingStateLoss()

            activityViewModel.updateCurrentVideo(nextVideoId)
        }
    }

    /**
     * Called when playback is dismissed from its notification. The video is marked completed and
     * not started, and the tagged start fragment is shown without a transition.
     */
    override fun onNotificationCancelled() {
        activityViewModel.isVideoStarted = false
        activityViewModel.isVideoCompleted = true

        // change the fragment

        videoPlayerFragment = null
        val videoStartFragment = VideoStartFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_video_player, videoStartFragment, TAG_FRAGMENT_VIDEO_START)
            .commitAllowingStateLoss()

        setVideoPlayerVisibility(View.VISIBLE)
    }

    /**
     * Resizes the player for fullscreen. On tablets, width and height of 0 leave the size to the
     * ConstraintLayout constraints. In landscape, the guideline moves between 0 (full width) and
     * 0.33. On phones, the orientation is forced instead: leaving fullscreen while in landscape
     * requests sensor portrait, and every other case requests sensor landscape.
     */
    override fun onToggleFullscreen(isFullscreen: Boolean) {
        this.isFullScreen = isFullscreen
        val container = findViewById<FrameLayout>(R.id.container_video_player)
        val layoutParams = container.layoutParams as ConstraintLayout.LayoutParams

        if (Utils.isTablet(this)) {
            if (Utils.isLandscape(this)) {
                val guideLine = findViewById<Guideline>(R.id.guideline_30)

                if (isFullscreen) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    guideLine.setGuidelinePercent(0.0f)
                } else {
                    layoutParams.width = 0
                    layoutParams.height = 0
                    guideLine.setGuidelinePercent(0.33f)
                }

                container.requestLayout()
            } else {
                if (isFullscreen) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    layoutParams.width = 0
                    layoutParams.height = 0
                }
            }
        } else {
            requestedOrientation =
                if (!isFullscreen && Utils.isLandscape(this)) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        toggleSystemUiVisibility()
    }

    override fun onToggleSystemUiVisibility() {
        toggleSystemUiVisibility()
    }

    /**
     * Shows the quiz prompt overlay above the player. A prompt fragment already showing the same
     * question is recommitted unchanged, and a different question or an empty container gets a new
     * fragment.
     */
    override fun onQuizPrompt(questionId: String, total: Int) {
        isShowingQuizPrompt = true

        val container = findViewById<FrameLayout>(R.id.container_quiz_prompt)
        container.visibility = View.VISIBLE
        container.bringToFront()

        val manager = supportFragmentManager
        val fragment = manager.findFragmentById(R.id.container_quiz_prompt)

        val quizPromptFragment = fragment as? QuizPromptFragment
        val id = quizPromptFragment?.questionId ?: ""
        val fragmentToCommit = if (quizPromptFragment == null || id != questionId) {
            QuizPromptFragment.newInstance(questionId, total)
        } else {
            quizPromptFragment
        }

        val transaction = manager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.replace(R.id.container_quiz_prompt, fragmentToCommit).commitAllowingStateLoss()
    }

    override fun onQuizPromptDismiss() {
        hideQuizPrompt()
    }

    /**
     * Moves from the prompt to the quiz tab. The video is paused, and the view model is told to
     * resume it later only if it had not already completed; fullscreen is left so the tab is
     * visible.
     */
    override fun onQuizAnswerClick(questionIndex: Int) {
        videoPlayerFragment?.pause()
        hideQuizPrompt()
        activityViewModel.setResumeVideo(!activityViewModel.isVideoCompleted)
        selectQuizTab()
        if (isFullScreen) {
            videoPlayerFragment?.toggleFullScreen()
        }
    }

    override fun onShowExpiredDialog() {
        showExpiredDialog()
    }

    /**
     * Loads the video into the view model and builds the UI from the result. On failure, a toast
     * is shown, the error is logged and the activity finishes before any view is set up. On
     * success, the ids are replaced with the resolved ones, so later calls use them rather than
     * the intent's. The expiry dialog appears when Utils reports the video as not playable; a
     * missing collection counts as not free.
     */
    private fun initVideoActivityWhenReady() {
        val startedFromStory = activityViewModel.initViewModelWithVideoId(
            intentVideoId,
            intentPlayListId
        )

        if (!startedFromStory) {
            Toast.makeText(
                this,
                getString(R.string.message_unable_to_start_video),
                Toast.LENGTH_SHORT
            ).show()
            val exception =
                VideoActivityException.InitException("initVideoActivityWhenReady video activity failed here - VideoId: $intentVideoId")
            Timber.tag("crashlytics_tag").e(exception)
            finish()
            return
        }

        intentVideoId = activityViewModel.videoId
        intentCollectionId = activityViewModel.currentCollection?.id
        intentPlayListId = activityViewModel.playlistId

        initNavigationView()
        initVideoPlayerFragment(supportFragmentManager)

        activityViewModel.userQuizLiveData.observe(
            this,
            Observer<UserQuiz?> { userQuiz -> onUserQuizLoaded(userQuiz) })
        activityViewModel.updateUserQuiz()
        activityViewModel.logFirebaseEvent(intentSource)

        val collection = activityViewModel.currentCollection
        var isFree = false

        if (collection != null) {
            isFree = collection.isFree
        }

        if (!Utils.isVideoPlayable(isFree)) {
            showExpiredDialog()
        }
    }

    /**
     * Chooses the first fragment for the player container, reusing a restored one when its type
     * fits. While casting this same video, the cast fragment is used. A started video with no
     * connected session gets a local player. Otherwise the start fragment is shown, unless a
     * completion fragment was restored, which is kept as it is.
     */
    private fun initVideoPlayerFragment(fm: FragmentManager) {
        val isLandscape = Utils.isLandscape(this)

        // On phones, fullscreen simply follows the landscape orientation.
        if (!Utils.isTablet(this))
            isFullScreen = isLandscape

        val videoFragment = fm.findFragmentById(R.id.container_video_player)
        val container = findViewById<FrameLayout>(R.id.container_video_player)
        if (castSession?.isConnected == true &&
            VideoCastService.videoId != null &&
            VideoCastService.videoId.equals(intentVideoId)
        ) {
            Timber.i("Cast: initVideoPlayerFragment id: ${VideoCastService.videoId}")
            activityViewModel.isVideoStarted = true
            activityViewModel.isVideoCompleted = false
            videoPlayerFragment = (videoFragment as? CastPlayerFragment)
                ?: CastPlayerFragment.newInstance(activityViewModel.startPosition)
            setVideoPlayerVisibility(View.GONE)

            fm.beginTransaction()
                .replace(R.id.container_video_player, videoPlayerFragment!!)
                .commitAllowingStateLoss()
        } else if (activityViewModel.isVideoStarted && castSession?.isConnected != true) {
            activityViewModel.isVideoStarted = true
            activityViewModel.isVideoCompleted = false
            container.visibility = View.VISIBLE

            if (videoFragment is ExoPlayerFragment) {
                videoPlayerFragment = videoFragment
            } else {
                videoPlayerFragment = ExoPlayerFragment.newInstance()
                fm.beginTransaction()
                    .replace(R.id.container_video_player, videoPlayerFragment!!)
                    .commitAllowingStateLoss()
            }

            userQuiz?.let {
                // Runs the pending replace first, so the new player fragment is attached before it
                // receives the quiz.
                fm.executePendingTransactions()
                videoPlayerFragment?.updateQuiz(it)
            }

            setVideoPlayerVisibility(View.VISIBLE)
        } else if (videoFragment !is VideoCompleteFragment) {
            fm.beginTransaction()
                .replace(R.id.container_video_player, VideoStartFragment.newInstance(), TAG_FRAGMENT_VIDEO_START)
                .commitAllowingStateLoss()
            setVideoPlayerVisibility(View.VISIBLE)
        }
    }

    /**
     * Fullscreen hides the action bar and uses sticky immersive flags that hide the status and
     * navigation bars; leaving fullscreen keeps only LAYOUT_STABLE and shows the bar again.
     * Animation is off, so the bar switches at once.
     */
    private fun toggleSystemUiVisibility() {
        val window = window
        val decorView = window.decorView
        if (isFullScreen) {// hide nav bar
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false)
                actionBar.hide()
            }
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false)
                actionBar.show()
            }
        }
    }

    /**
     * Builds the tab pager once the playlist is known. The exams tab is added only when the
     * playlist has at least one exam, and its title uses the plural resource for that count. Tab
     * labels come from the strategy by position, so any position past the quiz tab is labelled as
     * exams.
     */
    private fun initNavigationView() {
        tabLayout = findViewById(R.id.tab_video_nav)
        viewPager = findViewById(R.id.view_pager_video)

        val playlist = activityViewModel.playlistLiveData.value
        val examsCount = playlist?.exams?.size ?: 0
        val hasExams = examsCount > 0
        val numOfExams = resources
            ?.getQuantityString(R.plurals.num_exams, examsCount) ?: "Exam"

        viewPagerAdapter = VideoViewPagerAdapter(this)
        viewPagerAdapter.addFragment(VideosFragment.newInstance(), "Videos")
        viewPagerAdapter.addFragment(QuizFragment.newInstance(), "Quiz")

        if (hasExams) {
            viewPagerAdapter.addFragment(ExamsFragment.newInstance(), numOfExams)
        }
        viewPager.adapter = viewPagerAdapter

        val navigationTabStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = when (position) {
                TAB_VIDEOS -> "Videos"
                TAB_QUIZ -> "Quiz"
                else -> numOfExams
            }
        }
        TabLayoutMediator(tabLayout, viewPager, navigationTabStrategy).attach()
        // Leaving the quiz page hides the soft keyboard, so it does not stay open over the other
        // tabs.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position != QUIZ_FRAGMENT) {
                    Utils.hideKeyboard(this@VideoActivity, tabLayout)
                }
            }
        })
    }

    /**
     * The bound flag is set as soon as bindService is called, before the connection reports back.
     */
    private fun bindCastService() {
        bindService(serviceIntent, castPlayerConnection, Context.BIND_AUTO_CREATE)
        isServiceBound = true
    }

    private fun unbindCastService() {
        if (isServiceBound) {
            unbindService(castPlayerConnection)
            isServiceBound = false
        }
    }

    /**
     * Started as well as bound, so the service can keep running after onStop unbinds it.
     */
    private fun startPlayerService() {
        Timber.i("SERVICE: startPlayerService")
        startService(Intent(this, PlayerService::class.java))
        bindPlayerService()
    }

    private fun bindPlayerService() {
        Timber.i("SERVICE: bindPlayerService")
        val intent = Intent(this, PlayerService::class.java)
        bindService(intent, activityViewModel.playerServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * The view model's flag decides whether to unbind. If the framework rejects the unbind because
     * the connection is not registered, the flag is cleared and the error is logged.
     */
    private fun unbindPlayerService() {
        if (activityViewModel.isServiceBound) {
            Timber.i("SERVICE: unbindPlayerService")
            try {
                unbindService(activityViewModel.playerServiceConnection)
            } catch (e: IllegalArgumentException) {
                activityViewModel.isServiceBound = false
                Timber.tag("crashlytics_tag").e(e)
            }
        }
    }

    /**
     * Shown under the DIALOG_EXPIRED tag, with an upgrade action and a plain OK.
     */
    private fun showExpiredDialog() {
        val title = getString(R.string.dialog_title_subscription_expired)
        val message = getString(R.string.dialog_message_subscription_expired)
        val posTitle = getString(R.string.action_upgrade)
        val negTitle = getString(android.R.string.ok)

        MessageDialogFragment.newInstance(title, message, posTitle, negTitle)
            .show(supportFragmentManager, DIALOG_EXPIRED)
    }

    /**
     * A null quiz or one without a quizId is ignored, which also covers the empty UserQuiz posted
     * when the video changes. Pending transactions run first, so a player fragment replaced just
     * before is attached and receives the quiz.
     */
    private fun onUserQuizLoaded(userQuiz: UserQuiz?) {
        if (userQuiz?.quizId == null) {
            return
        }

        this.userQuiz = userQuiz
        supportFragmentManager.executePendingTransactions()
        videoPlayerFragment?.updateQuiz(userQuiz)
    }

    /**
     * Clears the prompt flag and removes any prompt fragment; the container view keeps its
     * visibility.
     */
    private fun hideQuizPrompt() {
        isShowingQuizPrompt = false
        val fragment = supportFragmentManager.findFragmentById(R.id.container_quiz_prompt)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Maps cast session events onto two handlers. A started session switches to casting, while an
     * ended, suspended or failed session returns to local playback. Starting, resuming and resumed
     * events are ignored.
     */
    private fun setupCastListener() {
        castSessionManagerListener = object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
                Timber.i("Cast: onSessionEnded VA")
                onApplicationDisConnected()
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {}

            override fun onSessionResumeFailed(castSession: CastSession, error: Int) {
                Timber.i("Cast: onSessionResumeFailed VA")
                onApplicationDisConnected()
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                Timber.i("Cast: setupCastListener VA")
                castSession = session
                onApplicationConnected()
            }

            override fun onSessionStartFailed(castSession: CastSession, error: Int) {
                Timber.i("Cast: onSessionStartFailed VA")
                onApplicationDisConnected()
            }

            override fun onSessionStarting(session: CastSession) {}

            override fun onSessionEnding(session: CastSession) {
                Timber.i("Cast: onSessionEnding VA")
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {}

            override fun onSessionSuspended(castSession: CastSession, reason: Int) {
                Timber.i("Cast: onSessionSuspended VA")
                onApplicationDisConnected()
            }
        }
    }

    /**
     * Both the pager page and the tab are set, so the two stay in step.
     */
    private fun selectQuizTab() {
        viewPager.currentItem = QUIZ_FRAGMENT
        val tab = tabLayout.getTabAt(QUIZ_FRAGMENT)
        tab?.select()
    }

    /**
     * Hiding is posted to the main looper, while showing happens at once. On tablets, hiding moves
     * the guideline to 0.6 and showing moves it back to 0.33, so the side panel takes the freed
     * space.
     */
    private fun setVideoPlayerVisibility(visibility: Int) {
        if (visibility != View.VISIBLE) {
            Handler().post(object : Runnable {
                override fun run() {
                    if (Utils.isTablet(this@VideoActivity)) {
                        val guideLine = findViewById<Guideline>(R.id.guideline_30)
                        guideLine?.setGuidelinePercent(0.6f)
                    }
                    findViewById<View>(R.id.container_video_player).visibility = View.GONE
                }
            })
        } else {
            if (Utils.isTablet(this)) {
                val guideLine = findViewById<Guideline>(R.id.guideline_30)
                guideLine?.setGuidelinePercent(0.33f)
            }
            findViewById<View>(R.id.container_video_player).visibility = View.VISIBLE
        }
    }

    /**
     * Moves playback from the local player to the cast device. The local player is paused, its
     * position is read and its video license is released. The cast service is then started with
     * the video id, the start position and an initialize action, and bound. The container shows a
     * reused or new cast fragment, and any loaded quiz is passed on to it.
     */
    private fun onApplicationConnected() {
        Timber.i("Cast: onApplicationConnected")
        if (videoPlayerFragment is ExoPlayerFragment) {
            videoPlayerFragment?.let { player ->
                player.pause()
                activityViewModel.startPosition = player.currentPosition
                player.releaseVideoLicense()
            }

            videoPlayerFragment = null
        }

        activityViewModel.startPosition = PUWYLO_POSITION

        serviceIntent = Intent(this, VideoCastService::class.java)
        serviceIntent?.run {
            setPackage(packageName)
            putExtra(EXTRA_VIDEO_ID, intentVideoId)
            putExtra(EXTRA_START_POSITION, activityViewModel.startPosition)
            action = "com.elnenex.ittraining.tablet.action.initialize_video"
            startService(this)
        }

        bindCastService()

        val videoFragment = supportFragmentManager.findFragmentById(R.id.container_video_player)
        setVideoPlayerVisibility(View.GONE)
        videoPlayerFragment =
            (videoFragment as? CastPlayerFragment) ?: CastPlayerFragment.newInstance(activityViewModel.startPosition)
        supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .replace(R.id.container_video_player, videoPlayerFragment!!)
            .commit()

        userQuiz?.let { videoPlayerFragment?.updateQuiz(it) }
    }

    /**
     * Returns from casting to the local start fragment. The current player's license is released
     * and the view model reloads the current video, which requires intentVideoId to be non-null.
     * The replace runs synchronously, before the cast service is unbound and stopped and its
     * running flag is cleared.
     */
    private fun onApplicationDisConnected() {
        Timber.i("Cast: onApplicationDisConnected")

        activityViewModel.startPosition = PUWYLO_POSITION
        val fm = supportFragmentManager

        videoPlayerFragment?.releaseVideoLicense()
        setVideoPlayerVisibility(View.VISIBLE)
        activityViewModel.updateCurrentVideo(intentVideoId!!)
        videoPlayerFragment = null
        val videoStartFragment = VideoStartFragment.newInstance()
        fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .replace(R.id.container_video_player, videoStartFragment)
            .commitNowAllowingStateLoss()
        activityViewModel.isVideoStarted = false
        unbindCastService()
        stopService(Intent(this, VideoCastService::class.java))
        VideoCastService.isRunning = false
    }

    /**
     * Follows a video change made on the cast side through the normal selection path, as an
     * autoplayed selection.
     */
    private fun onNextVideoCasted(videoId: String) {
        Timber.i("Cast: onNextVideoCasted")
        hideQuizPrompt()
        onVideoSelected(videoId, true)
    }

    /**
     * Holds the activity only weakly, so the telephony registration does not keep it in memory,
     * and calls are dropped once it is gone.
     */
    private class CallStateListener(activity: VideoActivity) : PhoneStateListener() {
        private val activity: WeakReference<VideoActivity> = WeakReference(activity)

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            activity.get()?.handleCallState(state)
        }
    }

    /**
     * Ringing pauses playback and records whether it was playing; returning to idle resumes only
     * in that case. Off-hook is ignored, so ringing, then answering, then hanging up resumes after
     * the call ends.
     */
    private fun handleCallState(state: Int) {
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                Timber.i("CALL_STATE_IDLE")
                if (isReturningFromCall) {
                    videoPlayerFragment?.start()
                }
                isReturningFromCall = false
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                Timber.i("CALL_STATE_RINGING")
                isReturningFromCall = videoPlayerFragment?.isPlaying == true
                videoPlayerFragment?.pause()
            }
        }
    }

    /**
     * Takes the service from the binder when it has the expected type. A quiz prompt id left
     * pending by the service is consumed once: it is reset to -1, and any value of 0 or more
     * pauses the cast playback and is stored as questionIndex.
     */
    private inner class CastServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            val binder = service as? VideoCastService.CastServiceBinder
            this@VideoActivity.service = binder?.service
            Timber.i("Cast: onServiceConnected VA")
            binder?.service?.let { castService ->
                this@VideoActivity.service = castService

                val quizId = castService.quizPromptQuizId
                castService.quizPromptQuizId = -1

                if (quizId > -1) {
                    castService.pause()
                    questionIndex = quizId
                }
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            service = null
            Timber.i("Cast: onServiceDisconnected VA")
        }
    }

    /**
     * Watches the raw sensor angle while the app is showing in natural portrait. Readings at 350
     * or above, 30 or below, or between 135 and 225 count as portrait. After the seventh such
     * reading, counted whether or not they are consecutive, the forced orientation is released to
     * UNSPECIFIED and the counter restarts.
     */
    private inner class OrientationListener internal constructor() :
        OrientationEventListener(this@VideoActivity) {
        private var counter: Int = 0
        override fun onOrientationChanged(orientation: Int) {
            val isLandscape = Utils.isLandscape(this@VideoActivity)
            val rotation = windowManager.defaultDisplay.rotation
            val isNaturalOrientation = !isLandscape && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
            val isPortrait = orientation >= 350 || orientation <= 30 || (orientation in 135..225)

            if (isNaturalOrientation && isPortrait) {
                counter += 1
                if (counter > 6) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    counter = 0
                }
            }
        }
    }

    /**
     * Reacts to the next-cast action only when both a video id and a collection id are present;
     * the collection id is used only for that presence check.
     */
    private inner class NextCastBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context?, bIntent: Intent?) {
            bIntent?.let {
                val videoId = it.getStringExtra(EXTRA_VIDEO_ID)
                val collectionId = it.getStringExtra(EXTRA_COLLECTION_ID)

                if (videoId != null && collectionId != null) {
                    this@VideoActivity.onNextVideoCasted(videoId)
                }
            }
        }
    }

    /**
     * Holds prebuilt fragment instances in insertion order, so each position's fragment is the one
     * added at that index. The titles are stored in a parallel list of the same order.
     */
    private inner class VideoViewPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        private val fragments: MutableList<Fragment> = mutableListOf()
        private val fragmentTitles: MutableList<String> = mutableListOf()

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            fragmentTitles.add(title)
        }
    }
}
