/*
 * Builds the cards for the recent-videos pager in one pass at construction, reading the given
 * Realm through the DAOs. Up to three entries come from the user's recently viewed items. Videos
 * from recent collections then fill the list to at most five. Entries from history are marked
 * isRecentlyWatched, which the fragment uses to decide whether to update its shortcut.
 */
package com.elnenex.ittraining.tablet.training

import android.content.Context

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.RecentlyViewedItemDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.NuggetResourceName

import io.realm.Realm

class RecentVideosViewModel(userId: Long,
                            realm: Realm,
                            context: Context) {

    var recentVideoViewModelList: List<RecentVideoViewModel> = mutableListOf()
        private set

    /**
     * The Realm must be open on the calling thread, because the DAOs query it during construction.
     */
    init {
        recentVideoViewModelList = getRecentVideosViewModel(userId, realm, context)
    }

    private fun getRecentVideosViewModel(userId: Long,
                                         realm: Realm,
                                         context: Context): List<RecentVideoViewModel> {
        val videoSet = mutableListOf<RecentVideoViewModel>()
        val collectionDao = CollectionDao(realm)
        val videoDao = VideoDao(realm)
        val recentlyViewedItemDao = RecentlyViewedItemDao(realm)
        val playlistDao = PlaylistDao(realm)

        for (recentlyViewedItem in recentlyViewedItemDao.getAll(userId)) {
            // Once three entries exist, the rest of the history is still read but nothing more is
            // added.
            if (videoSet.size == 3) continue

            // A history item that points at a video which no longer exists is dropped and takes no
            // slot.
            val video = videoDao.getById(recentlyViewedItem.videoId)
            if (video != null) {
                val newVideoViewModel = RecentVideoViewModel()
                val collection = video.collection

                // Item types other than these two still produce an entry, with no title and
                // neither id set.
                when (recentlyViewedItem.itemType) {
                    "collection" -> {
                        newVideoViewModel.collectionId = NuggetResourceName(recentlyViewedItem.nrnId).id
                        newVideoViewModel.title = collection?.title
                    }
                    "playlist" -> {
                        val playlist = playlistDao.getById(recentlyViewedItem.nrnId)
                        // Skip missing or empty playlists
                        if (playlist == null || playlist.playlistItems.size == 0) {
                            continue
                        }
                        newVideoViewModel.playlistId = recentlyViewedItem.nrnId
                        newVideoViewModel.title = playlist.name
                    }
                }

                newVideoViewModel.videoId = video.id
                newVideoViewModel.itemType = recentlyViewedItem.itemType
                newVideoViewModel.isRecentlyWatched = true
                newVideoViewModel.coursePng = collection?.coursePng

                // The subtitle uses the history item's sequence number, unlike collection entries
                // below, which use the video's own sequence.
                val videoTitle = String.format(context.getString(R.string.format_video_title),
                        recentlyViewedItem.sequenceNumber,
                        video.title)
                newVideoViewModel.subtitleText = videoTitle
                videoSet.add(newVideoViewModel)
            }
        }

        val collections = collectionDao.getRecent()

        for (i in collections.indices) {
            // Stops once five entries exist. For example, two history entries leave room for up to
            // three collection entries, and collections without a watchable video are passed over.
            if (videoSet.size > 4) break
            val video = collections[i].firstWatchableVideo
            if (video != null) {
                val newVideoViewModel = RecentVideoViewModel()
                newVideoViewModel.videoId = video.id
                newVideoViewModel.title = collections[i].title
                newVideoViewModel.isRecentlyWatched = false
                newVideoViewModel.coursePng = collections[i].coursePng
                val videoTitle = String.format(context.getString(R.string.format_video_title),
                        video.sequence,
                        video.title)
                newVideoViewModel.subtitleText = videoTitle
                videoSet.add(newVideoViewModel)
            }
        }

        return videoSet
    }
}
