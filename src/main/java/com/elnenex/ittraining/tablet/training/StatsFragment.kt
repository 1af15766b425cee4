/*
 * Shows the current user's training statistics and a link to the leaderboard, with the data coming
 * from a view model shared across the host activity. onCreateView binds the views and observes the
 * view model's stats and leaderboard-loaded LiveData. onResume registers a broadcast receiver that
 * shows or hides the progress bar as sync starts and ends, then refreshes remote config. onPause
 * unregisters that receiver. The leaderboard click reads remoteConfig, which is only assigned in
 * onResume, so the click depends on onResume having run first.
 */
package com.elnenex.ittraining.tablet.training

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.leaderboard.LeaderboardActivity
import com.elnenex.ittraining.tablet.leaderboard.LeaderboardActivityReact
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.receiver.SyncReceiver
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.math.BigDecimal
import java.math.RoundingMode
import timber.log.Timber

class StatsFragment : Fragment() {

    private lateinit var validatedMinutesTextView: TextView
    private lateinit var trainingHoursTextView: TextView
    private lateinit var coursesCompletedTextView: TextView
    private lateinit var videosCompletedTextView: TextView
    private lateinit var leaderboardTextView: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * A new receiver is created on each onResume, and onPause must unregister that same instance.
     */
    private lateinit var mReceiver: SyncReceiver
    private lateinit var remoteConfig: FirebaseRemoteConfig

    companion object {

        fun newInstance(): StatsFragment {
            return StatsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_stats, container, false)

        activity?.let {
            // The view model is scoped to the host activity, so it outlives this fragment's view
            // and is shared with any other request for the same class in that activity.
            with(ViewModelProvider(it).get(StatsFragmentViewModel::class.java)) {

                // Observers are registered before the lateinit views are looked up below. LiveData
                // only delivers once viewLifecycleOwner is started, which is after onCreateView
                // returns, so the fields are set by the time updateView runs.
                statsLiveData.observe(viewLifecycleOwner, Observer { stats ->
                    @Suppress("UNNECESSARY_SAFE_CALL")
                    stats?.let {
                        updateView(stats)
                    }
                })

                // Only true shows the label, and false never hides it, so once the label is shown
                // it stays visible for this view.
                leaderboardLoadedLiveData.observe(viewLifecycleOwner, Observer { leaderboardLoaded ->
                    if (leaderboardLoaded == true) {
                        val txtLeaderboard: TextView = view.findViewById(R.id.txtLeaderboard)
                        txtLeaderboard.visibility = View.VISIBLE
                    }
                })

                trainingHoursTextView = view.findViewById(R.id.text_view_training_hours)
                validatedMinutesTextView = view.findViewById(R.id.text_view_validated_minutes)
                coursesCompletedTextView = view.findViewById(R.id.text_view_courses_completed)
                videosCompletedTextView = view.findViewById(R.id.text_view_videos_completed)
                leaderboardTextView = view.findViewById(R.id.txtLeaderboard)

                progressBar = view.findViewById(R.id.progress_bar_stats)
                // The bar starts visible and is hidden only when a sync broadcast other than the
                // start action arrives.
                progressBar.visibility = View.VISIBLE

                leaderboardTextView.setOnClickListener {
                    // QA builds always open the React leaderboard. Other builds use whatever flag
                    // value was last activated from remote config.
                    val showReactLeaderboard: Boolean = NuggetConfig.isQa() || remoteConfig.getBoolean(NuggetManager.RC_RN_LEADERBOARD_ENABLED)

                    var i = Intent(activity?.applicationContext, LeaderboardActivity::class.java)
                    if (showReactLeaderboard) {
                        i = Intent(activity?.applicationContext, LeaderboardActivityReact::class.java)
                    }
                    startActivity(i)
                }

                return view
            }
        }

        // Reached only when the fragment has no activity, so the view model cannot be obtained.
        throw Exception("TrainingActivity must not be null.")
    }

    override fun onResume() {
        super.onResume()

        val filter = IntentFilter()
        filter.addAction("com.elnenex.ittraining.tablet.action_complete")
        filter.addAction("com.elnenex.ittraining.tablet.action_start")

        mReceiver = object : SyncReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Timber.d("Test calling sync receiver %s", intent.action)
                // The callback runs on the main thread, so it can touch the progress bar directly.
                updateSyncProgress(intent.action)
            }
        }

        // The receiver is registered only between onResume and onPause and hears just the start
        // and complete actions above.
        activity?.registerReceiver(mReceiver, filter)
        fetchRemoteConfigData()
    }

    override fun onPause() {
        super.onPause()

        activity?.unregisterReceiver(mReceiver)
    }

    /**
     * Any action other than start hides the bar, including complete and a null action.
     */
    private fun updateSyncProgress(action: String?) {
        if (action == "com.elnenex.ittraining.tablet.action_start") {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun updateView(stats: Stat) {
        // Converts seconds to fractional hours. For example, 5000 s gives 1.3889 h.
        val hours = stats.totalSecondsWatched / 60.0 / 60.0
        // CEILING rounds up at one decimal, so 1.3889 becomes 1.4 and an exact 3600 s stays 1.0.
        // Any nonzero watch time therefore shows at least 0.1.
        val trainingHours = BigDecimal.valueOf(hours).setScale(1, RoundingMode.CEILING)
        trainingHoursTextView.text = trainingHours.toDouble().toString()
        coursesCompletedTextView.text = stats.completedCollections.toString()
        videosCompletedTextView.text = stats.completedVideos.toString()
        validatedMinutesTextView.text = stats.validatedMinutes.toString()
    }

    private fun fetchRemoteConfigData() {
        remoteConfig = FirebaseRemoteConfig.getInstance()

        var cacheExpiration: Long = NuggetManager.RC_CACHE_LENGTH // 1 hour in seconds.
        // Outside production cacheExpiration is set to 0, so each fetch will retrieve values from
        // the service.
        if (!NuggetConfig.isProduction()) {
            cacheExpiration = 0
        }

        // Fetched values are used only after activate succeeds, and they are read on the next
        // leaderboard click. A failed fetch leaves the previously activated values in place.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // After config data is successfully fetched, it must be activated before newly fetched
                        // values are returned.
                        remoteConfig.activate()
                    }
                }
    }
}
