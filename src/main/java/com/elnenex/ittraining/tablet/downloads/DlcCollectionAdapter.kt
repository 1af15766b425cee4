/*
 * Shows a list of downloadable video collections as rows. Each row has a title, a badge line with
 * video count, total duration and file size, and either a status icon or, in action mode, a
 * checkbox. Checked state is kept apart from the collections, keyed by row position. update clears
 * and refills the very list passed to the constructor, so the caller's list changes too, then
 * rebinds every row. Clicks and long presses go to one listener along with the row position.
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
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils

class DlcCollectionAdapter(private val mContext: Context, private val mDlcCollections: MutableList<DlcCollectionViewModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changing this does not rebind rows by itself. Rows only show the new mode when they are
     * bound again.
     */
    var isActionMode: Boolean = false
    /**
     * Keyed by row position, and update never clears it, so a checked flag stays with a position
     * rather than with a collection when the list changes.
     */
    private val mSelectedPositions = SparseBooleanArray()
    private var mListener: OnClickListener? = null

    override fun getItemCount(): Int {
        return mDlcCollections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.adapter_dlc_collection, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only ItemViewHolder instances.
        bindItemViewHolder(holder as DlcCollectionAdapter.ItemViewHolder, position)
    }

    fun isItemChecked(position: Int): Boolean {
        // Positions that were never set read as false.
        return mSelectedPositions.get(position)
    }

    fun setItemChecked(position: Int, isChecked: Boolean) {
        mSelectedPositions.put(position, isChecked)
    }

    fun setOnClickListener(listener: OnClickListener) {
        mListener = listener
    }

    fun update(dlcCollections: List<DlcCollectionViewModel>) {
        mDlcCollections.clear()
        mDlcCollections.addAll(dlcCollections)
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var titleTextView: TextView = view.findViewById(R.id.collection_title)
        var iconImageView: ImageView = view.findViewById(R.id.image_view_icon)
        var downloadProgressBar: ProgressBar = view.findViewById(R.id.downloadProgress)
        var badgeDataTextView: TextView = view.findViewById(R.id.badge_data)
        var checkBox: CheckBox = view.findViewById(R.id.check_box)
    }

    private fun bindItemViewHolder(holder: DlcCollectionAdapter.ItemViewHolder, position: Int) {
        val collection = mDlcCollections[position]
        val title = collection.collectionTitle
        val numVideos = collection.dlcVideos.size
        val isChecked = mSelectedPositions.get(position)
        val badges: MutableList<String>

        holder.titleTextView.text = title
        // Holders are recycled, so the icon, progress bar and checkbox are hidden first to clear
        // whatever the previous row left showing.
        holder.iconImageView.visibility = View.INVISIBLE
        holder.downloadProgressBar.visibility = View.INVISIBLE
        holder.checkBox.visibility = View.INVISIBLE

        // The plural form is chosen by numVideos, and numVideos is also substituted into the text.
        val numVideosBadge = mContext.resources.getQuantityString(
                R.plurals.num_videos, numVideos, numVideos)
        // Duration is summed from each video's seconds rather than taken from lengthInSeconds. For
        // example, videos of 600 and 1200 seconds give 1800.
        var totalSeconds = 0
        for (video in collection.dlcVideos) {
            totalSeconds += video.seconds
        }

        val fileSize = Utils.formatFileSize(collection.fileSizeInBytes)
        val videoDuration = Utils.formatHourMinFromSeconds(totalSeconds.toLong(), true)
        // Badges appear in this order: count, duration, size.
        badges = ArrayList()
        badges.add(numVideosBadge)
        badges.add(videoDuration)
        badges.add(fileSize)

        holder.badgeDataTextView.text = Utils.formatBadges(badges)

        holder.iconImageView.visibility = View.VISIBLE
        // In action mode the checkbox replaces the icon and shows this position's checked state.
        // The progress bar stays hidden.
        if (isActionMode) {
            holder.iconImageView.visibility = View.INVISIBLE
            holder.checkBox.visibility = View.VISIBLE
            holder.checkBox.isChecked = isChecked
        } else {
            // Downloaded and watched shows the completed icon. Downloaded only shows the
            // downloaded icon. Not downloaded shows the downloading icon plus the progress bar.
            if (collection.isCollectionDownloaded) {
                if (collection.isCollectionWatched) {
                    holder.iconImageView.setImageResource(R.drawable.ic_completed)
                    holder.iconImageView.visibility = View.VISIBLE
                } else {
                    holder.iconImageView.setImageResource(R.drawable.ic_downloaded)
                    holder.iconImageView.visibility = View.VISIBLE
                }
            } else {
                holder.iconImageView.setImageResource(R.drawable.ic_downloading)
                holder.iconImageView.visibility = View.VISIBLE
                holder.downloadProgressBar.visibility = View.VISIBLE
            }
        }

        // The position is captured at bind time, but mListener is read at click time, so a
        // listener set after binding still gets clicks.
        holder.itemView.setOnClickListener { view ->
            if (mListener != null) {
                mListener!!.onItemClick(view, position)
            }
        }
        holder.itemView.setOnLongClickListener { view ->
            if (mListener != null) {
                mListener!!.onItemLongClick(view, position)
            }
            // Returning true consumes the long press, so it does not also fire the click listener.
            true
        }
    }
}
