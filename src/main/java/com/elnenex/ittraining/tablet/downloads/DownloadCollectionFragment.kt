/*
 * Shows the downloaded collections held by the activity's shared view model in a list, with total
 * watch time and storage used, and lets the user open one collection or select several to remove.
 * onCreateView observes the view model's collection LiveData, and each emission goes through
 * updateView, which refreshes the adapter, the totals and the empty state. A long press starts a
 * support action mode whose callback keeps selectedPositions and the adapter's checked rows in
 * step. Delete opens a confirmation dialog aimed at this fragment, and a confirmed result in
 * onActivityResult removes the checked collections' videos in a coroutine on the main dispatcher.
 */
package com.elnenex.ittraining.tablet.downloads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoRemover
import com.elnenex.ittraining.tablet.browse.courses.CoursesActivity
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.util.Utils
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class DownloadCollectionFragment : Fragment(), DlcCollectionAdapter.OnClickListener, CoroutineScope {
    /**
     * Parent of every coroutine launched here; onDestroy cancels it, so a removal still awaiting
     * its result stops once the fragment is destroyed.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var activityViewModel: DownloadCollectionsActivityViewModel
    private lateinit var adapter: DlcCollectionAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var totalTimeDownloaded: TextView
    private lateinit var storageUsed: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var container: LinearLayout
    private lateinit var snackbar: Snackbar

    /**
     * Fragment-level copy of the action mode state; it outlives the view, so onCreateView can
     * restart action mode after the view is rebuilt.
     */
    private var isActionMode = false
    /**
     * Latest list passed to updateView; row positions in selectedPositions and in the adapter
     * index into it, and it starts empty.
     */
    private var dlcCollectionViewModels: List<DlcCollectionViewModel> = ArrayList()
    private var actionModeCallback: ActionMode.Callback? = null
    /**
     * Assigned only in onCreateActionMode, so the code that sets the title or calls finish depends
     * on action mode having been started.
     */
    private lateinit var actionMode: ActionMode
    /**
     * Row indices, not collection ids; updateView marks them checked again on the adapter after
     * each new list.
     */
    private var selectedPositions = HashSet<Int>()
    private var listener: IDownloadCollectionsActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so this fragment and the activity share one instance; it must
        // exist before onCreateView registers its observer.
        activityViewModel = activity?.let { activity ->
            ViewModelProvider(activity).get(DownloadCollectionsActivityViewModel::class.java)
        } ?: throw Exception("Invalid DownloadsActivity")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A failed cast is recorded with Crashlytics and rethrown with a clearer message.
            listener = context as IDownloadCollectionsActivity
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("$context must implement IDownloadCollectionsActivity")
        }

    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so clicks after detach do not reach the old activity; onItemClick calls it with
        // a safe call.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_download_collections, parent, false)!!
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; null values are
        // skipped. LiveData delivers only once the owner is started, after the views below are
        // found.
        activityViewModel.dlcCollectionLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                updateView(it)
            }
        })

        // Creates both the adapter and actionModeCallback, which the lines below need before the
        // RecyclerView and the restart check use them.
        initAdapter()
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        // Restores action mode when the view is rebuilt while isActionMode is still true.
        if (isActionMode && actionModeCallback != null) {
            (activity as AppCompatActivity?)?.startSupportActionMode(actionModeCallback!!)
            adapter.isActionMode = true
            adapter.notifyDataSetChanged()
        }

        emptyView = view.findViewById(R.id.view_empty)
        emptyView.visibility = View.GONE
        // Tapping the empty state opens the course list, with CLEAR_TOP and SINGLE_TOP so an
        // existing CoursesActivity on the stack is reused.
        emptyView.setOnClickListener {
            val intent = Intent(activity, CoursesActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            startActivity(intent)
        }

        progressBar = view.findViewById(R.id.progress_bar)
        totalTimeDownloaded = view.findViewById(R.id.text_total_time_downloaded)
        storageUsed = view.findViewById(R.id.text_storage_used)
        container = view.findViewById(R.id.container)

        return view
    }

    /**
     * In action mode a tap toggles the row: with {0, 2} selected, tapping row 2 leaves {0} and the
     * title shows the storage for row 0. Deselecting the last row finishes the mode, and
     * onDestroyActionMode then clears the checks.
     */
    override fun onItemClick(view: View, position: Int) {
        if (adapter.isActionMode) {
            if (adapter.isItemChecked(position)) {
                selectedPositions.remove(position)
                adapter.setItemChecked(position, false)
            } else {
                selectedPositions.add(position)
                adapter.setItemChecked(position, true)
            }

            adapter.notifyDataSetChanged()
            actionMode.title = activityViewModel.formatStorageSelectedForCollections(selectedPositions)
            if (selectedPositions.size == 0) {
                actionMode.finish()
            }
        } else {
            // Outside action mode the tapped collection goes to the host activity.
            listener?.onCollectionViewModelSelected(dlcCollectionViewModels[position])
        }
    }

    /**
     * Starts action mode only if it is not already on, then passes the press to onItemClick so the
     * pressed row is selected.
     */
    override fun onItemLongClick(view: View, position: Int) {
        if (!adapter.isActionMode && actionModeCallback != null) {
            (activity as AppCompatActivity?)?.startSupportActionMode(actionModeCallback!!)
            onItemClick(view, position)
        }
    }

    override fun onResume() {
        super.onResume()

        // Redraws from the current value on each resume, even when the LiveData has not emitted
        // again.
        activityViewModel.dlcCollectionLiveData.value?.run {
            updateView(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Collects ids from the rows the adapter reports as checked; two checked rows with three
        // videos each give six ids.
        if (requestCode == REQUEST_CONFIRM_REMOVE && resultCode == Activity.RESULT_OK) {
            val videoIds = ArrayList<String>()
            val count = adapter.itemCount
            for (n in 0 until count) {
                if (adapter.isItemChecked(n)) {
                    for (video in dlcCollectionViewModels[n].dlcVideos) {
                        videoIds.add(video.videoId)
                    }
                }
            }

            // An indefinite snackbar stays up while the removal runs; with no ids, no snackbar is
            // shown.
            if (videoIds.size > 0) {
                (activity as DownloadsActivity?)?.let { activity ->
                    snackbar = Snackbar.make(
                            activity.findViewById(androidx.navigation.ui.R.id.container),
                            R.string.message_snackbar_remove_videos_progress,
                            Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar.show()
                    context?.run {
                        val videoRemover = VideoRemover(UserProvider.currentUser, this)
                        // The deferred result is awaited inside launch on the main dispatcher, so
                        // the snackbar is changed on the main thread.
                        val deferred = videoRemover.removeDlcVideosAsync(videoIds)
                        launch {
                            // Only a true result swaps in the completion text and a short
                            // duration; otherwise the progress message is dismissed.
                            if (deferred.await()) {
                                snackbar.setText(R.string.message_snackbar_remove_videos)
                                snackbar.duration = Snackbar.LENGTH_SHORT
                                snackbar.show()
                            } else {
                                snackbar.dismiss()
                            }
                        }
                    }
                }
            }
            // Ends action mode after a confirmed delete whether or not any ids were found, which
            // clears every selection.
            actionMode.finish()
        }
    }

    private fun initAdapter() {
        // The adapter gets its own mutable copy of the current list.
        adapter = DlcCollectionAdapter(requireContext(), dlcCollectionViewModels.toMutableList()).apply {
            setOnClickListener(this@DownloadCollectionFragment)
        }
        // Create inflates the menu, keeps the mode and recolors the status bar; prepare puts the
        // adapter into selection mode; destroy undoes both.
        actionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.menuInflater.inflate(R.menu.menu_downloads_context, menu)
                actionMode = mode
                isActionMode = true
                // statusBarColor exists from API 21, so the recolor is skipped on older devices.
                if (Build.VERSION.SDK_INT >= 21) {
                    activity?.apply {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.statusBarColor = ContextCompat.getColor(this, R.color.opaque_blue)
                    }
                }

                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                adapter.isActionMode = true
                adapter.notifyDataSetChanged()
                // False tells the action mode that the menu itself was not changed.
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.action_delete -> {
                        activity?.apply {
                            val title = getString(R.string.text_confirm_remove_title)
                            val message = getString(R.string.message_confirm_remove)
                            val positiveButtonTitle = getString(R.string.action_remove)
                            val negativeButtonTitle = getString(android.R.string.cancel)

                            // The dialog targets this fragment with REQUEST_CONFIRM_REMOVE, the
                            // request code that onActivityResult checks.
                            MessageDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle).apply {
                                setTargetFragment(this@DownloadCollectionFragment, REQUEST_CONFIRM_REMOVE)
                            }.show(supportFragmentManager, DIALOG_CONFIRM_REMOVE)
                        }
                        true
                    }
                    R.id.action_select_all -> {
                        //already all items are selected, deselect all the items
                        if (selectedPositions.size == dlcCollectionViewModels.size) {
                            (0 until adapter.itemCount).forEach { position ->
                                selectedPositions.remove(position)
                                adapter.setItemChecked(position, false)
                            }

                            adapter.notifyDataSetChanged()
                            mode.finish()
                        } else {
                            (0 until adapter.itemCount).forEach { position ->
                                selectedPositions.add(position)
                                adapter.setItemChecked(position, true)
                            }

                            adapter.notifyDataSetChanged()
                            mode.title = activityViewModel.formatStorageSelectedForCollections(selectedPositions)
                        }

                        true
                    }
                    else -> false
                }
            }

            // Clears the selection for every adapter row and leaves selection mode, whatever ended
            // the mode.
            override fun onDestroyActionMode(mode: ActionMode) {
                (0 until adapter.itemCount).forEach { position ->
                    selectedPositions.remove(position)
                    adapter.setItemChecked(position, false)
                }

                adapter.isActionMode = false
                isActionMode = false
                adapter.notifyDataSetChanged()

                if (Build.VERSION.SDK_INT >= 21) {
                    activity?.apply {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        // Sets the status bar back to the darker gray used outside action mode.
                        window.statusBarColor = ContextCompat.getColor(this, R.color.opaque_darker_gray)
                    }
                }
            }
        }
    }

    /**
     * Stores the new list, resets dlcSelectedCollection to an empty view model and pushes the list
     * to the adapter before updating the totals.
     */
    private fun updateView(dlcCollectionViewModels: List<DlcCollectionViewModel>) {
        this.dlcCollectionViewModels = dlcCollectionViewModels
        activityViewModel.dlcSelectedCollection = DlcCollectionViewModel()
        adapter.update(dlcCollectionViewModels)

        progressBar.visibility = View.GONE
        totalTimeDownloaded.text = Utils.formatHourMinFromSeconds(activityViewModel.downloadsLengthInSeconds)
        val fileSize = Utils.formatFileSize(activityViewModel.downloadsFileSizeInBytes)
        // Formats with the app's fixed default locale instead of the device locale.
        var text = String.format(NuggetApplication.DEFAULT_LOCALE, getString(R.string.format_space_used), fileSize)
        storageUsed.text = text

        if (dlcCollectionViewModels.isEmpty()) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
        }

        // A non-empty list marks the kept selections again and hides the empty view; an empty list
        // shows it.
        if (dlcCollectionViewModels.isNotEmpty()) {
            selectedPositions.forEach { position ->
                adapter.setItemChecked(position, true)
            }

            adapter.notifyDataSetChanged()
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
        }

        // In action mode the title is recomputed, since the storage of the selected rows may have
        // changed.
        if (isActionMode) {
            val title = activityViewModel.formatStorageSelectedForCollections(selectedPositions)
            actionMode.title = title
        }
    }

    companion object {

        /**
         * Request code passed to the confirmation dialog and checked in onActivityResult.
         */
        private const val REQUEST_CONFIRM_REMOVE = 0
        private const val DIALOG_CONFIRM_REMOVE = "confirm_remove"


        /**
         * Takes no arguments; all data comes from the activity's view model.
         */
        fun newInstance(): DownloadCollectionFragment =
                DownloadCollectionFragment()
    }
}
