/*
 * Builds the video list for the course that contains a given video. It reads from Realm the
 * course, the user's course progress, each video's progress and the user's download records. Each
 * "final" video becomes a VideoViewModel with a sequence number, a subtitle and its download
 * state. The secondary constructor fills everything once, and setVideoViewModels can later replace
 * the list. getNextWatchableVideo walks that list to pick what plays after a given video, and when
 * offline it limits the choice to videos that have a download record.
 */
package com.elnenex.ittraining.tablet.vlp.list.collection

import android.content.Context
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.dao.UserCollectionDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentViewModel
import io.realm.Realm
import io.realm.RealmList
import java.math.BigDecimal
import java.math.RoundingMode

class VideosViewModel : VideoFragmentViewModel {
    private var videoViewModels = ArrayList<VideoViewModel>()
    /**
     * Counts the kept videos that have a download record for the current user; it is compared with
     * the list size to set isAllDlc.
     */
    private var dlcCount = 0
    var isAllDlc = false

    constructor()

    constructor(context: Context, realm: Realm, videoId : String) {

            var videos: RealmList<Video>? = null

            val collection = VideoDao(realm).getById(videoId)?.collection
            val userId = UserProvider.currentUser.id
            val userCollectionDao = UserCollectionDao(realm)
            val userVideoDao = UserVideoDao(realm)
            val dlcVideoDao = DlcDao(realm)

            val userCollection = userCollectionDao.getByCollectionIdForUser(collection?.id, userId)
            progress = userCollection?.percentComplete ?: 0.0
            title = collection?.title ?: "Course"

            videos = collection?.videos

            // Counts every video in the course, including ones skipped below because their status
            // is not "final".
            numVideos = videos?.size ?: 0

            var sequence = 1
            if (videos != null) {
                for (video in videos) {
                    if (video != null && "final" == video.status) {
                        val fMinutes = video.seconds.toDouble() / 60
                        val vvm = VideoViewModel(video.id)
                        // Only kept videos advance the counter, so numbering runs 1, 2, 3 with no
                        // gaps for skipped entries.
                        vvm.videoSequence = sequence++
                        vvm.collectionId = collection?.id ?: ""
                        vvm.videoTitle = video.title
                        vvm.isFree = collection?.isFree ?: false

                        val userVideo = userVideoDao.getByIdForUser(vvm.videoId, userId)
                        if (userVideo != null) {
                            vvm.progress = userVideo.percentComplete
                            // Whole minutes rounded half-even, e.g. 150 seconds gives 2.5, which
                            // becomes 2.
                            val roundedMinutes = BigDecimal.valueOf(fMinutes).setScale(0, RoundingMode.HALF_EVEN).toInt()
                            if (vvm.progress > 0 && vvm.progress < 100) {
                                // E.g. 600 seconds at 35% progress: 10 minus 3.5 truncated to 3
                                // gives 7 minutes remaining.
                                val minutesRemaining =
                                    roundedMinutes - (roundedMinutes * (vvm.progress / 100)).toInt()
                                vvm.formattedSubtitle = String.format(
                                    context.getString(R.string.format_video_subtitle_minutes_remaining),
                                    vvm.progress.toInt(), minutesRemaining
                                )
                            } else {
                                // When the video is not started or is finished, the subtitle shows
                                // the full length instead of the time left.
                                vvm.formattedSubtitle = Utils.formatHourMinFromSeconds(video.seconds.toLong())
                            }
                        } else {
                            vvm.formattedSubtitle = Utils.formatHourMinFromSeconds(video.seconds.toLong())
                        }

                        val dlcVideo = dlcVideoDao.getDlcVideoByIdForUser(vvm.videoId, userId)
                        if (dlcVideo != null) {
                            vvm.isDlcVideo = true
                            if (!dlcVideo.isDownloaded) {
                                vvm.downloadProgress = Utils.getDlcVideoDownloadProgress(context,dlcVideo.referenceId)
                                // A single pending download sets the shared flag for the whole
                                // model, which also forces isAllDlc to false.
                                isDownloading = true
                                vvm.isDownloaded = false
                            } else {
                                vvm.downloadProgress = DlcVideo.DOWNLOAD_COMPLETE
                                vvm.isDownloaded = true
                            }
                            dlcCount++
                        }
                        videoViewModels.add(vvm)

                    }
                }
            }
            // True when every kept video has a download record and none is pending; an empty list
            // with nothing pending also gives true.
            isAllDlc = dlcCount == videoViewModels.size && !isDownloading
            isArchived = collection?.isArchived ?: false
            difficulty = collection?.difficulty ?: "Entry"
            duration = collection?.totalSeconds?.toLong() ?: 0
    }


    fun getVideoViewModels(): ArrayList<VideoViewModel> {
        return videoViewModels
    }

    fun setVideoViewModels(videoViewModels: ArrayList<VideoViewModel>) {
        this.videoViewModels = videoViewModels
    }

    /**
     * Returns the video after videoId, with a flag that is true when the choice wrapped back to
     * the first entry.
     */
    override fun getNextWatchableVideo(context: Context, videoId: String): VideoFragmentViewModel.NextVideo? {
        if (videoViewModels.size == 0) {
            return null
        }

        var previousModelIndex = 0
        var index = 0

        // If the loop ends without returning, videoId was last or absent, and the code after the
        // loop returns the first video with the wrap flag.
        for (model in videoViewModels) {
            if (model.videoId == videoId) {
                previousModelIndex = index
                // Offline, the first video after the current one that has a download record is
                // chosen. If none exists, the first entry is returned with the wrap flag, whether
                // or not it has a record.
                if (!Utils.isConnected(context)) {
                    return try {
                        VideoFragmentViewModel.NextVideo(
                            videoViewModels[(previousModelIndex + 1 until videoViewModels.size).first { videoViewModels[it].isDlcVideo }],
                            false
                        )
                    } catch (e: NoSuchElementException) {
                        VideoFragmentViewModel.NextVideo(videoViewModels[0], true)
                    }
                }
                // Online, the next entry in list order is returned; if the current video is last,
                // the loop simply runs on.
                if (previousModelIndex + 1 < videoViewModels.size) {
                    return VideoFragmentViewModel.NextVideo(videoViewModels[previousModelIndex + 1], false)
                }
            }
            index++
        }

        /*Otherwise loop back to the first video in the collection*/
        return if (previousModelIndex > 0 && previousModelIndex + 1 < videoViewModels.size) {
            VideoFragmentViewModel.NextVideo(videoViewModels[previousModelIndex + 1], false)
        } else VideoFragmentViewModel.NextVideo(videoViewModels[0], true)
    }
}
