/*
 * Shows content collections in a vertical RecyclerView, fed by CollectionsFragmentViewModel using
 * the category and id from the arguments. onCreate initializes the view model, observes its
 * collections LiveData and builds the adapter, and onCreateView attaches that adapter. Each data
 * update replaces the adapter's contents, re-applies the current filter constraint, and hides the
 * progress bar. The host activity passes in filter text, which is stored on the view model so it
 * outlives recreation and can be applied again on restart. Item clicks open VideoActivity, and the
 * footer opens ArchiveActivity.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.browse.archive.ArchiveActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity

class CollectionsFragment : Fragment() {

    /**
     * These defaults stay in place when the fragment has no arguments.
     */
    private var category = 0
    private var id = ""
    private lateinit var adapter: CollectionAdapter
    private var collectionViewModels: List<ContentCollectionViewModel> = ArrayList()
    private lateinit var progressBar: ProgressBar
    private lateinit var fragmentViewModel: CollectionsFragmentViewModel

    // region Fragment life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            category = args.getInt(EXTRA_CATEGORY)
            // getString with a default also maps a stored null to "", which happens when
            // newInstance is given a null id.
            id = args.getString(EXTRA_ID, "")
        }

        // setup view model
        fragmentViewModel =
            ViewModelProvider(this).get(CollectionsFragmentViewModel::class.java).apply {
                // The view model is initialized before observing, so the first emission reflects
                // this category and id.
                initialize(category, id)
                // With the fragment as owner, LiveData delivers only once the fragment is started.
                // That is after onCreateView has set progressBar, which updateView uses.
                collectionsLiveData.observe(this@CollectionsFragment, Observer {
                    // Null emissions are ignored and leave the progress bar showing.
                    it?.let { collections ->
                        updateView(collections)
                    }
                })
            }

        // The adapter must exist before onCreateView assigns it to the RecyclerView.
        initAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_collections, parent, false)

        // RecyclerView
        val linearLayoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = this@CollectionsFragment.adapter
        }

        progressBar = view.findViewById(R.id.progressBar)

        return view
    }

    // endregion

    fun onActivityRestarted() {
        fragmentViewModel.run {
            // Filters again only if a constraint was set earlier; null means no expertise has been
            // picked yet.
            constraint?.let { filterCollections(it) }
        }
    }

    fun filterCollections(constraint: CharSequence) {
        fragmentViewModel.run {
            this.constraint = constraint
        }

        // Filtering is skipped while the adapter is empty. The stored constraint is applied later
        // by updateView, once data arrives.
        if (adapter.itemCount > 0) {
            adapter.filter.filter(constraint)
        }
    }

    private fun updateView(viewModels: List<ContentCollectionViewModel>) {
        collectionViewModels = viewModels
        adapter.update(collectionViewModels)
        // Re-applying the stored constraint after each reload keeps the chosen expertise in
        // effect.
        adapter.filter.filter(fragmentViewModel.constraint)
        progressBar.visibility = View.GONE
    }

    private fun initAdapter() {
        // Starts with a copy of the current (initially empty) list; real data arrives through
        // updateView.
        adapter = CollectionAdapter(context, collectionViewModels.toMutableList()).apply {
            setOnClickListener(object : CollectionAdapter.OnClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // A null result for the position means the click is ignored.
                    adapter.getCollectionViewModelAtPosition(position)?.run {
                        // The activity is null when the fragment is detached, and then nothing is
                        // started.
                        activity?.let { safeActivity ->
                            when {
                                // contentType 1 opens the playlist contentId, while every other
                                // type opens the first watchable video.
                                contentType == ContentCollectionViewModel.CONTENT_TYPE_PLAYLIST -> {
                                    VideoActivity.startActivity(
                                        safeActivity,
                                        "browse",
                                        playlistId = contentId
                                    )

                                }
                                else -> {
                                    VideoActivity.startActivity(
                                        safeActivity,
                                        "browse",
                                        firstWatchableVideoId
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onFooterClick() {
                    // The footer always opens the archive screen, whatever the current filter.
                    Intent(activity, ArchiveActivity::class.java).apply {
                        startActivity(this)
                    }
                }
            })
        }
    }

    companion object {
        private const val EXTRA_CATEGORY = "com.elnenex.ittraining.tablet.category"
        private const val EXTRA_ID = "com.elnenex.ittraining.tablet.id"

        /**
         * id may be null here; onCreate turns a null id into an empty string.
         */
        fun newInstance(category: Int, id: String?): CollectionsFragment =
            CollectionsFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_CATEGORY, category)
                    putString(EXTRA_ID, id)
                }
            }
    }
}
