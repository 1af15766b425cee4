/*
 * Builds a playlist's view model from Realm data. The constructor loads the playlist and
 * batch-fetches its videos, the user's progress records, downloadable (DLC) records and
 * collections, and indexes each result by id. It then groups videos under one
 * PlaylistCollectionViewModel per collection, sorts each group by video sequence and numbers the
 * videos consecutively across the whole playlist. Last, it computes playlist-wide totals.
 * getNextWatchableVideo walks a flattened copy of those groups that is built on its first call, so
 * later changes to collectionToVideoModelMap are not seen by it.
 */
package com.elnenex.ittraining.tablet.vlp.list.playlist

import android.content.Context
import androidx.collection.ArrayMap
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragmentViewModel
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.PlaylistItem
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentViewModel
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import io.realm.Realm
import io.realm.RealmResults
import java.util.NoSuchElementException

class PlaylistVideoFragmentViewModel : VideoFragmentViewModel {
    /**
     * Despite the name, this is an ordered list: one entry per collection, in the order each
     * collection id first appears among the playlist items, and only for collections that resolved
     * at least one video.
     */
    var collectionToVideoModelMap: MutableList<PlaylistCollectionViewModel> = mutableListOf()
    /**
     * Comes from video.collection rather than from the playlist item's collection id, and stays
     * null if the last played video is not among the loaded videos.
     */
    var lastPlayedCollectionId: String? = null
    /**
     * The playlist's stored value, or the selectedVideoId passed in when the playlist has none.
     */
    private var lastPlayedVideoId: String? = null
    var selectedCollectionPosition = 0
    var isAllDlc = false
    /**
     * Lazily built flat list of every video view model in display order, filled on the first call
     * to getNextWatchableVideo.
     */
    private var flatListOfViewModels: MutableList<VideoViewModel>? = null

