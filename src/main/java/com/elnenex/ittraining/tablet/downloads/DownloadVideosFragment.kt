/*
 * A screen that lists the downloaded videos of one collection and lets the user play one or select
 * several for removal. The collection to show is found by the id passed in the arguments, in the
 * list published by the activity-scoped DownloadCollectionsActivityViewModel; each update of that
 * list rebuilds the adapter contents. A long press starts a contextual action mode that turns item
 * clicks into selection toggles kept in selectedPositions. The delete action opens a confirmation
 * dialog, whose result comes back through onActivityResult, which removes the checked videos
 * asynchronously in the fragment's coroutine scope and reports progress in a Snackbar.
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
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoRemover
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DownloadVideosFragment : Fragment(), CoroutineScope {

    /**
     * Zero-based video positions in dlcVideos, not adapter positions, so the header row is not
     * counted; it must stay in step with the adapter's checked flags.
     */
    private val selectedPositions = HashSet<Int>()
    private var listener: IDownloadCollectionsActivity? = null
    /**
     * Last full list received from the activity view model; updateView overwrites it on each
     * emission.
     */
    private var dlcCollectionViewModels: List<DlcCollectionViewModel> = arrayListOf()
    private var collectionViewModel = DlcCollectionViewModel()
    private var collectionId: String? = null
    private lateinit var activityViewModel: DownloadCollectionsActivityViewModel
    /**
     * Set and cleared by the action mode callback; updateView reads it to decide whether to
     * refresh the action mode title.
     */
    private var isActionMode = false
    private var actionModeCallback: ActionMode.Callback? = null
    private var actionMode: ActionMode? = null
    private var adapter: DlcVideoAdapter? = null
    private var recyclerView: RecyclerView? = null
    var snackbar: Snackbar? = null
    //views
    private var progressLoading: ProgressBar? = null
    private var imgLogoGgs: ImageView? = null

    companion object {
        private const val DIALOG_CONFIRM_REMOVE = "confirm_remove"
        private const val REQUEST_CONFIRM_REMOVE = 0
        /**
         * The collection id travels in the arguments Bundle so it survives fragment recreation;
         * onCreate reads it back under the same key.
         */
        fun newInstance(collectionId: String?): DownloadVideosFragment {
            val args = Bundle().apply {
                putString("com.elnenex.ittraining.tablet.collection.id", collectionId)
            }
            return DownloadVideosFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Parent of every coroutine launched here; cancelling it in onDestroy stops any pending
     * removal await from touching the fragment afterwards.
     */
    private val job = Job()

    /**
     * Main dispatcher so code after await can update the Snackbar directly on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement IDownloadCollectionsActivity; otherwise the cast failure is
            // recorded in Crashlytics and rethrown with a readable message, so attaching fails
            // immediately.
            listener = context as IDownloadCollectionsActivity
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider on the activity returns the same view model instance that the activity
        // and its other fragments share, so dlcSelectedCollection is the activity's current
        // selection.
        activity?.also { l ->
            activityViewModel = ViewModelProvider(l)
                    .get(DownloadCollectionsActivityViewModel::class.java) ?: throw Exception("DownloadActivity is not available.")
            collectionId = arguments?.getString("com.elnenex.ittraining.tablet.collection.id")
            collectionViewModel = activityViewModel.dlcSelectedCollection
        } ?: throw Exception("DownloadActivity is not available.")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_download_videos, container, false)
        // Observed with the view lifecycle owner so updates stop when the view is destroyed and a
        // recreated view does not add a second active observer.
        activityViewModel.dlcCollectionLiveData.observe(viewLifecycleOwner) { list ->
            list?.also { updateView(it) }
        }
        // Must run before the RecyclerView is set up, because the adapter field it assigns is
        // attached just below.
        initAdapter()
        val layoutManager = LinearLayoutManager(context)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            this.layoutManager = layoutManager
            adapter = this@DownloadVideosFragment.adapter
        }
        imgLogoGgs = view.findViewById(R.id.img_gg_logo)
        progressLoading = view.findViewById(R.id.progress_loading)
        return view
    }


    override fun onResume() {
        super.onResume()
        // Picks up any collection selected elsewhere while this fragment was paused.
        collectionViewModel = activityViewModel.dlcSelectedCollection
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Releases view-bound references because the fragment instance can outlive its view; all uses
     * of these fields are null-safe.
     */
    override fun onDestroyView() {
        imgLogoGgs = null
        snackbar = null
        adapter = null
        progressLoading = null
        actionModeCallback = null
        recyclerView = null
        actionMode = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CONFIRM_REMOVE -> {
                // Cancelling the dialog leaves the selection and the action mode untouched.
                if (resultCode != Activity.RESULT_OK) return
                val videoList = arrayListOf<String>()
                adapter?.also { pa ->
                    for (i in 0 until pa.itemCount - 1) {
                        if (pa.isItemChecked(i)) {
                            val v = collectionViewModel.dlcVideos[i]
                            videoList.add(v.videoId)
                        }
                    }
                }
                if (videoList.size > 0) {
                    (activity as DownloadsActivity?)?.also { a ->
                        snackbar = Snackbar.make(a.findViewById<View>(androidx.navigation.ui.R.id.container), R.string.message_snackbar_remove_videos_progress, Snackbar.LENGTH_INDEFINITE)
                        snackbar?.show()
                    }
                    context?.also { context ->
                        val user = UserProvider.currentUser
                        val videoRemover = VideoRemover(user, context)
                        // The removal starts here; the coroutine only waits for its Boolean result
                        // on the main thread.
                        val deferred = videoRemover.removeDlcVideosAsync(videoList)
                        launch {
                            val result = deferred.await()
                            // On success the same Snackbar is reused with the done message and a
                            // short duration; on failure it is just dismissed, so no error text is
                            // shown.
                            if (result) {
                                snackbar?.also { s ->
                                    s.setText(R.string.message_snackbar_remove_videos)
                                    s.duration = Snackbar.LENGTH_SHORT
                                    s.show()
                                }
                            } else {
                                snackbar?.dismiss()
                            }
                        }
                    }
                }
                // Runs even when nothing was checked, so a confirmed dialog always leaves
                // selection mode.
                actionMode?.finish()
            }
        }
    }

    /**
     * Creates the adapter for the current collection and the action mode callback; the item
     * listeners and the callback together implement selection.
     */
    private fun initAdapter() {
        collectionViewModel.also { vm ->
            requireContext().apply {
                adapter = DlcVideoAdapter(vm, this).apply {
                    setOnClickListener(object : DlcVideoAdapter.OnClickListener {
                        override fun onHeaderClick() {
                            // Plays the first watchable video of the shared selected collection,
                            // or does nothing when it has none.
                            activityViewModel.dlcSelectedCollection.firstWatchableVideoId?.also { id ->
                                activity?.let { a ->
                                    VideoActivity.startActivity(a, "downloads", id)
                                }
                            }
                        }

                        override fun onItemClick(
                                view: View,
                                adapterPosition: Int,
                                itemPosition: Int
                        ) {
                            // In selection mode a click toggles the item in both selectedPositions
                            // and the adapter, then retitles the mode with the storage size of the
                            // selection.
                            if (adapter?.isActionMode == true) {
                                if (adapter?.isItemChecked(itemPosition) == true) {
                                    selectedPositions.remove(itemPosition)
                                    adapter?.setItemChecked(itemPosition, false)
                                } else {
                                    selectedPositions.add(itemPosition)
                                    adapter?.setItemChecked(itemPosition, true)
                                }
                                adapter?.notifyDataSetChanged()
                                actionMode?.title = activityViewModel.formatStorageSelectedForVideos(selectedPositions)
                                // Deselecting the last item ends the mode, which runs
                                // onDestroyActionMode and restores the normal status bar.
                                if (selectedPositions.size == 0) {
                                    actionMode?.finish()
                                }
                            } else {
                                startVideoActivity(itemPosition)
                            }
                        }

                        override fun onItemLongClick(
                                view: View,
                                adapterPosition: Int,
                                itemPosition: Int
                        ) {
                            // Ignored when the adapter is missing or already in selection mode, so
                            // only the first long press starts an action mode.
                            if (adapter?.isActionMode != false) {
                                return
                            }
                            actionModeCallback?.also { callback ->
                                (activity as AppCompatActivity?)?.also { a ->
                                    a.startSupportActionMode(callback)
                                }
                                // Reuses the click path so the long-pressed item becomes the first
                                // selected one; this toggle only happens if the adapter already
                                // reports action mode, which onPrepareActionMode sets.
                                onItemClick(view, adapterPosition, itemPosition)
                            }
                        }
                    })
                }
            }
        }
        this.actionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.menuInflater.inflate(R.menu.menu_downloads_context, menu)
                // Kept so other handlers can finish the mode or change its title.
                actionMode = mode
                isActionMode = true
                // Status bar colour can only be set from Lollipop on; it turns blue while
                // selecting and goes back to dark gray in onDestroyActionMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity?.also { a ->
                        a.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        a.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        a.window.statusBarColor = ContextCompat.getColor(a, R.color.opaque_blue)
                    }
                }
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // Switches the adapter into selection mode; returning false tells the framework
                // the menu itself was not changed.
                adapter?.isActionMode = true
                adapter?.notifyDataSetChanged()
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                actionMode = mode
                return when (item.itemId) {
                    R.id.action_delete -> {
                        activity?.also { a ->
                            val fm = a.supportFragmentManager
                            MessageDialogFragment.newInstance(
                                    getString(R.string.text_confirm_remove_title),
                                    getString(R.string.message_confirm_remove),
                                    getString(R.string.action_remove),
                                    getString(android.R.string.cancel))
                                    .apply {
                                        // The target fragment and request code route the dialog's
                                        // answer to onActivityResult with REQUEST_CONFIRM_REMOVE.
                                        setTargetFragment(this@DownloadVideosFragment, REQUEST_CONFIRM_REMOVE)
                                        show(fm, DIALOG_CONFIRM_REMOVE)
                                    }
                        }
                        true
                    }
                    R.id.action_select_all -> {
                        // Works as a toggle: when every video is already selected, it clears all
                        // and closes the mode; otherwise it selects all and retitles. Loops skip
                        // the header, so with itemCount 4 positions 0 to 2 are set.
                        if (selectedPositions.size == collectionViewModel.dlcVideos.size) {
                            adapter?.run {
                                for (i in 1 until this.itemCount) {
                                    val x = i - 1
                                    selectedPositions.remove(x)
                                    this.setItemChecked(x, false)
                                }
                                this.notifyDataSetChanged()
                            }
                            mode.finish()
                        } else {
                            adapter?.run {
                                for (i in 1 until this.itemCount) {
                                    val x = i - 1
                                    selectedPositions.add(x)
                                    this.setItemChecked(x, true)
                                }
                                this.notifyDataSetChanged()
                            }
                            mode.title = activityViewModel.formatStorageSelectedForVideos(selectedPositions)
                        }
                        true
                    }
                    else -> false
                }
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                adapter?.run {
                    // Clears the selection by position before leaving selection mode, so a new
                    // action mode starts empty.
                    for (i in 0 until this.itemCount) {
                        selectedPositions.remove(i)
                        this.setItemChecked(i, false)
                    }
                    this.isActionMode = false
                    this.notifyDataSetChanged()
                }
                isActionMode = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity?.also { a ->
                        a.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        a.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        a.window.statusBarColor = ContextCompat.getColor(a, R.color.opaque_darker_gray)
                    }
                }
            }
        }
    }

    private fun startVideoActivity(itemPosition: Int) {
        val videoList = collectionViewModel.dlcVideos
        // Rejects positions outside dlcVideos so a stale click cannot index past the list.
        if (itemPosition < 0 || itemPosition >= videoList.size || videoList.size == 0) {
            return
        }
        val item = videoList[itemPosition]
        activity?.also { activity ->
            VideoActivity.startActivity(
                    activity,
                    "downloads",
                    item.videoId,
                    null,
                    null,
                    true
            )
        }
    }

    /**
     * Called for each emission of the collection list; chooses between the empty state and showing
     * the collection whose id matches this fragment's argument.
     */
    private fun updateView(collectionViewModels: List<DlcCollectionViewModel>) {
        this.dlcCollectionViewModels = collectionViewModels
        val targetCollection = collectionViewModels.find { it.collectionId == collectionId }
        // A missing collection counts as empty: the adapter gets a blank model and the host is
        // told through onEmptyVideoList.
        if (collectionViewModels.isEmpty() || targetCollection == null) {
            recyclerView?.visibility = View.GONE
            imgLogoGgs?.visibility = View.VISIBLE
            adapter?.update(DlcCollectionViewModel())
            listener?.onEmptyVideoList()
        } else {
            imgLogoGgs?.visibility = View.INVISIBLE
            recyclerView?.visibility = View.VISIBLE
            collectionViewModel = targetCollection
            // Publishes the matched collection as the shared selection, which the header click and
            // onResume read.
            activityViewModel.dlcSelectedCollection = collectionViewModel
            // Sorts in place, so the list held by the view model is reordered too; positions used
            // afterwards refer to the sorted order.
            collectionViewModel.dlcVideos.sort()
            adapter?.update(collectionViewModel)
            progressLoading?.visibility = View.GONE
            // Re-applies the stored selection after the adapter received fresh data, so an ongoing
            // selection survives list updates.
            for (item in selectedPositions) {
                adapter?.setItemChecked(item, true)
            }
            if (isActionMode) {
                actionMode?.title = activityViewModel.formatStorageSelectedForVideos(selectedPositions)
            }
        }
    }
}
