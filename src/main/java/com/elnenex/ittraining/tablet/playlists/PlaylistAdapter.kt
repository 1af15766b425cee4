/*
 * Binds PlaylistViewModel items into RecyclerView rows showing a title, a badge line of video
 * count and total duration, and a download control. The adapter takes its click listener from the
 * Context it was given once it is attached, so that context must implement IPlaylistActivity, and
 * it drops the listener on detach. Each bind resets the download control to non-clickable, then
 * enables it only for a non-empty playlist, a subscribed current user and a not-downloaded status.
 * update replaces the whole backing list in place.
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
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.util.Utils

/**
 * The passed list is held by reference, so update clears and refills the caller's own list.
 */
class PlaylistAdapter(private var playlists: MutableList<PlaylistViewModel>,
                      private val context: Context?)
    : RecyclerView.Adapter<PlaylistAdapter.ItemViewHolder>() {

    private var listener: IPlaylistActivity? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (context is IPlaylistActivity) {
            listener = context
        } else {
            // A context that is not an IPlaylistActivity, null included, fails here at attach time
            // instead of silently ignoring clicks.
            throw RuntimeException("$context must implement IPlaylistActivity")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        listener = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.adapter_playlist, parent, false)
        return ItemViewHolder(itemView)
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val playlist = playlists[position]
        val videosCount = playlist.playlistItemCount
        val badgeDataItems = ArrayList<String>()
        // For 3 videos this asks the num_videos plural for quantity 3 with 3 as its argument; with
        // a null context no count text is added.
        val videosCountText = context?.resources?.getQuantityString(R.plurals.num_videos, videosCount, videosCount)
        if (videosCountText != null) {
            badgeDataItems.add(videosCountText)
        }
        holder.titleTextView.text = Utils.fromHtml(playlist.name)
        // Rows are recycled, so the spinner and clickability are reset on every bind; otherwise a
        // reused row could keep a previous playlist's state.
        holder.downloadProgressBar.visibility = ProgressBar.INVISIBLE
        holder.downloadButtonLayout.isClickable = false
        // Only non-empty playlists get a duration badge and a download control; with 0 videos the
        // badge holds just the count text.
        if (videosCount > 0) {
            holder.downloadButtonLayout.visibility = FrameLayout.VISIBLE
            val duration = Utils.formatHourMinFromSeconds(playlist.duration)
            badgeDataItems.add(duration)
            if (UserProvider.currentUser.hasActiveSubscription()) {
                when (playlist.downloadStatus) {
                    // downloaded
                    Playlist.PLAYLIST_DOWNLOADED -> {
                        holder.iconDownload?.setImageResource(R.drawable.ic_downloaded)
                        holder.downloadProgressBar.visibility = ProgressBar.INVISIBLE
                    }
                    // downloading
                    Playlist.PLAYLIST_DOWNLOADING -> {
                        holder.iconDownload?.setImageResource(R.drawable.ic_downloading)
                        holder.downloadProgressBar.visibility = ProgressBar.VISIBLE
                    }
                    // not downloaded
                    Playlist.PLAYLIST_NOT_DOWNLOADED -> {
                        holder.iconDownload?.setImageResource(R.drawable.ic_download)
                        holder.downloadProgressBar.visibility = ProgressBar.INVISIBLE
                        holder.downloadButtonLayout.isClickable = true
                        // The handler disables itself and shows the downloading look before
                        // notifying, so repeated taps do not request the download twice; the row
                        // keeps that look until it is rebound with a new status.
                        holder.downloadButtonLayout.setOnClickListener { _ ->
                            holder.downloadButtonLayout.isClickable = false
                            holder.iconDownload?.setImageResource(R.drawable.ic_downloading)
                            holder.downloadProgressBar.visibility = ProgressBar.VISIBLE
                            listener?.onDownloadPlaylistClick(playlist)
                        }
                    }
                }
            } else {
                holder.downloadButtonLayout.visibility = FrameLayout.GONE
            }
        } else {
            holder.downloadButtonLayout.visibility = FrameLayout.GONE
        }
        // The badges are passed in order: count text first, then duration when present.
        holder.badgeData.text = Utils.formatBadges(badgeDataItems.toList())
        // The listener is read at tap time, so taps after detach do nothing.
        holder.itemView.setOnClickListener { listener?.onPlaylistClick(playlist) }
    }

    fun update(updatedPlaylists: List<PlaylistViewModel>) {
        playlists.clear()
        playlists.addAll(updatedPlaylists)
        // A full refresh rebinds every visible row rather than animating individual changes.
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView = itemView.findViewById(R.id.playlist_title)
        /**
         * The icon is nullable, so a layout without icon_download still binds and its image
         * updates are skipped.
         */
        var iconDownload: ImageView? = itemView.findViewById(R.id.icon_download)
        var downloadProgressBar: ProgressBar = itemView.findViewById(R.id.downloadProgress)
        var downloadButtonLayout: FrameLayout = itemView.findViewById(R.id.download_button_layout)
        var badgeData: TextView = itemView.findViewById(R.id.badge_data)
    }
}
