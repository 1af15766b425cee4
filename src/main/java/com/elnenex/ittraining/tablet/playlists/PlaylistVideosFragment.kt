/*
 * Shows one playlist's collections in a list and runs the download and removal flows for its
 * videos. onCreate reads the playlist id from the arguments, builds the view model through its
 * factory and observes its playlist LiveData, which feeds updateView to toggle the empty state and
 * refill the adapter. Download and delete requests first store their target ids in fields, then
 * open a MessageDialogFragment whose answer comes back through onActivityResult keyed by request
 * code, and only RESULT_OK goes on. Removal runs asynchronously and is awaited on a main-thread
 * coroutine scope tied to this fragment's Job.
 */
package com.elnenex.ittraining.tablet.playlists

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.access.VideoRemover
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionViewModel
import com.google.android.material.snackbar.Snackbar
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class PlaylistVideosFragment : Fragment(), CoroutineScope {

    private lateinit var fragmentViewModel: PlaylistVideosFragmentViewModel

    /**
     * Parent of every coroutine launched here; cancelled in onDestroy so a pending await in
     * deleteVideos stops once the fragment is destroyed.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewEmpty: View
    private lateinit var imgLogoGgs: ImageView
    private var playlistId: String? = null
    lateinit var adapter: PlaylistVideosAdapter
    /**
     * Opened when the fragment object is constructed and closed in onDestroyView, where the
     * isClosed check skips a second close.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * The pending ids and positions are stored before a dialog opens and read back when its result
     * arrives, so they must stay set until then.
     */
    private var videoIdsToDelete: List<String> = listOf()
    var videoPositionsToDelete: List<Int> = listOf()
    private var videoIdsToDownload: List<String> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no id argument, no view model is built and nothing is observed, but the adapter
        // below is still created so onCreateView can attach it.
        arguments?.getString(EXTRA_PLAYLIST_ID)?.apply {
            playlistId = this
            Timber.i("onCreate: playlistId, %s", this)

            // The non-null assertion throws if the fragment is not attached to an activity at this
            // point.
            val application = activity?.application!!
            val viewModelFactory =
                PlaylistVideosFragmentViewModel.PlaylistVideosFragmentViewModelFactory(
                    this,
                    application
                )

            fragmentViewModel = ViewModelProvider(this@PlaylistVideosFragment, viewModelFactory)
                .get(PlaylistVideosFragmentViewModel::class.java)

            // Bound to the fragment's lifecycle rather than its view's; null playlists are
            // ignored, so the list keeps its last contents.
            fragmentViewModel.playlistLiveData.observe(this@PlaylistVideosFragment, Observer {
                Timber.i("onCreate: Observer return: %s", it?.name)
                if (it != null) {
                    updateView(it)
                }
            })

        }

        // Created in onCreate so the same adapter is reattached whenever the view is inflated
        // again.
        adapter = PlaylistVideosAdapter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_playlist_videos, container, false)

        imgLogoGgs = view.findViewById(R.id.img_gg_logo)

        val layoutManager = LinearLayoutManager(context)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        viewEmpty = view.findViewById(R.id.view_empty)

        view.findViewById<TextView>(R.id.text).text = getString(R.string.text_empty_playlist)
        view.findViewById<TextView>(R.id.subText).text = getString(R.string.text_empty_playlist_subtext)

        return view
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (!realm.isClosed) realm.close()
        super.onDestroyView()
    }

    /**
     * The counts pick the wording: two or more ids give the plural title and message, while one
     * id, or an empty list, gives the single-video strings.
     */
    fun confirmDeletePlaylistVideos(videoIds: List<String>, positions: List<Int>) {
        videoIdsToDelete = videoIds
        videoPositionsToDelete = positions

        val titleId = if (videoIds.size > 1) {
            R.string.text_confirm_remove_title
        } else {
            R.string.text_confirm_remove_video_title
        }

        val msgId = if (videoIds.size > 1) {
            R.string.message_confirm_remove
        } else {
            R.string.message_confirm_remove_video
        }

        val title = getString(titleId)
        val msg = getString(msgId)
        val okText = getString(R.string.action_remove)
        val cancelText = getString(android.R.string.cancel)

        val dialog = MessageDialogFragment.newInstance(title, msg, okText, cancelText)
        // The target fragment lets the dialog report its answer back here through onActivityResult
        // with REQUEST_CONFIRM_REMOVE_VIDEO.
        dialog.setTargetFragment(this@PlaylistVideosFragment, REQUEST_CONFIRM_REMOVE_VIDEO)
        dialog.show(parentFragmentManager, DIALOG_CONFIRM_REMOVE_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_DOWNLOAD_VIDEOS -> {
                if (resultCode == Activity.RESULT_OK) {
                    downloadVideos()
                } else {
                    // Any answer other than OK rebinds every row instead of downloading.
                    adapter.notifyDataSetChanged()
                }
            }
            // A cancelled removal does nothing; the stored ids simply stay until the next
            // confirmation overwrites them.
            REQUEST_CONFIRM_REMOVE_VIDEO -> {
                if (resultCode == Activity.RESULT_OK) {
                    deleteVideos()
                }
            }
        }
    }

    /**
     * Shows an indefinite progress snackbar, starts the removal, then awaits its result on the
     * main thread before touching the snackbar or the adapter.
     */
    private fun deleteVideos() {
        if (videoIdsToDelete.isNotEmpty()) {
            val msgId = if (videoIdsToDelete.size == 1) {
                R.string.message_snackbar_remove_video
            } else {
                R.string.message_snackbar_remove_videos
            }

            // The nullable cast yields null when detached, but throws if the host activity is some
            // other type.
            val parent = activity as PlaylistsActivity?

            parent?.let {
                val snack = Snackbar.make(
                        parent.findViewById(R.id.container),
                        R.string.message_snackbar_remove_videos_progress,
                        Snackbar.LENGTH_INDEFINITE
                )

                snack.show()
                context?.let {
                    val user = UserProvider.currentUser
                    // The returned deferred is awaited in the coroutine below, so the removal
                    // itself does not block the main thread.
                    val defResult = VideoRemover(user, it).removeDlcVideosAsync(videoIdsToDelete)

                    // Swap the progress snackbar for the result once removal finishes
                    launch {
                        val result = defResult.await()

                        // Only a true result swaps in the done message and removes the rows;
                        // otherwise the progress snackbar is dismissed.
                        if (result) {
                            snack.setText(msgId)
                            snack.duration = Snackbar.LENGTH_SHORT
                            snack.show()

                            // The positions are read when the removal completes, not when it
                            // started.
                            adapter.deletePlaylistVideo(videoPositionsToDelete)
                        } else {
                            snack.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the ids saved by the last downloadPlaylistCollection call, and does nothing when the
     * fragment has no context.
     */
    private fun downloadVideos() {
        context?.apply {
            val dl = VideoDownloader(this)
            dl.downloadVideo(videoIdsToDownload)
        }
    }

    private fun updateView(playlist: PlaylistViewModel) {
        // A playlist with zero collections shows both the logo and the empty-state view; one or
        // more hides both.
        if (playlist.playlistCollectionViewModels.size > 0) {
            viewEmpty.visibility = View.GONE
            imgLogoGgs.visibility = View.GONE
        } else {
            imgLogoGgs.visibility = View.VISIBLE
            viewEmpty.visibility = View.VISIBLE
        }

        // A new mutable copy is handed to the adapter, leaving the view model's list unchanged.
        adapter.update(playlist.playlistCollectionViewModels.toMutableList())
    }

    fun downloadPlaylistCollection(playlistCollectionViewModel: PlaylistCollectionViewModel) {
        // For example, a collection with three videos stores their three ids in order for the
        // download step.
        videoIdsToDownload = playlistCollectionViewModel.videoViewModels.map { it.videoId }
        showDownloadVideosMessage()
    }

    private fun showDownloadVideosMessage() {
        // The download prompt is shown with an empty title.
        val title = ""
        val msg = getString(R.string.format_download_videos)
        val okText = getString(R.string.text_download)
        val cancelText = getString(android.R.string.cancel)

        MessageDialogFragment.newInstance(title, msg, okText, cancelText).let {
            it.setTargetFragment(this@PlaylistVideosFragment, REQUEST_DOWNLOAD_VIDEOS)
            it.show(parentFragmentManager, DIALOG_DOWNLOAD_VIDEOS)
        }
    }

    companion object {
        const val EXTRA_PLAYLIST_ID = "playlist_id"

        /**
         * The request codes tell the two dialogs apart in onActivityResult, and the tags name them
         * in the fragment manager.
         */
        private const val REQUEST_DOWNLOAD_VIDEOS = 3
        private const val REQUEST_CONFIRM_REMOVE_VIDEO = 5

        private const val DIALOG_DOWNLOAD_VIDEOS = "download_videos"
        private const val DIALOG_CONFIRM_REMOVE_VIDEO = "confirm_remove_video"

        /**
         * A null playlistId is stored as-is, and onCreate then skips building the view model.
         */
        fun newInstance(playlistId: String?): PlaylistVideosFragment {
            return PlaylistVideosFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_PLAYLIST_ID, playlistId)
                }
            }
        }
    }
}
