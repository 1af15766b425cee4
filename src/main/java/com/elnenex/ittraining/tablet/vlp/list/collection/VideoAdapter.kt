/*
 * Shows a collection's videos in a RecyclerView as an optional retirement notice row, a header row
 * with download and progress controls, and one row per video taken from the VideosViewModel. The
 * row type comes from the position alone: when the collection has a retire date, the notice takes
 * position 0 and shifts the header and the videos down by one. Clicks are forwarded to the
 * VideosAdapterClickListeners. The host changes state through update, setSelectedVideo,
 * setSelectedVideoPlaying or setPositionToDownloading, and each of these rebinds the rows it
 * affects.
 */
package com.elnenex.ittraining.tablet.vlp.list.collection

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragmentViewModel
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentAdapter
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentViewModel

class VideoAdapter(
        private val context: Context,
        private var viewModel: VideosViewModel,
        private val collection: Collection,
        val mListener: VideosAdapterClickListeners) : VideoFragmentAdapter() {

    /**
     * Adapter position of the selected video, not its index in the video list; it is set from the
     * list index plus otherItemCount.
     */
    private var selectedVideoPosition = 0
    private var selectedVideoPlaying = false
    /**
     * Refreshed only inside getItemCount, so the position ranges in getItemViewType use the count
     * from the latest getItemCount call.
     */
    private var videosCount = 0
    private var selectedVideoId: String = ""
    private var displayCourseDescription: Boolean = false
    private val user = UserProvider.currentUser

    private var showCourseRetireNotification = false
    private var isConnected = false
    /**
     * Number of rows placed before the first video: the header, plus the retire notice when there
     * is one. It is computed once in init.
     */
    private var otherItemCount = 0

    companion object {
        private const val VIEW_TYPE_RETIRE_NOTIFICATION = 0
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_FOOTER = 3

        /**
         * Number of days before retirement at or below which downloading is no longer offered, and
         * the notice switches to its no-download wording.
         */
        private const val DOWNLOAD_DAY_THRESHOLD = 30
    }

    /**
     * A non-null retiredAtDate turns on the notice row. The connectivity snapshot taken here is
     * passed to every video row at bind time.
     */
    init {
        collection.retiredAtDate?.let {
            showCourseRetireNotification = true
        }
        isConnected = Utils.isConnected(context)
        otherItemCount = if (showCourseRetireNotification) 2 else 1
    }

    /**
     * Sets the shared downloading flag first, so that the rebind of the given position (the
     * header) takes the downloading branch of bindHeaderViewHolder.
     */
    override fun setPositionToDownloading(positionToUpdateAfterDownloadStarted: Int) {
        viewModel.isDownloading = true
        notifyItemChanged(positionToUpdateAfterDownloadStarted)
    }

    /**
     * For example, 3 videos with a retire notice give 3 + 2 = 5 rows: the notice, the header and
     * three videos.
     */
    override fun getItemCount(): Int {
        videosCount = viewModel.getVideoViewModels().size
        return videosCount + otherItemCount
    }

    /**
     * With a notice and 3 videos, position 0 is the notice, 1 is the header and 2..4 are videos.
     * Without a notice, 0 is the header and 1..3 are videos.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showCourseRetireNotification) {
            when (position) {
                0 -> VIEW_TYPE_RETIRE_NOTIFICATION
                1 -> VIEW_TYPE_HEADER
                in 2..videosCount + 1 -> VIEW_TYPE_ITEM
                else -> VIEW_TYPE_FOOTER
            }
        } else {
            when (position) {
                0 -> VIEW_TYPE_HEADER
                in 1..videosCount -> VIEW_TYPE_ITEM
                else -> VIEW_TYPE_FOOTER
            }
        }
    }

    /**
     * Only the notice and header types get their own layouts; every other view type inflates a
     * video row wired to mListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_TYPE_RETIRE_NOTIFICATION -> {
                val retireView = LayoutInflater.from(context).inflate(R.layout.view_collection_retired_notification, parent, false)
                viewHolder = RetireViewHolder(retireView)
            }
            VIEW_TYPE_HEADER -> {
                val headerView = LayoutInflater.from(context).inflate(R.layout.adapter_view_header_videos, parent, false)
                viewHolder = HeaderViewHolder(headerView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_video_item, parent, false)
                viewHolder = VideoItemHolder(itemView, mListener)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_RETIRE_NOTIFICATION -> {
                val viewHolder = holder as RetireViewHolder
                viewHolder.bindRetireViewHolder()
            }
            VIEW_TYPE_HEADER -> {
                val viewHolder = holder as HeaderViewHolder
                viewHolder.bindHeaderViewHolder()

            }
            VIEW_TYPE_ITEM -> {
                val viewHolder = holder as VideoItemHolder

                // Converts an adapter position into a list index, e.g. position 3 with a notice
                // present binds the video at index 1.
                val rowsBeforeVideos = if (showCourseRetireNotification) 2 else 1

                viewHolder.bindItemViewHolder(
                        position - rowsBeforeVideos, context, viewModel.getVideoViewModels(),
                        selectedVideoId, isConnected)
            }
        }
    }

    /** Function for handling when an item is selected / clicked **/
    override fun setSelectedVideo(videoId: String) {
        // The new id reaches the video rows only through bindItemViewHolder, so every row is
        // rebound to refresh its selected look.
        selectedVideoId = videoId
        notifyDataSetChanged()
    }

    override fun setSelectedVideoPlaying(isPlaying: Boolean) {
        selectedVideoPlaying = isPlaying
        // indexOfFirst returns -1 when no video has the selected id, and in that case no row is
        // refreshed.
        val index = viewModel.getVideoViewModels().indexOfFirst { it.videoId == selectedVideoId }
        if (index >= 0) {
            selectedVideoPosition = index + otherItemCount
            notifyItemChanged(selectedVideoPosition)
        }
    }

    /** Overridden function to handle when the view model data has changed externally **/
    override fun update(viewModel: VideoFragmentViewModel, selectedVideoId: String) {
        // Any other VideoFragmentViewModel subtype is ignored: state is unchanged and nothing is
        // redrawn.
        if (viewModel is VideosViewModel) {
            this.viewModel = viewModel
            this.selectedVideoId = selectedVideoId

            collection.retiredAtDate?.let {
                showCourseRetireNotification = true
            }
            // Connectivity is read again so that rebound video rows get the current state before
            // the full refresh.
            isConnected = Utils.isConnected(context)
            notifyDataSetChanged()
        }
    }


    /**
     * Binds the collection summary: download state, title, subtitle, badges and watch progress. It
     * reads the shared viewModel and collection on each bind.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val downloadProgressFixed: ProgressBar = view.findViewById(R.id.downloadProgressFixed)
        private val collectionTitle: TextView = view.findViewById(R.id.title)
        private val collectionSubtitle: TextView = view.findViewById(R.id.subtitle)
        private val badgeData: TextView = view.findViewById(R.id.badge_data)
        private val completedText: TextView = view.findViewById(R.id.text_completed)
        private val progressBarText: TextView = view.findViewById(R.id.text_progress)
        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        private var downloadButtonLayout: View = view.findViewById(R.id.downloadButtonLayoutHeader)
        private val downloadStateImage: ImageView = view.findViewById(R.id.downloadStateImage)

        fun bindHeaderViewHolder() {
            // show header view.
            collection.id?.let {
                // Download control states, checked in order: all videos downloaded (tap deletes),
                // a download in progress (not clickable), otherwise tap downloads.
                if (viewModel.isAllDlc) {
                    downloadStateImage.setImageResource(R.drawable.ic_downloaded)
                    downloadProgressFixed.visibility = View.GONE
                    downloadButtonLayout.isClickable = true
                    downloadButtonLayout.setOnClickListener {
                        // Passes only the ids of videos already downloaded, together with this
                        // header's adapter position.
                        val videoIdList = viewModel.getVideoViewModels().asSequence().filter { it.isDlcVideo }
                                .map { it.videoId }
                                .toList()

                        mListener.onDeleteGroupOfVideosClick(videoIdList, adapterPosition)
                    }
                } else if (viewModel.isDownloading) {
                    downloadStateImage.setImageResource(R.drawable.ic_downloading)
                    downloadProgressFixed.visibility = View.VISIBLE
                    downloadProgressFixed.progress = 100
                    downloadButtonLayout.isClickable = false
                } else {

                    // make sure the progress bar is hidden when not downloading
                    downloadProgressFixed.visibility = View.GONE

                    downloadStateImage.setImageResource(R.drawable.ic_download)
                    downloadButtonLayout.isClickable = true
                    downloadButtonLayout.setOnClickListener {
                        // Ignores taps while the fixed progress bar is showing.
                        if (downloadProgressFixed.visibility != View.VISIBLE) {

                            // Passes only the ids of videos not yet downloaded, so videos already
                            // on the device are not requested again.
                            val videoIdList = viewModel.getVideoViewModels().asSequence().filterNot { it.isDlcVideo }
                                    .map { it.videoId }
                                    .toList()

                            mListener.onDownloadGroupOfVideosClick(videoIdList, adapterPosition)
                        }
                    }
                }

                val formatedReleaseDate: String = Utils.formatDate(collection.releaseDate, "MMMM yyyy")
                val trainerText = TrainersFragmentViewModel.formatTrainers(collection.trainers)
                val difficultyLevel = viewModel.difficulty
                val duration = Utils.formatHourMinFromSeconds(viewModel.duration)

                collectionTitle.text = collection.title
                collectionSubtitle.text = Utils.formatBadges(listOf(formatedReleaseDate, trainerText))
                badgeData.text = Utils.formatBadges(listOf(difficultyLevel, duration, viewModel.formatNumVideos()))

                val progress = viewModel.progress
                // Everything is hidden first because holders are reused; the branches below show
                // only what the current progress needs.
                progressBar.visibility = View.GONE
                progressBarText.visibility = View.GONE
                completedText.visibility = View.GONE
                if (progress > 0) {
                    if (progress < 100) {
                        // The bar shows at least 3 so it stays visible, and the text uses at least
                        // 1; e.g. progress 0.4 draws 3 and formats with 1.
                        val displayProgress: Int = if (progress >= 3) progress.toInt() else 3
                        val progressInt = if (progress.toInt() == 0) 1 else progress.toInt()
                        progressBar.progress = displayProgress
                        progressBarText.text = Utils.formatProgress(viewModel.duration, progressInt.toDouble())

                        progressBar.visibility = View.VISIBLE
                        progressBarText.visibility = View.VISIBLE
                    } else {
                        completedText.visibility = View.VISIBLE
                    }
                }

                // Hides the download control when the video is not playable for this collection's
                // free flag, or when retirement is 30 days away or less (e.g. 20 days).
                if (!Utils.isVideoPlayable(collection.isFree)) {
                    downloadButtonLayout.visibility = View.GONE
                }
                collection.retiredAtDate?.let {
                    val retireDayCount = collection.daysUntilRetired
                    if (retireDayCount <= VideoAdapter.DOWNLOAD_DAY_THRESHOLD) {
                        downloadButtonLayout.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shows the retirement message as HTML, choosing the wording by how many days remain.
     */
    private inner class RetireViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.text_view_retire_notification)

        internal fun bindRetireViewHolder() {
            collection.retiredAtDate?.let {
                val retireDayCount = collection.daysUntilRetired
                // Days left for downloading before the cutoff; e.g. 45 days until retirement gives
                // 15.
                val extraDays = retireDayCount - DOWNLOAD_DAY_THRESHOLD

                // At or below the threshold the plural form is chosen by the day count and only
                // that count is filled in. Above it, the message gets both the days left and the
                // extra days.
                val retireNotification: String = if (retireDayCount <= DOWNLOAD_DAY_THRESHOLD) {
                    String.format(
                            context.resources.getQuantityString(R.plurals.format_retire_notification_no_download, retireDayCount), retireDayCount)
                } else {
                    String.format(context.getString(R.string.format_retire_notification), retireDayCount, extraDays)
                }
                // Makes links inside the HTML text respond to taps.
                textView.movementMethod = LinkMovementMethod()
                textView.text = Utils.fromHtml(retireNotification)
            }
        }
    }
}
