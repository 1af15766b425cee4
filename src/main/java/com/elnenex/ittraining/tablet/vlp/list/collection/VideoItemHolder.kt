/*
 * Binds one row of the video list: its numbered title, subtitle, watch progress, download button
 * state and title style. The holder is reused across rows, so every bind first resets visibility,
 * images and click handlers. It then picks one of three download states. Taps go back through
 * VideosAdapterClickListeners with the row's video id.
 */
package com.elnenex.ittraining.tablet.vlp.list.collection

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.util.Utils

class VideoItemHolder constructor(private val view: View, private val listener: VideosAdapterClickListeners) : RecyclerView.ViewHolder(view) {
    private val videoTitle: TextView = view.findViewById(R.id.videoTitle)
    private val videoMin: TextView = view.findViewById(R.id.videoSubtitleMin)
    private val videoMinComplete: TextView = view.findViewById(R.id.videoSubtitleMinCompleted)
    private val videoProgressBar: ProgressBar = view.findViewById(R.id.videoProgressBar)
    private val downloadButtonLayout: View = view.findViewById(R.id.downloadButtonLayout)
    private val downloadStateImage: ImageView = view.findViewById(R.id.downloadStateImage)
    private val downloadProgressFixed: ProgressBar = view.findViewById(R.id.downloadProgressFixed)

    fun bindItemViewHolder(position: Int, context: Context, viewModels: ArrayList<VideoViewModel>, selectedVideoId: String, isConnected: Boolean) {
        val videoViewModel = viewModels[position]
        // The selected row gets the highlighted title style at the end of the bind.
        val highlightText = videoViewModel.videoId == selectedVideoId

        // Playlist rows are numbered by their place in the playlist, and other rows by their place
        // in the video list.
        videoTitle.text = if (videoViewModel.isForPlaylist) "${videoViewModel.playlistVideoSequence}. ${videoViewModel.videoTitle}" else "${videoViewModel.videoSequence}. ${videoViewModel.videoTitle}"
        videoMin.text = videoViewModel.formattedSubtitle
        videoMinComplete.text = videoViewModel.formattedSubtitle
        // These defaults undo what an earlier bind of a recycled row may have set.
        videoMin.visibility = View.VISIBLE
        videoMinComplete.visibility = View.GONE
        videoProgressBar.visibility = View.VISIBLE

        // item click
        view.setOnClickListener { listener.onVideoItemClick(videoViewModel.videoId, position) }

        downloadStateImage.setImageResource(R.drawable.ic_download)
        downloadStateImage.contentDescription = context.getString(R.string.content_description_play)
        downloadStateImage.visibility = View.VISIBLE
        val progress = videoViewModel.progress.toInt()
        videoProgressBar.progress = progress
        // A finished video hides its bar by setting it to 0. It also swaps in the completed
        // subtitle view, which shows the same text.
        if (progress == 100) {
            videoProgressBar.progress = 0
            videoMin.visibility = View.GONE
            videoMinComplete.visibility = View.VISIBLE
        }

        // Resets the download views before choosing the state. Videos that are not playable hide
        // the button entirely.
        downloadProgressFixed.visibility = View.INVISIBLE
        downloadButtonLayout.visibility = View.VISIBLE
        if (!Utils.isVideoPlayable(videoViewModel.isFree)){
            downloadButtonLayout.visibility = View.GONE

        } else if (videoViewModel.isDlcVideo) {
            // A finished download also marks the view model itself as downloaded. That flag stays
            // set on later binds even if downloadProgress changes.
            if (videoViewModel.downloadProgress == DlcVideo.DOWNLOAD_COMPLETE) {
                videoViewModel.isDownloaded = true
            }
            // A downloaded video's button deletes it. While downloading, the button is disabled
            // and shows the download's progress.
            if (videoViewModel.isDownloaded){
                downloadButtonLayout.isClickable = true
                downloadButtonLayout.setOnClickListener { listener.onDeleteVideoClick(videoViewModel.videoId) }
                downloadStateImage.setImageResource(R.drawable.ic_downloaded)
                downloadStateImage.contentDescription = context.getString(R.string.content_description_downloaded)
            } else {
                downloadStateImage.setImageResource(R.drawable.ic_downloading)
                downloadStateImage.contentDescription = context.getString(R.string.content_description_downloading)
                downloadButtonLayout.setOnClickListener(null)
                downloadButtonLayout.isClickable = false
                downloadProgressFixed.progress = videoViewModel.downloadProgress
                downloadProgressFixed.visibility = View.VISIBLE
            }
        } else {
            downloadButtonLayout.isClickable = true
            // Tapping a video not yet downloaded shows the downloading state right away, but only
            // if downloading is available. The listener is called either way, so it must handle
            // the unavailable case.
            downloadButtonLayout.setOnClickListener { view ->
                if (Utils.isDownloadingAvailable(itemView.context)) {
                    downloadStateImage.setImageResource(R.drawable.ic_downloading)
                    downloadProgressFixed.visibility = View.VISIBLE
                    downloadProgressFixed.progress = 0
                    downloadButtonLayout.isClickable = false
                }
                listener.onDownloadItemClick(view, videoViewModel.videoId)
            }
        }

        // text style
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isConnected) {
                videoTitle.setTextAppearance(context, R.style.itemListNormal)
            } else {
                videoTitle.setTextAppearance(context, R.style.itemListOffline)
            }
            // The selected style runs after the connectivity style, so it overrides both the
            // normal and the offline look.
            if (highlightText) videoTitle.setTextAppearance(context, R.style.itemListSelected)
        } else {
            if (isConnected) {
                videoTitle.setTextAppearance(R.style.itemListNormal)
            } else {
                videoTitle.setTextAppearance(R.style.itemListOffline)
            }
            if (highlightText) videoTitle.setTextAppearance(R.style.itemListSelected)
        }
    }
}
