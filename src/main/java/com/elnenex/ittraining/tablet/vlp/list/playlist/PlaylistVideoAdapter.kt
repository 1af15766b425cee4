/*
 * Shows a playlist's videos as RecyclerView rows. Each row inflates the playlist item layout and
 * hands binding to VideoItemHolder, together with the full list, the selected video id and a
 * connection flag. setSelectedVideo and update replace that state and redraw every row with
 * notifyDataSetChanged. The connection flag is read at construction and read again only in update.
 */
package com.elnenex.ittraining.tablet.vlp.list.playlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoItemHolder
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import com.elnenex.ittraining.tablet.vlp.list.collection.VideosAdapterClickListeners

class PlaylistVideoAdapter (
    internal var context: Context,
    viewModels: ArrayList<VideoViewModel>,
    private val listener: VideosAdapterClickListeners,
    private var selectedVideoId : String
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 2
    }

    private var viewModels : ArrayList<VideoViewModel>
    private var videosCount : Int = 0
    private var displayCourseDescription : Boolean = false
    private val user = UserProvider.currentUser
    /**
     * A snapshot of connectivity passed to each bound row; it stays stale until update runs.
     */
    private var isConnected = Utils.isConnected(context)

    init {
        this.viewModels = viewModels
    }

    /**
     * Also stores the size in videosCount each time RecyclerView asks.
     */
    override fun getItemCount(): Int {
        this.videosCount = viewModels.size
        return videosCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView : View = LayoutInflater.from(context).inflate(R.layout.adapter_video_item_playlist, parent, false)
        return VideoItemHolder(itemView, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows bind only for VIEW_TYPE_ITEM, which getItemViewType returns for every position, so
        // every row is bound.
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            (holder as VideoItemHolder).bindItemViewHolder(position, context, viewModels, selectedVideoId, isConnected)
        }
    }

    fun setSelectedVideo(selectedVideo : String) {
        this.selectedVideoId = selectedVideo
        this.notifyDataSetChanged()
    }

    fun update(viewModels: ArrayList<VideoViewModel>) {
        this.viewModels = viewModels
        isConnected = Utils.isConnected(context)
        this.notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ITEM
    }
}
