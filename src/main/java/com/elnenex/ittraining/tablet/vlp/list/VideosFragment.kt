/*
 * Shows the videos of the current collection or playlist as a vertical list and turns taps on its
 * rows into playback, download and removal actions. The list data comes from the activity-scoped
 * VideoActivityViewModel. Its videos LiveData feeds updateView, which passes the model to the
 * adapter, and its video LiveData moves the highlighted row. Row taps arrive through
 * VideoAdapterListeners, which store the chosen ids in fields and open dialogs or permission
 * requests aimed back at this fragment. onActivityResult and onRequestPermissionsResult later read
 * those same fields to start the download or removal. Removals run as deferred tasks that are
 * awaited on a main-thread coroutine scope tied to the fragment's Job.
 */
package com.elnenex.ittraining.tablet.vlp.list

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.access.VideoRemover
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.downloads.DownloadsActivity
import com.elnenex.ittraining.tablet.fragment.MessageDialogFragment
import com.elnenex.ittraining.tablet.receiver.OfflineReceiver
import com.elnenex.ittraining.tablet.settings.SettingsActivity
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoAdapter
import com.elnenex.ittraining.tablet.vlp.list.collection.VideosAdapterClickListeners
import com.elnenex.ittraining.tablet.vlp.list.collection.VideosViewModel
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionAdapter
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistVideoFragmentViewModel
import com.google.android.material.snackbar.Snackbar

