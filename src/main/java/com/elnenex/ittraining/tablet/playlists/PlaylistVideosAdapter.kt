/*
 * Shows playlist collections in a RecyclerView, each collection row followed by rows for its
 * videos, and forwards download, delete and play taps to the hosting activity. The nested list is
 * flattened on demand into one list that mixes the two view model types; item count, view type and
 * binding all index into that flattened list. A video's view type is chosen by its class, and each
 * bind method casts to the matching view model and view holder. The hosting context becomes the
 * listener when the adapter is attached and is cleared when it is detached, so taps after
 * detaching do nothing.
 */
package com.elnenex.ittraining.tablet.playlists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionViewModel

class PlaylistVideosAdapter(private val context: Context?,
                            private var viewModels: MutableList<PlaylistCollectionViewModel> = mutableListOf())
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view types returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * on them.
     */
    companion object {
        private const val VIEW_TYPE_COLLECTION = 0
        private const val VIEW_TYPE_VIDEO = 1
    }

    /**
     * Set only while the adapter is attached to a RecyclerView; every callback calls it with ?. so
     * a detached adapter ignores taps.
     */
    private var listener: IPlaylistActivity? = null

    /**
     * Rebuilt on every call, so positions always follow the current viewModels. For example,
     * collections with 2 and 1 videos give [C0, V0, V1, C1, V2]: the size is 5, and position 3 is
     * the second collection. The list holds the same view model objects, so changing an item
     * changes the one inside viewModels.
     */
    private fun getFlatItems() : MutableList<Any> {
        val flatItems: MutableList<Any> = mutableListOf()
        viewModels.forEach { collection ->
            flatItems.add(collection)
            collection.videoViewModels.forEach { video ->
                flatItems.add(video)
            }
        }

        return flatItems
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The context must implement IPlaylistActivity. A context that does not, including null,
        // throws as soon as the adapter is attached.
        if (context is IPlaylistActivity) {
            listener = context
        } else {
            throw RuntimeException(context.toString()
                    + " must implement IPlaylistActivity")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        listener = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_COLLECTION -> {
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_playlist_collection, parent, false)
                viewHolder = CollectionViewHolder(view)
            }
            VIEW_TYPE_VIDEO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_playlist_video_item, parent, false)
                viewHolder = VideoViewHolder(view)
            }

            else -> {
                // Any view type other than the two constants gets a video row.
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_playlist_video_item, parent, false)
                viewHolder = VideoViewHolder(view)
            }
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return getFlatItems().size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getFlatItems()[position]
        // Anything that is not a VideoViewModel is treated as a collection header.
        return if (item is VideoViewModel) VIEW_TYPE_VIDEO else VIEW_TYPE_COLLECTION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_COLLECTION -> { bindCollectionViewHolder(holder as CollectionViewHolder,position)}
            VIEW_TYPE_VIDEO -> { bindVideoViewHolder(holder as VideoViewHolder, position) }
        }
    }

    /**
     * Replaces the whole list reference and rebinds every row, because the flattened positions may
     * all have moved.
     */
    fun update(viewModels: MutableList<PlaylistCollectionViewModel>) {
        this.viewModels = viewModels
        notifyDataSetChanged()
    }

    /**
     * Each index must be a flattened position that holds a video; a collection position fails the
     * cast. Clearing the download flags and zeroing progress makes the next bind show the plain
     * download icon, and notifyItemChanged triggers that rebind.
     */
    fun deletePlaylistVideo(positions: List<Int>) {
        positions.forEach { index ->
            val video = getFlatItems()[index] as VideoViewModel
            video.isDownloaded = false
            video.isDlcVideo = false
            video.downloadProgress = 0
            getFlatItems()[index] = video
            notifyItemChanged(index)
        }
    }

    /**
     * Looks up the views of a collection header once per inflated row, so recycled rows reuse
     * them.
     */
    private class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val collectionTitle: TextView = view.findViewById(R.id.collectionTitle)
        val collectionSubtitle: TextView = view.findViewById(R.id.collectionSubtitle)
        val downloadStateImage: ImageView = view.findViewById(R.id.downloadStateImage)
        val downloadProgress: ProgressBar = view.findViewById(R.id.downloadProgress)
        val downloadButtonLayout = view.findViewById<FrameLayout>(R.id.downloadButtonLayout)
    }

    /**
     * Looks up the views of a video row once; the video bind code resets each of them on every
     * bind because rows are recycled.
     */
    private class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val videoTitle = view.findViewById<TextView>(R.id.videoTitle)
        val videoMin = view.findViewById<TextView>(R.id.videoSubtitleMin)
        val videoMinCompleted = view.findViewById<TextView>(R.id.videoSubtitleMinCompleted)
        val videoProgressBar = view.findViewById<ProgressBar>(R.id.videoProgressBar)
        val downloadStateImage = view.findViewById<ImageView>(R.id.downloadStateImage)
        var downloadProgressBar = view.findViewById<ProgressBar>(R.id.downloadProgress)
        val downloadButtonLayout = view.findViewById<FrameLayout>(R.id.downloadButtonLayout)
    }

    private fun bindCollectionViewHolder(holder: CollectionViewHolder, position: Int) {
        val viewModel = getFlatItems()[position] as PlaylistCollectionViewModel

        // Hide the download button when the collection isn't playable
        holder.downloadButtonLayout.visibility = View.VISIBLE
        // Visibility is set back to VISIBLE first, since a recycled row may still be hidden from
        // an earlier binding. The branches are checked in order: not playable, then downloading,
        // then all downloaded, then not yet downloaded.
        if (!Utils.isVideoPlayable(viewModel.isFree)) {
            holder.downloadButtonLayout.visibility = View.GONE
        } else if (viewModel.isDownloading) {
            holder.downloadStateImage.setImageResource(R.drawable.ic_downloading)
            holder.downloadProgress.visibility = View.VISIBLE
            // A collection that is downloading shows progress, and its button does not take taps.
            holder.downloadButtonLayout.isClickable = false
        } else if (viewModel.isAllDlc) {
            holder.downloadStateImage.setImageResource(R.drawable.ic_downloaded)
            holder.downloadProgress.visibility = View.GONE
            holder.downloadButtonLayout.isClickable = true
            holder.downloadButtonLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onDeleteCollectionClick(viewModel)
                }
            })
        } else {
            holder.downloadProgress.visibility = View.GONE
            holder.downloadStateImage.setImageResource(R.drawable.ic_download)
            holder.downloadButtonLayout.isClickable = true
            holder.downloadButtonLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.videoViewModels
                    // When progress is already showing, a repeated tap sends no second download
                    // request. On the first tap, the row changes to the downloading state before
                    // the view model is rebound.
                    if (holder.downloadProgress.visibility != View.VISIBLE) {
                        listener?.onDownloadPlaylistCollectionClick(viewModel)
                        holder.downloadButtonLayout.isClickable = false
                        holder.downloadStateImage.setImageResource(R.drawable.ic_downloading)
                        holder.downloadProgress.visibility = View.VISIBLE
                    }
                }
            })
        }

        holder.collectionTitle.text = viewModel.title
        holder.collectionSubtitle.text = viewModel.subtitle
    }

    private fun bindVideoViewHolder(holder: VideoViewHolder, position: Int) {
        val viewModel = getFlatItems()[position] as VideoViewModel

        // The title is the sequence number and the video title, for example "3. Intro".
        holder.videoTitle.text = "${viewModel.videoSequence}. ${viewModel.videoTitle}"

        holder.videoMin.text = viewModel.formattedSubtitle
        holder.videoMinCompleted.text = viewModel.formattedSubtitle

        holder.videoMin.visibility = View.VISIBLE
        holder.videoMinCompleted.visibility = View.GONE

        holder.downloadStateImage.setImageResource(R.drawable.ic_download)
        holder.downloadStateImage.contentDescription = holder.downloadStateImage.context.getString(R.string.content_description_play)
        holder.downloadStateImage.visibility = View.VISIBLE


        // Fractional progress is truncated, so 99.9 becomes 99 and does not count as complete.
        val progress = viewModel.progress.toInt()

        holder.videoProgressBar.visibility = View.VISIBLE
        holder.videoProgressBar.progress = progress

        // A fully watched video shows an empty bar and the completed subtitle instead of the
        // minutes.
        if (progress == 100) {
            holder.videoProgressBar.progress = 0
            holder.videoMin.visibility = View.GONE
            holder.videoMinCompleted.visibility = View.VISIBLE
        }

        // The download spinner starts invisible, so the row keeps its layout space; only the
        // downloading branches make it visible.
        holder.downloadProgressBar.visibility = View.INVISIBLE
        // Without an active subscription the download control is hidden, whatever the video's
        // download state.
        if (!UserProvider.currentUser.hasActiveSubscription()) {
            holder.downloadButtonLayout.visibility = View.GONE
        } else if (viewModel.isDlcVideo) {
            // A finished download is recorded on the view model while binding, so later binds show
            // it as downloaded.
            if (viewModel.downloadProgress == DlcVideo.DOWNLOAD_COMPLETE) {
                viewModel.isDownloaded = true
            }

            if (viewModel.isDownloaded) {
                holder.downloadButtonLayout.isClickable = true
                holder.downloadButtonLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position passed here is captured at bind time. deletePlaylistVideo
                        // expects flattened positions like this one.
                        listener?.onDeleteVideoClick(viewModel, position)
                    }
                })
                holder.downloadStateImage.setImageResource(R.drawable.ic_downloaded)
                holder.downloadStateImage.contentDescription = holder.downloadStateImage.context.getString(R.string.content_description_downloaded)
            } else {
                // While a download is in progress, the old click listener is removed so a recycled
                // row cannot start a delete.
                holder.downloadButtonLayout.setOnClickListener(null)
                holder.downloadButtonLayout.isClickable = false
                holder.downloadStateImage.setImageResource(R.drawable.ic_downloading)
                holder.downloadStateImage.contentDescription = holder.downloadStateImage.context.getString(R.string.content_description_downloading)
                holder.downloadProgressBar.visibility = View.VISIBLE
            }
        } else {
            holder.downloadButtonLayout.isClickable = true
            holder.downloadButtonLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The row switches to the downloading look and stops taking taps before the
                    // listener is told to start the download.
                    holder.downloadStateImage.setImageResource(R.drawable.ic_downloading)
                    holder.downloadProgressBar.visibility = View.VISIBLE
                    holder.downloadButtonLayout.isClickable = false
                    listener?.onDownloadPlaylistVideoClick(viewModel)
                }
            })
        }
        // A tap anywhere on the row plays the video in its playlist, separately from the download
        // button.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onVideoClick(viewModel.videoId, viewModel.playlistId)
            }
        })
    }
}
