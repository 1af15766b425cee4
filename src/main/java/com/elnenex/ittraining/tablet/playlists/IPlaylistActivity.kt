/*
 * Callbacks a hosting activity implements so playlist rows can report taps on playlists, videos
 * and collections, including download and delete requests; PlaylistAdapter demands its context
 * implement it.
 */
package com.elnenex.ittraining.tablet.playlists

import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionViewModel

interface IPlaylistActivity {

    fun onPlaylistClick(playlistViewModel: PlaylistViewModel)

    fun onDownloadPlaylistClick(playlistViewModel: PlaylistViewModel)

    fun onVideoClick(videoId: String, playlistId: String?)

    fun onDeleteCollectionClick(collectionViewModel: PlaylistCollectionViewModel)

    fun onDeleteVideoClick(videoViewModel: VideoViewModel, position: Int)

    fun onDownloadPlaylistVideoClick(videoViewModel: VideoViewModel)

    fun onDownloadPlaylistCollectionClick(playlistCollectionViewModel: PlaylistCollectionViewModel)

}