import io.realm.Realm

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class VideosFragment : Fragment(), CoroutineScope {
    /**
     * Host activity, cast in onAttach and cleared in onDetach; selections are reported to it, and
     * calls are skipped while it is null.
     */
    private var listener: OnEventListener? = null
    
    /**
     * Built in onActivityCreated and registered only between onResume and onPause, so it must
     * exist before the first resume.
     */
    private lateinit var offlineFilter: IntentFilter
    
    private lateinit var offlineReceiver: OfflineReceiver
    
    private lateinit var activityViewModel: VideoActivityViewModel
    
    /**
     * Holds a PlaylistCollectionAdapter when the activity has a playlist id, otherwise a
     * VideoAdapter. It stays null when a collection video has no collection, which turns every
     * safe call on it into a no-op. onDestroyView clears it.
     */
    private var videoFragmentAdapter: VideoFragmentAdapter? = null
    
    /**
     * Ids from the last download tap. They are kept across the permission request and the
     * confirmation dialog so the result callbacks start the same download, and downloadVideos
     * resets them to empty.
     */
    private var videoIdsToDownload: List<String> = emptyList()
    
    /**
     * Row position set only by group download taps; downloadVideos passes it to the adapter to
     * mark that row as downloading.
     */
    private var positionToUpdateAfterDownloadStarted = 0
    
    /**
     * Group of ids waiting for the answer of the remove-videos dialog.
     */
    private var videoIdsToDelete: List<String> = emptyList()
    
    /**
     * Single id waiting for the answer of the remove-video dialog; a null value makes that result
     * a no-op.
     */
    private var videoIdToDelete: String? = null
    
    private var recyclerView: RecyclerView? = null
    
    /**
     * Starts as a VideosViewModel, becomes a PlaylistVideoFragmentViewModel for playlists, and is
     * later replaced by each model updateView receives. handleSelectedVideo checks its type to
     * decide whether to save the last played playlist video.
     */
    private lateinit var viewModel: VideoFragmentViewModel
    
    /**
     * Id of the highlighted video. It is passed to adapter.update so a refreshed list keeps the
     * same row selected.
     */
    private lateinit var videoId: String
    
    /**
     * Null means the list shows a collection rather than a playlist.
     */
    private var playlistId: String? = null
    
    private val job = Job()
    
    /**
     * Every coroutine launched here runs on the main thread under one Job, so onDestroy cancels
     * all pending removal callbacks at once.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        // Fails at attach time, so later listener calls need no type check.
        if (context !is OnEventListener) {
            throw RuntimeException("$context must implement OnEventListener")
        }
        
        listener = context
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        val root = inflater.inflate(R.layout.fragment_videos, container, false)
    
        // Kept as a nullable field because onDestroyView drops it while the fragment instance
        // lives on.
        recyclerView = root.findViewById(R.id.recyclerView)
    
        return root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The next line turns off change animations so rows rebound for selection or download
        // state don't flash. Its cast relies on the default item animator, which is a
        // SimpleItemAnimator.
        val layoutManager = LinearLayoutManager(context)
        
        (recyclerView!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.layoutManager = layoutManager
        // The list stays hidden behind the progress bar until the first updateView shows it.
        recyclerView!!.visibility = View.GONE
    }
    
    /**
     * Wires the shared activity view model and picks the adapter. The observers are registered
     * before updateVideosViewModel is called, and onActivityResult and the receiver callbacks
     * depend on the fields set here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    
        // Default value, so the lateinit is set even before the branch below decides between
        // collection and playlist.
        viewModel = VideosViewModel()
        
        activity?.let { fragmentActivity ->
            activityViewModel = ViewModelProvider(fragmentActivity).get(VideoActivityViewModel::class.java)
            
            // Observed with viewLifecycleOwner, so updateView only runs while the view exists,
            // which its requireView call needs.
            activityViewModel.videosViewModelLiveData.observe(viewLifecycleOwner, Observer {
                updateView(it)
            })
    
            // Each new video from the activity moves the highlight; the collection id is only used
            // by the playlist adapter.
            activityViewModel.videoLiveData.observe(viewLifecycleOwner, Observer {
                it?.let { video ->
                    updateSelectedVideo(video.id, activityViewModel.collectionLiveData.value?.id)
                }
            })
            
            val playlistId = activityViewModel.playlistId
    
            // Todo - do we need this ?
            activityViewModel.updateVideosViewModel()
            
            videoId = activityViewModel.videoId
    
            // For example, a non-null playlist id leads to a fresh PlaylistVideoFragmentViewModel
            // and a PlaylistCollectionAdapter; a null id leads to a VideoAdapter over
            // currentCollection.
            if (playlistId != null) {
                this.playlistId = playlistId
                viewModel = PlaylistVideoFragmentViewModel()
    
                videoFragmentAdapter = PlaylistCollectionAdapter(
                        requireContext(), viewModel as PlaylistVideoFragmentViewModel, VideoAdapterListeners())
            }
            else {
                // With no collection the error is only logged and the adapter stays null, so the
                // list shows no rows.
                if (activityViewModel.currentCollection == null) {
                    Timber.tag("crashlytics_tag").e("Collection is missing for video: %s - %s"
                            , videoId
                            , activityViewModel.currentVideo.getTitle())
                }
                else {
                    videoFragmentAdapter = VideoAdapter(
                            requireContext(),
                            viewModel as VideosViewModel,
                            activityViewModel.currentCollection!!,
                            VideoAdapterListeners())
                }
            }
    
            recyclerView?.adapter = videoFragmentAdapter
            
            // Both connectivity actions go to one receiver, which just rebinds every row so the
            // row states follow the connection.
            offlineFilter = IntentFilter()
            offlineFilter.addAction("com.elnenex.ittraining.tablet.action_offline")
            offlineFilter.addAction("com.elnenex.ittraining.tablet.action_online")
            
            offlineReceiver = object : OfflineReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    videoFragmentAdapter?.notifyDataSetChanged()
                }
            }
        } ?: run {
            // The fragment cannot work without a host activity, so it throws.
            throw Exception("VideoActivity not found.")
        }
    }
    
    override fun onResume() {
        super.onResume()
    
        // Paired with the unregister in onPause, so each registration is matched exactly once.
        activity?.registerReceiver(offlineReceiver, offlineFilter)
    }
    
    override fun onPause() {
        super.onPause()
    
        activity?.unregisterReceiver(offlineReceiver)
    }
    
    /**
     * View-bound references are dropped before super; only onActivityCreated builds a new adapter.
     */
    override fun onDestroyView() {
        recyclerView?.clearOnScrollListeners()
        
        videoFragmentAdapter = null
        recyclerView = null
        
        super.onDestroyView()
    }
    
    override fun onDestroy() {
        // Stops any removal coroutine still awaiting, so it cannot touch a destroyed fragment.
        job.cancel()
        
        super.onDestroy()
    }
    
    override fun onDetach() {
        listener = null
        
        super.onDetach()
    }
    
    /**
     * Receives the answers of the dialogs aimed at this fragment with setTargetFragment, and the
     * permission-free follow-ups. Each branch reads the field that was stored when its dialog
     * opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_COLLECTION_ACTION -> {
                if (resultCode == Activity.RESULT_OK) {
                    val numVideos = videoIdsToDownload.size
                    
                    // The collection storage check is sized by the number of queued videos.
                    if (Utils.isStorageAvailableForCollectionDownload(numVideos, requireContext())) {
                        startDlcCourseTaskLoader(videoIdsToDownload)
                    }
                    else {
                        showStorageFullMessage()
                    }
                }
            }
            REQUEST_STORAGE_ERROR -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent(activity, DownloadsActivity::class.java).apply {
                        // CLEAR_TOP with SINGLE_TOP brings an existing downloads screen forward
                        // instead of stacking a new one.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    
                    startActivity(intent)
                }
            }
            REQUEST_CONFIRM_REMOVE_VIDEO -> {
                if (resultCode == Activity.RESULT_OK && videoIdToDelete != null) {
                    val activity = activity as VideoActivity?
                    
                    activity?.let { activity ->
                        var runner: Deferred<Boolean>? = null
                        
                        // The indefinite progress snackbar stays up until the removal result
                        // decides its fate below.
                        val snackbar = Snackbar.make(
                                activity.findViewById(R.id.container),
                                R.string.message_snackbar_remove_videos_progress,
                                Snackbar.LENGTH_INDEFINITE)
    
                        snackbar.show()
    
                        context?.let { context ->
                            runner = VideoRemover(UserProvider.currentUser, context).removeDlcVideosAsync(
                                    listOf(videoIdToDelete!!))
    
                            // Awaits on the main thread without blocking it, so the snackbar can
                            // be updated directly.
                            launch {
                                // Only a true result replaces the progress text and shortens the
                                // snackbar. Otherwise the indefinite snackbar is dismissed.
                                if (runner?.await() == true) {
                                    snackbar.setText(R.string.message_snackbar_remove_video)
                                    snackbar.duration = Snackbar.LENGTH_SHORT
                                    snackbar.show()
        
                                    // Asks the activity to rebuild the list model, which reaches
                                    // updateView through the LiveData observer.
                                    activityViewModel.updateVideosViewModel()
                                }
                                else {
                                    snackbar.dismiss()
                                }
                            }
                        }
                    }
                }
            }
            // Same flow as the single removal, with the plural success message and the stored
            // group of ids.
            REQUEST_CONFIRM_REMOVE_VIDEOS -> {
                if (resultCode == Activity.RESULT_OK && videoIdsToDelete.isNotEmpty()) {
                    val activity = activity as VideoActivity?
    
                    activity?.let { activity ->
                        var runner: Deferred<Boolean>? = null
    
                        val snackbar = Snackbar.make(
                                activity.findViewById(R.id.container),
                                R.string.message_snackbar_remove_videos_progress,
                                Snackbar.LENGTH_INDEFINITE)
    
                        snackbar.show()
        
                        context?.let { context ->
                            runner = VideoRemover(UserProvider.currentUser, context)
                                    .removeDlcVideosAsync(videoIdsToDelete)
    
                            launch {
                                if (runner?.await() == true) {
                                    snackbar.setText(R.string.message_snackbar_remove_videos)
                                    snackbar.duration = Snackbar.LENGTH_SHORT
                                    snackbar.show()
        
                                    activityViewModel.updateVideosViewModel()
                                }
                                else {
                                    snackbar.dismiss()
                                }
                            }
                        }
                    }
                }
            }
            REQUEST_NEED_CONNECTION_TO_DOWNLOAD -> {
                // The negative button of the connection dialog opens the settings
                if (resultCode == Activity.RESULT_CANCELED) {
                    startActivity(Intent(context, SettingsActivity::class.java))
                }
            }
        }
    }
    
    /**
     * Grant results follow the request order, so index 0 is WRITE_EXTERNAL_STORAGE. A grant
     * retries the stored download and saves SD card as the location. A denial switches the
     * location to internal storage, so the next download tap passes checkPermissionSdCard without
     * asking again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_DOWNLOAD_PERMISSION -> {
                
                val context = context
                
                context?.let { context ->
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Utils.isStorageAvailableForCollectionDownload(
                                videoIdsToDownload.size, context)) {
                            startDlcCourseTaskLoader(videoIdsToDownload)
                        }
                        else {
                            showStorageFullMessage()
                        }
    
                        val settingsManager = NuggetManager.getInstance(context).settingsManager
                        settingsManager.downloadLocation = SettingsManager.DownloadLocation.SD_CARD.value
                    }
                    else {
                        val settingsManager = NuggetManager.getInstance(context).settingsManager
                        settingsManager.downloadLocation = SettingsManager.DownloadLocation.INTERNAL_STORAGE.value
                    }
                }
            }
        }
    }
    
    /**
     * The playlist adapter needs the collection id as well, so with a null id its highlight is
     * left unchanged; the collection adapter needs only the video id.
     */
    private fun updateSelectedVideo(videoId: String, collectionId: String?) {
        this.videoId = videoId
        
        when (val adapter = videoFragmentAdapter) {
            is PlaylistCollectionAdapter -> {
                collectionId?.let {
                    adapter.setSelectedVideoAndCollection(videoId, it)
                }
            }
            is VideoAdapter -> {
                adapter.setSelectedVideo(videoId)
            }
        }
    }
    
    /**
     * Returns true when the download may go ahead now. Internal storage needs no permission. It
     * returns false while a permission request is pending, with the follow-up in
     * onRequestPermissionsResult, and also when no activity is attached.
     */
    private fun checkPermissionSdCard(): Boolean {
        activity?.let { activity ->
            val settingsManager = NuggetManager.getInstance(activity).settingsManager
    
            if (settingsManager.downloadLocation == SettingsManager.DownloadLocation.INTERNAL_STORAGE.value) {
                return true
            }
    
            if (ContextCompat.checkSelfPermission(
                            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        REQUEST_DOWNLOAD_PERMISSION)
        
                return false
            }
    
            return true
        }
        
        return false
    }
    
    private fun handleSelectedVideo(videoId: String, position: Int, autoPlay: Boolean) {
        // A negative position is ignored.
        if (position < 0) {
            return
        }
        
        // Reads the field once, so the type check below and the rest of the method see the same
        // model.
        val viewModel = viewModel
    
        this.videoId = videoId
        
        listener?.onVideoSelected(videoId, autoPlay)
        
        videoFragmentAdapter?.setSelectedVideo(videoId)
    
        if (viewModel is PlaylistVideoFragmentViewModel && playlistId != null) {
            // use closes the Realm instance once the last played video is written.
            Realm.getDefaultInstance().use {
                val dao = PlaylistDao(it)
                dao.updateLastPlayedVideo(playlistId!!, videoId)
            }
        }
    }
    
    private fun showActionDialog() {
        // isAdded guards the resource lookups. For example, three queued ids fill the download
        // format string with 3.
        if (isAdded && videoIdsToDownload.isNotEmpty()) {
            val title = ""
            val numTimesString = requireContext().getString(R.string.format_download_x_videos)
            val message = java.lang.String.format(numTimesString, videoIdsToDownload.size)
            val positiveButtonText = getString(R.string.text_download).decapitalize()
            val negativeButtonText = getString(android.R.string.cancel)
            
            val dialog = MessageDialogFragment.newInstance(title, message, positiveButtonText, negativeButtonText)
    
            // The answer returns to onActivityResult under REQUEST_COLLECTION_ACTION.
            dialog.setTargetFragment(this, REQUEST_COLLECTION_ACTION)
            dialog.show(this.parentFragmentManager, DIALOG_ACTION)
        }
    }
    
    /**
     * Checks run in order: with no connection the connection dialog is shown; when connected but
     * downloading is not available, the Wi-Fi dialog is shown; otherwise the download starts.
     */
    private fun startDlcCourseTaskLoader(videos: List<String>) {
        val it = context
        
        it?.let { context ->
            if (!Utils.isConnected(context)) {
                showAlertDialog(ALERT_NEED_CONNECTION_TO_DOWNLOAD)
            }
            else {
                if (!Utils.isDownloadingAvailable(context)) {
                    showAlertDialog(ALERT_NEED_WIFI_TO_DOWNLOAD)
                }
                else {
                    downloadVideos(videos)
                }
            }
        }
    }
    
    /**
     * Hands the ids to VideoDownloader, marks the stored row as downloading, and clears the queued
     * ids so a later result cannot start them again.
     */
    private fun downloadVideos(videos: List<String>) {
        context?.let {
            VideoDownloader(it).downloadVideo(videos)
            
            videoFragmentAdapter?.setPositionToDownloading(positionToUpdateAfterDownloadStarted)
    
            if (!Utils.isConnected(it)) {
                Toast.makeText(context, R.string.message_no_internet_connection_download, Toast.LENGTH_LONG).show()
            }
            
            videoIdsToDownload = ArrayList()
        }
    }
    
    /**
     * Both alerts share one request code. Only the Wi-Fi alert gets a Settings negative button,
     * and its cancel result makes onActivityResult open SettingsActivity.
     */
    private fun showAlertDialog(alertFor: Int) {
        var title = ""
        var message = ""
        val positiveButton = getString(android.R.string.ok)
        var negativeButton: String? = null
        
        when (alertFor) {
            ALERT_NEED_CONNECTION_TO_DOWNLOAD -> {
                title = getString(R.string.dialog_title_no_internet_download)
                message = getString(R.string.dialog_message_no_internet_download)
            }
            ALERT_NEED_WIFI_TO_DOWNLOAD -> {
                title = getString(R.string.dialog_title_wifi_connection_needed)
                message = getString(R.string.dialog_message_wifi_connection_needed)
                negativeButton = getString(R.string.action_settings)
            }
        }
        
        val dialog = MessageDialogFragment.newInstance(title, message, positiveButton, negativeButton)
        
        dialog.setTargetFragment(this, REQUEST_NEED_CONNECTION_TO_DOWNLOAD)
        dialog.show(parentFragmentManager, DIALOG_NEED_CONNECTION_TO_DOWNLOAD)
    }
    
    /**
     * Keeps the new model for later type checks and refreshes the adapter while keeping the
     * current selection. It also sets the activity title and swaps the progress bar for the list.
     */
    private fun updateView(viewModel: VideoFragmentViewModel) {
        this.viewModel = viewModel
        
        videoFragmentAdapter?.update(viewModel, videoId)
        
        (activity as? VideoActivity)?.let {
            it.title = viewModel.title
        }

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    
        recyclerView?.visibility = View.VISIBLE
    }
    
    /**
     * The positive Manage button returns RESULT_OK under REQUEST_STORAGE_ERROR, which opens the
     * downloads screen.
     */
    private fun showStorageFullMessage() {
        val title = getString(R.string.text_not_enough_download_storage)
        val message = getString(R.string.message_video_download_limit)
        val positiveButton = getString(R.string.text_manage)
        val negativeButton = getString(android.R.string.cancel)
    
        val dialog = MessageDialogFragment.newInstance(title, message, positiveButton, negativeButton)
    
        dialog.setTargetFragment(this, REQUEST_STORAGE_ERROR)
        dialog.show(parentFragmentManager, DIALOG_STORAGE_ERROR)
    }
    
    /**
     * Contract the host activity must meet; onAttach enforces it.
     */
    interface OnEventListener {
        fun onVideoSelected(videoId: String, isAutoplay: Boolean)
        fun onShowExpiredDialog()
    }
    
    /**
     * Inner class, so each callback writes the fragment's pending-id fields that the result
     * handlers later read.
     */
    private inner class VideoAdapterListeners : VideosAdapterClickListeners {
        override fun onVideoItemClick(videoId: String, position: Int) {
            handleSelectedVideo(videoId, position, true)
        }
        
        /**
         * A single video uses the per-video storage check. When permission is still needed it
         * returns early, and onRequestPermissionsResult resumes the download.
         */
        override fun onDownloadItemClick(view: View, videoId: String) {
            videoIdsToDownload = mutableListOf<String>() + videoId
            
            if (!checkPermissionSdCard()) {
                return
            }
            
            if (Utils.isStorageAvailableForVideoDownload(context!!)) {
                startDlcCourseTaskLoader(videoIdsToDownload)
            }
            else {
                showStorageFullMessage()
            }
        }
        
        /**
         * More than one id asks for confirmation first; a single id downloads at once.
         */
        override fun onDownloadGroupOfVideosClick(videoIds: List<String>, position: Int) {
            videoIdsToDownload = videoIds
            positionToUpdateAfterDownloadStarted = position
            
            if (!checkPermissionSdCard()) {
                return
            }
            
            if (videoIds.size > 1) {
                showActionDialog()
            }
            else {
                startDlcCourseTaskLoader(videoIds)
            }
        }
        
        /**
         * Only stores the ids and asks for confirmation; the removal itself runs in
         * onActivityResult.
         */
        override fun onDeleteGroupOfVideosClick(videoIds: List<String>, position: Int) {
            videoIdsToDelete = videoIds
            
            val title = getString(R.string.text_confirm_remove_title)
            val message = getString(R.string.message_confirm_remove)
            val positiveButton = getString(R.string.action_remove)
            val negativeButton = getString(android.R.string.cancel)
    
            val dialog = MessageDialogFragment.newInstance(title, message, positiveButton, negativeButton)
    
            dialog.setTargetFragment(this@VideosFragment, REQUEST_CONFIRM_REMOVE_VIDEOS)
            dialog.show(parentFragmentManager, DIALOG_CONFIRM_REMOVE_VIDEOS)
        }
        
        /**
         * Only stores the id and asks for confirmation; the removal itself runs in
         * onActivityResult.
         */
        override fun onDeleteVideoClick(videoId: String) {
            videoIdToDelete = videoId
    
            val title = getString(R.string.text_confirm_remove_video_title)
            val message = getString(R.string.message_confirm_remove_video)
            val positiveButton = getString(R.string.action_remove)
            val negativeButton = getString(android.R.string.cancel)
    
            val dialog = MessageDialogFragment.newInstance(title, message, positiveButton, negativeButton)
    
            dialog.setTargetFragment(this@VideosFragment, REQUEST_CONFIRM_REMOVE_VIDEO)
            dialog.show(parentFragmentManager, DIALOG_CONFIRM_REMOVE_VIDEO)
        }
    }
    
    /**
     * Request codes tell onActivityResult and onRequestPermissionsResult which dialog or
     * permission answered, so each must differ from the others. The ALERT values are only compared
     * inside showAlertDialog, so their overlap with request codes does no harm.
     */
    companion object {
        private const val REQUEST_COLLECTION_ACTION = 0
        private const val REQUEST_STORAGE_ERROR = 3
        private const val REQUEST_DOWNLOAD_PERMISSION = 4
        private const val REQUEST_CONFIRM_REMOVE_VIDEO = 5
        private const val REQUEST_CONFIRM_REMOVE_VIDEOS = 6
        private const val REQUEST_NEED_CONNECTION_TO_DOWNLOAD = 7
    
        private const val DIALOG_CONFIRM_REMOVE_VIDEOS = "confirm_remove_videos"
    
        private const val DIALOG_CONFIRM_REMOVE_VIDEO = "confirm_remove_video"
    
        private const val DIALOG_NEED_CONNECTION_TO_DOWNLOAD = "need_connection_to_download"
        private const val ALERT_NEED_CONNECTION_TO_DOWNLOAD = 0
        private const val ALERT_NEED_WIFI_TO_DOWNLOAD = 1
    
        private const val DIALOG_STORAGE_ERROR = "storage_error"

        private const val DIALOG_ACTION = "action"

        /**
         * Takes no arguments; all state comes from the activity view model.
         */
        fun newInstance(): VideosFragment {
            return VideosFragment()
        }
    }
}
