/*
 * Shows archived collections in a list inside the drawer layout, optionally filtered by a search
 * query from the starting intent. onCreate inflates the content into drawerLayout, passes the
 * query to ArchiveActivityViewModel and observes its live data. Each list the view model emits
 * replaces archiveCollectionViewModels and is pushed to the adapter. Tapping a row opens
 * VideoActivity on that row's firstWatchableVideoId. The options menu offers search and a cast
 * button, and the home item finishes the activity.
 */
package com.elnenex.ittraining.tablet.browse.archive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import timber.log.Timber

class ArchiveActivity : DrawerActivity() {
    private lateinit var adapter: ArchivedCollectionAdapter
    private lateinit var activityViewModel: ArchiveActivityViewModel

    /**
     * Holds the latest list from the view model. Click handling indexes into this field, so it
     * must match the order of the adapter's rows.
     */
    private var archiveCollectionViewModels: List<ArchivedCollectionViewModel> = ArrayList()

    private var query: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.activity_archived_collections, drawerLayout, false)
        // The content is inserted as the first child, ahead of any children drawerLayout already
        // holds.
        drawerLayout.addView(contentView, 0)

        // With no extra, query is null and the view model lists every archived collection.
        query = intent.getStringExtra(EXTRA_QUERY)

        activityViewModel = ViewModelProvider(this).get(ArchiveActivityViewModel::class.java)
        activityViewModel.initialize(query)

        // LiveData delivers only once the activity is started. That happens after onCreate has run
        // initAdapter, so updateView never meets an uninitialised adapter.
        activityViewModel.archiveLiveData.observe(this,
                { archivedCollectionViewModels: List<ArchivedCollectionViewModel>? ->
                    if (archivedCollectionViewModels != null) {
                        updateView(archivedCollectionViewModels)
                    }
                }
        )

        initAdapter()

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initAdapter() {
        // The adapter starts from a mutable copy of the current (initially empty) list. Later
        // lists reach it only through update.
        adapter = ArchivedCollectionAdapter(this, archiveCollectionViewModels.toMutableList(), query)

        adapter.setOnClickListener(object : ArchivedCollectionAdapter.OnClickListener {
            override fun onItemClick(view: View, position: Int) {

                // Position 2 reads the third element of archiveCollectionViewModels. A row whose
                // firstWatchableVideoId is null makes the tap do nothing.
                val collectionViewModel = archiveCollectionViewModels[position]

                collectionViewModel.firstWatchableVideoId?.let {
                    Timber.d("ARCHIVE: videoId, %s", it)

                    VideoActivity.startActivity(this@ArchiveActivity, "archive", it)
                }

            }
        })
    }

    private fun updateView(archiveViewModel: List<ArchivedCollectionViewModel>) {
        archiveCollectionViewModels = archiveViewModel
        adapter.update(archiveCollectionViewModels)

        // The progress bar is hidden on the first delivery, even when it is empty. An empty list
        // also hides the RecyclerView.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        if (archiveCollectionViewModels.isEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // update checked menu item
        listView.setItemChecked(DrawerItem.COURSES, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_archived_collections, menu)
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
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Intent extra key read in onCreate to filter the archive by search text.
         */
        const val EXTRA_QUERY = "com.elnenex.ittraining.tablet.query"
    }
}
