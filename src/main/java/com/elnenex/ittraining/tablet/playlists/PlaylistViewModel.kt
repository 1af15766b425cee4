/*
 * Mutable display holder for one playlist; its defaults form the empty model posted when the
 * playlist is not found, and PlaylistVideosFragmentViewModel fills only the id, name, last played
 * video and collections.
 */
package com.elnenex.ittraining.tablet.playlists

import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionViewModel

class PlaylistViewModel(
    var playlistId: String = "",
    var playlistItemCount: Int = 0,
    var name: String = "",
    var duration: Long = 0,
    var downloadStatus: Int = 0,
    var videosRemainingToDownload: Int = 0,
    var lastPlayedVideoId: String? = null,
    var playlistItemVideoIds: List<String> = listOf(),
    var playlistCollectionViewModels: List<PlaylistCollectionViewModel> = ArrayList()
)
