/*
 * Callbacks a video row raises when tapped: play one video, download or delete one video, or act
 * on a group.
 */
package com.elnenex.ittraining.tablet.vlp.list.collection

import android.view.View

interface VideosAdapterClickListeners {
    fun onVideoItemClick(videoId: String, position: Int)
    fun onDownloadGroupOfVideosClick(videoIds: List<String>, position: Int)
    fun onDeleteGroupOfVideosClick(videoIds: List<String>, position: Int)
    fun onDownloadItemClick(view: View, videoId: String)
    fun onDeleteVideoClick(videoId: String)
}
