/*
 * Declares the contract for the video list adapter: subclasses rebind rows from a view model and
 * track the selected video, its playback and downloads.
 */
package com.elnenex.ittraining.tablet.vlp.list

import androidx.recyclerview.widget.RecyclerView

abstract class VideoFragmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun setPositionToDownloading(positionToUpdateAfterDownloadStarted: Int)

    abstract fun update(viewModel: VideoFragmentViewModel, selectedVideoId: String)

    abstract fun setSelectedVideo(videoId: String)

    abstract fun setSelectedVideoPlaying(isPlaying: Boolean)

}
