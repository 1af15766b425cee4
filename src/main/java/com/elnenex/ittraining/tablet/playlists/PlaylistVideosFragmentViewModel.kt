/*
 * Builds the playlist screen's display model from Realm and publishes it again whenever the user's
 * playlist or DLC video records change. The constructor opens a Realm on the creating thread,
 * starts async queries for the playlist and the user's DLC videos, and attaches change listeners.
 * Each listener calls updatePlaylistLiveData, which cancels any pending load and launches a new
 * one on the IO dispatcher. That load opens its own Realm, groups playlist items by collection,
 * builds a video model for each video it finds with progress, subtitle and download state, and
 * posts the result to playlistLiveData. onCleared detaches the playlist listeners, closes the
 * Realm and cancels the jobs.
 */
package com.elnenex.ittraining.tablet.playlists

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.browse.trainers.TrainersFragmentViewModel
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.PlaylistItem
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionViewModel
import io.realm.Realm
import io.realm.RealmResults
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * The view model is also the coroutine scope for its loads, so every launch inherits viewModelJob
 * and the IO dispatcher.
 */
class PlaylistVideosFragmentViewModel(private val playlistId: String, application: Application) :
    AndroidViewModel(application), CoroutineScope {
    /**
     * Parent of every load; cancelling it in onCleared stops any coroutine still running in this
     * scope.
     */
    private val viewModelJob: CompletableJob = Job()
    /**
     * Most recent load, kept so that the next change callback can cancel it.
     */
    private var playlistViewModelJob: Job? = null

    /**
     * Receives a new PlaylistViewModel after each finished load; it is updated through postValue
     * because loads run off the main thread.
     */
    var playlistLiveData: MutableLiveData<PlaylistViewModel?> = MutableLiveData()
        private set

    /**
     * Read once at construction, so the queries in init and the DLC lookups use whichever user was
     * current then.
     */
    private val userId: Long = UserProvider.currentUserId
    /**
     * Opened on the constructing thread; it backs the async queries and their listeners and is
     * closed in onCleared.
     */
    private val realm: Realm
    private var playlist: Playlist?
    private val dlcVideos: RealmResults<DlcVideo>

    override val coroutineContext: CoroutineContext
        get() = viewModelJob + Dispatchers.IO

    class PlaylistVideosFragmentViewModelFactory(
        private val playlistId: String,
        private val application: Application
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds this view model with the given playlist id, hence
         * the unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PlaylistVideosFragmentViewModel(playlistId, application) as T
        }
    }

    init {
        realm = Realm.getDefaultInstance()
        // The async query returns at once; the listener below fires when the result loads and
        // again when that playlist changes.
        playlist = realm.where(
            Playlist::class.java
        ).equalTo("userId", userId).equalTo("id", playlistId).findFirstAsync()
        playlist?.addChangeListener<Playlist> { _: Playlist ->
            updatePlaylistLiveData(
                playlistId
            )
        }
        // Kept in a field so the results and their listener live as long as the view model; any
        // change to this user's DLC rows rebuilds the whole model.
        dlcVideos =
            realm.where(DlcVideo::class.java)
                .equalTo("mUserId", userId)
                .findAllAsync()
        dlcVideos.addChangeListener { _: RealmResults<DlcVideo>? ->
            updatePlaylistLiveData(
                playlistId
            )
        }
    }

    private fun updatePlaylistLiveData(playlistId: String) {
        // Each callback starts a new load and cancels the previous one, so an older load cannot post.
        playlistViewModelJob?.cancel()
        playlistViewModelJob = launch {
            // Realm instances are confined to their thread, so the IO coroutine opens its own and
            // use closes it when the load ends.
            Realm.getDefaultInstance().use { realm ->
                val playlistDao = PlaylistDao(realm)
                val model = PlaylistViewModel()
                Timber.i("updatePlaylistLiveData: %s", playlistId)

                val playlist: Playlist? = playlistDao.getById(playlistId)
                // If the playlist is missing, the default model with an empty id and no
                // collections is still posted.
                if (playlist != null) {
                    model.playlistId = playlist.id
                    model.name = playlist.name
                    model.lastPlayedVideoId = playlist.lastPlayedVideoId
                    model.playlistCollectionViewModels =
                        loadPlaylistCollectionViewModels(playlist, realm)
                }

                // Realm queries are not suspension points, so cancel does not stop a running load;
                // this check only keeps a cancelled load from posting.
                if (isActive) playlistLiveData.postValue(model)
            }
        }
    }

    private fun loadPlaylistCollectionViewModels(
        playlist: Playlist,
        realm: Realm
    ): List<PlaylistCollectionViewModel> {
        val collectionDao = CollectionDao(realm)
        val collections: MutableList<PlaylistCollectionViewModel> = ArrayList()

        // One entry per distinct non-empty collection id, in order of first appearance because
        // toSet keeps insertion order; items with an empty id end up in no collection.
        val uniqueCollectionIds: Set<String> = playlist
            .playlistItems
            .map(PlaylistItem::collectionIdLegacy)
            .filter({ it.length > 0 })
            .toSet()


        for (collectionId in uniqueCollectionIds) {
            // A missing collection still yields an entry with an empty title and subtitle that is
            // not free, and its videos are matched against a null id.
            val collection = collectionDao.getById(collectionId)
            val pcvm = PlaylistCollectionViewModel()

            pcvm.title = collection?.title ?: ""
            pcvm.isFree = collection?.isFree ?: false
            pcvm.subtitle = formatSubtitle(collection)
            pcvm.videoViewModels = loadPlaylistCollectionVideosViewModels(playlist, collection, realm)
            // all is true on an empty list, so a collection with no loaded videos counts as all
            // DLC.
            pcvm.isAllDlc = pcvm.videoViewModels.all { vvm: VideoViewModel -> vvm.isDlcVideo }
            // 300 marks a video whose download is still in progress
            pcvm.isDownloading =
                pcvm.videoViewModels.any { vvm: VideoViewModel -> vvm.downloadProgress == DlcVideo.DOWNLOAD_IN_PROGRESS }

            collections.add(pcvm)
        }

        return collections
    }

    private fun loadPlaylistCollectionVideosViewModels(
        playlist: Playlist,
        collection: Collection?,
        realm: Realm
    ): ArrayList<VideoViewModel> {
        val videoDao = VideoDao(realm)
        val userVideoDao = UserVideoDao(realm)
        val dlcVideoDao = DlcDao(realm)
        val videoViewModels = ArrayList<VideoViewModel>()
        // Keeps playlist order; items whose video is not in the database are skipped below.
        val playlistItems = playlist.playlistItems
            .filter { pi: PlaylistItem -> pi.collectionIdLegacy == collection?.id }

        for (playlistItem in playlistItems) {
            val videoId = playlistItem.videoIdLegacy

            val video = videoDao.getById(videoId)
            if (video != null) {
                val duration = video.getSeconds()
                // Seconds to fractional minutes, e.g. 630 seconds gives 10.5.
                val durationMin: Double = duration.toDouble() / 60
                val userVideo = userVideoDao.getByIdForUser(videoId, UserProvider.currentUserId)
                val vvm = VideoViewModel(playlistItem.videoIdLegacy)

                vvm.videoTitle = playlistItem.title
                vvm.videoSequence = video.getSequence()
                vvm.playlistId = playlist.id
                vvm.isFree = collection?.isFree() ?: false

                // Completed and never-started videos show the full duration; only partly watched
                // ones go through getFormattedSubtitle.
                if (userVideo != null) {
                    vvm.progress = userVideo.percentComplete
                    if (userVideo.completed()) {
                        vvm.formattedSubtitle = Utils.formatHourMinFromSeconds(duration.toLong())
                    } else {
                        vvm.formattedSubtitle =
                            getFormattedSubtitle(vvm.progress, durationMin)
                    }
                } else {
                    vvm.formattedSubtitle = Utils.formatHourMinFromSeconds(duration.toLong())
                }

                // DLC/download: 300 while downloading, 200 once downloaded
                val dlcVideo = dlcVideoDao.getDlcVideoByIdForUser(video.getId(), userId)
                // Without a DLC record the download fields keep whatever VideoViewModel starts
                // them with.
                if (dlcVideo != null) {
                    vvm.isDlcVideo = true
                    if (!dlcVideo.isDownloaded) {
                        vvm.downloadProgress = DlcVideo.DOWNLOAD_IN_PROGRESS
                        vvm.isDownloaded = false
                    } else {
                        vvm.downloadProgress = DlcVideo.DOWNLOAD_COMPLETE
                        vvm.isDownloaded = true
                    }
                }


                videoViewModels.add(vvm)
            }
        }
        return videoViewModels
    }

    /**
     * progress is a percent; minutes are rounded half-even, so 10.5 becomes 10. With progress 25
     * the remaining time is 10 - (2.5 truncated to 2) = 8, so the string gets 25 and 8.
     */
    private fun getFormattedSubtitle(progress: Double, minutes: Double): String {
        val minutesInt = BigDecimal.valueOf(minutes)
            .setScale(0, RoundingMode.HALF_EVEN).toInt()

        // Only 1 to 99 inclusive counts as partway; 0.5 or 99.5 falls to the plain format, which
        // truncates minutes rather than rounding, so 10.9 shows as 10.
        return if (progress in 1.0..99.0) {
            String.format(
                getApplication<Application>().getString(R.string.format_video_subtitle_minutes_remaining),
                progress.toInt(),
                minutesInt - (minutesInt * (progress / 100)).toInt()
            )
        } else {
            String.format(
                getApplication<Application>().getString(R.string.format_video_subtitle),
                minutes.toInt()
            )
        }
    }

    /**
     * Release month and year plus the trainer list, joined by Utils.formatBadges; a null
     * collection gives an empty string.
     */
    private fun formatSubtitle(collection: Collection?): String {
        if (collection == null) {
            return ""
        }
        val trainers = collection.trainers
        val releaseDate = collection.getReleaseDate()

        val date = Utils.formatDate(
            releaseDate,
            "MMMM yyyy"
        )
        val formattedTrainers = TrainersFragmentViewModel.formatTrainers(
            trainers
        )

        return Utils.formatBadges(listOf(date, formattedTrainers))
    }

    override fun onCleared() {
        // Listeners come off the playlist before its Realm is closed, and the isClosed check
        // avoids closing twice.
        playlist?.removeAllChangeListeners()
        if (!realm.isClosed) {
            realm.close()
        }
        if (playlistViewModelJob != null && playlistViewModelJob!!.isActive) {
            playlistViewModelJob?.cancel()
        }
        // Cancels any child coroutine still running in this scope.
        viewModelJob.cancel()
        super.onCleared()
    }
}
