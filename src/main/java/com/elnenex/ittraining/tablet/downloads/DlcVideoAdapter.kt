/*
 * Shows one downloadable video collection in a RecyclerView: a summary header row comes first,
 * then one row per video. All data comes from a DlcCollectionViewModel, which update() swaps in
 * before every row is redrawn. Adapter position 0 is always the header, and position p maps to
 * video index p - 1. Binding first resets each reused row, then applies watch progress, download
 * state, connectivity and action-mode checkboxes. Clicks go to the single registered
 * OnClickListener with both the adapter position and the video index.
 */
package com.elnenex.ittraining.tablet.downloads

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.util.Utils

class DlcVideoAdapter(
    private var dlcCollectionViewModel: DlcCollectionViewModel,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Stays null until setOnClickListener is called; clicks before then are silently dropped by
     * the safe calls.
     */
    private var listener: OnClickListener? = null
    /**
     * Read only while a row is bound, so after toggling it the rows must be rebound (for example
     * via update) before checkboxes appear or disappear.
     */
    var isActionMode: Boolean = false

    // Maintains the selection state of items.
    private val selectedPositions: SparseBooleanArray = SparseBooleanArray()

    interface OnClickListener {
        fun onItemClick(view: View, position: Int, videoPosition: Int)
        fun onItemLongClick(view: View, position: Int, videoPosition: Int)
        fun onHeaderClick()
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_HEADER = 1
    }

    /**
     * One extra row for the header, so an empty video list still yields one row, and the header
     * reports zero videos.
     */
    override fun getItemCount(): Int {
        return dlcCollectionViewModel.dlcVideos.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            // For item view type, inflate the item layout XML and create an ItemViewHolder.
            ItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_dlc_video, parent, false))
        } else {
            // For header view type, inflate the header layout XML and create a HeaderViewHolder.
            HeaderViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_dlc_video_header, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            bindItemViewHolder(holder as ItemViewHolder, position)
        } else {
            bindHeaderViewHolder(holder as HeaderViewHolder)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * The bind step looks selections up by video index (adapter position minus one), so callers
     * should pass that index here; positions never set read as false.
     */
    fun isItemChecked(position: Int): Boolean {
        // Return a boolean indicating if an item at position is checked (selected).
        // Calls SparseBooleanArray.get(int).

        return selectedPositions.get(position)
    }

    fun setItemChecked(position: Int, isChecked: Boolean) {
        // Tells the adapter to select position if isChecked is true or
        // deselect position if isChecked is false.
        // Calls SparseBooleanArray.put(int, boolean).

        selectedPositions.put(position, isChecked)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * notifyDataSetChanged rebinds every row, but selectedPositions is left as is, so old
     * selections carry over by index.
     */
    fun update(collectionViewModel: DlcCollectionViewModel) {
        this.dlcCollectionViewModel = collectionViewModel
        notifyDataSetChanged()
    }

    private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        val numVideos = dlcCollectionViewModel.dlcVideos.size
        val videoCountString = holder.itemView.resources.getQuantityString(
            R.plurals.num_videos,
            numVideos,
            numVideos
        )
        // Sums seconds in an Int across all videos, e.g. three 600-second videos give 1800, passed
        // on as a Long.
        var totalSeconds = 0
        dlcCollectionViewModel.dlcVideos.forEach { dlcVideoViewModel ->
            totalSeconds += dlcVideoViewModel.seconds
        }

        val fileSizeString = Utils.formatFileSize(dlcCollectionViewModel.fileSizeInBytes)
        val durationString = Utils.formatHourMinFromSeconds(totalSeconds.toLong(), true)
        holder.apply {
            collectionTitle.text = dlcCollectionViewModel.collectionTitle
            // Badges appear in the fixed order video count, duration, file size.
            collectionData.text = Utils.formatBadges(
                listOf(videoCountString, durationString, fileSizeString))
            itemView.setOnClickListener {
                listener?.onHeaderClick()
            }
        }
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // Decrement the position by 1 to adjust for the header view holder,
        // aligning it with the correct index in the dlcCollectionViewModel.dlcVideos list.
        val relativePosition = position - 1
        val dlcVideoViewModel = dlcCollectionViewModel.dlcVideos[relativePosition]
        val videoProgress = dlcVideoViewModel.progress.toInt()
        val downloadProgress = dlcVideoViewModel.downloadProgress
        val selected = selectedPositions.get(relativePosition)
        holder.apply {
            val title = context.getString(R.string.format_video_title)
            titleTextView.text = String.format(title,
                dlcVideoViewModel.sequence,
                dlcVideoViewModel.title
            )
            subtitleTextView.text = Utils.formatHourMinFromSeconds(dlcVideoViewModel.seconds.toLong())
            // Holders are recycled, so icon, bars, checkbox and title colour are reset first;
            // otherwise a previous row's state would show through.
            iconImageView.visibility = View.INVISIBLE
            progressBar.progress = 0
            downloadProgressBar.visibility = View.INVISIBLE
            checkBox.visibility = View.INVISIBLE
            titleTextView.setTextColor(defaultTitleColors)

            // Truncates progress, e.g. 45.7 becomes 45 on the bar; 0 shows nothing, and 100 shows
            // the completed icon only once the video is downloaded.
            if (videoProgress in 1..99) {
                progressBar.progress = videoProgress
            } else if (videoProgress == 100 &&
                (dlcVideoViewModel.isDownloaded || downloadProgress == DlcVideo.DOWNLOAD_COMPLETE)) {
                iconImageView.setImageResource(R.drawable.ic_completed)
                progressBar.progress = 0
                iconImageView.visibility = View.VISIBLE
            }

            // Writes back into the shared view model, so later binds treat the video as
            // downloaded.
            if (downloadProgress == DlcVideo.DOWNLOAD_COMPLETE) {
                dlcVideoViewModel.isDownloaded = true
            }

            // In action mode the checkbox replaces any icon set above.
            if (isActionMode) {
                iconImageView.visibility = View.INVISIBLE
                checkBox.visibility = View.VISIBLE
                checkBox.isChecked = selected
            } else {
                if (dlcVideoViewModel.isDownloaded) {
                    // Fully watched downloads keep the completed icon set earlier instead of the
                    // downloaded one.
                    if (videoProgress < 100) {
                        iconImageView.setImageResource(R.drawable.ic_downloaded)
                        iconImageView.visibility = View.VISIBLE
                    }
                } else {
                    // Offline, videos not yet downloaded get a grey title.
                    if (!Utils.isConnected(context)) {
                        titleTextView.setTextColor(ContextCompat.getColor(
                            context,
                            R.color.opaque_light_gray)
                        )
                    }
                    iconImageView.setImageResource(R.drawable.ic_downloading)
                    iconImageView.visibility = View.VISIBLE
                    downloadProgressBar.progress = downloadProgress
                    downloadProgressBar.visibility = View.VISIBLE
                }
            }

            // Both indices are captured at bind time.
            itemView.setOnClickListener { view ->
                listener?.onItemClick(view, position, relativePosition)
            }

            itemView.setOnLongClickListener { view ->
                listener?.onItemLongClick(view, position, relativePosition)
                // Returning true consumes the long press, so a normal click is not also delivered.
                true
            }
        }
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var collectionTitle: TextView = view.findViewById(R.id.text_collection_title)
        var collectionData: TextView = view.findViewById(R.id.text_collection_data)
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleTextView: TextView = view.findViewById(R.id.text_view_title)
        /**
         * Captured once when the holder is created, so the reset during binding can restore the
         * colours after a grey title.
         */
        val defaultTitleColors = titleTextView.textColors
        var subtitleTextView: TextView = view.findViewById(R.id.text_view_subtitle)
        var iconImageView: ImageView = view.findViewById(R.id.image_view_icon)
        var progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        var downloadProgressBar: ProgressBar = view.findViewById(R.id.downloadProgress)
        var checkBox: CheckBox = view.findViewById(R.id.check_box)
    }
}
