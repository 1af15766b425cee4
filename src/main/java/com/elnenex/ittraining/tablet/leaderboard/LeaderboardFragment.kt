/*
 * Shows a leaderboard list fed by one of two LiveData streams on the host activity's shared view
 * model, chosen once from a creation argument. onCreate reads the flag and fetches the model, and
 * onViewCreated subscribes to the chosen stream, then attaches an initially empty adapter to the
 * RecyclerView. Each non-null list goes through updateView, and group mode also toggles an
 * empty-state card.
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils

class LeaderboardFragment : Fragment() {

    private lateinit var activityViewModel: LeaderboardActivityViewModel

    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null

    private var adapter: LeaderboardAdapter? = null
    private var displayForGroup: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key falls back to false, which selects the individual stream instead
        // of the group one.
        displayForGroup = arguments?.getBoolean(ARG_DISPLAY_FOR_GROUP) ?: false
        // Scoping the provider to the activity shares one model with the host and its other
        // fragments; the elvis branch throws only when there is no activity, since the assignment
        // inside let yields Unit, never null.
        activity?.let {
            activityViewModel = ViewModelProvider(it).get(LeaderboardActivityViewModel::class.java)
        } ?: throw Exception("Leaderboard activity must be available.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (displayForGroup) {
            // LiveData delivers only to a started owner, so the first list arrives after the
            // adapter and views below are set up; a null list is ignored and leaves the spinner
            // showing.
            activityViewModel.leaderboardGroupLiveData.observe(
                viewLifecycleOwner,
                Observer<List<LeaderboardViewModel>?> { leaderboardViewModels ->
                    leaderboardViewModels?.let {
                        updateView(it)
                        // Only group mode has the empty-state card; for an empty list updateView
                        // has already hidden the spinner and left the list invisible.
                        if (it.isEmpty()) {
                            // Setup n/a alert
                            requireView().findViewById<LinearLayout>(R.id.card_no_minutes).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.card_no_minutes).visibility = View.GONE
                        }
                    }
                }
            )
        } else {
            activityViewModel.leaderboardLiveData.observe(
                viewLifecycleOwner,
                Observer<List<LeaderboardViewModel>?> { leaderboardViewModels ->
                    leaderboardViewModels?.let {
                        updateView(it)
                    }
                }
            )
        }

        // The movement method makes links in the HTML-formatted subtext clickable.
        view.findViewById<TextView>(R.id.subText).movementMethod = LinkMovementMethod()
        view.findViewById<TextView>(R.id.subText).text = Utils.fromHtml(getString(R.string.text_you_dont_have_quiz_points_subtext))

        progressBar = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.visibility = View.INVISIBLE

        adapter = LeaderboardAdapter(ArrayList())
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    private fun updateView(leaderboardViewModels: List<LeaderboardViewModel>) {
        adapter?.update(leaderboardViewModels)
        // The spinner hides on any delivered list, even an empty one, but the list is revealed
        // only for entries and is never hidden again here.
        progressBar?.visibility = View.GONE
        if (leaderboardViewModels.isNotEmpty()) {
            recyclerView?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        adapter = null
        recyclerView = null
        progressBar = null
        super.onDestroy()
    }

    companion object {
        const val ARG_DISPLAY_FOR_GROUP = "arg_display_for_group"
        /**
         * The default false gives the individual leaderboard, and true selects the group stream
         * with its empty-state card.
         */
        fun newInstance(displayForGroup: Boolean = false): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val args = Bundle()
            args.putBoolean(ARG_DISPLAY_FOR_GROUP, displayForGroup)
            fragment.arguments = args
            return fragment
        }
    }
}
