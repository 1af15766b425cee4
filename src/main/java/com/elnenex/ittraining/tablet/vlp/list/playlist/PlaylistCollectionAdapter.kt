/*
 * Shows a playlist as a RecyclerView list: a summary header at position 0, then one row per entry
 * of the view model's collectionToVideoModelMap. Each collection row shows its download state and
 * can open a nested list of its videos through a PlaylistVideoAdapter. Which row is open depends
 * on currentExpandedPosition, expandedPosition and the view model's lastPlayedCollectionId. Expand
 * and collapse clicks change these values and then notify the affected rows, so the next bind
 * redraws them. update and setSelectedVideoAndCollection change the shared state and then redraw
 * the whole list.
 */
package com.elnenex.ittraining.tablet.vlp.list.playlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentAdapter
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentViewModel
import com.elnenex.ittraining.tablet.vlp.list.collection.VideosAdapterClickListeners

class PlaylistCollectionAdapter(private val context: Context,
                                playlistVideoFragmentViewModel: PlaylistVideoFragmentViewModel,
                                internal val listener: VideosAdapterClickListeners) : VideoFragmentAdapter() {
    /**
     * View types returned by getItemViewType: the header is position 0 and every later position is
     * a collection row.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
    }

    /**
     * Stored when the adapter is attached and used to scroll to a row after it is toggled; while
     * it is null the scroll calls are skipped.
     */
    internal var recyclerView: RecyclerView? = null
    /**
     * Can be replaced by update; collection rows read its map at position - 1 because the header
     * takes position 0.
     */
    internal var playlistVideoFragmentViewModel = playlistVideoFragmentViewModel
    /**
     * Given to each new nested PlaylistVideoAdapter so the opened collection marks this video.
     */
    private var selectedVideoId = ""
    /**
     * Adapter position of the row most recently bound as open, or -1 at first; click handlers
     * refresh that row so it rebinds closed.
     */
    internal var expandedPosition = -1
    // -100 means no collection was expanded by the user; the last played collection is expanded instead
    internal var currentExpandedPosition = -100
    /**
     * Nested adapter of the open row, kept so selection changes reach it without a rebind; set to
     * null when the row is collapsed.
     */
    internal var currentExpandedAdapter: PlaylistVideoAdapter? = null

    /**
     * Only the open nested list is updated now; other rows use selectedVideoId the next time they
     * build a nested adapter.
     */
    override fun setSelectedVideo(videoId: String) {
        selectedVideoId = videoId
        currentExpandedAdapter?.setSelectedVideo(videoId)
    }

    override fun setSelectedVideoPlaying(isPlaying: Boolean) {
    }

    /**
     * Rebinding the row makes its download button show the view model's current download state.
     */
    override fun setPositionToDownloading(positionToUpdateAfterDownloadStarted: Int) {
        notifyItemChanged(positionToUpdateAfterDownloadStarted)
    }

    /**
     * Header plus one row per collection, so an empty map still gives a count of 1.
     */
    override fun getItemCount() = playlistVideoFragmentViewModel.collectionToVideoModelMap.size + 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Any unexpected view type falls back to a header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_header_vlp_playlist, parent, false)
                holder = HeaderViewHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_playlist_in_video_fragment, parent, false)
                holder = ItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_header_vlp_playlist, parent, false)
                holder = HeaderViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                val headerHolder = holder as HeaderViewHolder
                headerHolder.bindHeaderViewHolder(playlistVideoFragmentViewModel)
            }
            VIEW_TYPE_ITEM -> {
                val itemHolder = holder as ItemViewHolder
                itemHolder.bindItemViewHolder(position)
            }
        }
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val collectionTitle: TextView = view.findViewById(R.id.collectionTitle)
        private val collectionSubtitle: TextView = view.findViewById(R.id.collectionSubtitle)
        private val expandImageButton: ImageButton = view.findViewById(R.id.expandImageButton)
        private val videosRecyclerView: RecyclerView = view.findViewById(R.id.videosRecyclerView)
        internal val downloadStateImage: ImageView = view.findViewById(R.id.downloadStateImage)
        internal val downloadProgressFixed: ProgressBar = view.findViewById(R.id.downloadProgressFixed)
        internal val downloadButtonLayout: View = view.findViewById(R.id.downloadButtonLayout)
        private val keylineCollection: View = view.findViewById(R.id.keyline_collection)

        /**
         * position is the adapter position; the cast throws if the map holds another model type.
         */
        fun bindItemViewHolder(position: Int) {
            val collectionVideoModel = playlistVideoFragmentViewModel.collectionToVideoModelMap[position - 1]
            val collectionViewModel = collectionVideoModel as PlaylistCollectionViewModel
            val collectionId = collectionViewModel.collectionId
            // Reset first, because a recycled holder may still be GONE from a collection bound
            // earlier.
            downloadButtonLayout.setVisibility(View.VISIBLE)
            // Four download states: not playable hides the button, fully downloaded offers
            // deletion, downloading shows a busy indicator, and anything else offers a download.
            if (!Utils.isVideoPlayable(collectionViewModel.isFree)) {
                downloadButtonLayout.setVisibility(View.GONE)
            } else if (collectionViewModel.isAllDlc) {
                downloadStateImage.setImageResource(R.drawable.ic_downloaded)
                downloadProgressFixed.setVisibility(View.GONE)
                downloadButtonLayout.isClickable = true
                downloadButtonLayout.setOnClickListener {
                    // Collects the ids of the downloaded videos when the user taps; the row is
                    // reported by its position at that moment, not at bind time.
                    val downloadedGroup = collectionViewModel.videoViewModels.asSequence().filter { it.isDlcVideo }.map { it.videoId }.toList()
                    listener.onDeleteGroupOfVideosClick(downloadedGroup, adapterPosition)
                }
            } else if (collectionViewModel.isDownloading) {
                downloadStateImage.setImageResource(R.drawable.ic_downloading)
                downloadProgressFixed.setVisibility(View.VISIBLE)
                // A full bar is used as a plain busy indicator here, not as measured progress.
                downloadProgressFixed.setProgress(100)
                downloadButtonLayout.isClickable = false
            } else {
                downloadProgressFixed.setVisibility(View.GONE)
                downloadStateImage.setImageResource(R.drawable.ic_download)
                downloadButtonLayout.isClickable = true
                downloadButtonLayout.setOnClickListener {
                    val nonDownloadedGroup = collectionViewModel.videoViewModels.asSequence().filter { !it.isDlcVideo }.map { it.videoId }.toList()
                    // The visibility check makes a tap do nothing while the busy indicator is
                    // shown.
                    if (downloadProgressFixed.visibility != View.VISIBLE) {
                        listener.onDownloadGroupOfVideosClick(nonDownloadedGroup, position)
                        downloadButtonLayout.isClickable = false
                        // Only a one-video group switches to the downloading look at once; for
                        // larger groups the row keeps its icon until it is rebound.
                        if (nonDownloadedGroup.size == 1) {
                            downloadStateImage.setImageResource(R.drawable.ic_downloading)
                            downloadProgressFixed.setVisibility(View.VISIBLE)
                            downloadProgressFixed.setProgress(100)
                        }
                    }
                }
            }
            collectionTitle.setText(collectionViewModel.title)
            collectionSubtitle.setText(collectionViewModel.subtitle)
            // The else branch opens a row through the last-played rule. That happens only while
            // currentExpandedPosition is -100 and this row's collectionId equals
            // lastPlayedCollectionId. For example, with -100 and "A" as the last played id, row
            // "A" opens; every other row lands here, cannot match -100 as a position, and stays
            // closed.
            if (currentExpandedPosition != -100 || collectionId != playlistVideoFragmentViewModel.lastPlayedCollectionId) {
                if (currentExpandedPosition == position) {
                    expandedPosition = position
                    expandImageButton.rotation = 180f
                    videosRecyclerView.visibility = View.VISIBLE
                    // A new layout manager and nested adapter are made on every bind, and
                    // currentExpandedAdapter then points at the newest one.
                    videosRecyclerView.layoutManager = LinearLayoutManager(context)
                    currentExpandedAdapter = PlaylistVideoAdapter(context, collectionViewModel.videoViewModels, listener, selectedVideoId)
                    videosRecyclerView.adapter = currentExpandedAdapter
                    // Collapse clears lastPlayedCollectionId and sets currentExpandedPosition to
                    // -1, so neither rule opens any row on the next bind.
                    expandImageButton.setOnClickListener {
                        playlistVideoFragmentViewModel.lastPlayedCollectionId = null
                        currentExpandedAdapter = null
                        currentExpandedPosition = -1
                        if (expandedPosition != -1) {
                            notifyItemChanged(expandedPosition)
                        }
                        notifyItemChanged(position)
                        recyclerView?.scrollToPosition(position)
                    }
                    keylineCollection.visibility = View.VISIBLE
                } else {
                    expandImageButton.rotation = 0f
                    videosRecyclerView.visibility = View.GONE
                    // Expand records the choice in the view model and in currentExpandedPosition,
                    // then refreshes the previously open row so it closes. For example, if row 2
                    // is open and row 4 is tapped, rows 2 and 4 are notified. Row 2 rebinds closed
                    // because 4 != 2, and row 4 rebinds open and sets expandedPosition to 4.
                    expandImageButton.setOnClickListener {
                        playlistVideoFragmentViewModel.lastPlayedCollectionId = collectionId
                        playlistVideoFragmentViewModel.selectedCollectionPosition = position
                        currentExpandedPosition = position
                        if (expandedPosition != -1) {
                            notifyItemChanged(expandedPosition)
                        }
                        notifyItemChanged(position)
                        recyclerView?.scrollToPosition(position)
                    }
                    keylineCollection.visibility = View.GONE
                }
            } else {
                // The row is opened automatically because it matches the last played collection.
                expandedPosition = position
                expandImageButton.rotation = 180f
                videosRecyclerView.visibility = View.VISIBLE
                videosRecyclerView.layoutManager = LinearLayoutManager(context)
                currentExpandedAdapter = PlaylistVideoAdapter(context, collectionViewModel.videoViewModels, listener, selectedVideoId)
                videosRecyclerView.adapter = currentExpandedAdapter
                expandImageButton.setOnClickListener {
                    playlistVideoFragmentViewModel.lastPlayedCollectionId = null
                    currentExpandedAdapter = null
                    currentExpandedPosition = -1
                    if (expandedPosition != -1) {
                        notifyItemChanged(expandedPosition)
                    }
                    notifyItemChanged(position)
                    recyclerView?.scrollToPosition(position)
                }
                keylineCollection.visibility = View.VISIBLE
            }
        }
    }

    inner class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val progressTextView: TextView = view.findViewById(R.id.text_view_progress)
        private val horizontalProgressBar: ProgressBar = view.findViewById(R.id.progress_bar_horizontal)
        private val badgeData: TextView = view.findViewById(R.id.badge_data)
        private val completed: TextView = view.findViewById(R.id.text_completed)
        private val title: TextView = view.findViewById(R.id.title)

        /**
         * Below 100 progress the header shows the text and the bar; at 100 or more it shows the
         * completed label instead. The badges are visible in both cases.
         */
        fun bindHeaderViewHolder(viewModel: PlaylistVideoFragmentViewModel) {
            val duration = Utils.formatHourMinFromSeconds(viewModel.duration)
            title.text = viewModel.title
            progressTextView.text = viewModel.formatProgress()
            badgeData.text = Utils.formatBadges(listOf(duration, viewModel.formatNumVideos()))
            // toInt drops the fraction, so a progress of 99.9 gives 99.
            horizontalProgressBar.progress = viewModel.progress.toInt()
            if (viewModel.progress < 100) {
                completed.visibility = View.GONE
                progressTextView.visibility = View.VISIBLE
                horizontalProgressBar.visibility = View.VISIBLE
                badgeData.visibility = View.VISIBLE
            } else {
                completed.visibility = View.VISIBLE
                progressTextView.visibility = View.GONE
                horizontalProgressBar.visibility = View.GONE
                badgeData.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ignores other view model types. A non-null lastPlayedCollectionId from the old model
     * overwrites the new model's value, so the last-played collection stays open.
     * currentExpandedPosition is left unchanged.
     */
    override fun update(viewModel: VideoFragmentViewModel, selectedVideoId: String) {
        if (viewModel is PlaylistVideoFragmentViewModel) {
            this.selectedVideoId = selectedVideoId
            val prevId = playlistVideoFragmentViewModel.lastPlayedCollectionId
            if (prevId != null) {
                viewModel.lastPlayedCollectionId = prevId
            }
            playlistVideoFragmentViewModel = viewModel
            notifyDataSetChanged()
        }
    }

    /**
     * Resetting to -100 drops the user's manual choice, so the row whose id equals collectionId
     * opens on the redraw.
     */
    fun setSelectedVideoAndCollection(videoId: String, collectionId: String) {
        currentExpandedPosition = -100
        selectedVideoId = videoId
        playlistVideoFragmentViewModel.lastPlayedCollectionId = collectionId
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }
}
