/*
 * Keeps an up-to-date list of playlist rows for the current user, built from the Realm database.
 * Two async Realm queries, one for the user's playlists and one for their DlcVideo rows, call
 * updatePlaylistsLiveData each time their results change. That method rebuilds the whole list on
 * the IO dispatcher and posts it to playlistsLiveData. Each rebuild cancels the one before it, and
 * onCleared detaches the listeners, closes the Realm and cancels all work.
 */
package com.elnenex.ittraining.tablet.playlists

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.Playlist
import io.realm.Realm
import io.realm.RealmResults
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PlaylistsActivityViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

  private val viewModelJob: CompletableJob = Job()
  /**
   * Every coroutine launched here is a child of viewModelJob, so cancelling that one job in
   * onCleared stops all of them.
   */
  override val coroutineContext: CoroutineContext get() = Dispatchers.IO + viewModelJob

  /**
   * This instance belongs to the thread that creates the ViewModel. It is used only for the live
   * queries, because Realm instances cannot be used across threads.
   */
  private val realm: Realm = Realm.getDefaultInstance()
  private val playlists: RealmResults<Playlist>
  private val dlcVideos: RealmResults<DlcVideo>
  private val userId = UserProvider.currentUserId

  /**
   * An empty string means no playlist is selected. The value lives in the ViewModel, so it
   * survives the activity being recreated.
   */
  var selectedPlaylistId: String = ""
  var playlistsLiveData = MutableLiveData<List<PlaylistViewModel>>()
    private set
  private var playlistViewModelJob: Job? = null

  init {
    playlists = realm.where(Playlist::class.java).equalTo("userId", userId)
      .findAllAsync()
    // The listener also fires when the async query first finishes, so the first list appears
    // without a separate load call.
    playlists.addChangeListener { _ -> updatePlaylistsLiveData() }
    dlcVideos = realm.where(DlcVideo::class.java).equalTo("mUserId", userId).findAllAsync()
    dlcVideos.addChangeListener { _ -> updatePlaylistsLiveData() }
  }

  fun updatePlaylistsLiveData() {
    val previousJob = playlistViewModelJob
    previousJob?.cancel()
    // The new job waits for the cancelled one to finish, so two rebuilds never run at the same
    // time.
    playlistViewModelJob = launch {
      previousJob?.join()
      // Opens a separate Realm instance on the IO thread. use closes it even if the rebuild fails
      // or is cancelled.
      Realm.getDefaultInstance().use { realm ->
        val dao = PlaylistDao(realm)
        val playlists = dao.getAllForUser(userId)
        val playlistViewModels = mutableListOf<PlaylistViewModel>()

        playlists.forEach { playlist ->
          val playlistVideos = dao.getDlcVideosForPlaylist(playlist.id, userId)
          val playlistItemsCount = playlist.playlistItems.size
          val playlistVideosCount = playlistVideos.size
          // For example, 5 items with 3 matching DlcVideo rows leaves 2 videos remaining.
          val remainingVideosToDownload = playlistItemsCount - playlistVideosCount
          // 1: some videos still downloading, 2: every item downloaded, 0: otherwise
          var downloadStatus = Playlist.PLAYLIST_DOWNLOADING
          // all is true for an empty list. So a playlist with items but no DlcVideo rows gets the
          // not-downloaded status, and an empty playlist gets the downloaded status. If even one
          // DlcVideo is not downloaded yet, the status stays downloading.
          if (playlistVideos.all { it.isDownloaded }) {
            downloadStatus =
                if (playlistVideosCount == playlistItemsCount) Playlist.PLAYLIST_DOWNLOADED else Playlist.PLAYLIST_NOT_DOWNLOADED
          }
          playlistViewModels.add(PlaylistViewModel().apply {
            playlistId = playlist.id
            playlistItemCount = playlistItemsCount
            name = playlist.name
            duration = playlist.duration
            videosRemainingToDownload = remainingVideosToDownload
            this.downloadStatus = downloadStatus
            lastPlayedVideoId = playlist.lastPlayedVideoId
            playlistItemVideoIds = playlist.playlistItems.map { item -> item.videoIdLegacy }
          })
        }
        // A rebuild that a newer call has cancelled does not post its list, so an old result
        // cannot overwrite a newer one.
        if (isActive) playlistsLiveData.postValue(playlistViewModels)
      }
    }
  }

  fun startDownloadPlaylistVideos(playlistVideoIds: List<String>) {
    VideoDownloader(getApplication<Application>()).downloadVideo(playlistVideoIds)
  }

  override fun onCleared() {
    super.onCleared()
    // The results stop being valid once their Realm is closed, so the listeners are removed only
    // while they still can be.
    if (playlists.isValid) {
      playlists.removeAllChangeListeners()
    }
    if (dlcVideos.isValid) {
      dlcVideos.removeAllChangeListeners()
    }
    if (!realm.isClosed) {
      realm.close()
    }
    playlistViewModelJob?.cancel()
    viewModelJob.cancel()
  }

}
