/*
 * Shows the host activity's playlists in a list and starts playlist downloads after checking
 * storage and, when needed, asking the user to confirm. The list comes from
 * `PlaylistsActivityViewModel`, which is scoped to the activity and observed from `onCreate`. Each
 * emission goes through `updateView`, which refreshes the adapter and switches between the list,
 * the empty view and the progress bar. `downloadPlaylist` either starts the download at once or
 * opens a `MessageDialogFragment` that targets this fragment. The user's answer then returns
 * through `onActivityResult`, keyed by the request codes in the companion object.
 */
package com.elnenex.ittraining.tablet.playlists

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.util.Utils

class PlaylistsFragment : Fragment() {

    private lateinit var recyclerViewPlaylists: RecyclerView
    private lateinit var adapter: PlaylistAdapter
    /**
     * Last list received from the view model; the adapter is built from a mutable copy of its
     * initial empty value.
     */
    private var playlistsViewModel: List<PlaylistViewModel> = ArrayList()
    private lateinit var emptyView: View
    private lateinit var progressBar: ProgressBar
    /**
     * Video ids captured by `downloadPlaylist` and read later in `onActivityResult` once the
     * confirmation dialog returns OK.
     */
    private var playlistItemIds: List<String> = emptyList()
    /**
     * Obtained from the activity's `ViewModelProvider`, so this instance is shared with the
     * activity and its other fragments.
     */
    private lateinit var activityViewModel: PlaylistsActivityViewModel

    companion object {
        /**
         * Each dialog tag pairs with the request code below it, and `onActivityResult` switches on
         * that code.
         */
        private const val DIALOG_STORAGE_ERROR = "storage_error"
        private const val REQUEST_STORAGE_ERROR = 1
        private const val DIALOG_DOWNLOAD_PLAYLIST = "download_playlist"
        private const val REQUEST_DOWNLOAD_PLAYLIST = 2

        fun newInstance(): PlaylistsFragment = PlaylistsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityViewModel =
            ViewModelProvider(requireActivity()).get(PlaylistsActivityViewModel::class.java)
        // Observing with the fragment as owner delivers values only once it is started, after
        // `onCreateView` has set the views that `updateView` touches.
        activityViewModel.playlistsLiveData.observe(this, Observer<List<PlaylistViewModel>> {

            it?.let {
                updateView(it)
            }
        })

        // Built here, before `onCreateView` attaches it to the RecyclerView.
        adapter = PlaylistAdapter(playlistsViewModel.toMutableList(), context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
                   R.layout.fragment_playlists, container, false)
        val layoutManager = LinearLayoutManager(context)
        recyclerViewPlaylists = rootView.findViewById(R.id.recyclerView)
        recyclerViewPlaylists.layoutManager = layoutManager
        recyclerViewPlaylists.adapter = adapter
        emptyView = rootView.findViewById(R.id.viewEmpty)
        // Stays hidden while the progress bar shows, until the first list reaches `updateView`.
        emptyView.visibility = View.GONE
        progressBar = rootView.findViewById(R.id.progress_bar)
        return rootView
    }

    /**
     * Storage is checked for the remaining count first. If it passes, a count of 1 starts the
     * download directly, 5 opens a dialog asking to download 5 videos, and 0 does nothing. If it
     * fails, the storage message is shown.
     */
    fun downloadPlaylist(playlistViewModel: PlaylistViewModel): Unit =
         playlistViewModel.run {
             playlistItemIds = playlistItemVideoIds
             val numberOfVideosToDownload = videosRemainingToDownload
             val context = requireContext()
             if (Utils.isStorageAvailableForCollectionDownload(numberOfVideosToDownload, context)) {
                 if (numberOfVideosToDownload == 1) {
                     activityViewModel.startDownloadPlaylistVideos(playlistItemIds)
                 } else if (numberOfVideosToDownload > 1) {
                     showDownloadPlaylistMessage(numberOfVideosToDownload)
                 }
             } else {
                 showStorageFullMessage()
             }
         }

     private fun showStorageFullMessage() {

        // Asks the activity view model to refresh the playlists before the dialog appears.
        activityViewModel.updatePlaylistsLiveData()

        val messageDialog = MessageDialogFragment.newInstance(
                getString(R.string.text_not_enough_download_storage),
                getString(R.string.message_video_download_limit),
                getString(R.string.text_manage), getString(android.R.string.cancel))
        // The target fragment and request code route the dialog's result back to
        // `onActivityResult` here.
        messageDialog.setTargetFragment(this, REQUEST_STORAGE_ERROR)
        messageDialog.show(parentFragmentManager, DIALOG_STORAGE_ERROR)
    }

    private fun showDownloadPlaylistMessage(videosToDownload: Int) {
        val messageFormat = getString(R.string.format_download_x_videos)
        // Formats with the app's fixed locale, not the device locale.
        val message = String.format(NuggetApplication.DEFAULT_LOCALE, messageFormat, videosToDownload)
        val messageDialog = MessageDialogFragment.newInstance("",
                message, getString(R.string.text_download), getString(android.R.string.cancel))
        messageDialog.setTargetFragment(this, REQUEST_DOWNLOAD_PLAYLIST)
        messageDialog.show(parentFragmentManager, DIALOG_DOWNLOAD_PLAYLIST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any non-OK result, such as cancelling either dialog, only refreshes the playlists.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_STORAGE_ERROR -> {
                    val downloadsIntent =
                            Intent(activity, DownloadsActivity::class.java)
                    // `CLEAR_TOP` with `SINGLE_TOP` brings an existing `DownloadsActivity` to the
                    // front instead of stacking a new one, finishing any activities above it.
                    downloadsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(downloadsIntent)
                }
                REQUEST_DOWNLOAD_PLAYLIST -> {
                    // Uses the ids stored by the `downloadPlaylist` call that opened this dialog.
                    activityViewModel.startDownloadPlaylistVideos(playlistItemIds)
                }
            }
        } else {
            activityViewModel.updatePlaylistsLiveData()
        }
    }

     fun updateView(playlistViewModels: List<PlaylistViewModel>) {
        playlistsViewModel = playlistViewModels
        adapter.update(playlistViewModels)
        progressBar.isVisible = false
        // An empty list shows the empty view in place of the RecyclerView.
        if (playlistViewModels.isEmpty()) {
            emptyView.isVisible = true
            recyclerViewPlaylists.isVisible = false
        } else {
            emptyView.isVisible = false
            recyclerViewPlaylists.isVisible = true
        }
    }
}