    constructor() : super()
    /**
     * If no playlist matches playListId, the whole body is skipped and the object keeps the same
     * defaults as the no-arg constructor.
     */
    constructor(context: Context, realm: Realm, playListId: String, selectedVideoId: String) {
        val playlistDao = PlaylistDao(realm)
        val videoDao = VideoDao(realm)
        val collectionDao = CollectionDao(realm)
        val dlcDao = DlcDao(realm)
        val userVideoDao = UserVideoDao(realm)

        val playlist = playlistDao.getById(playListId)
        playlist?.let {
            val userId = UserProvider.currentUser.id
            // distinct keeps the order of first occurrence, so items with collections A, B, A
            // yield [A, B], and that order drives collection display order.
            val uniqueCollectionIds = playlist.playlistItems.map { playlistItem -> playlistItem.collectionIdLegacy }.distinct()

            val uniqueVideoIds = playlist.playlistItems.map { playlistItem -> playlistItem.videoIdLegacy }.distinct()
            val videosInPlaylist = videoDao.getByIds(uniqueVideoIds)
            val userVideosInPlaylist = userVideoDao.getByIdsForUser(uniqueVideoIds, userId)
            val dlcVideosForUserInPlaylist = dlcDao.getDlcVideosByIds(uniqueVideoIds, userId)
            val collectionsInPlaylist = collectionDao.getCollectionsByIds(uniqueCollectionIds)

            val videosInPlaylistMap = ArrayMap<String, Video>()
            val userVideoMap = ArrayMap<String, UserVideo>()
            val dlcVideoMap = ArrayMap<String, DlcVideo>()
            val collectionsInPlaylistMap = ArrayMap<String, Collection>()

            // Converts the batch results into id lookups, and user videos are keyed by videoId
            // rather than by their own id. A null result leaves its map empty, so every lookup in
            // it misses.
            videosInPlaylist?.forEach { v -> videosInPlaylistMap[v.id] = v }
            collectionsInPlaylist?.forEach { collection -> collectionsInPlaylistMap[collection.id] = collection }
            dlcVideosForUserInPlaylist?.forEach { dlcVideo -> dlcVideoMap[dlcVideo.id] = dlcVideo }
            userVideosInPlaylist?.forEach { userVideo -> userVideoMap[userVideo.videoId] = userVideo }

            title = playlist.name
            lastPlayedVideoId = playlist.lastPlayedVideoId ?: selectedVideoId

            for (collectionId in uniqueCollectionIds) {
                // Collections that the DAO did not return are skipped entirely.
                val collection = collectionsInPlaylistMap[collectionId] ?: continue
                // Set Collection info
                val playlistCollectionViewModel = PlaylistCollectionViewModel()
                playlistCollectionViewModel.collectionId = collection.id
                playlistCollectionViewModel.title = collection.title ?: "Course"
                playlistCollectionViewModel.subtitle = formatSubtitle(collection)
                playlistCollectionViewModel.isFree = collection.isFree

                // Set videos for collection
                val playlistItemsForCollection = playlist.playlistItems.where().equalTo("collectionIdLegacy", collection.id as String).and().distinct("videoIdLegacy").findAll()
                for (playlistItem in playlistItemsForCollection) {
                    // Playlist items whose video was not loaded are skipped.
                    val video = videosInPlaylistMap[playlistItem.videoIdLegacy] ?: continue
                    // For example, 150 seconds becomes 2.5 minutes, which is used only for the
                    // in-progress subtitle.
                    val durationInMinutes = video.seconds.toDouble() / 60
                    val videoViewModel = VideoViewModel(video.id)
                    videoViewModel.collectionId = collection.id ?: ""
                    videoViewModel.videoSequence = video.sequence
                    videoViewModel.videoTitle = video.title
                    videoViewModel.isForPlaylist = true
                    videoViewModel.isFree = collection.isFree
                    videoViewModel.duration = video.seconds

                    val userVideo = userVideoMap[video.id]
                    if (userVideo != null) {
                        videoViewModel.progress = userVideo.percentComplete
                        // Completed and never-watched videos show their total length, while partly
                        // watched videos get a progress-based subtitle.
                        if (userVideo.completed()) {
                            videoViewModel.formattedSubtitle = Utils.formatHourMinFromSeconds(video.seconds.toLong())
                        } else {
                            videoViewModel.formattedSubtitle = getFormattedSubtitle(videoViewModel.progress, durationInMinutes, context)
                        }
                    } else {
                        videoViewModel.formattedSubtitle = Utils.formatHourMinFromSeconds(video.seconds.toLong())
                    }

                    val dlcVideo: DlcVideo? = dlcVideoMap.get(video.id)
                    if (dlcVideo != null) {
                        videoViewModel.isDlcVideo = true
                        // A DLC video that is not yet downloaded marks the video, its collection
                        // and the whole model as downloading, and reads its current progress by
                        // referenceId.
                        if (!dlcVideo.isDownloaded) {
                            videoViewModel.downloadProgress = Utils.getDlcVideoDownloadProgress(context, dlcVideo.referenceId)
                            playlistCollectionViewModel.isDownloading = true
                            videoViewModel.isDownloaded = false
                            isDownloading = true
                        } else {
                            videoViewModel.downloadProgress = DlcVideo.DOWNLOAD_COMPLETE
                            videoViewModel.isDownloaded = true
                            // Keeps track of how many videos in the collection are downloaded
                            playlistCollectionViewModel.dlcCount++
                        }
                    }
                    // add video to collection
                    playlistCollectionViewModel.videoViewModels.add(videoViewModel)
                    if (video.id == lastPlayedVideoId) {
                        lastPlayedCollectionId = video.collection?.id
                    }
                }
                // Collections that end up with no videos are left out of the list.
                if (playlistCollectionViewModel.videoViewModels.size > 0) {
                    collectionToVideoModelMap.add(playlistCollectionViewModel)
                }
            }
            // Numbering continues across collections, so groups of 3 and 2 videos get 1 to 3 and 4
            // to 5.
            var sequence = 1
            for (playlistCollectionViewModel in collectionToVideoModelMap) {
                if(playlistCollectionViewModel.videoViewModels.size > 1) {
                    // Within a collection, videos are ordered by their own sequence, not by
                    // playlist item order.
                    playlistCollectionViewModel.videoViewModels.sortBy { it.videoSequence }
                }
                for (videoVM: VideoViewModel in playlistCollectionViewModel.videoViewModels) {
                    videoVM.playlistVideoSequence = sequence++
                }
                // dlcCount counts only downloaded DLC videos, so a collection is all-DLC only when
                // every one of its videos is downloaded.
                if(playlistCollectionViewModel.videoViewModels.size == playlistCollectionViewModel.dlcCount) {
                    playlistCollectionViewModel.isAllDlc = true
                }
            }
            // Count and duration are summed over every grouped video. Duration is in seconds, and
            // it is formatted on the next line.
            numVideos = collectionToVideoModelMap.sumBy { vm -> vm.videoViewModels.size }
            duration = collectionToVideoModelMap.sumBy { collectionViewModel -> collectionViewModel.videoViewModels.sumBy { videoViewModel -> videoViewModel.duration } }.toLong()
            durationString = Utils.formatHourMinFromSeconds(duration)
            progress = userVideoDao.getPlaylistProgressForUser(playlist, userId)
            // all() is true on an empty list, so a playlist with no displayed collections reports
            // isAllDlc as true.
            isAllDlc = collectionToVideoModelMap.all { it.isAllDlc }
        }
    }

    /**
     * Finds videoId in the flattened list. When online, returns the video that follows it. When
     * offline, returns the next DLC video after it or throws NoSuchElementException. If the match
     * is last or there is no match, it wraps to the first item with the flag set to true, and an
     * empty list makes that orderedList[0] access throw.
     */
    override fun getNextWatchableVideo(context: Context, videoId: String): NextVideo {
        // Flattens once in collection-then-sequence order and reuses the result on later calls.
        flatListOfViewModels = flatListOfViewModels ?: collectionToVideoModelMap.flatMap { it.videoViewModels }.toMutableList()
        val orderedList = flatListOfViewModels!!
        var indexOfCurrentVideo = 0
        for (i in orderedList.indices) {
            val videoViewModel = orderedList[i]
            if (videoViewModel.videoId == videoId) {
                // The offline check runs only on the matching entry. isDlcVideo is also true for
                // DLC videos that are not yet downloaded, so such a video can be returned here.
                if (!Utils.isConnected(context)) {
                    // user is not connected so we need to return a dlc video for the next nugget to play
                    for (j in i + 1 until orderedList.size) {
                        if (orderedList[j].isDlcVideo) {
                            return NextVideo(orderedList[j], false)
                        }
                    }
                    // there are no more videos in this playlist that we can legally watch
                    throw NoSuchElementException("Sequence contains no element matching the predicate.")
                }

                // A match that is not last returns immediately. Otherwise the index is recorded
                // and scanning continues.
                if (i + 1 < orderedList.size) {
                    val nextVideoViewModel = orderedList[i + 1]
                    return NextVideo(nextVideoViewModel, false)
                }
                indexOfCurrentVideo = i
            }
        }
        if (indexOfCurrentVideo > 0 && indexOfCurrentVideo + 1 < orderedList.size) {
            return NextVideo(orderedList[indexOfCurrentVideo + 1], false)
        }
        // We've hit the end of the playlist. Return back to the first item
        return NextVideo(orderedList[0], true)
    }

    /**
     * Joins the release date, formatted as full month name and four-digit year, with the formatted
     * trainer list through Utils.formatBadges. A null collection yields an empty string.
     */
    private fun formatSubtitle(collection: Collection?): String {
        if (collection == null) return ""

        val trainers = collection.trainers
        val formattedReleasedDate = Utils.formatDate(collection.releaseDate, "MMMM yyyy")
        val formattedTrainers = TrainersFragmentViewModel.formatTrainers(trainers)

        return Utils.formatBadges(listOf(
            formattedReleasedDate,
            formattedTrainers)
        )
    }
}
